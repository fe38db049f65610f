/*
 * Handler bound to the exam category activity with no message handling of its own.
 */
package com.gardetor.activity;

import android.os.Handler;

class ExamTierHandler extends Handler {
	final QuestionBlankExamTierActivity activity;

	ExamTierHandler(QuestionBlankExamTierActivity activity) {
		this.activity = activity;
	}
}
