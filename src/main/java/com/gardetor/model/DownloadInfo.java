/*
 * Immutable record of one block: all fields are set in the constructor and there are no setters.
 * Progress changes reach DownloadTask only when it reads the rows from the database again.
 */
package com.gardetor.model;

/**
 * DownloadTab 的一行：一个下载线程负责的字节区间 [startPos, endPos] 及其已完成的字节数。
 */
public class DownloadInfo {

	private int threadId;
	private int startPos;
	/**
	 * Inclusive, so a block covers endPos - startPos + 1 bytes; for example, [6,9] is 4 bytes.
	 */
	private int endPos;
	private int completeSize;
	private String url;

	public DownloadInfo(int threadId, int startPos, int endPos, int completeSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.url = url;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public String getUrl() {
		return url;
	}
}
