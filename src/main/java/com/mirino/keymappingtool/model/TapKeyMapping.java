package com.mirino.keymappingtool.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class TapKeyMapping {

	private TapMappingWithCoordinates mKeyMapping;
	/**
	 * Keyed by each mapping's key value, so a duplicate key value replaces the earlier mapping.
	 */
	private HashMap<String, TapMappingWithCoordinates> mTapKeyMapping;
	/**
	 * These fields are static, so every TapKeyMapping instance shares them.
	 */
	public static boolean EDIT_ON_TAP = false;
	public static String CURRENTLY_EDITING;
	public static boolean bubbleDelete;

	public TapKeyMapping() {
		mTapKeyMapping = new HashMap<String, TapMappingWithCoordinates>();
	}

	public void addTapKeyMapping(TapMappingWithCoordinates mapping) {
		mTapKeyMapping.put(mapping.getKeyValue(), mapping);
		mKeyMapping = mapping;
	}

	/**
	 * Removing an absent key changes nothing. The remaining keys are logged afterwards.
	 */
	public void removeKeyMapping(String keyValue) {
		Log.d("BSTKeyMapper : 52.19 ", "Removing tap key " + keyValue);
		mTapKeyMapping.remove(keyValue);
		for (String s : mTapKeyMapping.keySet()) {
			Log.d("BSTKeyMapper : 52.19 ", "Tap key : " + s);
		}
	}

	public int getType() {
		return mKeyMapping.getmKeyMappingType();
	}

	public TapMappingWithCoordinates getTapKey(String keyValue) {
		return mTapKeyMapping.get(keyValue);
	}

	/**
	 * previousValue must be present, or the rename line throws NullPointerException.
	 */
	public void setTapKey(String previousValue, String newValue) {
		mTapKeyMapping.put(newValue, mTapKeyMapping.get(previousValue));
		mTapKeyMapping.get(newValue).setKeyValue(newValue);
		mTapKeyMapping.remove(previousValue);
	}

	public void setTapActionName(String mappingName, String actionName) {
		mTapKeyMapping.get(mappingName).setActionName(actionName);
	}

	public String getActionName() {
		return mKeyMapping.getActionName();
	}

	public void setActionName(String actionName) {
		if (actionName != null) {
			mKeyMapping.setActionName(actionName);
		}
	}

	/**
	 * Same parsing as the swipe version, e.g. "(k,50,75)" gives {50, 75}. It throws on fewer than
	 * three tokens or non-numeric values.
	 */
	public static int[] getTapCoorinates(String input) {
		ArrayList<String> al = new ArrayList<String>();
		StringTokenizer tokenizer = new StringTokenizer(input, "(,)");
		while (tokenizer.hasMoreTokens()) {
			al.add(tokenizer.nextToken());
		}
		return new int[] { Integer.parseInt(al.get(1)),
				Integer.parseInt(al.get(2)) };
	}

	/**
	 * Order follows HashMap iteration, not insertion order.
	 */
	public List<TapMappingWithCoordinates> getTapKeys() {
		List<TapMappingWithCoordinates> mTap = new ArrayList<TapMappingWithCoordinates>();
		for (String m : mTapKeyMapping.keySet()) {
			mTap.add(mTapKeyMapping.get(m));
		}
		return mTap;
	}

	public void setPosition(String mappingName, int xCoordinate, int yCoordinate) {
		mTapKeyMapping.get(mappingName).setXCoordinate(xCoordinate);
		mTapKeyMapping.get(mappingName).setYCoordinate(yCoordinate);
	}

}
