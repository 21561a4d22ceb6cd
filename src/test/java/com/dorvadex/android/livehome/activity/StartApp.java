package com.dorvadex.android.livehome.activity;

import static com.dorvadex.android.livehome.activity.StartJobsTest.awaitStarted;
import static com.dorvadex.android.livehome.activity.StartJobsTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalio.android.livehome.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import devices.DeviceStandIns;
import portal.PortalStandIn;

/**
 * Starts the app from its launcher WelCome under Robolectric, with the portal and device stand-ins running, and
 * goes through it as a new user (guide, registration, login, home screen), printing what each screen shows.
 * Not part of the test suite; run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * The suffix is the clock in milliseconds modulo 100000, so 0 to 99999; a clock ending in
	 * ...1234567 gives user34567.
	 */
	private static final String USER = "user" + System.currentTimeMillis() % 100000;

	@Test
	public void run() throws Exception {
		PortalStandIn.start();
		DeviceStandIns.start();
		Context app = RuntimeEnvironment.getApplication();
		// The shadow connectivity service is told Wi-Fi is connected and active, so the app takes
		// the online path.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
				0, true, true);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs the activity through create, start and resume before the screen is printed.
		WelCome welcome = Robolectric.buildActivity(WelCome.class, launcher).setup().get();
		show(welcome);
		// Advances the main looper's clock by one second so work WelCome posted with a delay up to
		// then runs before the guide is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		GuideActivity guide = next(welcome, GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		// Page 0 is already current, so the walk starts at 1 and idles after each move so the
		// pager handles it before the next; a five-page adapter visits 1, 2, 3 and 4.
		for (int page = 1; page < pages.getAdapter().getCount(); page++) {
			pages.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
		}
		show(guide);
		guide.findViewById(R.id.guide_five_bnt).performClick();

		LoginActivity login = next(guide, LoginActivity.class);
		show(login);
		login.findViewById(R.id.login_register_text).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.register_username_edit, USER);
		type(register, R.id.register_password_edit, "secret1");
		type(register, R.id.register_confirm_password_edit, "secret1");
		type(register, R.id.register_phone_email_edit, USER + "@example.com");
		register.findViewById(R.id.register_checkBox).performClick();
		show(register);
		register.findViewById(R.id.register_nextstep_bt).performClick();
		// The registration goes to the portal off the main thread, so this polls until the
		// register screen starts its next screen.
		Intent back = awaitStarted(register);
		System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());

		// The login screen is rebuilt from the intent the register screen started, as the app
		// would show it.
		login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		type(login, R.id.login_username_edit, USER);
		type(login, R.id.login_password_edit, "secret1");
		show(login);
		login.findViewById(R.id.login_enter_but).performClick();
		// The click only starts the login; awaitStarted waits for the intent to the home screen
		// before building it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, awaitStarted(login)).setup().get();
		show(home);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The screen's name and the texts of its views. */
	private static void show(Activity screen) {
		// Output reads like "LoginActivity: [Login] [user34567]", one bracket per non-empty text.
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println(screen.getClass().getSimpleName() + ":" + texts);
	}

	/**
	 * Depth first over the tree; EditText and Button extend TextView, so typed text and button
	 * labels are printed too, while empty texts are skipped.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
