/*
 * Carries one praise action as three ids: the consultation praised, its expert and the acting
 * user. Nothing here checks that they belong together.
 */
package com.syronix.models;

/**
 * 点赞请求
 */
public class Praise {

	private String consultationId;
	private String expertId;
	private String userId;

	public String getConsultationId() {
		return consultationId;
	}

	public void setConsultationId(String consultationId) {
		this.consultationId = consultationId;
	}

	public String getExpertId() {
		return expertId;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
