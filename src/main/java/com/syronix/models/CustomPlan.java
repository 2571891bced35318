/*
 * Holds one plan result: an int plan type, 0 until set, and the fomula text, both stored and
 * returned unchanged.
 */
package com.syronix.models;

/**
 * 定制方案结果
 */
public class CustomPlan {

	private int planType;
	private String fomula;

	public int getPlanType() {
		return planType;
	}

	public void setPlanType(int planType) {
		this.planType = planType;
	}

	public String getFomula() {
		return fomula;
	}

	public void setFomula(String fomula) {
		this.fomula = fomula;
	}

}
