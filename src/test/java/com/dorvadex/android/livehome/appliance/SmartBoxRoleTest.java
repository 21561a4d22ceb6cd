package com.dorvadex.android.livehome.appliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService.ApplianceControlBinder;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.devices.RecordingListener;
import com.dorvadex.android.livehome.poss.LHSmartBox;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.socket.SaSocketServer;
import com.dorvadex.android.livehome.socket.cdnSocketChannel;
import com.dorvadex.android.livehome.util.Constants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;
import devices.Frame;

/**
 * The app set up as the smart box (its own run of the service on 127.0.0.20), reached by the app's
 * phone side: phones on 9988, an appliance module stand-in on 8899, the relay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartBoxRoleTest {
	private static final String ACTION = "com.dorvadex.android.livehome.appliance.SBoxDevicesService";
	/**
	 * Written to Constants.BoxListenIp in startDevices, before any service is created. freePort
	 * and connectTo open sockets on the same address.
	 */
	private static final String BOX_IP = "127.0.0.20";
	/**
	 * Stored as the box id preference, and used as appliance_id in every box result the phone's
	 * handler records.
	 */
	private static final String BOX_ID = "CMD-W01-0000000000AB";
	/**
	 * Shared by all tests: started once in startDevices and stopped in stopModule.
	 */
	private static ApplianceModuleStandIn module;

	private final Context context = RuntimeEnvironment.getApplication();
	private ServiceController<SBoxDevicesService> box;
	private ServiceController<SBoxDevicesService> phone;
	private ApplianceControlBinder binder;
	/**
	 * Same Recorder as in SBoxDevicesServiceTest, so has works the same way here.
	 */
	private final SBoxDevicesServiceTest.Recorder handler = new SBoxDevicesServiceTest.Recorder();

	@BeforeClass
	public static void startDevices() throws Exception {
		DeviceStandIns.start();
		Constants.BoxListenIp = BOX_IP;
		module = new ApplianceModuleStandIn("aircon", "127.0.0.21");
		module.start();
	}

	@AfterClass
	public static void stopModule() {
		module.stop();
	}

	@Before
	public void start() {
		SharedPreferenceManager prefs = new SharedPreferenceManager(context);
		prefs.setUserLoginName("user1");
		prefs.setBoxId(BOX_ID);
		// The role flag is true only while the box service is created and false before the phone
		// is created, so the two runs come up in different roles from the same preferences.
		prefs.setSmartBoxRole(true);
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		box = Robolectric.buildService(SBoxDevicesService.class, intent).create();
		prefs.setSmartBoxRole(false);
		phone = Robolectric.buildService(SBoxDevicesService.class, intent).create();
		// Only the phone is bound; the box side is read directly through boxSide.
		binder = (ApplianceControlBinder) phone.get().onBind(intent);
		binder.setHandler(handler);
	}

	@After
	public void stop() {
		binder.setHandler(null);
		binder.stopUpdataThread();
		phone.destroy();
		// The phone goes first, so its links are closed before the box it connects to.
		box.destroy();
	}

	/**
	 * seconds times 20 rounds of 50 ms, so await(10, ...) allows 200 rounds, about 10 s plus the
	 * time spent idling.
	 */
	static void await(int seconds, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The phone joins the box on 9988 as the app does (connect target 1). */
	private SmartBoxControl connectPhone() throws Exception {
		// The connect itself is retried inside await, since the box may not yet be listening on
		// 9988 right after create.
		await(10, () -> binder.initControlConnectSocket(BOX_IP, "9988", 1, false, 136, 1, BOX_ID));
		await(10, () -> handler.has(BOX_ID, "WHO", "SUCCEED"));
		return (SmartBoxControl) binder.getApplianceControl(BOX_ID).deviceControl;
	}

	/** Sends through the phone's control and waits for the box's SUCCEED. */
	private void send(String cmd, Runnable sender) throws Exception {
		// Clearing first means a SUCCEED left over from an earlier identical command, such as a
		// second SBOXSQ, cannot end the wait early.
		handler.got.clear();
		sender.run();
		await(10, () -> handler.has(BOX_ID, cmd, "SUCCEED"));
	}

	private void query(SmartBoxControl phoneBox) throws Exception {
		// SBOXSQ refreshes the status that the phone's getters read afterwards, which is why
		// assertions follow a query.
		send("SBOXSQ", () -> phoneBox.getDevicesAllStatus(false));
	}

	private SmartBoxControl boxSide() {
		return box.get().getSmartBoxControl();
	}

	@Test
	public void statusQueryGetsTheBoxStatus() throws Exception {
		SmartBoxControl phoneBox = connectPhone();
		// The type is set to an id that nothing answers and then bound, so the query reports
		// aircon as offline while the unbound types read nosa.
		send("SBOXNTM", () -> phoneBox.setType("aircon", "AEH-W4A1-ABSENT"));
		send("SBOXBSAS", () -> phoneBox.bindSaSuccedToBox("aircon"));
		query(phoneBox);
		assertEquals("offline", phoneBox.getAirconSmartStatus());
		assertEquals("nosa", phoneBox.getPurifySmartStatus());
		assertEquals("nosa", phoneBox.getHotfanSmartStatus());
		assertEquals("Normal", phoneBox.getSmartControlMode());
		assertEquals("0", phoneBox.getSmartBoxPowerStatus());
		assertFalse(LHSmartBox.isPhone); // the portal calls take the box's branch
	}

	@Test
	public void powerMuteAndModeCommandsChangeTheBoxState() throws Exception {
		SmartBoxControl phoneBox = connectPhone();
		send("SBOXBSAS", () -> phoneBox.bindSaSuccedToBox("purify"));
		send("SBOXSPM", () -> phoneBox.setPowerSwtich(true));
		send("SBOXSMM", () -> phoneBox.setMuteSwtich(true));
		send("SBOXSSM", () -> phoneBox.setSmartMode("Sleep", "7"));
		query(phoneBox);
		assertEquals("1", phoneBox.getSmartBoxPowerStatus());
		assertEquals("1", phoneBox.getSmartBoxMuteStatus());
		assertEquals("Sleep", phoneBox.getSmartControlMode());
		// Checked on the box itself too, so the mode really changed there and not only in the
		// phone's parsed copy.
		assertEquals("Sleep", boxSide().getSmartControlMode());
	}

	@Test
	public void moduleOn8899IsAttachedAndItsStatusFeedsTheBoxStatus() throws Exception {
		SmartBoxControl phoneBox = connectPhone();
		send("SBOXNTM", () -> phoneBox.setType("aircon", module.id));
		send("SBOXBSAS", () -> phoneBox.bindSaSuccedToBox("aircon"));
		linkModuleToBox();
		// Waits until the box holds the module's status slot 8 as its indoor temperature before
		// querying. Otherwise the phone could read a status from before the module attached.
		await(10, () -> module.getStatus(8).equals(boxSide().getAirconIndoorTemperature()));
		query(phoneBox);
		assertEquals("controllable", phoneBox.getAirconSmartStatus());
		assertEquals(module.getStatus(8), phoneBox.getAirconIndoorTemperature());
		assertEquals(module.getStatus(70), phoneBox.getAirconOutdoorTemperature());
		assertEquals(module.id, phoneBox.getAirconSSID()); // the module id a box home opens the slot with
	}

	@Test
	public void phoneSetsAnApplianceAttachedToTheBoxThroughTheBox() throws Exception {
		SmartBoxControl phoneBox = connectPhone();
		send("SBOXNTM", () -> phoneBox.setType("aircon", module.id));
		send("SBOXBSAS", () -> phoneBox.bindSaSuccedToBox("aircon"));
		linkModuleToBox();
		await(10, () -> module.getStatus(8).equals(boxSide().getAirconIndoorTemperature()));

		// as the aircon screen does when the aircon is reached through the box
		assertTrue(binder.initControlConnectSocket(BOX_IP, "9988", 1, false, 1, 1, module.id));
		// The WHO handshake on 9988 is answered for the module's id. KTSET then reaches the module
		// through the box, and the module's slot 5 becomes "21".
		await(10, () -> handler.has(module.id, "WHO", "SUCCEED"));
		AirConditionControl aircon = (AirConditionControl) binder.getApplianceControl(module.id).deviceControl;
		aircon.setTemprature(21, true);
		await(10, () -> handler.has(module.id, "KTSET", "SUCCEED"));
		assertEquals("21", module.getStatus(5));
	}

	/** The module is pointed at the box over the LAN, as binding does. */
	private void linkModuleToBox() throws Exception {
		// The LAN link on 8888 is needed only to send the module the box's address and 8899.
		// isLinked turns true once the module has connected there.
		assertTrue(binder.initControlConnectSocket(module.ip, "8888", 2, false, 1, 1, module.id));
		binder.getApplianceControl(module.id).wifiControl.configwifiRSInfo(BOX_IP, "8899");
		await(10, () -> module.isLinked());
	}

	@Test
	public void bindAndUnbindOfATypeUpdateTheBindInfo() throws Exception {
		SmartBoxControl phoneBox = connectPhone();
		send("SBOXNTM", () -> phoneBox.setType("hotfan", "AEH-W4A1-hf01"));
		send("SBOXBSAS", () -> phoneBox.bindSaSuccedToBox("hotfan"));
		// setType was given "hf01" in lower case, yet the bind info is found with "HF01".
		assertTrue(boxSide().checkSaBingInfo("AEH-W4A1-HF01"));
		assertEquals(1, boxSide().getBindSaCount());

		send("SBOXSAUNB", () -> phoneBox.delSaToSmartBoxBind("hotfan"));
		assertFalse(boxSide().isHotfanBindSucced());
		assertFalse(boxSide().checkSaBingInfo("AEH-W4A1-HF01"));
		assertEquals(0, boxSide().getBindSaCount());
		query(phoneBox);
		assertEquals("nosa", phoneBox.getHotfanSmartStatus());
	}

	@Test
	public void boxRegistersAtTheRelayAndAnswersItsHeartbeat() throws Exception {
		CdnInfo cdn = new CdnInfo();
		cdn.setIp("127.0.0.1");
		cdn.setPort("5820");
		cdn.setPhonePort("5820");
		LivehomeDatabase.getInstance(context).insertCdnInfo(cdn);
		assertTrue(binder.initControlConnectSocket(null, null, 0, false, 136, 1, BOX_ID));
		binder.startUpdataThread();
		// the box links about 5 s after it starts; the phone asks AT+ONLINE, the relay asks the box
		await(20, () -> handler.has(BOX_ID, "ONLINE", "1"));
		await(10, () -> handler.has(BOX_ID, "SBOXSQ", "SUCCEED"));
	}

	@Test
	public void relayLinesThatArriveTogetherReachTheBoxOneByOne() throws Exception {
		List<String> got = new CopyOnWriteArrayList<String>();
		try (ServerSocket relay = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			relay.setSoTimeout(15000); // the channel connects about 5 s after it is made
			cdnSocketChannel channel = new cdnSocketChannel("127.0.0.1", String.valueOf(relay.getLocalPort()),
					new RecordingListener() {
						@Override
						public void cdnProcessResult(String result) {
							got.add(result);
						}
					}, BOX_ID);
			try (Socket s = relay.accept()) {
				// The test plays the relay: it asks AT+WHO=? and expects the box id with the
				// smartbox role.
				s.getOutputStream().write("AT+WHO=?\r\n".getBytes(StandardCharsets.UTF_8));
				assertEquals("+WHO:" + BOX_ID + ",smartbox", Frame.read(s.getInputStream()));
				s.getOutputStream().write("+WHO:SUCCEED\r\n".getBytes(StandardCharsets.UTF_8));
				// Both lines come in a single write, so the channel has to split them at the line
				// ends. The assert below shows that neither +WHO:SUCCEED nor the heartbeat answer
				// is passed to cdnProcessResult.
				s.getOutputStream().write("+XMHB:SUCCESS\r\nAT+SBOXSQ\r\n".getBytes(StandardCharsets.UTF_8));
				await(10, () -> !got.isEmpty());
				assertEquals(Arrays.asList("AT+SBOXSQ"), got); // the heartbeat answer stays in the channel
			} finally {
				channel.destroy();
			}
		}
	}

	@Test
	public void moduleLinkedBeforeItsTypeIsSetIsAttachedWhenTheTypeComes() throws Exception {
		SmartBoxControl phoneBox = connectPhone();
		// The module links before any type names it, so the bound aircon first reads offline. The
		// later setType with the module's id makes it controllable without linking again.
		linkModuleToBox();
		send("SBOXBSAS", () -> phoneBox.bindSaSuccedToBox("aircon"));
		query(phoneBox);
		assertEquals("offline", phoneBox.getAirconSmartStatus());
		send("SBOXNTM", () -> phoneBox.setType("aircon", module.id));
		query(phoneBox);
		assertEquals("controllable", phoneBox.getAirconSmartStatus());
	}

	@Test
	public void moduleThatLeavesIsDetachedAndReportedOffline() throws Exception {
		SmartBoxControl phoneBox = connectPhone();
		send("SBOXNTM", () -> phoneBox.setType("aircon", module.id));
		send("SBOXBSAS", () -> phoneBox.bindSaSuccedToBox("aircon"));
		linkModuleToBox();
		await(10, () -> "controllable".equals(boxSide().getAirconSmartStatus()));
		// Clears the module's settings over the LAN link, after which it leaves the box. The box
		// may take up to 25 s to report it offline.
		binder.getApplianceControl(module.id).wifiControl.clearwifiConfigPars();
		await(25, () -> "offline".equals(boxSide().getAirconSmartStatus()));
		query(phoneBox);
		assertEquals("offline", phoneBox.getAirconSmartStatus());
	}

	@Test
	public void frameSentWithTheModulesWhoLineReachesTheBox() throws Exception {
		List<String> got = new CopyOnWriteArrayList<String>();
		// Nothing else listens here, so the server created next is the only one that connectTo can
		// reach.
		int port = freePort();
		SaSocketServer server = new SaSocketServer(port, new RecordingListener() {
			@Override
			public void saProcessResult(String moduleId, byte[] response) {
				got.add(moduleId + " " + Frame.hex(response));
			}
		});
		// An answer frame carrying "+KTSET:AC01,SUCCEED"; the listener must receive these exact
		// bytes.
		byte[] frame = Frame.build(Frame.ANSWER, 1, 1, 0xFE, 1, "+KTSET:AC01,SUCCEED").bytes;
		try (Socket s = connectTo(BOX_IP, port)) {
			// The server opens each link by asking AT+WHO=? before it reads anything.
			assertEquals("AT+WHO=?", Frame.read(s.getInputStream()));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The WHO line names the module X, and the frame follows it in the same write; the
			// listener must report it under X with the frame intact.
			out.write("+WHO:X,module\r\n".getBytes(StandardCharsets.UTF_8));
			out.write(frame);
			s.getOutputStream().write(out.toByteArray()); // one write, as a module may send them
			await(10, () -> got.contains("X " + Frame.hex(frame)));
		} finally {
			server.stop();
		}
	}

	@Test
	public void moduleLinkResetByTheModuleIsDroppedAtTheNextCheck() throws Exception {
		// Filled by saConnectError with the ids of modules whose links the server drops.
		List<String> dropped = new CopyOnWriteArrayList<String>();
		int port = freePort();
		SaSocketServer server = new SaSocketServer(port, new RecordingListener() {
			@Override
			public void saConnectError(String moduleId) {
				dropped.add(moduleId);
			}
		});
		try (Socket s = connectTo(BOX_IP, port)) {
			assertEquals("AT+WHO=?", Frame.read(s.getInputStream()));
			s.getOutputStream().write("+WHO:X,module\r\n".getBytes(StandardCharsets.UTF_8));
			await(10, () -> server.getSAClientSocket("X") != null);
			s.setSoLinger(true, 0); // the close resets the link
			s.close();
			await(20, () -> dropped.contains("X")); // a silent live link is dropped only after 30 s
		} finally {
			server.stop();
		}
	}

	/** A port on the box's address that nothing listens on. */
	private static int freePort() throws IOException {
		// Binds port 0 on BOX_IP only to learn a free port, then closes it so the port is free
		// again for the server.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName(BOX_IP))) {
			return free.getLocalPort();
		}
	}

	/** Connects once the server's accept thread has bound the port (within 10 s). */
	private static Socket connectTo(String ip, int port) throws Exception {
		// Each failed attempt sleeps 100 ms through the for update and tries again. Once past the
		// deadline the last IOException is thrown.
		for (long end = System.currentTimeMillis() + 10000;; Thread.sleep(100)) {
			try {
				return new Socket(ip, port);
			} catch (IOException e) {
				if (System.currentTimeMillis() > end)
					throw e;
			}
		}
	}

	@Test
	public void powerOffTurnsMuteOffAndWithNothingBoundBothStayOff() throws Exception {
		SmartBoxControl phoneBox = connectPhone();
		// With nothing bound, turning power on is answered SUCCEED, yet the next query still reads
		// power "0".
		send("SBOXSPM", () -> phoneBox.setPowerSwtich(true));
		query(phoneBox);
		assertEquals("0", phoneBox.getSmartBoxPowerStatus());

		// After a dehumidifier is bound, power and mute are turned on. Turning power off then
		// brings both back to "0".
		send("SBOXBSAS", () -> phoneBox.bindSaSuccedToBox("dehumidifier"));
		send("SBOXSPM", () -> phoneBox.setPowerSwtich(true));
		send("SBOXSMM", () -> phoneBox.setMuteSwtich(true));
		query(phoneBox);
		send("SBOXSPM", () -> phoneBox.setPowerSwtich(false));
		query(phoneBox);
		assertEquals("0", phoneBox.getSmartBoxPowerStatus());
		assertEquals("0", phoneBox.getSmartBoxMuteStatus());
	}
}
