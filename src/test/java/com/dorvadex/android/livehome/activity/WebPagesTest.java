/*
 * Builds each web screen through Robolectric and reads the address its WebView last loaded from
 * the view's shadow. It then clicks the screen's own close control and checks that the activity is
 * finishing.
 */
package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.zallalio.android.livehome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The help and online-service screens: each opens its web page and closes from its own button.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Test
	@Config(qualifiers = "nl")
	public void tutorialOpensHelpPageOfTheLanguageAndCloses() {
		// The "nl" qualifier on this test runs it under that locale, and the expected address is
		// the one the tutorial picks for it; "offline" set to false starts the tutorial in its
		// online form.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoviceTutorialsActivity.class)
				.putExtra("offline", false);
		NoviceTutorialsActivity activity = Robolectric.buildActivity(NoviceTutorialsActivity.class, intent)
				.setup().get();
		WebView page = (WebView) activity.findViewById(R.id.pdf_webview);
		assertEquals("http://help.example:6819/oem-smartlife-aircon/AppHtml-DU/index.jsp",
				shadowOf(page).getLastLoadedUrl());
		activity.findViewById(R.id.closeReader).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serviceOpensRepairPageOfTheStoredUserAndCloses() {
		// The login name is stored before the screen is built because the screen reads it during
		// setup, and the expected address carries it as the userId query parameter.
		new SharedPreferenceManager(RuntimeEnvironment.getApplication()).setUserLoginName("alice");
		LineServiceActivity activity = Robolectric.buildActivity(LineServiceActivity.class).setup().get();
		WebView page = (WebView) activity.findViewById(R.id.webView_service);
		assertEquals("http://service.example:6819/SA_OSS_WEB/APP_Repairs/vendor/fault.jsp?userId=alice",
				shadowOf(page).getLastLoadedUrl());
		activity.findViewById(R.id.onlineRepair_return_layout).performClick();
		assertTrue(activity.isFinishing());
	}
}
