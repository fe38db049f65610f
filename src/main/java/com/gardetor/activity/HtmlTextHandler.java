package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class HtmlTextHandler extends Handler {
	
	final AnswerInfosActivity activity;
	
	HtmlTextHandler(AnswerInfosActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		
		// Parses the question HTML again so the image getter picks up files cached since the last
		// pass. A new login's reply also comes here, maybe before the question has loaded.
		if (activity.question != null) {
			activity.contentText.setText(Html.fromHtml(activity.question.getContent(), activity.imageGetter, null));
		}
	}

}
