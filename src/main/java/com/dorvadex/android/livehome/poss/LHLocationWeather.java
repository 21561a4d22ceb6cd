/*
 * Builds one LocationWeatherBean for a longitude/latitude pair by calling two Baidu HTTP JSON
 * endpoints in turn. The reverse-geocoding lookup runs first and fills the address fields. The
 * weather lookup then fills the advice texts, today's conditions and a per-day forecast array.
 * Both helpers read the whole response the same way, joining its lines with spaces before parsing,
 * and both write into the bean that getLocationWeatherInfo passes down. Any network or parse
 * failure propagates as IOException or JSONException, so the caller gets either a filled bean or
 * no bean at all.
 */
package com.dorvadex.android.livehome.poss;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LHLocationWeather
{
	/**
	 * Access key appended to both request URLs; the same value serves the geocoder and the weather
	 * service.
	 */
	private static String ak = "YOUR_BAIDU_AK";
	
	/**
	 * Coordinates are passed as strings and concatenated unchanged, so they must already be in the
	 * bd09ll system named in the weather URL.
	 */
	public static LocationWeatherBean getLocationWeatherInfo(String lng, String lat) throws IOException, JSONException
	{
		LocationWeatherBean locationWeatherBean = new LocationWeatherBean();
		// The weather endpoint takes "lng,lat" while the geocoder below takes "lat,lng"; swapping
		// either order would query a different point.
		String weatherBaiduUrl = "http://api.map.baidu.com/telematics/v3/weather?location="
				+ lng + "," + lat
				+ "&output=json&ak=" + ak + "&coord_type=bd09ll";
		
		String locationBaiduUrl = "http://api.map.baidu.com/geocoder/v2/?ak="
				+ ak
				+ "&location="
				+ lat
				+ ","
				+ lng
				+ "&output=json&pois=0";

		// Geocoding runs first; if it throws, the weather request is never sent.
		getLocationInfo(locationBaiduUrl, locationWeatherBean);
		getWeatherInfo(weatherBaiduUrl, locationWeatherBean);
		
		return locationWeatherBean;
	}

	/**
	 * 根据查询地址得json数据
	 * 
	 * @param locationBaiduUrl
	 *            拼接好的地址查询路径
	 * @param locationWeatherBean
	 *            用于存储地址信息的对象
	 */
	private static LocationWeatherBean getLocationInfo(
			String locationBaiduUrl, LocationWeatherBean locationWeatherBean)
			throws IOException, JSONException
	{
		StringBuffer strBuf = new StringBuffer();
		URL url = new URL(locationBaiduUrl);
		URLConnection conn = url.openConnection();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),
				"utf-8"));
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				// Lines are joined with a trailing space rather than a newline, which keeps JSON
				// tokens that are split across lines apart without changing the parsed result.
				strBuf.append(line + " ");
			}
		}
		finally
		{
			reader.close();
		}
		System.out.println(strBuf.toString());// 得到地址的Json字符串
		// Every value comes from the "result" object; getString and getJSONObject throw
		// JSONException if any listed key is missing, so a partial response yields no bean.
		JSONObject result = new JSONObject(strBuf.toString())
				.getJSONObject("result");
		JSONObject location = result.getJSONObject("location");
		locationWeatherBean.setLat(location.getString("lat"));
		locationWeatherBean.setLng(location.getString("lng"));
		locationWeatherBean.setAddress(result.getString("formatted_address"));

		JSONObject addressComponent = result.getJSONObject("addressComponent");
		locationWeatherBean.setCity(addressComponent.getString("city"));
		locationWeatherBean.setDistrict(addressComponent.getString("district"));
		locationWeatherBean.setProvince(addressComponent.getString("province"));
		locationWeatherBean.setStreet(addressComponent.getString("street"));
		locationWeatherBean.setStreet_number(addressComponent
				.getString("street_number"));

		locationWeatherBean.setCityCode(result.getString("cityCode"));
		locationWeatherBean.setSematic_description(result
				.getString("sematic_description"));
		return locationWeatherBean;
	}

	/**
	 * 请求百度天气接口，解析天气Json
	 * @param weatherBaiduUrl 拼接好的天气查询路径
	 * @param locationWeatherBean 用于存储天气信息的对象
	 */
	private static LocationWeatherBean getWeatherInfo(String weatherBaiduUrl,
			LocationWeatherBean locationWeatherBean) throws IOException,
			JSONException
	{
		StringBuffer strBuf = new StringBuffer();
		URL url = new URL(weatherBaiduUrl);
		URLConnection conn = url.openConnection();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),
				"utf-8"));
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				strBuf.append(line + " ");
			}
		}
		finally
		{
			reader.close();
		}

		JSONObject dataOfJson = new JSONObject(strBuf.toString());
		// "date" must be shaped yyyy-mm-dd, because characters 0-3, 5-6 and 8-9 are read as year,
		// month and day.
		String date = dataOfJson.getString("date");
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(5, 7));
		int day = Integer.parseInt(date.substring(8, 10));
		// The Date constructor counts years from 1900 and months from zero, hence the two offsets;
		// the time part is midnight.
		Date today = new Date(year - 1900, month - 1, day);
		
		JSONArray results = dataOfJson.getJSONArray("results");
		JSONObject results0 = results.getJSONObject(0);
		String location = results0.getString("currentCity");
		// Stays 0 when the service sends an empty pm25 string, so getInt is reached only for a
		// non-empty value.
		int pm25 = 0;
		// 防止没有数据，而导致转换异常
		if (results0.getString("pm25") != null
				&& !results0.getString("pm25").equals(""))
		{
			pm25 = results0.getInt("pm25");
		}
		
		// The six advice entries are read by position: 0 dress, 1 car washing, 2 tourism, 3 cold,
		// 4 sports, 5 ultraviolet; fewer than six entries throws JSONException.
		JSONArray index = results0.getJSONArray("index");
		JSONObject index0 = index.getJSONObject(0);
		JSONObject index1 = index.getJSONObject(1);
		JSONObject index2 = index.getJSONObject(2);
		JSONObject index3 = index.getJSONObject(3);
		JSONObject index4 = index.getJSONObject(4);
		JSONObject index5 = index.getJSONObject(5);
		String dressAdvise = index0.getString("des");
		String washCarAdvise = index1.getString("des");
		String tourismAdivse = index2.getString("des");
		String coldAdvise = index3.getString("des");
		String sportsAdvise = index4.getString("des");
		String ultravioletRaysAdvise = index5.getString("des");
			
		locationWeatherBean.setDressAdvise(dressAdvise);
		locationWeatherBean.setWashCarAdvise(washCarAdvise);
		locationWeatherBean.setTourismAdivse(tourismAdivse);
		locationWeatherBean.setColdAdvise(coldAdvise);
		locationWeatherBean.setSportsAdvise(sportsAdvise);
		locationWeatherBean.setUltravioletRaysAdvise(ultravioletRaysAdvise);
		
		JSONArray weather_data = results0.getJSONArray("weather_data");
		
		// Each weather_data entry fills the slot with its own index in this array.
		FutureWeatherBean[] weatherBean = new FutureWeatherBean[4];
		for (int i = 0; i < weather_data.length(); i++)
		{
			JSONObject OneDayWeatherinfo = weather_data.getJSONObject(i);
			String dayData = OneDayWeatherinfo.getString("date");
			FutureWeatherBean futureWeatherBean = new FutureWeatherBean();

			// Each forecast gets a "year.month.day" label without zero padding, then today
			// advances by one day; Date rolls past month ends, so day 31 plus one becomes the 1st
			// of the next month.
			futureWeatherBean.setDate(today.getYear() + 1900 + "."
					+ (today.getMonth() + 1) + "." + today.getDate());
			today.setDate(today.getDate() + 1);
			futureWeatherBean.setLocation(location);
			// The same current-city name and pm25 value are copied into every day.
			futureWeatherBean.setPm25(pm25);
			if (i == 0)
			{
				// Only the first entry carries a live temperature, placed between a full-width
				// colon and ")"; for example, text ending "：25℃)" gives "25℃".
				int beginIndex = dayData.indexOf("：");
				int endIndex = dayData.indexOf(")");
				
				if (beginIndex > -1)
				{
					String nowTemperature = dayData.substring(
							beginIndex + 1, endIndex);
					futureWeatherBean.setTempertureNow(nowTemperature);
					// The first two characters of the date text are kept as the weekday.
					futureWeatherBean.setWeek(OneDayWeatherinfo
							.getString("date").substring(0, 2));
					
					//当天的天气信息同时存入locationWeatherBean
					locationWeatherBean.setLocation(location);
					// The bean keeps the whole first-day date text, not the computed label.
					locationWeatherBean.setDate(  dayData );
					String recently_week = OneDayWeatherinfo.getString("date").substring(0, 2);
					locationWeatherBean.setWeek(recently_week);
					locationWeatherBean.setTempertureNow(nowTemperature);
					locationWeatherBean.setTempertureOfDay( OneDayWeatherinfo.getString("temperature") );
					locationWeatherBean.setWind( OneDayWeatherinfo.getString("wind") );
					locationWeatherBean.setWeather( OneDayWeatherinfo.getString("weather") );
					locationWeatherBean.setDayPictureUrl( OneDayWeatherinfo.getString("dayPictureUrl") );
					locationWeatherBean.setNightPictureUrl( OneDayWeatherinfo.getString("nightPictureUrl") );					                    
					locationWeatherBean.setPm25(pm25);
				}else{
					futureWeatherBean.setTempertureNow(" ");
					futureWeatherBean.setWeek(OneDayWeatherinfo
							.getString("date").substring(0, 2));
				}
			}else {
				// Later days keep their full date text as the week value.
				futureWeatherBean.setWeek(OneDayWeatherinfo.getString("date"));
			}
			futureWeatherBean.setTempertureOfDay(OneDayWeatherinfo
					.getString("temperature"));
			futureWeatherBean.setWeather(OneDayWeatherinfo
					.getString("weather"));
			futureWeatherBean.setWind(OneDayWeatherinfo.getString("wind"));
			futureWeatherBean.setDayPictureUrl(OneDayWeatherinfo
					.getString("dayPictureUrl"));
			futureWeatherBean.setNightPictureUrl(OneDayWeatherinfo
					.getString("nightPictureUrl"));
			weatherBean[i] = futureWeatherBean;
		}
		// The filled array is stored in the bean only after the loop ends.
		locationWeatherBean.setWeatherBean(weatherBean);
		
		return locationWeatherBean;
	}
}
