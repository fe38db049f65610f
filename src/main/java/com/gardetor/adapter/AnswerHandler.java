/*
 * Turns any message into a notifyDataSetChanged call on the owning adapter, on the thread that
 * created the handler.
 */
package com.gardetor.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 自定义问答的Handler
 *
 */
class AnswerHandler extends Handler {

	final AnswerAdapter owner;

	AnswerHandler(AnswerAdapter answerAdapter) {
		super();
		owner = answerAdapter;
	}
	

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);			
		owner.notifyDataSetChanged();
		
	}
	

	
}
