/*
 * Handler bound to the exercise chapter activity that adds no message handling.
 */
package com.gardetor.activity;

import android.os.Handler;

class ExerciseTierHandler extends Handler {
	final QuestionBlankExerciseTierActivity activity;

	ExerciseTierHandler(QuestionBlankExerciseTierActivity activity) {
		this.activity = activity;
	}
}
