package m.client.library.addon.popup;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import m.client.android.library.core.view.AbstractActivity;

/**
 * Joins the add-on as the host does: an AbstractActivity whose content is a WebView, and a
 * WNInterfacePopup on both.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PopupTestBase {
	ActivityController<AbstractActivity> controller;
	AbstractActivity activity;
	WebView webView;
	WNInterfacePopup popup;
	/** Every URL the page received, in order. */
	final List<String> urls = new ArrayList<String>();

	@Before
	public void openPage() {
		// A person taps the screen, so the windows are in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		controller = Robolectric.buildActivity(AbstractActivity.class).setup();
		showPage();
		// The duplicate guards are static and outlive each test's activity.
		WNInterfacePopup.confirmPopupDuplicateEventCheck = false;
		WNInterfacePopup.normalListPopupDuplicateEventCheck = false;
		WNInterfacePopup.singleChoiceListPopupDuplicateEventCheck = false;
		WNInterfacePopup.multiChoiceListPopupDuplicateEventCheck = false;
		DatePickerUtils.duplicateEventCheck = false;
		ShadowDialog.reset();
	}

	/** The page in the controller's current activity. */
	void showPage() {
		activity = controller.get();
		webView = new WebView(activity) {
			@Override
			public void loadUrl(String url) {
				urls.add(url);
				super.loadUrl(url);
			}
		};
		activity.setContentView(webView);
		popup = new WNInterfacePopup(activity, webView);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog shownDialog() {
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	String lastUrl() {
		return urls.isEmpty() ? null : urls.get(urls.size() - 1);
	}

	/** The first view of that class in the dialog. */
	static <T extends View> T find(Dialog dialog, Class<T> type) {
		return find(dialog.getWindow().getDecorView(), type);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** A JSON array of objects, each from one pair of values under the two keys. */
	static String pairs(String key1, String key2, String... values) throws JSONException {
		JSONArray array = new JSONArray();
		for (int i = 0; i < values.length; i += 2)
			array.put(new JSONObject().put(key1, values[i]).put(key2, values[i + 1]));
		return array.toString();
	}

	/** The one quoted JSON string argument of the last javascript: call. */
	JSONObject quotedReply() throws Exception {
		String url = lastUrl();
		String quoted = url.substring(url.indexOf('"'), url.lastIndexOf('"') + 1);
		return new JSONObject((String) new JSONTokener(quoted).nextValue());
	}
}
