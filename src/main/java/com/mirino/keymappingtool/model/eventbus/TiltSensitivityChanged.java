/*
 * Carries a single int sensitivity value that the constructor fixes and getSensitivity reads, with
 * no setter to change it afterwards.
 */
package com.mirino.keymappingtool.model.eventbus;

import com.mirino.keymappingtool.model.KeyMapping;

import java.util.HashMap;

public class TiltSensitivityChanged {

    private int mSensitivity;
    private HashMap<Integer, KeyMapping> mTiltKeys;

    public TiltSensitivityChanged(int sensitivity) {
        mSensitivity = sensitivity;
    }

    public int getSensitivity() {
        return mSensitivity;
    }
}
