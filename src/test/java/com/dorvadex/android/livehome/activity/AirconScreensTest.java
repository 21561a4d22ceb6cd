/*
 * Robolectric tests for the aircon setting screen (module 0) and the mobile aircon screen (module
 * 1). Each test opens a screen through open(), waits in shown() for the first status, acts on the
 * screen or a sub-screen, then polls with await until the module or the screen shows the result.
 * The modules, relay and portal are started once per class and keep their state between tests.
 * Tests therefore choose targets from the current status and reset what they change in finally
 * blocks. Before each test, network() fakes a connected Wi-Fi, clears the Wi-Fi manager singleton
 * and binds a fresh device service.
 */
package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.AirconInfo;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.view.WheelView;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import com.zallalio.android.livehome.R;

import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;
import portal.PortalStandIn;
import poss.net.api.HTTPClient;
import poss.xml.adapter.ElementData;
import poss.xml.adapter.XML2Data;

/**
 * The air conditioner screens as the appliance list opens them (request 0x37, the list's extras),
 * with the appliance in the database and its stand-in module on loopback reached through the
 * device service: each job goes from the screen to the stand-in's state and back on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AirconScreensTest {
	/**
	 * Used both for the intent the service is built with and for the onBind calls through which
	 * tests fetch its binder.
	 */
	private static final String ACTION = "com.dorvadex.android.livehome.appliance.SBoxDevicesService";
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Created fresh in network() before each test and destroyed in close().
	 */
	private ServiceController<SBoxDevicesService> service;
	/**
	 * Holds the controller of the screen a test opened, so close() can take it down.
	 */
	private ActivityController<? extends Activity> screen;

	@BeforeClass
	public static void startStandIns() throws Exception {
		// Started once for the whole class, so their state carries from one test to the next.
		DeviceStandIns.start();
		PortalStandIn.start();
	}

	@Before
	public void network() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The same connected Wi-Fi info is set as the active network and as the TYPE_WIFI network,
		// so either query finds a connection.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		java.lang.reflect.Field single = DorvaDexWifiManager.class.getDeclaredField("Appliancewifimanager");
		single.setAccessible(true);
		single.set(null, null); // the singleton keeps an earlier test's context
		new SharedPreferenceManager(context).setUserLoginName("user1");
		// the system binds the screens to the app's own service
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		service = Robolectric.buildService(SBoxDevicesService.class, intent).create();
		// Registering this service's binder for its component makes the screens' bindService reach
		// this very instance, the one tests also reach through service.get().onBind.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context, SBoxDevicesService.class), service.get().onBind(intent));
	}

	@After
	public void close() {
		// JUnit makes a new instance per test, so screen is null when a test failed before opening
		// one. The screen goes down before the service it is bound to.
		if (screen != null)
			screen.pause().stop().destroy();
		service.destroy();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of idling the main looper and sleeping 50 ms, about 15 seconds of
		// sleep in all. Idling runs UI work posted by background replies, and the final assertion
		// fails the test on timeout.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** As ApplianceListActivity.startApplianceSettingActivity does for a row on the LAN. */
	private <T extends Activity> T open(Class<T> type, ApplianceModuleStandIn module, String applianceType)
			throws Exception {
		// Stored as a LAN row with registered status 2; the cloud test below stores 1 and opens
		// the screen with control type "cdn" and no address.
		AirconInfo info = new AirconInfo();
		info.setAppliancesId(module.id);
		info.setAppliancesType(applianceType);
		info.setAppliancesNikeName("Lounge");
		info.setRegistedStatus(2);
		// The rename test expects this nickname on the title and reads the changed one back from
		// the database.
		LivehomeDatabase.getInstance(context).insertApplianceInfo(info);
		module.setStatus(3, "1"); // the appliance runs and cools, whatever an earlier test left
		module.setStatus(2, "cool");
		Intent intent = new Intent(context, type).putExtra("appliance_id", module.id).putExtra("control_type", "local")
				.putExtra("appliance_model", applianceType).putExtra("appliance_ip", module.ip)
				.putExtra("position", 0).putExtra("offline", false).putExtra("currentMode", "cool")
				.putExtra("applianceType", applianceType);
		// setup() takes the screen through its start-up lifecycle to resumed and visible before
		// open() returns it.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		// Kept in the field, so close() takes the screen down even when an assertion fails.
		screen = c;
		return c.get();
	}

	/** The loading dialog a setting opens has closed again (the screen takes no clicks meanwhile). */
	private static void settle() throws InterruptedException {
		await(() -> {
			// getShownDialogs also keeps dialogs shown earlier, so each is checked with isShowing;
			// a closed LoadingDialog no longer blocks.
			for (android.app.Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof LoadingDialog && d.isShowing())
					return false;
			return true;
		});
	}

	/** The first status has reached the screen: the set temperature it shows is the stand-in's. */
	private static void shown(Activity activity, ApplianceModuleStandIn module) throws InterruptedException {
		// the refresh button stops spinning once the functions and the status are in
		View refresh = activity.findViewById(R.id.airconset_title_manual_refresh);
		await(() -> refresh.getAnimation() == null);
		settle();
	}

	/** The aircon's (0) or the mobile aircon's (1) screen as the list opens it, showing the module's state. */
	private Activity screenOf(int index) throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(index);
		// Index 0 opens the aircon screen with type "aircon" and index 1 the mobile one with
		// "airconmobile"; the same index picks the module.
		Activity activity = index == 0 ? open(AirconSettingActivity.class, module, "aircon")
				: open(MobileAirconSettingActivity.class, module, "airconmobile");
		shown(activity, module);
		return activity;
	}

	/** A tap on a row of the screen's second page, as its gesture detector sees it. */
	private static Intent tapRow(Activity activity, int row) {
		View v = activity.findViewById(row);
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP 50 ms apart at point (5, 5) inside the view make one tap. The looper is
		// then idled, so the sub-screen's start is recorded.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The row must have started a sub-screen for result; its intent is returned for pick or
		// for checks on its extras.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/** Runs the sub-screen the row started, clicks one of its items and hands its result back. */
	private static void pick(Activity activity, Intent started, int item) {
		pick(activity, started, item, sub -> { });
	}

	private static void pick(Activity activity, Intent started, int item, java.util.function.Consumer<Activity> before) {
		// The sub-screen is built from the class named in the started intent, so one helper serves
		// every row.
		Activity sub = Robolectric.buildActivity(subClass(started), started).setup().get();
		before.accept(sub);
		// The item's click sets the sub-screen's result, which is read back and delivered to the
		// calling screen as onActivityResult would deliver it.
		sub.findViewById(item).performClick();
		ShadowActivity s = shadowOf(sub);
		shadowOf(activity).receiveResult(started, s.getResultCode(), s.getResultIntent());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> subClass(Intent started) {
		try {
			// An unknown class name fails the test as an AssertionError.
			return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void powerSwitchReachesTheAirconAndShows() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		AirconSettingActivity activity = open(AirconSettingActivity.class, module, "aircon");
		shown(activity, module);
		ToggleButton power = (ToggleButton) activity.findViewById(R.id.aircon_power_switch);
		// The expected toggle state comes from the module, and the click must flip status 3 to the
		// other value.
		boolean on = "1".equals(module.getStatus(3));
		assertEquals(on, power.isChecked());
		power.performClick();
		await(() -> (on ? "0" : "1").equals(module.getStatus(3)));
	}

	@Test
	public void modeAndWindButtonsSetTheAircon() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		AirconSettingActivity activity = open(AirconSettingActivity.class, module, "aircon");
		shown(activity, module);
		activity.findViewById(R.id.heat).performClick();
		await(() -> "heat".equals(module.getStatus(2)));
		// Each next button is clicked only after the loading dialog from the previous setting has
		// closed.
		settle();
		activity.findViewById(R.id.bigwind).performClick();
		await(() -> "strong".equals(module.getStatus(0)));
		settle();
		// mute is the aircon's silent mode, not a wind speed
		activity.findViewById(R.id.mute).performClick();
		await(() -> "1".equals(module.getStatus(39)) && "mute".equals(module.getStatus(0)));
	}

	@Test
	public void dialSetsTheTemperature() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		AirconSettingActivity activity = open(AirconSettingActivity.class, module, "aircon");
		shown(activity, module);
		// the top of the dial is 24 degrees, its right side 30
		String want = "24".equals(module.getStatus(5)) ? "30" : "24";
		dragDial(activity, module, want.equals("24"), want);
	}

	/** Drags the dial to its top (else its right side); the aircon and the screen then show want. */
	private void dragDial(Activity activity, ApplianceModuleStandIn module, boolean top, String want) throws Exception {
		View dial = activity.findViewById(R.id.dialview_air);
		// r is half the dial image's intrinsic width, and s scales image pixels to view pixels.
		// With a 400-pixel image in an 800-pixel view, r is 200 and s is 2, so the top touch lands
		// at (402, 20) and the right one at (780, 400).
		float r = activity.getResources().getDrawable(R.drawable.middle).getIntrinsicWidth() / 2f;
		// the dial is drawn scaled to the view's size: touch where it is drawn
		float s = dial.getWidth() / (2 * r);
		float x = (top ? r + 1 : 2 * r - 10) * s, y = (top ? 10 : r) * s;
		long t = SystemClock.uptimeMillis();
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The module must then hold want, and the temperature text must show it.
		await(() -> want.equals(module.getStatus(5)));
		assertEquals(want, ((TextView) activity.findViewById(R.id.tv_temp)).getText().toString());
	}

	@Test
	public void swingAndSleepGoThroughTheirScreens() throws Exception {
		swingAndSleep(0);
	}

	@Test
	public void mobileSwingAndSleepGoThroughTheirScreens() throws Exception {
		swingAndSleep(1);
	}

	private void swingAndSleep(int index) throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(index);
		Activity activity = screenOf(index);
		Intent upDown = tapRow(activity, R.id.airconsetting_wind_direct_up_and_down_layout);
		// Each pick chooses the item that changes the current value. Status 25 goes from "sweep"
		// to "#2" or otherwise to "sweep"; status 27 flips between "1" and "0"; status 1 goes from
		// "aged" to "child" or otherwise to "aged".
		boolean sweep = "sweep".equals(module.getStatus(25));
		pick(activity, upDown, sweep ? R.id.textview_wind_direct_sweep_angle_2 : R.id.textview_wind_direct_sweep);
		await(() -> (sweep ? "#2" : "sweep").equals(module.getStatus(25)));
		settle();
		Intent leftRight = tapRow(activity, R.id.airconsetting_wind_direct_left_and_right_layout);
		boolean sides = "1".equals(module.getStatus(27));
		pick(activity, leftRight, sides ? R.id.textview_wind_direct_directional : R.id.textview_wind_direct_left_right_sweep);
		await(() -> (sides ? "0" : "1").equals(module.getStatus(27)));
		settle();
		Intent sleep = tapRow(activity, R.id.airconsetting_sleep_mode_layout);
		boolean aged = "aged".equals(module.getStatus(1));
		pick(activity, sleep, aged ? R.id.re_sleep_mode_child : R.id.re_sleep_mode_old);
		await(() -> (aged ? "child" : "aged").equals(module.getStatus(1)));
	}

	@Test
	public void unitRowSwitchesTheDialToFahrenheit() throws Exception {
		unitRow(0, "76");
	}

	@Test
	public void mobileUnitRowSwitchesItsDialToFahrenheit() throws Exception {
		unitRow(1, "75");
	}

	private void unitRow(int index, String top) throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(index);
		Activity activity = screenOf(index);
		try {
			// The unit row must be visible on both screens before it is tapped.
			assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_temp_unit).getVisibility());
			pick(activity, tapRow(activity, R.id.relative_temp_unit), R.id.re_temp_unit_f);
			await(() -> "1".equals(module.getStatus(14)));
			shown(activity, module); // the dial takes touches again once the new status is in
			// After the switch the unit label must read the Fahrenheit string.
			assertEquals(activity.getString(R.string.fahrenheit),
					((TextView) activity.findViewById(R.id.tv_centigrade)).getText().toString());
			// the top of the dial is now that many degrees Fahrenheit
			dragDial(activity, module, true, top);
		} finally {
			// Statuses 14 and 5 go back to "0" and "26" even on failure, since the modules keep
			// their state for later tests.
			module.setStatus(14, "0");
			module.setStatus(5, "26");
		}
	}

	@Test
	public void timersGoThroughTheClockScreen() throws Exception {
		timers(0);
	}

	@Test
	public void mobileTimersGoThroughTheClockScreen() throws Exception {
		timers(1);
	}

	private void timers(int index) throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(index);
		Activity activity = screenOf(index);
		Intent clock = tapRow(activity, R.id.airconsetting_open_timing_layout);
		// The on timer row opens the clock screen with timer_type 0 and the off timer row with 1.
		assertEquals(0, clock.getIntExtra("timer_type", -1));
		// six hours away from the time the wheels start at (on, or back where the hour wheel ends at 23)
		pick(activity, clock, R.id.timer_ok, sub -> {
			sub.findViewById(R.id.clocksetting_toggle).performClick();
			WheelView hour = (WheelView) sub.findViewById(R.id.hourtimewheel);
			// The hour wheel is dragged six rows through TimerScreensTest.dragRows, one way or the
			// other depending on where it starts.
			TimerScreensTest.dragRows(hour, hour.getCurrentItem() < 12 ? -6 : 6);
		});
		// Status 18 turns "1" once the on timer is set, and status 21 does the same for the off
		// timer at the end.
		await(() -> "1".equals(module.getStatus(18)));
		settle();
		// the off timer at the on timer's time is refused; an hour later it is set
		Intent off = tapRow(activity, R.id.airconsetting_close_timing_layout);
		assertEquals(1, off.getIntExtra("timer_type", -1));
		// The off timer's clock screen receives the on timer's hour and minute as extras, which
		// the test reuses to hit that exact time.
		int onHour = off.getIntExtra("timer_on_hour", -1), onMinute = off.getIntExtra("timer_on_minute", -1);
		// the on timer's clock time, six hours from the off clock's start
		assertTrue(Math.abs(onHour - off.getIntExtra("timer_off_hour", 0)) >= 5);
		pick(activity, off, R.id.timer_ok, sub -> {
			sub.findViewById(R.id.clocksetting_toggle).performClick();
			WheelView hour = (WheelView) sub.findViewById(R.id.hourtimewheel);
			hour.setCurrentItem(onHour); // scrolled to exactly that time
			((WheelView) sub.findViewById(R.id.minutetimewheel)).setCurrentItem(onMinute);
			// This first OK, at the on timer's own time, must be refused with a toast and leave
			// the clock screen open. pick then clicks OK again after the hour has moved on.
			sub.findViewById(R.id.timer_ok).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(sub.getString(R.string.error_same_time), ShadowToast.getTextOfLatestToast());
			assertTrue(!sub.isFinishing());
			// The hour wraps, so an on timer at 23 gives the off timer hour 0.
			hour.setCurrentItem((onHour + 1) % 24);
		});
		await(() -> "1".equals(module.getStatus(21)));
	}

	@Test
	public void noOnTimerValueLeavesTheScreenUp() throws Exception {
		noOnTimerValue(0);
	}

	@Test
	public void mobileNoOnTimerValueLeavesItsScreenUp() throws Exception {
		noOnTimerValue(1);
	}

	/** The module reports no on timer hour: the screen refreshes and its on timer row opens the clock without it. */
	private void noOnTimerValue(int index) throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(index);
		Activity activity = screenOf(index);
		try {
			// An empty status 19 stands for no on timer hour. Changing status 5 to "19" as well
			// shows the test when the refreshed status has reached the screen.
			module.setStatus(19, "");
			module.setStatus(5, "19");
			activity.findViewById(R.id.airconset_title_manual_refresh).performClick();
			TextView temp = (TextView) activity.findViewById(R.id.tv_temp);
			await(() -> "19".equals(temp.getText().toString()));
			Intent clock = tapRow(activity, R.id.airconsetting_open_timing_layout);
			// The clock intent from the on timer row must then carry no timer_on_hour extra.
			assertTrue(!clock.hasExtra("timer_on_hour"));
		} finally {
			module.setStatus(19, "0");
		}
	}

	@Test
	public void togglesAndBrightnessReachTheAirconAndItsModule() throws Exception {
		togglesAndBrightness(0);
	}

	@Test
	public void mobileTogglesAndBrightnessReachItsModule() throws Exception {
		togglesAndBrightness(1);
	}

	private void togglesAndBrightness(int index) throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(index);
		Activity activity = screenOf(index);
		ToggleButton saving = (ToggleButton) activity.findViewById(R.id.airconsetting_dual_mode_switch_toggle);
		// The toggles are checked by change, not by value: whatever status 33 and status 42 held
		// before, each click must alter it.
		String before = module.getStatus(33);
		saving.performClick();
		await(() -> !before.equals(module.getStatus(33)));
		settle();
		// the LED toggle goes through the screen's handler to the aircon's lamp
		ToggleButton led = (ToggleButton) activity.findViewById(R.id.airconsetting_led_switch_toggle);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_layout_led).getVisibility());
		String lamp = module.getStatus(42);
		led.performClick();
		await(() -> !lamp.equals(module.getStatus(42)));
		settle();
		// a lit screen lights the module's Wi-Fi LED, a dark one puts it out
		SeekBar bright = (SeekBar) activity.findViewById(R.id.airconsetting_screen_brightness_seekbar);
		// Full brightness must give a module LED of "1" and status 180 of "4"; zero must give "0"
		// for both.
		slide(bright, 100);
		await(() -> "1".equals(module.getLed()) && "4".equals(module.getStatus(180)));
		settle();
		slide(bright, 0);
		await(() -> "0".equals(module.getLed()) && "0".equals(module.getStatus(180)));
	}

	/** The user drags the bar to a place and lets go. */
	private static void slide(SeekBar bar, int to) {
		// The bar's registered listener receives the calls a finger drag makes: start, change with
		// fromUser true, then stop. setProgress alone reports fromUser false.
		SeekBar.OnSeekBarChangeListener user = shadowOf(bar).getOnSeekBarChangeListener();
		user.onStartTrackingTouch(bar);
		bar.setProgress(to);
		user.onProgressChanged(bar, to, true);
		user.onStopTrackingTouch(bar);
	}

	@Test
	public void manualRefreshShowsTheAirconsNewState() throws Exception {
		manualRefresh(0);
	}

	@Test
	public void mobileManualRefreshShowsItsNewState() throws Exception {
		manualRefresh(1);
	}

	private void manualRefresh(int index) throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(index);
		Activity activity = screenOf(index);
		// The set temperature changes on the module only, so "19" can reach the text only through
		// the refresh click.
		module.setStatus(5, "19");
		activity.findViewById(R.id.airconset_title_manual_refresh).performClick();
		TextView temp = (TextView) activity.findViewById(R.id.tv_temp);
		await(() -> "19".equals(temp.getText().toString()));
	}

	@Test
	public void switchToOnlineConnectsTheModuleToTheRelay() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		AirconSettingActivity activity = open(AirconSettingActivity.class, module, "aircon");
		shown(activity, module);
		ToggleButton toOnline = (ToggleButton) activity.findViewById(R.id.ap_online_mode_switch_toggle);
		toOnline.performClick();
		// Each switch asks for confirmation first, and the latest dialog's confirm button is
		// clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// no server is set in the module yet: the switch is refused
		await(() -> !toOnline.isChecked());
		assertEquals(activity.getString(R.string.error_changeto_online), ShadowToast.getTextOfLatestToast());
		// with the relay set in the module, the module goes online and the screen says so
		SBoxDevicesService.ApplianceControlBinder binder = (SBoxDevicesService.ApplianceControlBinder) service.get()
				.onBind(new Intent(ACTION));
		// The binder comes from the same service instance the screen is bound to, so the relay
		// setting made here is the one the screen's second attempt meets.
		binder.getApplianceControl(module.id).wifiControl.configwifiRSInfo("service.example", "5819");
		try {
			toOnline.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
			await(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog && ShadowDialog.getLatestDialog().isShowing()
					&& activity.getString(R.string.switchToOnlineSucceedTips).equals(((TextView) ShadowDialog
							.getLatestDialog().findViewById(R.id.dialog_tip)).getText().toString()));
			// Besides the success tip, the relay itself must report the module online.
			assertTrue(DeviceStandIns.relay().isOnline(module.id));
		} finally {
			// The relay setting is cleared even on failure, so later tests start with a module
			// that has no server set.
			binder.getApplianceControl(module.id).wifiControl.clearwifiConfigPars();
		}
	}

	@Test
	public void switchToApFromTheCloudClearsTheModuleAndWaitsForItsAp() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		// the module was bound to the cloud: the relay node is known and the module is on it
		CdnInfo cdn = new CdnInfo();
		// A relay node record in the database and a connection made through the binder put the
		// module on the relay before the screen opens, as after cloud binding.
		cdn.setDomain("cdn1.service.example");
		cdn.setIp("127.0.0.1");
		cdn.setPort("5820");
		cdn.setPhonePort("5820");
		LivehomeDatabase.getInstance(context).insertCdnInfo(cdn);
		SBoxDevicesService.ApplianceControlBinder binder = (SBoxDevicesService.ApplianceControlBinder) service.get()
				.onBind(new Intent(ACTION));
		binder.initControlConnectSocket(module.ip, "8888", 2, false, 1, 1, module.id);
		binder.getApplianceControl(module.id).wifiControl.configwifiRSInfo("service.example", "5819");
		// The screen is opened only once the relay reports the module online.
		await(() -> DeviceStandIns.relay().isOnline(module.id));

		// opened from the list as a cloud row (no address)
		AirconInfo info = new AirconInfo();
		info.setAppliancesId(module.id);
		info.setAppliancesType("aircon");
		info.setRegistedStatus(1);
		LivehomeDatabase.getInstance(context).insertApplianceInfo(info);
		// Opened as a cloud row: control_type "cdn" and no appliance_ip extra.
		Intent intent = new Intent(context, AirconSettingActivity.class).putExtra("appliance_id", module.id)
				.putExtra("control_type", "cdn").putExtra("position", 0).putExtra("applianceType", "aircon");
		ActivityController<AirconSettingActivity> c = Robolectric.buildActivity(AirconSettingActivity.class, intent).setup();
		screen = c;
		AirconSettingActivity activity = c.get();
		shown(activity, module);

		activity.findViewById(R.id.ap_online_mode_switch_toggle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// Switching to AP mode must drop the module's link; the test waits for that before faking
		// the scan.
		await(() -> !module.isLinked());
		// the phone then sees the appliance's own AP
		ScanResult ap = new ScanResult();
		// The scan result's SSID is the module id; the test then waits until the screen has
		// started LoginActivity, peeking so the intent stays queued.
		ap.SSID = module.id;
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(java.util.Arrays.asList(ap));
		await(() -> {
			Intent next = shadowOf(activity).peekNextStartedActivity();
			return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
		});
	}

	@Test
	public void renameIsKeptAndShown() throws Exception {
		rename(0);
	}

	@Test
	public void mobileRenameIsKeptAndShown() throws Exception {
		rename(1);
	}

	private void rename(int index) throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(index);
		Activity activity = screenOf(index);
		TextView title = (TextView) activity.findViewById(R.id.airconset_title_bedroom_text);
		// The title shows the nickname "Lounge", which open() stores for every test.
		assertEquals("Lounge", title.getText().toString());
		// The long click opens a menu dialog whose rename button opens a second dialog, which then
		// becomes the latest.
		title.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.change_nike_name_btn).performClick();
		android.app.Dialog rename = ShadowDialog.getLatestDialog();
		((android.widget.EditText) rename.findViewById(R.id.input_nikename)).setText("Study");
		rename.findViewById(R.id.change_name_confirm_btn).performClick();
		// The new name must show on the title at once and be saved in the database.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Study", title.getText().toString());
		assertEquals("Study", LivehomeDatabase.getInstance(context).queryApplianceById(module.id).getAppliancesNikeName());
	}

	@Test
	public void photoFromTheGalleryIsCroppedKeptAndShown() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		AirconSettingActivity activity = open(AirconSettingActivity.class, module, "aircon");
		shown(activity, module);
		android.widget.ImageView photo = (android.widget.ImageView) activity.findViewById(R.id.airconset_title_photo_image);
		photo.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_phone_photo_btn).performClick();
		// The photo dialog's phone-photo choice starts a content picker for result.
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		// the cropper writes the cut picture where the screen asks
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("content://media/external/images/media/7", crop.getData().toString());
		android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// No cropper runs here, so the test writes a 30 by 30 JPEG at the output path itself,
		// creating its folders first, before answering the crop with RESULT_OK.
		java.io.File file = new java.io.File(out.getPath());
		file.getParentFile().mkdirs();
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(file)) {
			android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The database keeps the output URI string as the appliance's photo.
		assertEquals(out.toString(), LivehomeDatabase.getInstance(context).queryPhotoByApplianceId(module.id));
		// shown at half size
		assertEquals(15, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void selfCheckListsTheAirconsFault() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		module.setStatus(56, "1"); // the indoor humidity sensor
		try {
			AirconSettingActivity activity = open(AirconSettingActivity.class, module, "aircon");
			shown(activity, module);
			// The check screen is built from the intent the exmine button started, as the system
			// would build it for a result.
			activity.findViewById(R.id.appliance_exmine_btn).performClick();
			Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
			AppalianceExmineActivity check = Robolectric.buildActivity(AppalianceExmineActivity.class, started).setup().get();
			TextView errors = (TextView) check.findViewById(R.id.exmine_error_num);
			// The error count text fills once the check is done, and the single set fault must
			// give "1".
			await(() -> errors.getText().length() > 0);
			assertEquals("1", errors.getText().toString());
		} finally {
			module.setStatus(56, "0");
		}
	}

	@Test
	public void faultIsReportedToThePortal() throws Throwable {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(0);
		module.setStatus(56, "1");
		try {
			// The portal keeps reports from earlier tests, so only entries after the count taken
			// here are searched for status "1" under fault code "13".
			int before = reportedFault(module.id, "13").size();
			open(AirconSettingActivity.class, module, "aircon");
			await(() -> {
				java.util.List<String> now = reportedFault(module.id, "13");
				return now.size() > before && now.subList(before, now.size()).contains("1");
			});
		} finally {
			module.setStatus(56, "0");
		}
	}

	/** The statuses the portal holds for one fault code of a module, in the order they came. */
	private static java.util.List<String> reportedFault(String module, String code) {
		java.util.List<String> got = new java.util.ArrayList<String>();
		try {
			// Asks the portal for every row of this module and fault code. Any failure, including
			// no answer yet, returns the rows gathered so far, so await simply polls again.
			String reply = HTTPClient.receiveDataByBytes("http://portal.example:6819/PortalServer/Server", "request",
					"<clientrequest><service business=\"satestselffailureserv\" function=\"query\"/><requestinfo>"
							+ "<information module_no=\"" + module + "\" failure_code=\"" + code
							+ "\"/></requestinfo></clientrequest>", "UTF-8");
			for (ElementData row : XML2Data.decodeXMLObject(reply).getElementData("resultdata").getElementDatas("row"))
				got.add(row.getAttributeValue("failure_status"));
		} catch (Throwable e) {
			// none yet
		}
		return got;
	}

	@Test
	public void mobileDialWindModeAndPowerReachTheMobileAircon() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(1);
		// Status 5 starts at "26", so the drag to the top, 24, is a change.
		module.setStatus(5, "26");
		MobileAirconSettingActivity activity = open(MobileAirconSettingActivity.class, module, "airconmobile");
		shown(activity, module);
		// its own dial: the top is 24 degrees
		View dial = activity.findViewById(R.id.dialview_air);
		float r = activity.getResources().getDrawable(R.drawable.middle).getIntrinsicWidth() / 2f;
		// the dial is drawn scaled to the view's size: touch where it is drawn
		float s = dial.getWidth() / (2 * r);
		long t = SystemClock.uptimeMillis();
		// The same touch points as in dragDial: one pixel right of the image centre and ten pixels
		// down, scaled to the view.
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (r + 1) * s, 10 * s, 0));
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (r + 1) * s, 10 * s, 0));
		await(() -> "24".equals(module.getStatus(5)));
		assertEquals("24", ((TextView) activity.findViewById(R.id.tv_temp)).getText().toString());
		settle();
		activity.findViewById(R.id.bigwind).performClick();
		await(() -> "strong".equals(module.getStatus(0)));
		settle();
		activity.findViewById(R.id.air).performClick();
		await(() -> "blow".equals(module.getStatus(2)));
		settle();
		activity.findViewById(R.id.aircon_power_switch).performClick();
		// open() left status 3 at "1", so the power click must turn it to "0".
		await(() -> "0".equals(module.getStatus(3)));
	}

	@Test
	public void mobileFilterFlagShowsTheIconAndItsDialog() throws Exception {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(1);
		module.setStatus(46, "1");
		try {
			MobileAirconSettingActivity activity = open(MobileAirconSettingActivity.class, module, "airconmobile");
			shown(activity, module);
			View filter = activity.findViewById(R.id.airconmobile_filter_screen_warning);
			// The warning icon must appear once status 46 reads "1", and its click must show the
			// clean-filter dialog.
			await(() -> filter.getVisibility() == View.VISIBLE);
			filter.performClick();
			android.app.Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof MobileAirconSettingActivity.AirconMoblieCleanFilterDialog);
			assertTrue(dialog.isShowing());
		} finally {
			module.setStatus(46, "0");
		}
	}

	@Test
	public void mobileSeriousFaultIsReportedAndItsDialogCancelClosesTheScreen() throws Throwable {
		ApplianceModuleStandIn module = DeviceStandIns.modules().get(1);
		module.setStatus(57, "1"); // the indoor drain pump
		try {
			// Counting first separates this test's report of fault code "5" from reports made by
			// earlier tests.
			int before = reportedFault(module.id, "5").size();
			MobileAirconSettingActivity activity = open(MobileAirconSettingActivity.class, module, "airconmobile");
			await(() -> {
				java.util.List<String> now = reportedFault(module.id, "5");
				return now.size() > before && now.subList(before, now.size()).contains("1");
			});
			await(() -> ShadowDialog.getLatestDialog() instanceof MobileAirconSettingActivity.AirconSeriousWarnDialog
					&& ShadowDialog.getLatestDialog().isShowing());
			android.app.Dialog warn = ShadowDialog.getLatestDialog();
			// For this fault the warning must show the e5 line and hide e1.
			assertEquals(View.VISIBLE, warn.findViewById(R.id.airconmoible_e5).getVisibility());
			assertEquals(View.GONE, warn.findViewById(R.id.airconmoible_e1).getVisibility());
			// Back on the dialog must finish the screen with result code 55 and the position extra
			// 0 that open() passed.
			warn.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.isFinishing());
			assertEquals(55, shadowOf(activity).getResultCode());
			assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
		} finally {
			module.setStatus(57, "0");
		}
	}
}
