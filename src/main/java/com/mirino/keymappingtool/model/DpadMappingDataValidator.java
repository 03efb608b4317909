/*
 * Carries the result of a D-pad mapping check: a validity flag and the list of conflicting keys.
 * The single-argument constructor leaves that list empty, while the two-argument one stores the
 * caller's list.
 */
package com.mirino.keymappingtool.model;

import java.util.ArrayList;
import java.util.List;

public class DpadMappingDataValidator
{
    private List<String> mConflictingKeys = new ArrayList<>();
    private boolean mIsValid;

    public DpadMappingDataValidator(boolean isValid) {
        this.mIsValid = isValid;
    }

    public DpadMappingDataValidator(boolean isValid, List<String> conflictingKeys) {
        this.mIsValid = isValid;
        this.mConflictingKeys = conflictingKeys;
    }

    public List<String> getConflictingKeys() {
        return mConflictingKeys;
    }

    public boolean isValid() {
        return mIsValid;
    }
}
