/*
 * Keeps one static list of key mappings shared by all instances; setting swaps the reference,
 * removing clears it, and the static getter returns it directly.
 */
package com.mirino.keymappingtool;

import com.mirino.keymappingtool.model.KeyMapping;

import java.util.ArrayList;
import java.util.List;

public class GuidanceManager {
    private static List<KeyMapping> mKeyMappings = new ArrayList<>();
    private boolean mIsGuidanceEmpty;

    public void setNewGuidanceMapping(List<KeyMapping> keyMappings) {
        mKeyMappings = keyMappings;
    }

    /**
     * Empties the whole shared list whatever packageName is, including a caller's list passed in
     * earlier.
     */
    public void removeGuidanceMapping(String packageName) {
        mKeyMappings.clear();
    }

    public boolean isGuidanceEmpty() {
        return mKeyMappings.isEmpty();
    }

    public static List<KeyMapping> getGuidanceMappings() {
        return mKeyMappings;
    }
}
