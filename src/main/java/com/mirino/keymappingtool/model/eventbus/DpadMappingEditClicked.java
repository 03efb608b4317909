/*
 * Gives read access, by integer key, to a map of dpad key mappings, and holds the caller's map
 * itself rather than a copy.
 */
package com.mirino.keymappingtool.model.eventbus;

import com.mirino.keymappingtool.model.KeyMapping;

import java.util.HashMap;

public class DpadMappingEditClicked {

    private HashMap<Integer, KeyMapping> mDpadKeys = new HashMap<>();;

    public DpadMappingEditClicked(HashMap<Integer, KeyMapping> dpadKeys) {
        mDpadKeys = dpadKeys;
    }

    public KeyMapping getDpadKey(int key) {
        return mDpadKeys.get(key);
    }
}
