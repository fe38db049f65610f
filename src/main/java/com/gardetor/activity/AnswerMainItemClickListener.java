/*
 * Opens the answer-details screen for the tapped row, passing the question id and the user's name,
 * password and nickname as extras.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.gardetor.model.LessonInfo;

class AnswerMainItemClickListener implements OnItemClickListener {
	final AnswerMainActivity activity;

	AnswerMainItemClickListener(AnswerMainActivity answerMainActivity) {
		activity = answerMainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes activity.questions directly, so that list must stay in step
		// with the adapter's items.
		int qid = ((LessonInfo) activity.questions.get(position)).getId();
		Intent intent = new Intent(activity, AnswerInfosActivity.class);
		intent.putExtra("questionId", qid);
		intent.putExtra("userName", activity.userName);
		intent.putExtra("userPwd", activity.userPwd);
		intent.putExtra("nickname", activity.nickname);
		activity.startActivity(intent);
	}
}
