/*
 * Runnable that ends the question list's pull-to-refresh state when run.
 */
package com.gardetor.activity;

class AnswerMainStopRunnable implements Runnable{
	final AnswerMainActivity activity;
	
	AnswerMainStopRunnable(AnswerMainActivity answerMainActivity){
		activity=answerMainActivity;
	}

	@Override
	public void run() {
		activity.refreshView.onRefreshComplete();
	}
}
