/*
 * Calls portal-backed client code against a portal server started once for the class. Setup rows
 * are written straight through LHUserTest.portalRows; each test then calls the client method and
 * checks the portal's rows or the maps and beans it returns. Ids built from System.nanoTime keep
 * one test's rows apart from another's. The last test uses the app's local database through
 * CDBStorageBean rather than the portal.
 */
package com.dorvadex.android.livehome.poss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;

import com.alrilia.sp.DishesUserSP;
import com.dorvadex.android.livehome.frock.FrockTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import poss.client.fun.BaseFun;
import poss.client.api.SIT;
import poss.xml.adapter.ElementData;
import portal.PortalStandIn;

/** The cloud calls no screen makes: factory tool, plants, the oven user's profile and picture, location weather, key/value storage. */
@RunWith(RobolectricTestRunner.class)
public class CloudCallsTest {

	@BeforeClass
	public static void portal() throws Exception {
		PortalStandIn.start();
		// Done once, before any test, so calls made through SIT reach the portal started above.
		SIT.getInstance().setRealPortalURL(LHUserTest.URL);
	}

	/**
	 * Registers the module to the user as an aircon with a product code, then sets its address,
	 * port and version. FrockTool reads these back as the module's live record.
	 */
	static String bindModule(String user, String module) throws Throwable {
		LHUserTest.portalRows("tuserproductserv", "register", "user_id", user, "module_no", module, "sa_total_type", "aircon",
				"pro_code", "KFR-35GW/A8X1A");
		LHUserTest.portalRows("saappliancebproductserv", "update", "module_no", module, "new_ip_address", "127.0.0.2",
				"new_ip_port", "8888", "new_version", "1.0");
		return module;
	}

	/**
	 * Reads a declared field by reflection, whatever its access; used on the weather beans.
	 */
	static Object field(Object bean, String name) throws Exception {
		Field f = bean.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(bean);
	}

	@Test
	public void frockToolReadsAndChangesAModulesRecords() throws Throwable {
		String user = LHUserTest.register("pw");
		String module = bindModule(user, "AIH-W401-" + System.nanoTime());
		new FrockTool(LHUserTest.URL);

		// The update and the live-record lookup take the lower-cased id, while the record lookup
		// takes the id as registered; both see version 2.1.
		assertTrue(FrockTool.updateModuleVersion(module.toLowerCase(), "2.1"));
		HashMap<String, String> sa = FrockTool.getSAInfoFromModuleID(module);
		assertEquals("2.1", sa.get("version"));
		assertEquals("KFR-35GW/A8X1A", sa.get("pro_code"));
		// The live record uses upper-case keys and carries the address and port set in bindModule.
		HashMap<String, String> live = FrockTool.getSAInfoForRedis(module.toLowerCase());
		assertEquals("2.1", live.get("VERSION"));
		assertEquals("127.0.0.2", live.get("ADDRESS"));
		assertEquals("8888", live.get("BIND_PORT"));
		assertEquals("aircon", live.get("DEVICE_TYPE"));

		// Two verifies for one module leave a single row holding the later type, so a repeat
		// replaces the row rather than adding one.
		assertTrue(FrockTool.addModuleVerify(module, "aircon"));
		assertTrue(FrockTool.addModuleVerify(module, "hotfan"));
		List<ElementData> checks = LHUserTest.portalRows("tmoduleverifyserv", "query", "module_id", module);
		assertEquals(1, checks.size());
		assertEquals("hotfan", checks.get(0).getAttributeValue("sa_type"));

		assertEquals(Arrays.asList(user), FrockTool.getBindProdutc(module));
	}

	@Test
	public void frockToolOffersOnlyANewerApp() throws Throwable {
		new FrockTool(LHUserTest.URL);
		// Asking from 0.9 offers 1.0, while asking from 1.0 gives null, so only a newer version is
		// offered.
		HashMap<String, String> update = FrockTool.getApkVersion("0.9", FrockTool.APP_LIVE_HOME_ANDROID);
		assertEquals("1.0", update.get("app_version"));
		assertTrue(update.get("storge_path").endsWith(".apk"));
		assertNull(FrockTool.getApkVersion("1.0", FrockTool.APP_LIVE_HOME_ANDROID));
	}

	@Test
	public void frockToolFailsForAnUnknownModule() throws Throwable {
		new FrockTool(LHUserTest.URL);
		// An unknown module makes the update throw, while the bind query only answers an empty
		// list.
		try {
			FrockTool.updateModuleVersion("AIH-W401-NONE", "2.1");
			fail();
		} catch (Exception expected) {
		}
		assertEquals(0, FrockTool.getBindProdutc("AIH-W401-NONE").size());
	}

	@Test
	public void aListQueryAnswersEveryMatchingRowAndASingleQueryOne() throws Throwable {
		String module = bindModule(LHUserTest.register("pw"), "AIH-W401-" + System.nanoTime());
		// Binding the same module to a second user gives two bind rows for it.
		bindModule(LHUserTest.register("pw"), module);
		new FrockTool(LHUserTest.URL);

		assertEquals(2, FrockTool.getBindProdutc(module).size());
		// The same query with the Single flag answers one row even though two rows match.
		assertEquals(1, BaseFun.getResultDataElement(FrockTool.packUserProductQuery("", "", "", "", "", "", "", module, "", "", "", "", "1",
				"Single", "1", "1"), SIT.getInstance().getHostPort() + "/SAOSSServer/TUserProductServ").getElementDatas("row").size());
	}

	@Test
	public void renamingOneOfAUsersDishesLeavesTheOthers() throws Throwable {
		// A fresh user id, so the two dishes added below are this user's only ones.
		String user = "d" + System.nanoTime();
		String url = SIT.getInstance().getHostPort() + "/SAOSSServer/DishesUserServ";
		BaseFun.getResultDataElement(DishesUserSP.packAddSingle("", "", "", "", "", "", user, "D1", "Soup", "", "1"), url);
		BaseFun.getResultDataElement(DishesUserSP.packAddSingle("", "", "", "", "", "", user, "D2", "Cake", "", "1"), url);
		BaseFun.getResultDataElement(DishesUserSP.packUpdate("", "", "", "", "", "", user, "D2", "$", "Pie", "$", "$"), url);

		// Only D2 is named in the update, so D1 must keep its alias Soup.
		assertEquals("Soup", LHUserTest.portalRows("dishesuserserv", "query", "user_id", user, "dishes_id", "D1").get(0).getAttributeValue("alias"));
		assertEquals("Pie", LHUserTest.portalRows("dishesuserserv", "query", "user_id", user, "dishes_id", "D2").get(0).getAttributeValue("alias"));
	}

	@Test
	public void plantsOfADeviceAreAddedRenamedAndRemoved() throws Throwable {
		// The add answers the new row, and its generated plant_id ties the growth row and the
		// device records to this plant.
		String plant = LHUserTest.portalRows("plantinfoserv", "add", "plant_type", "flower", "plant_name", "Rose").get(0).getAttributeValue("plant_id");
		LHUserTest.portalRows("plantgrowserv", "add", "plant_id", plant, "grow_type", "bud", "grow_cycle", "30", "grow_demp", "22");
		assertEquals("Rose", LHPlant.getPlantDetail(plant).getString("plant_name"));
		// Expects exactly one plant in the whole list, so no other test may add plants to this
		// portal.
		assertEquals(1, LHPlant.getAllPlantList().size());
		List<JSONObject> growth = LHPlant.getPlantGrowDetail(plant);
		assertEquals(1, growth.size());
		assertEquals("Rose", growth.get(0).getString("plant_name"));
		assertEquals("30", growth.get(0).getString("grow_cycle"));

		String module = "TE-M001-" + System.nanoTime();
		// The start time given here comes back unchanged as start_time, and now_time must be later
		// than it.
		LHPlant.addPlantByDevice(module, plant, "My rose", 1700000000000L);
		List<JSONObject> planted = LHPlant.getAllPlantByDevice(module);
		assertEquals(1, planted.size());
		assertEquals("Rose", planted.get(0).getString("plant_name"));
		assertEquals("My rose", planted.get(0).getString("nick_name"));
		assertTrue(Long.parseLong(planted.get(0).getString("now_time")) > 1700000000000L);
		String dp = planted.get(0).getString("dp_id");

		// Renaming changes the nick name only; start_time keeps its value.
		LHPlant.updatePlantByDevice(dp, "Balcony");
		JSONObject renamed = LHPlant.getPlantDetailByDevice(dp);
		assertEquals("Balcony", renamed.getString("nick_name"));
		assertEquals("1700000000000", renamed.getString("start_time"));

		LHPlant.delPlantByDevice(dp);
		assertEquals(0, LHPlant.getAllPlantByDevice(module).size());
	}

	@Test
	public void theOvenUserSavesTheProfileAndUploadsPictures() throws Throwable {
		String user = LHUserTest.register("pw");
		// Got with the user's credentials; the finally block calls LogOff whether or not an
		// assertion fails.
		LHOven oven = LHOven.getInstance(user, "pw", LHUserTest.URL);
		try {
			assertTrue(oven.saveUserInfo("女", "Chef", "CN:37:2", "1990-01-01", "Bread"));
			ElementData ext = LHUserTest.portalRows("userextserv", "query", "boss_user_id", user).get(0);
			assertEquals("Chef", ext.getAttributeValue("nickname"));
			assertEquals("Bread", ext.getAttributeValue("signature"));

			File photo = File.createTempFile("avatar", ".jpg");
			try (FileOutputStream out = new FileOutputStream(photo)) {
				// An 8x8 JPEG in a temp file gives both uploads real image bytes.
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			// Sent inside the request as Base64 text.
			assertTrue(oven.uploade(photo.getPath()));
			String path = LHUserTest.portalRows("userextserv", "query", "boss_user_id", user).get(0).getAttributeValue("photo");
			// PHOTOPATH is the portal's CoolShowServer base followed by the stored photo path, and
			// the picture can be fetched there.
			assertEquals("http://portal.example:6819/CoolShowServer/" + path, oven.PHOTOPATH);
			assertTrue(fetch(oven.PHOTOPATH).length > 0);

			// Posted as a multipart file.
			assertTrue(oven.uploadForHttpConn(photo.getPath()));
			String posted = LHUserTest.portalRows("userextserv", "query", "boss_user_id", user).get(0).getAttributeValue("photo");
			// The second upload stores a new path, and the fetched bytes must match the file
			// exactly; the first upload was only checked to be non-empty.
			assertTrue(!posted.equals(path));
			assertEquals("http://portal.example:6819/CoolShowServer/" + posted, oven.PHOTOPATH);
			assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(oven.PHOTOPATH));
		} finally {
			oven.LogOff();
		}
	}

	/**
	 * Reads the whole body at a URL; used to check that the uploaded picture is served.
	 */
	static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void aPointGetsItsCityAndTheCitysWeather() throws Throwable {
		// The coordinates resolve to a city, and its weather is read from the rows for address id
		// CN:37:2.
		LocationWeatherBean bean = LHLocationWeather.getLocationWeatherInfo("120.40", "36.10");
		assertEquals("青岛", field(bean, "city"));
		assertEquals("山东", field(bean, "province"));
		assertEquals("山东青岛", field(bean, "address"));
		// The expected values come from the portal's current row for that address, so the test
		// holds whatever values the portal stores.
		ElementData now = LHUserTest.portalRows("saweatherserv", "query", "address_id", "CN:37:2").get(0);
		assertEquals("青岛", field(bean, "location"));
		// Temperatures have ℃ appended, and the day range is written high then low.
		assertEquals(now.getAttributeValue("now_temperature") + "℃", field(bean, "tempertureNow"));
		assertEquals(now.getAttributeValue("high_temp") + " ~ " + now.getAttributeValue("low_temp") + "℃", field(bean, "tempertureOfDay"));
		assertEquals(now.getAttributeValue("weather_detail"), field(bean, "weather"));
		assertEquals(2, ((String) field(bean, "week")).length());
		FutureWeatherBean[] days = (FutureWeatherBean[]) field(bean, "weatherBean");
		// Four day entries; entry 1 is dated tomorrow as year.month.day, with no zero padding.
		assertEquals(4, days.length);
		java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
		assertEquals(tomorrow.getYear() + "." + tomorrow.getMonthValue() + "." + tomorrow.getDayOfMonth(), field(days[1], "date"));
		assertEquals("青岛", field(days[3], "location"));
	}

	@Test(expected = JSONException.class)
	public void aLocationTheServiceCannotPlaceGivesNoBean() throws Throwable {
		// Coordinates that are not numbers end in a JSONException, not in a null bean.
		LHLocationWeather.getLocationWeatherInfo("east", "north");
	}

	@Test
	public void storedParametersAreKeptByGroupInTheAppsDatabase() {
		Application app = RuntimeEnvironment.getApplication();
		// init comes before any set or get; the store is the app database whose file is checked
		// below.
		CDBStorageBean.init(app);
		CDBStorageBean.setSavePara("box", "ssid", "home");
		// A second set for the same key overwrites the first, so ssid ends as work.
		CDBStorageBean.setSavePara("box", "ssid", "work");
		CDBStorageBean.setSavePara("box", "pw", "secret");
		CDBStorageBean.setSavePara("user", "name", "tom");
		assertEquals("work", CDBStorageBean.getSavePara("box", "ssid"));
		LinkedHashMap<String, String> box = CDBStorageBean.getSaveGroup("box");
		// The box group holds only its own two keys, pw then ssid; the user group's name is not in
		// it.
		assertEquals("{pw=secret, ssid=work}", box.toString());
		assertTrue(app.getDatabasePath("com.zallalio.android.livehome.db").exists());

		// After a null is set for the key, the get answers null.
		CDBStorageBean.setSavePara("box", "pw", null);
		assertNull(CDBStorageBean.getSavePara("box", "pw"));
		CDBStorageBean.delSaveGroup("box");
		// Deleting the group makes getSaveGroup answer null rather than an empty map, and leaves
		// the user group untouched.
		assertNull(CDBStorageBean.getSaveGroup("box"));
		assertEquals("tom", CDBStorageBean.getSavePara("user", "name"));
	}
}
