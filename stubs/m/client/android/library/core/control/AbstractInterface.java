/*
 * Stand-in for the host framework's AbstractInterface, which is not served by any registry.
 * A native interface gets the Activity and the WebView whose page calls it.
 */
package m.client.android.library.core.control;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import m.client.android.library.core.view.AbstractActivity;

public class AbstractInterface {
	protected AbstractActivity callerObject;
	protected WebView webView;

	public AbstractInterface(AbstractActivity callerObject, WebView webView) {
		this.callerObject = callerObject;
		this.webView = webView;
	}

	/** Hides the soft keyboard from the WebView's window. */
	public void hideKeybord() {
		InputMethodManager imm = (InputMethodManager) callerObject
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
	}
}
