/*
 * Starts DeviceStandIns once for the class, then for each test creates SBoxDevicesService, takes
 * its binder and attaches a recording handler. A test links one module's control through the
 * binder and sends a command. It then waits until the handler holds a SUCCEED result for that
 * module and command, and checks the control's getters or the status stored by the module. The
 * booking test links through the relay instead, after storing a login name and a CdnInfo row. Each
 * test's handler is detached before its service is destroyed.
 */
package com.dorvadex.android.livehome.appliance;

import static com.dorvadex.android.livehome.appliance.SBoxDevicesServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dorvadex.android.livehome.Stove.StoveControl;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService.ApplianceControlBinder;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.cdn.CdnControl;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dcheater.DCHeatorControl;
import com.dorvadex.android.livehome.dcheater.DCHeatorControlLogic;
import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.devices.RecordingListener;
import com.dorvadex.android.livehome.ftWaterHeater.FtHeaterControl;
import com.dorvadex.android.livehome.ftWaterHeater.FtHeaterLogic;
import com.dorvadex.android.livehome.json.BookingBean;
import com.dorvadex.android.livehome.oven.OvenLogic;
import com.dorvadex.android.livehome.seed.SeedMachineControl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;

/**
 * The appliances without a screen (DC and gas water heaters, seed machine, stove, oven), the air
 * conditioner's 102-1 extension and relay bookings, through the bound device service and the
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherDevicesServiceTest {
	/**
	 * The intent is made explicit by setting the app's package; the same intent is passed to both
	 * buildService and onBind.
	 */
	private static final String ACTION = "com.dorvadex.android.livehome.appliance.SBoxDevicesService";

	private final Context context = RuntimeEnvironment.getApplication();
	private ServiceController<SBoxDevicesService> service;
	private ApplianceControlBinder binder;
	/**
	 * The recorder is the one shared with SBoxDevicesServiceTest; awaitReply clears it after each
	 * wait, so every wait sees only replies that came after the previous one.
	 */
	private final SBoxDevicesServiceTest.Recorder handler = new SBoxDevicesServiceTest.Recorder();

	@BeforeClass
	public static void startDevices() throws Exception {
		DeviceStandIns.start();
	}

	@Before
	public void bind() {
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		service = Robolectric.buildService(SBoxDevicesService.class, intent).create();
		// The service is only created, and onBind is called directly, so the binder is taken from
		// the service object without a ServiceConnection.
		binder = (ApplianceControlBinder) service.get().onBind(intent);
		binder.setHandler(handler);
	}

	@After
	public void unbind() {
		binder.setHandler(null);
		service.destroy();
	}

	/** Stand-in modules in DeviceStandIns order: 5 DC heater, 6 gas heater, 7 seed, 8 stove, 9 oven. */
	private static ApplianceModuleStandIn module(int index) {
		// Indexes into DeviceStandIns.modules(); index 0 is linked as the air conditioner with
		// type 1.
		return DeviceStandIns.modules().get(index);
	}

	/** The appliance's control, linked over the LAN as the list screen links it. */
	private DevicesControl link(ApplianceModuleStandIn module, int type) {
		// type is the appliance number each test passes (41, 37, 40, 34, 39 or 1), and the linked
		// control is then looked up by module id.
		assertTrue(binder.initControlConnectSocket(module.ip, "8888", 2, false, type, 1, module.id));
		return binder.getApplianceControl(module.id).deviceControl;
	}

	private void awaitReply(ApplianceModuleStandIn module, String cmd) throws InterruptedException {
		// Clearing matters where the same command is awaited twice in a row, as RSQZD and SEEDStat
		// are, so that the second wait cannot pass on the first reply.
		await(() -> handler.has(module.id, cmd, "SUCCEED"));
		handler.got.clear();
	}

	@Test
	public void dcHeaterStatusAndHeatMode() throws Exception {
		ApplianceModuleStandIn m = module(5);
		DCHeatorControl heater = (DCHeatorControl) link(m, 41);
		assertTrue(heater.queryMachineStatus());
		awaitReply(m, "DCSTAT");
		assertEquals(55, heater.getCurHeatTemp());
		// setHeatMode(0, 60, 300) is answered with DCSET, and the module's status slot 2 then
		// holds "60".
		assertTrue(heater.setHeatMode(0, 60, 300));
		awaitReply(m, "DCSET");
		assertEquals("60", m.getStatus(2));
	}

	@Test
	public void gasHeaterStatusAndTemperature() throws Exception {
		ApplianceModuleStandIn m = module(6);
		FtHeaterControl heater = (FtHeaterControl) link(m, 37);
		heater.getDevicesAllStatus(false);
		awaitReply(m, "RSQZD");
		assertEquals(38, heater.realWaterTemp());
		// setTemp(true, 48, 0) is answered with an RSQZD status, after which slot 8 of the module
		// and getSettingWaterTemp both show 48.
		assertTrue(heater.setTemp(true, 48, 0));
		awaitReply(m, "RSQZD");
		assertEquals("48", m.getStatus(8));
		assertEquals(48, heater.getSettingWaterTemp());
	}

	@Test
	public void gasHeaterPowerOffKeepsTheSetTemperatureAndLock() throws Exception {
		ApplianceModuleStandIn m = module(6);
		FtHeaterControl heater = (FtHeaterControl) link(m, 37);
		assertTrue(heater.setTemp(true, 48, 0));
		awaitReply(m, "RSQZD");
		// Power off is also answered with RSQZD; slot 8 keeps "48", and slot 9 reads "0".
		assertTrue(heater.setPower(false));
		awaitReply(m, "RSQZD");
		assertEquals("48", m.getStatus(8));
		assertEquals("0", m.getStatus(9));
	}

	@Test
	public void gasHeaterFunctionsAndModel() throws Exception {
		ApplianceModuleStandIn m = module(6);
		FtHeaterControl heater = (FtHeaterControl) link(m, 37);
		heater.setDevicesAllFunction();
		awaitReply(m, "RSQGN");
		assertEquals(75, heater.getmaxCenti());
		assertTrue(heater.queryModel());
		// The model is checked by polling its getter rather than by waiting for a recorded
		// command.
		await(() -> "JSQ23-1508W".equals(heater.GetModel()));
	}

	@Test
	public void seedMachineStatusAndLight() throws Exception {
		ApplianceModuleStandIn m = module(7);
		SeedMachineControl seed = (SeedMachineControl) link(m, 40);
		assertTrue(seed.queryMachineStatus());
		awaitReply(m, "SEEDStat");
		assertEquals(23.45f, seed.getCurTemp(), 0.001f);
		assertTrue(seed.setLight(1));
		awaitReply(m, "SEEDStat");
		assertEquals(1, seed.getLightStat());
	}

	@Test
	public void stoveAlarmStatus() throws Exception {
		ApplianceModuleStandIn m = module(8);
		StoveControl stove = (StoveControl) link(m, 34);
		stove.getDevicesAllStatus(false);
		awaitReply(m, "WFATYPE");
		assertEquals(1, stove.getCookerAlarmStatus());
	}

	@Test
	public void ovenStatusAndPower() throws Exception {
		ApplianceModuleStandIn m = module(9);
		DevicesControl oven = link(m, 39);
		// Oven commands are strings built by the OvenLogic held in DevicesControlLogic and sent
		// with sendContrlCommand; replies update that same logic's getters.
		OvenLogic logic = (OvenLogic) oven.DevicesControlLogic;
		oven.getDevicesAllStatus(false);
		awaitReply(m, "OVSQ");
		assertEquals(180, logic.getStatuNowTemperature());
		// setKJ(true, true) is answered with KLKJ, and the module's slot 5 becomes "1".
		assertTrue(oven.sendContrlCommand(logic.setKJ(true, true)));
		awaitReply(m, "KLKJ");
		assertEquals("1", m.getStatus(5));
	}

	/** A menu and one curve node (261 s at 260 degrees) set, then read back. */
	@Test
	public void ovenMenuCurveNodeIsSetAndReadBack() throws Exception {
		ApplianceModuleStandIn m = module(9);
		DevicesControl oven = link(m, 39);
		OvenLogic logic = (OvenLogic) oven.DevicesControlLogic;
		assertTrue(oven.sendContrlCommand(logic.setMenuName(7, 3, 1, 0, 90, "Bread", true)));
		awaitReply(m, "OVSMN");
		assertTrue(oven.sendContrlCommand(logic.setMenuTemperatureExtend(7, 1, 0, 1, 5, 1, 4, 0, 0, 0, 0,
				false, true, false, true, true, false, false, false, true, false, 5, true)));
		awaitReply(m, "OVSMTEx");
		// The read-back calls use menu 3, the second argument given to setMenuName; node 0 then
		// reads 261 seconds and 260 degrees.
		assertTrue(oven.sendContrlCommand(logic.getMenuName(3, true)));
		awaitReply(m, "OVGMN");
		assertEquals("Bread", logic.getOvenMenuInfos().getName());
		assertTrue(oven.sendContrlCommand(logic.getMenuTemperatureExtend(3, 0, 5, true)));
		awaitReply(m, "OVGTCEx");
		assertEquals(261, (int) logic.getOvenMenuInfos().getSetDates().get(0));
		assertEquals(260, (int) logic.getOvenMenuInfos().getSetTemperatures().get(0));
	}

	@Test
	public void airconLampSetAndExtendedQueryAreReported() throws Exception {
		ApplianceModuleStandIn m = module(0);
		AirConditionControl aircon = (AirConditionControl) link(m, 1);
		// The lamp colour 11, 22, 33 is sent as ACSETex; after the 102-1 query is answered with
		// ACQueryex, the green value reads 22.
		assertTrue(aircon.setForegroundLamp(11, 22, 33, true));
		awaitReply(m, "ACSETex");
		aircon.setQueryStatusBy102_1(true);
		awaitReply(m, "ACQueryex");
		assertEquals(22, aircon.getForegroundLampGreenValueStatus());
	}

	@Test
	public void bookingsAreSetReadUpdatedAndDeletedThroughTheRelay() throws Exception {
		new SharedPreferenceManager(context).setUserLoginName("user1");
		CdnInfo info = new CdnInfo();
		info.setDomain("cdn1.service.example");
		info.setIp("127.0.0.1");
		info.setPort("5820");
		info.setPhonePort("5820");
		LivehomeDatabase.getInstance(context).insertCdnInfo(info);
		ApplianceModuleStandIn m = module(9);
		assertTrue(binder.initControlConnectSocket(null, null, 0, false, 39, 1, m.id));
		awaitReply(m, "WHO");
		CdnControl cdn = binder.getApplianceControl(m.id).cdnControl;

		BookingBean bean = new BookingBean();
		bean.setScheduleName("bake");
		bean.setScheduleStatus("1");
		bean.setScheduleTime("06:30");
		bean.setScheduleType("1");
		bean.setClientZone("+8");
		bean.setDeviceType("39");
		bean.setWeek1("1");
		bean.setWeek2("0");
		bean.setWeek3("1");
		bean.setWeek4("0");
		bean.setWeek5("1");
		bean.setWeek6("0");
		bean.setWeek7("0");
		bean.setCommand("KLKJ");
		bean.setDescription("power on");
		bean.setParams("1");
		assertTrue(cdn.bookingSet(bean));
		awaitReply(m, "BOOKINGSET");
		// The new booking's id is taken as the first key of the booking map filled by the set
		// reply, and later calls use it.
		String id = cdn.getbookingInfo().keySet().iterator().next();
		assertTrue(cdn.bookingGet());
		awaitReply(m, "BOOKINGGET");
		assertEquals("06:30", cdn.getbookingInfo().get(id).getScheduleTime());
		assertEquals("KLKJ", cdn.getbookingInfo().get(id).getCommand());

		// The update sends the same bean with its id and a new time, and a fresh get confirms
		// 07:45 under that id.
		bean.setScheduleId(id);
		bean.setScheduleTime("07:45");
		assertTrue(cdn.bookingUpdate(bean));
		awaitReply(m, "BOOKINGUPT");
		assertTrue(cdn.bookingGet());
		awaitReply(m, "BOOKINGGET");
		assertEquals("07:45", cdn.getbookingInfo().get(id).getScheduleTime());

		// After the delete, a get leaves the booking map empty.
		assertTrue(cdn.bookingDelete(id));
		awaitReply(m, "BOOKINGDEL");
		assertTrue(cdn.bookingGet());
		awaitReply(m, "BOOKINGGET");
		assertTrue(cdn.getbookingInfo().isEmpty());
	}

	/** Values that these appliances' commands send and their replies give back, each in its own slot. */
	@Test
	public void heaterAndSeedValuesKeepTheirSlots() throws Exception {
		// DC heater: output goes out as the high and low byte it is read back from
		DCHeatorControlLogic dc = new DCHeatorControlLogic();
		// 300 is 1 × 256 + 44, so the command ends with high byte 1 and low byte 44, and the logic
		// reads the same 300 back.
		assertTrue(dc.setHeatMode(1, 60, 300).endsWith(",1,44,\r\n"));
		assertEquals(300, dc.getCurOuterVolume());

		// gas heater: a set keeps lock50 in its own slot, not in limit60's
		FtHeaterLogic ft = new FtHeaterLogic();
		ft.setPower(true, 42, 1);
		assertTrue(ft.getLock50());
		assertFalse(ft.getLimit60());

		// seed machine: warnings go out as level, pump, nutrition; the extra sensor keeps tenths
		SeedMachineControl seed = new SeedMachineControl();
		RecordingListener listener = RecordingListener.attach(seed, "SD01", 40);
		assertTrue(seed.dismissWarning(1, 0, 0));
		// The three warning arguments go out after the module id in the order they were given.
		assertEquals("AT+SEEDCWarn=SD01,1,0,0\r\n", listener.nextSent());
		// The reply is only parsed, not awaited, so the checks are on the getters alone.
		assertTrue(seed.ParseResult(RecordingListener.reply("SEEDStat", 26, 14, 2, 15, 243, 16, 3, 17, 7)));
		assertEquals(75.5f, seed.getExtralHumi(), 0.001f);
		assertEquals(27.5f, seed.getExtralTemp(), 0.001f);
	}
}
