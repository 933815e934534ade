package m.client.library.addon.popup;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs that the popups opened, so that they can be found and closed later.
 */
public class AlertDialogHistoryManager {

	private static final List<DialogInterface> listDialog = new ArrayList<DialogInterface>();

	/**
	 * The one shared list of open dialogs.
	 */
	public static List<DialogInterface> getListDialog() {
		return listDialog;
	}
}
