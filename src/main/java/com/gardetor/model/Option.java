/*
 * Public fields with no logic; the ints default to 0 and lectureName to null.
 */
package com.gardetor.model;

/**
 * 一个章节（讲）。
 */
public class Option {
	public int lectureId;
	public String lectureName;
	public int chapterId;
}
