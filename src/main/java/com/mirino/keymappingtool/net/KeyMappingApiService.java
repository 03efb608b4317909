/*
 * Lazily builds and caches Retrofit proxies for two endpoints: KeyMappingApi on the loopback
 * address at a port read from Utils, and KeyMappingBSTFrontEndApi at an address read from Utils.
 * Both adapters use the one cached OkHttp client from getClient and a Gson converter from
 * GsonUtils. Each getter builds its proxy on its first call and returns the same instance
 * afterwards.
 */
package com.mirino.keymappingtool.net;

import android.content.Context;

import com.mirino.keymappingtool.utils.GsonUtils;
import com.mirino.keymappingtool.utils.Utils;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class KeyMappingApiService {

	private static KeyMappingApi mApi;
	private static KeyMappingBSTFrontEndApi mFrontEndApi;
	private static Client sClient;
	/**
	 * These addresses are read once, when the class is first initialized, so later changes in
	 * Utils are not seen by the cached adapters.
	 */
	private final static String BST_FRONTEND_ADDRESS = Utils
			.getBstFrontendAddress();
	private final static String BST_ANDROID_PORT = Utils.getBstPortNumber();

	public static KeyMappingApi getApiService(final Context context) {
		if (mApi == null) {
			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint("http://127.0.0.1" + ":" + BST_ANDROID_PORT)
					.setClient(getClient(context))
					.setConverter(new GsonConverter(GsonUtils.getInstance()))
					.build();
			mApi = restAdapter.create(KeyMappingApi.class);
		}
		return mApi;
	}

	public static KeyMappingBSTFrontEndApi getFrontEndApiService(
			final Context context) {
		if (mFrontEndApi == null) {
			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(BST_FRONTEND_ADDRESS)
					.setClient(getClient(context))
					.setConverter(new GsonConverter(GsonUtils.getInstance()))
					.build();
			mFrontEndApi = restAdapter.create(KeyMappingBSTFrontEndApi.class);
		}
		return mFrontEndApi;
	}

	private static Client getClient(final Context context) {
		if (sClient == null) {
			OkHttpClient okHttpClient = new OkHttpClient();
			// Because the client is shared, the 20 s connect and 30 s read timeouts apply to every
			// call made through either API.
			okHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
			okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
			sClient = new OkClient(okHttpClient);
		}
		return sClient;
	}
}
