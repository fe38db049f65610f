/*
 * Renders the current question's HTML text on the main thread, into the view that matches its
 * question type. The activity's examType string picks the numbering. doExercise puts the list
 * position plus one in front, doExam puts the question's own orderId in front, and any other mode
 * shows the content with no number. Images inside the content are resolved through the activity's
 * imageGetter.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class DoExamQuestionHandler extends Handler {
	final QuestionDoExamActivity activity;

	DoExamQuestionHandler(QuestionDoExamActivity activity) {
		this.activity = activity;
	}

	/**
	 * Writes the current question's text into one of four TextViews chosen by examType: 0, 1
	 * and 4 use contentText; 2 and 3 use contentText2; 6 and 7 use contentText3; 5 uses
	 * contentText4. Any other type updates nothing. currentIndex must be a valid index into
	 * examList.
	 */
	@Override
	public void handleMessage(Message msg) {
		// activity.examType must be non-null because equals is called on it; it is separate from
		// each question's int examType.
		super.handleMessage(msg);
		// 判断是练习还是考试
		if (activity.examType.equals("doExercise")) {// 练习

			// 设置题目文字
			if (activity.examList.get(activity.currentIndex).examType == 1
					|| activity.examList.get(activity.currentIndex).examType == 0
					|| activity.examList.get(activity.currentIndex).examType == 4) {// 选择题目
				// Practice numbering follows list order: currentIndex 0 shows as "1、" followed by
				// the content.
				activity.contentText
						.setText(Html
								.fromHtml(
										(activity.currentIndex + 1)
												+ "、"
												+ activity.examList
														.get(activity.currentIndex).content,
										activity.imageGetter, null));
			} else if (activity.examList.get(activity.currentIndex).examType == 2
					|| activity.examList.get(activity.currentIndex).examType == 3) {// 判断题目
				// Types 2 and 3 share contentText2 in every mode, so showing either type
				// overwrites the same view.
				activity.contentText2
						.setText(Html
								.fromHtml(
										(activity.currentIndex + 1)
												+ "、"
												+ activity.examList
														.get(activity.currentIndex).content,
										activity.imageGetter, null));
			} else if (activity.examList.get(activity.currentIndex).examType == 6
					|| activity.examList.get(activity.currentIndex).examType == 7) {// 填空题目
				// Types 6 and 7 share contentText3 in the same way.
				activity.contentText3
						.setText(Html
								.fromHtml(
										(activity.currentIndex + 1)
												+ "、"
												+ activity.examList
														.get(activity.currentIndex).content,
										activity.imageGetter, null));
			} else if (activity.examList.get(activity.currentIndex).examType == 5) {// 主观题目
				// Type 5 alone writes to contentText4; a question whose type matches no branch
				// leaves all four views showing their previous text.
				activity.contentText4
						.setText(Html
								.fromHtml(
										(activity.currentIndex + 1)
												+ "、"
												+ activity.examList
														.get(activity.currentIndex).content,
										activity.imageGetter, null));
			}

		} else if (activity.examType.equals("doExam")) {// 模拟考试
			// 设置题目文字
			if (activity.examList.get(activity.currentIndex).examType == 1
					|| activity.examList.get(activity.currentIndex).examType == 0
					|| activity.examList.get(activity.currentIndex).examType == 4) {// 选择题目
				// orderId comes from the question data, so the shown number need not follow
				// list order.
				activity.contentText
						.setText(Html
								.fromHtml(
										activity.examList
												.get(activity.currentIndex).orderId
												+ "、"
												+ activity.examList
														.get(activity.currentIndex).content,
										activity.imageGetter, null));
			} else if (activity.examList.get(activity.currentIndex).examType == 2
					|| activity.examList.get(activity.currentIndex).examType == 3) {// 判断题目
				// In exam mode the branches differ from practice only in the prefix; a question
				// with orderId 12 at index 0 shows as "12、".
				activity.contentText2
						.setText(Html
								.fromHtml(
										activity.examList
												.get(activity.currentIndex).orderId
												+ "、"
												+ activity.examList
														.get(activity.currentIndex).content,
										activity.imageGetter, null));
			} else if (activity.examList.get(activity.currentIndex).examType == 6
					|| activity.examList.get(activity.currentIndex).examType == 7) {// 填空题目
				// The orderId prefix applies to types 6 and 7 here as well.
				activity.contentText3
						.setText(Html
								.fromHtml(
										activity.examList
												.get(activity.currentIndex).orderId
												+ "、"
												+ activity.examList
														.get(activity.currentIndex).content,
										activity.imageGetter, null));
			} else if (activity.examList.get(activity.currentIndex).examType == 5) {// 主观题目
				// The prefix and the content are parsed as one HTML string, so markup in the
				// content is interpreted after the number.
				activity.contentText4
						.setText(Html
								.fromHtml(
										activity.examList
												.get(activity.currentIndex).orderId
												+ "、"
												+ activity.examList
														.get(activity.currentIndex).content,
										activity.imageGetter, null));
			}
		} else {// 其他类型：不带题号
			// 设置题目文字
			if (activity.examList.get(activity.currentIndex).examType == 1
					|| activity.examList.get(activity.currentIndex).examType == 0
					|| activity.examList.get(activity.currentIndex).examType == 4) {// 选择题目
				// Outside doExercise and doExam the content is parsed on its own, so no number or
				// separator appears in front of it.
				activity.contentText
						.setText(Html.fromHtml(
								activity.examList.get(activity.currentIndex).content,
								activity.imageGetter, null));
			} else if (activity.examList.get(activity.currentIndex).examType == 2
					|| activity.examList.get(activity.currentIndex).examType == 3) {// 判断题目
				activity.contentText2
						.setText(Html.fromHtml(
								activity.examList.get(activity.currentIndex).content,
								activity.imageGetter, null));
			} else if (activity.examList.get(activity.currentIndex).examType == 6
					|| activity.examList.get(activity.currentIndex).examType == 7) {// 填空题目
				activity.contentText3
						.setText(Html.fromHtml(
								activity.examList.get(activity.currentIndex).content,
								activity.imageGetter, null));
			} else if (activity.examList.get(activity.currentIndex).examType == 5) {// 主观题目
				// Each mode repeats the same type-to-view mapping, so changing which view a type
				// uses means editing all three mode blocks.
				activity.contentText4
						.setText(Html.fromHtml(
								activity.examList.get(activity.currentIndex).content,
								activity.imageGetter, null));
			}

		}

	}
}
