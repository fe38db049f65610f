/*
 * Confirms a submission in AnswerAskActivity by toasting a success notice and closing the
 * activity; the message content is not read.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SubmitSuccessHandler extends Handler {
	
	final AnswerAskActivity outer;
	
	SubmitSuccessHandler(AnswerAskActivity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(outer, "提交成功", Toast.LENGTH_SHORT).show();
		outer.finish();
	}
	
}
