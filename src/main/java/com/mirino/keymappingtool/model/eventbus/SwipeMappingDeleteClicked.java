/*
 * Mutable holder of a key name, a type and an id; only the key name and the type come from the
 * constructor.
 */
package com.mirino.keymappingtool.model.eventbus;

public class SwipeMappingDeleteClicked {

    private String mKeyName;
    private int mId;
    private int mType;

    public SwipeMappingDeleteClicked(String keyName, int type) {
        mKeyName = keyName;
        mType = type;
    }

    /**
     * Returns 0 until setId is called, because the constructor takes no id.
     */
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

    public void setType(int type) {
        mType = type;
    }
}
