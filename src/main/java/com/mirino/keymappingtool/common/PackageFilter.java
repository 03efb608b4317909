/*
 * Checks package names against one fixed list, plus one exact-match test for a single name.
 */
package com.mirino.keymappingtool.common;

import java.util.Arrays;
import java.util.List;

public class PackageFilter {
	/**
	 * Arrays.asList gives a fixed-size list, so contains is a linear equals scan; a null name
	 * returns false because the list holds no null.
	 */
	private static List<String> mIllegalPackagename = Arrays.asList("com.google.android.gms",
			"com.mirino.gamepophome", "com.android.vending", "com.mirino.help", "com.mirino.home",
			"com.google.android.gsf", "com.mirino.s2p", "com.mirino.settings", "com.google.android.gsf.login",
			"com.android.provision", "com.android.settings", "com.mirino.BstCommandProcessor",
			"com.android.defcontainer", "com.android.contacts", "com.android.providers.downloads.ui",
			"com.android.inputmethod.latin", "com.android.soundrecorder", "com.mirino.appsettings",
			"com.android.providers.calendar","com.gameloft.android.ANMP.GloftA8HM");

	/**
	 * Method to check if the passed packagename is among the illegal packages
	 * or not.
	 */
	public static boolean isIllegal(String packagename) {
		return mIllegalPackagename.contains(packagename);
	}
	
	public static boolean isAsphalt(String packagename){
		// A null packagename throws NullPointerException here; the one name matched is also in the
		// illegal list.
		if(packagename.equals("com.gameloft.android.ANMP.GloftA8HM")){
			return true;
		}else{
			return false;
		}
		
	}

}
