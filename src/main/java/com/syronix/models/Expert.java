/*
 * Holds one expert's profile, location and distance. SearchItem extends it, so any field added
 * here also appears on every search result.
 */
package com.syronix.models;

/**
 * 专家
 */
public class Expert {

	private String id;
	private String name;
	private String fields;
	private String mastery;
	private String workTime;
	private String personalImg;
	/**
	 * Coordinates are doubles, while distance is a float that is only stored here and never
	 * derived from lat and lng, so it reads 0 until a caller sets it.
	 */
	private double lat;
	private double lng;
	private float distance;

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

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public String getMastery() {
		return mastery;
	}

	public void setMastery(String mastery) {
		this.mastery = mastery;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getPersonalImg() {
		return personalImg;
	}

	public void setPersonalImg(String personalImg) {
		this.personalImg = personalImg;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

}
