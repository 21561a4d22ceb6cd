/*
 * Runs the app twice in one process: one SBoxDevicesService created with the smart box role on,
 * listening on BOX_IP, and one created as the phone. The dehumidifier module is linked to the box,
 * and the box reports it controllable. The phone then opens the box from the home screen and its
 * appliance list. Setup goes through the portal (user, box registration, bound appliance), then
 * through the phone's binder as a setup wizard would. The test then walks home screen, appliance
 * list, box home and the dehumidifier slot, checking the intent each step starts. The order
 * matters: the role preference is read when a service is created, and each step waits for the
 * previous one's network result.
 */
package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService.ApplianceControlBinder;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.util.Constants;
import com.zallalio.android.livehome.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;
import portal.PortalStandIn;

/**
 * The app's own smart box side (its device service with the box role on, on 127.0.0.50, registered
 * at the relay stand-in) holding a dehumidifier stand-in on 8899, opened by the app as a phone from
 * the home screen's smart box tile. Both run in this one JVM, so they share LHSmartBox.isPhone.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnSmartBoxTest {
	/**
	 * Set as Constants.BoxListenIp before either service exists, so the box service listens on
	 * this address.
	 */
	private static final String BOX_IP = "127.0.0.50";
	private static final String BOX_ID = "CMD-W01-0000000000CD";
	private static ApplianceModuleStandIn dehumidifier;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Two instances of the same service: box is created while the box role preference is true,
	 * phone while it is false.
	 */
	private ServiceController<SBoxDevicesService> box, phone;

	@BeforeClass
	public static void standIns() throws Exception {
		DeviceStandIns.start();
		PortalStandIn.start();
		Constants.BoxListenIp = BOX_IP;
		dehumidifier = new ApplianceModuleStandIn("dehumidifier", "127.0.0.51");
		dehumidifier.start();
	}

	@AfterClass
	public static void stopModule() {
		dehumidifier.stop();
	}

	/**
	 * Stops the phone binder's update thread before destroying both services, then logs off any
	 * user the test left.
	 */
	@After
	public void stop() {
		((ApplianceControlBinder) phone.get().onBind(new Intent(HomeRig.ACTION))).stopUpdataThread();
		phone.destroy();
		box.destroy();
		if (LHUser.getInstance() != null)
			LHUser.getInstance().LogOff();
	}

	@Test
	public void boxHomeShowsTheBoxsDehumidifierAndOpensItsScreen() throws Throwable {
		HomeRig.onRouter(app);
		String user = HomeRig.loggedIn(app);
		LHUser lh = LHUser.getInstance(user, "secret", HomeRig.PORTAL);
		// Registers the box on the portal with its id, BOX_IP, port 9988 and the router's SSID.
		// The phone later connects to it on this port.
		lh.registerSmartBoxUser(user, BOX_ID, "Living room", BOX_IP, "9988", "", HomeRig.ROUTER, "CN:44:3", "深圳",
				"Normal", "1.0", "1.0", "TE-R001", "Box", "", "smartbox");
		// Binds the dehumidifier to the box on the portal. Its id is formed from the module id
		// without its first nine characters.
		assertTrue(lh.getSmartBox(BOX_ID).AddBandSA("AIH-W401-" + dehumidifier.id.substring(9), "DH-20E/A1X1AAA000000001",
				HomeRig.ROUTER, "pw", "Cellar", "dehumidifier"));

		// the box: this app with the box role on
		SharedPreferenceManager prefs = new SharedPreferenceManager(app);
		prefs.setBoxId(BOX_ID);
		// The role is true only while the box service is created. It is switched back before the
		// phone service, which would otherwise also start as a box.
		prefs.setSmartBoxRole(true);
		box = Robolectric.buildService(SBoxDevicesService.class, new Intent(HomeRig.ACTION).setPackage(app.getPackageName())).create();
		prefs.setSmartBoxRole(false);
		phone = HomeRig.service(app);

		// as the wizard leaves them: the module linked to the box on 8899, its type set and bound there
		ApplianceControlBinder binder = (ApplianceControlBinder) phone.get().onBind(new Intent(HomeRig.ACTION));
		// The phone reaches the module directly on port 8888 first, to tell it where the box
		// listens.
		assertTrue(binder.initControlConnectSocket(dehumidifier.ip, "8888", 2, false, 0x15, 1, dehumidifier.id));
		binder.getApplianceControl(dehumidifier.id).wifiControl.configwifiRSInfo(BOX_IP, "8899");
		// Pointing the module at BOX_IP and port 8899 makes it connect there. The test waits until
		// the module reports that link.
		HomeRig.await(10, () -> dehumidifier.isLinked());
		assertTrue(binder.initControlConnectSocket(BOX_IP, "9988", 1, false, 136, 1, BOX_ID));
		SmartBoxControl wizard = (SmartBoxControl) binder.getApplianceControl(BOX_ID).deviceControl;
		// Over the phone's socket to the box, the box is told the dehumidifier's type and module
		// id, then that binding succeeded.
		wizard.setType("dehumidifier", dehumidifier.id);
		wizard.bindSaSuccedToBox("dehumidifier");
		// The box service itself must report the dehumidifier as "controllable" before the phone
		// side is opened.
		HomeRig.await(10, () -> "controllable".equals(box.get().getSmartBoxControl().getDehSmartStatus()));
		// Closes the setup sockets the phone opened before the home screen starts.
		binder.clearControlSocket();

		// home screen → smart box tile → the box's row → box home
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The home screen fills the database from the portal. The box's row must be there before
		// its tile can list it.
		HomeRig.await(10, () -> LivehomeDatabase.getInstance(app).queryApplianceById(BOX_ID) != null);
		GridView grid = home.findViewById(R.id.gridview);
		// Grid position 5 is the tile whose intent carries the "smartbox" appliance type, which
		// the next assertion checks.
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
		Intent tile = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("smartbox", tile.getStringExtra("APPLIANCETYPE"));
		ActivityController<ApplianceListActivity> listController = Robolectric.buildActivity(ApplianceListActivity.class, tile).setup();
		ListView list = listController.get().findViewById(R.id.appliance_listview);
		// Repopulates the list's rows each round, for up to 30 s, until the first row shows its
		// power toggle.
		HomeRig.await(30, () -> {
			shadowOf(list).populateItems();
			return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.home_item_show_power_tb).getVisibility() == View.VISIBLE;
		});
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult row = shadowOf(listController.get()).getNextStartedActivityForResult();
		assertEquals(SmartBoxHomeActivity.class.getName(), row.intent.getComponent().getClassName());
		listController.pause();
		SmartBoxHomeActivity boxHome = Robolectric.buildActivity(SmartBoxHomeActivity.class, row.intent).setup().get();

		// the dehumidifier's slot, tapped, opens its screen with its module id
		HomeRig.await(20, () -> boxHome.findViewById(R.id.iv_smb_bindtype_dehumidifier).getVisibility() == View.VISIBLE
				&& SmartBoxHomeActivity.expertModes != null);
		boxHome.findViewById(R.id.ll_smb_bindtype_dehumidifier).performClick();
		// The slot starts the dehumidifier screen with the module's id and the "Cellar" nickname
		// given when it was bound.
		Intent slot = shadowOf(boxHome).getNextStartedActivity();
		assertEquals(DehumidifierSettingActivity.class.getName(), slot.getComponent().getClassName());
		assertEquals(dehumidifier.id, slot.getStringExtra("appliance_id"));
		assertEquals("Cellar", slot.getStringExtra("applianceNikeName"));
	}
}
