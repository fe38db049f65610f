/*
 * Carries one play record in nine fields that are set by name but read through getters whose names
 * differ from the fields. The comment on each getter names the value it actually returns; for
 * example, getCourseName returns the course ID and getTeacherName returns the course name.
 * courseMode has a setter but no getter, so it is only stored.
 */
package com.gardetor.model;

/**
 * 一条播放记录：课程、所属分组和班级、播放位置和时间。
 * 列表一侧以另一组名字读出同一组值。
 */
public class CourseDetail {

	private String courseId;
	private String courseName;
	private String fileUrl;
	private String courseMode;
	private String courseGroup;
	private String playTime;
	private String className;
	private String classId;
	/**
	 * An int, unlike the other fields which are strings; getScore is its only reader.
	 */
	private int currentTime;

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setCourseMode(String courseMode) {
		this.courseMode = courseMode;
	}

	public void setCourseGroup(String courseGroup) {
		this.courseGroup = courseGroup;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	/** 课程ID */
	public String getCourseName() {
		return courseId;
	}

	/** 课程名称 */
	public String getTeacherName() {
		return courseName;
	}

	/** 播放地址 */
	public String getChapterName() {
		return fileUrl;
	}

	/** 课程分组 */
	public String getDescription() {
		return courseGroup;
	}

	/** 班级ID */
	public String getRemark() {
		return classId;
	}

	/** 班级名称 */
	public String getEndTime() {
		return className;
	}

	/** 播放时间 */
	public String getStartTime() {
		return playTime;
	}

	/** 已播放到的位置（毫秒） */
	public int getScore() {
		return currentTime;
	}
}
