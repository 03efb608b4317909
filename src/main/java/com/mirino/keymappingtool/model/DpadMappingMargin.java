/*
 * Mutable pair of left and top margins that Utils.getMarginForDpadMapping produces from the D-pad
 * coordinates for DpadKeyMapping.getDpadMappingMargin.
 */
package com.mirino.keymappingtool.model;

public class DpadMappingMargin
{
    private int mLeftMargin;
    private int mTopMargin;

    public DpadMappingMargin(int mLeftMargin, int mTopMargin) {
        this.mLeftMargin = mLeftMargin;
        this.mTopMargin = mTopMargin;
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
