/*
 * Gson-mapped response holding a result string and the current input method. The SerializedName
 * keys "result" and "currentIme" must match the JSON field names for the values to be filled.
 */
package com.mirino.keymappingtool.model;

import com.google.gson.annotations.SerializedName;

public class Ime {

    @SerializedName("result")
    private String mResult;


    @SerializedName("currentIme")
    private String mCurrentIme;

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        mResult = result;
    }

    public String getCurrentIme() {
        return mCurrentIme;
    }

    public void setCurrentIme(String currentIme) {
        mCurrentIme = currentIme;
    }
}
