/*
 * Runs on the UI thread after the large bitmap is ready and shows it in the zoom view. Each
 * message creates a new ViewState, which the view and a new ZoomPanListener share. Zoom changes
 * from touch and from the zoom-out button therefore act on this new state. resetImageZoom runs
 * only after this wiring is done.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.app.ViewState;
import com.gardetor.app.ZoomPanListener;

class ZoomImageHandler extends Handler {

	final AnswerInfosActivity activity;
	
	ZoomImageHandler(AnswerInfosActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		activity.largeImageView.setImage(activity.largeBitmap);

		// The counter is 1-based: index 0 of three images shows "1/3".
		activity.imgNumText.setText((activity.imageIndex + 1) + "/" + activity.imageUrls.size());

		activity.zoomObservable = new ViewState();

		activity.largeImageView.setZoomState(activity.zoomObservable);

		activity.imageState = new ZoomPanListener();

		activity.imageState.setModel(activity.zoomObservable);

		activity.largeImageView.setOnTouchListener(activity.imageState);

		activity.resetImageZoom();
	}
}
