/*
 * Ends a submitted exam on the main thread. It toasts the bundle's errorMsg, then opens
 * QuestionExamDirectoryActivity in report-card mode and finishes the exam screen.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DoExamSubmitHandler extends Handler {
	final QuestionDoExamActivity activity;

	DoExamSubmitHandler(QuestionDoExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		activity.errorMsg = b.getString("errorMsg");
		Toast.makeText(activity, activity.errorMsg, 100).show();

		// The user, paper, start time and mode values are copied from the activity into the extras
		// before the activity is finished.
		Intent intent = new Intent(activity, QuestionExamDirectoryActivity.class);
		intent.putExtra("userName", activity.userName);
		intent.putExtra("userPwd", activity.userPassword);
		intent.putExtra("paperId", activity.paperId);
		intent.putExtra("paperName", activity.paperName);
		intent.putExtra("startSeconds", activity.startSeconds);
		intent.putExtra("doExamType", activity.examType);//试卷类型
		intent.putExtra("doModeType", activity.doMode);//做题模式
		intent.putExtra("directoryType", "reportCardType");// 跳向成绩单

		activity.startActivity(intent);
		// Finishing after startActivity removes the exam screen from the back stack.
		activity.finish();

	}
}
