/*
 * Shows an error reported by a background task and puts the answer screen back into its editable
 * state. An "ErrorMsg" of "none" only restores the layouts, and any other text is also shown as a
 * short toast.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class AnswerErrorHandler extends Handler {
	final AnswerAskActivity activity;

	AnswerErrorHandler(AnswerAskActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		activity.errorMessage = b.getString("ErrorMsg");
		if ( activity.errorMessage.equals("none"))
			;
		else
			Toast.makeText(activity, activity.errorMessage,
					Toast.LENGTH_SHORT).show();

		// Hides the loading and upload views and shows the main and add-content views so input can
		// resume.
		activity.loadLayout.setVisibility(View.GONE);

		activity.uiLayout.setVisibility(View.VISIBLE);

		activity.uploadLayout.setVisibility(View.GONE);
		activity.addContentLayout.setVisibility(View.VISIBLE);
	}
}
