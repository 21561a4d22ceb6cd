// Stand-in for the map provider's web APIs that LHLocationWeather calls, which can't be had: reverse geocoding
// (/geocoder/v2/?location=lat,lng) and weather (/telematics/v3/weather?location=lng,lat), JSON over HTTP on
// 127.0.0.1:80 (its host resolves here through stubs/hosts). A point is placed in the nearest city the portal
// stand-in knows; its address comes from the portal's address rows and its weather from the portal's weather
// rows for that city. Started and stopped with PortalStandIn.
package portal;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

class MapWeatherApi {
	static final int PORT = 80;
	private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
	private static final String[] WIND = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
	/** Centres of the cities the portal holds: address_id, latitude, longitude. */
	private static final Object[][] CITIES = {
		{"CN:11", 39.904, 116.407}, {"CN:31", 31.230, 121.474}, {"CN:37:2", 36.067, 120.383},
		{"CN:44:1", 23.129, 113.264}, {"CN:44:3", 22.543, 114.058},
	};

	private final PortalStandIn portal;

	MapWeatherApi(PortalStandIn portal) {
		this.portal = portal;
	}

	void exchange(HttpExchange ex) throws IOException {
		String location = "";
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&"))
			if (pair.startsWith("location="))
				location = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
		String path = ex.getRequestURI().getPath(), reply;
		String[] xy = location.split(",");
		synchronized (portal) {
			try {
				if (path.startsWith("/geocoder/"))
					reply = address(Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim()));
				else if (path.startsWith("/telematics/v3/weather"))
					reply = weather(nearest(Double.parseDouble(xy[1].trim()), Double.parseDouble(xy[0].trim())));
				else
					reply = "{\"status\":3,\"message\":\"No such service\"}";
			} catch (RuntimeException e) {
				reply = "{\"status\":2,\"message\":\"Bad location: " + location.replace("\"", "") + "\"}";
			}
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The city closest to the point: its CITIES entry. */
	private static Object[] nearest(double lat, double lng) {
		Object[] best = null;
		for (Object[] city : CITIES)
			if (best == null || km(lat, lng, city) < km(lat, lng, best))
				best = city;
		return best;
	}

	private static double km(double lat, double lng, Object[] city) {
		double dy = lat - (Double) city[1], dx = (lng - (Double) city[2]) * Math.cos(Math.toRadians(lat));
		return 111.2 * Math.sqrt(dx * dx + dy * dy);
	}

	private Map<String, String> place(String id) {
		return PortalStandIn.find(portal.table("saaddressserv"), "address_id", id);
	}

	private String address(double lat, double lng) {
		Object[] city = nearest(lat, lng);
		String id = (String) city[0];
		Map<String, String> place = place(id), province = place(id.contains(":") && id.lastIndexOf(':') > 2 ? id.substring(0, id.lastIndexOf(':')) : id);
		String name = place.get("cn_name"), provinceName = province.get("cn_name");
		return "{\"status\":0,\"result\":{\"location\":{\"lng\":" + lng + ",\"lat\":" + lat + "},"
				+ "\"formatted_address\":\"" + (provinceName.equals(name) ? name : provinceName + name) + "\",\"business\":\"\","
				+ "\"addressComponent\":{\"city\":\"" + name + "\",\"district\":\"\",\"province\":\"" + provinceName
				+ "\",\"street\":\"\",\"street_number\":\"\"},\"cityCode\":\"" + place.get("postcode") + "\","
				+ "\"sematic_description\":\"距" + name + "中心约" + Math.round(km(lat, lng, city)) + "公里\"}}";
	}

	private String weather(Object[] city) {
		Map<String, String> place = place((String) city[0]);
		List<Map<String, String>> rows = Table.select(portal.table("saweatherserv").rows, PortalStandIn.row("address_id", (String) city[0]));
		Map<String, String> now = rows.get(0);
		int temperature = Integer.parseInt(now.get("now_temperature")), low = Integer.parseInt(now.get("low_temp")),
				high = Integer.parseInt(now.get("high_temp")), speed = Integer.parseInt(now.get("wind_speed"));
		String sky = now.get("weather_detail"), range = high + " ~ " + low + "℃";
		String wind = WIND[(Integer.parseInt(now.get("the_wind")) + 22) / 45 % 8] + Math.max(1, Math.round(Math.pow(speed / 3.6 / 0.836, 2.0 / 3))) + "级";
		String picture = "http://api.map.baidu.com/images/weather/%s/" + now.get("weather_status") + ".png";
		String[][] advice = {
			{"穿衣", temperature < 5 ? "天气寒冷，建议着棉衣、羽绒服等冬季服装。" : temperature < 15 ? "天气较凉，建议着夹克、毛衣等。"
					: temperature < 25 ? "天气舒适，建议着长袖衬衫、薄外套。" : "天气炎热，建议着短袖、短裤等夏季服装。"},
			{"洗车", sky.contains("雨") ? "有雨，不宜洗车。" : "无雨，适宜洗车。"},
			{"旅游", "当前" + sky + "，气温" + temperature + "℃，" + (temperature >= 10 && temperature <= 28 ? "适宜旅游。" : "较不宜旅游。")},
			{"感冒", high - low >= 10 ? "昼夜温差大，易发感冒。" : "感冒少发。"},
			{"运动", temperature < 5 || temperature > 30 ? "气温不宜户外运动，宜室内运动。" : "适宜户外运动。"},
			{"紫外线强度", sky.equals("晴") ? "紫外线中等，外出宜涂防晒霜。" : "紫外线弱。"},
		};
		LocalDate today = LocalDate.now();
		StringBuilder json = new StringBuilder("{\"error\":0,\"status\":\"success\",\"date\":\"" + today + "\",\"results\":[{\"currentCity\":\""
				+ place.get("cn_name") + "\",\"pm25\":\"\",\"index\":[");
		for (int i = 0; i < advice.length; i++)
			json.append(i > 0 ? "," : "").append("{\"title\":\"").append(advice[i][0]).append("\",\"tipt\":\"").append(advice[i][0])
					.append("指数\",\"des\":\"").append(advice[i][1]).append("\"}");
		json.append("],\"weather_data\":[");
		for (int day = 0; day < 4; day++) {
			LocalDate date = today.plusDays(day);
			String text = WEEK[date.getDayOfWeek().getValue() - 1]
					+ (day == 0 ? " " + date.getMonthValue() + "月" + date.getDayOfMonth() + "日 (实时：" + temperature + "℃)" : "");
			json.append(day > 0 ? "," : "").append("{\"date\":\"").append(text).append("\",\"dayPictureUrl\":\"")
					.append(String.format(picture, "day")).append("\",\"nightPictureUrl\":\"").append(String.format(picture, "night"))
					.append("\",\"weather\":\"").append(sky).append("\",\"wind\":\"").append(wind).append("\",\"temperature\":\"")
					.append(range).append("\"}");
		}
		return json.append("]}]}").toString();
	}
}
