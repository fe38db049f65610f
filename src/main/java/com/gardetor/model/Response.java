/*
 * items is a raw List, so readers must cast each element; code and total default to 0.
 */
package com.gardetor.model;

import java.util.List;

/**
 * 目录中的一个大题：RulesID、标题、RID 和它的试题（ExamItem）。
 */
public class Response {
	public int code;
	public String message;
	public int total;
	public List items;
}
