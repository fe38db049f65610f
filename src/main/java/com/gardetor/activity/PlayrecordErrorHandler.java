package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Toasts "ErrorMsg" and keeps it in unusedName.
 */
class PlayrecordErrorHandler extends Handler {
	
	final PlayrecordActivity outer;
	
	PlayrecordErrorHandler(PlayrecordActivity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		outer.unusedName = msg.getData().getString("ErrorMsg");
		Toast.makeText(outer, outer.unusedName, Toast.LENGTH_SHORT).show();
	}
	
}
