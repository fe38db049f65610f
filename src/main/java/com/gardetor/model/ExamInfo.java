/*
 * Public mutable counters with no logic; each is 0 until assigned.
 */
package com.gardetor.model;

/**
 * 成绩单统计。
 */
public class ExamInfo {
	public int examNum;
	public int paperScore;
	public int paperTime;
	public int userScore;
	public int userTime;
	public int doneNum;
	public int rightNum;
	public int errorNum;
}
