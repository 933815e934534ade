/*
 * Stand-in for the host framework's Logger, which is not served by any registry: logs through
 * android.util.Log.
 */
package m.client.android.library.core.utils;

import android.util.Log;

public class Logger {

	public static void e(String message) {
		Log.e("Logger", message);
	}
}
