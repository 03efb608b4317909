/*
 * Carries one edit flag that starts false and changes only through setmEdit.
 */
package com.mirino.keymappingtool.model.eventbus;

public class EditButtonClicked {

    private boolean mEdit = false;

    public boolean ismEdit() {
        return mEdit;
    }

    public void setmEdit(boolean mEdit) {
        this.mEdit = mEdit;
    }
}
