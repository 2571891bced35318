/*
 * Holds one field of expertise as a single name string.
 */
package com.syronix.models;

/**
 * 专家擅长领域
 */
public class Mastery {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
