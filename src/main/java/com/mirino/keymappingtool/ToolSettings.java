/*
 * Holds IME names and key-mapping flags as plain fields with no checks. The current IME starts as
 * null and the key-input IME starts with the Latin IME name. KeyMapperInput compares those two on
 * every focus change, so the current IME must be set before any key input changes focus.
 */
package com.mirino.keymappingtool;

public class ToolSettings {
    private String mActionStringIme;
    private String mCurrentIme;
    private boolean mCurrentKeyMappingState;
    /**
     * Same name KeyMapperInput switches to when the current IME differs.
     */
    private String mKeyInputIme = "com.android.inputmethod.latin/.LatinIME";
    private String mUserDefinedIme;
    private boolean mUserDefinedKeyMappingState;

    public void setCurrentIme(String currentIme) {
        this.mCurrentIme = currentIme;
    }

    public void setUserDefinedIme(String userDefinedIme) {
        this.mUserDefinedIme = userDefinedIme;
    }

    public String getCurrentIme() {
        return this.mCurrentIme;
    }

    public String getUserDefinedIme() {
        return this.mUserDefinedIme;
    }

    public void setCurrentKeyMappingState(boolean state) {
        this.mCurrentKeyMappingState = state;
    }

    public boolean getCurrentKeyMappingState() {
        return this.mCurrentKeyMappingState;
    }

    public boolean getUserDefinedKeyMappingState() {
        return this.mUserDefinedKeyMappingState;
    }

    public void setUserDefinedKeyMappingState(boolean userDefinedKeyMappingState) {
        this.mUserDefinedKeyMappingState = userDefinedKeyMappingState;
    }

    public String getKeyInputIme() {
        return this.mKeyInputIme;
    }

    public void setKeyInputIme(String keyInputIme) {
        this.mKeyInputIme = keyInputIme;
    }

    public String getActionStringIme() {
        return this.mActionStringIme;
    }

    public void setActionStringIme(String actionStringIme) {
        this.mActionStringIme = actionStringIme;
    }
}
