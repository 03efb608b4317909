/*
 * Mutable record of one dpad key: its type, key name, action name, previous value and a view
 * point, and every one of these fields has its own setter.
 */
package com.mirino.keymappingtool.model.eventbus;

public class DpadKeyAdded {

    private int mDpadKeyType;
    private String mKeyName;
    private String mActionName;
    /**
     * The constructor leaves both view point coordinates at 0, so setViewPointX and setViewPointY
     * must be called before these fields hold a position.
     */
    private int mViewPointX;
    private int mViewPointY;
    /**
     * The constructor assigns its previousValue argument here, so getPreviousValue returns that
     * argument, or null if null was passed, until setPreviousValue changes it.
     */
    private String mPreviousValue = "Empty";

    public DpadKeyAdded(int dpadKeyType, String keyName, String actionName, String previousValue) {
        mDpadKeyType = dpadKeyType;
        mKeyName = keyName;
        mActionName = actionName;
        mPreviousValue = previousValue;
    }

    public String getPreviousValue() {
        return mPreviousValue;
    }

    public void setPreviousValue(String previousValue) {
        mPreviousValue = previousValue;
    }

    public String getActionName() {
        return mActionName;
    }

    public void setActionName(String actionName) {
        mActionName = actionName;
    }

    public int getDpadKeyType() {
        return mDpadKeyType;
    }

    public void setDpadKeyType(int dpadKeyType) {
        mDpadKeyType = dpadKeyType;
    }

    public String getKeyName() {
        return mKeyName;
    }

    public void setKeyName(String keyName) {
        mKeyName = keyName;
    }

    public int getViewPointX() {
        return mViewPointX;
    }

    public void setViewPointX(int viewPointX) {
        mViewPointX = viewPointX;
    }

    public int getViewPointY() {
        return mViewPointY;
    }

    public void setViewPointY(int viewPointY) {
        mViewPointY = viewPointY;
    }
}
