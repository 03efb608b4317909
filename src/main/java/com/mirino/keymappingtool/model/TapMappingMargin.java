package com.mirino.keymappingtool.model;

/**
 * Left and top margins as ints, filled by Utils.getMarginForTapMapping when
 * TapMappingWithCoordinates.getMargins runs.
 */
public class TapMappingMargin {

	private int mLeftMargin;
	private int mTopMargin;

	public TapMappingMargin(int leftMargin, int topMargin) {
		mLeftMargin = leftMargin;
		mTopMargin = topMargin;
	}

	public int getLeftMargin() {
		return mLeftMargin;
	}

	public void setLeftMargin(int mLeftMargin) {
		this.mLeftMargin = mLeftMargin;
	}

	public int getTopMargin() {
		return mTopMargin;
	}

	public void setTopMargin(int mTopMargin) {
		this.mTopMargin = mTopMargin;
	}
}
