/*
 * Carries a password change as three plain strings: the old password, the new one and the user id.
 * Nothing here checks, compares or hashes them.
 */
package com.syronix.models;

/**
 * 修改密码请求
 */
public class ChangePassword {

	private String oldPassword;
	private String newPassword;
	private String userId;

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
