/*
 * Log wrappers gated by DEBUG, a public static flag that can be switched off to silence all of
 * them.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.util.Log;

public class Debug {

	public static boolean DEBUG = true;

	public static void e(String tag, String msg) {
		if (DEBUG) {
			// The concatenation turns a null msg into the text "null".
			Log.e(tag, "" + msg);
		}
	}

	public static void PrintException(Throwable e) {
		if (DEBUG) {
			Log.e("Exception", Log.getStackTraceString(e));
		}
	}
}
