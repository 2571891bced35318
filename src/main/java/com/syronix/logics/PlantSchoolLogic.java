/*
 * Forwards each course operation to the PlantSchoolProvider obtained through getInstance() on
 * every call and returns its results unchanged. No method here reads Global: storeCourse takes the
 * token from its caller, and getCourseNote takes the user id the same way.
 */
package com.syronix.logics;

import com.syronix.dao.PlantSchoolProvider;
import com.syronix.models.Course;
import com.syronix.models.CourseNote;
import com.syronix.models.CourseType;

import java.util.List;

public class PlantSchoolLogic {
	public List<Course> getHomeLesson() throws Exception {
		return PlantSchoolProvider.getInstance().getHomeLessons();
	}
	public List<Course> getSearchList(String keyword) throws Exception {
		return PlantSchoolProvider.getInstance().getSearchList(keyword);
	}
	public List<CourseType> getCourseTypeList() throws Exception {
		return PlantSchoolProvider.getInstance().getCourseTypeList();
	}
	/**
	 * type and sort are forwarded as strings with no validation here.
	 */
	public List<Course> getCourseList(String type, String sort) throws Exception {
		return PlantSchoolProvider.getInstance().getCourseList(type, sort);
	}
	public List<Course> getHotCourse() throws Exception {
		return PlantSchoolProvider.getInstance().getHotCourse();
	}
	/**
	 * The score goes on as a float, with no range check.
	 */
	public void updateScore(String courseId, float score) throws Exception {
		PlantSchoolProvider.getInstance().updateScore(courseId, score);
	}
	public CourseNote getCourseNote(String courseId, String userId) throws Exception {
		return PlantSchoolProvider.getInstance().getCourseNote(courseId, userId);
	}
	/**
	 * The caller must supply the token, since none is read here.
	 */
	public void storeCourse(CourseNote note, String token) throws Exception {
		PlantSchoolProvider.getInstance().storeCourse(note, token);
	}
	public Course getCourse(String courseId) throws Exception {
		return PlantSchoolProvider.getInstance().getCourse(courseId);
	}

}
