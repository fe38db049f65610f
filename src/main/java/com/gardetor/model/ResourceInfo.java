/*
 * Public fields with no logic; the ints default to 0 and the strings to null.
 */
package com.gardetor.model;

/**
 * 一条笔记。
 */
public class ResourceInfo {
	public int noteId;
	public int examId;
	public String content;
	public String addTime;
	public String userName;
	public String headPic;
}
