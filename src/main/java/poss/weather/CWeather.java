/*
 * Holds one weather record for an address and turns the raw stored text into display values.
 * DatabaseWeather builds records from a result row through the twelve-string constructor. The
 * CAddress constructor asks DatabaseWeather for the current record and copies its fields. Getters
 * add units, format the timestamp and load the address lazily. Two static helpers turn wind
 * degrees and numeric weather codes into Chinese text.
 */
package poss.weather;

import java.util.HashMap;
import java.util.Map;

import poss.address.CAddress;
import poss.util.DATE;
import poss.weather.api.DatabaseWeather;
import poss.xml.adapter.NotFoundException;

public class CWeather {
	/**
	 * 天气代码对应的中文描述
	 */
	private static final String[] WEATHER_DICT = { "龙卷风", "热带风暴", "飓风",
			"雷暴雨", "雷雨", "雨夹雪", "雨夹冰雹", "雪夹冰雹", "冻毛毛雨", "毛毛雨", "冻雨", "阵雨", "阵雪", "小雪",
			"小雪骤雨", "风雪", "雪", "冰雹", "雨夹雪", "尘", "雾", "霾", "烟雾", "大风", "有风", "寒冷", "多云",
			"夜间大部多云", "日间大部多云", "夜间部分多云", "日间部分多云", "夜间清亮", "晴朗", "转晴", "转晴", "雨夹冰雹",
			"热", "局部雷阵雨", "零星雷阵雨", "零星雷阵雨", "雷阵雨", "大雪", "阵雪", "大雪", "多云", "雷阵雨",
			"阵雪", "局部地区雷阵雨" };
	private static Map<String, String> DAYS = new HashMap<String, String>();
	private CAddress address;
	private String weather_id;
	private String address_id;
	private String weather_date;
	private String weather_detail;
	private String low_temp;
	private String high_temp;
	private String now_temperature;
	private String the_wind;
	private String wind_speed;
	private String humidity;
	private String weather_status;
	private String week_date;

	static {
		DAYS.put("Sun", "星期日");
		DAYS.put("Mon", "星期一");
		DAYS.put("Tue", "星期二");
		DAYS.put("Wed", "星期三");
		DAYS.put("Thu", "星期四");
		DAYS.put("Fri", "星期五");
		DAYS.put("Sat", "星期六");
	}

	/**
	 * Splits the circle into eight sectors of about 45 degrees, and north wraps across zero to
	 * cover 338–360 and 0–22. For example, 30 falls in 23–67 and yields the northeast text, while
	 * 22 is still north. Negative values and values above 360 get the error text.
	 */
	public static String fromDegreeToDirectionStr(int degree) {
		if (degree > 337 && degree <= 360)
			return "北风";
		else if (degree >= 0 && degree <= 22)
			return "北风";
		else if (degree > 22 && degree <= 67)
			return "东北风";
		else if (degree > 67 && degree <= 112)
			return "东风";
		else if (degree > 112 && degree <= 157)
			return "东南风";
		else if (degree > 157 && degree <= 202)
			return "南风";
		else if (degree > 202 && degree <= 247)
			return "西南风";
		else if (degree > 247 && degree <= 292)
			return "西风";
		else if (degree > 292 && degree <= 337)
			return "西北风";
		else
			return "错误的方向值";
	}

	/**
	 * Indexes WEATHER_DICT directly, and its 48 entries cover codes 0–47, so code 26 returns the
	 * cloudy text. Code 3200 has its own text, and any other code gets the fallback text.
	 */
	public static String fromCodeToText(int pCode) {
		if (pCode >= 0 && pCode <= 47)
			return WEATHER_DICT[pCode];
		else if (3200 == pCode)
			return "不可用";
		else
			return "没有此代码";
	}

	/**
	 * Loads the current record through DatabaseWeather, which rejects a blank city code. Every
	 * field except address is copied, so getAddress rebuilds that from address_id. An empty result
	 * raises NotFoundException.
	 */
	public CWeather(CAddress city) throws Throwable {
		CWeather result = DatabaseWeather.getNowWeatherFromAddressId(city);
		if (result == null)
			throw new NotFoundException("Weather  is Null!");
		this.weather_id = result.weather_id;
		this.address_id = result.address_id;
		this.weather_date = result.weather_date;
		this.weather_detail = result.weather_detail;
		this.low_temp = result.low_temp;
		this.high_temp = result.high_temp;
		this.now_temperature = result.now_temperature;
		this.the_wind = result.the_wind;
		this.wind_speed = result.wind_speed;
		this.humidity = result.humidity;
		this.weather_status = result.weather_status;
		this.week_date = result.week_date;
	}

	public CWeather(String weather_id, String address_id, String weather_date,
			String weather_detail, String low_temp, String high_temp,
			String now_temperature, String the_wind, String wind_speed,
			String humidity, String weather_status, String week_date) {
		this.weather_id = weather_id;
		this.address_id = address_id;
		this.weather_date = weather_date;
		this.weather_detail = weather_detail;
		this.low_temp = low_temp;
		this.high_temp = high_temp;
		this.now_temperature = now_temperature;
		this.the_wind = the_wind;
		this.wind_speed = wind_speed;
		this.humidity = humidity;
		this.weather_status = weather_status;
		this.week_date = week_date;
	}

	/**
	 * Builds the CAddress from address_id on first use and caches it. If that fails, the error is
	 * printed and null is returned, and the next call tries again because address is still null.
	 */
	public CAddress getAddress() {
		if (address == null) {
			try {
				address = new CAddress(address_id);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return address;
	}

	public String getWeather_id() {
		return weather_id;
	}

	public String getAddress_id() {
		return address_id;
	}

	/**
	 * weather_date holds a millisecond count as text. A non-numeric or null value makes
	 * Long.valueOf throw NumberFormatException.
	 */
	public String getWeather_date() {
		return DATE.getDateStringByMillis(Long.valueOf(weather_date));
	}

	public String getWeather_detail() {
		return weather_detail;
	}

	/**
	 * Appends the unit to the raw text, so a null value comes out as "null°C".
	 */
	public String getLow_temp() {
		return low_temp + "°C";
	}

	public String getHigh_temp() {
		return high_temp + "°C";
	}

	public String getNow_temperature() {
		return now_temperature + "°C";
	}

	public String getWeek_date() {
		return week_date;
	}

	public String getThe_wind() {
		return the_wind;
	}

	public String getWind_speed() {
		return wind_speed + "km/h";
	}

	/**
	 * A stored "0" means no reading, and any other value gets a percent sign. humidity must be
	 * non-null here.
	 */
	public String getHumidity() {
		return humidity.equals("0") ? "Not Get" : (humidity + "%");
	}

	public String getWeather_status() {
		return weather_status;
	}

	/**
	 * Lists the raw field values without units or date formatting, and leaves out the cached
	 * address.
	 */
	@Override
	public String toString() {
		StringBuilder tSB = new StringBuilder();
		tSB.append("weather_id").append("=").append(weather_id).append(",");
		tSB.append("address_id").append("=").append(address_id).append(",");
		tSB.append("weather_date").append("=").append(weather_date).append(",");
		tSB.append("weather_detail").append("=").append(weather_detail).append(
				",");
		tSB.append("low_temp").append("=").append(low_temp).append(",");
		tSB.append("high_temp").append("=").append(high_temp).append(",");
		tSB.append("now_temperature").append("=").append(now_temperature)
				.append(",");
		tSB.append("week_date").append("=").append(week_date).append(",");
		tSB.append("the_wind").append("=").append(the_wind).append(",");
		tSB.append("wind_speed").append("=").append(wind_speed).append(",");
		tSB.append("humidity").append("=").append(humidity).append(",");
		tSB.append("weather_status").append("=").append(weather_status);
		return tSB.toString();
	}
}
