/*
 * Exercises LivehomeDatabase through its getInstance singleton. Appliance rows come back as the
 * bean class for their type string and keep the fields written to them. CDN inserts leave a single
 * row holding the latest values. A photo row is found by appliance id after an insert and an
 * update.
 */
package com.dorvadex.android.livehome.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvadex.android.livehome.beans.AircleanerInfo;
import com.dorvadex.android.livehome.beans.AirconInfo;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.AppliancePhoto;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.beans.DehumidifierInfo;
import com.dorvadex.android.livehome.beans.HotfanInfo;
import com.dorvadex.android.livehome.beans.OvenInfo;
import com.dorvadex.android.livehome.beans.SmartboxInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivehomeDatabaseTest {

	@Test
	public void appliancesComeBackAsTheClassOfTheirType() {
		LivehomeDatabase database = LivehomeDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Parallel arrays: types[i] must come back as classes[i], so aircon and airconmobile both
		// map to AirconInfo.
		String[] types = { "aircon", "airconmobile", "purify", "dehumidifier", "hotfan", "smartbox", "oven" };
		Class<?>[] classes = { AirconInfo.class, AirconInfo.class, AircleanerInfo.class, DehumidifierInfo.class,
				HotfanInfo.class, SmartboxInfo.class, OvenInfo.class };
		for (String type : types) {
			ApplianceInfo info = new ApplianceInfo();
			info.setAppliancesId("ID-" + type);
			info.setAppliancesType(type);
			info.setAppliancesNikeName("name " + type);
			info.setApplianceStatus("Local");
			database.insertApplianceInfo(info);
		}
		for (int i = 0; i < types.length; i++) {
			ArrayList<ApplianceInfo> found = database.queryApplianceByType(types[i]);
			// Each type is inserted once under its own id, so exactly one row per type is
			// expected.
			assertEquals(1, found.size());
			assertEquals(classes[i], found.get(0).getClass());
			assertEquals("name " + types[i], found.get(0).getAppliancesNikeName());
			assertEquals("Local", found.get(0).getApplianceStatus());
		}

		// Re-reading after the update shows that fields set on the AirconInfo subclass, such as
		// run mode and indoor temperature, are stored along with the base fields.
		AirconInfo aircon = (AirconInfo) database.queryApplianceById("ID-aircon");
		aircon.setAirconRunMode("heat");
		aircon.setIndoorTemprature(24);
		aircon.setPowerOn(true);
		aircon.setRegistedStatus(2);
		database.updateApplianceInfo(aircon);
		aircon = (AirconInfo) database.queryApplianceById("ID-aircon");
		assertEquals("heat", aircon.getAirconRunMode());
		assertEquals(24, aircon.getIndoorTemprature());
		assertTrue(aircon.isPowerOn());
		assertEquals(2, aircon.getRegistedStatus());

		database.deleteApplianceById("ID-aircon");
		assertNull(database.queryApplianceById("ID-aircon"));
		// After deleting all appliances, a type that had a row, hotfan, returns an empty list, not
		// null.
		database.deleteAllAppliance();
		assertTrue(database.queryApplianceByType("hotfan").isEmpty());
	}

	@Test
	public void cdnNodeOfTheLastLoginIsTheFirstRow() {
		LivehomeDatabase database = LivehomeDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Two rows go in with ports 5819 then 5820. Only one remains and it holds 5820, so the
		// later insert replaces the earlier one.
		for (String port : new String[] { "5819", "5820" }) {
			CdnInfo cdn = new CdnInfo();
			cdn.setDomain("cdn1.service.example");
			cdn.setIp("127.0.0.1");
			cdn.setPort(port);
			cdn.setPhonePort("7820");
			database.insertCdnInfo(cdn);
		}
		ArrayList<CdnInfo> all = database.queryAllCdnInfo();
		assertEquals(1, all.size());
		assertEquals("cdn1.service.example", all.get(0).getDomain());
		assertEquals("127.0.0.1", all.get(0).getIp());
		assertEquals("5820", all.get(0).getPort());
	}

	@Test
	public void photoIsInsertedThenUpdated() {
		LivehomeDatabase database = LivehomeDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Before any insert, the lookup gives null instead of throwing.
		assertNull(database.queryPhotoByApplianceId("ID-1"));
		AppliancePhoto photo = new AppliancePhoto();
		photo.setApplianceId("ID-1");
		photo.setAppliancePhotoUrl("file:///a.jpg");
		database.insertPersonPhoto(photo);
		photo.setAppliancePhotoUrl("file:///b.jpg");
		// The update is keyed by appliance id, so the lookup returns the new URL and not the
		// inserted one.
		database.updateAppliancePhoto(photo);
		assertEquals("file:///b.jpg", database.queryPhotoByApplianceId("ID-1"));
	}
}
