/*
 * Declares two preferences, a boolean that defaults to false and a string that defaults to empty;
 * PrefHelper_ implements them over one preferences file.
 */
package com.mirino.keymappingtool.common;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface PrefHelper {
	 
	@DefaultBoolean(false)
    boolean userDefinedState();
	@DefaultString("")
    String userDefinedIme();

}
