/*
 * Mutable holder of a key name and a type, both set by the constructor and each replaceable by a
 * setter; no id is carried.
 */
package com.mirino.keymappingtool.model.eventbus;

public class TiltMappingDeleteClicked {

    private String mKeyName;
    private int mType;

    public TiltMappingDeleteClicked(String keyName, int type) {
        mKeyName = keyName;
        mType = type;
    }

    public String getKeyName() {
        return mKeyName;
    }

    public void setKeyName(String keyName) {
        mKeyName = keyName;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
