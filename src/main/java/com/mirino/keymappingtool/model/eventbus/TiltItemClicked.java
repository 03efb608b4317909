/*
 * Carries a direction and, optionally, a key value and an action name for a tilt item.
 */
package com.mirino.keymappingtool.model.eventbus;

public class TiltItemClicked {

    private String mKeyValue = "Not Defined";
    private String mActionName = "Not Defined";
    private int mDirection;

    /**
     * The direction-only form keeps the key value and action name at "Not Defined" instead of
     * null.
     */
    public TiltItemClicked(int direction) {
        mDirection = direction;
    }

    public TiltItemClicked(String keyValue, String actionName, int direction) {
        mKeyValue = keyValue;
        mActionName = actionName;
        mDirection = direction;
    }

    public String getKeyValue() {
        return mKeyValue;
    }

    public String getActionName() {
        return mActionName;
    }

    public int getDirection() {
        return mDirection;
    }
}
