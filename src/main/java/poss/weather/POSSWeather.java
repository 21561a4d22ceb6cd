/*
 * Static lookups of weather for a city, given as a CAddress or as a Chinese city name resolved
 * through POSSAddress, now or at a given time. Each delegates to DatabaseWeather and passes a null
 * result straight back.
 */
package poss.weather;

import java.util.Date;

import poss.address.CAddress;
import poss.address.POSSAddress;
import poss.weather.api.DatabaseWeather;

/**
 * 返回天气CWeather
 */
public class POSSWeather {
	public static CWeather getNowWeatherFromAddress(CAddress city)
			throws Throwable {
		return DatabaseWeather.getNowWeatherFromAddressId(city);
	}
	
	public static CWeather getNowWeatherFromCNCityName(String cn_city_name) throws Throwable {
		CAddress city = POSSAddress.getCityByCNName(cn_city_name);
		return DatabaseWeather.getNowWeatherFromAddressId(city);
	}
	
	public static CWeather getWeatherFromAddress(CAddress city, Date day)
			throws Throwable {
		return DatabaseWeather.getWeatherFromAddress(city, day);
	}
}
