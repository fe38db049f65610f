/*
 * Opens the review screen for a tapped answer, passing that answer's raw JSON string along with
 * the user's name, password and nickname.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AnswerListItemClickListener implements AdapterView.OnItemClickListener {
	final AnswerTInfosActivity activity;

	AnswerListItemClickListener(AnswerTInfosActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, AnswerReviewActivity.class);
		// position indexes answerItems directly, the same list the adapter was built from.
		intent.putExtra("ReviewStr", (String) activity.answerItems.get(position));
		intent.putExtra("userName", activity.userName);
		intent.putExtra("userPwd", activity.userPwd);
		intent.putExtra("nickname", activity.nickname);
		activity.startActivity(intent);
	}

}
