/*
 * Runs the screens behind the home screen's menu items against the portal, with a fresh user
 * logged in for every test. fromMenu taps a menu item on a real HomeActivity, takes the intent it
 * started, checks its class and builds that screen from the same intent. waitFor then pumps the
 * main looper while worker threads talk to the portal. Each outcome is checked on three sides: the
 * screen (toasts, finishing, fields), the stored preferences, and the portal itself, by logging in
 * again or reading its records. The upgrade tests add a version row through the portal's version
 * service and remove it in a finally block, so later tests do not see it.
 */
package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.poss.LHUser;
import com.valtabex.saoss.syscode.sp.SAAPPVersionInfoSP;
import com.valtabex.saoss.syscode.sp.VersionType;
import com.zallalio.android.livehome.R;

import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import poss.client.api.SIT;
import poss.client.fun.BaseFun;
import poss.xml.adapter.ElementData;
import portal.PortalStandIn;

/**
 * The screens of the home screen's menu with a user logged in on the portal stand-in: personal
 * information, the customer survey and the app upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	/**
	 * The same portal address HomeRig uses.
	 */
	static final String URL = "http://portal.example:6819/PortalServer/Server";

	/**
	 * Set to a new nanoTime-based name per test, so each registration is new and the portal's
	 * records, such as survey comments, start empty for it.
	 */
	private String id;
	private SharedPreferenceManager prefs;

	/** A new user, registered and logged in, with what LoginActivity stores on success. */
	@Before
	public void logIn() throws Throwable {
		PortalStandIn.start();
		id = "m" + System.nanoTime();
		// The call with an e-mail address registers the user. The user is then logged off and
		// logged in again by name and password, as a returning user would be.
		LHUser.getInstance(id, "secret1", "", id + "@mail.example", URL).LogOff();
		LHUser.getInstance(id, "secret1", URL);
		prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
		prefs.setUserLoginName(id);
		prefs.setUserLoginPassword("secret1");
		prefs.setUserLoginEmail(id + "@mail.example");
	}

	@After
	public void logOff() {
		// Guarded because a test can leave no instance behind.
		if (LHUser.getInstance() != null)
			LHUser.getInstance().LogOff();
	}

	/** The screen that the home screen's menu item starts, started with the home screen's intent. */
	private static <T extends Activity> T fromMenu(int item, Class<T> screen) throws InterruptedException {
		// The started intent comes from the real home screen, so extras it adds reach the target
		// screen unchanged.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(item).performClick();
		// A one-slot array lets the lambda store the intent it found, since a local variable used
		// in a lambda must be effectively final.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, started[0]).setup().get();
	}

	/** Lets the screen's worker threads answer and its handlers run, until done or 10 s. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about 10 s. The extra idle after the loop runs messages
		// posted in the round that made done true.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity screen, int edit, String text) {
		((EditText) screen.findViewById(edit)).setText(text);
	}

	/**
	 * Logs off and back in with the given password, then returns the e-mail the portal now holds
	 * for the account.
	 */
	private String logInAgain(String password) throws Throwable {
		LHUser.getInstance().LogOff();
		return LHUser.getInstance(id, password, URL).getUSER_EMAIL();
	}

	@Test
	public void changeEmail() throws Throwable {
		PersonInfoActivity screen = fromMenu(R.id.personal_info_layout, PersonInfoActivity.class);
		assertEquals(id, ((TextView) screen.findViewById(R.id.personinfo_account_edit)).getText().toString());
		assertEquals(id + "@mail.example", ((TextView) screen.findViewById(R.id.personinfo_mobile_email_edit)).getText().toString());
		// The editor text must be tapped first to put the e-mail field into editing before the new
		// address is typed.
		screen.findViewById(R.id.personinfo_editor_text).performClick();
		type(screen, R.id.personinfo_mobile_email_edit, "new." + id + "@mail.example");
		screen.findViewById(R.id.personinfo_enter_button).performClick();
		waitFor(screen::isFinishing);

		assertTrue(screen.isFinishing());
		assertEquals(screen.getString(R.string.success_modify_user), ShadowToast.getTextOfLatestToast());
		assertEquals("new." + id + "@mail.example", prefs.getUserLoginEmail());
		// Logging in again reads the e-mail from the portal, not from the preferences, so it
		// proves the change was stored there.
		assertEquals("new." + id + "@mail.example", logInAgain("secret1"));
	}

	@Test
	public void weixinUserWhoTappedTheHiddenPasswordRowStillChangesTheEmail() throws Throwable {
		LHUser.getInstance().LogOff();
		id = "wx" + System.nanoTime();
		// A WeChat account replaces the registered user. The preferences are updated to its name
		// and an empty e-mail, as they would be after such a login.
		LHUser.getWeixinInstance("open-" + id, "Wei", "1", id, "", URL);
		prefs.setUserLoginName(id);
		prefs.setUserLoginEmail("");
		PersonInfoActivity screen = fromMenu(R.id.personal_info_layout, PersonInfoActivity.class);
		// For this account the password row only shows a refusal toast. The e-mail edit after it
		// must still go through.
		screen.findViewById(R.id.personinfo_change_password_layout).performClick();
		assertEquals(screen.getString(R.string.not_allowed_weixin_change_password), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.personinfo_editor_text).performClick();
		type(screen, R.id.personinfo_mobile_email_edit, id + "@mail.example");
		screen.findViewById(R.id.personinfo_enter_button).performClick();
		waitFor(screen::isFinishing);

		assertEquals(screen.getString(R.string.success_modify_user), ShadowToast.getTextOfLatestToast());
		assertEquals(id + "@mail.example", prefs.getUserLoginEmail());
		// This account logs back in with "111111" as its password, not the stored "secret1".
		assertEquals(id + "@mail.example", logInAgain("111111"));
	}

	@Test
	public void withoutAPortalSessionThePasswordRowStillOpens() throws Throwable {
		LHUser.getInstance().LogOff();
		// With the user logged off and a stored password the portal refuses, the screen has no
		// session. The password row must still show the old-password fields.
		prefs.setUserLoginPassword("refused");
		PersonInfoActivity screen = fromMenu(R.id.personal_info_layout, PersonInfoActivity.class);
		screen.findViewById(R.id.personinfo_change_password_layout).performClick();
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.personinfo_old_password_layout).getVisibility());
	}

	@Test
	public void changePasswordThenLogInWithTheStoredOne() throws Throwable {
		PersonInfoActivity screen = fromMenu(R.id.personal_info_layout, PersonInfoActivity.class);
		screen.findViewById(R.id.personinfo_change_password_layout).performClick();
		type(screen, R.id.person_information_old_password_edit, "secret1");
		type(screen, R.id.person_information_new_password_edit, "secret2");
		type(screen, R.id.person_information_confirmed_password_edit, "secret2");
		screen.findViewById(R.id.personinfo_enter_button).performClick();
		waitFor(screen::isFinishing);

		assertTrue(screen.isFinishing());
		// After the portal accepts the change, the new password replaces the stored one. The login
		// that follows uses the stored value, so a stale store would fail it.
		assertEquals("secret2", prefs.getUserLoginPassword());
		logInAgain(prefs.getUserLoginPassword());
	}

	@Test
	public void refusedPasswordChangesKeepThePassword() throws Throwable {
		PersonInfoActivity screen = fromMenu(R.id.personal_info_layout, PersonInfoActivity.class);
		screen.findViewById(R.id.personinfo_change_password_layout).performClick();
		type(screen, R.id.person_information_old_password_edit, "secret1");
		type(screen, R.id.person_information_new_password_edit, "secret2");
		type(screen, R.id.person_information_confirmed_password_edit, "secret3");
		screen.findViewById(R.id.personinfo_enter_button).performClick();
		// New and confirmed passwords differ, so the screen refuses before reaching the portal.
		String mismatch = screen.getString(R.string.error_password_match);
		waitFor(() -> mismatch.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(mismatch, ShadowToast.getTextOfLatestToast());

		// the portal refuses a wrong old password and the screen shows its reason
		type(screen, R.id.person_information_old_password_edit, "wrong1");
		type(screen, R.id.person_information_confirmed_password_edit, "secret2");
		screen.findViewById(R.id.personinfo_enter_button).performClick();
		// The mismatch toast is already counted, so a second toast means the portal's answer
		// arrived. Its text is shown as the portal gave it.
		waitFor(() -> ShadowToast.shownToastCount() > 1);
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// A refused change leaves the stored password and the portal's password as they were.
		assertEquals("secret1", prefs.getUserLoginPassword());
		logInAgain("secret1");
	}

	@Test
	public void surveySendsRatingAndComment() throws Throwable {
		CustomerSurvey screen = fromMenu(R.id.user_survey_layout, CustomerSurvey.class);
		((RatingBar) screen.findViewById(R.id.user_rating_bar)).setRating(4);
		assertEquals(screen.getString(R.string.pretty_good), ((TextView) screen.findViewById(R.id.rating_desc)).getText().toString());
		type(screen, R.id.user_survey_input_content, "Quiet and quick");
		screen.findViewById(R.id.user_survey_submit_btn).performClick();
		waitFor(screen::isFinishing);

		assertEquals(screen.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
		// The user is new, so exactly one comment is on record, holding the rating as the string
		// "4" and the typed text.
		List<HashMap<String, String>> held = LHUser.getInstance().getProductComentMessage("", screen.getPackageName());
		assertEquals(1, held.size());
		assertEquals("4", held.get(0).get("comment_rank"));
		assertEquals("Quiet and quick", held.get(0).get("comment_content"));
	}

	@Test
	public void surveyWithoutCommentIsRefused() throws Throwable {
		CustomerSurvey screen = fromMenu(R.id.user_survey_layout, CustomerSurvey.class);
		((RatingBar) screen.findViewById(R.id.user_rating_bar)).setRating(3);
		// An empty comment is refused on the main thread, so one idle is enough and nothing
		// reaches the portal.
		screen.findViewById(R.id.user_survey_submit_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertTrue(LHUser.getInstance().getProductComentMessage("", screen.getPackageName()).isEmpty());
	}

	/** Adds a version row through the portal's own add service; returns its app_id. */
	private static String addVersion(String version, String path) throws Throwable {
		// Packs a single Android version row of the live-home type and posts it to the version
		// service on SIT's host and port. The app_id of the returned row is what removeVersion
		// needs.
		ElementData added = BaseFun.getResultDataElement(SAAPPVersionInfoSP.packAddSingle("", "Android", "", "", "", "", "0",
				VersionType.APP_LIVE_HOME_ANDROID, version, "Faster start", "portal", "", path, "0", "", ""),
				SIT.getInstance().getHostPort() + "/SAOSSServer/APPVersionInfoServ").getElementData("row");
		return added.getAttributeValue("app_id");
	}

	private static void removeVersion(String appId) throws Throwable {
		BaseFun.getResultDataElement(SAAPPVersionInfoSP.packDelSingle("", "Android", "", "", "", "", appId),
				SIT.getInstance().getHostPort() + "/SAOSSServer/APPVersionInfoServ");
	}

	/** The home screen's upgrade check, finding a newer version than the app's 1.0 on the portal. */
	private static UpgradeActivity offer() throws Throwable {
		// The screen shows the app's own version, 1.0, beside the offered one.
		UpgradeActivity screen = fromMenu(R.id.app_upgrade_layout, UpgradeActivity.class);
		assertEquals("1.0", ((TextView) screen.findViewById(R.id.upgrade_show_current_version)).getText().toString());
		return screen;
	}

	@Test
	public void noNewerVersionIsSaidSo() throws Throwable {
		// This test adds no version rows, and the others remove theirs in finally, so the portal
		// offers nothing newer than 1.0. The home screen only toasts and starts nothing.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.app_upgrade_layout).performClick();
		String newest = home.getString(R.string.no_update_available);
		waitFor(() -> newest.equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(newest, ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Throwable {
		// 9.9 is newer than the app's 1.0, so the home screen opens the upgrade screen.
		String appId = addVersion("9.9", "http://help.example:6819/download/livehome-9.9.apk");
		try {
			UpgradeActivity screen = offer();
			assertEquals("9.9", ((TextView) screen.findViewById(R.id.upgrade_show_new_version)).getText().toString());
			assertEquals("Faster start", ((TextView) screen.findViewById(R.id.upgrade_show_introductions)).getText().toString());
			screen.findViewById(R.id.upgrade_yes).performClick();
			// A progress dialog is up while the package downloads. It must be dismissed once the
			// installer intent is started.
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			Intent[] install = new Intent[1];
			waitFor(() -> (install[0] = shadowOf(screen).getNextStartedActivity()) != null);

			assertNotNull(install[0]);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertEquals("content", install[0].getScheme()); // a file: link crashes the app on Android 7 and later
			// The downloaded file keeps the last path segment of the version row's download link.
			assertEquals("livehome-9.9.apk", install[0].getData().getLastPathSegment());
			// Reads the package through the content URI and skips entries until one named
			// "version". Its text must be the version type, a space and 9.9.
			try (ZipInputStream zip = new ZipInputStream(screen.getContentResolver().openInputStream(install[0].getData()))) {
				while (!"version".equals(zip.getNextEntry().getName()));
				assertEquals(VersionType.APP_LIVE_HOME_ANDROID + " 9.9", new String(zip.readAllBytes(), "UTF-8"));
			}
		} finally {
			removeVersion(appId);
		}
	}

	@Test
	public void failedDownloadLetsTheUserTryAgain() throws Throwable {
		String appId = addVersion("9.8", "http://help.example:6819/download/livehome-9.8.apk");
		try {
			UpgradeActivity screen = offer();
			// Removing the row right after the offer leaves nothing to download, so the click that
			// follows fails.
			removeVersion(appId); // the stand-in serves no package for it now
			screen.findViewById(R.id.upgrade_yes).performClick();
			// The button is disabled while the download runs and enabled again when it fails,
			// along with the network error toast. No installer is started.
			assertFalse(screen.findViewById(R.id.upgrade_yes).isEnabled());
			waitFor(() -> screen.findViewById(R.id.upgrade_yes).isEnabled());

			assertTrue(screen.findViewById(R.id.upgrade_yes).isEnabled());
			assertEquals(screen.getString(R.string.error_moblie_network_info), ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(screen).getNextStartedActivity());
		} finally {
			removeVersion(appId);
		}
	}
}
