/*
 * Click listener that closes the course list screen by finishing its activity.
 */
package com.gardetor.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	final MyCourseListActivity activity;

	BackClickListener(MyCourseListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
