/*
 * Robolectric tests for the smart box home, the appliance screens its slots open, the binding
 * wizard and the mode screen, all reached as the app reaches them. The device and portal servers
 * and two appliance modules start once per class; before each test the box and its dehumidifier
 * are registered on the portal, the box row is written locally, SBoxDevicesService is built and
 * its binder registered for binding, and attach links the dehumidifier to the box. openHome, slot
 * and openModes open each screen from the one before it, building the next activity from the
 * intent that was started and pausing the one it came from. Replies arrive over sockets and the
 * portal while the main looper is idled, so every check waits through await. After each test the
 * binder's update thread and sockets stop, the service is destroyed and the portal user logs off.
 */
package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvadex.android.livehome.adapter.GrapeGridView;
import com.dorvadex.android.livehome.adapter.SmartBoxHomeItem;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService.ApplianceControlBinder;
import com.dorvadex.android.livehome.beans.SmartboxInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.linechart.widget.TemperatureChartView;
import com.dorvadex.android.livehome.poss.ExpertCurve;
import com.dorvadex.android.livehome.poss.LHSmartBox;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.wificontrol.Udphelper;
import com.valtabex.saoss.temperature.vo.ExpertMode;
import com.zallalio.android.livehome.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;
import portal.PortalStandIn;

/**
 * The smart box's home and mode screens, opened as the appliance list opens them for type
 * smartbox: the box stand-in on 127.0.0.10 (found by discovery) holding a dehumidifier stand-in
 * linked on 8899, the box and the dehumidifier bound on the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartBoxScreensTest {
	/**
	 * Action of the intent the service is bound with; the same intent, pinned to the app's
	 * package, is mapped to the test's binder, so the screens' bindService calls reach that
	 * binder.
	 */
	static final String ACTION = "com.dorvadex.android.livehome.appliance.SBoxDevicesService";
	static final String PORTAL = "http://portal.example:6819/PortalServer/Server";
	/**
	 * Router name registered for the box and for each appliance bound under it.
	 */
	static final String ROUTER = "home-wifi";
	/**
	 * Started once per class; the dehumidifier is reset before each test, the purifier is not, so
	 * purifier checks read its current status rather than a fixed one.
	 */
	private static ApplianceModuleStandIn dehumidifier, purifier;

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<SBoxDevicesService> service;
	private ApplianceControlBinder binder;
	private String box;
	private String user;

	@BeforeClass
	public static void standIns() throws Exception {
		DeviceStandIns.start();
		PortalStandIn.start();
		dehumidifier = new ApplianceModuleStandIn("dehumidifier", "127.0.0.41");
		dehumidifier.start();
		purifier = new ApplianceModuleStandIn("purify", "127.0.0.43");
		purifier.start();
	}

	@AfterClass
	public static void stopModule() {
		dehumidifier.stop();
		purifier.stop();
	}

	@Before
	public void boxWithADehumidifier() throws Throwable {
		// The box's id keys the portal registration, the local row, the binder's connection and
		// every boxControl lookup.
		box = DeviceStandIns.box().id;
		dehumidifier.reset(); // as it starts, whatever an earlier test left
		// kept by the class from an earlier test, whose cache folder is gone
		SmartBoxHomeActivity.expertCurve = ExpertCurve.getInstance(box, Environment.getExternalStorageDirectory() + "/smarthome");
		// loggedIn's return value is the portal user name used for every LHUser lookup here.
		HomeRig.onRouter(app);
		user = HomeRig.loggedIn(app);
		// the box and its dehumidifier bound on the portal
		LHUser lh = LHUser.getInstance(user, "secret", PORTAL);
		// The box is registered with port 9988 and type "smartbox", the port the binder connects
		// to in attach.
		lh.registerSmartBoxUser(user, box, "Living room", DeviceStandIns.BOX_IP, "9988", "", ROUTER, "CN:44:3", "深圳",
				"Normal", "1.0", "1.0", "TE-R001", "Box", "", "smartbox");
		LHSmartBox portalBox = lh.getSmartBox(box);
		// Bindings from earlier tests are removed first, so portalTypes sees only what this test
		// binds.
		portalBox.removeAllSAForBoxId();
		// The bar code is 23 characters, 14 for "DH-20E/A1X1AAA" and 9 digits, the length the
		// wizard later requires.
		assertTrue(portalBox.AddBandSA(dehumidifier.id, "DH-20E/A1X1AAA000000001",
				ROUTER, "pw", "Cellar", "dehumidifier"));
		lh.LogOff();
		// Local row for the box, which the appliance list opened for type smartbox shows.
		SmartboxInfo row = new SmartboxInfo();
		row.setAppliancesId(box);
		row.setAppliancesType("smartbox");
		row.setAppliancesNikeName("Living room");
		LivehomeDatabase.getInstance(app).insertApplianceInfo(row);

		Intent bind = new Intent(ACTION).setPackage(app.getPackageName());
		// The service is created and bound by hand, and the shadow application hands this same
		// binder to any bindService for the intent, so test and screens share one binder.
		service = Robolectric.buildService(SBoxDevicesService.class, bind).create();
		binder = (ApplianceControlBinder) service.get().onBind(bind);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, SBoxDevicesService.class),
				binder);

		// Fresh attach: the box's bindings are cleared and its mode set to Normal, the state the
		// home screen assertions expect.
		attach(dehumidifier, 0x15, "dehumidifier", true);
	}

	/** As the binding wizard leaves the box: the module linked on 8899, its type set and bound (fresh: all unbound before, mode Normal). */
	private void attach(ApplianceModuleStandIn module, int code, String type, boolean fresh) throws Exception {
		// First step: the module is reached directly on 8888 and told to link to the box on 8899,
		// then that socket is closed once the module reports the link.
		assertTrue(binder.initControlConnectSocket(module.ip, "8888", 2, false, code, 1, module.id));
		binder.getApplianceControl(module.id).wifiControl.configwifiRSInfo(DeviceStandIns.BOX_IP, "8899");
		await(10, () -> module.isLinked());
		binder.disConnectControlSocket(module.id);
		// Each box reply is kept as "command:result", so each step below waits for its own SUCCEED
		// entry; the list spans the whole attach.
		List<String> replies = new java.util.concurrent.CopyOnWriteArrayList<String>();
		binder.setHandler(new android.os.Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				replies.add(msg.getData().getString("appliance_cmd") + ":" + msg.getData().getString("appliance_result"));
			}
		});
		// Second step: the box itself on 9988, answering WHO before any command is sent.
		assertTrue(binder.initControlConnectSocket(DeviceStandIns.BOX_IP, "9988", 1, false, 136, 1, box));
		await(10, () -> replies.contains("WHO:SUCCEED"));
		SmartBoxControl control = (SmartBoxControl) binder.getApplianceControl(box).deviceControl;
		// Only a fresh attach unbinds everything first; the purifier is attached without it, so
		// the dehumidifier stays bound.
		if (fresh) {
			control.delSmartBoxBind();
			await(10, () -> replies.contains("SBOXUNB:SUCCEED"));
		}
		// Type, then the bind, each waiting for its reply before the next command goes out.
		control.setType(type, module.id);
		await(10, () -> replies.contains("SBOXNTM:SUCCEED"));
		control.bindSaSuccedToBox(type);
		await(10, () -> replies.contains("SBOXBSAS:SUCCEED"));
		if (fresh) {
			control.setSmartMode("Normal", "Normal");
			await(10, () -> replies.contains("SBOXSSM:SUCCEED"));
		}
		// The handler is removed and the box socket closed, so the screens open their own
		// connection.
		binder.setHandler(null);
		binder.disConnectControlSocket(box);
	}

	@After
	public void stop() {
		// binder stays null when setUp failed before the service was bound, and then there is
		// nothing to stop.
		if (binder == null)
			return;
		binder.stopUpdataThread();
		binder.clearControlSocket();
		service.destroy();
		if (LHUser.getInstance() != null)
			LHUser.getInstance().LogOff();
	}

	/**
	 * Checks done up to seconds × 10 times, idling the main looper and sleeping 100 ms each round,
	 * so await(10, …) allows about 100 rounds; the final assertion fails if done never becomes
	 * true.
	 */
	static void await(int seconds, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The list the home screen's smart box tile opens; the box's row, once it shows the box online
	 * (through the relay) and, when discovery answers for it, the box's LAN address is known, opens the
	 * box home (request 0x37); the list leaves as the home opens.
	 */
	private ActivityController<SmartBoxHomeActivity> openHome() throws Exception {
		// The default case expects the box to be found on the phone's network.
		return openHome(true);
	}

	private ActivityController<SmartBoxHomeActivity> openHome(boolean onLan) throws Exception {
		// The list opened for type smartbox and not offline, as the home screen's tile opens it.
		ActivityController<ApplianceListActivity> list = Robolectric.buildActivity(ApplianceListActivity.class,
				new Intent(app, ApplianceListActivity.class).putExtra("APPLIANCETYPE", "smartbox").putExtra("offline", false)).setup();
		ListView rows = list.get().findViewById(R.id.appliance_listview);
		await(30, () -> {
			// populateItems turns the adapter's rows into children each round, so the row's status
			// view can be read.
			shadowOf(rows).populateItems();
			SBoxDevicesService.ApplianceControl link = binder.getApplianceControl(box);
			// A GONE status view marks the row online; with onLan the binder must also know the
			// box by its LAN address before the row is clicked.
			return rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.appliance_item_show_status).getVisibility() == View.GONE
					&& (!onLan || link != null && DeviceStandIns.BOX_IP.equals(link.localIp));
		});
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(list.get()).getNextStartedActivityForResult();
		assertEquals(SmartBoxHomeActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(0x37, started.requestCode);
		// The list is paused and the home is built from the started intent, since Robolectric does
		// not launch it.
		list.pause();
		ActivityController<SmartBoxHomeActivity> home = Robolectric.buildActivity(SmartBoxHomeActivity.class, started.intent).setup();
		SmartBoxHomeActivity screen = home.get();
		// Tile 1 showing "65%" and the loaded expert modes mark the home as ready for every test.
		await(20, () -> "65%".equals(tile(screen, 1)) && SmartBoxHomeActivity.expertModes != null);
		assertEquals(onLan ? 1 : 0, binder.getApplianceControl(box).connectTarget); // the box on 9988, else through the relay
		return home;
	}

	/** A slot's appliance screen as the box home starts it; the home pauses as the screen opens. */
	private <T extends Activity> ActivityController<T> slot(ActivityController<SmartBoxHomeActivity> home, int slot, Class<T> screen) {
		// The slot click must start the appliance's screen in expert mode; the home is paused and
		// the screen built from that intent.
		home.get().findViewById(slot).performClick();
		Intent started = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("isExpertMode", false));
		home.pause();
		return Robolectric.buildActivity(screen, started).setup();
	}

	private static String tile(Activity screen, int i) {
		GrapeGridView grid = screen.findViewById(R.id.gv_smartbox_airquality);
		try {
			// Item i of the air quality grid, whose text is what the tile shows.
			return ((SmartBoxHomeItem) grid.getAdapter().getItem(i)).getText();
		} catch (IndexOutOfBoundsException e) {
			return null; // no report from the box yet
		}
	}

	/**
	 * Null until the binder holds a connection for the box.
	 */
	private SmartBoxControl boxControl() {
		SBoxDevicesService.ApplianceControl c = binder.getApplianceControl(box);
		return c == null ? null : (SmartBoxControl) c.deviceControl;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheBoxAndSwitchesPowerAndMute() throws Exception {
		SmartBoxHomeActivity home = openHome().get();
		// Tile 2 is the comfort tile; 65 % maps to the pm_good text.
		assertEquals(home.getString(R.string.pm_good), tile(home, 2)); // 65 % is fair comfort
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_smb_bindtype_dehumidifier).getVisibility());
		// No air conditioner is bound, so its label is drawn in dark grey.
		assertEquals(Color.DKGRAY, ((TextView) home.findViewById(R.id.bt_somartbox_aircon)).getCurrentTextColor());
		assertEquals(home.getString(R.string.smartbox_off), text(home, R.id.tv_smartbox_home_switch));
		assertEquals(home.getString(R.string.mute_opem), text(home, R.id.tv_smartbox_mute));

		// Power and mute are pressed together; their states are read back from the box rather than
		// from the labels.
		home.findViewById(R.id.tg_smartbox_home_switch).performClick();
		home.findViewById(R.id.iv_smartbox_mute).performClick();
		// the box's next report holds both
		await(15, () -> "1".equals(boxControl().getSmartBoxPowerStatus()) && "1".equals(boxControl().getSmartBoxMuteStatus()));
		// 1.2 s pass before the refresh press so the labels are reread from the box.
		SystemClock.sleep(1200);
		home.findViewById(R.id.ibt_smartbox_refresh).performClick();
		await(10, () -> home.getString(R.string.smartbox_on).equals(text(home, R.id.tv_smartbox_home_switch)));
		assertEquals(home.getString(R.string.mute_close), text(home, R.id.tv_smartbox_mute));
		// The run mode label reads the middleaged text for the Normal mode set in attach.
		assertEquals(home.getString(R.string.middleaged), text(home, R.id.tv_sb_runModeName));

		// opened again from the list, it shows the box's state again
		openHome();
	}

	@Test
	public void offTheBoxsNetworkSlotsOpenTheAppliancesScreensThroughTheRelayAndTheBox() throws Throwable {
		// the purifier bound to the box, its product registered on the portal as the wizard registers it
		attach(purifier, 0x18, "purify", false);
		// Purifier bar code, also 23 characters: 14 for "KJ-380F/A1X1AA" and 9 digits.
		assertTrue(LHUser.getInstance(user, "secret", PORTAL).getSmartBox(box).AddBandSA(purifier.id,
				"KJ-380F/A1X1AA000000001", ROUTER, "pw", "Study", "purify"));
		// the box not found on the phone's network: no discovery answer for it
		DeviceStandIns.discovery().stop();
		// With discovery stopped and devClear called, openHome(false) waits only for the online
		// row and then expects connectTarget 0.
		Udphelper.devClear();
		try {
			slotsThroughTheRelay();
		} finally {
			// Discovery restarts even if the test fails, since the device servers run once per
			// class and later tests need the box found on the LAN.
			DeviceStandIns.discovery().start();
		}
	}

	private void slotsThroughTheRelay() throws Throwable {
		ActivityController<SmartBoxHomeActivity> home = openHome(false);
		// binding and unbinding need the box's LAN address
		home.get().findViewById(R.id.ll_smb_bindtype_aircon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.get().getString(R.string.router_diff), ShadowToast.getTextOfLatestToast());
		// Toasts are cleared so the next assertion sees the long press's toast and not the
		// click's.
		ShadowToast.reset();
		home.get().findViewById(R.id.ll_smb_bindtype_dehumidifier).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.get().getString(R.string.router_diff), ShadowToast.getTextOfLatestToast());

		// each screen shows its appliance's state through the box; power in the box's mode first asks to leave it
		ActivityController<DehumidifierSettingActivity> deh = slot(home, R.id.ll_smb_bindtype_dehumidifier, DehumidifierSettingActivity.class);
		await(15, () -> text(deh.get(), R.id.dehumilifierset_title_show_indoor_temperature).startsWith("65"));
		// The slot passes the appliance's name from the portal binding.
		assertEquals("Cellar", deh.get().getIntent().getStringExtra("applianceNikeName"));
		assertEquals("cdn", deh.get().getIntent().getStringExtra("control_type")); // through the relay and the box
		deh.get().findViewById(R.id.dehumilifierset_title_master_switch).performClick();
		// Confirming the dialog lets the power press go through.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Slot 7 is the dehumidifier value the power press changes.
		await(15, () -> "1".equals(dehumidifier.getStatus(7)));
		// Slot 19 set to "55" on the module shows as "55%" on home tile 1 once the home reads the
		// box again.
		dehumidifier.setStatus(19, "55");
		deh.pause();
		home.resume(); // back on the box home, it reads the box again
		await(20, () -> "55%".equals(tile(home.get(), 1)));
		// The dehumidifier screen is torn down before the next slot is opened from the same home.
		deh.stop().destroy();

		ActivityController<PurifySettingActivity> pu = slot(home, R.id.ll_smb_bindtype_purifier, PurifySettingActivity.class);
		// The purifier screen is given the purifier module's own id.
		assertEquals(purifier.id, pu.get().getIntent().getStringExtra("appliance_id"));
		await(15, () -> "45%".equals(text(pu.get(), R.id.airCleanerset_title_show_outdoor_humidity)));
		assertEquals("Study", text(pu.get(), R.id.airCleanerset_title_bedroom_text));
		// The current value is kept and the wait is for any change, since the purifier is not
		// reset between tests.
		String on = purifier.getStatus(8);
		View power = pu.get().findViewById(R.id.airCleanerset_title_master_switch);
		power.setPressed(true); // the switch acts on a user's press
		power.performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		await(15, () -> !on.equals(purifier.getStatus(8)));
		pu.pause().stop().destroy();
	}

	@Test
	public void renamingTheDehumidifierOpenedFromItsSlotLeavesTheBoxsRow() throws Throwable {
		ActivityController<DehumidifierSettingActivity> deh = slot(openHome(), R.id.ll_smb_bindtype_dehumidifier, DehumidifierSettingActivity.class);
		await(15, () -> text(deh.get(), R.id.dehumilifierset_title_show_indoor_temperature).startsWith("65"));
		deh.get().findViewById(R.id.dehumilifierset_title_bedroom_text).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.change_nike_name_btn).performClick();
		android.app.Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.input_nikename)).setText("Attic");
		rename.findViewById(R.id.change_name_confirm_btn).performClick();
		// The rename must reach the screen's label without changing the box's own row.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Attic", text(deh.get(), R.id.dehumilifierset_title_bedroom_text));
		// The row looked up by the box's id keeps type "smartbox" and the name "Living room".
		com.dorvadex.android.livehome.beans.ApplianceInfo row = LivehomeDatabase.getInstance(app).queryApplianceById(box);
		assertEquals("smartbox", row.getAppliancesType());
		assertEquals("Living room", row.getAppliancesNikeName());
	}

	@Test
	public void onTheBoxsNetworkALongPressUnbindsTheDehumidifierAndItsEmptySlotBindsItAgainThroughTheWizard() throws Throwable {
		ActivityController<SmartBoxHomeActivity> controller = openHome();
		SmartBoxHomeActivity home = controller.get();
		home.findViewById(R.id.ll_smb_bindtype_dehumidifier).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_bind_btn).performClick();
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		((EditText) confirm.findViewById(R.id.input_password)).setText("wrong12");
		confirm.findViewById(R.id.delete_confirm_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("dehumidifier", portalTypes());

		((EditText) confirm.findViewById(R.id.input_password)).setText("secret");
		confirm.findViewById(R.id.delete_confirm_ok).performClick();
		// After unbinding, the slot's icon hides and the box reports "nosa" for the dehumidifier.
		await(20, () -> home.findViewById(R.id.iv_smb_bindtype_dehumidifier).getVisibility() == View.GONE
				&& "nosa".equals(boxControl().getDehSmartStatus()));
		assertEquals("", portalTypes());
		await(5, () -> home.getString(R.string.unbind_appliance_succeed).equals(ShadowToast.getTextOfLatestToast()));

		// the empty slot opens the binding wizard for the box, which lists the dehumidifier found on the LAN
		home.findViewById(R.id.ll_smb_bindtype_dehumidifier).performClick();
		// The empty slot starts the wizard for this box, the slot's type and the box's LAN
		// address.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(BindingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(box, started.getStringExtra("smartboxID"));
		assertEquals("dehumidifier", started.getStringExtra("applianceType"));
		assertEquals(DeviceStandIns.BOX_IP, started.getStringExtra("applianceIp"));
		// The home is paused while the wizard runs and resumed after it.
		controller.pause();
		ActivityController<BindingActivity> wizard = Robolectric.buildActivity(BindingActivity.class, started).setup();
		BindingActivity screen = wizard.get();
		((EditText) screen.findViewById(R.id.input_passwold)).setText("router-pw");
		screen.findViewById(R.id.button_next_step_third).performClick();
		await(40, () -> {
			ListView modules = screen.findViewById(R.id.ls_bind_equipment);
			return modules != null && moduleRow(modules) >= 0;
		});
		ListView modules = screen.findViewById(R.id.ls_bind_equipment);
		int row = moduleRow(modules);
		// The row's view is taken from the adapter, since the list may not have laid out its
		// children.
		modules.performItemClick(modules.getAdapter().getView(row, null, modules), row, row);

		// a bar code that is not 23 characters is refused
		await(20, () -> screen.findViewById(R.id.input_appliance_model) != null);
		EditText barCode = screen.findViewById(R.id.input_appliance_model);
		// 14 characters, so the wizard shows the length error and binds nothing on the portal.
		barCode.setText("DH-20E/A1X1AAA");
		screen.findViewById(R.id.button_next_step_fourth).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.bind_input_barcode_error_length), ShadowToast.getTextOfLatestToast());
		assertEquals("", portalTypes());
		// The full 23-character code; the next step can take up to 90 s to become enabled.
		barCode.setText("DH-20E/A1X1AAA000000002");
		screen.findViewById(R.id.button_next_step_fourth).performClick();
		await(90, () -> screen.findViewById(R.id.button_next_step_fifth) != null
				&& screen.findViewById(R.id.button_next_step_fifth).isEnabled());
		screen.findViewById(R.id.button_next_step_fifth).performClick();
		assertEquals(screen.getString(R.string.bind_is_succeed), ((TextView) screen.findViewById(R.id.show_bind_content)).getText().toString());
		screen.findViewById(R.id.button_binding_succeed).performClick();
		wizard.pause().stop().destroy();

		// the portal holds it under the box with its name, the box holds it, and the slot shows and opens it
		assertEquals("dehumidifier", portalTypes());
		// The wizard names the appliance by the last 12 characters of the module's id; for an id
		// of length n, characters n−12 to n−1.
		String name = dehumidifier.id.substring(dehumidifier.id.length() - 12);
		assertEquals(name, LHUser.getInstance(user, "secret", PORTAL).getSmartBox(box).getBindSAInfo().get(0).get("alias"));
		// The resumed home reads the box again and shows the slot bound and controllable.
		controller.resume();
		await(30, () -> home.findViewById(R.id.iv_smb_bindtype_dehumidifier).getVisibility() == View.VISIBLE
				&& "controllable".equals(boxControl().getDehSmartStatus()));
		ActivityController<DehumidifierSettingActivity> deh = slot(controller, R.id.ll_smb_bindtype_dehumidifier, DehumidifierSettingActivity.class);
		assertTrue(dehumidifier.id.equalsIgnoreCase(deh.get().getIntent().getStringExtra("appliance_id"))); // the module's own form, lower-case tail
		assertEquals(name, deh.get().getIntent().getStringExtra("applianceNikeName"));
		await(15, () -> text(deh.get(), R.id.dehumilifierset_title_show_indoor_temperature).startsWith("65"));
	}

	/** The wizard's row for the class's dehumidifier module, once it shows the module's type. */
	private int moduleRow(ListView list) {
		// The adapter is checked each pass; the match on type as well as id ignoring case keeps
		// await waiting until the row shows the module's type, and −1 means not yet.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			com.dorvadex.android.livehome.beans.BindListCell c = (com.dorvadex.android.livehome.beans.BindListCell) list.getAdapter().getItem(i);
			if (dehumidifier.id.equalsIgnoreCase(c.getId()) && "dehumidifier".equals(c.getDeviceType()))
				return i;
		}
		return -1;
	}

	/**
	 * model_type of every binding, joined with nothing in between: "" for none, "dehumidifier" for
	 * one, "dehumidifierpurify" for both.
	 */
	private String portalTypes() throws Throwable {
		StringBuilder types = new StringBuilder();
		for (java.util.HashMap<String, String> sa : LHUser.getInstance(user, "secret", PORTAL).getSmartBox(box).getBindSAInfo())
			types.append(sa.get("model_type"));
		return types.toString();
	}

	/** The mode screen as the house-mode row starts it (request 100), once the modes are loaded. */
	private ActivityController<SmartBoxSetActivity> openModes(SmartBoxHomeActivity home) throws Exception {
		// The house-mode row is only used here with the box powered on, so power is switched on if
		// the label does not say on.
		if (!home.getString(R.string.smartbox_on).equals(text(home, R.id.tv_smartbox_home_switch)))
			home.findViewById(R.id.tg_smartbox_home_switch).performClick();
		// The private flag the home sets once modes are loaded is read by reflection, since no
		// view shows it.
		java.lang.reflect.Field loaded = SmartBoxHomeActivity.class.getDeclaredField("isGetModeSucceed");
		loaded.setAccessible(true);
		await(15, () -> {
			try {
				return "1".equals(boxControl().getSmartBoxPowerStatus()) && loaded.getBoolean(home);
			} catch (IllegalAccessException e) {
				return false;
			}
		});
		home.findViewById(R.id.ll_smartbox_house_mode).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// Request 100 is how the mode screen's result returns to the home.
		assertEquals(100, started.requestCode);
		ActivityController<SmartBoxSetActivity> set = Robolectric.buildActivity(SmartBoxSetActivity.class, started.intent).setup();
		SmartBoxSetActivity screen = set.get();
		// The mode screen is ready once mode buttons 1 and 3 carry their beans and its private
		// setModeable flag is set.
		java.lang.reflect.Field ready = SmartBoxSetActivity.class.getDeclaredField("setModeable");
		ready.setAccessible(true);
		await(20, () -> {
			try {
				return screen.findViewById(R.id.bt_sb_mode1).getTag() != null
						&& screen.findViewById(R.id.bt_sb_mode3).getTag() != null && ready.getBoolean(screen);
			} catch (IllegalAccessException e) {
				return false;
			}
		});
		return set;
	}

	private ExpertMode portalMode(String name) throws Throwable {
		String cache = Environment.getExternalStorageDirectory() + "/smarthome";
		ExpertCurve curves = ExpertCurve.getInstance(box, cache);
		// Curves are fetched from the portal into the cache with a 10000 timeout, then the DIY
		// modes are read back from that cache and matched by name; null if no mode has the name.
		curves.getSmartBoxTemperatureCurves(box, 10000);
		for (ExpertMode m : curves.getDIYSmartBoxModeAndCurve(cache, box))
			if (m.getExpert_mode_name().equals(name))
				return m;
		return null;
	}

	/** Drags point index of the temperature chart (axis 13..39, as the chart lays it out) from value v to the top (32, its maximum). */
	private static void dragTemperature(TemperatureChartView chart, int index, double v) {
		// On a 1600 × 300 layout the chart runs from y 40 to 250; for index 5, x = 30 + 5 × 1540 /
		// 23 ≈ 364.8, and a value of 25 starts at 250 − (12 / 26) × 210 ≈ 153.1.
		chart.layout(0, 0, 1600, 300);
		float top = 40, bottom = chart.getHeight() - 50, x = 30 + index * (chart.getWidth() - 60) / 23f;
		drag(chart, x, (float) (bottom - (v - 13) / 26 * (bottom - top)), top);
	}

	private static void drag(View view, float x, float fromY, float toY) {
		// One down, one move straight to toY and an up at 10 ms steps, all at the same x, so only
		// the one point moves.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void modeScreenRunsAPresetEditsSavesRenamesAndRunsADiyModeThatShowsOnReopening() throws Throwable {
		ActivityController<SmartBoxHomeActivity> homeController = openHome();
		SmartBoxHomeActivity home = homeController.get();
		ActivityController<SmartBoxSetActivity> setController = openModes(home);
		SmartBoxSetActivity set = setController.get();
		// The mode screen's commands and the checks below need the box connection.
		await(10, () -> boxControl() != null);

		// a preset
		set.findViewById(R.id.bt_sb_teenagermode).performClick();
		// The teenager preset runs as mode "Child" on the box.
		await(15, () -> "Child".equals(boxControl().getSmartControlMode()));

		// the editor while the preset runs shows the first DIY curve; drag hour 5 up to 32 °C
		set.findViewById(R.id.bt_sb_editor).performClick();
		Button mode1 = set.findViewById(R.id.bt_sb_mode1);
		// The button's tag is the bean the chart edits, so the drag shows up in
		// bean.temperatureCurve.
		com.dorvadex.android.livehome.beans.ExpertModeBean bean = (com.dorvadex.android.livehome.beans.ExpertModeBean) mode1.getTag();
		dragTemperature(set.findViewById(R.id.view_temperature), 5, bean.temperatureCurve.get(5));
		assertEquals(32.0, bean.temperatureCurve.get(5), 0);
		set.findViewById(R.id.bt_sb_editor).performClick(); // apply: asks to save
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_box_mode_switch_confirm_ok).performClick();
		// The save is only accepted once the portal holds the mode with all 24 hours and 32.0 at
		// hour 5.
		await(15, () -> {
			try {
				ExpertMode m = portalMode(bean.newModeName);
				return m != null && m.getList().size() == 24 && Double.parseDouble(m.getList().get(5).getTemperature()) == 32.0;
			} catch (Throwable e) {
				return false;
			}
		});

		// rename it in edit mode, then run it
		set.findViewById(R.id.bt_sb_editor).performClick();
		// In edit mode a long press on the mode button opens the rename dialog.
		mode1.performLongClick();
		android.app.Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.input_nikename)).setText("Sofa");
		rename.findViewById(R.id.change_name_confirm_btn).performClick();
		// The bean takes the new name and the portal must hold a mode under it.
		await(15, () -> {
			try {
				return "Sofa".equals(bean.newModeName) && portalMode("Sofa") != null;
			} catch (Throwable e) {
				return false;
			}
		});
		set.findViewById(R.id.bt_sb_editor).performClick();
		// leaving edit mode drops the points kept for the restore button
		assertFalse(set.getSharedPreferences("SmartBoxHomeActivity", 0).contains("linechart_temperature_point_0"));
		// Clicking the mode out of edit mode runs it on the box under its new name.
		mode1.performClick();
		await(15, () -> "Sofa".equals(boxControl().getSmartControlMode()));

		// back: the home screen shows the mode it runs
		set.findViewById(R.id.iv_sb_black).performClick();
		// Robolectric does not deliver results, so the mode screen's result is handed to the home
		// by hand.
		assertTrue(set.isFinishing());
		shadowOf(home).receiveResult(new Intent(app, SmartBoxSetActivity.class), shadowOf(set).getResultCode(),
				shadowOf(set).getResultIntent());
		setController.pause().stop().destroy();
		assertEquals("Sofa", text(home, R.id.tv_sb_runModeName));

		// reopened from the home screen, the mode screen shows the saved mode
		mode1 = openModes(home).get().findViewById(R.id.bt_sb_mode1);
		assertEquals("Sofa", mode1.getText().toString());
		assertEquals(32.0, ((com.dorvadex.android.livehome.beans.ExpertModeBean) mode1.getTag()).temperatureCurve.get(5), 0);
		// the house-mode row keeps the run mode under its own key
		assertFalse(home.getSharedPreferences("SmartBoxHomeActivity", 0).contains("Normal"));
	}

	// Rules the jobs rest on

	@Test
	public void restoringTheSavedCurveTwiceStillEditsTheHourDragged() throws Exception {
		SmartBoxSetActivity set = openModes(openHome().get()).get();
		Button mode2 = set.findViewById(R.id.bt_sb_mode2);
		// Mode 2 is picked, the editor opened, and the restore button pressed twice before
		// dragging.
		mode2.performClick();
		set.findViewById(R.id.bt_sb_editor).performClick();
		set.findViewById(R.id.iv_sb_back).performClick();
		set.findViewById(R.id.iv_sb_back).performClick();
		com.dorvadex.android.livehome.beans.ExpertModeBean bean = (com.dorvadex.android.livehome.beans.ExpertModeBean) mode2.getTag();
		// After two restores, dragging hour 5 still has to reach the bean's curve at 32.
		dragTemperature(set.findViewById(R.id.view_temperature), 5, bean.temperatureCurve.get(5));
		assertEquals(32.0, bean.temperatureCurve.get(5), 0);
	}
}
