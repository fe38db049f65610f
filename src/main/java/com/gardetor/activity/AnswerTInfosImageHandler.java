/*
 * Shows the current preview bitmap at full size with an "n/total" counter, e.g. imagePosition 0
 * with 3 URLs reads "1/3". A new ViewState and ZoomPanListener are built each time, so zoom from
 * the previous image is dropped, and the zoom buttons act on this new state.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.app.ViewState;
import com.gardetor.app.ZoomPanListener;

class AnswerTInfosImageHandler extends Handler {
	final AnswerTInfosActivity activity;

	AnswerTInfosImageHandler(AnswerTInfosActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.largeImageView.setImage(activity.previewBitmap);
		activity.imgNumText.setText((activity.imagePosition + 1) + "/"
				+ activity.imageUrls.size());
		activity.zoomState = new ViewState();
		activity.largeImageView.setZoomState(activity.zoomState);
		activity.zoomListener = new ZoomPanListener();
		activity.zoomListener.setModel(activity.zoomState);
		activity.largeImageView.setOnTouchListener(activity.zoomListener);
		activity.resetZoom();
	}

}
