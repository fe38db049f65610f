/*
 * Dialog button that cancels the dialog and then finishes the activity held by
 * OfflineDialogHandler.
 */
package com.gardetor.activity;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnClickListener {
	
	final OfflineDialogHandler outer;
	
	FinishOnCancelListener(OfflineDialogHandler outer) {
		this.outer = outer;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		outer.activity.finish();
	}
	
}
