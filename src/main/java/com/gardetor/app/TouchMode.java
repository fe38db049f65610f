package com.gardetor.app;

/**
 * 双指操作模式
 * PAN 为平移，ZOOM 为缩放
 */
public enum TouchMode {
	PAN,
	ZOOM
}
