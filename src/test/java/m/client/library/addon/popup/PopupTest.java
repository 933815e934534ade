/*
 * Exercises the toast, confirm and list popups and checks the javascript URLs the page receives. A
 * dialog request returns PROCESSING at once and answers later, when a button or row is pressed. A
 * failed request answers in its return value and shows nothing. The static duplicate guards are
 * checked too. A second popup of one kind stays closed while one is open, and a close, a failed
 * open or a recreated screen must free the guard.
 */
package m.client.library.addon.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PopupTest extends PopupTestBase {

	/**
	 * Three rows, each with a title and a value. The selection tests use indexes 0 to 2.
	 */
	static final String FRUIT = "[{\"title\":\"Apple\",\"value\":\"a\"},{\"title\":\"Pear\",\"value\":\"p\"},"
			+ "{\"title\":\"Plum\",\"value\":\"u\"}]";

	@Test
	public void toastShowsMessageForTheGivenTime() {
		popup.wn2PopupInstance("{\"message\":\"Saved\",\"showTime\":\"LONG\"}");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// wnShowInstanceMessage takes the message and showTime as plain arguments, not JSON.
		popup.wnShowInstanceMessage("Hello", "SHORT");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void toastWithoutMessageShowsNothing() {
		// With no message, no toast appears at all.
		popup.wn2PopupInstance("{\"showTime\":\"SHORT\"}");
		assertNull(ShadowToast.getLatestToast());
	}

	/**
	 * waitUntilDone N lets the back key close the dialog.
	 */
	String confirm(String buttons) throws Exception {
		return popup.wn2PopupConfirm(new JSONObject().put("title", "Delete").put("message", "Delete 2 files?")
				.put("waitUntilDone", "N").put("buttons", buttons).toString());
	}

	@Test
	public void confirmAnswersTheIndexOfThePressedButton() throws Exception {
		String buttons = pairs("title", "cbFuncName", "Yes", "onYes", "No", "onNo");
		assertEquals("{\"status\":\"PROCESSING\"}", confirm(buttons));
		AlertDialog dialog = shownDialog();
		assertEquals("Delete", shadowOf(dialog).getTitle().toString());
		assertEquals("Delete 2 files?", shadowOf(dialog).getMessage().toString());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Buttons fill positive, neutral, then negative in array order. Each one answers its own
		// callback with its 0-based index, here 1 for No.
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		press(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("javascript:eval(onNo)(1);", lastUrl());
		assertFalse(dialog.isShowing());

		confirm(buttons);
		press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("javascript:eval(onYes)(0);", lastUrl());
	}

	@Test
	public void confirmThirdButtonIsNegativeAndDefaultTitleIsOk() throws Exception {
		// The title __DEFAULT__ gets the fixed default label. The third button lands on negative
		// and answers index 2.
		confirm(pairs("title", "cbFuncName", "__DEFAULT__", "onOk", "Later", "onLater", "Never", "onNever"));
		AlertDialog dialog = shownDialog();
		assertEquals("확인", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Never", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("javascript:eval(onNever)(2);", lastUrl());
	}

	@Test
	public void confirmWaitingUntilDoneIgnoresBackElseBackClosesIt() throws Exception {
		String buttons = pairs("title", "cbFuncName", "Yes", "onYes");
		// With waitUntilDone Y the back key is ignored, and the dialog stays until a button is
		// pressed.
		popup.wn2PopupConfirm(new JSONObject().put("title", "Wait").put("message", "").put("waitUntilDone", "Y")
				.put("buttons", buttons).toString());
		AlertDialog dialog = shownDialog();
		dialog.onBackPressed();
		idle();
		assertTrue(dialog.isShowing());
		press(dialog, DialogInterface.BUTTON_POSITIVE);

		confirm(buttons);
		dialog = shownDialog();
		// Without waiting, back closes the dialog, frees the confirm guard and answers the first
		// button's callback with index 0.
		dialog.onBackPressed();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(WNInterfacePopup.confirmPopupDuplicateEventCheck);
		assertEquals("javascript:eval(onYes)(0);", lastUrl());
	}

	/**
	 * extra holds key and value pairs for optional fields such as cancelButtonTitle.
	 */
	String list(String mode, String list, String selected, String... extra) throws Exception {
		JSONObject json = new JSONObject().put("mode", mode).put("title", "Fruit").put("list", list)
				.put("cancelable", "Y").put("selected", selected).put("callback", "onPick")
				.put("buttons", pairs("title", "cbFuncName", "Take", "onTake", "Keep", "onKeep"));
		for (int i = 0; i < extra.length; i += 2)
			json.put(extra[i], extra[i + 1]);
		return popup.wn2PopupList(json.toString());
	}

	@Test
	public void normalListAnswersTheTappedRow() throws Exception {
		assertEquals("{\"status\":\"PROCESSING\"}", list("NORMAL", FRUIT, "0"));
		AlertDialog dialog = shownDialog();
		assertEquals("Fruit", shadowOf(dialog).getTitle().toString());
		assertEquals("Pear", shadowOf(dialog).getItems()[1].toString());
		// A NORMAL list answers on the tap and closes. The reply holds status SUCCESS and the
		// index, title and value of row 1, sent to onPick.
		shadowOf(dialog).clickOnItem(1);
		idle();
		assertTrue(lastUrl().startsWith("javascript:WNCBNormalChoiceListPopup(\""));
		assertTrue(lastUrl().endsWith("\", onPick)"));
		assertEquals("{\"status\":\"SUCCESS\",\"selectedIdx\":1,\"selectedTitle\":\"Pear\",\"selectedVal\":\"p\"}",
				quotedReply().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void normalListCancelButtonAnswersCancel() throws Exception {
		list("NORMAL", FRUIT, "0");
		AlertDialog dialog = shownDialog();
		assertEquals("취소", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button answers CANCEL with an empty index, title and value. Its label is
		// the default unless cancelButtonTitle is sent.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("{\"status\":\"CANCEL\",\"selectedIdx\":\"\",\"selectedTitle\":\"\",\"selectedVal\":\"\"}",
				quotedReply().toString());
		assertTrue(lastUrl().endsWith(", onPick)"));

		list("NORMAL", FRUIT, "0", "cancelButtonTitle", "Close");
		assertEquals("Close", shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void emptyListFailsAndShowsNothing() throws Exception {
		assertEquals("{\"status\":\"FAIL\",\"error\":\"PopupList is empty.\"}", list("NORMAL", "[]", "0"));
		assertNull(shownDialog());
	}

	@Test
	public void singleChoiceAnswersTheChosenRowToThePressedButton() throws Exception {
		// selected 1 checks Pear when the dialog opens. A tap moves the check without closing, and
		// the positive button answers the checked row to its own callback.
		list("SINGLE", FRUIT, "1");
		AlertDialog dialog = shownDialog();
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(2);
		idle();
		assertTrue(dialog.isShowing());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(lastUrl().startsWith("javascript:WNCBSingleChoicePopup(\""));
		assertTrue(lastUrl().endsWith("\", onTake)"));
		assertEquals("{\"selectedIdx\":2,\"selectedTitle\":\"Plum\",\"selectedVal\":\"u\"}", quotedReply().toString());
	}

	@Test
	public void multiChoiceAnswersExactlyTheCheckedRows() throws Exception {
		// For MULTI, selected is a JSON array. Tapping Pear checks it and tapping Apple unchecks
		// it, so rows 1 and 2 stay checked.
		list("MULTI", FRUIT, "[0,2]");
		AlertDialog dialog = shownDialog();
		assertTrue(dialog.getListView().isItemChecked(0));
		assertFalse(dialog.getListView().isItemChecked(1));
		assertTrue(dialog.getListView().isItemChecked(2));
		shadowOf(dialog).clickOnItem(1);
		shadowOf(dialog).clickOnItem(0);
		idle();
		// The reply lists the checked rows in index order, each with its title, value and index,
		// sent to the pressed button's callback.
		press(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(lastUrl().startsWith("javascript:WNCBMultiChoicePopup(\""));
		assertTrue(lastUrl().endsWith("\", onKeep)"));
		JSONArray rows = quotedReply().getJSONArray("selectedListInfo");
		assertEquals("[{\"title\":\"Pear\",\"value\":\"p\",\"index\":1},{\"title\":\"Plum\",\"value\":\"u\",\"index\":2}]",
				rows.toString());
	}

	@Test
	public void aListOfTheSameKindOpensOnlyWhenTheLastOneClosed() throws Exception {
		for (String mode : new String[] { "NORMAL", "SINGLE", "MULTI" }) {
			String selected = mode.equals("MULTI") ? "[]" : "0";
			list(mode, FRUIT, selected);
			AlertDialog first = shownDialog();
			int shown = ShadowDialog.getShownDialogs().size();
			// A second request of the same kind while the first is open adds no dialog, and shows
			// the duplicate toast checked at the end.
			list(mode, FRUIT, selected);
			idle();
			assertEquals(mode, shown, ShadowDialog.getShownDialogs().size());
			// NORMAL closes with its cancel button, the others with Take. Either way the guard is
			// freed, and the next request opens a new dialog.
			press(first, mode.equals("NORMAL") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
			list(mode, FRUIT, selected);
			assertTrue(mode, shownDialog() != first);
			press(shownDialog(), mode.equals("NORMAL") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
		}
		assertEquals("중복 발생!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPopupShownWhenTheScreenIsRecreatedClosesAndTheNextOneOpens() throws Exception {
		String buttons = pairs("title", "cbFuncName", "Yes", "onYes");
		List<Callable<String>> calls = Arrays.asList(() -> confirm(buttons),
				() -> popup.wn2PopupRequestDatePicker(new JSONObject().put("callback", "onDate").put("dateType", "YMD")
						.put("initDate", "20240315").put("minDate", "").put("maxDate", "").put("interval", "0").toString()),
				() -> popup.wn2PopupRequestDatePicker(new JSONObject().put("callback", "onTime").put("dateType", "HM24")
						.put("initDate", "0937").put("minDate", "").put("maxDate", "").put("interval", "0").toString()));
		for (Callable<String> call : calls) {
			call.call();
			assertNotNull(shownDialog());
			// No popup is showing after the activity is recreated. showPage attaches a new WebView
			// and WNInterfacePopup to the new activity.
			controller.recreate();
			showPage();
			assertNull(shownDialog());

			// The same request must open again, so the lost popup must not leave its guard set.
			// Its positive button then sends exactly one reply.
			call.call();
			int answers = urls.size();
			press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
			assertEquals(answers + 1, urls.size());
		}
	}

	@Test
	public void aListThatFailsToOpenDoesNotBlockTheNextOfItsKind() throws Exception {
		for (String mode : new String[] { "NORMAL", "SINGLE", "MULTI" }) {
			// "first" is not an index, so the list fails to open. The next valid request of the
			// same kind must still open.
			list(mode, FRUIT, "first");
			assertNull(mode, shownDialog());
			list(mode, FRUIT, mode.equals("MULTI") ? "[1]" : "1");
			AlertDialog dialog = shownDialog();
			assertNotNull(mode, dialog);
			press(dialog, mode.equals("NORMAL") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
		}
	}
}
