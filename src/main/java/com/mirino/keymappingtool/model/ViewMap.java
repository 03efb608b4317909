package com.mirino.keymappingtool.model;

import android.util.Log;

import java.util.HashMap;

public class ViewMap {

	public static final int IS_TAP = 1;
	public static final int IS_DPAD = 0;

	private HashMap<String, Integer> mTapViewsMap;
	private HashMap<String, Integer> mSwipeMappingWithCoordinatesMap;
	private HashMap<Integer, Integer> mSwipeMappingIndicatorMap;
	/**
	 * Static, so the D-pad view id is shared by all ViewMap instances, which lets isDpadView be
	 * static.
	 */
	private static int DpadView;
	private int mCenterTapId;
	private int mLastViewTouched;
	private int mTempView;

	public ViewMap() {
		mTapViewsMap = new HashMap<String, Integer>();
		mSwipeMappingWithCoordinatesMap = new HashMap<String, Integer>();
		mSwipeMappingIndicatorMap = new HashMap<Integer, Integer>();
	}

	public void addTapMappingKey(String keyname, Integer id) {
		mTapViewsMap.put(keyname, id);
		Log.i("BSTKeyMapper : 52.19 ", "Inside ViewMap's tap mapping method");
		Log.i("BSTKeyMapper : 52.19 ", "Key : " + keyname + " , " + "Id : " + id);
	}

	public void addCenterTapMapping(int id) {
		mCenterTapId = id;
	}

	public int getCenterTapViewId() {
		return mCenterTapId;
	}

	public void addSwipeMappingWithCoordinateskey(String keyname, Integer id) {
		mSwipeMappingWithCoordinatesMap.put(keyname, id);
	}

	public void removeSwipeMappingWithCoordinateskey(String keyname) {
		mSwipeMappingWithCoordinatesMap.remove(keyname);
	}

	public void addSwipeMappingIndicator(Integer swipeid, Integer indicatorid) {
		mSwipeMappingIndicatorMap.put(swipeid, indicatorid);
	}

	public void removeSwipeMappingIndicator(Integer swipeid) {
		mSwipeMappingIndicatorMap.remove(swipeid);
	}

	/**
	 * Unboxing an absent entry throws NullPointerException, so swipeid must have been added first.
	 */
	public int getSwipeMappingIndicatorId(int swipeid) {
		return mSwipeMappingIndicatorMap.get(swipeid);
	}

	/**
	 * keyname must have been added, or unboxing throws NullPointerException.
	 */
	public int getSwipeMappingWithCoordinatesKey(String keyname) {
		return mSwipeMappingWithCoordinatesMap.get(keyname);
	}

	/**
	 * containsValue scans every entry.
	 */
	public boolean isSwipeWithCoordinatesKey(int view) {
		boolean isSwipeKey = false;
		if (mSwipeMappingWithCoordinatesMap.containsValue(view)) {
			isSwipeKey = true;
		}
		return isSwipeKey;
	}

	/**
	 * keyname must be present; a missing key throws NullPointerException on unboxing.
	 */
	public int getTapViewId(String keyname) {
		if (mTapViewsMap == null) {
			Log.d("BSTKeyMapper : 52.19 ", "Views are null");
		} else {
			Log.d("BSTKeyMapper : 52.19 ", "Views are not null");
		}
		return mTapViewsMap.get(keyname);
	}

	public boolean hasTapKey(String keyName) {
		return mTapViewsMap.containsKey(keyName);
	}

	public void addDpadMapping(int id) {
		DpadView = id;
	}

	public int getDpadviewId() {
		return DpadView;
	}

	public void setLastViewTouchedId(int viewid) {
		mLastViewTouched = viewid;
	}

	public int getLastViewTouchedId() {
		return mLastViewTouched;
	}

	public static boolean isDpadView(int view) {
		boolean isDpad = false;
		if (DpadView == view) {
			isDpad = true;
		}
		return isDpad;
	}

	public void addNewTempView(int view) {
		mTempView = view;
	}

	public void clearTempView() {
		// getTempView returns this fixed value until addNewTempView sets another.
		mTempView = 456938;
	}

	public int getTempView() {
		return mTempView;
	}

	public void removeDpad() {
		// Afterwards isDpadView is true only for this exact value, for every instance.
		DpadView = 234454353;
	}

	public void printTapKeys() {
		if (mTapViewsMap.size() == 0) {
			Log.d("BSTKeyMapper : 52.19 ", "Empty mapping");
		}
		for (String key : mTapViewsMap.keySet()) {
			Log.i("BSTKeyMapper : 52.19 ", "Key Name : " + key);
			Log.i("BSTKeyMapper : 52.19 ", "Saved id : " + String.valueOf(mTapViewsMap.get(key)));
		}
	}

	public void removeTapMappingKey(String key) {
		mTapViewsMap.remove(key);
	}

	/**
	 * Only the three maps are cleared. The D-pad, center tap, last-touched and temp view ids keep
	 * their values.
	 */
	public void reset() {
		mTapViewsMap.clear();
		mSwipeMappingIndicatorMap.clear();
		mSwipeMappingWithCoordinatesMap.clear();
	}

	public boolean hasSwipeWithCoordinatesKey(String keyName) {
		return mSwipeMappingWithCoordinatesMap.containsKey(keyName);
	}
}
