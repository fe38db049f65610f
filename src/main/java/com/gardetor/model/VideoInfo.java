/*
 * Five string fields, each with a plain getter and setter and no other logic. The field names do
 * not describe what they hold, so callers match each getter to the meaning in the class comment;
 * for example, getTitle returns the AskID.
 */
package com.gardetor.model;

/**
 * 老师端问题条目：title 为 AskID，cover 为标题，author 为提问时间，duration 为回答数，url 为分类名。
 */
public class VideoInfo {
	private String title;
	private String cover;
	private String author;
	private String duration;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
