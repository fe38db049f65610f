/*
 * Turns touches into updates of the ViewState given to setModel, which must be set before touches
 * arrive. One finger pans by the drag as a fraction of the view size; two fingers zoom by the
 * change in their distance. Each move notifies observers, and every event is consumed.
 */
package com.gardetor.app;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ZoomPanListener implements View.OnTouchListener {

	private float lastGap;
	private float lastX;
	private float lastY;
	private ViewState model;
	private TouchMode mode = TouchMode.PAN;

	private float distance(float x0, float x1, float y0, float y1) {
		return (float) Math.pow(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2),
				0.5);
	}

	public void setModel(ViewState model) {
		this.model = model;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		int pointCount = event.getPointerCount();

		if (pointCount == 1) {
			float x = event.getX();
			float y = event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Offsets move opposite the finger: dragging 100 pixels right on a 500-pixel view
				// lowers offsetX by 0.2.
				float dx = (x - lastX) / view.getWidth();
				float dy = (y - lastY) / view.getHeight();
				model.setOffsetX(model.getOffsetX() - dx);
				model.setOffsetY(model.getOffsetY() - dy);
				model.notifyObservers();
				lastX = x;
				lastY = y;
				break;
			default:
				break;
			}
		}
		if (pointCount == 2) {
			float x0 = event.getX(0);
			float y0 = event.getY(0);
			float x1 = event.getX(1);
			float y1 = event.getY(1);
			float gap = distance(x0, x1, y0, y1);
			switch (action) {
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_1_DOWN:
				lastGap = gap;
				break;
			case MotionEvent.ACTION_MOVE:
				float scaleFactor = (gap - lastGap) / lastGap;
				Log.d("Gap", String.valueOf((float) Math.pow(20, scaleFactor)));
				// The relative gap change is used as a power of 5: fingers going from 100 to 120
				// apart give 0.2, and the scale grows by about 1.38.
				model.setScale(model.getScale() * (float) Math.pow(5, scaleFactor));
				model.notifyObservers();
				lastGap = gap;
				break;
			case MotionEvent.ACTION_POINTER_1_UP:
				// 第一个手指抬起，以第二个手指位置继续平移
				lastX = x1;
				lastY = y1;
				break;
			// When the second finger lifts, panning continues from the first, so the next
			// one-finger move does not jump.
			case MotionEvent.ACTION_POINTER_2_UP:
				lastX = x0;
				lastY = y0;
				break;
			default:
				break;
			}
		}
		return true;
	}
}
