/*
 * Retrofit interface of GET endpoints on a local service for key-mapping status, input method
 * selection, key-name focus and keymap refresh. Only the status call is asynchronous through a
 * Callback; the others block the caller and return either the raw Response or a parsed Ime.
 */
package com.mirino.keymappingtool.net;

import com.mirino.keymappingtool.model.Ime;
import com.mirino.keymappingtool.model.KeyMappingStatus;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public interface KeyMappingApi {

	@GET("/getcurrentkeymappingstatus")
	public void getCurrentKeyMappingStatus(Callback<KeyMappingStatus> callback);

	@GET("/setBstImeGivenId")
	public Response setBstIme(@Query("ime") String ime);

	@GET("/iskeynamefocussed")
	public Response setKeyNameFocused(@Query("state") String state);

	@GET("/setKeyMappingState")
	public Response setKeyMappingState(@Query("keymapping") String keymapping);

	@GET("/refreshkeymap")
	public Response refreshKeyMapping();

	@GET("/getCurrentImeId")
	public Ime getCurrentIme();

}
