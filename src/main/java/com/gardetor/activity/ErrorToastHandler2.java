/*
 * Shows the error text from the bundle's ErrorMsg as a short toast and stores it on the activity.
 * It then hides the loading layout and shows the content layout, so the screen leaves its loading
 * state even on failure.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ErrorToastHandler2 extends Handler {
	
	final AnswerInfosActivity activity;
	
	ErrorToastHandler2(AnswerInfosActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		activity.message = msg.getData().getString("ErrorMsg");

		Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT)
				.show();

		activity.loadLayout.setVisibility(View.GONE);

		activity.anserinfoLayout.setVisibility(View.VISIBLE);

	}
}
