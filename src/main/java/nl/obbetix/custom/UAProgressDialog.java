package nl.obbetix.custom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 
 * The UAProgressDialog can be used for a dialog that notifies the user of some
 * process. A single UAProgressDialog instance is shared.
 * 
 */
public class UAProgressDialog {

	private ProgressDialog progDialog;
	/**
	 * One shared instance, which keeps the context from the latest getInstance call.
	 */
	private static UAProgressDialog uaProgressDialog;
	private Context context;

	/** Guaranteed singleton pattern **/
	private UAProgressDialog(Context context) {
		this.setContext(context);
	}

	/** Sets context for the dialog **/
	private void setContext(Context context) {
		this.context = context;
	}

	public static UAProgressDialog getInstance(Context context) {
		if (uaProgressDialog == null) {
			uaProgressDialog = new UAProgressDialog(context);
		} else {
			// The context is replaced on every call, so init builds its dialog on the latest
			// context.
			uaProgressDialog.setContext(context);
		}
		return uaProgressDialog;
	}

	/**
	 * Initializes the UAProgressDialog.
	 * 
	 * @param message
	 *            allows the user to set a custom message. The progressbar will
	 *            be shown anyway. Use null to set the default message.
	 */
	public void init(String message) {
		// Each call creates and shows a new dialog and drops the reference to the previous one, so
		// dismiss closes only the latest dialog.
		progDialog = new ProgressDialog(context);
		progDialog.setIndeterminate(false);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelable, so the back key can close the dialog without dismiss being called.
		progDialog.setCancelable(true);
		if (message != null) {
			progDialog.setMessage(message);
		} else {
			progDialog.setMessage("Loading...");
		}
		progDialog.show();
	}

	/** Removes the dialog **/
	public void dismiss() {
		// Calling this before init throws NullPointerException, because progDialog is still null.
		progDialog.dismiss();
	}
}
