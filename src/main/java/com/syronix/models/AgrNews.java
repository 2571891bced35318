/*
 * Plain bean for one market price row; its getter and setter pairs yield the keys marketId,
 * marketName, speciesName, price and datetime when mapped by accessor name, as JSONHelper does.
 */
package com.syronix.models;

/**
 * 农情行情：一条品种在某市场的价格
 */
public class AgrNews {

	private String marketId;
	private String marketName;
	private String speciesName;
	/**
	 * Text, not a number, so AgrNewsAdapter shows it exactly as set.
	 */
	private String price;
	private String datetime;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getSpeciesName() {
		return speciesName;
	}

	public void setSpeciesName(String speciesName) {
		this.speciesName = speciesName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

}
