/*
 * Handles the Back button of the previous-chapter dialog by doing nothing, so the player stays on
 * its current video.
 */
package com.gardetor.activity;

import android.content.DialogInterface;

class CancelPreviousDialogListener implements android.content.DialogInterface.OnClickListener {

	final VideoPlayer player;

	CancelPreviousDialogListener(VideoPlayer videoplayer) {
		this.player = videoplayer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
