package com.mirino.keymappingtool.model;

import android.util.Log;

import com.mirino.keymappingtool.ServiceKeyMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZoomKeyMapping {

	public static final int ZOOM_OUT = 0;
	public static final int ZOOM_IN = 1;
	private HashMap<Integer, KeyMapping> mZoomKeyMapping = new HashMap<Integer, KeyMapping>();
	private ServiceKeyMapper mService;
	private static ZoomKeyMapping mZoomMapping;

	public ZoomKeyMapping(ServiceKeyMapper service) {
		mService = service;
		init();
	}

	private void init() {
		// These two codes are the ones getZoomKeyType tells apart.
		mZoomKeyMapping.put(ZOOM_IN, new KeyMapping(29, mService));
		mZoomKeyMapping.put(ZOOM_OUT, new KeyMapping(28, mService));
	}

	public String getZoomKey(int direction) {
		return mZoomKeyMapping.get(direction).getKeyValue();
	}

	/**
	 * No null check, unlike setZoomKeyActionName, so null replaces the key value.
	 */
	public void setZoomKey(int direction, String newValue) {
		mZoomKeyMapping.get(direction).setKeyValue(newValue);
	}

	public void addZoomKeyMapping(int direction, String keyValue,
								  String actionName) {
		Log.i("BSTKeyMapper : 52.19 ", "Setting zoom key value to : " + keyValue + " for "
				+ KeyMapping.getKeyMappingActionType(mZoomKeyMapping.get(
						direction).getmKeyMappingType()));
		mZoomKeyMapping.get(direction).setKeyValue(keyValue);
		mZoomKeyMapping.get(direction).setActionName(actionName);
	}

	public void setZoomKeyActionName(int direction, String actionName) {
		if (actionName != null) {
			mZoomKeyMapping.get(direction).setActionName(actionName);
		}
	}

	public String getZoomKeyActionName(int direction) {
		return mZoomKeyMapping.get(direction).getActionName();
	}

	/**
	 * Mappings with a null key value are skipped. Returns 0 when none match.
	 */
	public int getType(String keyValue) {
		for (KeyMapping k : mZoomKeyMapping.values()) {
			if (k.getKeyValue() == null || !k.getKeyValue().equals(keyValue)) {
				continue;
			}
			return k.getmKeyMappingType();
		}
		return 0;
	}

	/**
	 * A new list each call. Order follows HashMap iteration, not direction.
	 */
	public List<KeyMapping> getZoomKeys() {
		return new ArrayList<KeyMapping>(mZoomKeyMapping.values());
	}

	/**
	 * Only 29 maps to ZOOM_IN; every other code, unknown ones included, maps to ZOOM_OUT.
	 */
	public static int getZoomKeyType(int mappingType) {
		return (mappingType == 29) ? ZOOM_IN
				: ZOOM_OUT;
	}

	/**
	 * Replaces that direction with a fresh KeyMapping of this mapping type, dropping its key value
	 * and action name.
	 */
	public void removeKeyMapping(int mappingType) {
		mZoomKeyMapping.put(getZoomKeyType(mappingType), new KeyMapping(mappingType,
				mService));
	}
}
