/*
 * Handles the cancel button of CheckUpdateTask's update dialog: it dismisses the dialog, then
 * opens login and finishes the start activity through the task.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final CheckUpdateTask task;

	UpdateCancelListener(CheckUpdateTask task) {
		this.task=task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent=new Intent(task.activity,LoginActivity.class);
		task.activity.startActivity(intent);
		task.activity.finish();
	}

}
