/*
 * Plain holder for one review entry. id has a setter but no getter, so nothing in this class reads
 * it back.
 */
package com.gardetor.model;

/**
 * 点评条目：id 为 plID，url 为点评时间，title 为点评内容，detail 为点评人。
 */
public class ChapterInfo {
	private int id;
	private String url;
	private String title;
	private SubjectInfo detail;

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public SubjectInfo getDetail() {
		return detail;
	}

	public void setDetail(SubjectInfo detail) {
		this.detail = detail;
	}
}
