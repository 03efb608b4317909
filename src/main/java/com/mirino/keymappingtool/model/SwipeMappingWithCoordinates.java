package com.mirino.keymappingtool.model;

import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.utils.Utils;

public class SwipeMappingWithCoordinates extends KeyMapping {

	private SwipeMappingWithCoordinatesMargin mMargins;
	protected float mXCoordinate;
	protected float mYCoordinate;

	/**
	 * Key name and action name go through the KeyMapping setters. The coordinates are stored
	 * exactly as given.
	 */
	public SwipeMappingWithCoordinates(String keyname, String actionname,
			int type, float XCoordinate, float YCoordinate,
			ServiceKeyMapper service) {
		super(type, service);
		setKeyValue(keyname);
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
	 * Margins are recomputed from the current coordinates on every call, so a value stored through
	 * setMargins is replaced here.
	 */
	public SwipeMappingWithCoordinatesMargin getMargins() {
		mMargins = Utils
				.getMarginForSwipeWithCoordinatesMapping(mXCoordinate,
						mYCoordinate);
		return mMargins;
	}

	public void setMargins(SwipeMappingWithCoordinatesMargin mMargins) {
		this.mMargins = mMargins;
	}

}
