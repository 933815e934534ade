/*
 * Shows native date and time pickers for a WebView page and sends the chosen value back to it as a
 * JavaScript call. showPicker and showPickerOld use a numeric type to choose a time builder or the
 * date builder. The builders parse the init, low and max strings into picker fields, attach
 * listeners, and return either a DialogFragment or an AlertDialog. Each result, success or cancel,
 * is delivered by loading "javascript:WNResponseDatePicker(callback, quotedJson)" into the WebView
 * on the UI thread. A static flag, duplicateEventCheck, is shared by all four builders: while it
 * is set, every builder returns null. The set, cancel and dismiss handlers clear it, so an open
 * picker must end through one of them before another can be built.
 */
package m.client.library.addon.popup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;
import android.widget.TimePicker;

import java.util.Calendar;

import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.AbstractActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 달력/시계 관련 컨트롤 util class
 */
public class DatePickerUtils {

	/**
	 * 달력, 시계 컨트롤 표시
	 */
	@SuppressLint("NewApi")
	public static void showPicker(AbstractActivity callerActivity, String callBackFuncName, int type, String initData, String lowData, String maxData, WebView web, boolean cancelEvent, int focusType, int interval, String langSet) {
		//interval 유효성 체크
		if(interval > 0 && 60 % interval != 0) interval = 0;

		// The line above has already reset interval to 0 unless it divides 60: 15 is kept, and 7
		// becomes 0 because 60 % 7 = 4. picker stays null only when a builder finds an earlier
		// picker still open.
		DialogFragment picker = null;
		// When initData is null the type is ignored and the date builder is called with empty
		// strings. Even type 1 or 2 then gives a full date picker, and since no length check
		// matches an empty string, it opens on today with the default limits.
		if(initData != null) {
			// Type 1 is the 12-hour time picker and 2 the 24-hour one. Any other value goes to the
			// date builder, which switches on the same type again.
			switch(type) {
			case 1:
				picker = getTimePicker(callBackFuncName, callerActivity, initData, false, web, cancelEvent, interval);
				break;
			case 2:
				picker = getTimePicker(callBackFuncName, callerActivity, initData, true, web, cancelEvent, interval);
				break;
			default:
				picker = getDatePicker(callBackFuncName, callerActivity, initData, lowData, maxData, type, web, cancelEvent, focusType, langSet);
			}
		} else {
			picker = getDatePicker(callBackFuncName, callerActivity, "", "", "", type, web, cancelEvent, focusType, langSet);
		}

		// Null means duplicateEventCheck was still set. The request is then dropped with only a
		// log line, and the page gets no callback at all.
		if(picker == null) {
			Logger.e("Duplicate picker!");
		} else {
			// Any fragment already tagged "dialog" is removed in the same transaction, so only the
			// new picker carries that tag.
			FragmentManager fm = callerActivity.getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment prevDialog = fm.findFragmentByTag("dialog");
			if(prevDialog != null) ft.remove(prevDialog);
			// Putting the transaction on the back stack lets Back reverse the add.
			ft.addToBackStack(null);

			ft.add(picker, "dialog");
			// commitAllowingStateLoss lets the commit go through even after the activity has saved
			// its state; the transaction may then be lost if the activity is restored.
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * 달력, 시계 컨트롤 표시
	 * @return AlertDialog
	 */
	public static AlertDialog showPickerOld(Activity callerActivity, String callBackFuncName, int type, String initData, String lowData, String maxData, WebView web, boolean cancelEvent, int focusType, int interval, String langSet) {
		//interval 유효성 체크
		if(interval > 0 && 60 % interval != 0) interval = 0;

		// Same dispatch as showPicker, but it builds AlertDialog objects and shows them directly
		// instead of going through a fragment transaction.
		AlertDialog dialog = null;
		if(initData != null) {
			switch(type) {
			case 1:
				dialog = getTimePickerOld(callBackFuncName, callerActivity, initData, false, web, cancelEvent, interval);
				break;
			case 2:
				dialog = getTimePickerOld(callBackFuncName, callerActivity, initData, true, web, cancelEvent, interval);
				break;
			default:
				dialog = getDatePickerOld(callBackFuncName, callerActivity, initData, lowData, maxData, type, web, cancelEvent, focusType, langSet);
			}
		} else {
			dialog = getDatePickerOld(callBackFuncName, callerActivity, "", "", "", type, web, cancelEvent, focusType, langSet);
		}

		// A non-null dialog is already showing when returned. Null goes back to the caller when
		// the flag blocked the builder.
		if(dialog != null) dialog.show();

		return dialog;
	}

	/**
	 * Set to true by each builder just before it returns a picker, and back to false only by
	 * datePickerDuplicateInit. The two date builders are synchronized on the class; the two time
	 * builders are not. It is package-private, so other classes in this package can also read or
	 * reset it.
	 */
	static boolean duplicateEventCheck = false;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private synchronized static AlertDialog getDatePickerOld(final String callBackFuncName, final Activity callerActivity, final String initDate, final String lowDate, final String maxDate, final int type, final WebView web, final boolean cancelEvent, final int focusType, final String langSet) {
		// Returning here attaches nothing, so the earlier picker stays the only one and keeps its
		// own listeners.
		if(duplicateEventCheck) return null;

		// Start values are today for the selection, with 1901/1/1 and 2037/12/31 as the limits.
		// They go to the dialog unchanged unless an input string overrides them. Calendar.MONTH is
		// zero-based (March is 2), and every month parsed below is reduced by one to match.
		final Calendar cal = Calendar.getInstance();
		int yy = cal.get(Calendar.YEAR);
		int mm = cal.get(Calendar.MONTH);
		int dd = cal.get(Calendar.DATE);
		int low_yy = 1901;
		int low_mm = 1;
		int low_dd = 1;
		int max_yy = 2037;
		int max_mm = 12;
		int max_dd = 31;
		// 7 is kept for the full-date default. The cases below set 3 for year-month, 1 for year, 2
		// for month and 4 for day; what each value displays is up to DatePickerDialog.
		int pickerType = 7;
		DatePickerDialog.OnDateSetListener listener = null;

		boolean reverseFlag = false; // Date형식이 역순인지 여부
		// Case 5 has no break, so it sets reverseFlag and falls into case 4; case 9 falls into
		// default the same way. reverseFlag is also passed on to the dialog.
		switch(type) {
		case 5: //my
			reverseFlag = true;
		case 4: //ym
			pickerType = 3;

			// A six-character string is split by position without checking that it is all digits,
			// so Integer.parseInt throws NumberFormatException on text such as "2024-3". Example:
			// "202403" gives _yy 2024 and _mm 3, stored as yy 2024 and mm 2. With reverseFlag,
			// "032024" gives the same result.
			if(initDate.length() == 6) {
				if(reverseFlag) {
					//DateFormat이 월년인 경우
					int _mm = Integer.parseInt(initDate.substring(0, 2));
					int _yy = Integer.parseInt(initDate.substring(2, 6));
					// A month outside 1..12 leaves both year and month at their defaults, even if
					// the year parsed. The year itself is never range checked.
					if(_mm <= 12 && _mm >= 1) {
						yy = _yy;
						mm = _mm - 1;
					}
				} else {
					int _yy = Integer.parseInt(initDate.substring(0, 4));
					int _mm = Integer.parseInt(initDate.substring(4, 6));
					if(_mm <= 12 && _mm >= 1) {
						yy = _yy;
						mm = _mm - 1;
					}
				}
			}

			// The limits use the same parsing and the same month check as the initial value. A
			// string of any other length, including the empty strings sent by showPicker, keeps
			// the defaults.
			if(lowDate.length() == 6) {
				if(reverseFlag) {
					//DateFormat이 월년인 경우
					int _mm = Integer.parseInt(lowDate.substring(0, 2));
					int _yy = Integer.parseInt(lowDate.substring(2, 6));
					if(_mm <= 12 && _mm >= 1) {
						low_yy = _yy;
						low_mm = _mm - 1;
					}
				} else {
					int _yy = Integer.parseInt(lowDate.substring(0, 4));
					int _mm = Integer.parseInt(lowDate.substring(4, 6));
					if(_mm <= 12 && _mm >= 1) {
						low_yy = _yy;
						low_mm = _mm - 1;
					}
				}
			}

			if(maxDate.length() == 6) {
				if(reverseFlag) {
					//DateFormat이 월년인 경우
					int _mm = Integer.parseInt(maxDate.substring(0, 2));
					int _yy = Integer.parseInt(maxDate.substring(2, 6));
					if(_mm <= 12 && _mm >= 1) {
						max_yy = _yy;
						max_mm = _mm - 1;
					}
				} else {
					int _yy = Integer.parseInt(maxDate.substring(0, 4));
					int _mm = Integer.parseInt(maxDate.substring(4, 6));
					if(_mm <= 12 && _mm >= 1) {
						max_yy = _yy;
						max_mm = _mm - 1;
					}
				}
			}

			// DatePickerDialog reports both confirmation and cancellation through onDateSet, and
			// the last argument tells them apart.
			listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth, int dayOfWeek, boolean cancle) {

					// The flag is cleared before anything else, so a new picker can be requested
					// whichever branch runs next, the cancel branch included.
					datePickerDuplicateInit();
					if(cancle) {
						// cancelEvent sends a FAIL result only when the caller asked for cancel
						// events; otherwise the page hears nothing.
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					} else {

						// Example: monthOfYear 2 becomes 3 and is then padded to "03"; months 10
						// to 12 are left unpadded.
						monthOfYear = monthOfYear + 1; //값조정 1더해줌

						String _yyyy = String.valueOf(year);
						String _mm = (monthOfYear > 9) ? String.valueOf(monthOfYear) : "0"+monthOfYear;

						JSONObject value = new JSONObject();
						try {
							// "status" appears only when cancelEvent is true. Pages that did not
							// ask for cancel events get the date fields alone.
							if(cancelEvent) {
								value.put("status", "SUCCESS");
							}
							value.put("yyyy", _yyyy).put("MM", _mm);
						} catch (JSONException e) {
							PLog.printTrace(e);
						}

						JSONObject returnValue = new JSONObject();
						try {
							// The result is wrapped under "dateInfo", e.g.
							// {"dateInfo":{"status":"SUCCESS","yyyy":"2024","MM":"03"}}.
							returnValue.put("dateInfo", value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// JSONObject.quote turns the JSON text into an escaped, double-quoted
						// string literal, so the page receives a string and has to parse it.
						// callBackFuncName is inserted as given and must already be valid
						// JavaScript in that argument position.
						final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
						sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

						// WebView calls have to run on the UI thread, so loadUrl is posted through
						// the activity.
						callerActivity.runOnUiThread(new Runnable() {
							public void run() {
								web.loadUrl(sb.toString());
							}
						});
					}
				}
			};
			break;
		// Year mode reads only exact four-character strings and applies no range check; for
		// example, "1999" sets yy to 1999.
		case 6: // y
			pickerType = 1;

			if(initDate.length() == 4) yy = Integer.parseInt(initDate);
			if(lowDate.length() == 4) low_yy = Integer.parseInt(lowDate);
			if(maxDate.length() == 4) max_yy = Integer.parseInt(maxDate);

			listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth, int dayOfWeek, boolean cancle) {

					datePickerDuplicateInit();
					if(cancle) {
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					} else {

						monthOfYear = monthOfYear + 1; //값조정 1더해줌

						String _yyyy = String.valueOf(year);

						JSONObject value = new JSONObject();
						try {
							if(cancelEvent) {
								value.put("status", "SUCCESS");
							}
							// Only "yyyy" is reported in this mode.
							value.put("yyyy", _yyyy);
						} catch (JSONException e) {
							PLog.printTrace(e);
						}

						JSONObject returnValue = new JSONObject();
						try {
							returnValue.put("dateInfo", value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
						sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

						callerActivity.runOnUiThread(new Runnable() {
							public void run() {
								web.loadUrl(sb.toString());
							}
						});
					}
				}
			};
			break;
		// Month mode reads two-character strings, so "05" gives mm 4. Unlike the other modes, no
		// 1..12 check is made here.
		case 7: // m
			pickerType = 2;

			if(initDate.length() == 2) mm = Integer.parseInt(initDate) - 1;
			if(lowDate.length() == 2) {
				// The limits take the current year, so low and max differ from the start date only
				// by month.
				low_yy = yy;
				low_mm = Integer.parseInt(lowDate) - 1;
			}
			if(maxDate.length() == 2) {
				max_yy = yy;
				max_mm = Integer.parseInt(maxDate) - 1;
			}

			listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth, int dayOfWeek, boolean cancle) {

					datePickerDuplicateInit();
					if(cancle) {
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					} else {

						// The pre-increment turns the zero-based month into 1..12 before padding,
						// so 0 becomes "01".
						String _mm = (++monthOfYear > 9) ? String.valueOf(monthOfYear) : "0"+monthOfYear;

						JSONObject value = new JSONObject();
						try {
							if(cancelEvent) {
								value.put("status", "SUCCESS");
							}
							value.put("MM", _mm);
						} catch (JSONException e) {
							PLog.printTrace(e);
						}

						JSONObject returnValue = new JSONObject();
						try {
							returnValue.put("dateInfo", value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
						sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

						callerActivity.runOnUiThread(new Runnable() {
							public void run() {
								web.loadUrl(sb.toString());
							}
						});
					}
				}
			};
			break;
		// Day mode reads two-character strings and applies no range check on the day.
		case 8: // d
			pickerType = 4;

			// A given initial day also forces mm to 0, which is January in Calendar numbering.
			if(initDate.length() == 2) {
				dd = Integer.parseInt(initDate);
				mm = 0;
			}
			// The limits copy mm, so they use January when initDate was given and the current
			// month when it was not. This is why initDate has to be handled before them.
			if(lowDate.length() == 2) {
				low_yy = yy;
				low_mm = mm;
				low_dd = Integer.parseInt(lowDate);
			}
			if(maxDate.length() == 2) {
				max_yy = yy;
				max_mm = mm;
				max_dd = Integer.parseInt(maxDate);
			}

			listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth, int dayOfWeek, boolean cancle) {

					datePickerDuplicateInit();
					if(cancle) {
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					} else {

						monthOfYear = monthOfYear + 1; //값조정 1더해줌
						String _dd = (dayOfMonth > 9) ? String.valueOf(dayOfMonth) : "0"+dayOfMonth;

						JSONObject value = new JSONObject();
						try {
							if(cancelEvent) {
								value.put("status", "SUCCESS");
							}
							// Only "dd" is reported, padded so that 7 becomes "07".
							value.put("dd", _dd);
						} catch (JSONException e) {
							PLog.printTrace(e);
						}

						JSONObject returnValue = new JSONObject();
						try {
							returnValue.put("dateInfo", value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
						sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

						callerActivity.runOnUiThread(new Runnable() {
							public void run() {
								web.loadUrl(sb.toString());
							}
						});
					}
				}
			};
			break;
		// Default catches case 9 and every type not listed above, such as 3, or 1 and 2 when
		// showPicker had a null initData.
		case 9: // ddmmyyyy
			reverseFlag = true;
		default: // yyyymmdd or ddmmyyyy
			// Eight-character dates are yyyyMMdd, or ddMMyyyy when reversed. Example: "20240315"
			// gives yy 2024, mm 2, dd 15, and reversed "15032024" gives the same values.
			if(initDate.length() == 8) {
				if(reverseFlag) {
					//DateFormat이 일월년인 경우
					int _yy = Integer.parseInt(initDate.substring(4, 8));
					int _mm = Integer.parseInt(initDate.substring(2, 4));
					int _dd = Integer.parseInt(initDate.substring(0, 2));
					// The day is checked only against 1..31, not against the month, so "20240231"
					// passes. What the dialog does with such a date is up to DatePickerDialog.
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						yy = _yy;
						mm = _mm - 1;
						dd = _dd;
					}
				} else {
					int _yy = Integer.parseInt(initDate.substring(0, 4));
					int _mm = Integer.parseInt(initDate.substring(4, 6));
					int _dd = Integer.parseInt(initDate.substring(6, 8));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						yy = _yy;
						mm = _mm - 1;
						dd = _dd;
					}
				}
			}

			// Limits use the same parsing and checks as the initial value, and each limit keeps
			// its default on failure.
			if(lowDate.length() == 8) {
				if(reverseFlag) {
					//DateFormat이 일월년인 경우
					int _yy = Integer.parseInt(lowDate.substring(4, 8));
					int _mm = Integer.parseInt(lowDate.substring(2, 4));
					int _dd = Integer.parseInt(lowDate.substring(0, 2));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						low_yy = _yy;
						low_mm = _mm - 1;
						low_dd = _dd;
					}
				} else {
					int _yy = Integer.parseInt(lowDate.substring(0, 4));
					int _mm = Integer.parseInt(lowDate.substring(4, 6));
					int _dd = Integer.parseInt(lowDate.substring(6, 8));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						low_yy = _yy;
						low_mm = _mm - 1;
						low_dd = _dd;
					}
				}
			}

			if(maxDate.length() == 8) {
				if(reverseFlag) {
					//DateFormat이 일월년인 경우
					int _yy = Integer.parseInt(maxDate.substring(4, 8));
					int _mm = Integer.parseInt(maxDate.substring(2, 4));
					int _dd = Integer.parseInt(maxDate.substring(0, 2));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						max_yy = _yy;
						max_mm = _mm - 1;
						max_dd = _dd;
					}
				} else {
					int _yy = Integer.parseInt(maxDate.substring(0, 4));
					int _mm = Integer.parseInt(maxDate.substring(4, 6));
					int _dd = Integer.parseInt(maxDate.substring(6, 8));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						max_yy = _yy;
						max_mm = _mm - 1;
						max_dd = _dd;
					}
				}
			}

			listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth, int dayOfWeek, boolean cancle) {

					datePickerDuplicateInit();
					if(cancle) {
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					} else {

						monthOfYear = monthOfYear + 1; //값조정 1더해줌

						String _yyyy = String.valueOf(year);
						String _mm = (monthOfYear > 9) ? String.valueOf(monthOfYear) : "0"+monthOfYear;
						String _dd = (dayOfMonth > 9) ? String.valueOf(dayOfMonth) : "0"+dayOfMonth;

						JSONObject value = new JSONObject();
						try {
							if(cancelEvent) {
								value.put("status", "SUCCESS");
							}

							// The weekday number is added only when the dialog reports a value
							// from 0 to 6; any other value leaves "week" out.
							if(dayOfWeek >= 0 && 6 >= dayOfWeek) {
								value.put("yyyy", _yyyy).put("MM", _mm).put("dd", _dd).put("week", dayOfWeek);
							} else {
								value.put("yyyy", _yyyy).put("MM", _mm).put("dd", _dd);
							}
						} catch (JSONException e) {
							PLog.printTrace(e);
						}

						JSONObject returnValue = new JSONObject();
						try {
							returnValue.put("dateInfo", value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The callback is built in the same format as the other modes.
						final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
						sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

						callerActivity.runOnUiThread(new Runnable() {
							public void run() {
								web.loadUrl(sb.toString());
							}
						});
					}
				}
			};
		}

		// The theme depends on the API level: the DeviceDefault dialog theme on N and later, Holo
		// Light dialog from Honeycomb, and Light no-title below that. The base context is the
		// WebView's, not callerActivity.
		ContextThemeWrapper themedContext;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_Light_NoTitleBar);
		}

		// The dialog receives the start date, both limits, the mode and reverseFlag. focusType and
		// langSet are not read in this class; they are only passed on.
		DatePickerDialog dialog = new DatePickerDialog(themedContext, listener, pickerType, yy, mm, dd, low_yy, low_mm, low_dd, max_yy, max_mm, max_dd, reverseFlag, focusType, langSet);
		// On cancel, the flag is cleared and a FAIL result is sent if cancel events are enabled.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				datePickerDuplicateInit();
				cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
			}
		});

		// The flag is set only after the dialog is fully built. A NumberFormatException thrown
		// above therefore leaves the flag false and no picker pending.
		duplicateEventCheck = true;
		return dialog;
	}

	/**
	 * Same parsing and listeners as getDatePickerOld. The values travel to DatePickerFragment in a
	 * Bundle, and the framework restores arguments with a re-created fragment; the context and
	 * listeners are handed over through setters.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private synchronized static DatePickerFragment getDatePicker(final String callBackFuncName, final Activity callerActivity, final String initDate, final String lowDate, final String maxDate, final int type, final WebView web, final boolean cancelEvent, final int focusType, final String langSet) {
		// Null here is what showPicker logs as a duplicate.
		if(duplicateEventCheck) return null;

		final Calendar cal = Calendar.getInstance();
		int yy = cal.get(Calendar.YEAR);
		int mm = cal.get(Calendar.MONTH);
		int dd = cal.get(Calendar.DATE);
		int low_yy = 1901;
		int low_mm = 1;
		int low_dd = 1;
		int max_yy = 2037;
		int max_mm = 12;
		int max_dd = 31;
		int pickerType = 7;
		DatePickerDialog.OnDateSetListener listener = null;

		boolean reverseFlag = false; // Date형식이 역순인지 여부
		// The fall-through pairs are the same as in getDatePickerOld: 5 into 4 and 9 into default,
		// each setting reverseFlag.
		switch(type) {
		case 5: //my
			reverseFlag = true;
		case 4: //ym
			pickerType = 3;

			if(initDate.length() == 6) {
				if(reverseFlag) {
					//DateFormat이 월년인 경우
					int _mm = Integer.parseInt(initDate.substring(0, 2));
					int _yy = Integer.parseInt(initDate.substring(2, 6));
					if(_mm <= 12 && _mm >= 1) {
						yy = _yy;
						mm = _mm - 1;
					}
				} else {
					int _yy = Integer.parseInt(initDate.substring(0, 4));
					int _mm = Integer.parseInt(initDate.substring(4, 6));
					if(_mm <= 12 && _mm >= 1) {
						yy = _yy;
						mm = _mm - 1;
					}
				}
			}

			if(lowDate.length() == 6) {
				if(reverseFlag) {
					//DateFormat이 월년인 경우
					int _mm = Integer.parseInt(lowDate.substring(0, 2));
					int _yy = Integer.parseInt(lowDate.substring(2, 6));
					if(_mm <= 12 && _mm >= 1) {
						low_yy = _yy;
						low_mm = _mm - 1;
					}
				} else {
					int _yy = Integer.parseInt(lowDate.substring(0, 4));
					int _mm = Integer.parseInt(lowDate.substring(4, 6));
					if(_mm <= 12 && _mm >= 1) {
						low_yy = _yy;
						low_mm = _mm - 1;
					}
				}
			}

			if(maxDate.length() == 6) {
				if(reverseFlag) {
					//DateFormat이 월년인 경우
					int _mm = Integer.parseInt(maxDate.substring(0, 2));
					int _yy = Integer.parseInt(maxDate.substring(2, 6));
					if(_mm <= 12 && _mm >= 1) {
						max_yy = _yy;
						max_mm = _mm - 1;
					}
				} else {
					int _yy = Integer.parseInt(maxDate.substring(0, 4));
					int _mm = Integer.parseInt(maxDate.substring(4, 6));
					if(_mm <= 12 && _mm >= 1) {
						max_yy = _yy;
						max_mm = _mm - 1;
					}
				}
			}

			// Year-month result {"yyyy","MM"}, with status only when cancel events are enabled.
			listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth, int dayOfWeek, boolean cancle) {

					datePickerDuplicateInit();
					if(cancle) {
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					} else {

						monthOfYear = monthOfYear + 1; //값조정 1더해줌

						String _yyyy = String.valueOf(year);
						String _mm = (monthOfYear > 9) ? String.valueOf(monthOfYear) : "0"+monthOfYear;

						JSONObject value = new JSONObject();
						try {
							if(cancelEvent) {
								value.put("status", "SUCCESS");
							}
							value.put("yyyy", _yyyy).put("MM", _mm);
						} catch (JSONException e) {
							PLog.printTrace(e);
						}

						JSONObject returnValue = new JSONObject();
						try {
							returnValue.put("dateInfo", value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
						sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

						callerActivity.runOnUiThread(new Runnable() {
							public void run() {
								web.loadUrl(sb.toString());
							}
						});
					}
				}
			};
			break;
		// Year mode takes four-character strings and reports only "yyyy".
		case 6: // y
			pickerType = 1;

			if(initDate.length() == 4) yy = Integer.parseInt(initDate);
			if(lowDate.length() == 4) low_yy = Integer.parseInt(lowDate);
			if(maxDate.length() == 4) max_yy = Integer.parseInt(maxDate);

			listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth, int dayOfWeek, boolean cancle) {

					datePickerDuplicateInit();
					if(cancle) {
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					} else {

						monthOfYear = monthOfYear + 1; //값조정 1더해줌

						String _yyyy = String.valueOf(year);

						JSONObject value = new JSONObject();
						try {
							if(cancelEvent) {
								value.put("status", "SUCCESS");
							}
							value.put("yyyy", _yyyy);
						} catch (JSONException e) {
							PLog.printTrace(e);
						}

						JSONObject returnValue = new JSONObject();
						try {
							returnValue.put("dateInfo", value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
						sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

						callerActivity.runOnUiThread(new Runnable() {
							public void run() {
								web.loadUrl(sb.toString());
							}
						});
					}
				}
			};
			break;
		// Month mode takes two-character strings. The limits use the current year, and there is no
		// 1..12 check.
		case 7: // m
			pickerType = 2;

			if(initDate.length() == 2) mm = Integer.parseInt(initDate) - 1;
			if(lowDate.length() == 2) {
				low_yy = yy;
				low_mm = Integer.parseInt(lowDate) - 1;
			}
			if(maxDate.length() == 2) {
				max_yy = yy;
				max_mm = Integer.parseInt(maxDate) - 1;
			}

			listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth, int dayOfWeek, boolean cancle) {

					datePickerDuplicateInit();
					if(cancle) {
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					} else {

						String _mm = (++monthOfYear > 9) ? String.valueOf(monthOfYear) : "0"+monthOfYear;

						JSONObject value = new JSONObject();
						try {
							if(cancelEvent) {
								value.put("status", "SUCCESS");
							}
							value.put("MM", _mm);
						} catch (JSONException e) {
							PLog.printTrace(e);
						}

						JSONObject returnValue = new JSONObject();
						try {
							returnValue.put("dateInfo", value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
						sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

						callerActivity.runOnUiThread(new Runnable() {
							public void run() {
								web.loadUrl(sb.toString());
							}
						});
					}
				}
			};
			break;
		// Day mode: a given initial day forces January, and the limits copy whichever month
		// results.
		case 8: // d
			pickerType = 4;

			if(initDate.length() == 2) {
				dd = Integer.parseInt(initDate);
				mm = 0;
			}
			if(lowDate.length() == 2) {
				low_yy = yy;
				low_mm = mm;
				low_dd = Integer.parseInt(lowDate);
			}
			if(maxDate.length() == 2) {
				max_yy = yy;
				max_mm = mm;
				max_dd = Integer.parseInt(maxDate);
			}

			listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth, int dayOfWeek, boolean cancle) {

					datePickerDuplicateInit();
					if(cancle) {
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					} else {

						monthOfYear = monthOfYear + 1; //값조정 1더해줌
						String _dd = (dayOfMonth > 9) ? String.valueOf(dayOfMonth) : "0"+dayOfMonth;

						JSONObject value = new JSONObject();
						try {
							if(cancelEvent) {
								value.put("status", "SUCCESS");
							}
							value.put("dd", _dd);
						} catch (JSONException e) {
							PLog.printTrace(e);
						}

						JSONObject returnValue = new JSONObject();
						try {
							returnValue.put("dateInfo", value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
						sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

						callerActivity.runOnUiThread(new Runnable() {
							public void run() {
								web.loadUrl(sb.toString());
							}
						});
					}
				}
			};
			break;
		case 9: // ddmmyyyy
			reverseFlag = true;
		// Eight-character dates: positions 0-4, 4-6, 6-8 in normal order, or 4-8, 2-4, 0-2 when
		// reversed.
		default: // yyyymmdd or ddmmyyyy
			if(initDate.length() == 8) {
				if(reverseFlag) {
					//DateFormat이 일월년인 경우
					int _yy = Integer.parseInt(initDate.substring(4, 8));
					int _mm = Integer.parseInt(initDate.substring(2, 4));
					int _dd = Integer.parseInt(initDate.substring(0, 2));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						yy = _yy;
						mm = _mm - 1;
						dd = _dd;
					}
				} else {
					int _yy = Integer.parseInt(initDate.substring(0, 4));
					int _mm = Integer.parseInt(initDate.substring(4, 6));
					int _dd = Integer.parseInt(initDate.substring(6, 8));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						yy = _yy;
						mm = _mm - 1;
						dd = _dd;
					}
				}
			}

			if(lowDate.length() == 8) {
				if(reverseFlag) {
					//DateFormat이 일월년인 경우
					int _yy = Integer.parseInt(lowDate.substring(4, 8));
					int _mm = Integer.parseInt(lowDate.substring(2, 4));
					int _dd = Integer.parseInt(lowDate.substring(0, 2));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						low_yy = _yy;
						low_mm = _mm - 1;
						low_dd = _dd;
					}
				} else {
					int _yy = Integer.parseInt(lowDate.substring(0, 4));
					int _mm = Integer.parseInt(lowDate.substring(4, 6));
					int _dd = Integer.parseInt(lowDate.substring(6, 8));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						low_yy = _yy;
						low_mm = _mm - 1;
						low_dd = _dd;
					}
				}
			}

			if(maxDate.length() == 8) {
				if(reverseFlag) {
					//DateFormat이 일월년인 경우
					int _yy = Integer.parseInt(maxDate.substring(4, 8));
					int _mm = Integer.parseInt(maxDate.substring(2, 4));
					int _dd = Integer.parseInt(maxDate.substring(0, 2));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						max_yy = _yy;
						max_mm = _mm - 1;
						max_dd = _dd;
					}
				} else {
					int _yy = Integer.parseInt(maxDate.substring(0, 4));
					int _mm = Integer.parseInt(maxDate.substring(4, 6));
					int _dd = Integer.parseInt(maxDate.substring(6, 8));
					if(_mm <= 12 && _mm >= 1 && _dd <= 31 && _dd >= 1) {
						max_yy = _yy;
						max_mm = _mm - 1;
						max_dd = _dd;
					}
				}
			}

			// Full-date result, which includes "week" when the dialog reports 0 to 6.
			listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth, int dayOfWeek, boolean cancle) {

					datePickerDuplicateInit();
					if(cancle) {
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					} else {

						monthOfYear = monthOfYear + 1; //값조정 1더해줌

						String _yyyy = String.valueOf(year);
						String _mm = (monthOfYear > 9) ? String.valueOf(monthOfYear) : "0"+monthOfYear;
						String _dd = (dayOfMonth > 9) ? String.valueOf(dayOfMonth) : "0"+dayOfMonth;

						JSONObject value = new JSONObject();
						try {
							if(cancelEvent) {
								value.put("status", "SUCCESS");
							}

							if(dayOfWeek >= 0 && 6 >= dayOfWeek) {
								value.put("yyyy", _yyyy).put("MM", _mm).put("dd", _dd).put("week", dayOfWeek);
							} else {
								value.put("yyyy", _yyyy).put("MM", _mm).put("dd", _dd);
							}
						} catch (JSONException e) {
							PLog.printTrace(e);
						}

						JSONObject returnValue = new JSONObject();
						try {
							returnValue.put("dateInfo", value);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
						sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

						callerActivity.runOnUiThread(new Runnable() {
							public void run() {
								web.loadUrl(sb.toString());
							}
						});
					}
				}
			};
		}

		ContextThemeWrapper themedContext;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_Light_NoTitleBar);
		}

		// The themed context is passed to the fragment, which builds its dialog from it.
		DatePickerFragment datePicker = new DatePickerFragment();
		datePicker.setContext(themedContext);
		datePicker.setOnDateSetListener(listener);
		// Key names here must match the ones DatePickerFragment reads. Months are zero-based
		// except the default limit months, which are passed as written.
		Bundle args = new Bundle();
		args.putInt("yy", yy);
		args.putInt("mm", mm);
		args.putInt("dd", dd);
		args.putInt("low_yy", low_yy);
		args.putInt("low_mm", low_mm);
		args.putInt("low_dd", low_dd);
		args.putInt("max_yy", max_yy);
		args.putInt("max_mm", max_mm);
		args.putInt("max_dd", max_dd);
		args.putInt("pickerType", pickerType);
		args.putBoolean("reverseFlag", reverseFlag);
		args.putInt("focusType", focusType);
		args.putString("langSet", langSet);
		datePicker.setArguments(args);
		// Cancelling the fragment clears the flag and reports FAIL if enabled, just like the old
		// dialog path.
		datePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				datePickerDuplicateInit();
				cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
			}
		});

		// The flag is set last, so a parse exception above leaves it false.
		duplicateEventCheck = true;
		return datePicker;
	}

	/**
	 * Sends {"status":"FAIL","error":"cancel."} only when cancel events were requested. Unlike a
	 * success, this payload is not wrapped in "dateInfo".
	 */
	static void cancelEvent(String callBackFuncName, Activity callerActivity, final WebView web, boolean cancelEvent) {
		if(!cancelEvent) {
			return;
		}

		final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
		JSONObject value = new JSONObject();
		try {
			value.put("status", "FAIL");
			value.put("error" , "cancel.");
		} catch (JSONException e) {
			PLog.printTrace(e);
		}
		// Quoted the same way as success results, so the page always gets a JSON string as the
		// second argument.
		sb.append(callBackFuncName).append(", ").append(JSONObject.quote(value.toString())).append(")");

		callerActivity.runOnUiThread(new Runnable() {
			public void run() {
				web.loadUrl(sb.toString());
			}
		});
	}

	/**
	 * The only code that resets the flag; every set, cancel and dismiss handler calls it.
	 */
	static void datePickerDuplicateInit() {
		duplicateEventCheck = false;
	}

	/**
	 * Builds a TimePickerDialogNewEx or TimePickerDialogEx around a shared listener. The dismiss
	 * handler reports cancellation whenever no time was set.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static AlertDialog getTimePickerOld(final String callBackFuncName, final Activity callerActivity, final String initDate, final boolean is24Hour, final WebView web, final boolean cancelEvent, final int interval) {
		if(duplicateEventCheck) return null;

		// hh and mm stay -1 when initDate has the wrong length for the chosen format. Apart from
		// the interval step, the -1 values reach the dialog as they are.
		int hh = -1, mm = -1;
		String part = "";

		if(is24Hour) {
			// 24-hour input is "HHmm", so "1745" gives 17:45. Any field out of range falls back to
			// the current time.
			if(initDate.length() == 4) {
				hh = Integer.parseInt(initDate.substring(0, 2));
				mm = Integer.parseInt(initDate.substring(2, 4));
				if(hh > 23 || hh < 0 || mm > 59 || mm < 0) {
					Calendar cal = Calendar.getInstance();
					hh = cal.get(Calendar.HOUR_OF_DAY);
					mm = cal.get(Calendar.MINUTE);
				}
			}
		} else {
			// 12-hour input is "hhmm" followed by "AM" or "PM". "0930PM" gives 21:30, "1215AM"
			// gives 0:15, and "1200PM" stays 12; any other suffix leaves the hour as parsed.
			if(initDate.length() == 6) {
				part = initDate.substring(4, 6);
				hh = Integer.parseInt(initDate.substring(0, 2));
				mm = Integer.parseInt(initDate.substring(2, 4));
				if(part.equals("AM")) {
					hh = hh == 12 ? 0 : hh;
				} else if(part.equals("PM")) {
					hh = hh == 12 ? hh : hh + 12;
				}
				// The range check runs after conversion, so "1330PM" becomes hour 25 and falls
				// back to the current time.
				if(hh > 23 || hh < 0 || mm > 59 || mm < 0) {
					Calendar cal = Calendar.getInstance();
					hh = cal.get(Calendar.HOUR_OF_DAY);
					mm = cal.get(Calendar.MINUTE);
				}
			}
		}

		// mm이 interval로 나눠 떨어지지 않을 때, interval 단위로 내림 보정
		// (예: interval이 6이면 0, 6, 12, ..., 54)
		if(interval > 0 && mm % interval != 0) mm = mm / interval * interval;

		// The minute was floored to the interval just above: 37 with interval 15 becomes 30. Java
		// division truncates toward zero, so an unset -1 with interval 5 becomes 0, while interval
		// 1 leaves -1.
		ContextThemeWrapper themedContext;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_Light_NoTitleBar);
		}

		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				// The flag is still set only while this picker's result is undelivered, so a
				// second call returns here. Clearing it before the result is built stops the
				// dismiss handler from also sending a cancel.
				if(!duplicateEventCheck) return;
				datePickerDuplicateInit();

				String _time = null, _hh  = null, _mm = null;

				if(is24Hour) {

					_hh = (hourOfDay > 9) ? String.valueOf(hourOfDay) : "0"+hourOfDay;
					_mm = (minute > 9) ? String.valueOf(minute) : "0"+minute;

				} else {

					// hourOfDay / 12 > 0 means 12 to 23, which is PM. Hour 12 stays 12 and 13 to
					// 23 map to 1 to 11; hour 0 is shown as 12 AM. Examples: 13 gives "01" PM, and
					// 0 gives "12" AM.
					if(hourOfDay/12 > 0) {
						_time = "PM";
						int temp = (hourOfDay == 12) ? 12 : hourOfDay%12;
						_hh = (temp > 9) ? String.valueOf(temp) : "0"+temp;
					} else {
						_time = "AM";
						int temp = (hourOfDay == 0) ? 12 : hourOfDay%12;
						_hh = (temp > 9) ? String.valueOf(temp) : "0"+temp;
					}
					_mm = (minute > 9) ? String.valueOf(minute) : "0"+minute;
				}

				JSONObject value = new JSONObject();
				try {
					if(cancelEvent) {
						value.put("status", "SUCCESS");
					}

					if(is24Hour) {
						value.put("HH", _hh).put("mm", _mm);
					} else {
						// 12-hour results add "part" with AM or PM, and their "HH" uses 1 to 12.
						value.put("HH", _hh).put("mm", _mm).put("part", _time);
					}
				} catch (JSONException e) {
					PLog.printTrace(e);
				}

				JSONObject returnValue = new JSONObject();
				try {
					returnValue.put("dateInfo", value);
				} catch (JSONException e) {
					e.printStackTrace();
				}


				final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
				sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

				// The cast requires the WebView's context to be an Activity, or ClassCastException
				// is thrown. The date listeners use callerActivity instead.
				Activity caller = (Activity) web.getContext();

				caller.runOnUiThread(new Runnable() {
					public void run() {
						web.loadUrl(sb.toString());
					}
				});
			}
		};

		// Honeycomb and later get TimePickerDialogNewEx. Older versions get TimePickerDialogEx,
		// which is also given the starting minute through setPreMinute.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
			TimePickerDialogNewEx dialog = new TimePickerDialogNewEx(themedContext, timeListener, hh, mm, is24Hour);
			dialog.setTimeInterval(interval);
			// Touches outside the dialog do not dismiss it.
			dialog.setCanceledOnTouchOutside(false);

			// Dismiss follows a confirmed set as well as a cancel. The flag is still set only when
			// onTimeSet did not run, so this is where cancellation is reported; the flag is
			// cleared in both cases.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if( duplicateEventCheck ){
						cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
					}
					datePickerDuplicateInit();
				}
			});

			// The flag is set only after the dialog and its listeners exist.
			duplicateEventCheck = true;
			return dialog;
		}

		// Pre-Honeycomb path; it keeps the same listener and dismiss rule.
		TimePickerDialogEx dialog = new TimePickerDialogEx(themedContext, timeListener, hh, mm, is24Hour);
		dialog.setTimeInterval(interval);
		dialog.setPreMinute(mm);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if( duplicateEventCheck ){
					cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
				}
				datePickerDuplicateInit();
			}
		});

		duplicateEventCheck = true;
		return dialog;
	}

	/**
	 * Fragment version of getTimePickerOld. Parsing, interval flooring and the result format are
	 * the same, but the values go to TimePickerFragment in a Bundle.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static TimePickerFragment getTimePicker(final String callBackFuncName, final Activity callerActivity, final String initDate, final boolean is24Hour, final WebView web, final boolean cancelEvent, final int interval) {
		if(duplicateEventCheck) return null;

		int hh = -1, mm = -1;
		String part = "";

		if(is24Hour) {
			if(initDate.length() == 4) {
				hh = Integer.parseInt(initDate.substring(0, 2));
				mm = Integer.parseInt(initDate.substring(2, 4));
				if(hh > 23 || hh < 0 || mm > 59 || mm < 0) {
					Calendar cal = Calendar.getInstance();
					hh = cal.get(Calendar.HOUR_OF_DAY);
					mm = cal.get(Calendar.MINUTE);
				}
			}
		} else {
			if(initDate.length() == 6) {
				part = initDate.substring(4, 6);
				hh = Integer.parseInt(initDate.substring(0, 2));
				mm = Integer.parseInt(initDate.substring(2, 4));
				if(part.equals("AM")) {
					hh = hh == 12 ? 0 : hh;
				} else if(part.equals("PM")) {
					hh = hh == 12 ? hh : hh + 12;
				}
				if(hh > 23 || hh < 0 || mm > 59 || mm < 0) {
					Calendar cal = Calendar.getInstance();
					hh = cal.get(Calendar.HOUR_OF_DAY);
					mm = cal.get(Calendar.MINUTE);
				}
			}
		}

		// mm이 interval로 나눠 떨어지지 않을 때, interval 단위로 내림 보정
		// (예: interval이 6이면 0, 6, 12, ..., 54)
		if(interval > 0 && mm % interval != 0) mm = mm / interval * interval;

		ContextThemeWrapper themedContext;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(web.getContext(), android.R.style.Theme_Light_NoTitleBar);
		}

		// The themed context and the listeners are handed over through setters, not through the
		// Bundle.
		TimePickerFragment timePicker = new TimePickerFragment();
		timePicker.setContext(themedContext);
		timePicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				// Same once-only guard as the old path, which keeps the dismiss handler from also
				// reporting a cancel.
				if(!duplicateEventCheck) return;
				datePickerDuplicateInit();

				String _time = null, _hh  = null, _mm = null;

				if(is24Hour) {

					_hh = (hourOfDay > 9) ? String.valueOf(hourOfDay) : "0"+hourOfDay;
					_mm = (minute > 9) ? String.valueOf(minute) : "0"+minute;

				} else {

					if(hourOfDay/12 > 0) {
						_time = "PM";
						int temp = (hourOfDay == 12) ? 12 : hourOfDay%12;
						_hh = (temp > 9) ? String.valueOf(temp) : "0"+temp;
					} else {
						_time = "AM";
						int temp = (hourOfDay == 0) ? 12 : hourOfDay%12;
						_hh = (temp > 9) ? String.valueOf(temp) : "0"+temp;
					}
					_mm = (minute > 9) ? String.valueOf(minute) : "0"+minute;
				}

				JSONObject value = new JSONObject();
				try {
					if(cancelEvent) {
						value.put("status", "SUCCESS");
					}

					if(is24Hour) {
						value.put("HH", _hh).put("mm", _mm);
					} else {
						value.put("HH", _hh).put("mm", _mm).put("part", _time);
					}
				} catch (JSONException e) {
					PLog.printTrace(e);
				}

				JSONObject returnValue = new JSONObject();
				try {
					returnValue.put("dateInfo", value);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				final StringBuffer sb = new StringBuffer("javascript:WNResponseDatePicker(");
				sb.append(callBackFuncName).append(", ").append(JSONObject.quote(returnValue.toString())).append(")");

				// Again depends on the WebView's context being an Activity.
				Activity caller = (Activity) web.getContext();

				caller.runOnUiThread(new Runnable() {
					public void run() {
						web.loadUrl(sb.toString());
					}
				});
			}
		});
		// Key names must match what TimePickerFragment reads. An interval of 0 means no minute
		// step was set by showPicker.
		Bundle args = new Bundle();
		args.putInt("hh", hh);
		args.putInt("mm", mm);
		args.putBoolean("is24Hour", is24Hour);
		args.putInt("interval", interval);

		// 바깥쪽 클릭 시 시간선택 팝업이 닫히지 않도록 설정
		args.putBoolean("isCanceledOnTouchOutside", false);

		// Arguments are attached before the fragment is added by showPicker's transaction.
		timePicker.setArguments(args);
		// Cancel is reported here only if no time was set, and the flag is then cleared either
		// way.
		timePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				if(duplicateEventCheck)
					cancelEvent(callBackFuncName, callerActivity, web, cancelEvent);
				datePickerDuplicateInit();
			}
		});

		// The flag is set last; the fragment stays the only pending picker until one of its
		// handlers clears it.
		duplicateEventCheck = true;
		return timePicker;
	}

}
