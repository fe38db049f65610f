/*
 * Click listener that ends the CourseActivity passed to its constructor by calling finish on it.
 */
package com.gardetor.activity;

import android.view.View;

class CourseCloseListener implements android.view.View.OnClickListener {
	final CourseActivity activity;

	CourseCloseListener(CourseActivity courseactivity) {
		super();
		this.activity = courseactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
