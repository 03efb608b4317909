/*
 * Mutable value object holding a key name, an action name and an integer id, all set together by
 * the constructor; each setter replaces one field in place, so a receiver sees whatever the last
 * setter call left.
 */
package com.mirino.keymappingtool.model.eventbus;

public class CenterTapMappingEditClicked {

    private String mKeyName;
    private String mActionName;
    private int mId;

    public CenterTapMappingEditClicked(String keyName, String actionName, int id) {
        mKeyName = keyName;
        mActionName = actionName;
        mId = id;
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
}
