/*
 * Immutable pair of byte counts built by start2. For example, a freshly sized 10-byte file gives
 * 10 and 0.
 */
package com.gardetor.model;

/**
 * DownloadTask.start2() 的结果：文件总大小与已下载的大小。
 */
public class TaskStatus {

	private int totalSize;
	private int finishedSize;

	public TaskStatus(int totalSize, int finishedSize) {
		this.totalSize = totalSize;
		this.finishedSize = finishedSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public int getFinishedSize() {
		return finishedSize;
	}
}
