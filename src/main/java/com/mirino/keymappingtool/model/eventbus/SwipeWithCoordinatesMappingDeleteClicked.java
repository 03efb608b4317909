/*
 * Mutable holder of a key name, an id and a type, all three set by the constructor and each
 * replaceable by its own setter; unlike the swipe delete event without coordinates, the id here is
 * a constructor argument.
 */
package com.mirino.keymappingtool.model.eventbus;

public class SwipeWithCoordinatesMappingDeleteClicked {

    private String mKeyName;
    private int mId;
    private int mType;

    public SwipeWithCoordinatesMappingDeleteClicked(String keyName, int id, int type) {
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

    public void setType(int type) {
        mType = type;
    }

}
