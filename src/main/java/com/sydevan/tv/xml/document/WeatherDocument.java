package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.WeatherInfo;

/**
 * The weather page: its "WeatherInfo" object; the field stays null when the key is absent.
 */
public class WeatherDocument extends EPGDocument {

	private static final long serialVersionUID = -5304931541630128865L;
	@SerializedName("WeatherInfo")
	WeatherInfo weatherInfo;

	public WeatherInfo getWeatherInfo() {
		return weatherInfo;
	}
}
