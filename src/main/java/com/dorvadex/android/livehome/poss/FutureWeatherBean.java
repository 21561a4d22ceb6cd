/*
 * Holds the weather of one day as write-only fields: each setter stores its argument as given, and
 * nothing here reads them back. pm25 is the only numeric field; temperatures and picture addresses
 * stay text.
 */
package com.dorvadex.android.livehome.poss;

/**
 * The weather of one day at a place, as LHLocationWeather fills it for today and the coming days.
 */
public class FutureWeatherBean {
	private String location, date, week, tempertureNow, tempertureOfDay, wind, weather, dayPictureUrl, nightPictureUrl;
	/**
	 * Stays 0 until setPm25 is called, since an int field has no unset state.
	 */
	private int pm25;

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
}
