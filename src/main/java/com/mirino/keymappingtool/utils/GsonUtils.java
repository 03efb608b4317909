/*
 * Lazily builds one shared Gson on the first call and returns that same instance on every later
 * call.
 */
package com.mirino.keymappingtool.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

	private static Gson sGsonInstance;

	public static Gson getInstance() {
		if (sGsonInstance == null) {
			GsonBuilder gb = new GsonBuilder();
			// Maps Java field names to lowercase underscore JSON keys, so someFieldName becomes
			// some_field_name.
			gb.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
			sGsonInstance = gb.create();
		}

		return sGsonInstance;
	}
}
