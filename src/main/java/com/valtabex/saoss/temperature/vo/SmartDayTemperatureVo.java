package com.valtabex.saoss.temperature.vo;

import java.io.Serializable;

/**
 * One point of an expert mode's day curve: at Smart_time ("HH:mm:ss") the box aims for
 * Temperature and Humidity. ExpertMode keeps a list of them, so it is Serializable.
 */
public class SmartDayTemperatureVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Expert_mode_id;
	private String Pro_id;
	private String Smart_time;
	private String Temperature;
	private String Humidity;
	public String getExpert_mode_id() {
		return Expert_mode_id;
	}
	public void setExpert_mode_id(String expert_mode_id) {
		Expert_mode_id = expert_mode_id;
	}
	public String getPro_id() {
		return Pro_id;
	}
	public void setPro_id(String pro_id) {
		Pro_id = pro_id;
	}
	public String getSmart_time() {
		return Smart_time;
	}
	public void setSmart_time(String smart_time) {
		Smart_time = smart_time;
	}
	public String getTemperature() {
		return Temperature;
	}
	public void setTemperature(String temperature) {
		Temperature = temperature;
	}
	public String getHumidity() {
		return Humidity;
	}
	public void setHumidity(String humidity) {
		Humidity = humidity;
	}

}
