/*
 * Fetches one weather record from the remote weather service. Each String overload builds a query
 * with POSSWeatherSP.packQuery and sends it through BaseFun to the service URL. It then converts
 * special characters in the reply and maps the first "row" element into a CWeather, or returns
 * null when there are no rows. The CAddress overloads check their inputs and then call the String
 * overloads.
 */
package poss.weather.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import poss.address.CAddress;
import poss.client.fun.BaseFun;
import poss.util.DATE;
import poss.weather.CWeather;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;

public class DatabaseWeather {
	public static CWeather getNowWeatherFromAddressId(String address_id)
			throws Throwable {
		
		// Only address_id is filled, and every other filter is an empty string. The query type is
		// "Single" with page "1" and size "1". The arguments follow packQuery's order of IP, route
		// note, operator, operator PIN, customer, customer PIN, and then the weather fields.
		XMLObject req = POSSWeatherSP.packQuery("127.0.0.1", "DatabaseWeather", "POSS", "POSS", "",
				"", "", address_id, "", "", "", "", "", "", "", "", "", "Single", "1", "1");

		/**读取结果值并检查错误*/
		ElementData resultInfo = BaseFun.getResultDataElement(req, "http://address.example:6819/AddressServer/SAWeatherServ");
		/**需要对返回结果中的特殊字符进行转换*/
		resultInfo = BaseFun.codingTransSpecialChar(resultInfo);
		
		/**分析搜索结果*/
		List<ElementData> resultList = resultInfo.getElementDatas("row");
		CWeather weather;
		// No match gives null here. The CAddress constructor of CWeather turns that into
		// NotFoundException.
		if (resultList.size() == 0) {
			weather = null;
		} else {
			ElementData row = resultList.get(0);
			weather = new CWeather(row.getAttributeValue("weather_id"),
					row.getAttributeValue("address_id"), row
							.getAttributeValue("weather_date"), row
							.getAttributeValue("weather_detail"), row
							.getAttributeValue("low_temp"), row
							.getAttributeValue("high_temp"), row
							.getAttributeValue("now_temperature"), row
							.getAttributeValue("the_wind"), row
							.getAttributeValue("wind_speed"), row
							.getAttributeValue("humidity"), row
							.getAttributeValue("weather_status"), row
							.getAttributeValue("week_date"));
		}
		return weather;
	}
	
	public static CWeather getNowWeatherFromAddressId(CAddress city)
	throws Throwable {
		// A null or whitespace-only code is rejected before any request is sent. A null city fails
		// at getCode itself.
		if (city.getCode() == null || "".equals(city.getCode().trim())) {
			throw new NullPointerException("City's code is null!");
		}
		return getNowWeatherFromAddressId(city.getCode());
	}
	
	public static CWeather getWeatherFromAddress(String address_id, Date day) throws Throwable {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
		// Truncates the time to the hour: a Date at 14:37:12 becomes "… 14", and ":00:00" is
		// appended before DATE turns it into the millisecond weather_date filter. The format uses
		// the default time zone.
		String dayStr = dateFormat.format(day);
		
		XMLObject req = POSSWeatherSP.packQuery("127.0.0.1", "DatabaseWeather", "POSS", "POSS", "",
				"", "", address_id, String.valueOf(DATE.getMillisByTimeString(dayStr + ":00:00")), "", "", "", "", "", "", "", "", "Single", "1", "1");
		
		/**读取结果值并检查错误*/
		ElementData resultInfo = BaseFun.getResultDataElement(req, "http://address.example:6819/AddressServer/SAWeatherServ");
		
		/**需要对返回结果中的特殊字符进行转换*/
		resultInfo = BaseFun.codingTransSpecialChar(resultInfo);
		
		/**分析搜索结果*/
		List<ElementData> resultList = resultInfo.getElementDatas("row");
		CWeather weather;
		if (resultList.size() == 0) {
			weather = null;
		} else {
			ElementData row = resultList.get(0);
			weather = new CWeather(row.getAttributeValue("weather_id"),
					row.getAttributeValue("address_id"), row
							.getAttributeValue("weather_date"), row
							.getAttributeValue("weather_detail"), row
							.getAttributeValue("low_temp"), row
							.getAttributeValue("high_temp"), row
							.getAttributeValue("now_temperature"), row
							.getAttributeValue("the_wind"), row
							.getAttributeValue("wind_speed"), row
							.getAttributeValue("humidity"), row
							.getAttributeValue("weather_status"), row
							.getAttributeValue("week_date"));
		}
		return weather;
	}
	
	public static CWeather getWeatherFromAddress(CAddress city, Date day)
	throws Throwable {
		if (city.getCode() == null || "".equals(city.getCode().trim())) {
			throw new NullPointerException("City's code is null!");
		}
		// The day check runs only after the city code has passed.
		if (day == null) {
			throw new NullPointerException("Day is null!");
		}
		return getWeatherFromAddress(city.getCode(), day);
	}
}
