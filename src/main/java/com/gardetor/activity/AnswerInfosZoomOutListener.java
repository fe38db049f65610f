package com.gardetor.activity;

import android.view.View;

class AnswerInfosZoomOutListener implements View.OnClickListener {
	
	final AnswerInfosActivity activity;
	
	AnswerInfosZoomOutListener(AnswerInfosActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		float zoom = activity.zoomObservable.getScale();

		// Each tap subtracts 0.25 (not below 0.25), e.g. 1.0 becomes 0.75, then observers are notified.
		zoom = Math.max(zoom - 0.25F, 0.25F);

		activity.zoomObservable.setScale(zoom);

		activity.zoomObservable.notifyObservers();

	}
}
