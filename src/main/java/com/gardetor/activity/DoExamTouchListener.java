/*
 * Forwards every touch on a view to the activity's gestureDetector.
 */
package com.gardetor.activity;

import android.view.MotionEvent;
import android.view.View;

class DoExamTouchListener implements View.OnTouchListener {
	final QuestionDoExamActivity activity;

	DoExamTouchListener(QuestionDoExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The detector's return value decides whether the touch is consumed.
		return activity.gestureDetector.onTouchEvent(event);
	}

}
