package com.gardetor.model;

/**
 * 一个分类行：index 为 ClassID，label 为分类名，weight 为记录数。
 */
public class Item {
	public int index;
	public String label;
	public int weight;
}
