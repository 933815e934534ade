/*
 * Provides a TimePickerDialog whose minute spinner moves in steps of timeInterval minutes. When
 * attached to a window, it finds the platform's picker and minute NumberPicker by reflection. It
 * then turns the minute spinner into slot indexes labeled 00, interval, 2×interval and so on.
 * Because the spinner then holds an index, onTimeChanged and onClick multiply it by timeInterval
 * to get real minutes. setTimeInterval must run before the dialog is attached, since the spinner
 * is built once from the value at that moment. On Android N and later, or when the reflection
 * fails, the interval is 1 and minutes pass through unchanged.
 */
package m.client.library.addon.popup;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import m.client.android.library.core.utils.PLog;

@SuppressLint("NewApi")
public class TimePickerDialogNewEx extends TimePickerDialog {

	/**
	 * Kept so onClick can report the scaled time itself instead of leaving it to the superclass.
	 */
	private final OnTimeSetListener callback;
	private int timeInterval = 1;
	/**
	 * The unscaled starting minute, used to place the spinner on its slot.
	 */
	private int initMinute = 0;

	public TimePickerDialogNewEx(final Context ctx,
			final OnTimeSetListener callBack, final int hourOfDay,
			final int minOfHour, final boolean is24HourView) {
		super(ctx, callBack, hourOfDay, minOfHour, is24HourView);
		this.callback = callBack;
		this.initMinute = minOfHour;
	}

	@Override
	public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
		// Here minute is a slot index. With interval 15, index 2 reaches the superclass as minute
		// 30.
		super.onTimeChanged(timePicker, hourOfDay, minute * timeInterval);
	}

	public void setTimeInterval(int interval) {
		// Zero would divide by zero in the 60 / timeInterval step of onAttachedToWindow.
		if (interval == 0) {
			interval = 1;
		}

		// From Android N on, the interval is forced to 1, so the spinner keeps all sixty minutes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			interval = 1;
		}
		this.timeInterval = interval;
	}

	private TimePicker mTimePicker;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only BUTTON1 reports a time. If onAttachedToWindow did not find the picker, the stock
		// dialog reports it.
		if (mTimePicker == null) {
			super.onClick(dialog, which);
		} else if (callback != null) {
			// Clears focus before reading, so a value still being typed into a spinner is
			// committed first.
			mTimePicker.clearFocus();
			PLog.d("aaaaaa", "which: " + which);
			if (which == BUTTON1) {
				// BUTTON1 is the positive button. With interval 5, slot 7 is reported as minute
				// 35.
				callback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(),
						mTimePicker.getCurrentMinute() * timeInterval);
			}
		}
	}

	// Intentionally skips the default stop handling
	@Override
	protected void onStop() {
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// Platform-internal ids are found by reflection. Any failure is caught, and the stock
			// spinner is left as it was, so it holds real minutes.
			Class<?> classForid = Class.forName("com.android.internal.R$id");
			Field timePickerField = classForid.getField("timePicker");
			// Stays null if this lookup throws, which makes onClick fall back to the stock
			// behaviour.
			mTimePicker = findViewById(timePickerField.getInt(null));
			Field field = classForid.getField("minute");
			android.widget.NumberPicker mMinuteSpinner = mTimePicker
					.findViewById(field.getInt(null));
			mMinuteSpinner.setMinValue(0);
			// With interval 15, the range becomes 0 to 3, one slot for each of the labels 00, 15,
			// 30 and 45.
			mMinuteSpinner.setMaxValue((60 / timeInterval) - 1);
			List<String> displayedValues = new ArrayList<String>();
			List<Integer> displayInt = new ArrayList<Integer>();
			for (int i = 0; i < 60; i += timeInterval) {
				displayedValues.add(String.format("%02d", i));
				PLog.d("getTimePicker",
						"getTimePicker3 displayedValues: "
								+ String.format("%02d", i));
				displayInt.add(i);
			}

			mMinuteSpinner
					.setDisplayedValues(displayedValues
							.toArray(new String[] {}));
			PLog.d("getTimePicker", "getTimePicker3 initMinute: "
					+ initMinute);
			String _initMinute = initMinute > 9 ? String.valueOf(initMinute)
					: "0" + initMinute;
			// The index of the label at or below the minute: with interval 15, minute 37 shows 30.
			mMinuteSpinner.setValue(initMinute / timeInterval);
			PLog.d("getTimePicker",
					"getTimePicker3 displayedValues.indexOf: "
							+ displayedValues.indexOf(_initMinute));
		} catch (Exception e) {
			e.printStackTrace();
			// Resets the interval to 1 so onTimeChanged and onClick stop scaling minutes.
			timeInterval = 1;
		}
	}
}
