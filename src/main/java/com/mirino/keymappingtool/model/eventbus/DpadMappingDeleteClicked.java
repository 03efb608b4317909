package com.mirino.keymappingtool.model.eventbus;

import com.mirino.keymappingtool.model.DpadKeyMapping;

/**
 * Delete type 0 carries one dpad key (name and type); delete type 1 carries the whole dpad
 * mapping and the id of its view.
 */
public class DpadMappingDeleteClicked {

    private String mName;
    private int mKeyType;
    private DpadKeyMapping mKeyMapping;
    private int mViewId;
    private int mDeleteType;

    public DpadMappingDeleteClicked(String name, int keyType) {
        mName = name;
        mKeyType = keyType;
        mDeleteType = 0;
    }

    public DpadMappingDeleteClicked(DpadKeyMapping mapping, int viewId) {
        mKeyMapping = mapping;
        mViewId = viewId;
        mDeleteType = 1;
    }

    public String getName() {
        return mName;
    }

    public int getKeyType() {
        return mKeyType;
    }

    public DpadKeyMapping getKeyMapping() {
        return mKeyMapping;
    }

    public int getDeleteType() {
        return mDeleteType;
    }
}
