/*
 * Takes the text under ErrorMsg, the key ShowTextDialogSubmitThread uses, stores it in the
 * activity's message field, and shows it as a toast unless it equals none.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShowTextDialogErrorHandler extends Handler {
	final ShowTextDialogActivity activity;

	ShowTextDialogErrorHandler(ShowTextDialogActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity. message=msg.getData().getString("ErrorMsg");
		if(!activity. message.equals("none")){
		Toast toast=Toast.makeText(activity, activity. message, Toast.LENGTH_SHORT);
		toast.show();
	}

}
}
