package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import java.util.Date;

class ExamTimerThread extends Thread {
	
	private int limitMinutes;
	
	final QuestionDoExamActivity activity;
	
	public ExamTimerThread(QuestionDoExamActivity questionDoExamActivity, int limitMinutes) {
		activity = questionDoExamActivity;
		this.limitMinutes = limitMinutes;
	}

	@Override
	public void run() {
		super.run();
		do {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// seconds elapsed since the exam started, by time of day
			Date date = new Date();
			int seconds = date.getHours() * 60 * 60 + date.getMinutes() * 60;
			seconds += date.getSeconds();
			seconds -= activity.startSeconds;
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("newSeconds", seconds);
			message.setData(bundle);
			activity.timerHandler.sendMessage(message);
			// A limit of 0 runs forever. Otherwise the loop stops once seconds reaches the limit,
			// e.g. 30 minutes gives 1800.
			if ((limitMinutes != 0) && (seconds >= limitMinutes * 60)) {
				break;
			}
		} while (true);
	}
}
