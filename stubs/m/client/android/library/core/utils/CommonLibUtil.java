/*
 * Stand-in for the host framework's CommonLibUtil, which is not served by any registry.
 */
package m.client.android.library.core.utils;

import android.content.Context;

public class CommonLibUtil {

	/** The string resource of that name in the context's package. */
	public static String getResourceString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getString(id);
	}
}
