/*
 * Handler bound to the exam activity that adds no message handling of its own.
 */
package com.gardetor.activity;

import android.os.Handler;

class DoExamHandler extends Handler {
	final QuestionDoExamActivity activity;

	DoExamHandler(QuestionDoExamActivity activity) {
		this.activity = activity;
	}
}
