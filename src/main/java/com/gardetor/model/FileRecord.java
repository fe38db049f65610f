/*
 * Plain holder for one downloaded file with alias accessors. fileId is also read and written as
 * courseId, and fileName is also set as courseName. finishedSize can also be set through
 * setFinishSize, and threadCount is also set through setState and read as getDownloadFlag. A value
 * written under any of these names is what every other name for the same field returns.
 */
package com.gardetor.model;

/**
 * 下载文件（课程视频）记录。
 * CourseDatabase 以 courseId/courseName/finishSize/state 写入同一组值；
 * state（CourseTab.state：1 在下载列表，0 已下载）即 threadCount，也是 downloadFlag。
 */
public class FileRecord {

	private String fileId;
	private String fileName;
	private String fileUrl;
	private String filePath;
	private int fileSize;
	private int finishedSize;
	/** -1 暂停，0 等待，1 正在下载 */
	private int status;
	/**
	 * One slot shared by three meanings: setThreadCount and setState overwrite each other, and
	 * getThreadCount and getDownloadFlag return the same value.
	 */
	private int threadCount;

	public FileRecord() {
	}

	/**
	 * finishedSize comes before fileSize in the arguments, unlike the field order. status is not
	 * set here and stays 0.
	 */
	public FileRecord(String fileId, String fileName, String fileUrl, int finishedSize, int fileSize,
			int threadCount, String filePath) {
		this.fileId = fileId;
		this.fileName = fileName;
		this.fileUrl = fileUrl;
		this.finishedSize = finishedSize;
		this.fileSize = fileSize;
		this.threadCount = threadCount;
		this.filePath = filePath;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getCourseId() {
		return fileId;
	}

	public void setCourseId(String courseId) {
		this.fileId = courseId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setCourseName(String courseName) {
		this.fileName = courseName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getFinishedSize() {
		return finishedSize;
	}

	public void setFinishedSize(int finishedSize) {
		this.finishedSize = finishedSize;
	}

	public void setFinishSize(int finishSize) {
		this.finishedSize = finishSize;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	/**
	 * After setState(1), getThreadCount also returns 1, because both names use threadCount.
	 */
	public void setState(int state) {
		this.threadCount = state;
	}

	public int getDownloadFlag() {
		return threadCount;
	}
}
