package com.dorvadex.android.livehome.activity;

import static com.dorvadex.android.livehome.activity.ApplianceScreens.await;
import static com.dorvadex.android.livehome.activity.ApplianceScreens.opened;
import static com.dorvadex.android.livehome.activity.ApplianceScreens.returned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.DehumidifierInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.zallalio.android.livehome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import devices.ApplianceModuleStandIn;
import portal.PortalStandIn;
import poss.client.api.SIT;
import poss.net.api.HTTPClient;
import poss.xml.adapter.ElementData;
import poss.xml.adapter.XML2Data;

/**
 * The dehumidifier's screen as the appliance list opens it, driving the stand-in module on the
 * LAN: each change is seen in the module's state and, after its status reply, on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DehumidifierScreenTest {
	private static final String PORTAL = "http://portal.example:6819/PortalServer/Server";
	private final ApplianceScreens screens = new ApplianceScreens();
	private ApplianceModuleStandIn module;
	private DehumidifierSettingActivity screen;

	@Before
	public void setUp() throws Exception {
		screens.setUp();
		module = ApplianceScreens.module(2);
		module.reset();
	}

	private void started() throws Exception {
		screen = screens.start(DehumidifierSettingActivity.class, new DehumidifierInfo(), "dehumidifier", module, 1).get();
		await(() -> text(R.id.dehumilifierset_title_show_indoor_temperature).startsWith("65"));
	}

	@After
	public void tearDown() {
		screens.tearDown();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void powerSwitchTurnsTheDehumidifierOn() throws Exception {
		started();
		ToggleButton power = (ToggleButton) screen.findViewById(R.id.dehumilifierset_title_master_switch);
		power.performClick();
		// The toggle's checked state is asserted only after the module's status 7 reads 1, that
		// is, after the module has taken the command.
		await(() -> "1".equals(module.getStatus(7)));
		assertTrue(power.isChecked());
	}

	@Test
	public void modeAndFanSpeedArePickedOnTheirScreens() throws Exception {
		started();
		screen.findViewById(R.id.dehumilifier_mode_layout).performClick();
		DehumilifierFourMode modes = opened(screen, DehumilifierFourMode.class);
		modes.findViewById(R.id.dehumili_mode_continue_layout).performClick();
		// The mode screen's result is handed back to the setting screen, which sends continue to
		// the module and then shows it once the module has replied.
		returned(modes, screen);
		await(() -> "continue".equals(module.getStatus(1)));
		await(() -> text(R.id.dehumidifier_show_run_mode).equals(screen.getString(R.string.mode_continue)));

		// The next tap must wait for the loading dialog from the mode change to close.
		screens.settled();
		screen.findViewById(R.id.dehumilifier_wind_layout).performClick();
		DehumilifierThreeWind winds = opened(screen, DehumilifierThreeWind.class);
		winds.findViewById(R.id.dehumili_wind_strong_layout).performClick();
		returned(winds, screen);
		await(() -> "strong".equals(module.getStatus(0)));
		await(() -> text(R.id.dehumidifier_show_wind_velocity).equals(screen.getString(R.string.wind_strong)));
	}

	@Test
	public void timerIsSetAndCancelledOnTheClockScreen() throws Exception {
		started();
		screen.findViewById(R.id.dehumilifier_open_timing_layout).performClick();
		DehumilifierClockPowerOnActivity clock = opened(screen, DehumilifierClockPowerOnActivity.class);
		// Confirming without changing anything sets 0.5h in status 3 and 1 in status 2; switching
		// the toggle off later puts 0 in status 2 and shows the not-set text.
		clock.findViewById(R.id.timer_ok).performClick();
		returned(clock, screen);
		await(() -> "0.5h".equals(module.getStatus(3)) && "1".equals(module.getStatus(2)));
		await(() -> text(R.id.dehumidifier_show_open_timing).equals("0.5h"));

		screens.settled();
		screen.findViewById(R.id.dehumilifier_open_timing_layout).performClick();
		clock = opened(screen, DehumilifierClockPowerOnActivity.class);
		clock.findViewById(R.id.clocksetting_toggle).performClick();
		returned(clock, screen);
		await(() -> "0".equals(module.getStatus(2)));
		assertEquals(screen.getString(R.string.not_set_timing), text(R.id.dehumidifier_show_open_timing));
	}

	@Test
	public void humidityDialSetsTheTargetHumidity() throws Exception {
		started();
		// manual mode: dial steps 20..30 are 30..80 %
		ApplianceScreens.drag(screen.findViewById(R.id.dialview_dehumidity), R.drawable.dehumidifier_middle, 20, 30, 26);
		await(() -> "60".equals(module.getStatus(4)));
		assertEquals("60", text(R.id.tv_humi));
	}

	@Test
	public void electricHeatAndItsTemperature() throws Exception {
		started();
		((ToggleButton) screen.findViewById(R.id.dehumilifierset_title_master_switch)).performClick();
		await(() -> "1".equals(module.getStatus(7)));
		screens.settled();
		screen.findViewById(R.id.dehumidifier_electric_heat_switch).performClick();
		await(() -> "1".equals(module.getStatus(8)));
		screens.settled();

		// With electric heat on, the temperature dial is the first child of fmlayout and runs over
		// steps 18..30; step 28 is sent as 28.
		View dial = ((android.view.ViewGroup) screen.findViewById(R.id.fmlayout)).getChildAt(0);
		ApplianceScreens.drag(dial, R.drawable.dehumidifier_middle, 18, 30, 28);
		assertEquals("50", text(R.id.tv_humi)); // the humidity readout keeps the humidity
		await(() -> "28".equals(module.getStatus(5)));
		assertEquals("28", text(R.id.tv_temper));
		await(() -> "28".equals(text(R.id.temperature_show_number)));
	}

	@Test
	public void faultsShowTheirDialogs() throws Exception {
		started();
		// Set on the module only; the screen learns of them from its next status reply, so the
		// test waits for both warning icons.
		module.setStatus(14, "1"); // humidity sensor
		module.setStatus(13, "1"); // filter
		await(() -> screen.findViewById(R.id.dehumilifier_error).getVisibility() == View.VISIBLE
				&& screen.findViewById(R.id.filter_screen_warning).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.dehumilifier_error).performClick();
		Dialog faults = ShadowDialog.getLatestDialog();
		// For the humidity-sensor fault, the fault dialog shows e1 and hides e0.
		assertEquals(View.VISIBLE, faults.findViewById(R.id.dehumi_e1).getVisibility());
		assertEquals(View.GONE, faults.findViewById(R.id.dehumi_e0).getVisibility());
		faults.dismiss();
		screen.findViewById(R.id.filter_screen_warning).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// A full tank disables the power switch and shows a dialog; cancelling it ends the screen
		// with result 55 and the alias.
		module.setStatus(17, "1"); // water tank full
		await(() -> !screen.findViewById(R.id.dehumilifierset_title_master_switch).isEnabled());
		Dialog full = ShadowDialog.getLatestDialog();
		assertTrue(full.isShowing());
		full.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(55, shadowOf(screen).getResultCode());
		assertEquals("Cellar", shadowOf(screen).getResultIntent().getStringExtra("alias"));
	}

	@Test
	public void backGivesTheListItsRowNameAndPhoto() throws Exception {
		started();
		// The photo is stored for the module's id; back then returns the list's position (1, as
		// started), the alias set by ApplianceScreens.start and the photo's address.
		PhotoDialog.insertAppliancePhoto(screen, module.id, Uri.parse("file:///sdcard/cellar.jpg"));
		screen.findViewById(R.id.return_bt_oem).performClick();
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(55, shadowOf(screen).getResultCode());
		assertEquals(1, result.getIntExtra("position", -1));
		assertEquals("Cellar", result.getStringExtra("alias"));
		assertEquals("file:///sdcard/cellar.jpg", result.getStringExtra("photosrc"));
	}

	@Test
	public void renameIsStoredForTheAppliance() throws Exception {
		started();
		// A long click opens a menu dialog, whose rename button opens the dialog where the new
		// name is typed.
		screen.findViewById(R.id.dehumilifierset_title_bedroom_text).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.change_nike_name_btn).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.input_nikename)).setText("Attic");
		rename.findViewById(R.id.change_name_confirm_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Attic", text(R.id.dehumilifierset_title_bedroom_text));
		// The rename changes the database row's nickname and keeps its type.
		ApplianceInfo row = LivehomeDatabase.getInstance(screen).queryApplianceById(module.id);
		assertEquals("Attic", row.getAppliancesNikeName());
		assertEquals("dehumidifier", row.getAppliancesType());
	}

	@Test
	public void faultsAreReportedToThePortal() throws Throwable {
		// Only this test needs the portal, so it starts it; the fault is set before the screen
		// starts, so the first reply already carries it.
		PortalStandIn.start();
		SIT.getInstance().setRealPortalURL(PORTAL); // as the appliance list sets it
		module.setStatus(14, "1"); // humidity sensor
		started();
		await(() -> "1".equals(reported("2")));
		await(() -> "0".equals(reported("6"))); // the water tank is not full
	}

	/** The failure status the portal holds for one of the dehumidifier's self-test codes. */
	private String reported(String code) {
		// Any error, such as the portal having no rows yet, gives null, so await keeps polling
		// until the report arrives.
		try {
			String reply = HTTPClient.receiveDataByBytes(PORTAL, "request", "<clientrequest><service business="
					+ "\"satestselffailureserv\" function=\"query\"/><requestinfo><information module_no=\"" + module.id
					+ "\"/></requestinfo></clientrequest>", "UTF-8");
			for (ElementData row : XML2Data.decodeXMLObject(reply).getElementData("resultdata").getElementDatas("row"))
				if (code.equals(row.getAttributeValue("failure_code")) && "dehumidifier".equals(row.getAttributeValue("sa_type")))
					return row.getAttributeValue("failure_status");
		} catch (Throwable e) {
		}
		return null;
	}
}
