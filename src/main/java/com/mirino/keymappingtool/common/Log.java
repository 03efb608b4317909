/*
 * Forwards each message to android.util.Log at the matching level, always under C.TAG.
 */
package com.mirino.keymappingtool.common;

public class Log {
	public static void i(String logtext){
		android.util.Log.i(C.TAG, logtext);
	}
	public static void e(String logtext){
		android.util.Log.e(C.TAG, logtext);
	}
	public static void d(String logtext){
		android.util.Log.d(C.TAG, logtext);
	}
	public static void v(String logtext){
		android.util.Log.v(C.TAG, logtext);
	}
}
