/*
 * Drives the device service under Robolectric the way its screens do: each test creates a fresh
 * service with Wi-Fi reported active, binds it through its action and puts a Recorder handler on
 * the binder. It then connects to modules from DeviceStandIns over loopback, either directly or
 * through the relay, and polls until the expected result bundle arrives. The Recorder only sees
 * bundles posted to the main looper, so await idles that looper between checks. Without that,
 * results would stay queued and every wait would time out. Teardown clears the handler before it
 * stops the update thread and destroys the service.
 */
package com.dorvadex.android.livehome.appliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService.ApplianceControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService.ApplianceControlBinder;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.hotfan.HotfanControl;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.socket.ISoketConnectListener;
import com.dorvadex.android.livehome.socket.cdnSocketChannel;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import com.dorvadex.android.livehome.wificontrol.Udphelper;
import com.dorvadex.android.livehome.wificontrol.WifiControl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;

/**
 * The device service as the screens use it: bound through its action, appliances reached on
 * loopback through the stand-in modules, relay and discovery responder.
 */
@RunWith(RobolectricTestRunner.class)
public class SBoxDevicesServiceTest {
	/**
	 * Must match an action the manifest declares for this package, or the resolveService assertion
	 * in bind fails before any service is built.
	 */
	private static final String ACTION = "com.dorvadex.android.livehome.appliance.SBoxDevicesService";

	private final Context context = RuntimeEnvironment.getApplication();
	private ServiceController<SBoxDevicesService> service;
	private ApplianceControlBinder binder;
	/**
	 * JUnit builds a new test instance per test, so each test starts with an empty Recorder and
	 * bundles from earlier tests cannot satisfy its waits.
	 */
	private final Recorder handler = new Recorder();

	/** The screens' handler: keeps every message 128. */
	static class Recorder extends Handler {
		/**
		 * Copy-on-write, so has can iterate while handleMessage appends without a
		 * ConcurrentModificationException.
		 */
		final List<Bundle> got = new CopyOnWriteArrayList<Bundle>();

		Recorder() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what are dropped, so has and got only ever see result
			// bundles.
			if (msg.what == 128)
				got.add(msg.getData());
		}

		/**
		 * id must be non-null because it is the receiver of equals. cmd and result are compared
		 * null-aware, so has("X", null, null) matches only a bundle for X whose cmd and result
		 * keys are absent or null, which is how the failed-connect report is found.
		 */
		boolean has(String id, String cmd, String result) {
			for (Bundle b : got)
				if (id.equals(b.getString("appliance_id")) && equal(cmd, b.getString("appliance_cmd"))
						&& equal(result, b.getString("appliance_result")))
					return true;
			return false;
		}

		private static boolean equal(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}
	}

	@BeforeClass
	public static void startDevices() throws Exception {
		// Started once for the class; every test shares the same modules, picked by index 0, 1 and
		// 4.
		DeviceStandIns.start();
	}

	@Before
	public void bind() {
		// Each test starts from a connected Wi-Fi network, which
		// networkChangesAreReportedAndTheLinkIsRemade then changes.
		setNetwork(ConnectivityManager.TYPE_WIFI);
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		assertNotNull(context.getPackageManager().resolveService(intent, 0));
		service = Robolectric.buildService(SBoxDevicesService.class, intent).create();
		// onBind is called directly instead of through bindService, so the binder is the service's
		// own object and can be cast.
		binder = (ApplianceControlBinder) service.get().onBind(intent);
		assertNotNull(binder.getServerInstance().getSocketService());
		binder.setHandler(handler);
	}

	@After
	public void unbind() {
		binder.setHandler(null);
		// Called even when the test never started the update thread.
		binder.stopUpdataThread();
		service.destroy();
	}

	private void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type clears the active network, giving no connection at all; any other type
		// is reported as connected. The broadcast then lets the service's receivers see the
		// change.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
						NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Up to 300 rounds of idling the main looper and sleeping 50 ms, about 15 s, then asserts. An
	 * unmet condition fails the test instead of hanging it.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void setterOnTheLanReachesTheApplianceAndItsStatusComesBack() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		// Direct LAN connection to the module's 8888 port. It returns true once connected, and the
		// type given here makes deviceControl an AirConditionControl, which the cast below depends
		// on.
		assertTrue(binder.initControlConnectSocket(module.ip, "8888", 2, false, 1, 1, module.id));
		ApplianceControl control = binder.getApplianceControl(module.id);
		assertEquals(2, control.onlineStat);
		AirConditionControl aircon = (AirConditionControl) control.deviceControl;
		aircon.setTemprature(22, true);
		await(() -> handler.has(module.id, "KTSET", "SUCCEED"));
		// The module keeps the temperature it was set to in its status slot 5, as a string.
		assertEquals("22", module.getStatus(5));

		// The update thread's KTZD query reads the module's state back, and that is what refreshes
		// aircon's temperature to 22.
		binder.startUpdataThread();
		await(() -> handler.has(module.id, "KTZD", "SUCCEED"));
		assertEquals(22, aircon.getTemprature());
	}

	@Test
	public void setterThroughTheRelayReachesTheApplianceAndItsStatusComesBack() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(1);
		new SharedPreferenceManager(context).setUserLoginName("user1");
		CdnInfo cdn = new CdnInfo();
		cdn.setDomain("cdn1.service.example");
		cdn.setIp("127.0.0.1");
		cdn.setPort("5820");
		cdn.setPhonePort("5820");
		LivehomeDatabase.getInstance(context).insertCdnInfo(cdn);

		// the module is pointed at the relay over the LAN, as binding does
		assertTrue(binder.initControlConnectSocket(module.ip, "8888", 2, false, 54, 1, module.id));
		// Sets the module's server to service.example:5819 over the LAN link. The test then waits
		// for SUCCEED and for the relay to list the module as online before switching to the relay
		// link.
		binder.getApplianceControl(module.id).wifiControl.configwifiRSInfo("service.example", "5819");
		await(() -> handler.has(module.id, WifiControl.getConfigwifiRSInfo_Cmd(), "SUCCEED"));
		await(() -> DeviceStandIns.relay().isOnline(module.id));

		// With null ip and port and target 0 the connection goes through the relay. It is expected
		// to report ONLINE 1 and onlineStat 1, where the LAN link gave 2.
		assertTrue(binder.initControlConnectSocket(null, null, 0, false, 54, 1, module.id));
		ApplianceControl control = binder.getApplianceControl(module.id);
		await(() -> handler.has(module.id, "ONLINE", "1"));
		assertEquals(1, control.onlineStat);
		AirConditionControl aircon = (AirConditionControl) control.deviceControl;
		aircon.setTemprature(19, true);
		await(() -> handler.has(module.id, "KTSET", "SUCCEED"));
		assertEquals("19", module.getStatus(5));

		binder.startUpdataThread();
		await(() -> handler.has(module.id, "KTZD", "SUCCEED"));
		assertEquals(19, aircon.getTemprature());
	}

	@Test
	public void lanDiscoveryListsTheModules() throws Exception {
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007f; // 127.0.0.1, as WifiManager gives it
		dhcp.netmask = 0x000000ff; // 255.0.0.0
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setDhcpInfo(dhcp);
		// The field is private and static, so set(null, null) clears it and the next use builds
		// DorvaDexWifiManager again with this context and the shadowed DhcpInfo.
		java.lang.reflect.Field single = DorvaDexWifiManager.class.getDeclaredField("Appliancewifimanager");
		single.setAccessible(true);
		single.set(null, null); // the singleton keeps the first test's context

		// Stopping and clearing first means gethost only counts hosts found by this run.
		Udphelper.instance().Stop();
		Udphelper.devClear();
		Udphelper.instance().Start(10000);
		// One host per module plus one for the box, all of which must be found before the ip
		// checks below.
		await(() -> Udphelper.instance().gethost().size() >= DeviceStandIns.modules().size() + 1);
		for (ApplianceModuleStandIn m : DeviceStandIns.modules())
			assertEquals(m.ip, Udphelper.instance().getstat(m.id).get("ip"));
		assertEquals(DeviceStandIns.BOX_IP, Udphelper.instance().getstat(DeviceStandIns.box().id).get("ip"));
		Udphelper.instance().Stop();
	}

	@Test
	public void smartBoxLinkAnswersTheHandshakeAndReportsTheBoxStatus() throws Exception {
		new SharedPreferenceManager(context).setUserLoginName("user1");
		String box = DeviceStandIns.box().id;
		// The box is reached on 9988, and the link is up when its WHO handshake reports SUCCEED.
		assertTrue(binder.initControlConnectSocket(DeviceStandIns.BOX_IP, "9988", 1, false, 136, 1, box));
		await(() -> handler.has(box, "WHO", "SUCCEED"));
		SmartBoxControl control = (SmartBoxControl) binder.getApplianceControl(box).deviceControl;
		binder.startUpdataThread();
		await(() -> handler.has(box, control.getQueryCmd(), "SUCCEED"));
	}

	@Test
	public void unknownTypeIsLearntFromTheAddressReply() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(4);
		// Type 0 is given, so the type must come from the module's KLQDDM3 reply. Once that reply
		// is in, strType and the control's own type both read 0x19 and the control is a
		// HotfanControl.
		assertTrue(binder.initControlConnectSocket(module.ip, "8888", 2, false, 0, 1, module.id));
		await(() -> handler.has(module.id, "KLQDDM3", "SUCCEED"));
		ApplianceControl control = binder.getApplianceControl(module.id);
		assertEquals(0x19, control.strType);
		assertTrue(control.deviceControl instanceof HotfanControl);
		assertEquals(0x19, control.deviceControl.GetDeivesType());
	}

	@Test
	public void failedConnectIsReportedAsAnErrorWithNulls() throws Exception {
		assertFalse(binder.initControlConnectSocket("127.0.0.99", "8888", 2, false, 1, 1, "AEH-W4A1-none"));
		await(() -> handler.has("AEH-W4A1-none", null, null));
		assertNull(handler.got.get(0).getString("appliance_errorno"));
		assertEquals(3, binder.getApplianceControl("AEH-W4A1-none").onlineStat);
	}

	@Test
	public void networkChangesAreReportedAndTheLinkIsRemade() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		assertTrue(binder.initControlConnectSocket(module.ip, "8888", 2, false, 1, 1, module.id));
		// Kept so the test can show that reconnecting after Wi-Fi returns builds a new device
		// control object.
		Object before = binder.getApplianceControl(module.id).deviceControl;
		// No network gives NOWIFI; Wi-Fi again gives REWIFI and a new connected link; mobile gives
		// MOBILE.
		setNetwork(-1);
		await(() -> handler.has(module.id, "NOWIFI", null));
		setNetwork(ConnectivityManager.TYPE_WIFI);
		await(() -> handler.has(module.id, "REWIFI", null));
		await(() -> binder.getApplianceControl(module.id) != null && binder.getApplianceControl(module.id).isConnect);
		assertNotSame(before, binder.getApplianceControl(module.id).deviceControl);
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		await(() -> handler.has(module.id, "MOBILE", null));
	}

	/** The box's relay channel: a handshake line that arrives in two parts is still read whole. */
	@Test
	public void boxRelayChannelJoinsAPartialLine() throws Exception {
		// Port 0 takes any free port on loopback, and the backlog of 1 is enough for the one
		// channel.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// A listener whose every callback does nothing, since only the bytes on the socket are
			// checked.
			ISoketConnectListener none = (ISoketConnectListener) Proxy.newProxyInstance(
					getClass().getClassLoader(), new Class<?>[] { ISoketConnectListener.class }, (p, m, a) -> null);
			cdnSocketChannel channel = new cdnSocketChannel("127.0.0.1", String.valueOf(server.getLocalPort()), none, "box1");
			server.setSoTimeout(10000);
			try (Socket s = server.accept()) {
				OutputStream out = s.getOutputStream();
				// The handshake is sent in two writes 300 ms apart, so the channel first reads
				// "AT+WH" and has to wait for "O=?\r\n". Only the joined line gets the reply with
				// the id given to the constructor.
				out.write("AT+WH".getBytes());
				out.flush();
				Thread.sleep(300);
				out.write("O=?\r\n".getBytes());
				out.flush();
				s.setSoTimeout(5000);
				assertEquals("+WHO:box1,smartbox",
						new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
			}
			channel.destroy();
		}
	}
}
