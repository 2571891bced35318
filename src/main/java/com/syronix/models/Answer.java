/*
 * Holds one reply or follow-up to a consultation as a plain bean; each setter stores its argument
 * as given and each getter returns it unchanged, with no checks or conversions.
 */
package com.syronix.models;

import java.util.List;

/**
 * 咨询的回复或追问
 */
public class Answer {

	private String id;
	private String consultationId;
	private String content;
	private String answerPeopleId;
	/**
	 * Boxed Integer, so it is null until set, and unboxing it to int before then throws.
	 */
	private Integer answerPeopleType;
	private String datetime;
	/**
	 * The getter returns this same list rather than a copy, so edits made through it change this
	 * object.
	 */
	private List<Image> images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConsultationId() {
		return consultationId;
	}

	public void setConsultationId(String consultationId) {
		this.consultationId = consultationId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswerPeopleId() {
		return answerPeopleId;
	}

	public void setAnswerPeopleId(String answerPeopleId) {
		this.answerPeopleId = answerPeopleId;
	}

	public Integer getAnswerPeopleType() {
		return answerPeopleType;
	}

	public void setAnswerPeopleType(Integer answerPeopleType) {
		this.answerPeopleType = answerPeopleType;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

}
