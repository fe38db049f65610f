/*
 * Shows the errorMsg text as a toast, keeps it in the activity's message field, then empties the
 * suggestion input box.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SuggestionClearHandler extends Handler {
	final SuggestionActivity activity;

	SuggestionClearHandler(SuggestionActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.message = msg.getData().getString("errorMsg");
		Toast toast = Toast.makeText(activity, activity.message, 100);
		toast.show();
		activity.suggestionEdit.setText("");
	}
}
