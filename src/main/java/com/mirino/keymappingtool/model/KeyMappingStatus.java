/*
 * A two-string status object for Gson JSON conversion.
 */
package com.mirino.keymappingtool.model;

import com.google.gson.annotations.SerializedName;

public class KeyMappingStatus {

    /**
     * JSON key "success" maps here and "keymapping" maps to mKeyMapping, so the Java field names
     * can change without changing the JSON.
     */
    @SerializedName("success")
    private String mResult;

    @SerializedName("keymapping")
    private String mKeyMapping;

    public String getKeyMapping() {
        return mKeyMapping;
    }

    public void setKeyMapping(String mKeyMapping) {
        this.mKeyMapping = mKeyMapping;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String mResult) {
        this.mResult = mResult;
    }
}
