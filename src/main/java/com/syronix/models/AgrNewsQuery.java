/*
 * Holds filter fields and a page number for price queries; every field but currentPage is a String
 * that stays null until set, so accessor-based serialization such as JSONHelper's leaves unset
 * filters out, while the int page is always written.
 */
package com.syronix.models;

/**
 * 农情行情查询条件（分页）
 */
public class AgrNewsQuery {

	private String provinceId;
	private String provinceName;
	private String marketId;
	private String speciesId;
	private String speciesName;
	private String startDate;
	private String endDate;
	private String priceAsc;
	/**
	 * Pages count from 1; nextPage only adds one, so a new query object or setCurrentPage(1)
	 * restarts from the first page.
	 */
	private int currentPage = 1;

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getSpeciesId() {
		return speciesId;
	}

	public void setSpeciesId(String speciesId) {
		this.speciesId = speciesId;
	}

	public String getSpeciesName() {
		return speciesName;
	}

	public void setSpeciesName(String speciesName) {
		this.speciesName = speciesName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getPriceAsc() {
		return priceAsc;
	}

	public void setPriceAsc(String priceAsc) {
		this.priceAsc = priceAsc;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/** 翻到下一页 */
	public void nextPage() {
		// No upper limit is checked here.
		currentPage++;
	}

}
