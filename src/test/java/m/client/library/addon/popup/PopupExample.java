/*
 * Calls one WNInterfacePopup method by name with one JSON string, as the page would. It then
 * prints the return value, any toast, the shown dialog's title, message, rows, time and button
 * labels, and every URL the page got.
 */
package m.client.library.addon.popup;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host framework's part for one call of the page, then prints what shows.
 * mvn -q test -Dtest=PopupExample -Dcall=wn2PopupConfirm -Djson='{"title":"Delete",...}'
 */
public class PopupExample extends PopupTestBase {

	@Test
	public void run() throws Exception {
		String call = System.getProperty("call", "wn2PopupInstance");
		String json = System.getProperty("json", "{\"message\":\"Hello\",\"showTime\":\"SHORT\"}");
		// The call and json system properties choose the method and its argument, and by default
		// show a short toast. The method must be public and take one String.
		Object returned = WNInterfacePopup.class.getMethod(call, String.class).invoke(popup, json);
		System.out.println(call + " returned: " + returned);

		AlertDialog dialog = shownDialog();
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		if (dialog != null) {
			ShadowAlertDialog shown = shadowOf(dialog);
			System.out.println("dialog title: " + shown.getTitle());
			if (shown.getMessage() != null && shown.getMessage().length() > 0)
				System.out.println("message: " + shown.getMessage());
			ListView rows = dialog.getListView();
			// getListView is null for a dialog without a list, which ends the loop at once.
			for (int i = 0; rows != null && i < rows.getCount(); i++)
				System.out.println((rows.isItemChecked(i) ? "  [x] " : "  [ ] ") + rows.getItemAtPosition(i));
			TimePicker time = find(dialog, TimePicker.class);
			if (time != null)
				System.out.println(String.format("time: %02d:%02d", time.getHour(), time.getMinute()));
			int[] which = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
					DialogInterface.BUTTON_NEGATIVE };
			for (int w : which) {
				Button button = dialog.getButton(w);
				// A button that was never set comes back with empty text, so only labelled buttons
				// are printed.
				if (button != null && button.getText().length() > 0)
					System.out.println("button: " + button.getText());
			}
		}
		for (String url : urls)
			System.out.println("page received: " + url);
	}
}
