package com.mirino.keymappingtool.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class SwipeWithCoordinatesKeyMapping {

	public static final int SWIPE_UP_WITH_COORDINATES = 0;
	public static final int SWIPE_DOWN_WITH_COORDINATES = 1;
	public static final int SWIPE_LEFT_WITH_COORDINATES = 2;
	public static final int SWIPE_RIGHT_WITH_COORDINATES = 3;

	private SwipeMappingWithCoordinates mKeyMapping;
	/**
	 * Keyed by each mapping's key value, so adding a mapping with an existing key value replaces
	 * the earlier one.
	 */
	private HashMap<String, SwipeMappingWithCoordinates> mSwipeKeyMapping;

	public SwipeWithCoordinatesKeyMapping() {
		mSwipeKeyMapping = new HashMap<String, SwipeMappingWithCoordinates>();
	}

	public void addSwipeKeyMapping(SwipeMappingWithCoordinates mapping) {
		mSwipeKeyMapping.put(mapping.getKeyValue(), mapping);
		mKeyMapping = mapping;
	}

	public void removeKeyMapping(String keyValue) {
		mSwipeKeyMapping.remove(keyValue);
	}

	public int getType() {
		return mKeyMapping.getmKeyMappingType();
	}

	public SwipeMappingWithCoordinates getMapping(String keyValue) {
		return mSwipeKeyMapping.get(keyValue);
	}

	/**
	 * keyValue must be present; otherwise null is stored under keyToSet and the next line throws
	 * NullPointerException.
	 */
	public void setSwipeWithCoordinatesKey(String keyValue, String keyToSet) {
		mSwipeKeyMapping.put(keyToSet, mSwipeKeyMapping.get(keyValue));
		mSwipeKeyMapping.get(keyToSet).setKeyValue(keyToSet);
		mSwipeKeyMapping.remove(keyValue);
	}

	public void setSwipeWithCoordinatesActionName(String mappingName,
			String actionName) {
		mSwipeKeyMapping.get(mappingName).setActionName(actionName);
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
	 * Splits on '(', ',' and ')' and reads tokens 1 and 2, e.g. "(a,120,340)" gives {120, 340}.
	 * Empty tokens are dropped, so fewer than three tokens throws IndexOutOfBoundsException, and
	 * non-numeric ones throw NumberFormatException.
	 */
	public static int[] getSwipeMappingCoordinates(String input) {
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
	public List<SwipeMappingWithCoordinates> getSwipeWithCoordinatesKeys() {
		List<SwipeMappingWithCoordinates> mTap = new ArrayList<SwipeMappingWithCoordinates>();
		for (String m : mSwipeKeyMapping.keySet()) {
			mTap.add(mSwipeKeyMapping.get(m));
		}
		return mTap;
	}

	/**
	 * mappingName must be mapped, or this throws NullPointerException. The int coordinates are
	 * widened to float.
	 */
	public void setPosition(String mappingName, int xCoordinate, int yCoordinate) {
		Log.d("BSTKeyMapper : 52.19 ", "Setting new coordinates for : " + mappingName);
		mSwipeKeyMapping.get(mappingName).setXCoordinate(xCoordinate);
		mSwipeKeyMapping.get(mappingName).setYCoordinate(yCoordinate);
	}

}
