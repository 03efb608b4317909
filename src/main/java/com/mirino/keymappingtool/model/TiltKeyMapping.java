package com.mirino.keymappingtool.model;

import com.mirino.keymappingtool.ServiceKeyMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class TiltKeyMapping {

	public static final int TILT_UP = 0;
	public static final int TILT_DOWN = 1;
	public static final int TILT_LEFT = 2;
	public static final int TILT_RIGHT = 3;
	/**
	 * Static, so one sensitivity is shared by all instances; setTiltSensitivity on any instance
	 * changes getTiltSensitivity.
	 */
	private static int mSensitivity = 12;
	private boolean mTiltSensitivityInitialised;
	private ServiceKeyMapper mService;

	private HashMap<Integer, KeyMapping> mTiltKeyMapping = new HashMap<Integer, KeyMapping>();

	public TiltKeyMapping(ServiceKeyMapper service) {
		mService = service;
		init();
	}

	/**
	 * Each direction's type code is the one getTiltKeyType maps back to that direction.
	 */
	private void init() {
		mTiltKeyMapping.put(TILT_UP, new KeyMapping(18, mService));
		mTiltKeyMapping.put(TILT_LEFT, new KeyMapping(16, mService));
		mTiltKeyMapping.put(TILT_DOWN, new KeyMapping(19, mService));
		mTiltKeyMapping.put(TILT_RIGHT, new KeyMapping(17, mService));
	}

	public String getTiltKey(int direction) {
		return mTiltKeyMapping.get(direction).getKeyValue();
	}

	public void setTiltKey(int direction, String newValue) {
		if (newValue != null) {
			mTiltKeyMapping.get(direction).setKeyValue(newValue);
		}
	}

	public void setTiltKeyActionName(int direction, String actionName) {
		if (actionName != null) {
			mTiltKeyMapping.get(direction).setActionName(actionName);
		}
	}

	public String getTiltKeyActionName(int direction) {
		return mTiltKeyMapping.get(direction).getActionName();
	}

	/**
	 * Every stored key value must be non-null here. Returns 0 when nothing matches.
	 */
	public int getType(String keyName) {
		for (Integer s : mTiltKeyMapping.keySet()) {
			if (mTiltKeyMapping.get(s).getKeyValue().equals(keyName))
				return mTiltKeyMapping.get(s).getmKeyMappingType();
		}
		return 0;
	}

	/**
	 * Unlike the setters above, null key values and action names are stored as given.
	 */
	public void addTiltKeyMapping(int direction, String keyValue,
			String actionName) {
		mTiltKeyMapping.get(direction).setKeyValue(keyValue);
		mTiltKeyMapping.get(direction).setActionName(actionName);
	}

	public void setTiltSensitivity(int sensitivity) {
		mSensitivity = sensitivity;
	}

	public static int getTiltSensitivity() {
		return mSensitivity;
	}

	/**
	 * Returns the magnitude of the single non-zero axis, e.g. "(t,0,-30)" gives 30. If both axes
	 * are zero or both non-zero, it returns 45 and latches, so later calls return mSensitivity
	 * without parsing.
	 */
	public int inititaliseTiltSensitivity(String tiltMappingString) {
		int intVal;
		if (!mTiltSensitivityInitialised) {
			StringTokenizer tokenizer = new StringTokenizer(tiltMappingString, "(,)");
			ArrayList<String> al = new ArrayList<String>();
			while (tokenizer.hasMoreTokens()) {
				al.add(tokenizer.nextToken());
			}
			int xValue = Integer.parseInt(al.get(1));
			int yValue = Integer.parseInt(al.get(2));
			if (xValue > 0 && yValue == 0) {
				intVal = xValue;
			} else if (xValue < 0 && yValue == 0) {
				intVal = Math.abs(xValue);
			} else if (xValue == 0 && yValue < 0) {
				intVal = Math.abs(yValue);
			} else if (xValue == 0 && yValue > 0) {
				intVal = Math.abs(yValue);
			} else {
				intVal = 45;
				mTiltSensitivityInitialised = true;
			}
		} else {
			intVal = mSensitivity;
		}
		return intVal;
	}

	public List<KeyMapping> getTiltKeys() {
		List<KeyMapping> keys = new ArrayList<KeyMapping>();
		for (Integer s : mTiltKeyMapping.keySet()) {
			keys.add(mTiltKeyMapping.get(s));
		}
		return keys;
	}

	// Unknown key codes map to TILT_LEFT
	public static int getTiltKeyType(int mappingType) {
		int type = TILT_LEFT;
		switch (mappingType) {
		case 18:
			type = TILT_UP;
			break;
		case 19:
			type = TILT_DOWN;
			break;
		case 16:
			type = TILT_LEFT;
			break;
		case 17:
			type = TILT_RIGHT;
			break;
		}
		return type;
	}

	/**
	 * Replaces the direction with a fresh KeyMapping of this mapping type. An unrecognised code
	 * replaces TILT_LEFT.
	 */
	public void removeKeyMapping(int mappingType) {
		mTiltKeyMapping.put(getTiltKeyType(mappingType), new KeyMapping(mappingType,
				mService));
	}
}
