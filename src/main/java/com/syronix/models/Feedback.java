/*
 * Carries one feedback submission: the text and the id of the user who sent it, stored as given.
 */
package com.syronix.models;

/**
 * 意见反馈
 */
public class Feedback {

	private String content;
	private String userId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
