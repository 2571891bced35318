/*
 * Holds one custom plan application: the applicant and how to reach them, the species and planting
 * details, the location, temperature and pest-day figures, and the reply text. Every accessor
 * stores or returns its field with no checks.
 */
package com.syronix.models;

/**
 * 定制方案申请
 */
public class Custom {

	private String id;
	/**
	 * Primitive ints and floats here default to 0 until set, so an unset type, area or temperature
	 * cannot be told apart from a real 0.
	 */
	private int type;
	private String userId;
	private String userName;
	private String userMobile;
	private String address;
	private String speciesId;
	private String speciesName;
	private float area;
	/**
	 * plantTime and createTime are kept as strings and never parsed here, so their format is
	 * whatever the caller sets.
	 */
	private String plantTime;
	/**
	 * Stored as float, which keeps about seven significant digits. Near longitude 113 the gap
	 * between adjacent float values is about 0.0000076 degrees, coarser than the double
	 * coordinates in Expert.
	 */
	private float lat;
	private float lon;
	private int temperature;
	private int pestDay;
	private String createTime;
	private String replyContent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public float getArea() {
		return area;
	}

	public void setArea(float area) {
		this.area = area;
	}

	public String getPlantTime() {
		return plantTime;
	}

	public void setPlantTime(String plantTime) {
		this.plantTime = plantTime;
	}

	public float getLat() {
		return lat;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public float getLon() {
		return lon;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getPestDay() {
		return pestDay;
	}

	public void setPestDay(int pestDay) {
		this.pestDay = pestDay;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

}
