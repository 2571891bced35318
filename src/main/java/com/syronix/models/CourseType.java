/*
 * Holds one course category node whose list holds nodes of the same type, so categories nest to
 * any depth. The list stays null until set and is returned without copying.
 */
package com.syronix.models;

import java.util.List;

/**
 * 课程分类，clist为子分类
 */
public class CourseType {

	private String id;
	private String name;
	private List<CourseType> clist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CourseType> getClist() {
		return clist;
	}

	public void setClist(List<CourseType> clist) {
		this.clist = clist;
	}

}
