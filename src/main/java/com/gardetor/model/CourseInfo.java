/*
 * Three fields, each with several setter names: setCourseId and setVideoId write courseId;
 * setSubject, setVideoName and setCourseName write subject; setListenUrl, setVideoPath and
 * setFileUrl write listenUrl. Every getter of a field returns the value from the last setter
 * called on that field, whatever name that setter had.
 */
package com.gardetor.model;

/**
 * 课程（讲座）信息：课程ID、标题、播放地址。
 * 播放器一侧以 videoId/videoName/videoPath 设置同一组值。
 */
public class CourseInfo {

	private String courseId;
	private String subject;
	private String listenUrl;

	public CourseInfo() {
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getListenUrl() {
		return listenUrl;
	}

	public void setListenUrl(String listenUrl) {
		this.listenUrl = listenUrl;
	}

	/** 视频ID，即课程ID */
	public void setVideoId(String videoId) {
		this.courseId = videoId;
	}

	/** 视频名称，即课程标题 */
	public void setVideoName(String videoName) {
		this.subject = videoName;
	}

	/** 视频地址，即播放地址 */
	public void setVideoPath(String videoPath) {
		this.listenUrl = videoPath;
	}

	/** 课程名称，即课程标题 */
	public String getCourseName() {
		return subject;
	}

	public void setCourseName(String courseName) {
		this.subject = courseName;
	}

	/** 文件地址，即播放地址 */
	public String getFileUrl() {
		return listenUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.listenUrl = fileUrl;
	}
}
