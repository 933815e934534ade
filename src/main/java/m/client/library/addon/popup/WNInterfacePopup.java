/*
 * Bridges JavaScript calls from a WebView to native Android popups: toasts, confirm dialogs with
 * up to three buttons, plain, single-choice and multi-choice list dialogs, and date pickers. Entry
 * points take JSON text or plain strings, parse them, and post the dialog building to the UI
 * thread through callerObject.runOnUiThread. The ones that return a value return a JSON status at
 * once instead of waiting for the user. Button and item handlers report the outcome by building a
 * javascript: URL that names a page function and loading it into webView. Confirm and list popups
 * each keep a static busy flag that their handlers clear. Dialogs shown without fragments are
 * recorded in AlertDialogHistoryManager's list and removed again when a handler dismisses them; on
 * API 11 and up, dialogs go through AlertDialogFragment under the fragment tag "dialog".
 */
package m.client.library.addon.popup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Toast;

import m.client.android.library.core.control.AbstractInterface;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 팝업(toast, confirm, list, date picker) 관련 네이티브 인터페이스 모음.
 */
public class WNInterfacePopup extends AbstractInterface {
	String version = "version  \t\t[ 2.1.4.17 ]";
	String date = "release_date \t[ 2016.11.25 ]";
	String name = "name\t\t\t[ Addon Popup ]";

	/**
	 * callerObject and webView, used by every method below, are inherited from AbstractInterface;
	 * the activity runs UI work and the WebView receives the javascript: callbacks.
	 */
	public WNInterfacePopup(AbstractActivity callerObject, WebView webView) {
		super(callerObject, webView);
	}

	// ==================================================================
	// ==================================================================
	// ==================================================================

	/**
	 * [wn2ShowInstanceMessage]
	 * <ul>
	 * <li>화면 중앙에 MESSAGE를 출력함.</li>
	 * </ul>
	 */
	public void wnShowInstanceMessage(String message, String showtime) {
		// Any showtime other than "SHORT" or "LONG" leaves 0, which equals Toast.LENGTH_SHORT, so
		// unknown values give a short toast. The comparison trims first, so " LONG " still counts
		// as LONG. A null showtime throws before any toast is made.
		int showTime = 0;
		if (showtime.trim().equals("SHORT"))
			showTime = Toast.LENGTH_SHORT;
		else if (showtime.trim().equals("LONG"))
			showTime = Toast.LENGTH_LONG;

		// Toast.makeText must run on a thread with a Looper; the method posts nothing to the UI
		// thread itself, so it relies on the caller's thread.
		Toast.makeText(callerObject, message, showTime).show();
	}

	/**
	 * [wn2PopupInstance]
	 * <ul>
	 * <li>화면 중앙에 MESSAGE를 출력함.</li>
	 * </ul>
	 * 
	 * @param jsonString
	 */
	public void wn2PopupInstance(String jsonString) {

		try {
			// Expects a JSON object such as {'message':'Hi','showTime':'SHORT'}; both keys are
			// required, because getString throws JSONException when a key is absent.
			JSONObject jsonData = new JSONObject(jsonString);
			// 'message':'Hello, World!', 'showTime': 'LONG'

			String message = jsonData.getString("message");
			String showtime = jsonData.getString("showTime");

			// Same mapping as wnShowInstanceMessage: "SHORT" gives 0, "LONG" gives 1, and anything
			// else stays 0.
			int showTime = 0;
			if (showtime.trim().equals("SHORT"))
				showTime = Toast.LENGTH_SHORT;
			else if (showtime.trim().equals("LONG"))
				showTime = Toast.LENGTH_LONG;

			Toast.makeText(callerObject, message, showTime).show();

		} catch (JSONException e) {
			// A missing key or malformed JSON only prints the stack trace; no toast is shown and
			// the caller gets no signal, since the method returns void.
			e.printStackTrace();
		}

	}

	// ==================================================================
	// ==================================================================
	// ==================================================================
	/**
	 * Confirm 팝업의 중복 호출 여부를 체크하기 위한 플래그.
	 */
	public static boolean confirmPopupDuplicateEventCheck = false;

	/**
	 * [wn2PopupConfirm]
	 * <ul>
	 * <li>팝업 창을 출력함.
	 * 
	 * @param jsonString
	 *            title: 타이틀, message: 메시지 내용, waitUntilDone: Y이면 취소 불가,
	 *            buttons: 버튼 정보. ex) "buttons":
	 *            "[{'title':'title1', 'cbFuncName': 'cbFuncName1'},
	 *            {'title':'title2', 'cbFuncName': 'cbFuncName2'}]"
	 * @return {"status":"PROCESSING"}
	 * 
	 * */
	public String wn2PopupConfirm(final String jsonString) {
		// Logs the platform level that decides which dialog implementation is used below.
		PLog.d("NAVITE_INTERFACE", "Build.VERSION.SDK_INT:: " + Build.VERSION.SDK_INT);
		PLog.d("NAVITE_INTERFACE", "Build.VERSION.RELEASE:: " + Build.VERSION.RELEASE);

		// HONEYCOMB is API 11. Devices at or above it get the fragment-based dialog; older devices
		// get a plain AlertDialog. Both return the same {"status":"PROCESSING"} text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return wn2PopupConfirm_api11Over(jsonString);
		} else {
			return wn2PopupConfirm_api10Under(jsonString);
		}
	}

	/**
	 * 팝업 Confirm을 호출한다. - API 10 이하 호환<br>
	 * 
	 * @param jsonString
	 * @return
	 */
	public String wn2PopupConfirm_api10Under(final String jsonString) {

		// Only the immediate reply is kept here; the user's choice reaches the page later through
		// the javascript: callback, not through this return value.
		final JSONObject processingResult = new JSONObject();

		// Dialog building runs on the UI thread. Any exception thrown inside, such as a missing
		// "title" key, is logged by the catch below and never reaches the return value, so the
		// caller still sees PROCESSING.
		callerObject.runOnUiThread(new Runnable() {
			public void run() {
				try {

					JSONObject jsonParam = new JSONObject(jsonString);
					String title = jsonParam.getString("title");
					String message = jsonParam.getString("message");
					String buttons = jsonParam.getString("buttons");
					// "waitUntilDone":"Y" makes the dialog non-cancelable (back key and outside
					// touches ignored); any other value, including "N" or "", makes it cancelable.
					// The key itself is required.
					boolean cancelable = jsonParam.getString("waitUntilDone")
							.equals("Y") ? false : true; // 뒷동작 정책이 동기면
															// cancelable 불가

					PLog.d("NAVITE_INTERFACE", "buttons:: " + buttons);

					// On Android, getString also yields the JSON text of an array value, so
					// "buttons" may be given either as a real array or as a string holding one;
					// both are parsed here.
					JSONArray buttonJsonArr = new JSONArray(buttons);
					int buttonCnt = buttonJsonArr.length();

					// An empty button array skips the whole block, so no dialog is shown while the
					// method still reports PROCESSING.
					if (buttonJsonArr != null && buttonCnt > 0) {

						AlertDialog.Builder alert = new AlertDialog.Builder(
								callerObject);

						// An empty title or the literal "__DEFAULT__" shows the dialog without a
						// title bar.
						if (!TextUtils.isEmpty(title)
								&& !"__DEFAULT__".equals(title)) {
							alert.setTitle(title);
						}

						if (!TextUtils.isEmpty(message)) {
							alert.setMessage(message);
						}

						// The cases fall through on purpose: three buttons run case 3, then 2,
						// then 1. The third array entry becomes the negative button, the second
						// the neutral button and the first the positive button, and each reports
						// its array index (2, 1, 0) to the page.
						switch (buttonCnt) {
						case 3:
							final JSONObject jsonObj3 = (JSONObject) buttonJsonArr
									.get(2);

							String strBtn3 = jsonObj3.getString("title");

							// An empty or "__DEFAULT__" button title is replaced by the app string
							// resource "mp_ok".
							if (TextUtils.isEmpty(strBtn3)
									|| "__DEFAULT__".equals(strBtn3)) {
								strBtn3 = CommonLibUtil.getResourceString(
										callerObject, "mp_ok");
							}

							alert.setNegativeButton(strBtn3,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) // 버튼 세번째 클릭 시 이벤트
										{
											// Each button handler runs the same clean-up: clear
											// the confirm flag, dismiss, and drop the dialog from
											// the history list. The contains check turns the
											// remove into a no-op when the dialog was never
											// recorded.
											confirmPopupDuplicateEventCheck = false;
											dialog.dismiss();
											if (AlertDialogHistoryManager
													.getListDialog()
													.contains(dialog)) {
												AlertDialogHistoryManager
														.getListDialog().remove(
																dialog);
											}

											// For cbFuncName "onOk" the page runs
											// javascript:eval(onOk)(2); — the name is inserted
											// unquoted, evaluated to a function and called with
											// the button index. The JSON lookup happens here, at
											// click time, so a missing "cbFuncName" is only logged
											// then.
											callerObject
													.runOnUiThread(new Runnable() {
														public void run() // just UI codes here
														{
															try {
																webView.loadUrl("javascript:eval("
																		+ jsonObj3
																				.getString("cbFuncName")
																		+ ")("
																		+ 2
																		+ ");");
															} catch (Exception e) {
																PLog.printTrace(e);
															}
														}
													});

										}
									});
						// Reached directly for two buttons or by fall-through from case 3; the
						// second entry becomes the neutral button and reports index 1.
						case 2:
							final JSONObject jsonObj2 = (JSONObject) buttonJsonArr
									.get(1);

							String strBtn2 = jsonObj2.getString("title");

							if (TextUtils.isEmpty(strBtn2)
									|| "__DEFAULT__".equals(strBtn2)) {
								strBtn2 = CommonLibUtil.getResourceString(
										callerObject, "mp_ok");
							}

							alert.setNeutralButton(strBtn2,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) // 버튼 두번째 클릭 시 이벤트
										{
											confirmPopupDuplicateEventCheck = false;
											dialog.dismiss();
											if (AlertDialogHistoryManager
													.getListDialog()
													.contains(dialog)) {
												AlertDialogHistoryManager
														.getListDialog().remove(
																dialog);
											}

											callerObject
													.runOnUiThread(new Runnable() {
														public void run() // just UI codes here
														{
															try {
																webView.loadUrl("javascript:eval("
																		+ jsonObj2
																				.getString("cbFuncName")
																		+ ")("
																		+ 1
																		+ ");");
															} catch (Exception e) {
																PLog.printTrace(e);
															}
														}
													});

										}
									});
						// Reached for one button or by fall-through; the first entry is always the
						// positive button and reports index 0.
						case 1:
							final JSONObject jsonObj1 = (JSONObject) buttonJsonArr
									.get(0);

							String strBtn1 = jsonObj1.getString("title");

							if (TextUtils.isEmpty(strBtn1)
									|| "__DEFAULT__".equals(strBtn1)) {
								strBtn1 = CommonLibUtil.getResourceString(
										callerObject, "mp_ok");
							}

							alert.setPositiveButton(strBtn1,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) // 확인버튼 클릭 시 이벤트
										{
											confirmPopupDuplicateEventCheck = false;
											dialog.dismiss();
											if (AlertDialogHistoryManager
													.getListDialog()
													.contains(dialog)) {
												AlertDialogHistoryManager
														.getListDialog().remove(
																dialog);
											}

											callerObject
													.runOnUiThread(new Runnable() {
														public void run() // just UI codes here
														{
															try {
																webView.loadUrl("javascript:eval("
																		+ jsonObj1
																				.getString("cbFuncName")
																		+ ")("
																		+ 0
																		+ ");");
															} catch (Exception e) {
																PLog.printTrace(e);
															}
														}
													});
										}
									});

							// The only break in the chain, placed after the positive button so
							// that every case from 3 down ends here.
							break;

						// Four or more buttons land here, so the dialog still appears with title
						// and message but no buttons.
						default:
							break;
						}

						// 팝업이 취소된 경우 중복 체크를 해제하고 dialog 이력에서 제거
						alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								confirmPopupDuplicateEventCheck = false;
								dialog.dismiss();
								if (AlertDialogHistoryManager.getListDialog()
										.contains(dialog)) {
									AlertDialogHistoryManager.getListDialog()
											.remove(dialog);
								}
							}
						});

						// Applies the waitUntilDone rule computed above to back-key and
						// outside-touch dismissal.
						alert.setCancelable(cancelable);
						// The shared listener clears the confirm flag and drops the dialog from
						// history when the dialog is cancelled.
						alert.setOnCancelListener(mCancleListener);

						// hideKeybord runs before show. alert.show() returns the AlertDialog it
						// created, and that instance is stored so the button and cancel handlers
						// can find and remove it.
						hideKeybord();
						AlertDialogHistoryManager.getListDialog().add(
								alert.show());

					}

				} catch (Exception e) {
					PLog.printTrace(e);
				}
			}
		});

		// Set on the calling thread after the UI task is posted; the button and cancel handlers
		// reset it to false.
		confirmPopupDuplicateEventCheck = true;

		try {
			// Put never fails for a non-null string value, so the reply is always
			// {"status":"PROCESSING"}.
			processingResult.put("status", "PROCESSING");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return processingResult.toString();
	}

	/**
	 * 팝업 Confirm을 호출한다. - Android 3.0(API 11) 이상부터 사용 가능<br>
	 * 
	 * @param jsonString
	 * @return
	 */
	public String wn2PopupConfirm_api11Over(final String jsonString) {

		// Same contract as the API 10 variant: immediate PROCESSING reply, result delivered later
		// by callback.
		final JSONObject processingResult = new JSONObject();

		callerObject.runOnUiThread(new Runnable() {
			// The annotation silences lint warnings about API 11 calls such as getFragmentManager,
			// which run only after the SDK check in wn2PopupConfirm.
			@SuppressLint("NewApi")
			public void run() {
				try {

					// Keys and defaults are identical to the API 10 path: title, message, buttons
					// and waitUntilDone are required.
					final JSONObject jsonParam = new JSONObject(jsonString);
					String title = jsonParam.getString("title");
					String message = jsonParam.getString("message");
					String buttons = jsonParam.getString("buttons");
					boolean cancelable = jsonParam.getString("waitUntilDone")
							.equals("Y") ? false : true; // 뒷동작 정책이 동기면
															// cancelable 불가

					PLog.d("NAVITE_INTERFACE", "buttons:: " + buttons);

					JSONArray buttonJsonArr = new JSONArray(buttons);
					int buttonCnt = buttonJsonArr.length();

					if (buttonJsonArr != null && buttonCnt > 0) {

						// Uses the fragment builder instead of AlertDialog.Builder; it takes the
						// same setters, so the button layout below mirrors the API 10 path.
						AlertDialogFragment.Builder alert = new AlertDialogFragment.Builder(
								callerObject);

						if (!TextUtils.isEmpty(title)
								&& !"__DEFAULT__".equals(title)) {
							alert.setTitle(title);
						}

						if (!TextUtils.isEmpty(message)) {
							alert.setMessage(message);
						}

						// Same fall-through as before: third entry to the negative button with
						// index 2, second to neutral with 1, first to positive with 0.
						switch (buttonCnt) {
						case 3:
							final JSONObject jsonObj3 = (JSONObject) buttonJsonArr
									.get(2);

							String strBtn3 = jsonObj3.getString("title");

							if (TextUtils.isEmpty(strBtn3)
									|| "__DEFAULT__".equals(strBtn3)) {
								strBtn3 = CommonLibUtil.getResourceString(
										callerObject, "mp_ok");
							}

							alert.setNegativeButton(strBtn3,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) // 버튼 세번째 클릭 시 이벤트
										{
											confirmPopupDuplicateEventCheck = false;
											dialog.dismiss();
											if (AlertDialogHistoryManager
													.getListDialog()
													.contains(dialog)) {
												AlertDialogHistoryManager
														.getListDialog().remove(
																dialog);
											}

											callerObject
													.runOnUiThread(new Runnable() {
														public void run() // just UI codes here
														{
															try {
																// Same callback form as the API 10 path, e.g.
																// javascript:eval(onCancel)(2); for the third
																// button.
																webView.loadUrl("javascript:eval("
																		+ jsonObj3
																				.getString("cbFuncName")
																		+ ")("
																		+ 2
																		+ ");");
															} catch (Exception e) {
																PLog.printTrace(e);
															}
														}
													});

										}
									});
						case 2:
							final JSONObject jsonObj2 = (JSONObject) buttonJsonArr
									.get(1);

							String strBtn2 = jsonObj2.getString("title");

							if (TextUtils.isEmpty(strBtn2)
									|| "__DEFAULT__".equals(strBtn2)) {
								strBtn2 = CommonLibUtil.getResourceString(
										callerObject, "mp_ok");
							}

							alert.setNeutralButton(strBtn2,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) // 버튼 두번째 클릭 시 이벤트
										{
											confirmPopupDuplicateEventCheck = false;
											dialog.dismiss();
											if (AlertDialogHistoryManager
													.getListDialog()
													.contains(dialog)) {
												AlertDialogHistoryManager
														.getListDialog().remove(
																dialog);
											}

											callerObject
													.runOnUiThread(new Runnable() {
														public void run() // just UI codes here
														{
															try {
																webView.loadUrl("javascript:eval("
																		+ jsonObj2
																				.getString("cbFuncName")
																		+ ")("
																		+ 1
																		+ ");");
															} catch (Exception e) {
																PLog.printTrace(e);
															}
														}
													});

										}
									});
						case 1:
							final JSONObject jsonObj1 = (JSONObject) buttonJsonArr
									.get(0);

							String strBtn1 = jsonObj1.getString("title");

							if (TextUtils.isEmpty(strBtn1)
									|| "__DEFAULT__".equals(strBtn1)) {
								strBtn1 = CommonLibUtil.getResourceString(
										callerObject, "mp_ok");
							}

							alert.setPositiveButton(strBtn1,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) // 확인버튼 클릭 시 이벤트
										{
											confirmPopupDuplicateEventCheck = false;
											dialog.dismiss();
											if (AlertDialogHistoryManager
													.getListDialog()
													.contains(dialog)) {
												AlertDialogHistoryManager
														.getListDialog().remove(
																dialog);
											}

											callerObject
													.runOnUiThread(new Runnable() {
														public void run() // just UI codes here
														{
															try {
																webView.loadUrl("javascript:eval("
																		+ jsonObj1
																				.getString("cbFuncName")
																		+ ")("
																		+ 0
																		+ ");");
															} catch (Exception e) {
																PLog.printTrace(e);
															}
														}
													});
										}
									});

							break;

						default:
							break;
						}

						// 팝업이 취소된 경우 중복 체크를 해제하고 dialog 이력에서 제거
						alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								confirmPopupDuplicateEventCheck = false;
								dialog.dismiss();
								if (AlertDialogHistoryManager.getListDialog()
										.contains(dialog)) {
									AlertDialogHistoryManager.getListDialog()
											.remove(dialog);
								}
							}
						});

						alert.setCancelable(cancelable);
						alert.setOnCancelListener(mCancleListener);

						hideKeybord();
						// Before showing, any fragment already tagged "dialog" is removed in the
						// same transaction, so a new popup replaces a previous one instead of
						// stacking on top of it.
						FragmentManager fm = callerObject.getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						Fragment prevDialog = fm.findFragmentByTag("dialog");
						if (prevDialog != null) {
							ft.remove(prevDialog);
						}
						// Adding the transaction to the back stack with no name lets the back key
						// pop the dialog fragment like other fragment transactions.
						ft.addToBackStack(null);

						// Handing over the transaction and tag to the builder leaves the commit to
						// its show call. This dialog is not added to the history list; the
						// handlers' contains checks cover that.
						alert.show(ft, "dialog");
					}

				} catch (Exception e) {
					PLog.printTrace(e);
				}
			}
		});

		// Marks a confirm popup as open; cleared by whichever button or cancel listener fires.
		confirmPopupDuplicateEventCheck = true;

		try {
			processingResult.put("status", "PROCESSING");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The same PROCESSING reply as the API 10 variant, returned before the user acts.
		return processingResult.toString();
	}

	/**
	 * Shared cancel listener installed on every popup in this class. It resets only
	 * confirmPopupDuplicateEventCheck, dismisses the dialog and removes it from the history list
	 * if present.
	 */
	private DialogInterface.OnCancelListener mCancleListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			confirmPopupDuplicateEventCheck = false;
			dialog.dismiss();
			if (AlertDialogHistoryManager.getListDialog().contains(dialog)) {
				AlertDialogHistoryManager.getListDialog().remove(dialog);
			}
		}
	};

	// ==================================================================
	// ==================================================================
	// ==================================================================

	public synchronized String wn2PopupList(String jsonString) {

		// Starts as PROCESSING and is replaced by FAIL plus an error message when any step before
		// the dispatch throws.
		final JSONObject processingResult = new JSONObject();

		try {
			// "mode", "title", "list" and "cancelable" are required; a missing key throws
			// JSONException, whose message becomes the reply's "error".
			JSONObject jsonData = new JSONObject(jsonString);
			String mode = jsonData.getString("mode"); // 처리 모드 NORMAL(list형 단순
														// 팝업창) | SINGLE(단일선택 list
														// 팝업창) | MULTI(다중선택 list
														// 팝업창)
			String title = jsonData.getString("title"); // 팝업창 타이틀
			String list = jsonData.getString("list"); // 리스트 정보. [{"title":"a",
														// "value":"a"},{"title":"b",
														// "value":"b"}]
			String cancelable = jsonData.getString("cancelable"); // 팝업창 사용자에 의한
																	// 취소 가능여부
																	// (Y/N)

			String callback;
			String buttons;
			String selected;

			// Written before validation, so the empty-list and unknown-mode exceptions below
			// overwrite it with FAIL.
			processingResult.put("status", "PROCESSING");

			// An empty string or exactly "[]" fails at once: the reply is
			// {"status":"FAIL","error":"PopupList is empty."}. A list with whitespace such as "[
			// ]" passes this check and is judged later by the popup method.
			if (TextUtils.isEmpty(list) || "[]".equals(list)) {
				throw new Exception("PopupList is empty.");
			}

			// Mode comparison is exact and case-sensitive, so "normal" or "NORMAL " ends in the
			// unknown-mode failure.
			if (mode.equals("NORMAL")) {
				callback = jsonData.getString("callback"); // 사용자 선택 후 callback
															// 함수
				selected = jsonData.getString("selected"); // 기본 선택인덱스. 0부터 시작
															// 시작 한다.
				String cancelStr = "";
				// "cancelButtonTitle" is optional for NORMAL; when absent the empty string makes
				// the popup use the "mp_cancel" resource text.
				if (jsonData.has("cancelButtonTitle")) {
					 cancelStr = jsonData.getString("cancelButtonTitle");
				}
				wnNormalListPopup(title, list, callback, cancelable, selected, cancelStr);
			} else if (mode.equals("SINGLE")) {
				// SINGLE needs "buttons" and a numeric "selected" index; MULTI below needs
				// "buttons" and a JSON array of indexes in "selected".
				buttons = jsonData.getString("buttons"); // 버튼 정보
				selected = jsonData.getString("selected"); // 기본 선택 인덱스. 0부터 시작
															// 한다.
				wnSingleChoiceListPopup(title, list, buttons, cancelable,
						selected);
			} else if (mode.equals("MULTI")) {
				buttons = jsonData.getString("buttons"); // 버튼 정보
				selected = jsonData.getString("selected"); // 기본 선택 인덱스 목록
				wnMultiChoiceListPopup(title, list, buttons, cancelable,
						selected);
			} else {
				// Any other mode value yields {"status":"FAIL","error":"PopupList mode is
				// unknown."}.
				throw new Exception("PopupList mode is unknown.");
			}

		} catch (Exception e) {
			// Errors raised later inside the posted UI tasks are not caught here; only parse and
			// dispatch errors produce FAIL.
			e.printStackTrace();
			try {
				processingResult.put("status", "FAIL");
				processingResult.put("error", e.getMessage());
			} catch (Exception et) {
				et.printStackTrace();
			}
			return processingResult.toString();
		}

		// A successful dispatch returns {"status":"PROCESSING"}; the chosen item arrives later
		// through the page callback.
		return processingResult.toString();
	}

	// ==================================================================
	// ==================================================================
	// ==================================================================

	/**
	 * 일반 리스트 팝업의 중복 호출 여부를 체크하기 위한 플래그.
	 */
	public static boolean normalListPopupDuplicateEventCheck = false;

	/**
	 * [wnNormalListPopup]
	 * <ul>
	 * <li>팝업 창을 출력함.
	 * 
	 * @param title
	 *            타이틀
	 * @param listInfo
	 *            리스트 정보ex) "listInfo": "[{'title':'title1', 'value':'value1'},
	 *            {'title':'title2', 'value':'value2'}]"
	 * @param callBackFuncName
	 *            선택시 호출할 callback function
	 * 
	 * */
	public synchronized void wnNormalListPopup(String title, String listInfo,
			String callBackFuncName) {
		// Short form: not cancelable ("N"), item 0 preselected, default cancel-button text.
		wnNormalListPopup(title, listInfo, callBackFuncName, "N", "0", "");
	}

	/**
	 * [wnNormalListPopup]
	 * <ul>
	 * <li>팝업 창을 출력함.
	 * 
	 * @param title
	 *            타이틀
	 * @param listInfo
	 *            리스트 정보ex) "listInfo": "[{'title':'title1', 'value':'value1'},
	 *            {'title':'title2', 'value':'value2'}]"
	 * @param callBackFuncName
	 *            선택시 호출할 callback function
	 * @param _cancel
	 *            취소 가능 여부. Y | N
	 * @param selected
	 *            기본 선택인덱스
	 * @param cancelStr
	 *            취소 버튼 문구. 비어 있으면 기본 문구 사용
	 * 
	 * */
	@SuppressLint("NewApi")
	public synchronized void wnNormalListPopup(final String title,
			final String listInfo, final String callBackFuncName,
			final String _cancel, final String selected, final String cancelStr) {

		// While a normal list popup is open, further requests return silently without queueing.
		if (normalListPopupDuplicateEventCheck)
			return;

		// Set before the task runs, so a task that fails can clear it.
		normalListPopupDuplicateEventCheck = true;
		// The flag is already true when the task is posted; the task's catch block clears it so a
		// bad list or index does not block later requests.
		callerObject.runOnUiThread(new Runnable() {
			public void run() {
				CharSequence[] choice = null;
				try {
					// Each entry must be an object with a "title"; a non-object entry fails the
					// cast and a missing title throws, both ending in the catch below.
					JSONArray listJsonArr = new JSONArray(listInfo);
					int listCnt = listJsonArr.length();

					if (listJsonArr != null && listCnt > 0) {
						choice = new CharSequence[listJsonArr.length()];

						for (int i = 0; i < listCnt; i++)
							choice[i] = ((JSONObject) listJsonArr.get(i))
									.getString("title");

						// The two private builders are members of this anonymous Runnable, so they
						// run on the UI thread as part of run().
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							wnNormalListPopup_api11Over(title, callBackFuncName,
									_cancel, selected, choice, listJsonArr, cancelStr);
						} else {
							wnNormalListPopup_api10Under(title, callBackFuncName,
									_cancel, selected, choice, listJsonArr, cancelStr);
						}
					}

				} catch (Exception e) {
					// Logs the failure and releases the busy flag; no callback is sent to the page
					// in this case.
					PLog.printTrace(e);
					normalListPopupDuplicateEventCheck = false;
				}
			}

			/**
			 * 일반 리스트 팝업을 호출한다. - API 10 이하 호환<br>
			 * 
			 * @param title
			 * @param callBackFuncName
			 * @param _cancel
			 * @param selected
			 * @param choice
			 * @param listJsonArr
			 * @param cancelStr
			 */
			private void wnNormalListPopup_api10Under(final String title,
					final String callBackFuncName, final String _cancel,
					final String selected, CharSequence[] choice,
					final JSONArray listJsonArr, final String cancelStr) {

				// Builds the list dialog with the pre-API 11 AlertDialog; the API 11 builder below
				// has the same steps but shows through a fragment transaction.
				AlertDialog.Builder alert = new AlertDialog.Builder(
						callerObject);

				if (!TextUtils.isEmpty(title)
						&& !"__DEFAULT__".equals(title)) {
					alert.setTitle(title);
				}

				// selected must be a decimal integer; "1" preselects the second item, while "x"
				// throws NumberFormatException, which run() catches and the busy flag is cleared.
				alert.setSingleChoiceItems(choice,
						Integer.parseInt(selected),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Tapping an item both selects and closes: the flag is cleared and
								// the dialog dismissed before the result is reported, with no
								// confirm button.
								normalListPopupDuplicateEventCheck = false;
								dialog.dismiss();
								if (AlertDialogHistoryManager.getListDialog()
										.contains(dialog)) {
									AlertDialogHistoryManager.getListDialog()
											.remove(dialog);
								}

								try {
									final StringBuffer sb = new StringBuffer();

									// which is the tapped row's position, which matches the index
									// into listJsonArr because the choice array was built in the
									// same order.
									String title = ((JSONObject) listJsonArr
											.get(which)).getString("title");
									String value = ((JSONObject) listJsonArr
											.get(which)).getString("value");

									JSONObject jsonObj = new JSONObject();
									jsonObj.put("status", "SUCCESS"); // 작업상태
									jsonObj.put("selectedIdx", which); // 선택인덱스
									jsonObj.put("selectedTitle", title); // 선택 title
									jsonObj.put("selectedVal", value); // 선택 value

									// For item {"title":"b","value":"B"} at index 1 and callback
									// "onPick" this produces
									// javascript:WNCBNormalChoiceListPopup("{\"status\":\"SUCCESS\",\"selectedIdx\":1,...}",
									// onPick). The JSON is passed as a quoted string and the
									// callback unquoted, as a function reference.
									sb.append("javascript:WNCBNormalChoiceListPopup(");
									sb.append(JSONObject
											.quote(jsonObj.toString()));
									sb.append(", ");
									sb.append(callBackFuncName);
									sb.append(")");

									callerObject.runOnUiThread(new Runnable() {
										public void run() // just UI codes here
										{
											// Already on the UI thread here; the posted task still
											// runs loadUrl on it, which WebView requires.
											webView.loadUrl(sb.toString());
										}
									});

								} catch (Exception e) {
									PLog.printTrace(e);
								}
							}
						});

				// Uses the "mp_cancel" resource text unless the caller supplied cancelButtonTitle.
				String cancelBtn = CommonLibUtil.getResourceString(
						callerObject, "mp_cancel");
				if (!TextUtils.isEmpty(cancelStr)) {
					cancelBtn = cancelStr;
				}
				
				alert.setNegativeButton(cancelBtn,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// The cancel button releases the busy flag and reports a CANCEL
								// payload; an AlertDialog button closes its dialog itself, so no
								// dismiss call is made here.
								normalListPopupDuplicateEventCheck = false;

								// 이건 callBackFuncName이 2번째 파라미터다~~~

								try {
									final StringBuffer sb = new StringBuffer();

									JSONObject jsonObj = new JSONObject();
									// On cancel every selection field is the empty string, e.g.
									// {"status":"CANCEL","selectedIdx":"","selectedTitle":"","selectedVal":""},
									// sent through the same page function as a selection.
									jsonObj.put("status", "CANCEL"); // 작업상태(사용자
																		// 취소 시 "CANCEL")
									jsonObj.put("selectedIdx", ""); // 선택인덱스
									jsonObj.put("selectedTitle", ""); // 선택
																		// title
									jsonObj.put("selectedVal", ""); // 선택 value

									sb.append("javascript:WNCBNormalChoiceListPopup(");
									sb.append(JSONObject
											.quote(jsonObj.toString()));
									sb.append(", ");
									sb.append(callBackFuncName);
									sb.append(")");

									callerObject.runOnUiThread(new Runnable() {
										public void run() // just UI codes here
										{
											webView.loadUrl(sb.toString());
										}
									});

								} catch (Exception e) {
									PLog.printTrace(e);
								}
							}
						});

				// true => 다른영역 클릭시 팝업 닫힘(2), 뒤로가기 버튼으로 팝업 닫힘(1)
				boolean cancel = !_cancel.equalsIgnoreCase("N");
				// 취소 허용 막음
				alert.setCancelable(false);
				// With cancel disabled, back and outside touches do nothing, so the only ways out
				// are an item tap or the cancel button.
				alert.setOnCancelListener(mCancleListener);

				hideKeybord();
				// The shown AlertDialog is recorded so the item handler can remove it from history
				// on dismissal.
				AlertDialogHistoryManager.getListDialog().add(alert.show());
			}

			/**
			 * 일반 리스트 팝업을 호출한다. - Android 3.0(API 11) 이상부터 사용 가능<br>
			 * 
			 * @param title
			 * @param callBackFuncName
			 * @param _cancel
			 * @param selected
			 * @param choice
			 * @param listJsonArr
			 * @param cancelStr
			 */
			private void wnNormalListPopup_api11Over(final String title,
					final String callBackFuncName, final String _cancel,
					final String selected, CharSequence[] choice,
					final JSONArray listJsonArr, final String cancelStr) {

				// Fragment-based twin of the builder above, used on API 11 and up.
				AlertDialogFragment.Builder alert = new AlertDialogFragment.Builder(callerObject);

				if (!TextUtils.isEmpty(title)
						&& !"__DEFAULT__".equals(title)) {
					alert.setTitle(title);
				}

				// Same integer parse of selected as the API 10 path; a bad value is caught by
				// run().
				alert.setSingleChoiceItems(choice, Integer.parseInt(selected),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								normalListPopupDuplicateEventCheck = false;
								dialog.dismiss();
								if (AlertDialogHistoryManager.getListDialog()
										.contains(dialog)) {
									AlertDialogHistoryManager.getListDialog()
											.remove(dialog);
								}

								try {
									final StringBuffer sb = new StringBuffer();

									String title = ((JSONObject) listJsonArr
											.get(which)).getString("title");
									String value = ((JSONObject) listJsonArr
											.get(which)).getString("value");

									JSONObject jsonObj = new JSONObject();
									jsonObj.put("status", "SUCCESS"); // 작업상태
									jsonObj.put("selectedIdx", which); // 선택인덱스
									jsonObj.put("selectedTitle", title); // 선택 title
									jsonObj.put("selectedVal", value); // 선택 value

									// Same result string as the API 10 path: the quoted JSON
									// followed by the unquoted callback name.
									sb.append("javascript:WNCBNormalChoiceListPopup(");
									sb.append(JSONObject
											.quote(jsonObj.toString()));
									sb.append(", ");
									sb.append(callBackFuncName);
									sb.append(")");

									callerObject.runOnUiThread(new Runnable() {
										public void run() // just UI codes here
										{
											webView.loadUrl(sb.toString());
										}
									});

								} catch (Exception e) {
									PLog.printTrace(e);
								}
							}
						});

				String cancelBtn = CommonLibUtil.getResourceString(
						callerObject, "mp_cancel");
				if (!TextUtils.isEmpty(cancelStr)) {
					cancelBtn = cancelStr;
				}
				
				// Cancel button text and CANCEL payload match the API 10 path.
				alert.setNegativeButton(cancelBtn,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								normalListPopupDuplicateEventCheck = false;

								// 이건 callBackFuncName이 2번째 파라미터다~~~

								try {
									final StringBuffer sb = new StringBuffer();

									JSONObject jsonObj = new JSONObject();
									jsonObj.put("status", "CANCEL"); // 작업상태(사용자
																		// 취소 시 "CANCEL")
									jsonObj.put("selectedIdx", ""); // 선택인덱스
									jsonObj.put("selectedTitle", ""); // 선택
																		// title
									jsonObj.put("selectedVal", ""); // 선택 value

									sb.append("javascript:WNCBNormalChoiceListPopup(");
									sb.append(JSONObject
											.quote(jsonObj.toString()));
									sb.append(", ");
									sb.append(callBackFuncName);
									sb.append(")");

									callerObject.runOnUiThread(new Runnable() {
										public void run() // just UI codes here
										{
											webView.loadUrl(sb.toString());
										}
									});

								} catch (Exception e) {
									PLog.printTrace(e);
								}

							}
						});

				// true => 다른영역 클릭시 팝업 닫힘(2), 뒤로가기 버튼으로 팝업 닫힘(1)
				boolean cancel = !_cancel.equalsIgnoreCase("N");
				// As on the API 10 path, the dialog closes only through an item tap or the cancel
				// button.
				alert.setCancelable(false); // 취소 허용 막음
				alert.setOnCancelListener(mCancleListener);

				hideKeybord();

                // Replaces any fragment already tagged "dialog", so this list popup supersedes an
                // open confirm or list dialog shown through a fragment.
                FragmentManager fm = callerObject.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prevDialog = fm.findFragmentByTag("dialog");
                if (prevDialog != null) {
                    ft.remove(prevDialog);
                }

                ft.addToBackStack(null);

                // Shown through the fragment transaction; not recorded in the history list.
                alert.show(ft, "dialog");
			}
		});
	}

	// ==================================================================
	// ==================================================================
	// ==================================================================

	/**
	 * 단일선택 리스트 팝업의 중복 호출 여부를 체크하기 위한 플래그.
	 */
	public static boolean singleChoiceListPopupDuplicateEventCheck = false;

	/**
	 * [wnSingleChoiceListPopup]
	 * <ul>
	 * <li>팝업 창을 출력함.
	 * 
	 * @param title
	 *            타이틀
	 * @param listInfo
	 *            리스트 정보ex) "listInfo": "[{'title':'title1', 'value':'value1'}, {'title':'title2', 'value':'value2'}]"
	 * @param buttonInfo
	 *            포지티브(1, 최대3개) 버튼 정보ex) "buttonInfo": "[{'title':'title1', 'cbFuncName':'title1'}, 
	 *            {'title':'title2',  'cbFuncName':'title2'}, 
	 *            {'title':'title3',  'cbFuncName':'title3'}]"
	 * @param selected
	 *            기본 선택인덱스. 0부터 시작한다.
	 */
	public synchronized void wnSingleChoiceListPopup(String title,
			String listInfo, String buttonInfo, String selected) {
		// Short form with cancel "N"; the preselected index is still required.
		wnSingleChoiceListPopup(title, listInfo, buttonInfo, "N", selected);
	}

	/**
	 * [wnSingleChoiceListPopup]
	 * <ul>
	 * <li>팝업 창을 출력함.
	 * 
	 * @param title
	 *            타이틀
	 * @param listInfo
	 *            리스트 정보ex) "listInfo": "[{'title':'title1', 'value':'value1'},
	 *            {'title':'title2', 'value':'value2'}]"
	 * @param buttonInfo
	 *            버튼 정보ex) "buttonInfo": "[{'title':'title1', 'cbFuncName':'title1'}, 
	 *            {'title':'title2',  'cbFuncName':'title2'}]"
	 * @param _cancel
	 *            취소 가능 여부. Y | N
	 * @param selected
	 *            기본 선택인덱스. 0부터 시작한다.
	 * 
	 * */
	@SuppressLint("NewApi")
	public synchronized void wnSingleChoiceListPopup(final String title,
			final String listInfo, final String buttonInfo,
			final String _cancel, final String selected) {

		// Logs every argument before the busy check, so rejected duplicate requests are logged
		// too.
		Log.d("NAVITE_INTERFACE", "title: " + title);
		Log.d("NAVITE_INTERFACE", "listInfo: " + listInfo);
		Log.d("NAVITE_INTERFACE", "buttonInfo: " + buttonInfo);
		Log.d("NAVITE_INTERFACE", "_cancel: " + _cancel);
		Log.d("NAVITE_INTERFACE", "selected: " + selected);

		// Unlike the normal and multi list popups, a duplicate request here is reported to the
		// user with a short toast before returning.
		if (singleChoiceListPopupDuplicateEventCheck) {
			Toast.makeText(callerObject, "중복 발생!!", Toast.LENGTH_SHORT).show();
			return;
		}

		// Set before the task runs, so a task that fails can clear it.
		singleChoiceListPopupDuplicateEventCheck = true;
		// The flag was set just before posting; the catch below clears it if parsing or dialog
		// building fails.
		callerObject.runOnUiThread(new Runnable() {
			public void run() {
				CharSequence[] choice = null;
				try {
					// Each list entry must be an object with "title"; only titles go into the
					// dialog, and the full array is kept for value lookup when a button is
					// pressed.
					JSONArray listJsonArr = new JSONArray(listInfo);
					int listCnt = listJsonArr.length();

					if (listJsonArr != null && listCnt > 0) {
						choice = new CharSequence[listJsonArr.length()];

						for (int i = 0; i < listCnt; i++) {
							choice[i] = ((JSONObject) listJsonArr.get(i))
									.getString("title");
						}
						
						// HONEYCOMB (API 11) picks the fragment builder; older platforms use
						// AlertDialog directly.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							wnSingleChoiceListPopup_api11Over(title, buttonInfo,
									_cancel, selected, choice, listJsonArr);	
						} else {
							wnSingleChoiceListPopup_api10Under(title, buttonInfo,
									_cancel, selected, choice, listJsonArr);
						}
					}

				} catch (Exception e) {
					PLog.printTrace(e);
					singleChoiceListPopupDuplicateEventCheck = false;
				}
			}

			/**
			 * 싱글리스트 팝업 - API 10 이하 호환<br>
			 * 
			 * @param title
			 * @param buttonInfo
			 * @param _cancel
			 * @param selected
			 * @param choice
			 * @param listJsonArr
			 * @throws JSONException
			 */
			private void wnSingleChoiceListPopup_api10Under(final String title,
					final String buttonInfo, final String _cancel,
					final String selected, CharSequence[] choice,
					final JSONArray listJsonArr) throws JSONException {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						callerObject);

				if (!TextUtils.isEmpty(title)
						&& !"__DEFAULT__".equals(title)) {
					alert.setTitle(title);
				}

				// The item listener is empty, so tapping a row only moves the check mark; the
				// choice is read from the ListView when a button is pressed.
				alert.setSingleChoiceItems(choice,
						Integer.parseInt(selected),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// which : 리스트에서 선택한 position 값. 예를 들어,
								// 리스트의 3번째 항목의 position 값은 2이다.
							}
						});

				// Buttons are parsed only here, after the list, so a malformed buttonInfo throws
				// JSONException out to run(), which clears the busy flag.
				final JSONArray buttonJsonArr = new JSONArray(buttonInfo);
				int buttonCnt = buttonJsonArr.length();

				if (buttonJsonArr != null && buttonCnt > 0) {
					// Same fall-through as the confirm popup: third entry to negative (index 2),
					// second to neutral (1), first to positive (0). Four or more entries show a
					// dialog with no buttons.
					switch (buttonCnt) {
					case 3:
						final JSONObject jsonObj3 = (JSONObject) buttonJsonArr
								.get(2);
						// On this path button titles are used exactly as given.
						alert.setNegativeButton(jsonObj3.getString("title"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 세번째 클릭 시 이벤트
									{
										singleChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										// The checked row is read at click time;
										// getCheckedItemPosition gives ListView.INVALID_POSITION
										// (-1) when no row is checked.
										ListView lw = ((AlertDialog) dialog)
												.getListView();
										int selectedListPos = lw
												.getCheckedItemPosition(); // 선택된 리스트 인덱스
										// Passes the row and button indexes;
										// popupSingleChoiceButtonProcess returns without a
										// callback when the row index is negative.
										popupSingleChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 2);
									}
								});
					case 2:
						final JSONObject jsonObj2 = (JSONObject) buttonJsonArr
								.get(1);
						alert.setNeutralButton(jsonObj2.getString("title"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 두번째 클릭 시 이벤트
									{
										singleChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										ListView lw = ((AlertDialog) dialog)
												.getListView();
										int selectedListPos = lw
												.getCheckedItemPosition(); // 선택된 리스트 인덱스
										popupSingleChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 1);
									}
								});
					case 1:
						final JSONObject jsonObj1 = (JSONObject) buttonJsonArr
								.get(0);
						alert.setPositiveButton(jsonObj1.getString("title"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 첫번째 클릭 시 이벤트
									{
										singleChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										ListView lw = ((AlertDialog) dialog)
												.getListView();
										int selectedListPos = lw
												.getCheckedItemPosition(); // 선택된 리스트 인덱스
										popupSingleChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 0);
									}
								});
						break;
					default:
						break;
					}
				}

				// true => 다른영역 클릭시 팝업 닫힘(2), 뒤로가기 버튼으로 팝업 닫힘(1)
				boolean cancel = !_cancel.equalsIgnoreCase("N");
				// 취소 허용 막음
				alert.setCancelable(false);
				// Back and outside touches are ignored, so the dialog closes only through one of
				// its buttons.
				alert.setOnCancelListener(mCancleListener);

				hideKeybord();
				// The AlertDialog returned by show is recorded; the button handlers remove it
				// again.
				AlertDialogHistoryManager.getListDialog().add(alert.show());
			}

			/**
			 * 싱글리스트 팝업을 호출한다. - Android 3.0(API 11) 이상부터 사용 가능<br>
			 * 
			 * @param title
			 * @param buttonInfo
			 * @param _cancel
			 * @param selected
			 * @param choice
			 * @param listJsonArr
			 * @throws JSONException
			 */
			private void wnSingleChoiceListPopup_api11Over(final String title,
					final String buttonInfo, final String _cancel,
					final String selected, CharSequence[] choice,
					final JSONArray listJsonArr) throws JSONException {

				AlertDialogFragment.Builder alert = new AlertDialogFragment.Builder(callerObject);

				if (!TextUtils.isEmpty(title) && !"__DEFAULT__".equals(title)) {
					alert.setTitle(title);
				}

				// Parses selected a first time only to print it; a non-numeric value throws here,
				// before the dialog is built, and run() catches it.
				System.out.println("Integer.parseInt(selected): "
						+ Integer.parseInt(selected));
				alert.setSingleChoiceItems(choice,
						Integer.parseInt(selected),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// which : 리스트에서 선택한 position 값. 예를 들어,
								// 리스트의 3번째 항목의 position 값은 2이다.
							}
						});

				final JSONArray buttonJsonArr = new JSONArray(buttonInfo);
				int buttonCnt = buttonJsonArr.length();

				if (buttonJsonArr != null && buttonCnt > 0) {
					switch (buttonCnt) {
					case 3:
						final JSONObject jsonObj3 = (JSONObject) buttonJsonArr
								.get(2);

						// On this path an empty or "__DEFAULT__" button title becomes the "mp_ok"
						// resource text.
						String strBtn3 = jsonObj3.getString("title");

						if (TextUtils.isEmpty(strBtn3)
								|| "__DEFAULT__".equals(strBtn3)) {
							strBtn3 = CommonLibUtil.getResourceString(
									callerObject, "mp_ok");
						}

						alert.setNegativeButton(strBtn3,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 세번째 클릭 시 이벤트
									{
										singleChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										// The handler casts the DialogInterface to AlertDialog to
										// reach its ListView, as on the API 10 path.
										ListView lw = ((AlertDialog) dialog)
												.getListView();
										int selectedListPos = lw
												.getCheckedItemPosition(); // 선택된 리스트 인덱스
										popupSingleChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 2);
									}
								});
					case 2:
						final JSONObject jsonObj2 = (JSONObject) buttonJsonArr
								.get(1);

						String strBtn2 = jsonObj2.getString("title");

						if (TextUtils.isEmpty(strBtn2)
								|| "__DEFAULT__".equals(strBtn2)) {
							strBtn2 = CommonLibUtil.getResourceString(
									callerObject, "mp_ok");
						}

						alert.setNeutralButton(strBtn2,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 두번째 클릭 시 이벤트
									{
										singleChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										ListView lw = ((AlertDialog) dialog)
												.getListView();
										int selectedListPos = lw
												.getCheckedItemPosition(); // 선택된 리스트 인덱스
										popupSingleChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 1);
									}
								});
					case 1:
						final JSONObject jsonObj1 = (JSONObject) buttonJsonArr
								.get(0);

						String strBtn1 = jsonObj1.getString("title");

						if (TextUtils.isEmpty(strBtn1)
								|| "__DEFAULT__".equals(strBtn1)) {
							strBtn1 = CommonLibUtil.getResourceString(
									callerObject, "mp_ok");
						}

						alert.setPositiveButton(strBtn1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 첫번째 클릭 시 이벤트
									{
										singleChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										ListView lw = ((AlertDialog) dialog)
												.getListView();
										int selectedListPos = lw
												.getCheckedItemPosition(); // 선택된 리스트 인덱스
										popupSingleChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 0);
									}
								});
						break;
					default:
						break;
					}
				}

				// true => 다른영역 클릭시 팝업 닫힘(2), 뒤로가기 버튼으로 팝업 닫힘(1)
				boolean cancel = !_cancel.equalsIgnoreCase("N");
				// 취소 허용 막음
				alert.setCancelable(false);
				alert.setOnCancelListener(mCancleListener);

				hideKeybord();

                FragmentManager fm = callerObject.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prevDialog = fm.findFragmentByTag("dialog");
                if (prevDialog != null) {
                    ft.remove(prevDialog);
                }

                ft.addToBackStack(null);

                // Any fragment tagged "dialog" was removed in the same transaction, so this popup
                // replaces it.
                alert.show(ft, "dialog");
			}
		});
	}

	// ==================================================================
	// ==================================================================
	// ==================================================================

	/**
	 * 싱글 리스트 팝업의 리스트 선택 후 버튼 처리. 버튼 선택 시 여기와서 데이터를 웹으로 넘겨주게 됨.
	 */
	private void popupSingleChoiceButtonProcess(final JSONArray listJsonArr,
			final JSONArray buttonJsonArr, final int selectedListPos,
			final int selectedBtnPos) {

		try {
			// Without a checked row (position -1) the page gets no callback at all, although the
			// dialog is already dismissed and the flag cleared.
			if (listJsonArr == null || selectedListPos < 0
					|| selectedBtnPos < 0)
				return;

			final StringBuffer sb = new StringBuffer();

			// A row index beyond the list makes JSONArray.get throw, which is logged by the catch
			// below.
			String title = ((JSONObject) listJsonArr.get(selectedListPos))
					.getString("title");
			String value = ((JSONObject) listJsonArr.get(selectedListPos))
					.getString("value");
			final JSONObject btnJsonObj = (JSONObject) buttonJsonArr
					.get(selectedBtnPos);

			// Unlike the normal list payload, this one carries no "status" key:
			// {"selectedIdx":0,"selectedTitle":"a","selectedVal":"A"}.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("selectedIdx", selectedListPos); // 선택 인덱스
			jsonObj.put("selectedTitle", title); // 선택 title
			jsonObj.put("selectedVal", value); // 선택 value

			// For button {"cbFuncName":"onSel"} this yields
			// javascript:WNCBSingleChoicePopup("{\"selectedIdx\":0,...}", onSel), with the
			// button's function name unquoted.
			sb.append("javascript:WNCBSingleChoicePopup(");
			sb.append(JSONObject.quote(jsonObj.toString()));
			sb.append(", ");
			sb.append(btnJsonObj.getString("cbFuncName"));
			sb.append(")");

			// Posted to the UI thread so loadUrl always runs there, whichever thread calls this
			// method.
			callerObject.runOnUiThread(new Runnable() {
				public void run() // just UI codes here
				{
					webView.loadUrl(sb.toString());
				}
			});

		} catch (Exception e) {
			PLog.printTrace(e);
		}
	}

	// ==================================================================
	// ==================================================================
	// ==================================================================

	/**
	 * 다중선택 리스트 팝업의 중복 호출 여부를 체크하기 위한 플래그.
	 */
	public static boolean multiChoiceListPopupDuplicateEventCheck = false;

	/**
	 * [wnMultiChoiceListPopup]
	 * <ul>
	 * <li>팝업 창을 출력함.
	 * 
	 * @param title
	 *            타이틀
	 * @param listInfo
	 *            리스트 정보ex) "listInfo": "[{'title':'title1', 'value':'value1'}, {'title':'title2', 'value':'value2'}]"
	 * @param buttonInfo
	 *            포지티브(1, 최대3개) 버튼 정보ex) "buttonInfo": "[{'title':'title1', 'cbFuncName':'title1'}, {'title':'title2', 'cbFuncName':'title2'}, {'title':'title3', 'cbFuncName':'title3'}]"
	 * @param selected
	 *            기본 선택인덱스 목록(JSON 배열). 0부터 시작한다.
	 */
	public synchronized void wnMultiChoiceListPopup(String title,
			String listInfo, String buttonInfo, String selected) {
		// Short form with cancel "N"; selected must still be a JSON array text such as "[0,2]".
		wnMultiChoiceListPopup(title, listInfo, buttonInfo, "N", selected);
	}

	/**
	 * [wnMultiChoiceListPopup]
	 * <ul>
	 * <li>팝업 창을 출력함.
	 * 
	 * @param title
	 *            타이틀
	 * @param listInfo
	 *            리스트 정보ex) "listInfo": "[{'title':'title1', 'value':'value1'},
	 *            {'title':'title2', 'value':'value2'}]"
	 * @param buttonInfo
	 *            포지티브(1, 최대3개) 버튼 정보ex) "buttonInfo": "[{'title':'title1',
	 *            'cbFuncName':'title1'}, {'title':'title2',
	 *            'cbFuncName':'title2'}, {'title':'title3',
	 *            'cbFuncName':'title3'}]"
	 * @param _cancel
	 *            취소 가능 여부. Y | N
	 * @param selected
	 *            기본 선택인덱스 목록(JSON 배열). 0부터 시작한다.
	 * 
	 * */
	@SuppressLint("NewApi")
	public synchronized void wnMultiChoiceListPopup(final String title,
			final String listInfo, final String buttonInfo,
			final String _cancel, final String selected) {

		// Duplicate requests while a multi-choice popup is open return silently.
		if (multiChoiceListPopupDuplicateEventCheck)
			return;

		// Set before the task runs, so a task that fails can clear it.
		multiChoiceListPopupDuplicateEventCheck = true;
		callerObject.runOnUiThread(new Runnable() {
			public void run() {
				CharSequence[] choice = null;
				boolean[] checked = null;
				try {
					JSONArray listJsonArr = new JSONArray(listInfo);
					// selected is parsed before the list check, so text that is not a JSON array
					// throws and the catch clears the busy flag.
					JSONArray willSelectJsonArr = new JSONArray(selected);
					int listCnt = listJsonArr.length();

					if (listJsonArr != null && listCnt > 0) {
						choice = new CharSequence[listJsonArr.length()];

						for (int i = 0; i < listCnt; i++) {
							choice[i] = listJsonArr.getJSONObject(i)
									.getString("title");
						}

						// Initial check state, all false, with one slot per list item.
						checked = new boolean[listJsonArr.length()];

						int index;
						for (int i = 0; i < willSelectJsonArr.length(); i++) {
							// Only integer entries within range are honoured. For a three-item
							// list and selected [0,"1",2,5]: 0 and 2 are checked, the string "1"
							// is skipped because it parses as a String, and 5 is out of range.
							if (willSelectJsonArr.get(i) instanceof Integer) {
								index = willSelectJsonArr.getInt(i);
								if (index >= 0
										&& index < listJsonArr.length()) {
									checked[index] = true;
								}
							}
						}
						
						// HONEYCOMB (API 11) chooses the fragment builder; the checked array is
						// handed to whichever builder runs.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							wnMultiChoiceListPopup_api11Over(title, buttonInfo,
									_cancel, choice, checked, listJsonArr);
						} else {
							wnMultiChoiceListPopup_api10Under(title, buttonInfo,
									_cancel, choice, checked, listJsonArr);
						}
					}

				} catch (Exception e) {
					// Releases the busy flag after any parse or build failure; the page receives
					// no callback.
					PLog.printTrace(e);
					multiChoiceListPopupDuplicateEventCheck = false;
				}
			}

			/**
			 * 멀티리스트 팝업 - API 10 이하 호환<br>
			 * 
			 * @param title
			 * @param buttonInfo
			 * @param _cancel
			 * @param choice
			 * @param checked
			 * @param listJsonArr
			 * @throws JSONException
			 */
			private void wnMultiChoiceListPopup_api10Under(final String title,
					final String buttonInfo, final String _cancel,
					CharSequence[] choice, boolean[] checked,
					final JSONArray listJsonArr) throws JSONException {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						callerObject);

				// Only an empty title is left off here; there is no "__DEFAULT__" check in the
				// multi-choice builders.
				if (!TextUtils.isEmpty(title)) {
					alert.setTitle(title);
				}

				// The listener does nothing; the dialog keeps check state in its ListView, and the
				// button handlers read all of it at once.
				alert.setMultiChoiceItems(choice, checked,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// which : 리스트에서 선택한 position 값. 예를 들어, 리스트의
								// 3번째 항목의 position 값은 2이다.
								// isChecked : 선택된 아이템이 있는지
							}
						});

				// Button setup follows the same fall-through pattern as the other popups: third
				// entry negative (2), second neutral (1), first positive (0).
				final JSONArray buttonJsonArr = new JSONArray(buttonInfo);
				int buttonCnt = buttonJsonArr.length();

				if (buttonJsonArr != null && buttonCnt > 0) {
					switch (buttonCnt) {
					case 3:
						final JSONObject jsonObj3 = (JSONObject) buttonJsonArr
								.get(2);

						String strBtn3 = jsonObj3.getString("title");

						if (TextUtils.isEmpty(strBtn3)
								|| "__DEFAULT__".equals(strBtn3)) {
							strBtn3 = CommonLibUtil.getResourceString(
									callerObject, "mp_ok");
						}

						alert.setNegativeButton(strBtn3,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 세번째 클릭 시 이벤트
									{
										multiChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										// getCheckedItemPositions returns a SparseBooleanArray of
										// the rows' current check state, read when the button is
										// pressed.
										ListView lw = ((AlertDialog) dialog)
												.getListView();
										SparseBooleanArray selectedListPos = lw
												.getCheckedItemPositions(); // 선택된 리스트 인덱스 리스트
										popupMultiChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 2);
									}
								});
					case 2:
						final JSONObject jsonObj2 = (JSONObject) buttonJsonArr
								.get(1);

						String strBtn2 = jsonObj2.getString("title");

						if (TextUtils.isEmpty(strBtn2)
								|| "__DEFAULT__".equals(strBtn2)) {
							strBtn2 = CommonLibUtil.getResourceString(
									callerObject, "mp_ok");
						}

						alert.setNeutralButton(strBtn2,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 두번째 클릭 시 이벤트
									{
										multiChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										ListView lw = ((AlertDialog) dialog)
												.getListView();
										SparseBooleanArray selectedListPos = lw
												.getCheckedItemPositions(); // 선택된 리스트 인덱스 리스트
										popupMultiChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 1);
									}
								});
					case 1:
						final JSONObject jsonObj1 = (JSONObject) buttonJsonArr
								.get(0);

						String strBtn1 = jsonObj1.getString("title");

						if (TextUtils.isEmpty(strBtn1)
								|| "__DEFAULT__".equals(strBtn1)) {
							strBtn1 = CommonLibUtil.getResourceString(
									callerObject, "mp_ok");
						}

						alert.setPositiveButton(strBtn1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 첫번째 클릭 시 이벤트
									{
										multiChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										ListView lw = ((AlertDialog) dialog)
												.getListView();
										SparseBooleanArray selectedListPos = lw
												.getCheckedItemPositions(); // 선택된 리스트 인덱스 리스트
										popupMultiChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 0);
									}
								});
						break;
					default:
						break;
					}
				}

				// true => 다른영역 클릭시 팝업 닫힘(2), 뒤로가기 버튼으로 팝업 닫힘(1)
				boolean cancel = !_cancel.equalsIgnoreCase("N");

				// 취소 허용 막음
				alert.setCancelable(false);
				alert.setOnCancelListener(mCancleListener);

				hideKeybord();
				// The shown AlertDialog is stored so a button handler can later remove it from
				// history.
				AlertDialogHistoryManager.getListDialog().add(alert.show());
			}

			/**
			 * 멀티리스트 팝업을 호출한다. - Android 3.0(API 11) 이상부터 사용 가능<br>
			 * 
			 * @param title
			 * @param buttonInfo
			 * @param _cancel
			 * @param choice
			 * @param checked
			 * @param listJsonArr
			 * @throws JSONException
			 */
			private void wnMultiChoiceListPopup_api11Over(final String title,
					final String buttonInfo, final String _cancel,
					CharSequence[] choice, boolean[] checked,
					final JSONArray listJsonArr) throws JSONException {
				// Fragment-based twin of the API 10 multi-choice builder, with the same title,
				// item and button rules.
				AlertDialogFragment.Builder alert = new AlertDialogFragment.Builder(callerObject);

				if (!TextUtils.isEmpty(title)) {
					alert.setTitle(title);
				}

				alert.setMultiChoiceItems(choice, checked,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// which : 리스트에서 선택한 position 값. 예를 들어, 리스트의
								// 3번째 항목의 position 값은 2이다.
								// isChecked : 선택된 아이템이 있는지
							}
						});

				final JSONArray buttonJsonArr = new JSONArray(buttonInfo);
				int buttonCnt = buttonJsonArr.length();

				if (buttonJsonArr != null && buttonCnt > 0) {
					switch (buttonCnt) {
					case 3:
						final JSONObject jsonObj3 = (JSONObject) buttonJsonArr
								.get(2);

						String strBtn3 = jsonObj3.getString("title");

						if (TextUtils.isEmpty(strBtn3)
								|| "__DEFAULT__".equals(strBtn3)) {
							strBtn3 = CommonLibUtil.getResourceString(
									callerObject, "mp_ok");
						}

						alert.setNegativeButton(strBtn3,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 세번째 클릭 시 이벤트
									{
										multiChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										ListView lw = ((AlertDialog) dialog)
												.getListView();
										SparseBooleanArray selectedListPos = lw
												.getCheckedItemPositions(); // 선택된 리스트 인덱스 리스트
										popupMultiChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 2);
									}
								});
					case 2:
						final JSONObject jsonObj2 = (JSONObject) buttonJsonArr
								.get(1);

						String strBtn2 = jsonObj2.getString("title");

						if (TextUtils.isEmpty(strBtn2)
								|| "__DEFAULT__".equals(strBtn2)) {
							strBtn2 = CommonLibUtil.getResourceString(
									callerObject, "mp_ok");
						}

						alert.setNeutralButton(strBtn2,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 두번째 클릭 시 이벤트
									{
										multiChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										ListView lw = ((AlertDialog) dialog)
												.getListView();
										SparseBooleanArray selectedListPos = lw
												.getCheckedItemPositions(); // 선택된 리스트 인덱스 리스트
										popupMultiChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 1);
									}
								});
					case 1:
						final JSONObject jsonObj1 = (JSONObject) buttonJsonArr
								.get(0);

						String strBtn1 = jsonObj1.getString("title");

						if (TextUtils.isEmpty(strBtn1)
								|| "__DEFAULT__".equals(strBtn1)) {
							strBtn1 = CommonLibUtil.getResourceString(
									callerObject, "mp_ok");
						}

						alert.setPositiveButton(strBtn1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) // 버튼 첫번째 클릭 시 이벤트
									{
										multiChoiceListPopupDuplicateEventCheck = false;
										dialog.dismiss();
										if (AlertDialogHistoryManager
												.getListDialog().contains(
														dialog)) {
											AlertDialogHistoryManager
													.getListDialog()
													.remove(dialog);
										}

										ListView lw = ((AlertDialog) dialog)
												.getListView();
										SparseBooleanArray selectedListPos = lw
												.getCheckedItemPositions(); // 선택된 리스트 인덱스 리스트
										popupMultiChoiceButtonProcess(
												listJsonArr, buttonJsonArr,
												selectedListPos, 0);
									}
								});
						break;
					default:
						break;
					}
				}

				// true => 다른영역 클릭시 팝업 닫힘(2), 뒤로가기 버튼으로 팝업 닫힘(1)
				boolean cancel = !_cancel.equalsIgnoreCase("N");

				// 취소 허용 막음
				alert.setCancelable(false);
				alert.setOnCancelListener(mCancleListener);

				hideKeybord();

                FragmentManager fm = callerObject.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prevDialog = fm.findFragmentByTag("dialog");
                if (prevDialog != null) {
                    ft.remove(prevDialog);
                }

                ft.addToBackStack(null);

                // Removes any earlier "dialog" fragment in the same transaction, then shows this
                // one through the builder's show call.
                alert.show(ft, "dialog");
			}
		});
	}

	/**
	 * 멀티리스트 팝업 버튼 처리. 버튼 선택 시 여기와서 데이터를 웹으로 넘겨주게 됨.
	 */
	private void popupMultiChoiceButtonProcess(final JSONArray listJsonArr,
			final JSONArray buttonJsonArr,
			SparseBooleanArray selectedListPos,
			final int selectedBtnPos) {
		try {
			final StringBuffer sb = new StringBuffer();
			JSONObject jsonObj = new JSONObject();

			JSONObject item = null;
			JSONArray arr = new JSONArray();

			// Walks every list index; SparseBooleanArray.get returns false for positions it has no
			// entry for, so unchecked and never-touched rows are both skipped.
			int size = listJsonArr.length();
			for (int index = 0; index < size; index++) {
				if (selectedListPos.get(index)) {
					String title = listJsonArr.getJSONObject(index).getString(
							"title");
					String value = listJsonArr.getJSONObject(index).getString(
							"value");

					// Each checked row is sent as an object of title, value and its list index,
					// kept in list order.
					item = new JSONObject();
					item.put("title", title); // title
					item.put("value", value); // value
					item.put("index", index); // 리스트 인덱스

					arr.put(item);
				}
			}

			// With rows 0 and 2 checked the payload is
			// {"selectedListInfo":[{"title":"a","value":"A","index":0},{"title":"c","value":"C","index":2}]}.
			// With none checked the array is empty, and the callback still fires.
			jsonObj.put("selectedListInfo", arr); // 선택한 리스트 정보(title, value,
													// index)

			final JSONObject btnJsonObj = (JSONObject) buttonJsonArr
					.get(selectedBtnPos);

			// Produces javascript:WNCBMultiChoicePopup("<quoted json>", cbFuncName), taking the
			// function name from the pressed button's entry.
			sb.append("javascript:WNCBMultiChoicePopup(");
			sb.append(JSONObject.quote(jsonObj.toString()));
			sb.append(", ");
			sb.append(btnJsonObj.getString("cbFuncName"));
			sb.append(")");

			callerObject.runOnUiThread(new Runnable() {
				public void run() // just UI codes here
				{
					webView.loadUrl(sb.toString());
				}
			});

		} catch (Exception e) {
			PLog.printTrace(e);
		}
	}

	// ==================================================================
	// ==================================================================
	// ==================================================================

	/**
	 * [wn2PopupDate]
	 * <ul>
	 * <li>항목 선택 창을 출력함.
	 * 
	 * @param jsonString
	 * @return
	 */
	public String wn2PopupDate(String jsonString) {
		// Alias: the same JSON goes to wn2PopupRequestDatePicker and its reply is returned
		// unchanged.
		return wn2PopupRequestDatePicker(jsonString); // 그냥 wn2PopupRequestDatePicker()함수로 분기처리
	}

	/**
	 * [wn2PopupRequestDatePicker]
	 * <ul>
	 * <li>항목 선택 창을 출력함.
	 * 
	 * @param jsonString
	 *            {"callback":"callback_func", "dateType":"HM12", "initDate":
	 *            "초기 날짜", "minDate": "최소 날짜", "maxDate": "최대 날짜",
	 *            "interval": "5", "lang": "언어(선택)"}
	 * @return {"status":"PROCESSING"} 또는 실패 시 {"status":"FAIL", "error":"failed."}
	 */
	public String wn2PopupRequestDatePicker(String jsonString) {
		final JSONObject processingResult = new JSONObject();

		try {
			// "callback", "dateType", "initDate", "minDate", "maxDate" and "interval" are all
			// required; a missing one leads to the FAIL reply.
			JSONObject jsonData = new JSONObject(jsonString);
			final String callback = jsonData.getString("callback"); // callback
																	// 함수명(선택
																	// 후 실행될
																	// 함수)
			final String dateType = jsonData.getString("dateType"); // 피커 타입
			final String initDate = jsonData.getString("initDate"); // 초기 설정
																	// 날짜(초기 표시
																	// 대상)
			final String minDate = jsonData.getString("minDate"); // 최소 설정
																	// 날짜
			final String maxDate = jsonData.getString("maxDate"); // 최대 설정
																	// 날짜
			final String interval = jsonData.getString("interval"); // 분-Picker
																	// 제공 시
																	// 간격. 5분
																	// 간격등
			String lang = "";
			// "lang" is optional and defaults to the empty string.
			if(jsonData.has("lang"))
				lang = jsonData.getString("lang"); // 언어

			// Copied into a final local so the anonymous Runnable can capture it.
			final String langSet = lang;

			// Set before the interval parse, so a bad interval still overwrites it with FAIL.
			processingResult.put("status", "PROCESSING");

			// interval must be a decimal integer such as "5"; text like "5m" throws
			// NumberFormatException and the reply becomes {"status":"FAIL","error":"failed."}.
			final int nInterval = Integer.parseInt(interval);

			callerObject.runOnUiThread(new Runnable() {
				public void run() {

					// dateType 문자열을 DatePickerUtils의 타입 번호로 변환
					int type = 0;
					// Maps the dateType name to the number DatePickerUtils takes: HM12 to 1, HM24
					// to 2, YMD to 3, YM to 4, MMYYYY to 5, YYYY to 6, MM to 7, DD to 8 and DMY to
					// 9. Names are trimmed and case-sensitive; any other value stays 0.
					if (dateType != null) {
						if (dateType.trim().equals("HM12")) {
							type = 1;
						} else if (dateType.trim().equals("HM24")) {
							type = 2;
						} else if (dateType.trim().equals("YMD")) {
							type = 3;
						} else if (dateType.trim().equals("DMY")) {
							type = 9;
						} else if (dateType.trim().equals("YM")) {
							type = 4;
						} else if (dateType.trim().equals("MMYYYY")) {
							type = 5;
						} else if (dateType.trim().equals("YYYY")) {
							type = 6;
						} else if (dateType.trim().equals("MM")) {
							type = 7;
						} else if (dateType.trim().equals("DD")) {
							type = 8;
						}
					}

					hideKeybord();

					// API 11 and up use showPicker, which returns nothing here; older platforms
					// use showPickerOld, whose returned AlertDialog is recorded in the history
					// list.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						DatePickerUtils.showPicker(callerObject, callback,
								type, initDate, minDate, maxDate, webView,
								false, 0, nInterval, langSet);
					} else {
						AlertDialog dialog = DatePickerUtils.showPickerOld(callerObject, callback,
								type, initDate, minDate, maxDate, webView,
								false, 0, nInterval, langSet);
						// Only the pre-API 11 picker dialog is tracked in the history list.
						AlertDialogHistoryManager.getListDialog().add(dialog);
					}
				}
			});

		} catch (Exception e) {
			// Every failure, whatever its cause, yields the same fixed error text "failed."
			// instead of the exception message.
			e.printStackTrace();
			try {
				processingResult.put("status", "FAIL");
				processingResult.put("error", "failed.");
			} catch (Exception et) {
				et.printStackTrace();
			}
			return processingResult.toString();
		}

		return processingResult.toString();
	}

	/**
	 * [wnRequestDatePickerEx]
	 * <ul>
	 * <li>일자 peek를 출력함
	 * 
	 * @param jsonObject
	 *            {"callBackFuncName":"callback_func", "type":"YMD",
	 *            "initDate": "20120401적용날짜", "lowdate": "20120420이전날짜 선택금지",
	 *            "maxdate": "20120520이후날짜 선택금지", "focusType": "FOCUS | PRESS"}
	 */
	public void wnRequestDatePickerEx(String jsonObject) {

		// Defaults used when parsing stops early: each field left unread stays the empty string.
		String sub_callBackFuncName = "";
		String sub_type = "";
		String sub_initDate = "";
		String sub_lowDate = "";
		String sub_maxDate = "";
		String sub_focusType = "";
		String lang = "";
		// Keys are read in order, and the first missing one throws. If "lowdate" is absent,
		// callBackFuncName, type and initDate keep their values while lowdate, maxdate, focusType
		// and lang stay "".
		try {
			JSONObject inpiutData = new JSONObject(jsonObject);
			sub_callBackFuncName = inpiutData.getString("callBackFuncName");
			sub_type = inpiutData.getString("type");
			sub_initDate = inpiutData.getString("initDate");
			sub_lowDate = inpiutData.getString("lowdate");
			sub_maxDate = inpiutData.getString("maxdate");
			sub_focusType = inpiutData.getString("focusType");
			if(inpiutData.has("lang"))
				lang = inpiutData.getString("lang");
		} catch (JSONException e1) {
			// The parse error is only printed and the picker is still shown with whatever values
			// were read.
			e1.printStackTrace();
		}

		// Final copies let the Runnable below capture the values.
		final String callBackFuncName = sub_callBackFuncName;
		final String type = sub_type;
		final String initDate = sub_initDate;
		final String lowDate = sub_lowDate;
		final String maxDate = sub_maxDate;
		final String focusType = sub_focusType;
		final String langSet = lang;
		callerObject.runOnUiThread(new Runnable() {
			public void run() {
				// Same name-to-number table as wn2PopupRequestDatePicker; an empty or unknown type
				// stays 0.
				int _type = 0;
				if (type != null) {
					if (type.trim().equals("HM12"))
						_type = 1;
					else if (type.trim().equals("HM24"))
						_type = 2;
					else if (type.trim().equals("YMD"))
						_type = 3;
					else if (type.trim().equals("DMY"))
						_type = 9;
					else if (type.trim().equals("YM"))
						_type = 4;
					else if (type.trim().equals("MMYYYY"))
						_type = 5;
					else if (type.trim().equals("YYYY"))
						_type = 6;
					else if (type.trim().equals("MM"))
						_type = 7;
					else if (type.trim().equals("DD"))
						_type = 8;
				}

				// "FOCUS" maps to 1, "PRESS" to 2, and anything else, including the empty default,
				// to 0.
				int _focusType = 0;
				if (focusType != null) {
					if (focusType.trim().equals("FOCUS"))
						_focusType = 1;
					else if (focusType.trim().equals("PRESS"))
						_focusType = 2;
				}


				hideKeybord();

				// Always calls showPicker, with no SDK check, passing true with the focus number
				// where wn2PopupRequestDatePicker passes false and 0, and 0 where that method
				// passes the interval. Nothing is recorded in the history list and no status is
				// returned.
				DatePickerUtils.showPicker(
						callerObject, callBackFuncName, _type, initDate,
						lowDate, maxDate, webView, true, _focusType, 0, langSet);
			}
		});
	}

}
