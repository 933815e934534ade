/*
 * Tests the time-picker popup: a JSON request is sent through the popup, the dialog it shows is
 * read and pressed, and the JavaScript reply is checked. `requestTime` opens the dialog and
 * `pressOk` closes it and returns the reply, so each test calls them in that order. `time` reads
 * the picker's current position.
 */
package m.client.library.addon.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.widget.TimePicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class TimePickerTest extends PopupTestBase {

	/**
	 * Every request must answer "PROCESSING" at once; the real answer only comes later, when the
	 * dialog is pressed.
	 */
	AlertDialog requestTime(String dateType, String initDate, String interval) throws Exception {
		assertEquals("{\"status\":\"PROCESSING\"}", popup.wn2PopupRequestDatePicker(new JSONObject()
				.put("callback", "onTime").put("dateType", dateType).put("initDate", initDate).put("minDate", "")
				.put("maxDate", "").put("interval", interval).toString()));
		return shownDialog();
	}

	String pressOk(AlertDialog dialog) throws Exception {
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		// The reply is a `WNResponseDatePicker` call on the callback named in the request, with
		// its JSON quoted.
		assertTrue(lastUrl().startsWith("javascript:WNResponseDatePicker(onTime, \""));
		return quotedReply().toString();
	}

	static String time(AlertDialog dialog) {
		TimePicker picker = find(dialog, TimePicker.class);
		// The hour and minute are joined without zero padding, so noon reads "12:0", not "12:00".
		return picker.getHour() + ":" + picker.getMinute();
	}

	@Test
	public void timePickerOpensOnTheIntervalAndAnswersTheTime() throws Exception {
		AlertDialog dialog = requestTime("HM24", "0937", "15");
		assertTrue(dialog instanceof TimePickerDialogNewEx);
		// With a 15-minute interval, 09:37 opens on the step at or below it, 9:30. The reply pads
		// both fields to two digits.
		assertEquals("9:30", time(dialog));
		assertEquals("{\"dateInfo\":{\"HH\":\"09\",\"mm\":\"30\"}}", pressOk(dialog));
	}

	@Test
	public void theAnswerCarriesTheTimeThePersonSet() throws Exception {
		AlertDialog dialog = requestTime("HM24", "0937", "0");
		TimePicker picker = find(dialog, TimePicker.class);
		picker.setHour(14);
		picker.setMinute(5);
		assertEquals("{\"dateInfo\":{\"HH\":\"14\",\"mm\":\"05\"}}", pressOk(dialog));
	}

	@Test
	public void twelveHourTimesOpenAndAnswerWithTheirPart() throws Exception {
		// In 12-hour mode the picker still holds a 24-hour time: "0130PM" opens at 13:30, and
		// "1230AM" opens at 0:30. The reply gives the 12-hour hour and the part.
		AlertDialog dialog = requestTime("HM12", "0130PM", "0");
		assertEquals("13:30", time(dialog));
		assertEquals("{\"dateInfo\":{\"HH\":\"01\",\"mm\":\"30\",\"part\":\"PM\"}}", pressOk(dialog));

		dialog = requestTime("HM12", "1230AM", "0");
		assertEquals("0:30", time(dialog));
		assertEquals("{\"dateInfo\":{\"HH\":\"12\",\"mm\":\"30\",\"part\":\"AM\"}}", pressOk(dialog));

		dialog = requestTime("HM12", "1200PM", "0");
		assertEquals("12:0", time(dialog));
		assertEquals("{\"dateInfo\":{\"HH\":\"12\",\"mm\":\"00\",\"part\":\"PM\"}}", pressOk(dialog));
	}

	@Test
	public void anIntervalThatDoesNotDivideAnHourCountsAsNone() throws Exception {
		// Seven does not divide 60, so the interval is ignored and 09:37 opens unchanged.
		assertEquals("9:37", time(requestTime("HM24", "0937", "7")));
	}

	@Test
	public void anOlderDevicesMinuteSpinnerOpensOnTheStepAtOrBelowTheMinute() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// `SDK_INT` is forced to 23 so the dialog takes its older-device path. The `finally` block
		// puts the real value back, so later tests are not affected.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
		try {
			StringBuilder answer = new StringBuilder();
			TimePickerDialogNewEx dialog = new TimePickerDialogNewEx(
					new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light),
					(view, hour, minute) -> answer.append(hour + ":" + minute), 9, 37, true);
			dialog.setTimeInterval(15);
			dialog.show();
			idle();
			press(dialog, DialogInterface.BUTTON_POSITIVE);
			assertEquals("9:30", answer.toString());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	/**
	 * This request uses another entry point with different key names, and its reply adds
	 * "status":"SUCCESS".
	 */
	void requestTimeEx() throws Exception {
		popup.wnRequestDatePickerEx(new JSONObject().put("callBackFuncName", "onTime").put("type", "HM24")
				.put("initDate", "1805").put("lowdate", "").put("maxdate", "").put("focusType", "").toString());
	}

	@Test
	public void timePickerWithCancelEventsAnswersOnceEachWay() throws Exception {
		requestTimeEx();
		AlertDialog dialog = shownDialog();
		assertEquals("{\"dateInfo\":{\"status\":\"SUCCESS\",\"HH\":\"18\",\"mm\":\"05\"}}", pressOk(dialog));
		// The count of `urls` grows by exactly one for each of OK, Cancel and Back, which proves
		// each way answers once and only once.
		assertEquals(1, urls.size());

		requestTimeEx();
		press(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("{\"status\":\"FAIL\",\"error\":\"cancel.\"}", quotedReply().toString());
		assertEquals(2, urls.size());

		requestTimeEx();
		dialog = shownDialog();
		dialog.onBackPressed();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("{\"status\":\"FAIL\",\"error\":\"cancel.\"}", quotedReply().toString());
		assertEquals(3, urls.size());
	}
}
