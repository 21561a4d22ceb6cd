/*
 * Collects one place's reverse-geocoded address, today's weather and advice, and the coming days'
 * weather in one object. Every setter stores its argument as given, and the class exposes no
 * getters. The today fields repeat those of FutureWeatherBean, while the coming days are kept as
 * FutureWeatherBean entries.
 */
package com.dorvadex.android.livehome.poss;

/**
 * One place and its weather as LHLocationWeather fills it: the reverse-geocoded address of the
 * coordinate, today's weather and advice, and the coming days in weatherBean.
 */
public class LocationWeatherBean {
	/**
	 * The coordinate and the address parts resolved from it, all held as text.
	 */
	private String lat, lng, address, city, district, province, street, street_number, cityCode, sematic_description;
	/**
	 * Today's advice texts, one per topic; any of them stays null unless its setter is called.
	 */
	private String dressAdvise, washCarAdvise, tourismAdivse, coldAdvise, sportsAdvise, ultravioletRaysAdvise;
	/**
	 * Today's weather, in the same fields and forms as FutureWeatherBean.
	 */
	private String location, date, week, tempertureNow, tempertureOfDay, wind, weather, dayPictureUrl, nightPictureUrl;
	/**
	 * Stays 0 until setPm25 is called, so 0 cannot be told apart from a value that was never set.
	 */
	private int pm25;
	private FutureWeatherBean[] weatherBean;

	public void setLat(String lat) { this.lat = lat; }
	public void setLng(String lng) { this.lng = lng; }
	public void setAddress(String address) { this.address = address; }
	public void setCity(String city) { this.city = city; }
	public void setDistrict(String district) { this.district = district; }
	public void setProvince(String province) { this.province = province; }
	public void setStreet(String street) { this.street = street; }
	public void setStreet_number(String street_number) { this.street_number = street_number; }
	public void setCityCode(String cityCode) { this.cityCode = cityCode; }
	public void setSematic_description(String sematic_description) { this.sematic_description = sematic_description; }
	public void setDressAdvise(String dressAdvise) { this.dressAdvise = dressAdvise; }
	public void setWashCarAdvise(String washCarAdvise) { this.washCarAdvise = washCarAdvise; }
	public void setTourismAdivse(String tourismAdivse) { this.tourismAdivse = tourismAdivse; }
	public void setColdAdvise(String coldAdvise) { this.coldAdvise = coldAdvise; }
	public void setSportsAdvise(String sportsAdvise) { this.sportsAdvise = sportsAdvise; }
	public void setUltravioletRaysAdvise(String ultravioletRaysAdvise) { this.ultravioletRaysAdvise = ultravioletRaysAdvise; }
	public void setLocation(String location) { this.location = location; }
	public void setDate(String date) { this.date = date; }
	public void setWeek(String week) { this.week = week; }
	public void setTempertureNow(String tempertureNow) { this.tempertureNow = tempertureNow; }
	public void setTempertureOfDay(String tempertureOfDay) { this.tempertureOfDay = tempertureOfDay; }
	public void setWind(String wind) { this.wind = wind; }
	public void setWeather(String weather) { this.weather = weather; }
	public void setDayPictureUrl(String dayPictureUrl) { this.dayPictureUrl = dayPictureUrl; }
	public void setNightPictureUrl(String nightPictureUrl) { this.nightPictureUrl = nightPictureUrl; }
	public void setPm25(int pm25) { this.pm25 = pm25; }
	/**
	 * The array is kept as passed, not copied, so later changes to it by the caller show here too.
	 */
	public void setWeatherBean(FutureWeatherBean[] weatherBean) { this.weatherBean = weatherBean; }
}
