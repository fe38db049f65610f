/*
 * Plain holder of seven fields with getters and setters. url has a setter but no getter, so a
 * value set there cannot be read back through this class; every other field can.
 */
package com.gardetor.model;

/**
 * 班级/分类条目：ID、名称及附带的几项属性。
 */
public class TaskInfo {

	private int id;
	private String name;
	private String url;
	private String path;
	private String extension;
	/**
	 * An int, so it reads as 0 until set, while the string fields read as null.
	 */
	private int size;
	private String checksum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
}
