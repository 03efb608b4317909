/*
 * Carries a single delete flag, set by the constructor, read through shouldDelete and replaceable
 * through setDelete.
 */
package com.mirino.keymappingtool.model.eventbus;

public class DeleteCfgClicked {

    private boolean mDelete;

    public DeleteCfgClicked(boolean delete) {
        mDelete = delete;
    }

    public boolean shouldDelete() {
        return mDelete;
    }

    public void setDelete(boolean delete) {
        mDelete = delete;
    }
}
