/*
 * Mutable holder of a key name, an action name, an id and a type, all given to the constructor and
 * each replaceable by a setter, so a receiver reads whatever the latest setter calls left.
 */
package com.mirino.keymappingtool.model.eventbus;

public class SwipeWithCoordinatesMappingEditClicked {

    private String mKeyName;
    private String mActionName;
    private int mId;
    private int mType;

    /**
     * Arguments come in the order key name, action name, id, type; id and type are both int, so
     * swapping them still compiles.
     */
    public SwipeWithCoordinatesMappingEditClicked(String keyName, String actionName, int id, int type) {
        mKeyName = keyName;
        mActionName = actionName;
        mId = id;
        mType = type;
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

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

}
