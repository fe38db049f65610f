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
	public void setOffsetX(float offset_x) {
		if(offset_x != this.offsetX){
			this.offsetX = offset_x;
			setChanged();
		}
	}
	public float getOffsetY() {
		return offsetY;
	}
	public void setOffsetY(float offset_y) {
		if(offset_y != this.offsetY){
			this.offsetY = offset_y;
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
	
	public float clampZoomIn(float Xfactor){
		return Math.min(scale, scale * Xfactor);
	}
	public float clampZoomOut(float Xfactor){
		return Math.min(scale, scale / Xfactor);
	}
	
}
