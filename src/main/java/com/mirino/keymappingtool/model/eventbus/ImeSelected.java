/*
 * Carries one input method name, given at construction and replaceable through setImeName.
 */
package com.mirino.keymappingtool.model.eventbus;

public class ImeSelected {

    private String mImeName;

    public ImeSelected(String imeName) {
        mImeName = imeName;
    }

    public String getImeName() {
        return mImeName;
    }

    public void setImeName(String imeName) {
        mImeName = imeName;
    }
}
