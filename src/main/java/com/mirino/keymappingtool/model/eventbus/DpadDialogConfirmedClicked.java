/*
 * Wraps a DpadKeyMapping together with a mapping type; getDpadKeyValue passes a direction straight
 * on to that mapping's getDpadKey.
 */
package com.mirino.keymappingtool.model.eventbus;

import com.mirino.keymappingtool.model.DpadKeyMapping;

public class DpadDialogConfirmedClicked {

    private int mMappingType;
    private int mDialogType;
    private DpadKeyMapping mDpadMapping;

    public DpadDialogConfirmedClicked(int mappingType, DpadKeyMapping mapping) {
        mMappingType = mappingType;
        mDpadMapping = mapping;
    }

    public int getDialogType() {
        return mDialogType;
    }

    /**
     * Delegates to the stored mapping, so if the constructor was given a null mapping, this call
     * throws NullPointerException.
     */
    public String getDpadKeyValue(int direction) {
        return mDpadMapping.getDpadKey(direction);
    }

    public DpadKeyMapping getMapping() {
        return mDpadMapping;
    }

    public int getMappingType() {
        return mMappingType;
    }
}
