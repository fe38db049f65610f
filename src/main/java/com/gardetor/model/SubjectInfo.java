/*
 * Plain holder. id and code have setters only; code is read back only through getAvatarUrl, while
 * name is returned by both getName and getNickname.
 */
package com.gardetor.model;

/**
 * 用户信息：id 为 UserID，name 为昵称，code 为头像地址。
 * getNickname/getAvatarUrl 是 name/code 的另一名字。
 */
public class SubjectInfo {
	private int id;
	private String name;
	private String code;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNickname() {
		return name;
	}

	public String getAvatarUrl() {
		return code;
	}
}
