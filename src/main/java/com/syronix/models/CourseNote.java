/*
 * Carries one user's note on one course: the course id, the user id and the note text, all stored
 * and returned as given strings.
 */
package com.syronix.models;

/**
 * 课程笔记
 */
public class CourseNote {

	private String courseId;
	private String userId;
	private String note;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
