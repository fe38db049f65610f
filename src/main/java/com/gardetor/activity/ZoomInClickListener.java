/*
 * Zooms the large image in by 0.25 per tap, e.g. from 1.0 to 1.25, with no upper limit in this
 * listener.
 */
package com.gardetor.activity;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
	final AnswerTInfosActivity activity;

	ZoomInClickListener(AnswerTInfosActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		float z = activity.zoomState.getScale();
		z = z + 0.25f;
		activity.zoomState.setScale(z);
		activity.zoomState.notifyObservers();
	}
}
