/*
 * Negative button of the forced-offline dialog built by ReloginHandler: it cancels the dialog and
 * then finishes the course activity.
 */
package com.gardetor.activity;

import android.content.DialogInterface;

class FinishDialogListener implements android.content.DialogInterface.OnClickListener {
	final ReloginHandler owner;

	FinishDialogListener(ReloginHandler owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.activity.finish();
	}
}
