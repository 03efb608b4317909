package com.mirino.keymappingtool.net;

import com.mirino.keymappingtool.model.KeyMappingStatus;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface KeyMappingApi {

	@GET("/getcurrentkeymappingstatus")
	public KeyMappingStatus getCurrentKeyMappingStatus(Callback<KeyMappingStatus> callback);

	@GET("/setBstImeGivenId")
	public void setBstIme(@Query("ime") String ime);

	@GET("/iskeynamefocussed")
	public void setKeyNameFocused(@Query("state") String state);

	@GET("/setKeyMappingState")
	public void setKeyMappingState(@Query("keymapping") String keymapping);

	@GET("/refreshkeymap")
	public void refreshKeyMapping();

	@GET("/getCurrentImeId")
	public String getCurrentIme();

}
