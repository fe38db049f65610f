/*
 * Raises the scale held in the activity's zoomObservable by a fixed step on each click, then
 * notifies its observers; unlike the zoom-out listener, no limit is applied.
 */
package com.gardetor.activity;

import android.view.View;

class AnswerInfosZoomInListener implements View.OnClickListener {
	
	final AnswerInfosActivity activity;
	
	AnswerInfosZoomInListener(AnswerInfosActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		float zoom = activity.zoomObservable.getScale();

		// Each tap adds 0.25 to the scale, e.g. 1.0 becomes 1.25.
		zoom += 0.25F;

		activity.zoomObservable.setScale(zoom);

		activity.zoomObservable.notifyObservers();

	}
}
