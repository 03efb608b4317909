package com.mirino.keymappingtool.model;

import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.utils.Utils;

public class TapMappingWithCoordinates extends KeyMapping {
	private TapMappingMargin mMargins;
	protected float mXCoordinate;
	protected float mYCoordinate;

	public TapMappingWithCoordinates(String keyname, String actionname,
			int type, float XCoordinate, float YCoordinate,
			ServiceKeyMapper service) {
		super(type, service);
		setKeyValue(keyname);
		// The previous key value also starts as the initial key name.
		setPreviousKeyValue(keyname);
		setActionName(actionname);
		mXCoordinate = XCoordinate;
		mYCoordinate = YCoordinate;
	}

	public float getXCoordinate() {
		return mXCoordinate;
	}

	public void setXCoordinate(float mXCoordinate) {
		this.mXCoordinate = mXCoordinate;
	}

	public float getYCoordinate() {
		return mYCoordinate;
	}

	public void setYCoordinate(float mYCoordinate) {
		this.mYCoordinate = mYCoordinate;
	}

	/**
	 * Recomputed from the current coordinates on each call, so a value from setMargins does not
	 * survive it.
	 */
	public TapMappingMargin getMargins() {
		mMargins = Utils
				.getMarginForTapMapping(mXCoordinate, mYCoordinate);
		return mMargins;
	}

	public void setMargins(TapMappingMargin mMargins) {
		this.mMargins = mMargins;
	}

}
