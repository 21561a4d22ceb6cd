/*
 * Drives LHUser's account, binding and smart-box jobs against PortalStandIn, which is started once
 * for the class. Each test gets a fresh user from register() and ends in logOff, so no current
 * user carries over. portalRows reads the portal's stored rows straight over HTTP without going
 * through LHUser, so a test can check what a job saved; CloudServicesTest reuses it and URL.
 */
package com.dorvadex.android.livehome.poss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import poss.client.common.POSSClientException;
import poss.net.api.HTTPClient;
import poss.xml.adapter.ElementData;
import poss.xml.adapter.XML2Data;
import portal.PortalStandIn;

/** The logged-in user's portal jobs through LHUser, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LHUserTest {
	/**
	 * Portal address shared with CloudServicesTest; portalRows posts to the same address written
	 * out in full.
	 */
	static final String URL = "http://portal.example:6819/PortalServer/Server";

	@BeforeClass
	public static void portal() throws Exception {
		PortalStandIn.start();
	}

	/**
	 * LHUser.getInstance() without arguments returns null when nobody is logged in, as the
	 * wrong-password test asserts, so this only logs off a user a test left behind.
	 */
	@After
	public void logOff() {
		if (LHUser.getInstance() != null)
			LHUser.getInstance().LogOff();
	}

	/** A new user registered the way RegisterActivity does it, then logged off. */
	static String register(String password) throws Throwable {
		String id = "u" + System.nanoTime();
		// The returned user is logged off at once so callers start with no current user and log in
		// themselves.
		LHUser.getInstance(id, password, "", id + "@mail.example", URL).LogOff();
		return id;
	}

	/** The rows the portal answers to one information element (attribute pairs) of a service. */
	static List<ElementData> portalRows(String business, String function, String... attributes) throws Throwable {
		// Attributes come in name and value pairs, each appended as name="value": portalRows("s",
		// "query", "module_no", "M1") sends <information module_no="M1"/>, and an odd count fails
		// on attributes[i + 1].
		StringBuilder info = new StringBuilder();
		for (int i = 0; i < attributes.length; i += 2)
			info.append(' ').append(attributes[i]).append("=\"").append(attributes[i + 1]).append('"');
		String reply = HTTPClient.receiveDataByBytes("http://portal.example:6819/PortalServer/Server", "request",
				"<clientrequest><service business=\"" + business + "\" function=\"" + function + "\"/><requestinfo><information"
						+ info + "/></requestinfo></clientrequest>", "UTF-8");
		// The reply's resultdata element holds one row element per record the portal returns.
		return XML2Data.decodeXMLObject(reply).getElementData("resultdata").getElementDatas("row");
	}

	@Test
	public void registerThenLogIn() throws Throwable {
		String id = register("secret1");
		LHUser user = LHUser.getInstance(id, "secret1", URL);
		assertEquals(id, user.getUSER_ID());
		assertEquals(id + "@mail.example", user.getUSER_EMAIL());
		assertEquals("APP", user.getUSER_TYPE());
	}

	@Test
	public void changeMobileAndPassword() throws Throwable {
		String id = register("secret1");
		// The new password is passed twice, after the old one; logging in afterwards with secret2
		// shows the change was stored together with the mobile number.
		LHUser.getInstance(id, "secret1", URL).updateUserInfo("13800000001", "$", "secret1", "secret2", "secret2");
		LHUser.getInstance().LogOff();
		LHUser user = LHUser.getInstance(id, "secret2", URL);
		assertEquals("13800000001", user.getUSER_MOBILE());
		assertEquals(id + "@mail.example", user.getUSER_EMAIL());
	}

	@Test
	public void changeMobileAndPasswordOnATurkishDevice() throws Throwable {
		Locale locale = Locale.getDefault();
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			changeMobileAndPassword();
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void bindListAndUnbindAModule() throws Throwable {
		LHUser user = LHUser.getInstance(register("pw"), "pw", URL);
		String module = "AIH-W401-" + Long.toHexString(System.nanoTime()).toUpperCase();
		user.AddBandApplianceUser(module, "", "KFR-35GW/A8X1A0", "", "CN:44:3", "深圳", "home", "aircon");
		List<HashMap<String, String>> bound = user.getSAList();
		assertEquals(1, bound.size());
		assertEquals(module, bound.get(0).get("module_no"));
		// The product code is given as KFR-35GW/A8X1A0 but the list reports KFR-35GW/A8X1A, one
		// character shorter.
		assertEquals("KFR-35GW/A8X1A", bound.get(0).get("pro_model"));
		assertEquals(module.substring(module.length() - 4), bound.get(0).get("alias"));
		assertTrue(user.getBindStatusFromModuleID(module));

		user.RemoveBandSAUser(module);
		assertEquals(0, user.getSAList().size());
		assertFalse(user.getBindStatusFromModuleID(module));
	}

	@Test
	public void bindASmartBox() throws Throwable {
		String id = register("pw");
		LHUser user = LHUser.getInstance(id, "pw", URL);
		String box = "CMD-W01-H-R" + System.nanoTime();
		user.registerSmartBoxUser(id, box, "Living room", "127.0.0.10", "9988", "", "home", "CN:44:3", "深圳", "Normal",
				"1.0", "1.0", "smartbox", "Box", "", "smartbox");
		List<HashMap<String, String>> boxes = user.getSmartBoxByUser();
		assertEquals(1, boxes.size());
		assertEquals(box, boxes.get(0).get("smartbox_id"));
		assertEquals("Living room", boxes.get(0).get("alias"));
		assertEquals("1", boxes.get(0).get("juerisdiction"));
		assertEquals("127.0.0.10", user.loginSmartBox(box).get("local_ip"));
	}

	// Rules the jobs rest on

	@Test
	public void aWrongPasswordIsRefusedWithThePortalsCode() throws Throwable {
		String id = register("right");
		try {
			LHUser.getInstance(id, "wrong", URL);
			fail("logged in with a wrong password");
		} catch (POSSClientException e) {
			assertEquals("E103", e.getErrorCode());
		}
		assertNull(LHUser.getInstance());
	}

	@Test
	public void registerUserInfoReportsSuccess() throws Throwable {
		LHUser user = LHUser.getInstance(register("pw"), "pw", URL);
		String id = "r" + System.nanoTime();
		assertTrue(user.registerUserInfo(id, "pw2", "13900000002"));
		user.LogOff();
		assertEquals("13900000002", LHUser.getInstance(id, "pw2", URL).getUSER_MOBILE());
	}

	@Test
	public void aNewWeChatUserIsRegisteredWithItsRegistrationTime() throws Throwable {
		String union = "wx" + System.nanoTime();
		// Rounded down to whole seconds, so 12345678 becomes 12345000 and a registration time kept
		// in milliseconds at second precision still compares as not earlier.
		long before = System.currentTimeMillis() / 1000 * 1000;
		LHUser.getWeixinInstance("open", "Nick", "1", union, "", URL);
		// The stored row is read through the portal's login function with the union id as user id,
		// since getWeixinInstance's result is not inspected.
		ElementData row = portalRows("bossuserserv", "login", "boss_user_id", union, "passwd", "111111").get(0);
		assertEquals("", row.getAttributeValue("mobile"));
		assertEquals("WEIXIN", row.getAttributeValue("user_type_id"));
		assertTrue(Long.parseLong(row.getAttributeValue("reg_time")) >= before);
	}
}
