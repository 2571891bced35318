/*
 * Inherits every Expert field, so one list can carry both kinds of result. type is a String and is
 * compared as text rather than as a number.
 */
package com.syronix.models;

/**
 * 搜索结果（type为"1"时是专家，带专家的各项资料；否则是咨询主题）
 */
public class SearchItem extends Expert {

	private String type;
	private String subject;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
