/*
 * Holds a key name, an id and a type, all from the constructor; the key name and the id have
 * setters, while the type can only be read after construction.
 */
package com.mirino.keymappingtool.model.eventbus;

public class TapMappingDeleteClicked {

    private String mKeyName;
    private int mId;
    private int mType;

    public TapMappingDeleteClicked(String keyName, int id, int type) {
        mKeyName = keyName;
        mId = id;
        mType = type;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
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
}
