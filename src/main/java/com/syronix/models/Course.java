/*
 * Holds one course's id, name, brief, score, count and picture and file paths. It is Serializable,
 * so an instance can be put into an Intent extra or a Bundle.
 */
package com.syronix.models;

import java.io.Serializable;

/**
 * 课程
 */
public class Course implements Serializable {

	/**
	 * Fixed at 1, so adding or removing fields does not by itself reject older serialized copies;
	 * fields missing from the stream read as their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String courseId;
	private String courseName;
	private String courseBrief;
	/**
	 * Primitive float, so it reads 0.0 until set, while count is boxed and reads null.
	 */
	private float courseScore;
	private Integer count;
	private String imagePath;
	private String filePath;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseBrief() {
		return courseBrief;
	}

	public void setCourseBrief(String courseBrief) {
		this.courseBrief = courseBrief;
	}

	public float getCourseScore() {
		return courseScore;
	}

	public void setCourseScore(float courseScore) {
		this.courseScore = courseScore;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
