/*
 * Holds a mapping type, a collected key value, an action string and a previous value from the
 * constructor, plus an initiator that stays 999999 until setInitiator runs.
 */
package com.mirino.keymappingtool.model.eventbus;

public class EditMappingClciked {

    private int mMappingType;
    private String mKeyValue;
    private String mActionStringValue;
    private int mDialogType;
    private int mInitiator = 999999;
    /**
     * The constructor replaces this default with its previousValue argument, so after construction
     * setPreviousValue is the only way to change it.
     */
    private String mPreviousValue = "Empty";

    public EditMappingClciked(int mappingType, String keyValue, String actionStringValue, String previousValue) {
        mMappingType = mappingType;
        mKeyValue = keyValue;
        mActionStringValue = actionStringValue;
        mPreviousValue = previousValue;
    }

    public String getPreviousValue() {
        return mPreviousValue;
    }

    public void setPreviousValue(String previousValue) {
        mPreviousValue = previousValue;
    }

    public int getDialogType() {
        return mDialogType;
    }

    public String getKeyCollectedValue() {
        return mKeyValue;
    }

    public String getActionStringValue() {
        return mActionStringValue;
    }

    public int getMappingType() {
        return mMappingType;
    }

    public int getInitiator() {
        return mInitiator;
    }

    /**
     * Unlike the other fields, the initiator is not a constructor argument and has to be set with
     * a separate call.
     */
    public void setInitiator(int initiator) {
        mInitiator = initiator;
    }

}
