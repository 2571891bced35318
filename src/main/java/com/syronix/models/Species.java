/*
 * Holds one node of a species tree: an id, a name and child nodes of the same type, nesting to any
 * depth; children stays null until set.
 */
package com.syronix.models;

import java.util.List;

/**
 * 品种树节点
 */
public class Species {

	private String id;
	private String name;
	private List<Species> children;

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

	public List<Species> getChildren() {
		return children;
	}

	public void setChildren(List<Species> children) {
		this.children = children;
	}

}
