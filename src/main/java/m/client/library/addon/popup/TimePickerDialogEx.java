package m.client.library.addon.popup;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * The time picker used below API 11: a TimePickerDialog whose minute moves in steps of
 * timeInterval. From API 11 on, TimePickerDialogNewEx is used instead.
 */
public class TimePickerDialogEx extends TimePickerDialog {

	private int timeInterval = 1;
	private int preMinute = 0;

	public TimePickerDialogEx(Context context, OnTimeSetListener callBack,
			int hourOfDay, int minute, boolean is24HourView) {
		super(context, callBack, hourOfDay, minute, is24HourView);
	}

	/**
	 * An interval of 0 becomes 1, as in TimePickerDialogNewEx.
	 */
	public void setTimeInterval(int interval) {
		timeInterval = interval == 0 ? 1 : interval;
	}

	/**
	 * The minute before the last change, which tells the direction of the next one.
	 */
	public void setPreMinute(int minute) {
		preMinute = minute;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if (minute % timeInterval != 0) {
			// Turned up (also from 59 round to 0) lands on the next multiple above, turned down
			// on the one below. setCurrentMinute calls back here with that multiple.
			boolean up = (minute - preMinute + 60) % 60 < 30;
			int next = minute / timeInterval * timeInterval;
			view.setCurrentMinute(up ? (next + timeInterval) % 60 : next);
			return;
		}
		preMinute = minute;
		super.onTimeChanged(view, hourOfDay, minute);
	}
}
