/*
 * Holds the signed-in user's id, name, mobile number and picture path as strings, plus gender.
 */
package com.syronix.models;

/**
 * 登录用户，gender为true表示男
 */
public class User {

	private String id;
	private String name;
	private String mobile;
	private String img;
	/**
	 * Boxed Boolean, so besides true and false it is null until set, and unboxing null to boolean
	 * throws.
	 */
	private Boolean gender;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Boolean getGender() {
		return gender;
	}

	public void setGender(Boolean gender) {
		this.gender = gender;
	}

}
