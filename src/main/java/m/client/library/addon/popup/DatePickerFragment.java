/*
 * Shows a DatePickerDialog built from two sources: values that setArguments copies out of a
 * Bundle, and a context and callbacks handed over through setters. setContext and
 * setOnDateSetListener must be called before the fragment is created, because onCreate closes it
 * when the context is missing. onCreateDialog later passes every stored field to the
 * DatePickerDialog constructor.
 */
package m.client.library.addon.popup;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class DatePickerFragment extends DialogFragment {
    DatePickerDialog.OnDateSetListener onDateSetListener;
    Context themedContext;
    DialogInterface.OnCancelListener cancelListener;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener ondate) {
        this.onDateSetListener = ondate;
    }

    public void setContext(Context context) {
        this.themedContext = context;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    private int yy;
    private int mm;
    private int dd;

    /**
     * These 1901-01-01 to 2037-12-31 bounds last only until setArguments, which overwrites them,
     * and any key missing from the Bundle reads back as 0.
     */
    private int low_yy = 1901;
    private int low_mm = 1;
    private int low_dd = 1;

    private int max_yy = 2037;
    private int max_mm = 12;
    private int max_dd = 31;

    private int focusType;
    private int pickerType = 7;
    private boolean reverseFlag = false;
    private String langSet = "";

    @Override
    public void setArguments(Bundle args) {
        // Every getInt below returns 0 for an absent key. A null Bundle throws here, before any
        // field is set.
        super.setArguments(args);

        yy = args.getInt("yy");
        mm = args.getInt("mm");
        dd = args.getInt("dd");

        low_yy = args.getInt("low_yy");
        low_mm = args.getInt("low_mm");
        low_dd = args.getInt("low_dd");

        max_yy = args.getInt("max_yy");
        max_mm = args.getInt("max_mm");
        max_dd = args.getInt("max_dd");

        pickerType = args.getInt("pickerType");

        focusType = args.getInt("focusType");
        reverseFlag = args.getBoolean("reverseFlag");
        // Bundle.getString returns null for an absent key, so langSet can end up null despite its
        // empty default.
        langSet = args.getString("langSet");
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
            DatePickerUtils.datePickerDuplicateInit();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after the fragment's own cancel handling, and only when setOnCancelListener was
        // called.
        if (this.cancelListener != null)
            this.cancelListener.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The constructor receives the fields in this order: picker type, then the initial year,
        // month and day, then the lower and upper bounds, the reverse flag, focus type and
        // language.
        DatePickerDialog dialog = new DatePickerDialog(themedContext, this.onDateSetListener, pickerType, yy, mm, dd, low_yy,
                low_mm, low_dd, max_yy, max_mm, max_dd, reverseFlag,
                focusType, langSet);
        return dialog;
    }

}
