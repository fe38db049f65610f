/*
 * Dialog button listener that only cancels its own dialog and leaves the main screen open.
 */
package com.gardetor.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
	final MainActivity activity;

	CancelDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
