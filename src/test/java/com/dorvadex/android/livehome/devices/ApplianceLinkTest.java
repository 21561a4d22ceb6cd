/*
 * Runs appliance controls over real sockets to device peers started once for the class. Each Link
 * owns one SocketManager, keeps every frame it sends, and offers each received line to all of its
 * registered controls through ParseResult. Tests wait for a reported result with await. The flows
 * are a LAN command and status read, a resend after the module gives a frame back, commands
 * through the relay once the CDN control is online, a smart box switching a bound appliance, and
 * checksum handling of answer frames.
 */
package com.dorvadex.android.livehome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.cdn.CdnControl;
import com.dorvadex.android.livehome.hotfan.HotfanControl;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.socket.SocketManager;
import com.dorvadex.android.livehome.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;
import devices.Frame;

/**
 * Appliance controls over real sockets to the stand-in modules and relay, with the native
 * protocol library framing every command: the part of the (missing) device service that hands a
 * control's commands to its SocketManager and the socket's replies back to the control.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplianceLinkTest {
	@BeforeClass
	public static void startDevices() throws Exception {
		DeviceStandIns.start();
	}

	/** One appliance's link: commands out through the socket, every reply line into the controls. */
	static class Link extends RecordingListener {
		/**
		 * Every command this link sent, in order, as the AT text given or as hex for byte frames.
		 * The lists are copy-on-write so the test thread can read them while other threads add to
		 * them.
		 */
		final List<String> frames = new CopyOnWriteArrayList<String>();
		final List<DevicesControl> controls = new CopyOnWriteArrayList<DevicesControl>();
		SocketManager socket;
		/**
		 * Optional hook, run when a line starts with F4F5 and has B at index 5. The resend test
		 * uses it to give the module its appliance back.
		 */
		Runnable onTimeout;

		Link(String ip, String port, int target, DevicesControl control, String id, int type) {
			// The link itself is the socket's listener, so replies come back through
			// onTextMessage. add runs before creatSocketClient, so the control is registered
			// before any line can arrive.
			socket = new SocketManager(ip, port, target, id, "user1", this);
			add(control, id, type, target);
			assertTrue(socket.creatSocketClient());
		}

		/**
		 * Registers a control on this link with the given id, type and target; the address is
		 * always 1. Several controls can share one link, as in the relay test.
		 */
		void add(DevicesControl control, String id, int type, int target) {
			control.setSoketConnectListener(this);
			control.setApplianceId(id);
			control.SetDeivesType(type);
			control.SetDeivesAddress(1);
			control.SetConnectTarget(target);
			controls.add(control);
		}

		@Override
		public String sendCommand(String id, String command) {
			// Recorded before the socket call, so frames keeps the attempt whatever the send
			// returns.
			frames.add(command);
			return socket.sendCommand(command);
		}

		@Override
		public String sendCommand(String id, byte[] command) {
			// Byte frames are kept as hex text, so tests can check a prefix or compare two frames
			// for equality.
			frames.add(Util.Bytes2HexString(command));
			return socket.sendCommand(command);
		}

		@Override
		public void onTextMessage(String id, String message) {
			if (message == null)
				return;
			// Runs before the controls parse the line, so whatever the hook changes is already in
			// place when a control reacts to it.
			if (onTimeout != null && message.startsWith("F4F5") && message.charAt(5) == 'B')
				onTimeout.run();
			// Every line is offered to every registered control, whatever the line is about.
			for (DevicesControl c : controls) {
				c.ParseResult(message);
				// When a CdnControl's parse raises the update flag, procresponse is called next;
				// other controls get only ParseResult.
				if (c instanceof CdnControl && c.GetNeedUpdateStatus())
					((CdnControl) c).procresponse();
			}
		}

		/**
		 * True once any recorded result has this command name in slot 2 and this result in slot 3,
		 * in the order messageResult stores them.
		 */
		boolean reported(String cmd, String result) {
			for (String[] r : results)
				if (cmd.equals(r[2]) && result.equals(r[3]))
					return true;
			return false;
		}
	}

	/**
	 * Polls up to 100 times with 100 ms sleeps, about ten seconds, then asserts once more, so a
	 * timeout fails the test instead of passing silently.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void commandOnLanChangesTheApplianceAndItsStatusComesBack() throws Exception {
		// Each test takes its own module index (0, 1, 2 or 4), so module state changed in one test
		// stays out of the others.
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		AirConditionControl first = new AirConditionControl();
		Link one = new Link(module.ip, "8888", 2, first, module.id, 1);
		first.setPowerOn(true, true);
		await(() -> one.reported("KTSET", "SUCCEED"));
		// Even over LAN the first frame starts with F4F5, so the command left framed as bytes, not
		// as plain AT text.
		assertTrue(one.frames.get(0).startsWith("F4F5"));

		// A second control on a fresh connection reads back what the first command left in the
		// module: power on, and indoor temperature 28.
		AirConditionControl second = new AirConditionControl();
		Link two = new Link(module.ip, "8888", 2, second, module.id, 1);
		second.getDevicesAllStatus(true);
		await(() -> two.reported("KTZD", "SUCCEED"));
		assertTrue(second.isPowerOn());
		assertEquals(28, second.getIndoorTemprature());
	}

	@Test
	public void frameTheModuleGivesBackIsResentOnce() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(1);
		AirConditionControl aircon = new AirConditionControl();
		Link link = new Link(module.ip, "8888", 2, aircon, module.id, 0x36);
		// The module starts with no appliance attached; the timeout hook attaches it when the F4F5
		// line arrives. After that, exactly one resend is needed: two frames, and both are
		// identical.
		module.applianceAttached = false;
		link.onTimeout = () -> module.applianceAttached = true;
		aircon.getDevicesAllStatus(true);
		await(() -> link.reported("KTZD", "SUCCEED"));
		assertEquals(2, link.frames.size());
		assertEquals(link.frames.get(0), link.frames.get(1));
	}

	@Test
	public void commandThroughTheRelayReachesTheModule() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(2);
		AirConditionControl local = new AirConditionControl();
		Link lan = new Link(module.ip, "8888", 2, local, module.id, 0x15);
		// Sent over the LAN link to point the module at the relay host and port; the await then
		// waits until the relay lists the module as online.
		local.sendCommand("AT+XMRS=" + module.id + ",service.example,5819\r\n");
		await(() -> DeviceStandIns.relay().isOnline(module.id));

		CdnControl cdn = new CdnControl();
		cdn.SetCdnUser("user1");
		cdn.SetappVer("2.0");
		// Target 0 for the relay connection, against 2 for LAN and 1 for the box. The CDN control
		// must be active before packOnlineCommand, and online before appliance commands are sent.
		Link relay = new Link("cdn1.service.example", "5820", 0, cdn, module.id, 0x15);
		await(cdn::GetCdnActive);
		assertTrue(cdn.packOnlineCommand());
		await(cdn::GetCdnOnline);

		com.dorvadex.android.livehome.dehumidifiers.DehumidifiersControl deh =
				new com.dorvadex.android.livehome.dehumidifiers.DehumidifiersControl();
		// The dehumidifier shares the relay link with the CDN control, so each relay line reaches
		// both controls.
		relay.add(deh, module.id, 0x15, 0);
		deh.SetHumidity(60, true);
		await(() -> relay.reported("CSSET", "SUCCEED"));
		deh.getDevicesAllStatus(true);
		await(() -> relay.reported("CSZD", "SUCCEED"));
		// 60 is the value SetHumidity sent; 65 is the real humidity reported from the module side.
		assertEquals("60", deh.getSettingHumidityValue());
		assertEquals("65", deh.getRealHumidityValue());
		lan.socket.disConnetSocket();
	}

	@Test
	public void smartBoxReadsAndSwitchesTheApplianceBoundToIt() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(4);
		HotfanControl fan = new HotfanControl();
		Link lan = new Link(module.ip, "8888", 2, fan, module.id, 0x19);
		// Points the fan's module at the box address on port 8899; isLinked turns true once that
		// connection is made.
		fan.sendCommand("AT+XMRS=" + module.id + "," + DeviceStandIns.BOX_IP + ",8899\r\n");
		await(module::isLinked);

		SmartBoxControl box = new SmartBoxControl(RuntimeEnvironment.getApplication());
		// The phone side talks to the box on port 9988, with target 1 and type 136.
		Link phone = new Link(DeviceStandIns.BOX_IP, "9988", 1, box, DeviceStandIns.box().id, 136);
		// Each box step waits for its own SUCCEED before the next one is sent: set type, bind,
		// switch power, then query status.
		box.setType("hotfan", module.id);
		await(() -> phone.reported("SBOXNTM", "SUCCEED"));
		box.bindSaSuccedToBox("hotfan");
		await(() -> phone.reported("SBOXBSAS", "SUCCEED"));
		box.setPowerSwtich(true);
		await(() -> phone.reported("SBOXSPM", "SUCCEED"));
		box.getDevicesAllStatus(true);
		await(() -> phone.reported("SBOXSQ", "SUCCEED"));
		assertEquals("controllable", box.getHotfanSmartStatus());
		assertEquals("800", box.getHotfanIndoorCo2());
		assertEquals("-6", box.getHotfanOutdoorTemperature());
		assertEquals("1", box.getSmartBoxPowerStatus());

		// Back over LAN, the fan's own status shows the power that the box switched on.
		fan.getDevicesAllStatus(true);
		await(() -> lan.reported("QRZD", "SUCCEED"));
		assertEquals("1", fan.getPower());
	}

	@Test
	public void answerFrameWithWrongSumIsDroppedAndPlainTextPassesUnchanged() {
		AirConditionControl aircon = new AirConditionControl();
		RecordingListener listener = RecordingListener.attach(aircon, "AC01", 1);
		// attach left direct mode (SetContralType(false)); this sets true with target 2, the
		// setting under which hex answer frames are parsed.
		aircon.SetContralType(true);
		aircon.SetConnectTarget(2);
		String frame = Frame.hex(Frame.build(Frame.ANSWER, 1, 1, 0xFE, 1, "+KTSET:AC01,SUCCEED").bytes);
		int at = frame.indexOf("53554343"); // "SUCC"
		// Replaces the first byte of SUCC with 54. One payload byte changes, so the frame's sum no
		// longer matches.
		String corrupted = frame.substring(0, at) + "54" + frame.substring(at + 2);

		assertFalse(aircon.ParseResult(corrupted));
		// A dropped frame reports nothing at all to the listener.
		assertTrue(listener.results.isEmpty());
		assertTrue(aircon.ParseResult(frame));
		assertEquals("KTSET", listener.lastCmd());
		// A plain-text status of 185 fields is still parsed in this mode and reported as KTZD.
		assertTrue(aircon.ParseResult("+KTZD:" + "0,".repeat(184) + "0\r\n"));
		assertEquals("KTZD", listener.lastCmd());
	}
}
