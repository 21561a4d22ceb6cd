/*
 * Opens the heat-exchange fan screen through the ApplianceScreens helper against module 4, then
 * drives it by tapping its views and changing the module's statuses. Each test waits on the looper
 * with ApplianceScreens.await until the screen or the module shows the expected value. The first
 * two tests check that taps reach module statuses 1, 3 and 0, that statuses 17 and 24 change the
 * display, and that a fault dialog stops a mode tap. The third checks that a module that never
 * answers ends the screen. The last opens the screen through the box and checks that pausing it
 * removes the box's control from the shared binder.
 */
package com.dorvadex.android.livehome.activity;

import static com.dorvadex.android.livehome.activity.ApplianceScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.HotfanInfo;
import com.dorvadex.android.livehome.beans.SmartboxInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.zallalio.android.livehome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;

/**
 * The heat-exchange fan's screen as the appliance list opens it, driving the stand-in module on
 * the LAN.
 */
@RunWith(RobolectricTestRunner.class)
public class HotfanScreenTest {
	/**
	 * One helper per test instance. setUp and tearDown call into it so each test starts and stops
	 * its own service and screens.
	 */
	private final ApplianceScreens screens = new ApplianceScreens();
	private ApplianceModuleStandIn module;
	private HotfanSettingActivity screen;

	@Before
	public void setUp() throws Exception {
		screens.setUp();
		// The module is reset at the start of every test, so statuses that one test sets are not
		// left behind for the next.
		module = ApplianceScreens.module(4);
		module.reset();
	}

	@After
	public void tearDown() {
		screens.tearDown();
	}

	private void started() throws Exception {
		// The last argument, 3, is the list row the screen was opened from. The no-answer test
		// expects it back as the "position" extra.
		screen = screens.start(HotfanSettingActivity.class, new HotfanInfo(), "hotfan", module, 3).get();
		// A CO2 reading of 800 means the screen has taken in the module's first status reply, so
		// the tests wait for it before tapping.
		await(() -> text(R.id.totalheatexchanger_show_carbondioxide).equals("800"));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void powerModeAndSpeedReachTheFan() throws Exception {
		started();
		assertEquals("Cellar", text(R.id.totalheatexchanger_room));
		screen.findViewById(R.id.hotfan_swich_icon).performClick();
		// Each tap is checked on the module side: power lands in status 1, mode in status 3 and
		// speed in status 0.
		await(() -> "1".equals(module.getStatus(1)));
		screen.findViewById(R.id.rl_hotfan_mode_set_direct).performClick();
		await(() -> "direct".equals(module.getStatus(3)));
		screen.findViewById(R.id.rl_hotfan_speed_set_strong).performClick();
		await(() -> "strong".equals(module.getStatus(0)));
		// The chosen mode's label is drawn in the hum_choice colour.
		assertEquals(screen.getResources().getColor(R.color.hum_choice),
				((TextView) screen.findViewById(R.id.rl_hotfan_mode_set_direct)).getCurrentTextColor());

		module.setStatus(17, "8"); // 8 * 256 + 32 ppm
		// Raising only status 17 from the starting reading of 800 moves the display to 2080, as
		// both follow the formula in the comment above.
		await(() -> text(R.id.totalheatexchanger_show_carbondioxide).equals("2080"));
	}

	@Test
	public void sensorFaultShowsItsDialogAndHoldsTheControls() throws Exception {
		started();
		module.setStatus(24, "1"); // CO2 sensor
		// The fault dialog is shown from a handler, so the test polls until the latest dialog
		// exists and is showing.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog fault = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.hotfan_sensorIf_fault_co2),
				((TextView) fault.findViewById(R.id.tv_purify_error_dialog_content)).getText().toString());
		screen.findViewById(R.id.rl_hotfan_mode_set_indoor).performClick();
		// The half second gives the screen's worker time to send a command if it were going to.
		// Idling then runs any replies, and mode status 3 must still read "auto".
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("auto", module.getStatus(3));
	}

	@Test
	public void noAnswerEndsTheScreenWithItsListRow() throws Exception {
		// With no module answers, the screen only ever waits. The finally block restores the flag
		// so later tests get answers again.
		module.applianceAttached = false;
		try {
			screen = screens.start(HotfanSettingActivity.class, new HotfanInfo(), "hotfan", module, 3).get();
			// Moves the main looper's clock 41 seconds forward without real waiting, so the
			// screen's delayed no-answer handling runs.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(41));
			assertTrue(screen.isFinishing());
			assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("position", -1));
		} finally {
			module.applianceAttached = true;
		}
	}

	@Test
	public void throughTheBoxTheFanShowsItsOwnNameAndLeavingDropsTheBoxLink() throws Exception {
		// The box and the fan are both stored, so the screen opened through the box can look the
		// fan up by its id.
		LivehomeDatabase db = LivehomeDatabase.getInstance(screens.app);
		SmartboxInfo box = new SmartboxInfo();
		box.setAppliancesId(DeviceStandIns.box().id);
		box.setAppliancesType("smartbox");
		box.setAppliancesNikeName("Hall box");
		db.insertApplianceInfo(box);
		HotfanInfo fan = new HotfanInfo();
		fan.setAppliancesId(module.id);
		fan.setAppliancesType("hotfan");
		fan.setAppliancesNikeName("Loft fan");
		db.insertApplianceInfo(fan);

		// "Loft" is passed in, yet the title must show the stored nickname "Loft fan", which
		// proves the screen reads the database row.
		ActivityController<HotfanSettingActivity> controller = screens.startFromBox(HotfanSettingActivity.class, module.id, "Loft");
		screen = controller.get();
		assertEquals("Loft fan", text(R.id.totalheatexchanger_room));
		// Opening through the box makes the shared binder hold a control for the box's id.
		await(() -> screens.binder.getApplianceControl(DeviceStandIns.box().id) != null);

		// Pausing the screen is enough to remove the box's control from the binder. It does not
		// need to be destroyed.
		controller.pause();
		assertNull(screens.binder.getApplianceControl(DeviceStandIns.box().id));
	}
}
