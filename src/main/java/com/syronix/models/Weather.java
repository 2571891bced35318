/*
 * Holds one weather reading as four strings. Even temperature and num stay text, so anything
 * numeric must parse them first.
 */
package com.syronix.models;

/**
 * 天气，num为图标编号
 */
public class Weather {

	private String temperature;
	private String weather;
	private String wind;
	private String num;

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
