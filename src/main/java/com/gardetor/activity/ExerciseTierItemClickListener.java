/*
 * Opens QuestionDoExamActivity in practice mode for the tapped chapter, passing the user's
 * credentials and that chapter's lecture id and name.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

//ListView点击事件
class ExerciseTierItemClickListener implements AdapterView.OnItemClickListener {
	final QuestionBlankExerciseTierActivity activity;

	ExerciseTierItemClickListener(QuestionBlankExerciseTierActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, QuestionDoExamActivity.class);
		intent.putExtra("userName", activity.userName);
		intent.putExtra("userPwd", activity.userPwd);
		// position indexes chapterList directly, so the list shown must be that same list in the
		// same order, and each item must be an Option.
		intent.putExtra("lectureId", ((com.gardetor.model.Option) activity.chapterList.get(position)).lectureId);
		// Fixed extras mark this entry as practice started from the list.
		intent.putExtra("doExamType", "doExercise");// 练习
		intent.putExtra("doModeType", "doExam");// 模式
		intent.putExtra("entryType", "listEntry");// 入口类型
		intent.putExtra("lectureName", ((com.gardetor.model.Option) activity.chapterList.get(position)).lectureName);// 讲座名称

		activity.startActivity(intent);

	}

}
