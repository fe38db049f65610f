/*
 * Plain holder with setters only under the field names. Values must go through setUrl,
 * setDescription and setOrder to be visible through the alias getters.
 */
package com.gardetor.model;

/**
 * 问题条目：id 为 askID，title 为标题，order 为回答数，description 为提问时间，url 为问题内容(HTML)。
 * getContent/getAddTime/getReviewCount 是 url/description/order 的另一名字。
 */
public class LessonInfo {
	private int id;
	private String title;
	/**
	 * An int, so getReviewCount returns a number while the other alias getters return strings.
	 */
	private int order;
	private String description;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return url;
	}

	public String getAddTime() {
		return description;
	}

	public int getReviewCount() {
		return order;
	}
}
