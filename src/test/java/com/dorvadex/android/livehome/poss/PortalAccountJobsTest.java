/*
 * Sends the account and binding requests that LHUser builds, packed by BOSSUserSP and
 * TUserProductSP and posted with BaseFun to PortalStandIn, and checks the portal's rows and error
 * codes. Before each test the portal is started and SIT reset to the main portal URL, whose host
 * and port give the user and product service URLs. Failures surface as POSSClientException, which
 * portalError turns into its error code.
 */
package com.dorvadex.android.livehome.poss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valtabex.boss.sp.customer.BOSSUserSP;
import com.valtabex.saoss.appliances.sp.TUserProductSP;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import poss.client.api.SIT;
import poss.client.common.POSSClientException;
import poss.client.fun.BaseFun;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;
import poss.xml.adapter.XML2Data;
import portal.PortalStandIn;

/** The account and binding jobs of LHUser, built by the SP classes and sent through BaseFun/SIT to the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PortalAccountJobsTest {
	private String users;
	private String products;

	@Before
	public void portal() throws Exception {
		PortalStandIn.start();
		SIT.getInstance().setRealPortalURL("http://portal.example:6819/PortalServer/Server");
		users = SIT.getInstance().getHostPort() + "/BSSServer/BOSSUserServ";
		products = SIT.getInstance().getHostPort() + "/SAOSSServer/TUserProductServ";
	}

	private ElementData login(String id, String password) throws POSSClientException {
		// Returns the first row of the login reply's resultdata; a refused login throws
		// POSSClientException from getResultDataElement, so no row is read.
		return BaseFun.getResultDataElement(BOSSUserSP.packLogin("", "Android", "", "", "", "", id, password), users).getElementData("row");
	}

	private void register(String id, String password, String mobile, String email) throws POSSClientException {
		BaseFun.getResultDataElement(BOSSUserSP.register("", "Android", "", "", "", "", id, password, mobile, email), users);
	}

	private interface Call {
		void run() throws Exception;
	}

	/** The error code of the POSSClientException the call ends in. */
	private static String portalError(Call call) throws Exception {
		try {
			call.run();
		} catch (POSSClientException e) {
			return e.getErrorCode();
		}
		fail("the portal accepted the request");
		return null;
	}

	@Test
	public void registeredUserLogsInAndIdIsTakenOnce() throws Exception {
		register("Tom01", "secret", "13800000001", "Tom@Example.com");
		ElementData row = login("tom01", "secret");
		assertEquals("13800000001", row.getAttributeValue("mobile"));
		assertEquals("tom@example.com", row.getAttributeValue("email"));
		assertEquals("APP", row.getAttributeValue("user_type_id"));
		assertEquals("", row.getAttributeValue("id_card"));
		// Registering tom01 again is refused with E101 even though it differs from Tom01 only in
		// case.
		assertEquals("E101", portalError(() -> register("tom01", "other", "", "")));
	}

	@Test
	public void wrongPasswordOrUnknownUserFailsWithThePortalsError() throws Exception {
		register("ann02", "right", "", "");
		try {
			login("ann02", "wrong");
			fail("logged in with a wrong password");
		} catch (POSSClientException e) {
			assertEquals("E103", e.getErrorCode());
			assertTrue(e.getMuxMessage(), e.getMuxMessage().contains("Wrong password"));
		}
		// An unknown id gives E102, distinct from E103 for a known id with the wrong password.
		assertEquals("E102", portalError(() -> login("nobody02", "right")));
	}

	@Test
	public void forgottenPasswordIsResetThroughThePortalRoute() throws Throwable {
		register("bob03", "old", "13800000003", "bob@example.com");
		// As ForgotPasswordActivity: LHUser.invokeService on the portal URL, then resultinfo is read.
		SIT.getInstance().setRealPortalURL("http://portal-server.example:6819/PortalServer/Server");
		// invokeService hands back the reply instead of throwing, so a wrong email shows up as
		// result="failure" with a non-empty error_reason.
		ElementData wrong = XML2Data.decodeXMLObject(SIT.getInstance().invokeService(
				BOSSUserSP.packFindPasswd("", "APP", "", "", "", "", "bob03", "eve@example.com", "")));
		assertEquals("failure", wrong.getElementData("resultinfo").getAttributeValue("result"));
		assertFalse(wrong.getElementData("resultinfo").getAttributeValue("error_reason").isEmpty());

		ElementData reply = XML2Data.decodeXMLObject(SIT.getInstance().invokeService(
				BOSSUserSP.packFindPasswd("", "APP", "", "", "", "", "bob03", "bob@example.com", "")));
		ElementData info = reply.getElementData("resultinfo");
		assertEquals("success", info.getAttributeValue("result"));
		// The reset password comes back in resultinfo; logging in with it succeeds and the old
		// password now gives E103.
		String password = info.getAttributeValue("password");
		assertEquals("bob03", login("bob03", password).getAttributeValue("boss_user_id"));
		assertEquals("E103", portalError(() -> login("bob03", "old")));
	}

	@Test
	public void boundModuleShowsAsBoundUntilUnboundWithThePassword() throws Exception {
		register("kim04", "pw4", "", "");
		// As LHUser.AddBandApplianceUser, getBindStatusFromModuleID and getSAList.
		XMLObject bind = TUserProductSP.packRegister("", "Android", "", "", "kim04", "", "kim04", "aih-w401-0000a4",
				"Hall", "KFR-35GW/A8X1A000000001", "KFR-35GW/A8X1A", "CN:44:3", "深圳", "home-wifi", "aircon");
		BaseFun.getResultDataElement(bind, products);
		// This query request is sent twice, once while bound and again after unbinding, to read
		// bind_status 1 and then 0.
		XMLObject status = TUserProductSP.packQuery("", "Android", "", "", "kim04", "", "kim04", "AIH-W401-0000A4",
				"", "", "", "", "", "Single", "1", "1");
		assertEquals("1", BaseFun.getResultDataElement(status, products).getElementData("row").getAttributeValue("bind_status"));
		List<ElementData> list = BaseFun.getResultDataElement(TUserProductSP.packQuerySmartStatus("", "Android", "", "",
				"kim04", "", "kim04", "List", "1", "1"), products).getElementDatas("row");
		assertEquals(1, list.size());
		assertEquals("AIH-W401-0000A4", list.get(0).getAttributeValue("module_no"));
		assertEquals("aircon", list.get(0).getAttributeValue("sa_total_type"));
		assertEquals("Hall", list.get(0).getAttributeValue("alias"));

		// Unbinding needs the owner's password: "bad" gives E103 and the binding stays until pw4
		// is sent.
		assertEquals("E103", portalError(() -> BaseFun.getResultDataElement(TUserProductSP.packUnbindSignalAppliance(
				"", "Android", "", "", "kim04", "", "kim04", "AIH-W401-0000A4", "bad"), products)));
		BaseFun.getResultDataElement(TUserProductSP.packUnbindSignalAppliance("", "Android", "", "", "kim04", "", "kim04",
				"AIH-W401-0000A4", "pw4"), products);
		assertEquals("0", BaseFun.getResultDataElement(status, products).getElementData("row").getAttributeValue("bind_status"));
	}
}
