package com.mirino.keymappingtool.model;

/**
 * Holds the left and top margin as ints. Sign and range are not checked.
 */
public class SwipeMappingWithCoordinatesMargin {

	private int mLeftMargin;
	private int mTopMargin;

	public SwipeMappingWithCoordinatesMargin(int leftMargin, int topMargin) {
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
