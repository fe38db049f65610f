/*
 * Handles the update button of CheckUpdateTask's dialog by having the start activity show its
 * update dialog.
 */
package com.gardetor.activity;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final CheckUpdateTask task;
	
	UpdateConfirmListener(CheckUpdateTask task) {
		this.task=task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.showUpdateDialog();
	}

}
