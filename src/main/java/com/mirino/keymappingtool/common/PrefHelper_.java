/*
 * Implements PrefHelper over the private SharedPreferences file named "PrefHelper". Reads go
 * through field objects tied to a key and its default. Writes go through the editor from edit(),
 * whose fields return the editor so that calls chain. The key strings must match exactly between
 * the reader and the editor.
 */
package com.mirino.keymappingtool.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class PrefHelper_
    extends SharedPreferencesHelper
{


    public PrefHelper_(Context context) {
        // MODE_PRIVATE limits the file to this app's own user id.
        super(context.getSharedPreferences("PrefHelper", Context.MODE_PRIVATE));
    }

    /**
     * Returns a fresh editor on each call; nothing is written until that editor is applied.
     */
    public PrefHelper_.PrefHelperEditor_ edit() {
        return new PrefHelper_.PrefHelperEditor_(getSharedPreferences());
    }

    public StringPrefField userDefinedIme() {
        // Yields "" when the key is absent, matching the DefaultString on the interface.
        return stringField("userDefinedIme", "");
    }

    public BooleanPrefField userDefinedState() {
        return booleanField("userDefinedState", false);
    }

    public static final class PrefHelperEditor_
        extends EditorHelper<PrefHelper_.PrefHelperEditor_>
    {


        PrefHelperEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<PrefHelper_ .PrefHelperEditor_> userDefinedIme() {
            return stringField("userDefinedIme");
        }

        public BooleanPrefEditorField<PrefHelper_ .PrefHelperEditor_> userDefinedState() {
            return booleanField("userDefinedState");
        }

    }

}
