package m.client.library.addon.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import m.client.android.library.core.utils.CommonLibUtil;

/**
 * A simple dialog containing an {@link DatePicker}.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {
    
    /**
     * The callback interface used to indicate the user is done filling in
     * the date (e.g. they clicked on the 'OK' button).
     */
    public interface OnDateSetListener {
        
        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *  with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         * @param dayOfWeek The day of the week (0 = Sunday), or -1 if not available.
         * @param cancel Whether the dialog was cancelled (true) or confirmed (false)
         */
    	 public void onDateSet(DatePicker view, int year, int monthOfYear,
                 int dayOfMonth,int dayOfWeek , boolean cancel);
    }

    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";
    
    private int LAYOUT_DATE_PICKER_DIALOG = 0;
    private int ID_PICKER = 0;
    
    private final OnDateSetListener mCallBack;
    private final Calendar mCalendar;
    
    private int mInitialYear;
    private int mInitialMonth;
    private int mInitialDay;
    
    private int mFocusType = 0 ;
    private String mLangSet = "" ;
    /**
     * Flag set: 1 = year, 2 = month, 4 = day. 7 shows all three.
     */
    private int TYPE;
    private Context mContext ;
    /**
     * Each dialog keeps its own limits, which the check methods of its picker use.
     */
    int mlimitlowYear,mlimitlowMonth,mlimitlowDate;
    int mlimitmaxYear,mlimitmaxMonth,mlimitmaxDate;
    boolean reverseDisplay = false ;
    
    /**
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    public DatePickerDialog(Context context, 
    		OnDateSetListener callBack,
            int year,
            int monthOfYear,
            int dayOfMonth,
            int lowYear,
            int lowMonth,
            int lowDate,
            int maxYear,
            int maxMonth,
            int maxDate,
            boolean reverse) {
        this(context, android.R.style.Theme_Panel, callBack, 7, year, monthOfYear, dayOfMonth, lowYear, lowMonth, lowDate, maxYear, maxMonth, maxDate, reverse);
    }
    
    /**
     * @param context The context the dialog is to run in.
     * @param type The date type flags: year, month, day (1, 2, 4)
     * @param callBack How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    public DatePickerDialog(Context context, 
    		OnDateSetListener callBack,
    		int type,
            int year,
            int monthOfYear,
            int dayOfMonth,
            int lowYear,
            int lowMonth,
            int lowDate,
            int maxYear,
            int maxMonth,
            int maxDate,
            boolean reverse) {
    	this(context, android.R.style.Theme_Panel, callBack, type, year, monthOfYear, dayOfMonth, lowYear, lowMonth, lowDate, maxYear, maxMonth, maxDate, reverse);
    }
    
    /**
     * @param context The context the dialog is to run in.
     * @param type The date type flags: year, month, day (1, 2, 4)
     * @param callBack How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     * @param focusType The initial picker focus type of the dialog
     * @param langSet The language of picker
     */
    public DatePickerDialog(Context context, 
    		OnDateSetListener callBack,
            int type,
            int year,
            int monthOfYear,
            int dayOfMonth,
            int lowYear,
            int lowMonth,
            int lowDate,
            int maxYear,
            int maxMonth,
            int maxDate,
            boolean reverse,
            int focusType, String langSet) {
        // These two are set after the chained constructor returns. show() reads mFocusType, so
        // they take effect as long as the dialog has not been shown yet.
        this(context, android.R.style.Theme_Panel, callBack, type, year, monthOfYear, dayOfMonth, lowYear, lowMonth, lowDate, maxYear, maxMonth, maxDate, reverse);
    	mFocusType = focusType ;
    	mLangSet = langSet ;
    }
    
    /**
     * @param context The context the dialog is to run in.
     * @param theme the theme to apply to this dialog
     * @param callBack How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    public DatePickerDialog(Context context, 
            int theme,
            OnDateSetListener callBack,
            int year,
            int monthOfYear,
            int dayOfMonth,
            int lowYear,
            int lowMonth,
            int lowDate,
            int maxYear,
            int maxMonth,
            int maxDate,
            boolean reverse) {
        this(context, theme, callBack, 7, year, monthOfYear, dayOfMonth, lowYear, lowMonth, lowDate, maxYear, maxMonth, maxDate, reverse);
    }
    
    /**
     * @param context The context the dialog is to run in.
     * @param theme the theme to apply to this dialog
     * @param type The date type flags: year, month, day (1, 2, 4)
     * @param callBack How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    public DatePickerDialog(Context context, 
            int theme,
            OnDateSetListener callBack,
            int type,
            int year,
            int monthOfYear,
            int dayOfMonth,
            int lowYear,
            int lowMonth,
            int lowDate,
            int maxYear,
            int maxMonth,
            int maxDate,
            boolean reverse) {
    
        super(context,theme);

        // Must run before the inflate below. getIdentifier returns 0 for a name it cannot find,
        // and the layout and view lookups then fail.
        initID(context) ; 
        mContext = context ;
        mCallBack = callBack;
        mInitialYear = year;
        mInitialMonth = monthOfYear;
        mInitialDay = dayOfMonth;
        reverseDisplay = reverse ;
        
        mlimitlowYear = lowYear ;
    	mlimitlowMonth = lowMonth ;
    	mlimitlowDate = lowDate ;
    	
    	mlimitmaxYear = maxYear ;
    	mlimitmaxMonth = maxMonth ;
    	mlimitmaxDate = maxDate ;
    	
        TYPE = type ;
        
        mCalendar = Calendar.getInstance();
        // Sets the title from the initial date before the picker exists. Later changes arrive
        // through onDateChanged.
        updateTitle(mInitialYear, mInitialMonth, mInitialDay);
       
        setButton(CommonLibUtil.getResourceString(mContext, "mp_ok"), this);
        setButton2(CommonLibUtil.getResourceString(mContext, "mp_cancel"), this);

        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LAYOUT_DATE_PICKER_DIALOG, null);
        setView(view);
        mDatePicker = view.findViewById(ID_PICKER);
        // The type is set before init so the picker starts with the same fields that TYPE shows in
        // the title.
        mDatePicker.setType(type);
        mDatePicker.init(mInitialYear, mInitialMonth, mInitialDay, this);

    }
    private void initID(Context context){
	    Resources res = context.getResources();
	    LAYOUT_DATE_PICKER_DIALOG = res.getIdentifier("addon_popup_date_picker_dialog", "layout", context.getPackageName()) ;
	    ID_PICKER = res.getIdentifier("picker", "id", context.getPackageName());
	}

    @Override
    public void show(){
    	super.show();
    	
    	// The default of 0 leaves the picker's focus untouched.
    	if ( mFocusType>0 )
    		mDatePicker.setFocus(mFocusType);
    }
    
    public void onClick(DialogInterface dialog, int which) {
    	
    	if ( mCallBack!=null ){
    		if (which == DialogInterface.BUTTON_POSITIVE ){
    			mDatePicker.clearFocus();
    			// The weekday comes from mCalendar, which updateTitle keeps in step with the
    			// picker. Date.getDay() counts 0 = Sunday, as onDateSet documents. Without the day
    			// flag no real date is chosen, so -1 is sent.
    			if ( ( TYPE & 4 ) != 0 ){
    				mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth(),mCalendar.getTime().getDay() ,false);
    			}else{
    				mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
                            mDatePicker.getDayOfMonth(),-1,false);
    			}			
    		}else{
    			// Any button other than positive reports cancel = true. The picker's current
    			// values are still passed, with weekday -1.
    			mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
                mDatePicker.getDayOfMonth(),-1,true);
    		}
    	}
    }

    public void onDateChanged(DatePicker view, int year, int month, int day) {
        updateTitle(year, month, day);    	 
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        // Keeps the initial fields in line with the picker so the dialog's stored state follows
        // the new date.
        mInitialYear = year;
        mInitialMonth = monthOfYear;
        mInitialDay = dayOfMonth;
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    private void updateTitle(int year, int month, int day) {
        // The fields are resolved together on the next getTime(), and a lenient Calendar rolls
        // over out-of-range days. Year 2023, month 1, day 30 becomes 2 March 2023, so the title
        // and weekday show that date.
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        StringBuffer sbuffer = new StringBuffer() ; 
        // With reverseDisplay the order is day, month, year. Otherwise it is year, month, day. For
        // TYPE 7 and 2024/2/5 (month 2 is March), the normal title is "2024 <year> 03 <month> 05
        // <day>" followed by the weekday.
        if ( reverseDisplay ){
        	if ( ( TYPE & 4 ) != 0 ){
        		SimpleDateFormat tempDateFormat = new SimpleDateFormat("dd");
                sbuffer.append( tempDateFormat.format(mCalendar.getTime()) + " ") ;
                sbuffer.append( CommonLibUtil.getResourceString(mContext, "mp_addon_popup_day")) ;
        	}
            if ( ( TYPE & 2 ) != 0 ){
            	// A separator is added only after an earlier part, so the title never starts with
            	// a space.
            	if ( sbuffer.length() != 0 )
            		sbuffer.append( " ");
            	SimpleDateFormat tempDateFormat = new SimpleDateFormat("MM");
                sbuffer.append( tempDateFormat.format(mCalendar.getTime()) + " ") ; 
                sbuffer.append( CommonLibUtil.getResourceString(mContext, "mp_addon_popup_month")) ;
        	}
            if ( ( TYPE & 1 ) != 0 ){
            	if ( sbuffer.length() != 0 )
            		sbuffer.append( " ");
            	SimpleDateFormat tempDateFormat = new SimpleDateFormat("yyyy");
                sbuffer.append(tempDateFormat.format(mCalendar.getTime()) + " ");
                sbuffer.append( CommonLibUtil.getResourceString(mContext, "mp_addon_popup_year")) ;
        	}
        }else{
            if ( ( TYPE & 1 ) != 0 ){
            	 SimpleDateFormat tempDateFormat = new SimpleDateFormat("yyyy");
                 sbuffer.append(tempDateFormat.format(mCalendar.getTime()) + " ");
                 sbuffer.append( CommonLibUtil.getResourceString(mContext, "mp_addon_popup_year")) ;
        	}
            if ( ( TYPE & 2 ) != 0 ){
            	if ( sbuffer.length() != 0 )
            		sbuffer.append( " ");
            	SimpleDateFormat tempDateFormat = new SimpleDateFormat("MM");
                sbuffer.append( tempDateFormat.format(mCalendar.getTime()) + " ") ; 
                sbuffer.append( CommonLibUtil.getResourceString(mContext, "mp_addon_popup_month")) ;
        	}
            if ( ( TYPE & 4 ) != 0 ){
            	if ( sbuffer.length() != 0 )
            		sbuffer.append( " ");
            	SimpleDateFormat tempDateFormat = new SimpleDateFormat("dd");
                sbuffer.append( tempDateFormat.format(mCalendar.getTime()) + " ") ;
                sbuffer.append( CommonLibUtil.getResourceString(mContext, "mp_addon_popup_day")) ;
        	}
        }
        
        // The weekday name is appended only when both month and day are shown.
        if ( ( TYPE & 4 ) != 0 && ( TYPE & 2 )!=0 )
        	setTitle(sbuffer.toString() +" " + week_str(mCalendar.getTime().getDay()));
        else
            setTitle(sbuffer.toString());
    }

    @Override 
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Saves the picker's current date rather than the initial one, so a recreated dialog keeps
        // the user's choice.
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, which would give year 0, month 0, day 0.
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        mDatePicker.init(year, month, day, this);
        // mCalendar is not saved, so the title and weekday are rebuilt from the restored date.
        updateTitle(year, month, day);
    }
    
    /**
     * The picker of this dialog. checklowlimit and checkmaxlimit move it.
     */
    private DatePicker mDatePicker ;

	/**
	 * Returns true if the date is not before the lower limit; otherwise
	 * moves the picker up to the limit within the same year when possible.
	 */
	public boolean checklowlimit(int year, int month, int day) {
		// Returns false without moving the picker when the year is before the limit year. The
		// picker is moved only when the limit year matches. For example, with a limit of
		// 2020/5/10, the date 2020/3/1 moves the picker to 2020/5/10 and returns false. The date
		// 2019/8/1 returns false and leaves the picker unchanged.
		boolean flag = false;
		if (mlimitlowYear <= year) {
			if (mlimitlowYear == year) {
				if (mlimitlowMonth > month) {
					mDatePicker.updateDate( year, mlimitlowMonth, mlimitlowDate);
				} else if (mlimitlowMonth == month) {
					if (mlimitlowDate > day) {
						mDatePicker.updateDate( year, month, mlimitlowDate);
					} else flag = true;
				} else flag = true;
			} else flag = true;
		}
		return flag;
	}  
  
	/**
	 * Returns true if the date is not after the upper limit; otherwise
	 * moves the picker down to the limit within the same year when possible.
	 */
  	public boolean checkmaxlimit(int year, int month, int day) {
		// Mirrors checklowlimit. A year after the limit year returns false without moving the
		// picker. A month or day past the limit in the limit year is clamped to the limit and also
		// returns false.
		boolean flag = false;
		if (mlimitmaxYear >= year) {
			if (mlimitmaxYear == year) {
				if (mlimitmaxMonth < month) {
					mDatePicker.updateDate( year, mlimitmaxMonth, mlimitmaxDate);
				} else if (mlimitmaxMonth == month) {
					if (mlimitmaxDate < day) {
						mDatePicker.updateDate( year, month, mlimitmaxDate);
					} else flag = true;
				} else flag = true;
			} else flag = true;
		}
		
		return flag;
  	}  

	
   public String week_str(int day){
	   
	   String week_str = "";
	// Uses the numbering of Date.getDay(), where 0 = Sunday and 6 = Saturday. Any other value
	// gives an empty name.
	switch(day){
	case 1:
		week_str = CommonLibUtil.getResourceString(mContext, "mp_addon_popup_monday");
		break;
	case 2:
		week_str = CommonLibUtil.getResourceString(mContext, "mp_addon_popup_tuesday");
		break;
	case 3:
		week_str = CommonLibUtil.getResourceString(mContext, "mp_addon_popup_wednesday");
		break;
	case 4:
		week_str = CommonLibUtil.getResourceString(mContext, "mp_addon_popup_thursday");
		break;
	case 5:
		week_str = CommonLibUtil.getResourceString(mContext, "mp_addon_popup_friday");
		break;
	case 6:
		week_str = CommonLibUtil.getResourceString(mContext, "mp_addon_popup_saturday");
		break;
	case 0:
		week_str = CommonLibUtil.getResourceString(mContext, "mp_addon_popup_sunday");
		break;
	default:
		week_str = "";
		break;
	}
	return week_str;
	
   }
}
