/*
 * Robolectric tests that start PurifySettingActivity through ApplianceScreens with an
 * AircleanerInfo, type "purify", module 3 and list position 2, then drive the screen's views and
 * check the module's numbered status slots, the local database and the result the screen leaves.
 * setUp readies the shared rig and the module before each test, and tearDown sets
 * applianceAttached back to true before the rig is torn down. Most tests go through started(),
 * which waits for the first status reading to show before any view is touched. The timeout test
 * clears applianceAttached and calls start() directly, because no reading ever arrives.
 */
package com.dorvadex.android.livehome.activity;

import static com.dorvadex.android.livehome.activity.ApplianceScreens.await;
import static com.dorvadex.android.livehome.activity.ApplianceScreens.opened;
import static com.dorvadex.android.livehome.activity.ApplianceScreens.returned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvadex.android.livehome.beans.AircleanerInfo;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.zallalio.android.livehome.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import devices.ApplianceModuleStandIn;

/**
 * The purifier's screen as the appliance list opens it, driving the stand-in module on the LAN.
 */
@RunWith(RobolectricTestRunner.class)
public class PurifierScreenTest {
	/**
	 * Shared rig whose setUp and tearDown bracket every test; the static await, opened and
	 * returned used below come from the same class.
	 */
	private final ApplianceScreens screens = new ApplianceScreens();
	private ApplianceModuleStandIn module;
	private PurifySettingActivity screen;

	@Before
	public void setUp() throws Exception {
		screens.setUp();
		// The module comes from ApplianceScreens by number and is reset and marked attached, so a
		// test that changes its status slots or its flag leaves nothing for the next one.
		module = ApplianceScreens.module(3);
		module.reset();
		module.applianceAttached = true;
	}

	@After
	public void tearDown() {
		// module stays null if setUp failed before assigning it; otherwise the timeout test's
		// cleared flag is set back so it does not carry over.
		if (module != null)
			module.applianceAttached = true;
		screens.tearDown();
	}

	private ActivityController<PurifySettingActivity> start() {
		// Position 2 is handed to the screen as its list row and comes back in the "position"
		// extra when the screen ends on a timeout.
		return screens.start(PurifySettingActivity.class, new AircleanerInfo(), "purify", module, 2);
	}

	private void started() throws Exception {
		screen = start().get();
		// "45%" is the first value the module reports, so once it shows, the screen holds the
		// module's state and the other labels can be read.
		await(() -> text(R.id.airCleanerset_title_show_outdoor_humidity).equals("45%"));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// the toggles act on a user's press only
	private void press(int id) {
		View toggle = screen.findViewById(id);
		// Pressed state is set only for the duration of the click and cleared afterwards, so the
		// next press starts from an unpressed view.
		toggle.setPressed(true);
		toggle.performClick();
		toggle.setPressed(false);
	}

	@Test
	public void switchesReachThePurifier() throws Exception {
		started();
		assertEquals("Cellar", text(R.id.airCleanerset_title_bedroom_text)); // shown without a photo
		assertEquals(screen.getString(R.string.purify_air_quality_level_excellent), text(R.id.tv_purify_airquality_level));
		press(R.id.airCleanerset_title_master_switch);
		// Each toggle is checked on its own slot going to "1": master switch 8, child lock 9,
		// water ion 10, humidifier 11.
		await(() -> "1".equals(module.getStatus(8)));
		press(R.id.airCleaner_childLock_switch);
		await(() -> "1".equals(module.getStatus(9)));
		press(R.id.airCleaner_waterIon_switch);
		await(() -> "1".equals(module.getStatus(10)));
		press(R.id.airCleaner_humilifier_switch);
		await(() -> "1".equals(module.getStatus(11)));
		// Switching the humidifier on makes its humidity adjuster visible.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_purify_humi_adjust_layout).getVisibility());
		assertTrue(((CompoundButton) screen.findViewById(R.id.airCleaner_childLock_switch)).isChecked());
	}

	@Test
	public void modeSpeedAndHumidity() throws Exception {
		started();
		screen.findViewById(R.id.tv_purify_dedust).performClick();
		await(() -> "cleardust".equals(module.getStatus(1)));
		screen.findViewById(R.id.tv_purify_wind_high).performClick();
		await(() -> "strong".equals(module.getStatus(0)));
		// The high-wind label turns to the selected colour only after the module confirms
		// "strong".
		await(() -> ((TextView) screen.findViewById(R.id.tv_purify_wind_high)).getCurrentTextColor() == Color
				.parseColor(PurifySettingActivity.PURIFY_MODE_COLOR_SELECTED));

		// dial steps 22..30 are 40..80 %
		module.setStatus(11, "1");
		// Setting slot 11 from the module side has the same effect on the screen as the humidifier
		// toggle, so the dial shows without a press.
		await(() -> screen.findViewById(R.id.rl_purify_humi_adjust_layout).getVisibility() == View.VISIBLE);
		// With 22..30 spanning 40..80 %, each step is 5 %; step 26 is four steps past 22, so 40 +
		// 4 × 5 = 60, which the module and the label must both hold.
		ApplianceScreens.drag(screen.findViewById(R.id.dialview_purify), R.drawable.dehumidifier_middle, 22, 30, 26);
		await(() -> "60".equals(module.getStatus(23)));
		assertEquals("60", text(R.id.tv_purify_humi));
	}

	@Test
	public void timerIsSetAndSwitchedOff() throws Exception {
		started();
		screen.findViewById(R.id.airCleaner_open_timing_layout).performClick();
		// opened returns the activity the purifier screen started; the clock screen is then driven
		// directly.
		PurifyClockPowerOnActivity clock = opened(screen, PurifyClockPowerOnActivity.class);
		clock.findViewById(R.id.clocksetting_toggle).performClick(); // on: the wheel shows
		clock.findViewById(R.id.timer_ok).performClick();
		returned(clock, screen);
		// Slot 2 takes the timer's on flag and slot 3 its length; the first wheel value is "1h".
		await(() -> "1".equals(module.getStatus(2)) && "1h".equals(module.getStatus(3)));
		await(() -> text(R.id.airCleaner_show_open_timing).equals("1h"));

		screen.findViewById(R.id.airCleaner_open_timing_layout).performClick();
		clock = opened(screen, PurifyClockPowerOnActivity.class);
		// Toggling the timer off and returning without timer_ok still sends it: slot 3 becomes
		// "0h" and the label shows the timer-off text.
		clock.findViewById(R.id.clocksetting_toggle).performClick();
		returned(clock, screen);
		await(() -> "0h".equals(module.getStatus(3)));
		assertEquals(screen.getString(R.string.purify_timer_off), text(R.id.airCleaner_show_open_timing));
	}

	@Test
	public void anEmptyTimerValueOpensTheClockUnset() throws Exception {
		// Timer flag on with an empty length before the screen starts: the clock must open
		// unchecked rather than fail on the empty value.
		module.setStatus(2, "1");
		module.setStatus(3, "");
		started();
		screen.findViewById(R.id.airCleaner_open_timing_layout).performClick();
		PurifyClockPowerOnActivity clock = opened(screen, PurifyClockPowerOnActivity.class);
		assertFalse(((CompoundButton) clock.findViewById(R.id.clocksetting_toggle)).isChecked());
	}

	@Test
	public void faultsDisableTheSwitchAndShowTheirDialogs() throws Exception {
		started();
		module.setStatus(19, "1"); // motor
		// A motor fault in slot 19 disables the master switch and raises the error dialog read
		// next.
		await(() -> !screen.findViewById(R.id.airCleanerset_title_master_switch).isEnabled());
		Dialog motor = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.purify_error_motorerror),
				((TextView) motor.findViewById(R.id.tv_purify_error_dialog_title)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // later status replies keep it disabled
		assertFalse(screen.findViewById(R.id.airCleanerset_title_master_switch).isEnabled());

		// Clearing the motor fault and raising the dust sensor fault re-enables the switch but
		// shows the fault icon.
		module.setStatus(19, "0");
		module.setStatus(20, "1"); // dust sensor
		await(() -> screen.findViewById(R.id.iv_purify_fault).getVisibility() == View.VISIBLE);
		assertTrue(screen.findViewById(R.id.airCleanerset_title_master_switch).isEnabled());
		// Tapping the fault icon shows the cover view over the settings.
		screen.findViewById(R.id.iv_purify_fault).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.view_purify_cover_set).getVisibility());
	}

	@Test
	public void renameKeepsThePurifierType() throws Exception {
		started();
		// Tapping the photo opens a dialog with the rename button; the rename dialog then becomes
		// the latest one.
		screen.findViewById(R.id.airCleanerset_title_photo_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.change_nike_name_btn).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.input_nikename)).setText("Study");
		rename.findViewById(R.id.change_name_confirm_btn).performClick();
		assertEquals("Study", text(R.id.airCleanerset_title_bedroom_text));
		// The renamed row is found by the module's id, and its type must still read "purify".
		ApplianceInfo row = LivehomeDatabase.getInstance(screen).queryApplianceById(module.id);
		assertEquals("Study", row.getAppliancesNikeName());
		assertEquals("purify", row.getAppliancesType());
	}

	@Test
	public void noAnswerEndsTheScreenWithItsListRow() throws Exception {
		// With the module not attached no reading arrives and the screen has to give up on its
		// own.
		module.applianceAttached = false;
		screen = start().get();
		// 41 seconds of main-looper time pass, after which the screen must have ended with result
		// code 55, the TIMEOUT extra and the position given in start().
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		assertTrue(screen.isFinishing());
		assertEquals(55, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("TIMEOUT", false));
		assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("position", -1));
	}
}
