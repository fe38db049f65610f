/*
 * Cancels the clicked dialog, opens the login screen and finishes the start activity, so going
 * back does not return to it.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;

class StartDialogClickListener implements DialogInterface.OnClickListener {
	final StartAcitivity activity;

	StartDialogClickListener(StartAcitivity activity) {
		this.activity=activity;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Intent intent=new Intent(activity,LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
