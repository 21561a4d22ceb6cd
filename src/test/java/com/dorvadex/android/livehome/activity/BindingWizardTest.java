package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import com.dorvadex.android.livehome.wificontrol.Udphelper;
import com.google.zxing.BarcodeFormat;
import com.zallalio.android.livehome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.HashMap;

import camera.CameraStandIn;
import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;
import portal.PortalStandIn;

/**
 * The add-device wizard started from the home screen (extra offline), with the phone on the home
 * router, the logged-in user on the portal stand-in and the relay node in the database: it finds
 * the stand-in modules on the LAN, takes the bar code, configures the module and registers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraStandIn.class)
public class BindingWizardTest {
	/**
	 * The network name the tests expect the wizard to show and the portal to store for the module;
	 * it is taken from HomeRig, which sets up the router connection.
	 */
	private static final String ROUTER = HomeRig.ROUTER;

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<SBoxDevicesService> service;

	/**
	 * Started once for the whole class, so every test talks to the same modules and portal; each
	 * test therefore picks a different module (indexes 2, 3 and 0), and no test binds a module
	 * another test has bound.
	 */
	@BeforeClass
	public static void standIns() throws Exception {
		DeviceStandIns.start();
		PortalStandIn.start();
	}

	/**
	 * Each test begins with the phone on the router, a logged-in user and the device service
	 * bound; the controller is kept so stop() can destroy the service.
	 */
	@Before
	public void homeAfterLogin() throws Throwable {
		HomeRig.onRouter(app);
		HomeRig.loggedIn(app);
		service = HomeRig.service(app);
	}

	/**
	 * Undoes the shared state so the next test starts fresh: the UDP helper is stopped, the
	 * service destroyed and the portal session closed; getInstance() can return null when no
	 * session exists, hence the check before LogOff.
	 */
	@After
	public void stop() {
		Udphelper.instance().Stop();
		service.destroy();
		if (LHUser.getInstance() != null)
			LHUser.getInstance().LogOff();
	}

	/**
	 * Returns null rather than throwing when the id is not in the wizard's current step layout, so
	 * an assert against a step's text fails as a mismatch instead of a crash.
	 */
	private static String text(BindingActivity screen, int id) {
		TextView v = screen.findViewById(id);
		return v == null ? null : v.getText().toString();
	}

	@Test
	public void wizardBindsADiscoveredModuleWithAScannedBarCode() throws Throwable {
		// The portal rows are matched with equals against the upper-case id, so the portal is
		// expected to hold module numbers upper-cased; the list lookups ignore case.
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(2); // a dehumidifier no one has bound
		String id = module.id.toUpperCase();
		// from the home screen's "add device" tile, logged in
		LHUser.getInstance(new SharedPreferenceManager(app).getUserLoginName(), "secret", HomeRig.PORTAL);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridview);
		// The add tile is the grid's last item; performItemClick needs a view, so one is built
		// from the adapter for that position.
		int add = grid.getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		// The home screen starts the wizard for a result; this captured intent both builds the
		// wizard and is used later to hand the wizard's result back.
		ShadowActivity.IntentForResult wizard = shadowOf(home).getNextStartedActivityForResult();
		// The default is true, so a missing extra also fails: logged in, the home screen must send
		// offline as false.
		assertFalse(wizard.intent.getBooleanExtra("offline", true));
		ActivityController<BindingActivity> controller = Robolectric.buildActivity(BindingActivity.class, wizard.intent).setup();
		BindingActivity screen = controller.get();
		assertEquals(ROUTER, text(screen, R.id.wifi_name_text));

		// step 1: router password; nothing has focus
		((EditText) screen.findViewById(R.id.input_passwold)).setText("router-pw");
		screen.findViewById(R.id.button_next_step_third).performClick();

		// step 2: the modules found on the LAN, with the type each tells
		HomeRig.await(40, () -> {
			ListView list = screen.findViewById(R.id.ls_bind_equipment);
			return list != null && row(list, id) >= 0 && "dehumidifier".equals(cell(list, id).getDeviceType());
		});
		ListView list = screen.findViewById(R.id.ls_bind_equipment);
		int row = row(list, id);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

		// the portal has no bar code for a new module: step 4 asks for it
		HomeRig.await(20, () -> screen.findViewById(R.id.input_appliance_model) != null);
		EditText barCode = screen.findViewById(R.id.input_appliance_model);
		// A ten-character code is refused: the length-error toast appears and the bar-code field
		// stays on screen.
		barCode.setText("1KK0500DEH");
		screen.findViewById(R.id.button_next_step_fourth).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.bind_input_barcode_error_length), ShadowToast.getTextOfLatestToast());
		assertNotNull(screen.findViewById(R.id.input_appliance_model));

		// the scanner reads the model's bar code and hands it back
		screen.findViewById(R.id.button_scan_bar_code).performClick();
		// The scanner is started for a result with request code 208, which the test asserts.
		ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(BarCodeZbarActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(208, scan.requestCode);
		BarCodeZbarActivity scanner = Robolectric.buildActivity(BarCodeZbarActivity.class, scan.intent).setup().get();
		CameraStandIn.show("1kk0500dehumi0000000001", BarcodeFormat.CODE_128);
		// The scanner decodes on its own looper thread named ZBarScanner, so that looper is idled
		// to run the decode, then the main looper to deliver the scanner's result.
		for (Looper looper : ShadowLooper.getAllLoopers())
			if ("ZBarScanner".equals(looper.getThread().getName()) && looper.getThread().isAlive())
				shadowOf(looper).idle();
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does not pass results between activities, so the scanner's result code and
		// intent are handed to the wizard by hand.
		shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("1KK0500DEHUMI0000000001", barCode.getText().toString());
		screen.findViewById(R.id.button_next_step_fourth).performClick();

		// step 5: the module is pointed at the relay, found again on the LAN and registered
		HomeRig.await(90, () -> screen.findViewById(R.id.button_next_step_fifth) != null
				&& screen.findViewById(R.id.button_next_step_fifth).isEnabled());
		assertEquals(screen.getString(R.string.bind_register_appliance_succeed), text(screen, R.id.bind_fifth_step_advice_text));
		HomeRig.await(10, () -> DeviceStandIns.relay().isOnline(module.id));

		LHUser user = LHUser.getInstance();
		HashMap<String, String> bound = null;
		// Looks through the user's appliance list on the portal for the new module, then checks
		// the scanned code, type and router name stored with it.
		for (HashMap<String, String> sa : user.getSAListForUserId())
			if (id.equals(sa.get("module_no")))
				bound = sa;
		assertNotNull(bound);
		assertEquals("1KK0500DEHUMI0000000001", bound.get("pro_code"));
		assertEquals("dehumidifier", bound.get("sa_total_type"));
		assertEquals(ROUTER, bound.get("wifi_name"));

		// step 6: the result goes back to the home screen, which refreshes
		screen.findViewById(R.id.button_next_step_fifth).performClick();
		assertEquals(screen.getString(R.string.bind_is_succeed), text(screen, R.id.show_bind_content));
		screen.findViewById(R.id.button_binding_succeed).performClick();
		assertTrue(screen.isFinishing());
		// The wizard's result code is asserted as 100; it is then passed to the home screen with
		// the same intent the home screen started.
		assertEquals(100, shadowOf(screen).getResultCode());
		shadowOf(home).receiveResult(wizard.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		controller.pause().stop().destroy();
		// the home screen reloads the user's appliances, so the dehumidifier list shows it
		HomeRig.await(20, () -> LivehomeDatabase.getInstance(app).queryApplianceById(id) != null);
		// Tile 1 opens the list for the type named in the APPLIANCETYPE extra, which must be
		// dehumidifier.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent dehumidifiers = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("dehumidifier", dehumidifiers.getStringExtra("APPLIANCETYPE"));
		ListView rows = Robolectric.buildActivity(ApplianceListActivity.class, dehumidifiers).setup().get()
				.findViewById(R.id.appliance_listview);
		assertEquals(1, rows.getAdapter().getCount());
		// The default nickname is the last 12 characters of the upper-cased id.
		assertEquals(id.substring(id.length() - 12), ((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.appliance_nike_name)).getText().toString());
	}

	@Test
	public void offlineWizardKeepsTheApplianceInTheLocalListWithATypedBarCode() throws Throwable {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(3); // a purifier
		String id = module.id.toUpperCase();
		BindingActivity screen = Robolectric.buildActivity(BindingActivity.class,
				new Intent(app, BindingActivity.class).putExtra("offline", true)).setup().get();
		((EditText) screen.findViewById(R.id.input_passwold)).setText("short");
		screen.findViewById(R.id.button_next_step_third).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.bind_input_wifi_password), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.input_passwold)).setText("router-pw");
		screen.findViewById(R.id.button_next_step_third).performClick();
		HomeRig.await(40, () -> {
			ListView list = screen.findViewById(R.id.ls_bind_equipment);
			return list != null && row(list, id) >= 0 && "purify".equals(cell(list, id).getDeviceType());
		});
		ListView list = screen.findViewById(R.id.ls_bind_equipment);
		int row = row(list, id);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

		// offline, no portal: the bar code is asked for at once; a scan that reads nothing leaves it to be typed
		screen.findViewById(R.id.button_scan_bar_code).performClick();
		// Result code 0 with no intent is a scan that read nothing; the wizard shows the bar-code
		// error toast and leaves the field to be typed.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.error_bar_code_tip), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.input_appliance_model)).setText("1KK0500PURIFY0000000001");
		screen.findViewById(R.id.button_next_step_fourth).performClick();
		HomeRig.await(90, () -> screen.findViewById(R.id.button_next_step_fifth) != null
				&& screen.findViewById(R.id.button_next_step_fifth).isEnabled());
		assertEquals(screen.getString(R.string.bind_register_appliance_succeed), text(screen, R.id.bind_fifth_step_advice_text));
		screen.findViewById(R.id.button_next_step_fifth).performClick();
		screen.findViewById(R.id.button_binding_succeed).performClick();
		assertEquals(100, shadowOf(screen).getResultCode());

		// what the purifier list reads
		ApplianceInfo kept = null;
		// Offline, the appliance is kept only in the local database, under type purify, with
		// status Local, the typed code and the default nickname.
		for (ApplianceInfo a : LivehomeDatabase.getInstance(app).queryApplianceByType("purify"))
			if (id.equals(a.getAppliancesId()))
				kept = a;
		assertNotNull(kept);
		assertEquals("Local", kept.getApplianceStatus());
		assertEquals("1KK0500PURIFY0000000001", kept.getAppliancesModel());
		assertEquals(id.substring(id.length() - 12), kept.getAppliancesNikeName());
	}

	/** The phone's Wi-Fi radio: joins the network the app enables last. */
	private Thread radio(final WifiManager wifi, final boolean[] stop) {
		Thread t = new Thread(() -> {
			while (!stop[0]) {
				android.util.Pair<Integer, Boolean> last = shadowOf(wifi).getLastEnabledNetwork();
				if (last != null)
					for (WifiConfiguration c : wifi.getConfiguredNetworks())
						if (c.networkId == last.first && !c.SSID.equals(wifi.getConnectionInfo().getSSID())) {
							WifiInfo info = ShadowWifiInfo.newInstance();
							shadowOf(info).setSSID(c.SSID.replace("\"", ""));
							shadowOf(wifi).setConnectionInfo(info);
						}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.start();
		return t;
	}

	@Test
	public void softApModuleIsJoinedConfiguredForTheRouterAndRegistered() throws Throwable {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0); // its soft-AP address is livehome.module.ap
		String id = module.id.toUpperCase();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// A scan result whose network name is the module's id, so the wizard finds the module as
		// an access point as well as on the LAN.
		ScanResult ap = ShadowScanResult.newInstance(module.id, "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -40, 2437);
		shadowOf(wifi).setScanResults(java.util.Collections.singletonList(ap));
		// A one-element array lets the test flip the flag that the radio thread's lambda reads.
		boolean[] stop = { false };
		Thread radio = radio(wifi, stop);
		try {
			BindingActivity screen = Robolectric.buildActivity(BindingActivity.class,
					new Intent(app, BindingActivity.class).putExtra("offline", false)).setup().get();
			((EditText) screen.findViewById(R.id.input_passwold)).setText("router-pw");
			screen.findViewById(R.id.button_next_step_third).performClick();
			HomeRig.await(40, () -> {
				ListView list = screen.findViewById(R.id.ls_bind_equipment);
				return list != null && softAp(list, id) >= 0;
			});
			ListView list = screen.findViewById(R.id.ls_bind_equipment);
			int row = softAp(list, id);
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			// A module the portal already knows skips the bar-code step and goes straight to step
			// five, so either screen ends the wait.
			HomeRig.await(20, () -> screen.findViewById(R.id.input_appliance_model) != null
					|| screen.findViewById(R.id.button_next_step_fifth) != null);
			if (screen.findViewById(R.id.input_appliance_model) != null) { // a module the portal does not know yet
				((EditText) screen.findViewById(R.id.input_appliance_model)).setText("1KK0500AIRCON0000000002");
				screen.findViewById(R.id.button_next_step_fourth).performClick();
			}
			HomeRig.await(120, () -> screen.findViewById(R.id.button_next_step_fifth).isEnabled());
			assertEquals(screen.getString(R.string.bind_register_appliance_succeed), text(screen, R.id.bind_fifth_step_advice_text));
			// After configuring the module through its access point, the phone must be back on the
			// home router.
			assertEquals(ROUTER, DorvaDexWifiManager.instance(null).getCurrentWifiSSID());
			HashMap<String, String> bound = null;
			for (HashMap<String, String> sa : LHUser.getInstance().getSAListForUserId())
				if (id.equals(sa.get("module_no")))
					bound = sa;
			assertNotNull(bound);
			assertEquals("aircon", bound.get("sa_total_type"));
		} finally {
			// Runs even when an assert fails, so the radio thread always ends and join waits for
			// it before the next test.
			stop[0] = true;
			radio.join();
		}
	}

	/**
	 * Finds the row for the module found through its access point, which the list marks with "Soft
	 * Ap" in place of an IP; returns -1 when there is none or no adapter yet.
	 */
	private static int softAp(ListView list, String id) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			com.dorvadex.android.livehome.beans.BindListCell c = (com.dorvadex.android.livehome.beans.BindListCell) list.getAdapter().getItem(i);
			if (id.equalsIgnoreCase(c.getId()) && "Soft Ap".equals(c.getIp()))
				return i;
		}
		return -1;
	}

	/**
	 * The first row whose id matches, ignoring case, or -1 when there is no match or no adapter
	 * yet.
	 */
	private static int row(ListView list, String id) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (id.equalsIgnoreCase(((com.dorvadex.android.livehome.beans.BindListCell) list.getAdapter().getItem(i)).getId()))
				return i;
		return -1;
	}

	/**
	 * Called only after row() has found the id, as the && in the await conditions makes sure.
	 */
	private static com.dorvadex.android.livehome.beans.BindListCell cell(ListView list, String id) {
		return (com.dorvadex.android.livehome.beans.BindListCell) list.getAdapter().getItem(row(list, id));
	}
}
