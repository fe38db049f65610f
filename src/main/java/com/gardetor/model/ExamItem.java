/*
 * Plain public fields with no logic. The object fields, options among them, stay null until
 * assigned, and linkExamList is null until a list is assigned.
 */
package com.gardetor.model;

import java.util.List;

/**
 * 一道试题（主题或子题），也是目录与成绩单网格中的一格。
 */
public class ExamItem {
	public int examId;
	public int examType;
	public int selectNum;
	public int linkExamId;
	public int orderId;
	public int isRepeatTf;
	public int favFlag;
	public int addTime;
	public String content;
	public String sysAnswer;
	public String analysis;
	public String userAnswer;
	public String rightOrWrong;
	/** 目录中是正确答案；作答时是所选答案 */
	public String answer;
	public List<String> options;
	/** 子题的 JSON 串；不是试卷题（无子题列表）时为 null */
	public List<String> linkExamList = null;
}
