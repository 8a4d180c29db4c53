/*
 * Wraps a ProgressDialog behind a factory. show sets the message each time, so one instance can be
 * shown again with new text.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A progress dialog with a message, shown while a server call runs.
 */
public class AsyncProgressDialog {

	ProgressDialog dialog;

	private AsyncProgressDialog(Activity activity) {
		dialog = new ProgressDialog(activity);
		// Cancelable by default, so Back closes it until setCancel(false) is called.
		dialog.setCancelable(true);
	}

	public static AsyncProgressDialog getInstant(Activity activity) {
		return new AsyncProgressDialog(activity);
	}

	public void setCancel(boolean cancel) {
		dialog.setCancelable(cancel);
		// Whatever the value of cancel, a touch outside the dialog never closes it.
		dialog.setCanceledOnTouchOutside(false);
	}

	public void show(String message) {
		dialog.setMessage(message);
		dialog.show();
	}

	public void dismiss() {
		// Checking isShowing makes dismiss harmless when the dialog was never shown or is already
		// gone.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
