/*
 * Carries one int override type; OVERRIDE (40000) and DPAD_OVERRIDE (40001) are the two values the
 * class offers for it.
 */
package com.mirino.keymappingtool.model.eventbus;

public class OverideConfirmedClicked {

    private int mMappingType;

    public static int OVERRIDE = 40000;
    public static int DPAD_OVERRIDE = 40001;

    public OverideConfirmedClicked(int type) {
        mMappingType = type;
    }

    public int getOverRideType() {
        return mMappingType;
    }
}
