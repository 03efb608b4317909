/*
 * Holds one key name and one action name for a tap mapping, plus a position whose coordinates
 * start at 50, and derives screen margins from that position when asked. The constructor sets both
 * names to "Not Defined" and then overwrites them with the given values. removeCenterTapKeyMapping
 * restores that placeholder. getKeyValue/setKeyValue and getActionName/setActionName read and
 * write the same two fields as getCenterTapKey and addCenterTapKeyMapping.
 */
package com.mirino.keymappingtool.model;

import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.utils.Utils;

public class CenterTapKeyMapping extends KeyMapping
{
    /**
     * Stays 2 whatever type is handed to the superclass constructor, so getKeyMappingType returns
     * 2 for every instance.
     */
    private int mKeyMappingType = 2;
    private boolean isEditable = true;
    private String mCenterTapKeyName;
    private String mCenterTapActionStringValue;
    protected float  mXCoordinate = 50;
    protected float  mYCoordinate = 50;
    private TapMappingMargin mMargins;

    public CenterTapKeyMapping(String keyname,String actionname, int type, ServiceKeyMapper service) {
        super(type,service);
        mCenterTapKeyName = "Not Defined";
        mCenterTapActionStringValue = "Not Defined";
        setKeyValue(keyname);
        setActionName(actionname);

    }

    public String getCenterTapKey() {
        return mCenterTapKeyName;
    }


    public int getKeyMappingType() {
        return mKeyMappingType;
    }

    public String getCenterTapKeyActionName() {
        return mCenterTapActionStringValue;
    }

    public void addCenterTapKeyMapping(String keyname,String actionname) {
        mCenterTapKeyName = keyname;
        mCenterTapActionStringValue = actionname;
    }
    /**
     * These accessors have the same signatures as the KeyMapping ones that DpadKeyMapping calls,
     * so code holding a KeyMapping reference reaches these two fields.
     */
    public String getKeyValue() {
        return mCenterTapKeyName;
    }

    public void setKeyValue(String mKeyValue) {
        this.mCenterTapKeyName = mKeyValue;
    }

    public String getActionName() {
        return mCenterTapActionStringValue;
    }

    public void setActionName(String mActionName) {
        this.mCenterTapActionStringValue = mActionName;
    }

    /**
     * Puts back the constructor's placeholder rather than null, so the getters never return null
     * after a removal.
     */
    public void removeCenterTapKeyMapping() {
        mCenterTapKeyName = "Not Defined";
        mCenterTapActionStringValue = "Not Defined";
    }

    public float getXCoordinate() {
        return mXCoordinate;
    }

    public void setXCoordinate( float mXCoordinate ) {
        this.mXCoordinate = mXCoordinate;
    }

    public float getYCoordinate() {
        return mYCoordinate;
    }

    public void setYCoordinate( float mYCoordinate ) {
        this.mYCoordinate = mYCoordinate;
    }

    /**
     * Recomputed from the current coordinates and cached on every call, so a value stored through
     * setMargins is replaced the next time margins are read.
     */
    public TapMappingMargin getMargins() {
        mMargins = Utils.getMarginForCenterTapMapping(mXCoordinate,mYCoordinate);
        return mMargins;
    }

    public void setMargins( TapMappingMargin mMargins )
    {
        this.mMargins= mMargins;

    }
}
