/*
 * Carries one store action as two ids: the consultation being stored and the acting user.
 */
package com.syronix.models;

/**
 * 收藏请求
 */
public class Store {

	private String consultationId;
	private String userId;

	public String getConsultationId() {
		return consultationId;
	}

	public void setConsultationId(String consultationId) {
		this.consultationId = consultationId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
