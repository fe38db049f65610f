package com.gardetor.activity;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {

	final AnswerTInfosActivity activity;

	ZoomOutClickListener(AnswerTInfosActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Each tap subtracts 0.25 from the scale, e.g. 1.0 becomes 0.75, but not below 0.25.
		float z = activity.zoomState.getScale();
		z = Math.max(z - 0.25f, 0.25f);
		activity.zoomState.setScale(z);
		activity.zoomState.notifyObservers();
	}

}
