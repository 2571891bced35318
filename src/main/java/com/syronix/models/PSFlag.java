/*
 * Plain holder for two boolean flags and two counts. The counts are boxed Integers, so they read
 * null until set, while the flags start false.
 */
package com.syronix.models;

public class PSFlag {

	private boolean praiseFlag;
	private boolean storeFlag;
	private Integer praiseCount;
	private Integer storeCount;

	public boolean getPraiseFlag() {
		return praiseFlag;
	}

	public void setPraiseFlag(boolean praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

	public boolean getStoreFlag() {
		return storeFlag;
	}

	public void setStoreFlag(boolean storeFlag) {
		this.storeFlag = storeFlag;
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

}
