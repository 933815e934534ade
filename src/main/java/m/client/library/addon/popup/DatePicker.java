package m.client.library.addon.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * The picker of DatePickerDialog: year, month and day fields. The month is shown 1-12 and held
 * 0-11 like {@link Calendar}. The year runs between the dialog's lower and upper limit years.
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	public interface OnDateChangedListener {
		void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	final NumberPicker year;
	final NumberPicker month;
	final NumberPicker day;
	private OnDateChangedListener onDateChangedListener;
	/** The dialog whose limits bound this picker. */
	private DatePickerDialog dialog;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init gives the year field its dialog's limit years.
		year = addField(0, 0);
		month = addField(1, 12);
		day = addField(1, 31);
	}

	private NumberPicker addField(int min, int max) {
		NumberPicker field = new NumberPicker(getContext());
		field.setMaxValue(max);
		field.setMinValue(min);
		field.setOnValueChangedListener(this);
		addView(field);
		return field;
	}

	public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
		onDateChangedListener = listener;
		if (listener instanceof DatePickerDialog) {
			dialog = (DatePickerDialog) listener;
			this.year.setMaxValue(dialog.mlimitmaxYear);
			this.year.setMinValue(dialog.mlimitlowYear);
		}
		setFields(year, monthOfYear, dayOfMonth);
	}

	/**
	 * Moves the fields to the date and tells the listener.
	 */
	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		setFields(year, monthOfYear, dayOfMonth);
		notifyDateChanged();
	}

	private void setFields(int year, int monthOfYear, int dayOfMonth) {
		this.year.setValue(year);
		month.setValue(monthOfYear + 1);
		day.setMaxValue(daysInMonth());
		day.setValue(Math.min(dayOfMonth, day.getMaxValue()));
	}

	private int daysInMonth() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(getYear(), getMonth(), 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * A person changed a field: the day follows the month's length, and the dialog's limit checks
	 * move the picker back inside the limits before the listener hears the date.
	 */
	@Override
	public void onValueChange(NumberPicker field, int oldVal, int newVal) {
		day.setMaxValue(daysInMonth());
		if (dialog != null) {
			dialog.checklowlimit(getYear(), getMonth(), getDayOfMonth());
			dialog.checkmaxlimit(getYear(), getMonth(), getDayOfMonth());
		}
		notifyDateChanged();
	}

	private void notifyDateChanged() {
		if (onDateChangedListener != null)
			onDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
	}

	/**
	 * Flags 1 year, 2 month, 4 day: only those fields show.
	 */
	public void setType(int type) {
		year.setVisibility((type & 1) != 0 ? VISIBLE : GONE);
		month.setVisibility((type & 2) != 0 ? VISIBLE : GONE);
		day.setVisibility((type & 4) != 0 ? VISIBLE : GONE);
	}

	/**
	 * 1 (FOCUS): the fields take focus and can be typed into. 2 (PRESS): they can't, so values
	 * change only by pressing the spinners.
	 */
	public void setFocus(int focusType) {
		setDescendantFocusability(focusType == 2 ? FOCUS_BLOCK_DESCENDANTS : FOCUS_AFTER_DESCENDANTS);
	}

	public int getYear() {
		return year.getValue();
	}

	public int getMonth() {
		return month.getValue() - 1;
	}

	public int getDayOfMonth() {
		return day.getValue();
	}
}
