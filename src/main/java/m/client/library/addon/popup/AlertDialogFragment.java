package m.client.library.addon.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A DialogFragment that shows the AlertDialog set up through its Builder.
 */
public class AlertDialogFragment extends DialogFragment {

	private Builder builder;

	/**
	 * The system recreates this fragment without its Builder, for example after a rotation. No
	 * page waits for that popup any more, so it closes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (builder == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return builder.alert.create();
	}

	/**
	 * The fragment is the dialog's cancel listener, so the Builder's listener is called from
	 * here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (builder.onCancelListener != null)
			builder.onCancelListener.onCancel(dialog);
	}

	public static class Builder {
		private final AlertDialog.Builder alert;
		private DialogInterface.OnCancelListener onCancelListener;
		private boolean cancelable = true;

		public Builder(Context context) {
			alert = new AlertDialog.Builder(context);
		}

		public Builder setTitle(CharSequence title) {
			alert.setTitle(title);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			alert.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			alert.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
			alert.setNeutralButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			alert.setNegativeButton(text, listener);
			return this;
		}

		public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
				DialogInterface.OnClickListener listener) {
			alert.setSingleChoiceItems(items, checkedItem, listener);
			return this;
		}

		public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
				DialogInterface.OnMultiChoiceClickListener listener) {
			alert.setMultiChoiceItems(items, checkedItems, listener);
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			onCancelListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Adds the fragment in the caller's transaction, with what the caller put in it, and
		 * commits it.
		 */
		public void show(FragmentTransaction transaction, String tag) {
			AlertDialogFragment fragment = new AlertDialogFragment();
			fragment.builder = this;
			fragment.setCancelable(cancelable);
			fragment.show(transaction, tag);
		}
	}
}
