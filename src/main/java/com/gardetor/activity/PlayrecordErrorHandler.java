/*
 * Error handler for PlayrecordActivity; it touches no layout or dialog, so any loading state stays
 * as it is.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Toasts "ErrorMsg" and keeps it in errorMessage.
 */
class PlayrecordErrorHandler extends Handler {
	
	final PlayrecordActivity outer;
	
	PlayrecordErrorHandler(PlayrecordActivity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Each message overwrites errorMessage, so the field keeps only the latest error.
		outer.errorMessage = msg.getData().getString("ErrorMsg");
		Toast.makeText(outer, outer.errorMessage, Toast.LENGTH_SHORT).show();
	}
	
}
