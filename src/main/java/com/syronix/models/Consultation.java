/*
 * Holds one expert consultation with its counters, the current user's praise and store flags, and
 * its images and replies as nested lists; every accessor only stores or returns its field.
 */
package com.syronix.models;

import java.util.List;

/**
 * 专家咨询
 */
public class Consultation {

	private String id;
	private String subject;
	private String content;
	private String datetime;
	private String expertId;
	private String expertName;
	private String userId;
	/**
	 * Status and the three counters are boxed, so each reads null until set and throws if unboxed
	 * to int before then.
	 */
	private Integer status;
	private Integer scanCount;
	private Integer praiseCount;
	private Integer storeCount;
	/**
	 * These flags are primitive, so they default to false. Their accessors are
	 * getIsPraised/setIsPraised and getIsStored/setIsStored, which under bean naming give
	 * properties named isPraised and isStored, matching the fields.
	 */
	private boolean isPraised;
	private boolean isStored;
	private List<Image> images;
	/**
	 * Each Answer in this list points back to its consultation by consultationId. Like images, the
	 * list itself is returned and not copied.
	 */
	private List<Answer> answers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getExpertId() {
		return expertId;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getScanCount() {
		return scanCount;
	}

	public void setScanCount(Integer scanCount) {
		this.scanCount = scanCount;
	}

	public Integer getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(Integer praiseCount) {
		this.praiseCount = praiseCount;
	}

	public Integer getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(Integer storeCount) {
		this.storeCount = storeCount;
	}

	public boolean getIsPraised() {
		return isPraised;
	}

	public void setIsPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public boolean getIsStored() {
		return isStored;
	}

	public void setIsStored(boolean isStored) {
		this.isStored = isStored;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public List<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}

}
