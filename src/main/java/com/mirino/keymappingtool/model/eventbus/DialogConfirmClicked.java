/*
 * Holds a mapping type, a collected key value and an action string, all given at construction,
 * plus an initiator that only setInitiator can change.
 */
package com.mirino.keymappingtool.model.eventbus;

public class DialogConfirmClicked {

    private int mMappingType;
    private String mKeyValue;
    private String mActionStringValue;
    private int mDialogType;
    /**
     * Stays 999999 unless setInitiator is called after construction, so a receiver that reads
     * getInitiator without a prior setInitiator call gets 999999.
     */
    private int mInitiator = 999999;

    public DialogConfirmClicked(int mappingType, String keyValue, String actionStringValue) {
        mMappingType = mappingType;
        mKeyValue = keyValue;
        mActionStringValue = actionStringValue;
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

    public void setInitiator(int initiator) {
        mInitiator = initiator;
    }
}
