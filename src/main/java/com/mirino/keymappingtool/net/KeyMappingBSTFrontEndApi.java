/*
 * Retrofit interface for the front-end address with blocking versions of several KeyMappingApi
 * calls. Here setkeymappingstate is a form-encoded POST with a keymapping field, not a GET with a
 * query parameter.
 */
package com.mirino.keymappingtool.net;

import com.mirino.keymappingtool.model.KeyMappingStatus;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface KeyMappingBSTFrontEndApi {

	@GET("/getcurrentkeymappingstatus")
	public KeyMappingStatus getCurrentKeyMappingStatus();
	
	@GET("/iskeynamefocussed")
	public Response setKeyNameFocused(@Query("state") String state);

	@FormUrlEncoded
	@POST("/setkeymappingstate")
	public Response setKeyMappingState(@Field("keymapping") String keymapping);

	@GET("/refreshkeymap")
	public Response refreshKeyMapping();
}
