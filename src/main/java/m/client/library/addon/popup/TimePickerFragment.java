/*
 * Shows a time picker built from two sources: values that setArguments copies out of a Bundle, and
 * a context and callbacks handed over through setters. On Honeycomb and later, onCreateDialog
 * builds a TimePickerDialogNewEx, and otherwise a TimePickerDialogEx. In both cases it applies the
 * stored interval and the touch-outside flag. setContext must be called before the fragment is
 * created, and dismissals are forwarded to the listener set through setOnDismissListener.
 */
package m.client.library.addon.popup;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import m.client.android.library.core.utils.PLog;

public class TimePickerFragment extends DialogFragment {

	TimePickerDialog.OnTimeSetListener onTimeSetListener;
	Context themedContext;
	DialogInterface.OnDismissListener dismissListener;

	public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener ontime) {
		this.onTimeSetListener = ontime;
	}

	public void setContext(Context context) {
		this.themedContext = context;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	private int hh;
	private int mm;
	private int interval;
	private boolean is24Hour;
	private boolean isCanceledOnTouchOutside;

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);

		hh = args.getInt("hh");
		mm = args.getInt("mm");

		// An absent key reads as 0, which TimePickerDialogNewEx.setTimeInterval turns into 1.
		interval = args.getInt("interval");
		is24Hour = args.getBoolean("is24Hour");
		isCanceledOnTouchOutside = args.getBoolean("isCanceledOnTouchOutside");
	}

	/**
	 * The system recreates this fragment without the setters, for example after a rotation. No
	 * page waits for that picker any more, so it closes, and the page may open another one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (themedContext == null) {
			setShowsDialog(false);
			dismiss();
			// Uses the same DatePickerUtils reset as DatePickerFragment.
			DatePickerUtils.datePickerDuplicateInit();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		PLog.e("TimePickerFragment", "TimePickerFragment onDismiss");

		// Runs after the fragment's own dismiss handling, and only when a listener was set.
		if (this.dismissListener != null)
			this.dismissListener.onDismiss(dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			TimePickerDialogNewEx tp = new TimePickerDialogNewEx(
					themedContext, onTimeSetListener, hh, mm, is24Hour);

			// Set immediately after construction, before the dialog is shown, because the dialog
			// reads the interval when it is attached to a window.
			tp.setTimeInterval(interval);

			tp.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
			return tp;
		} else {
			TimePickerDialogEx tp = new TimePickerDialogEx(
					themedContext, onTimeSetListener, hh, mm, is24Hour);

			tp.setTimeInterval(this.interval);
			// The older dialog also receives the starting minute through a separate call.
			tp.setPreMinute(this.mm);

			tp.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside);

			return tp;
		}

	}

}
