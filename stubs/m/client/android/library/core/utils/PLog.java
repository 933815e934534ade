/*
 * Stand-in for the host framework's PLog, which is not served by any registry: logs through
 * android.util.Log.
 */
package m.client.android.library.core.utils;

import android.util.Log;

public class PLog {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void printTrace(Throwable t) {
		Log.e("PLog", Log.getStackTraceString(t));
	}
}
