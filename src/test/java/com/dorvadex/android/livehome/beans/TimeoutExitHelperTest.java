/*
 * Checks TimeoutExitHelper against the main looper's clock. A refresh started with no reset
 * finishes the activity between 39 and 41 s. It sets result code 55, the position passed to the
 * constructor and TIMEOUT. A reset after starting keeps the activity open for at least 60 s.
 */
package com.dorvadex.android.livehome.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TimeoutExitHelperTest {

	@Test
	public void unansweredRefreshFinishesWithTimeoutResult() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new TimeoutExitHelper(activity, 3).activityStartRefresh();
		// idleFor moves the looper clock on without real waiting, so the finish is pinned between
		// 39 and 41 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing());
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(55, shadow.getResultCode());
		assertEquals(3, shadow.getResultIntent().getIntExtra("position", -1));
		assertTrue(shadow.getResultIntent().getBooleanExtra("TIMEOUT", false));
	}

	@Test
	public void answeredRefreshKeepsActivityOpen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Built without a position; only whether the activity finishes is checked here.
		TimeoutExitHelper helper = new TimeoutExitHelper(activity);
		helper.activityStartRefresh();
		helper.activityTimeReset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(activity.isFinishing());
	}
}
