/*
 * Wraps android.util.Log so that info, error and debug messages are written only while the static
 * isLog flag is true. With the flag false, every call does nothing.
 */
package net.bravozo.ketruyenbenghe.log;

import android.util.Log;

public class MyLog {
	
	// kiểm tra làm debug hay release
	// true - debug : cho hệ thống log infor
	// false - release : không cho hệ thống debug log
	private static boolean isLog = true;

	public static void info(String tag, String str) {
		if (isLog) {
			// of thong tin
			Log.i(tag, str);
		}
	}
	
	public static void error(String tag, String str){
		if (isLog) {
			// loi
			Log.e(tag, str);
		}
	}
	
	public static void debug(String tag, String str){
		if (isLog) {
			// debug
			Log.d(tag, str);
		}
	}
}
