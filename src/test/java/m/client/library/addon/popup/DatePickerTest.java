/*
 * Drives the date popups as a page would, then checks the dialog's title, its DatePicker fields
 * and the javascript reply the WebView receives. turn changes a NumberPicker as a person would, so
 * DatePicker's limit and month-length checks run. The week in each reply counts from Sunday as 0:
 * March 15 2024 answers 5, May 10 2020 answers 0.
 */
package m.client.library.addon.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;

public class DatePickerTest extends PopupTestBase {

	/**
	 * Every request here sends interval 0. The tests that send empty limits see the year field run
	 * from 1901 to 2037.
	 */
	String requestDate(String dateType, String initDate, String minDate, String maxDate) throws Exception {
		return popup.wn2PopupRequestDatePicker(new JSONObject().put("callback", "onDate").put("dateType", dateType)
				.put("initDate", initDate).put("minDate", minDate).put("maxDate", maxDate).put("interval", "0")
				.toString());
	}

	/**
	 * Always asks for a YMD picker limited to the year 2024. Only the start date and focusType
	 * change.
	 */
	void requestDateEx(String initDate, String focusType) throws Exception {
		popup.wnRequestDatePickerEx(new JSONObject().put("callBackFuncName", "onDate").put("type", "YMD")
				.put("initDate", initDate).put("lowdate", "20240101").put("maxdate", "20241231")
				.put("focusType", focusType).toString());
	}

	String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	/**
	 * Checks that the reply went to WNResponseDatePicker for onDate, and returns the JSON inside
	 * its quoted argument.
	 */
	String pressOk(AlertDialog dialog) throws Exception {
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(lastUrl().startsWith("javascript:WNResponseDatePicker(onDate, \""));
		return quotedReply().toString();
	}

	/** A person's change of the field: NumberPicker sets the value and tells its listener. */
	static void turn(NumberPicker field, int value) throws Exception {
		// NumberPicker.setValue does not call the value-change listener, so the private
		// setValueInternal is called with notify set to true. idle then runs what the change
		// posted to the main looper.
		Method setValueInternal = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		setValueInternal.setAccessible(true);
		setValueInternal.invoke(field, value, true);
		idle();
	}

	@Test
	public void datePickerAnswersTheChosenDateWithItsWeekday() throws Exception {
		assertEquals("{\"status\":\"PROCESSING\"}", requestDate("YMD", "20240315", "20240101", "20241231"));
		AlertDialog dialog = shownDialog();
		assertEquals("2024 년 03 월 15 일 금요일", title(dialog));
		// MM is answered 1-based and zero-padded, although DatePicker holds March as 2.
		assertEquals("{\"dateInfo\":{\"yyyy\":\"2024\",\"MM\":\"03\",\"dd\":\"15\",\"week\":5}}", pressOk(dialog));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void everyDateTypeShowsAndAnswersOnlyItsOwnFields() throws Exception {
		// Each row holds the dateType, an initDate in that type's field order, the expected title,
		// and the fields the reply must hold. Types without a day also leave out week.
		String[][] cases = {
				{ "DMY", "15032024", "15 일 03 월 2024 년 금요일", "\"yyyy\":\"2024\",\"MM\":\"03\",\"dd\":\"15\",\"week\":5" },
				{ "YM", "202403", "2024 년 03 월", "\"yyyy\":\"2024\",\"MM\":\"03\"" },
				{ "MMYYYY", "032024", "03 월 2024 년", "\"yyyy\":\"2024\",\"MM\":\"03\"" },
				{ "YYYY", "2024", "2024 년", "\"yyyy\":\"2024\"" },
				{ "MM", "03", "03 월", "\"MM\":\"03\"" },
				{ "DD", "15", "15 일", "\"dd\":\"15\"" } };
		for (String[] c : cases) {
			popup.wn2PopupDate(new JSONObject().put("callback", "onDate").put("dateType", c[0])
					.put("initDate", c[1]).put("minDate", "").put("maxDate", "").put("interval", "0").toString());
			AlertDialog dialog = shownDialog();
			assertEquals(c[0], c[2], title(dialog));
			assertEquals(c[0], "{\"dateInfo\":{" + c[3] + "}}", pressOk(dialog));
		}
	}

	@Test
	public void onlyTheTypesFieldsShow() throws Exception {
		requestDate("YM", "202403", "", "");
		DatePicker picker = find(shownDialog(), DatePicker.class);
		assertEquals(ViewGroup.VISIBLE, picker.year.getVisibility());
		assertEquals(ViewGroup.VISIBLE, picker.month.getVisibility());
		assertEquals(ViewGroup.GONE, picker.day.getVisibility());
	}

	@Test
	public void turningAFieldPastALimitPutsThePickerBackOnIt() throws Exception {
		requestDate("YMD", "20240315", "20240310", "20240320");
		AlertDialog dialog = shownDialog();
		DatePicker picker = find(dialog, DatePicker.class);
		// Both limits fall in 2024, so the year field's range is 2024 to 2024.
		assertEquals(2024, picker.year.getMinValue());
		assertEquals(2024, picker.year.getMaxValue());

		// Day 5 is before March 10, so the low-limit check moves the picker to the 10th before the
		// title shows it.
		turn(picker.day, 5);
		assertEquals(10, picker.getDayOfMonth());
		assertEquals("2024 년 03 월 10 일 일요일", title(dialog));
		turn(picker.day, 25);
		assertEquals(20, picker.getDayOfMonth());
		// February puts the date before March 10, so the picker returns to month 2, day 10. April
		// then puts it past the upper limit, so it returns to March 20, a Wednesday, which answers
		// week 3.
		turn(picker.month, 2);
		assertEquals(2, picker.getMonth());
		assertEquals(10, picker.getDayOfMonth());
		turn(picker.month, 4);
		assertEquals(2, picker.getMonth());
		assertEquals(20, picker.getDayOfMonth());
		assertEquals("{\"dateInfo\":{\"yyyy\":\"2024\",\"MM\":\"03\",\"dd\":\"20\",\"week\":3}}", pressOk(dialog));
	}

	@Test
	public void eachDialogAnswersAndChecksWithItsOwnPickerTypeAndLimits() throws Exception {
		StringBuilder answer = new StringBuilder();
		// A second dialog, built after the first and never shown, must not change what the first
		// checks against or answers.
		DatePickerDialog first = new DatePickerDialog(activity,
				(view, year, month, day, weekday, cancel) -> answer.append(year + "/" + month + "/" + day + " " + weekday),
				7, 2020, 5, 10, 2020, 4, 10, 2037, 11, 31, false);
		new DatePickerDialog(activity, null, 1, 2030, 0, 1, 2000, 0, 1, 2035, 11, 31, false);
		first.show();
		DatePicker picker = find(first, DatePicker.class);
		// The month stays at 4, and the listener gets year 2020, month 4 (0-based), day 10 and
		// weekday 0.
		turn(picker.month, 4);
		assertEquals(4, picker.getMonth());
		press(first, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2020/4/10 0", answer.toString());
	}

	@Test
	public void theDayFieldFollowsTheMonthsLength() throws Exception {
		requestDate("YMD", "20240131", "", "");
		AlertDialog dialog = shownDialog();
		DatePicker picker = find(dialog, DatePicker.class);
		// 2024 is a leap year. Moving from January 31 to February lowers the day field's maximum
		// to 29, and the day follows it down.
		turn(picker.month, 2);
		assertEquals(29, picker.day.getMaxValue());
		assertEquals(29, picker.getDayOfMonth());
		assertEquals("2024 년 02 월 29 일 목요일", title(dialog));
	}

	@Test
	public void aDateOutsideTheCalendarOpensToday() throws Exception {
		Calendar today = Calendar.getInstance();
		// Month 13 and day 32 make no date, so the picker opens on today.
		requestDate("YMD", "20241332", "", "");
		DatePicker picker = find(shownDialog(), DatePicker.class);
		assertEquals(today.get(Calendar.YEAR), picker.getYear());
		assertEquals(today.get(Calendar.MONTH), picker.getMonth());
		assertEquals(today.get(Calendar.DATE), picker.getDayOfMonth());
		assertEquals(1901, picker.year.getMinValue());
		assertEquals(2037, picker.year.getMaxValue());
	}

	@Test
	public void oldPickerShowsTheSameDialogWithoutAFragment() throws Exception {
		// showPickerOld returns the AlertDialog it shows itself, and that is the latest dialog
		// shown.
		AlertDialog dialog = DatePickerUtils.showPickerOld(activity, "onDate", 3, "20240315", "20240101", "20241231",
				webView, false, 0, 0, "");
		assertSame(dialog, shownDialog());
		assertEquals("2024 년 03 월 15 일 금요일", title(dialog));
		assertEquals("{\"dateInfo\":{\"yyyy\":\"2024\",\"MM\":\"03\",\"dd\":\"15\",\"week\":5}}", pressOk(dialog));
	}

	@Test
	public void pickerWithCancelEventsAnswersSuccessAndPressBlocksTyping() throws Exception {
		// PRESS blocks descendant focus, so the fields can't be typed into. The reply also carries
		// status SUCCESS inside dateInfo.
		requestDateEx("20240315", "PRESS");
		AlertDialog dialog = shownDialog();
		assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, find(dialog, DatePicker.class).getDescendantFocusability());
		assertEquals("{\"dateInfo\":{\"status\":\"SUCCESS\",\"yyyy\":\"2024\",\"MM\":\"03\",\"dd\":\"15\",\"week\":5}}",
				pressOk(dialog));
	}

	@Test
	public void pickerWithCancelEventsAnswersCancelAndOpensOneAtATime() throws Exception {
		// The cancel reply as the page receives it, escaped inside the quoted argument.
		String cancelled = "javascript:WNResponseDatePicker(onDate, \"{\\\"status\\\":\\\"FAIL\\\",\\\"error\\\":\\\"cancel.\\\"}\")";
		requestDateEx("20240315", "FOCUS");
		AlertDialog dialog = shownDialog();
		assertEquals(ViewGroup.FOCUS_AFTER_DESCENDANTS, find(dialog, DatePicker.class).getDescendantFocusability());
		// A second request while the first dialog is open shows nothing new and sends nothing, so
		// after the cancel the page has exactly one URL.
		requestDateEx("20240316", "FOCUS");
		assertSame(dialog, shownDialog());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(cancelled, lastUrl());
		assertEquals(1, urls.size());

		requestDateEx("20240316", "FOCUS");
		AlertDialog second = shownDialog();
		assertNotSame(dialog, second);
		// The back key also closes the dialog and sends the same cancel reply.
		second.onBackPressed();
		idle();
		assertFalse(second.isShowing());
		assertEquals(cancelled, lastUrl());
		assertEquals(2, urls.size());
	}
}
