/*
 * Holds a mapping type and a key name; the key name is read through a method called mKeyName
 * rather than through a get-prefixed getter.
 */
package com.mirino.keymappingtool.model.eventbus;

public class MappingAlreadyExists {

    private int mType;
    private String mKeyName;

    public MappingAlreadyExists(int type, String keyname) {
        mType = type;
        mKeyName = keyname;
    }

    public int getMappingType() {
        return mType;
    }

    public String mKeyName() {
        return mKeyName;
    }
}
