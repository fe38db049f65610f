/*
 * Holds the zoom scale and pan offsets as an Observable. Setters mark it changed only when the
 * value differs, and observers hear nothing until the caller calls notifyObservers, so several
 * setters can share one notification.
 */
package com.gardetor.app;

import java.util.Observable;

/**
 * UI Model of widget
 * 处理比例变化
 */
public class ViewState extends Observable {
	
	private float scale;
	private float offsetX;
	private float offsetY;
	
	public float getOffsetX() {
		return offsetX;
	}
	public void setOffsetX(float offsetX) {
		if(offsetX != this.offsetX){
			this.offsetX = offsetX;
			setChanged();
		}
	}
	public float getOffsetY() {
		return offsetY;
	}
	public void setOffsetY(float offsetY) {
		if(offsetY != this.offsetY){
			this.offsetY = offsetY;
			setChanged();
		}
	}
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		if(scale != this.scale){
			this.scale = scale;
			setChanged();
		}
	}
	
	/**
	 * Scale 2 with quotient 2 gives zoomX 2 and zoomY 1.
	 */
	public float getZoomX(float aspectQuotient){
		return Math.min(scale, scale * aspectQuotient);
	}
	public float getZoomY(float aspectQuotient){
		return Math.min(scale, scale / aspectQuotient);
	}
	
}
