/*
 * Draws the visible part of a bitmap from a ViewState's pan offsets and zoom. The view observes
 * the state, so every notified change causes a redraw. An aspect-ratio factor is recomputed
 * whenever the image or layout changes and is passed to the state's zoom getters. Drawing is
 * skipped until both an image and a state are set.
 */
package com.gardetor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.gardetor.app.ViewState;

import java.util.Observable;
import java.util.Observer;

/**
 * A view for displaying a bitmap using a ViewState.
 */
public class ImageZoomView extends View implements Observer {

    private final Paint paint;

    private final Rect srcRect;

    private final Rect dstRect;

    private Bitmap image;

    private ViewState zoomState;
    /**
     * Ratio of image aspect to view aspect, set by updateScale; it stays 0 until an image is set.
     */
    private float scale;

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        srcRect = new Rect();
        dstRect = new Rect();
    }

    private void updateScale() {
        if (image != null) {
            float imageWidth = image.getWidth();
            float imageHeight = image.getHeight();
            float imageAspect = imageWidth / imageHeight;
            float dstAspect = ((float) getWidth() / getHeight());
            // For example, a 2000x1000 image (aspect 2) in a 500x1000 view (aspect 0.5) gives a
            // scale of 4.
            scale = imageAspect / dstAspect;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((image == null) || (zoomState == null)) {
            return;
        }

        //取得控件大小以及对应图片大小
        final int canvasWidth = getWidth();
        final int canvasHeight = getHeight();
        final int bitmapWidth = image.getWidth();
        final int bitmapHeight = image.getHeight();

        // 取得图片和控件在（0，0）的偏差值
        final float panX = zoomState.getOffsetX();
        final float panY = zoomState.getOffsetY();

        //取出横向和纵向的缩放值，换算成控件与原图尺寸之比
        final float zoomX = zoomState.getZoomX(scale) * canvasWidth / bitmapWidth;
        final float zoomY = zoomState.getZoomY(scale) * canvasHeight / bitmapHeight;

        // 图片中要显示的区域
        srcRect.left = (int) (panX * bitmapWidth - canvasWidth / (zoomX * 2));
        srcRect.top = (int) (panY * bitmapHeight - canvasHeight / (zoomY * 2));

        srcRect.right = (int) (srcRect.left + canvasWidth / zoomX);
        srcRect.bottom = (int) (srcRect.top + canvasHeight / zoomY);

        //将控件的矩形值取出（画布以控件自身左上角为原点）
        dstRect.left = 0;
        dstRect.top = 0;
        dstRect.right = canvasWidth;
        dstRect.bottom = canvasHeight;

        // 裁掉超出图片范围的部分，并相应缩小目标区域
        if (srcRect.left < 0) {
            dstRect.left += -srcRect.left * zoomX;
            srcRect.left = 0;
        }
        if (srcRect.right > bitmapWidth) {
            dstRect.right -= (srcRect.right - bitmapWidth) * zoomX;
            srcRect.right = bitmapWidth;
        }
        if (srcRect.top < 0) {
            dstRect.top += -srcRect.top * zoomY;
            srcRect.top = 0;
        }
        if (srcRect.bottom > bitmapHeight) {
            dstRect.bottom -= (srcRect.bottom - bitmapHeight) * zoomY;
            srcRect.bottom = bitmapHeight;
        }
        canvas.drawBitmap(image, srcRect, dstRect, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        updateScale();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;

        updateScale();
        invalidate();
    }

    public void setZoomState(ViewState state) {
        if (zoomState != null) {
            // Detaching from the old state stops its changes from redrawing this view.
            zoomState.deleteObserver(this);
        }
        zoomState = state;
        zoomState.addObserver(this);

        invalidate();
    }

    @Override
    public void update(Observable observable, Object data) {
        invalidate();
    }
}
