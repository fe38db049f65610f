/*
 * Opens the review screen for a tapped answer. The tap position indexes answerList directly, which
 * matches the rows because the adapter is built from that same list. The user's name, password and
 * nickname are passed along as extras.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ReviewItemClickListener implements AdapterView.OnItemClickListener {
	
	final AnswerInfosActivity activity;
	
	ReviewItemClickListener(AnswerInfosActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent answerInfoIntent = new Intent(activity, AnswerReviewActivity.class);

		answerInfoIntent.putExtra("ReviewStr", (String) activity.answerList.get(position));

		answerInfoIntent.putExtra("userName", activity.userName);

		answerInfoIntent.putExtra("userPwd", activity.userPwd);

		answerInfoIntent.putExtra("nickname", activity.nickname);
		
		activity.startActivity(answerInfoIntent);
	}
}
