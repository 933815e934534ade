/*
 * Stand-in for the host framework's AbstractActivity, which is not served by any registry.
 * The host's web pages run in this Activity; getFragmentManager() and runOnUiThread() come
 * from android.app.Activity.
 */
package m.client.android.library.core.view;

import android.app.Activity;

public class AbstractActivity extends Activity {
}
