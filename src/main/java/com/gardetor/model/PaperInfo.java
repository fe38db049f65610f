package com.gardetor.model;

/**
 * 一份试卷。completedTf：-1 未做，0 未做完，1 已做完。
 */
public class PaperInfo {
	public String paperId;
	public String classId;
	public String paperName;
	public String examTime;
	public String score;
	public int price;
	public int courseTf;
	public int completedTf;
	/** 副卷所属主卷（>0 为副卷）；服务器不给时为 0 */
	public int parentId;
	/** 0 主卷，1 专卷；服务器不给时为 0 */
	public int paperType;
}
