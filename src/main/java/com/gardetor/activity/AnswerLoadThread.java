/*
 * Loads one question and its answers on a background thread and hands the result to the activity's
 * handlers on the UI thread. It checks the network, fetches the raw reply for the given index, and
 * lets the activity parse it into its question, bestAnswer, answerList and message fields. It then
 * posts a message built from those fields. For no network and for an error reply it instead sets a
 * fixed error text and posts only ErrorMsg to answerHandler. The parse must finish before the
 * message is built, because the bundle is read from the activity's fields.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class AnswerLoadThread extends Thread {
	
	final AnswerInfosActivity activity;
	
	private int index;
	
	private Context context;

	public AnswerLoadThread(AnswerInfosActivity activity, int index, Context context) {

		super();
		
		this.activity = activity;
		
		this.index = index;

		this.context = context;
	}

	@Override
	public void run() {

		super.run();

		if (AppUtils.isNetworkAvailable(context)) {
			
			// This blocking call is why the work runs off the UI thread.
			String returnedStr = activity.fetchQuestionInfo(index);

			if (AppUtils.isNotErrorMessage(returnedStr)) {

				activity.parseAnswerInfo(returnedStr);

				Message loginMsg = new Message();

				// The success message carries the parsed question as obj and both answer forms in
				// the bundle; without a question (an error reply) it goes to answerHandler with ErrorMsg.
				loginMsg.obj = activity.question;
				
				Bundle b = new Bundle();

				b.putString("theBestJsonStr", activity.bestAnswer);

				b.putStringArrayList("otherReviewListStr", activity.answerList);

				b.putString("ErrorMsg", activity.message);
				
				loginMsg.setData(b);

				(activity.question != null ? activity.questionHandler : activity.answerHandler).sendMessage(loginMsg);

			} else {

				// A reply rejected by isNotErrorMessage is reported with this generic text, not
				// the server's own wording.
				activity.message = "网络异常!";

				Message reLoginMsg = new Message();
				
				Bundle b = new Bundle();
				
				b.putString("ErrorMsg", activity.message);
				
				reLoginMsg.setData(b);
				
				activity.answerHandler.sendMessage(reLoginMsg);

			}

		} else {

			activity.message = "网络未连接!";

			Message reLoginMsg = new Message();
			
			Bundle b = new Bundle();
			
			b.putString("ErrorMsg", activity.message);
			
			reLoginMsg.setData(b);
			
			activity.answerHandler.sendMessage(reLoginMsg);

		}

	}
}
