/*
 * Carries two flags, close and change mode, fixed by the constructor and changeable afterwards
 * through the setters.
 */
package com.mirino.keymappingtool.model.eventbus;

public class CloseButtonClicked {

    private boolean mClose;
    private boolean mChangeMode;

    public CloseButtonClicked(boolean close, boolean changeMode) {
        mClose = close;
        mChangeMode = changeMode;
    }

    /**
     * The no-argument form sets close to true and change mode to false, the same as new
     * CloseButtonClicked(true, false).
     */
    public CloseButtonClicked() {
        mClose = true;
        mChangeMode = false;
    }

    public boolean isClose() {
        return mClose;
    }

    public void setClose(boolean close) {
        mClose = close;
    }

    public boolean isChangeMode() {
        return mChangeMode;
    }

    public void setChangeMode(boolean changeMode) {
        mChangeMode = changeMode;
    }
}
