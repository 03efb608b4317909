/*
 * Mutable holder of a key name, an action name, an int id and a previous value, all passed to the
 * constructor and each replaceable by a setter.
 */
package com.mirino.keymappingtool.model.eventbus;

public class TapMappingEditClicked {

    private String mKeyName;
    private String mActionName;
    private int mId;
    /**
     * There is no default string here; getPreviousValue returns exactly what the constructor or
     * setPreviousValue last stored, including null.
     */
    private String mPreviousValue;

    public TapMappingEditClicked(String keyName, String actionName, int id, String previousvalue) {
        mKeyName = keyName;
        mActionName = actionName;
        mId = id;
        mPreviousValue = previousvalue;
    }

    public String getKeyName() {
        return mKeyName;
    }

    public void setKeyName(String keyName) {
        mKeyName = keyName;
    }

    public String getActionName() {
        return mActionName;
    }

    public void setActionName(String actionName) {
        mActionName = actionName;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getPreviousValue() {
        return mPreviousValue;
    }

    public void setPreviousValue(String previousValue) {
        mPreviousValue = previousValue;
    }

}
