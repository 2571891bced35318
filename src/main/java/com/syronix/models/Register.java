/*
 * Carries one sign-up form: user name, password, mobile number and verification code, all kept as
 * plain strings with no checks or hashing in this class.
 */
package com.syronix.models;

/**
 * 注册信息
 */
public class Register {

	private String userName;
	private String password;
	private String mobile;
	private String validateCode;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

}
