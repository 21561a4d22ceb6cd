/*
 * Robolectric tests drive ApplianceListActivity against device, relay and portal simulators
 * started once for the class. Before each test, setup puts one module online on the relay, binds
 * it to the logged-in user on the portal and inserts a matching database row, so the list has
 * exactly that aircon to show. openList must run before row(), power() or unbind(), which read the
 * screen field. Because the service and devices answer on other threads, checks poll through
 * HomeRig.await before comparing the row's toggle with the device's status at index 3, the intents
 * a row starts, the refresh button and two unbinding choices.
 */
package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService.ApplianceControlBinder;
import com.dorvadex.android.livehome.beans.AirconInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.poss.LHUser;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;
import portal.PortalStandIn;

/**
 * The list of the user's air conditioners, opened from the home screen's grid (APPLIANCETYPE,
 * offline): a bound stand-in aircon reached through the relay, its power toggle, its settings
 * screen and unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplianceListTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<SBoxDevicesService> service;
	private ApplianceModuleStandIn aircon;
	/**
	 * Upper-cased module id, used for the portal binding, the database row, intent extras and
	 * link(); the relay and binder calls in setup take aircon.id as it stands.
	 */
	private String id;
	private ActivityController<ApplianceListActivity> list;
	private ApplianceListActivity screen;

	/**
	 * Runs once per class, so relay and portal state persists across tests; any test that stops
	 * the relay must start it again.
	 */
	@BeforeClass
	public static void standIns() throws Exception {
		DeviceStandIns.start();
		PortalStandIn.start();
	}

	@Before
	public void boundAircon() throws Throwable {
		HomeRig.onRouter(app);
		String name = HomeRig.loggedIn(app);
		service = HomeRig.service(app);
		// Takes the first simulated module, so at least one must exist.
		aircon = DeviceStandIns.modules().get(0);
		id = aircon.id.toUpperCase();

		// as the wizard left it: the module on the relay, the binding on the portal
		ApplianceControlBinder binder = (ApplianceControlBinder) service.get().onBind(new Intent(HomeRig.ACTION));
		// assertTrue makes setup fail at once if the connection to the module cannot be opened.
		assertTrue(binder.initControlConnectSocket(aircon.ip, "8888", 2, false, 1, 1, aircon.id));
		// Points the module at the remote server so it can register with the relay; the next line
		// waits until it does.
		binder.getApplianceControl(aircon.id).wifiControl.configwifiRSInfo("cdn1.service.example", "5820");
		HomeRig.await(10, () -> DeviceStandIns.relay().isOnline(aircon.id));
		// Closes the connection setup opened, leaving only the relay and the portal binding
		// behind.
		binder.disConnectControlSocket(aircon.id);
		// Binds the upper-cased id under the nickname "Bedroom", which the first test expects to
		// see in the row.
		LHUser.getInstance(name, "secret", HomeRig.PORTAL).AddBandApplianceOemUser(id, "Bedroom",
				"1KK0500AIRCON0000000000", "", "", "", HomeRig.ROUTER, "aircon", "kelong_oem", "");

		// as the home screen fills the database from the portal
		AirconInfo row = new AirconInfo();
		// Id, model and nickname match the portal binding; the model comes back in the settings
		// screen's intent.
		row.setAppliancesId(id);
		row.setAppliancesType("aircon");
		row.setAppliancesModel("1KK0500AIRCON0000000000");
		row.setAppliancesNikeName("Bedroom");
		LivehomeDatabase.getInstance(app).insertApplianceInfo(row);
	}

	/** The list as the home screen's aircon tile opens it. */
	private void openList() {
		// setup() runs the activity through create, start and resume, with the extras the aircon
		// tile passes.
		list = Robolectric.buildActivity(ApplianceListActivity.class, new Intent(app, ApplianceListActivity.class)
				.putExtra("APPLIANCETYPE", "aircon").putExtra("offline", false)).setup();
		screen = list.get();
	}

	@After
	public void stop() {
		service.destroy();
		// LogOff runs only when a user instance still exists.
		if (LHUser.getInstance() != null)
			LHUser.getInstance().LogOff();
	}

	private View row() {
		ListView list = screen.findViewById(R.id.appliance_listview);
		// Robolectric does not lay out ListView children on its own; populateItems fills them so
		// getChildAt works. Returning null while empty lets await predicates poll.
		shadowOf(list).populateItems();
		return list.getChildCount() == 0 ? null : list.getChildAt(0);
	}

	private ToggleButton power() {
		// row() may still be null; callers inside await test row() != null first, relying on
		// short-circuit evaluation.
		return row().findViewById(R.id.home_item_show_power_tb);
	}

	private boolean bound() throws Throwable {
		// Asks the portal for the user's bindings on each call and matches module_no against the
		// upper-cased id.
		for (HashMap<String, String> sa : LHUser.getInstance().getSAListForUserId())
			if (id.equals(sa.get("module_no")))
				return true;
		return false;
	}

	@Test
	public void listShowsTheAirconsStateTogglesItsPowerAndOpensItsScreen() throws Throwable {
		openList();
		HomeRig.await(30, () -> row() != null && power().getVisibility() == View.VISIBLE);
		assertEquals("Bedroom", ((TextView) row().findViewById(R.id.appliance_nike_name)).getText().toString());
		// Treats any status other than "0" at index 3 as on, so the toggle must show checked
		// unless the device reports "0".
		boolean on = !"0".equals(aircon.getStatus(3));
		HomeRig.await(10, () -> power().isChecked() == on);

		power().performClick();
		// The click must flip the device: if on was true, this waits for "0" at index 3.
		HomeRig.await(15, () -> on == "0".equals(aircon.getStatus(3)));

		ListView list = screen.findViewById(R.id.appliance_listview);
		list.performItemClick(row(), 0, 0);
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AirconSettingActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(0x37, started.requestCode);
		assertEquals(id, started.intent.getStringExtra("appliance_id"));
		assertEquals("cdn", started.intent.getStringExtra("control_type"));
		assertEquals("1KK0500AIRCON0000000000", started.intent.getStringExtra("appliance_model"));
		// The row reaches the aircon through the relay ("cdn"), so no LAN address is passed; the
		// relay-down test expects the opposite.
		assertNull(started.intent.getStringExtra("appliance_ip"));
		assertEquals(0, started.intent.getIntExtra("position", -1));
		assertFalse(started.intent.getBooleanExtra("offline", true));
		assertEquals("aircon", started.intent.getStringExtra("applianceType"));

		// the screen comes back renamed and offline
		shadowOf(screen).receiveResult(started.intent, 55,
				new Intent().putExtra("OFFLINE", true).putExtra("position", 0).putExtra("alias", "Living"));
		assertEquals("Living", ((TextView) row().findViewById(R.id.appliance_nike_name)).getText().toString());
		assertEquals(screen.getString(R.string.error_connect_appliance_tip),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Closes the offline dialog and idles the main looper so the timeout result's dialog
		// becomes the latest one checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// a screen that got no answer in time (TimeoutExitHelper)
		shadowOf(screen).receiveResult(started.intent, 55,
				new Intent().putExtra("OFFLINE", false).putExtra("position", 0).putExtra("TIMEOUT", true));
		assertEquals(screen.getString(R.string.appliance_response_timeout),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private SBoxDevicesService.ApplianceControl link() {
		// Binds afresh on each call and may return null until the service holds a control for this
		// id.
		return ((ApplianceControlBinder) service.get().onBind(new Intent(HomeRig.ACTION))).getApplianceControl(id);
	}

	@Test
	public void aRowOnThePhonesNetworkOpensTheScreenOnTheModulesLanAddress() throws Throwable {
		openList();
		// Waits until the service has found the module's LAN address while the row is shown
		// online.
		HomeRig.await(30, () -> row() != null && power().getVisibility() == View.VISIBLE && link() != null
				&& aircon.ip.equals(link().localIp)); // online through the relay, and found on the phone's network
		ListView rows = screen.findViewById(R.id.appliance_listview);
		rows.performItemClick(row(), 0, 0);
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Pauses the list as a real transition would before the settings screen is built from the
		// very intent the row started.
		list.pause();
		AirconSettingActivity airconScreen = Robolectric.buildActivity(AirconSettingActivity.class, started).setup().get();
		HomeRig.await(15, () -> link() != null && link().isConnect && link().connectTarget == 2);
		assertEquals(aircon.ip, link().localIp);
		View refresh = airconScreen.findViewById(R.id.airconset_title_manual_refresh);
		HomeRig.await(15, () -> refresh.getAnimation() == null); // the functions and the status are in
		ToggleButton power = airconScreen.findViewById(R.id.aircon_power_switch);
		// Unlike the list tests, only "1" counts as on here; e.g. "1" expects a checked switch,
		// and the click must then yield "0".
		boolean on = "1".equals(aircon.getStatus(3));
		assertEquals(on, power.isChecked());
		power.performClick();
		HomeRig.await(15, () -> (on ? "0" : "1").equals(aircon.getStatus(3)));
	}

	@Test
	public void withTheRelayOutOfReachTheRefreshGoesOnOverTheLanAndTheRowOpensTheScreenLocally() throws Throwable {
		// Stopping the relay before openList makes the list's relay link fail; the finally block
		// restarts it for the later tests sharing the simulators.
		DeviceStandIns.relay().stop(); // the list's link to the relay fails
		try {
			openList();
			// Waits for a link that is not connected yet but has already found the module on the
			// LAN.
			HomeRig.await(15, () -> link() != null && !link().isConnect && aircon.ip.equals(link().localIp));
			screen.findViewById(R.id.refrush_bt_oem).performClick();
			HomeRig.await(20, () -> row() != null && power().getVisibility() == View.VISIBLE && link() != null
					&& link().connectTarget == 2);
			((ListView) screen.findViewById(R.id.appliance_listview)).performItemClick(row(), 0, 0);
			Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
			// With the relay gone, the row hands the settings screen a local connection and the
			// module's LAN address.
			assertEquals("local", started.getStringExtra("control_type"));
			assertEquals(aircon.ip, started.getStringExtra("appliance_ip"));
		} finally {
			DeviceStandIns.relay().start();
		}
	}

	@Test
	public void refreshButtonReadsTheStatesAgain() throws Throwable {
		openList();
		HomeRig.await(30, () -> row() != null && power().getVisibility() == View.VISIBLE);
		boolean on = !"0".equals(aircon.getStatus(3));
		HomeRig.await(10, () -> power().isChecked() == on);
		((ApplianceControlBinder) service.get().onBind(new Intent(HomeRig.ACTION))).stopUpdataThread();
		// Periodic reads are stopped first, so the device's change can reach the toggle only
		// through the refresh button.
		aircon.setStatus(3, on ? "0" : "1"); // switched on the appliance itself
		// Waits and drains the main looper to show that nothing else updates the toggle before
		// refresh is pressed.
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(on, power().isChecked());

		screen.findViewById(R.id.refrush_bt_oem).performClick();
		HomeRig.await(10, () -> power().isChecked() != on);
	}

	private void unbind(int which, String password) {
		ListView list = screen.findViewById(R.id.appliance_listview);
		// A long click opens the choice dialog; which selects the option, then the newest dialog
		// is the password prompt.
		list.getOnItemLongClickListener().onItemLongClick(list, row(), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(which).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		((EditText) confirm.findViewById(R.id.input_password)).setText(password);
		confirm.findViewById(R.id.delete_confirm_ok).performClick();
	}

	@Test
	public void unbindingMyselfAsksThePasswordAndRemovesItFromPortalAndList() throws Throwable {
		openList();
		HomeRig.await(30, () -> row() != null && power().getVisibility() == View.VISIBLE);
		unbind(R.id.dialog_delete_oneself_bind, "wrongpw1");
		// A wrong password only raises a toast and leaves the portal binding in place.
		HomeRig.await(2, () -> screen.getString(R.string.error_password_unsame).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(bound());

		unbind(R.id.dialog_delete_oneself_bind, "secret");
		HomeRig.await(15, () -> screen.isFinishing());
		assertFalse(bound());
		assertNull(LivehomeDatabase.getInstance(app).queryApplianceById(id));
		// The list finishes with result code 100 and shouldRefresh so its caller reloads.
		assertEquals(100, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("shouldRefresh", false));
		// Removing only this user's binding leaves the module online on the relay.
		assertTrue(DeviceStandIns.relay().isOnline(aircon.id));
	}

	@Test
	public void unbindingEveryoneAlsoClearsTheModule() throws Throwable {
		openList();
		HomeRig.await(30, () -> row() != null && power().getVisibility() == View.VISIBLE);
		unbind(R.id.dialog_delete_all_bind, "secret");
		HomeRig.await(15, () -> screen.isFinishing());
		assertFalse(bound());
		assertNull(LivehomeDatabase.getInstance(app).queryApplianceById(id));
		// Removing every binding also takes the module off the relay, unlike the single-user case.
		assertFalse(DeviceStandIns.relay().isOnline(aircon.id));
	}
}
