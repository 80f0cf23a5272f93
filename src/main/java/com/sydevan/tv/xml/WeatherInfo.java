package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Today's weather for the box's city, as the launcher shows it: city, temperature, description
 * and the address of its icon.
 */
public class WeatherInfo implements Serializable {

	private static final long serialVersionUID = 4417829937164392712L;
	@SerializedName("City")
	String city;
	@SerializedName("Temp")
	String temp;
	@SerializedName("Weather")
	String weather;
	@SerializedName("Img")
	String img;

	public String getCity() {
		return city;
	}

	public String getTemp() {
		return temp;
	}

	public String getWeather() {
		return weather;
	}

	public String getImg() {
		return img;
	}
}
