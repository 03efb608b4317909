/*
 * Holds a type, a key name and an action string, all set once by the constructor; there are
 * getters but no setters, so other classes cannot change them.
 */
package com.mirino.keymappingtool.model.eventbus;

public class PerformMappingEvent {

    private int mType;
    private String mKeyname;
    private String mActionStringValue;


    public PerformMappingEvent(int type, String keyname, String actionstring) {
        mType = type;
        mKeyname = keyname;
        mActionStringValue = actionstring;
    }

    public int getType() {
        return mType;
    }

    public String getKeyName() {
        return mKeyname;
    }

    public String getActionStringName() {
        return mActionStringValue;
    }
}
