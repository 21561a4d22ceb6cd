package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import com.zallalio.android.livehome.R;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;
import portal.PortalStandIn;

/**
 * The app's start as a new user meets it: WelCome, the guide, registration, login, password reset and the
 * home screen, against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * The portal URL handed to LHUser.getInstance when a test sets up an account on the portal
	 * before the screens run.
	 */
	private static final String PORTAL_SERVER = "http://portal-server.example:6819/PortalServer/Server";

	/**
	 * Robolectric gives each test its own application, so preferences and the database start empty
	 * per test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Made fresh in network() for each test's application.
	 */
	private SharedPreferenceManager prefs;

	/**
	 * Started once for the class; every test's logins and bindings go to this portal.
	 */
	@BeforeClass
	public static void portal() throws Exception {
		PortalStandIn.start();
	}

	/**
	 * Logs off any user left by the previous test so no session carries over before a screen's
	 * login.
	 */
	@Before
	public void network() throws Exception {
		if (LHUser.getInstance() != null)
			LHUser.getInstance().LogOff();
		java.lang.reflect.Field single = DorvaDexWifiManager.class.getDeclaredField("Appliancewifimanager");
		single.setAccessible(true);
		single.set(null, null); // the singleton keeps the first test's context
		// Each test starts online; tests needing the offline start call setWifi(false) themselves.
		setWifi(true);
		prefs = new SharedPreferenceManager(app);
	}

	/**
	 * Builds a Wi-Fi NetworkInfo in the given state and clears mobile, so Wi-Fi is the only
	 * network; the active network is null when disconnected, and WifiManager's enabled flag
	 * follows the same value.
	 */
	private void setWifi(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(connected);
	}

	/**
	 * Checks the condition before each round, so a condition already true returns at once;
	 * otherwise up to 400 rounds of idling plus 50 ms sleep, about 20 s, before the final assert
	 * fails the test.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The screen the activity started last, started as the app starts it. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started intent
		// is handed out once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from the started intent so the screen reads the same extras the app passed.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Unlike await, it idles and sleeps before the first check, and the intent it returns is
	 * consumed from the queue; it fails after 400 rounds of 50 ms with nothing started.
	 */
	static Intent awaitStarted(Activity from) throws InterruptedException {
		Intent started = null;
		for (int i = 0; i < 400 && started == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			started = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull(started);
		return started;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Only the latest toast is compared, so a later toast with other text hides an earlier match.
	 */
	private static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Builds a login screen without an intent, fills both fields and clicks; it returns without
	 * waiting, and callers await the toast or the started intent.
	 */
	private LoginActivity login(String name, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username_edit, name);
		type(login, R.id.login_password_edit, password);
		login.findViewById(R.id.login_enter_but).performClick();
		return login;
	}

	/**
	 * The assert pins the launcher to WelCome; the one-second advance lets WelCome's posted work
	 * run so a screen has been started when next() is called.
	 */
	private WelCome launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelCome.class.getName(), launcher.getComponent().getClassName());
		WelCome welcome = Robolectric.buildActivity(WelCome.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return welcome;
	}

	@Test
	public void firstStartShowsTheGuideThenLogin() {
		GuideActivity guide = next(launch(), GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		// Five guide pages; index 4 is the last, where the finish button is pressed.
		assertEquals(5, pages.getAdapter().getCount());
		pages.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.guide_five_bnt).performClick();
		next(guide, LoginActivity.class);
		// The guide closes itself when it hands over to login.
		assertTrue(guide.isFinishing());
		// the guide is shown once: the next start goes to login
		next(launch(), LoginActivity.class);
	}

	@Test
	public void newAccountRegistersThenLogsInToTheHomeGrid() throws Exception {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		first.findViewById(R.id.login_register_text).performClick();
		RegisterActivity register = next(first, RegisterActivity.class);
		type(register, R.id.register_username_edit, "newcomer1");
		type(register, R.id.register_password_edit, "secret1");
		type(register, R.id.register_confirm_password_edit, "secret1");
		type(register, R.id.register_phone_email_edit, "newcomer@example.com");
		// The agreement is ticked on its own screen; receiveResult delivers its result code and
		// intent back to the register screen, as returning from it would.
		register.findViewById(R.id.register_agreement_bt).performClick();
		Intent agreementRequest = shadowOf(register).getNextStartedActivity();
		UseAgreeActivity agreement = Robolectric.buildActivity(UseAgreeActivity.class, agreementRequest).setup().get();
		agreement.findViewById(R.id.agreement_checkBox).performClick();
		assertTrue(agreement.isFinishing());
		shadowOf(register).receiveResult(agreementRequest, shadowOf(agreement).getResultCode(),
				shadowOf(agreement).getResultIntent());
		register.findViewById(R.id.register_nextstep_bt).performClick();
		Intent back = awaitStarted(register);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// The success toast is read right after the start, as the register screen shows it when it
		// moves on.
		assertEquals(register.getString(R.string.success_register), ShadowToast.getTextOfLatestToast());

		LoginActivity login = login("newcomer1", "secret1");
		Intent home = awaitStarted(login);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("newcomer@example.com", prefs.getUserLoginEmail());
		assertTrue(prefs.isAutoLogin());
		// The last stored CDN row is the one the login wrote; the entries are checked by IP and
		// phone port.
		List<CdnInfo> cdn = LivehomeDatabase.getInstance(app).queryAllCdnInfo();
		assertEquals("127.0.0.1", cdn.get(cdn.size() - 1).getIp());
		assertEquals("7820", cdn.get(cdn.size() - 1).getPhonePort());

		HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		// Seven cells: index 0 shows the air-conditioner label and index 6 the add-device cell.
		assertEquals(7, grid.getAdapter().getCount());
		TextView first0 = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.home_show_prompt);
		assertEquals(screen.getString(R.string.air_condition), first0.getText().toString());
		TextView last = (TextView) grid.getAdapter().getView(6, null, grid).findViewById(R.id.home_show_prompt);
		assertEquals(screen.getString(R.string.add_device), last.getText().toString());
	}

	@Test
	public void wrongPasswordShowsThePortalsRefusal() throws Throwable {
		// Sets up carol5 on the portal with rightpw through LHUser and logs off before the login
		// screen tries the wrong password.
		LHUser.getInstance("carol5", "rightpw", "", "carol@example.com", PORTAL_SERVER).LogOff();
		LoginActivity login = login("carol5", "wrongpw");
		awaitToast("Wrong password");
		assertNull(shadowOf(login).getNextStartedActivity());
		// After the refusal the login button is visible again, so the user can retry.
		assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.login_enter_but).getVisibility());
	}

	@Test
	public void aRefusedLoginUnderAnotherNameKeepsTheStoredAppliances() throws Throwable {
		LHUser.getInstance("dan5", "rightpw", "", "dan@example.com", PORTAL_SERVER).LogOff();
		// The stored login name erin7 differs from dan5; the refused login must leave the stored
		// appliance row in place.
		prefs.setUserLoginName("erin7");
		LivehomeDatabase.getInstance(app).insertApplianceInfo(appliance("AIH-W401-0000L2", "purify", "Local"));
		login("dan5", "wrongpw");
		awaitToast("Wrong password");
		assertNotNull(LivehomeDatabase.getInstance(app).queryApplianceById("AIH-W401-0000L2"));
	}

	@Test
	public void emptyUserNameIsRefused() throws Exception {
		// The empty name is refused with the resource text and nothing is started.
		LoginActivity login = login("", "secret1");
		awaitToast(login.getString(R.string.account_cannot_be_empty));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void passwordResetShowsTheNewPassword() throws Throwable {
		// dave6 is set up with oldpass and the email used in the reset form below.
		LHUser.getInstance("dave6", "oldpass", "", "dave@example.com", PORTAL_SERVER).LogOff();
		LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
		start.findViewById(R.id.login_forget_password_text).performClick();
		ForgotPasswordActivity forgot = next(start, ForgotPasswordActivity.class);
		type(forgot, R.id.forgetpassword_username_edit, "dave6");
		type(forgot, R.id.forgetpassword_cellphone_edit, "dave@example.com");
		forgot.findViewById(R.id.forgetpassword_enter_bt).performClick();
		// The reset result arrives from the portal off the main thread, so this waits until a
		// dialog is created and showing.
		await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		TextView shown = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
				.findViewById(R.id.reset_password_result);
		String password = shown.getText().toString();
		// The dialog's text is the new password, six characters long.
		assertEquals(6, password.length());
		// the portal now takes the shown password
		assertEquals("dave6", LHUser.getInstance("dave6", password, "http://portal.example:6819/PortalServer/Server").getUSER_ID());
	}

	@Test
	public void secondStartWithAutoLoginGoesHomeAndLoadsTheAppliances() throws Throwable {
		// erin7 gets one bound air conditioner and one registered smart box on the portal; logging
		// off leaves auto-login to sign in again.
		LHUser owner = LHUser.getInstance("erin7", "erinpw", "", "erin@example.com", PORTAL_SERVER);
		owner.AddBandApplianceUser("AIH-W401-0000E7", "Bedroom", "KFR-35GW/A8X1A000000001", "", "CN:44:3", "Shenzhen",
				"home-wifi", "aircon");
		owner.registerSmartBoxUser("erin7", "CMD-W01-0000E7", "Hall box", "127.0.0.10", "9988", "", "home-wifi", "CN:44:3",
				"Shenzhen", "0", "1.0", "1.0", "TE-R001", "box", "", "smartbox");
		owner.LogOff();
		LivehomeDatabase db = LivehomeDatabase.getInstance(app);
		db.insertApplianceInfo(appliance("AIH-W401-0000X1", "aircon", "")); // unbound elsewhere since
		db.insertApplianceInfo(appliance("AIH-W401-0000L1", "purify", "Local")); // bound offline
		// isFirstIn false in WelCome's preferences skips the guide, so the start goes to login or
		// home.
		app.getSharedPreferences("WelCome", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		prefs.setAutoLogin(true);
		prefs.setUserLoginName("erin7");
		prefs.setUserLoginPassword("erinpw");

		// With auto-login, a stored name and a password, the start goes straight to the home
		// screen.
		HomeActivity home = next(launch(), HomeActivity.class);
		// the stale row goes once the portal's list is stored
		await(() -> db.queryApplianceById("CMD-W01-0000E7") != null && db.queryApplianceById("AIH-W401-0000X1") == null);
		ApplianceInfo aircon = db.queryApplianceById("AIH-W401-0000E7");
		assertEquals("aircon", aircon.getAppliancesType());
		assertEquals("Bedroom", aircon.getAppliancesNikeName());
		// The function flags stored for the air conditioner: ten comma-separated values.
		assertEquals("1,1,1,1,1,1,1,1,0,0", aircon.getAppliancesFun());
		assertEquals("smartbox", db.queryApplianceById("CMD-W01-0000E7").getAppliancesType());
		// The row with status Local is kept although the portal does not list it.
		assertNotNull(db.queryApplianceById("AIH-W401-0000L1"));
		assertEquals("erin7", LHUser.getInstance().getUSER_ID());

		// online now: a type opens its list, "add device" the binding wizard
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// One-slot array so the lambda can hand the last intent out.
		Intent[] list = new Intent[1];
		// Clicks cell 5 each round until the intent it starts is no longer offline;
		// getBooleanExtra defaults to true, so a missing extra keeps it waiting.
		await(() -> {
			grid.performItemClick(null, 5, 5);
			list[0] = shadowOf(home).getNextStartedActivity();
			return !list[0].getBooleanExtra("offline", true);
		});
		assertEquals(ApplianceListActivity.class.getName(), list[0].getComponent().getClassName());
		// Cell 5 is the smart box type, matching the portal's smartbox registration.
		assertEquals("smartbox", list[0].getStringExtra("APPLIANCETYPE"));
		// Cell 6 is the add-device cell, which opens the binding screen online.
		grid.performItemClick(null, 6, 6);
		Intent bind = shadowOf(home).getNextStartedActivity();
		assertEquals(BindingActivity.class.getName(), bind.getComponent().getClassName());
		assertFalse(bind.getBooleanExtra("offline", true));
		// a binding done there makes the home screen load the list again
		LHUser.getInstance().AddBandApplianceUser("AIH-W401-0000E8", "Study", "DH-20E/A1X1AAA00000001", "", "CN:44:3",
				"Shenzhen", "home-wifi", "dehumidifier");
		// Result code 100 with shouldRefresh true is what the home screen reloads on; the new
		// dehumidifier binding then shows in the database.
		shadowOf(home).receiveResult(bind, 100, new Intent().putExtra("shouldRefresh", true));
		await(() -> db.queryApplianceById("AIH-W401-0000E8") != null);
	}

	/**
	 * Only id, type and status are set; the other ApplianceInfo fields keep their defaults.
	 */
	private static ApplianceInfo appliance(String id, String type, String status) {
		ApplianceInfo info = new ApplianceInfo();
		info.setAppliancesId(id);
		info.setAppliancesType(type);
		info.setApplianceStatus(status);
		return info;
	}

	@Test
	public void exitLoginReturnsToLoginWithoutAutoLogin() throws Throwable {
		prefs.setAutoLogin(true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Exiting clears auto-login and the LHUser singleton, and the home screen finishes after
		// starting login.
		home.findViewById(R.id.exitLogin_layout).performClick();
		next(home, LoginActivity.class);
		assertTrue(home.isFinishing());
		assertFalse(prefs.isAutoLogin());
		assertNull(LHUser.getInstance());
	}

	@Test
	public void withoutNetworkTheStartGoesToLoginWithTheNetworkError() {
		app.getSharedPreferences("WelCome", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		prefs.setAutoLogin(true);
		prefs.setUserLoginName("erin7");
		// Wi-Fi is set off after network() set it on, so WelCome sees no active network.
		setWifi(false);
		LoginActivity login = next(launch(), LoginActivity.class);
		// Login is opened with NETWORK_ERROR set to "1" instead of the home screen.
		assertEquals("1", login.getIntent().getStringExtra("NETWORK_ERROR"));
	}

	@Test
	public void autoLoginWithAnInvalidStoredNameGoesToLoginAndStopsAutoLogin() {
		app.getSharedPreferences("WelCome", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		prefs.setAutoLogin(true);
		// An empty stored name with auto-login on sends the start to login and turns auto-login
		// off.
		prefs.setUserLoginName("");
		next(launch(), LoginActivity.class);
		assertFalse(prefs.isAutoLogin());
	}

	@Test
	public void offlineHomeKeepsTheStoredAppliancesAndOpensTheMenuScreens() throws Exception {
		LivehomeDatabase db = LivehomeDatabase.getInstance(app);
		db.insertApplianceInfo(appliance("AIH-W401-0000S1", "aircon", ""));
		// nobody8 is unknown to the portal, so the home screen stays offline and keeps the stored
		// rows.
		prefs.setUserLoginName("nobody8");
		prefs.setUserLoginPassword("whatever");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Thread.sleep(1000); // the portal refuses the unknown user
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(db.queryApplianceById("AIH-W401-0000S1"));
		((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals("aircon", list.getStringExtra("APPLIANCETYPE"));
		// Offline, the list opens with the offline flag set.
		assertTrue(list.getBooleanExtra("offline", false));

		// items[i] must open screens[i]; both arrays hold four entries in the same order.
		int[] items = { R.id.personal_info_layout, R.id.novice_tutorials_layout, R.id.custom_service_layout,
				R.id.user_survey_layout };
		Class<?>[] screens = { PersonInfoActivity.class, NoviceTutorialsActivity.class, LineServiceActivity.class,
				CustomerSurvey.class };
		for (int i = 0; i < items.length; i++) {
			home.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void homeOpensWithTheGridFullWidthAndTheMenuIconTogglesTheMenu() {
		// The guide is skipped and nobody8 auto-logs in, so the start reaches the home screen
		// whatever the portal answers.
		app.getSharedPreferences("WelCome", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		prefs.setAutoLogin(true);
		prefs.setUserLoginName("nobody8");
		HomeActivity home = next(launch(), HomeActivity.class);
		frames(home);
		HorizontalScrollView sliding = (HorizontalScrollView) home.findViewById(R.id.slidingMenu);
		// The menu's width is that of the layout holding the personal-info item.
		int menuWidth = ((View) home.findViewById(R.id.personal_info_layout).getParent()).getWidth();
		assertTrue(menuWidth > 0);
		assertEquals(sliding.getWidth(), home.findViewById(R.id.gridview).getWidth());
		assertEquals(menuWidth, sliding.getScrollX()); // the grid fills the screen, the menu is off it
		home.findViewById(R.id.home_menu_imview).performClick();
		frames(home);
		// Scrolled to 0 the menu is on screen; the second click scrolls back to the menu's width.
		assertEquals(0, sliding.getScrollX());
		home.findViewById(R.id.home_menu_imview).performClick();
		frames(home);
		assertEquals(menuWidth, sliding.getScrollX());
	}

	/** Half a second of the display's frames: the window drawn each 16 ms (a smooth scroll moves as it is drawn). */
	private static void frames(Activity screen) {
		// The drawing target is a 480 by 800 ARGB bitmap; only the drawing matters, not the
		// pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// 32 frames of 16 ms each give 512 ms of clock and drawing.
		for (int i = 0; i < 32; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			screen.getWindow().getDecorView().draw(canvas);
		}
	}

	@Test
	public void theAgreementFromRegistrationShowsItsTextAndTicksTheRegistrationsBox() {
		app.getSharedPreferences("WelCome", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		LoginActivity login = next(launch(), LoginActivity.class);
		login.findViewById(R.id.login_register_text).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		register.findViewById(R.id.register_agreement_bt).performClick();
		Intent request = shadowOf(register).getNextStartedActivity();
		UseAgreeActivity agreement = Robolectric.buildActivity(UseAgreeActivity.class, request).setup().get();
		TextView text = (TextView) agreement.findViewById(R.id.agreement_show_tv);
		// The screen shows the agreement resource text, and it is not empty.
		assertEquals(agreement.getString(R.string.useagreement), text.getText().toString());
		assertTrue(text.getText().length() > 0);
		View scroll = agreement.findViewById(R.id.use_agreement_scroll);
		// The text scrolls inside its own ScrollView, whose bottom lies above the checkbox, so the
		// box stays visible.
		assertTrue(scroll instanceof ScrollView && text.getParent() == scroll);
		CheckBox box = (CheckBox) agreement.findViewById(R.id.agreement_checkBox);
		assertTrue(text.getHeight() > 0 && scroll.getBottom() <= box.getTop());
		box.performClick();
		assertTrue(agreement.isFinishing());
		shadowOf(register).receiveResult(request, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
		// Ticking the box finishes the agreement with a result that ticks the register screen's
		// checkbox.
		assertTrue(((CheckBox) register.findViewById(R.id.register_checkBox)).isChecked());
	}

	/**
	 * The device service bound by apStart; kept so it can be destroyed before a new start and
	 * after each test.
	 */
	private ServiceController<SBoxDevicesService> service;

	/**
	 * Runs after each test and destroys the service if a test bound one.
	 */
	@After
	public void serviceStops() {
		if (service != null)
			service.destroy();
	}

	/**
	 * The app started from the launcher with the phone joined to the module's own Wi-Fi, named by the module's id with
	 * its tail in lower case (Android reports it quoted), the device service bound as the app binds it.
	 */
	private Intent apStart(ApplianceModuleStandIn module) throws InterruptedException {
		// Example: for an id AIH-W401-0000E7 the tail is its last 12 characters, -W401-0000E7, and
		// the SSID becomes AIH-w401-0000e7.
		WifiInfo joined = ShadowWifiInfo.newInstance();
		String tail = module.id.substring(module.id.length() - 12);
		shadowOf(joined).setSSID(module.id.replace(tail, tail.toLowerCase(Locale.ENGLISH)));
		// The app reads the SSID with its quotes, as Android reports it.
		assertTrue(joined.getSSID().startsWith("\""));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
		// Destroying the old service first means each start binds a new one.
		serviceStops(); // a fresh service, as on a new start of the app
		service = HomeRig.service(app);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<WelCome> welcome = Robolectric.buildActivity(WelCome.class, launcher).setup();
		try {
			// WelCome decides on the Wi-Fi name, starts the next screen and finishes; the started
			// intent is returned for the caller to open.
			Intent next = awaitStarted(welcome.get());
			assertTrue(welcome.get().isFinishing());
			return next;
		} finally {
			// WelCome is torn down even when an assert fails, so it leaves nothing running for the
			// next start.
			welcome.pause().stop().destroy();
		}
	}

	/**
	 * Asserts the intent targets the expected screen and builds it from that intent.
	 */
	private static <T extends Activity> ActivityController<T> opened(Intent started, Class<T> screen) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Modules 2 and 3 are the dehumidifier and the purifier; they are bound on the portal first so
	 * the home screen stores them before the Wi-Fi starts.
	 */
	@Test
	public void joinedToAStoredAppliancesWifiTheStartOpensItsScreenOnItsState() throws Throwable {
		DeviceStandIns.start();
		ApplianceModuleStandIn dehumidifier = DeviceStandIns.modules().get(2), purifier = DeviceStandIns.modules().get(3);
		// the user logged in once: the home screen stored the appliances bound on the portal
		LHUser owner = LHUser.getInstance("fay9", "faypw", "", "fay@example.com", PORTAL_SERVER);
		owner.AddBandApplianceUser(purifier.id, "Nursery", "KJ-380F/A1X1AA000000001", "", "CN:44:3", "Shenzhen",
				"home-wifi", "purify");
		owner.AddBandApplianceUser(dehumidifier.id, "Cellar", "DH-20E/A1X1AAA00000001", "", "CN:44:3", "Shenzhen",
				"home-wifi", "dehumidifier");
		owner.LogOff();
		app.getSharedPreferences("WelCome", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		prefs.setAutoLogin(true);
		prefs.setUserLoginName("fay9");
		prefs.setUserLoginPassword("faypw");
		next(launch(), HomeActivity.class);
		LivehomeDatabase db = LivehomeDatabase.getInstance(app);
		await(() -> db.queryApplianceById(purifier.id) != null && db.queryApplianceById(dehumidifier.id) != null);

		// ModuleApIp is a static shared by all tests; it is restored in finally so later tests see
		// the address they expect.
		String moduleAp = Constants.ModuleApIp;
		try {
			Constants.ModuleApIp = purifier.ip;
			ActivityController<PurifySettingActivity> purify = opened(apStart(purifier), PurifySettingActivity.class);
			// The outdoor humidity 45% shown means the screen has read the purifier module's
			// state.
			await(() -> "45%".equals(text(purify.get(), R.id.airCleanerset_title_show_outdoor_humidity)));
			assertEquals("Nursery", text(purify.get(), R.id.airCleanerset_title_bedroom_text));
			View power = purify.get().findViewById(R.id.airCleanerset_title_master_switch);
			power.setPressed(true); // the switch acts on a user's press
			power.performClick();
			// The press reaches the module: its status at index 8 becomes "1".
			await(() -> "1".equals(purifier.getStatus(8)));
			purify.pause().stop().destroy();

			Constants.ModuleApIp = dehumidifier.ip;
			ActivityController<DehumidifierSettingActivity> dehumidify = opened(apStart(dehumidifier),
					DehumidifierSettingActivity.class);
			// The screen has read the dehumidifier's state once the indoor value starts with 65.
			await(() -> text(dehumidify.get(), R.id.dehumilifierset_title_show_indoor_temperature).startsWith("65"));
			// on the module's own Wi-Fi this screen names the appliance by the module id's tail
			String tail = dehumidifier.id.substring(dehumidifier.id.length() - 12);
			assertEquals(tail, text(dehumidify.get(), R.id.dehumilifierset_title_bedroom_text));
			dehumidify.get().findViewById(R.id.dehumilifierset_title_master_switch).performClick();
			// The dehumidifier's status at index 7 becomes "1" after the switch.
			await(() -> "1".equals(dehumidifier.getStatus(7)));
			dehumidify.pause().stop().destroy();
		} finally {
			Constants.ModuleApIp = moduleAp;
		}
	}

	@Test
	public void joinedToAnAppliancesWifiTheStartOpensItsSettingsScreen() throws Exception {
		DeviceStandIns.start();
		String moduleAp = Constants.ModuleApIp;
		try {
			ApplianceModuleStandIn aircon = DeviceStandIns.modules().get(0);
			// Module 0 listens on the default ModuleApIp, so no address change is needed for the
			// air conditioner.
			assertEquals(moduleAp, aircon.ip);
			Intent settings = apStart(aircon);
			assertEquals(AirconSettingActivity.class.getName(), settings.getComponent().getClassName());
			assertEquals("aircon", settings.getStringExtra("applianceType"));
			assertEquals(moduleAp, settings.getStringExtra("appliance_ip"));
			// The settings screen is opened in AP mode, with the type and the module's address as
			// extras.
			assertTrue(settings.getBooleanExtra("isApMode", false));
			ActivityController<AirconSettingActivity> screen = opened(settings, AirconSettingActivity.class);
			assertEquals(aircon.id.substring(aircon.id.length() - 12), text(screen.get(), R.id.airconset_title_bedroom_text));
			screen.pause().stop().destroy();

			// a stove has no settings screen: the start goes on as without an appliance, to login
			ApplianceModuleStandIn stove = DeviceStandIns.modules().get(8);
			assertTrue(stove.id.endsWith("0022")); // type 0x22
			Constants.ModuleApIp = stove.ip;
			// With the stove's Wi-Fi joined, WelCome starts login.
			assertEquals(LoginActivity.class.getName(), apStart(stove).getComponent().getClassName());
		} finally {
			Constants.ModuleApIp = moduleAp;
		}
	}
}
