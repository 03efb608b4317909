/*
 * Describes a view to displace by its int id and a mapping type, together with either a single key
 * name or a map of dpad key mappings, depending on the constructor used.
 */
package com.mirino.keymappingtool.model.eventbus;

import com.mirino.keymappingtool.model.KeyMapping;

import java.util.HashMap;

public class DisplaceViewEvent {

    private int mViewId;
    private int mMappingType;
    private String mKey;
    private HashMap<Integer, KeyMapping> dpadKeys;

    /**
     * In the single-key form, getDpadKeys returns null for objects built this way.
     */
    public DisplaceViewEvent(int viewToDisplace, String key, int mappingType) {
        mViewId = viewToDisplace;
        mKey = key;
        mMappingType = mappingType;
    }

    /**
     * The map form keeps the caller's map reference rather than a copy, and getKeyName returns
     * null.
     */
    public DisplaceViewEvent(int viewToDisplace, HashMap<Integer, KeyMapping> keys, int mappingType) {
        mViewId = viewToDisplace;
        dpadKeys = keys;
        mMappingType = mappingType;
    }

    public int getViewToDisplace() {
        return mViewId;
    }

    public int getMappingType() {
        return mMappingType;
    }

    public String getKeyName() {
        return mKey;
    }

    public HashMap<Integer, KeyMapping> getDpadKeys() {
        return dpadKeys;
    }
}
