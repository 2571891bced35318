/*
 * Holds the data for one SimpleCellAdapter row: a cell type plus optional icon, title, indicator,
 * and second and third title values. Each title can be given as a resource id or as a string.
 * Integer fields stay null when unset, and the adapter reads null as "use the string" for titles
 * or "hide the view" for the icon. SimpleCellAdapter does not read name.
 */
package com.syronix.adapter.share;

public class SimpleCellModel {
	/**
	 * Row kinds read by SimpleCellAdapter.getView.
	 */
	public static final int CELL_IMG_TITLE = 0;
	public static final int CELL_IMG_TITLE_INDICATOR = 1;
	public static final int CELL_IMG_TITLE_OTHERTITLE = 2;

	/**
	 * A CELL_SEPARATOR row ignores every other field. Neighbouring rows also check it to pick
	 * their dividers.
	 */
	public static final int CELL_SEPARATOR = 3;

	private String name;
	/**
	 * A null value hides the row's icon.
	 */
	private Integer imgResId;
	private Integer titleResId;
	private String title;
	private Integer indicatorResId;

	private Integer secondTitleResId;
	private String secondTitle;

	private Integer thirdTitleResId;
	private String thirdTitle;

	/**
	 * New models default to CELL_IMG_TITLE_INDICATOR, so an indicator shows unless the type is
	 * changed.
	 */
	private int cellType = CELL_IMG_TITLE_INDICATOR;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getImgResId() {
		return imgResId;
	}

	public void setImgResId(Integer imgResId) {
		this.imgResId = imgResId;
	}

	public Integer getTitleResId() {
		return titleResId;
	}

	public void setTitleResId(Integer titleResId) {
		this.titleResId = titleResId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getIndicatorResId() {
		return indicatorResId;
	}

	public void setIndicatorResId(Integer indicatorResId) {
		this.indicatorResId = indicatorResId;
	}

	public Integer getSecondTitleResId() {
		return secondTitleResId;
	}

	public void setSecondTitleResId(Integer secondTitleResId) {
		this.secondTitleResId = secondTitleResId;
	}

	public String getSecondTitle() {
		return secondTitle;
	}

	public void setSecondTitle(String secondTitle) {
		this.secondTitle = secondTitle;
	}

	public Integer getThirdTitleResId() {
		return thirdTitleResId;
	}

	public void setThirdTitleResId(Integer thirdTitleResId) {
		this.thirdTitleResId = thirdTitleResId;
	}

	public String getThirdTitle() {
		return thirdTitle;
	}

	public void setThirdTitle(String thirdTitle) {
		this.thirdTitle = thirdTitle;
	}

	public int getCellType() {
		return cellType;
	}

	public void setCellType(int cellType) {
		this.cellType = cellType;
	}
}
