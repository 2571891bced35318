package com.syronix.models;

/**
 * Plain data holder for an expert application, passed as-is to UserProvider.applyForExpert. No
 * field is checked or converted here.
 */
public class ApplyForExpert {
	
	private String mobile;
	private String expertType;
	private String masteryType;
	private String workTime;
	private String selectedSpecies;
	private String address;
	/**
	 * Longitude and latitude are kept as text. Nothing here parses them or checks their range, so
	 * any string the caller sets is sent on.
	 */
	private String longitude;
	private String latitude;
	
	
	
	
	
	/**
	 * @return Returns the mobile.
	 */
	public String getMobile() {
		return mobile;
	}
	/**
	 * @param mobile The mobile to set.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * @return Returns the expertType.
	 */
	public String getExpertType() {
		return expertType;
	}
	/**
	 * @param expertType The expertType to set.
	 */
	public void setExpertType(String expertType) {
		this.expertType = expertType;
	}
	/**
	 * @return Returns the masteryType.
	 */
	public String getMasteryType() {
		return masteryType;
	}
	/**
	 * @param masteryType The masteryType to set.
	 */
	public void setMasteryType(String masteryType) {
		this.masteryType = masteryType;
	}
	/**
	 * @return Returns the workTime.
	 */
	public String getWorkTime() {
		return workTime;
	}
	/**
	 * @param workTime The workTime to set.
	 */
	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}
	/**
	 * @return Returns the selectedSpecies.
	 */
	public String getSelectedSpecies() {
		return selectedSpecies;
	}
	/**
	 * @param selectedSpecies The selectedSpecies to set.
	 */
	public void setSelectedSpecies(String selectedSpecies) {
		this.selectedSpecies = selectedSpecies;
	}
	/**
	 * @return Returns the address.
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param address The address to set.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @return Returns the longitude.
	 */
	public String getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude The longitude to set.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * @return Returns the latitude.
	 */
	public String getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude The latitude to set.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

}
