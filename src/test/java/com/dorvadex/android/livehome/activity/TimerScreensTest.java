package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvadex.android.livehome.view.WheelView;
import com.zallalio.android.livehome.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The hour-timer screens of the dehumidifier and the purifier as their setting screens start
 * them: the wheel starts at the timer the device reports, a drag picks another length, and OK
 * or the toggle hands the choice back.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerScreensTest {

	// as DehumidifierSettingActivity starts it while the unit is on with a 2.5 h timer set
	private static DehumilifierClockPowerOnActivity dehumidifierTimer() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DehumilifierClockPowerOnActivity.class)
				.putExtra("powerstatus", "ON").putExtra("getTimeValue", "2.5h").putExtra("applianceId", "dh-1")
				.putExtra("clock_powerOn", "2.5h").putExtra("nikename", "Cellar");
		DehumilifierClockPowerOnActivity activity = Robolectric
				.buildActivity(DehumilifierClockPowerOnActivity.class, intent).setup().get();
		awaitItem((WheelView) activity.findViewById(R.id.twv_dehumilifier_clock_poweron), 4);
		return activity;
	}

	// as PurifySettingActivity starts it for a purifier that is on with a 3 h timer set
	private static PurifyClockPowerOnActivity purifierTimer() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurifyClockPowerOnActivity.class)
				.putExtra("airconNikeName", "Study").putExtra("applianceId", "pu-1").putExtra("timer_status", "1")
				.putExtra("clock_powerOn", "3h").putExtra("clock_on_or_off", true);
		PurifyClockPowerOnActivity activity = Robolectric.buildActivity(PurifyClockPowerOnActivity.class, intent)
				.setup().get();
		awaitItem((WheelView) activity.findViewById(R.id.twv_purify_clock_power), 4);
		return activity;
	}

	@Test
	public void dehumidifierTimerStartsAtDeviceValueAndReturnsDraggedPick() throws Exception {
		DehumilifierClockPowerOnActivity activity = dehumidifierTimer();
		assertEquals(activity.getString(R.string.close_timing),
				((TextView) activity.findViewById(R.id.clocksetting_time)).getText().toString());

		drag(activity.findViewById(R.id.twv_dehumilifier_clock_poweron), -2 * rowHeight(activity));
		activity.findViewById(R.id.timer_ok).performClick();

		ShadowActivity screen = shadowOf(activity);
		assertEquals(500, screen.getResultCode());
		assertEquals("3.5h", screen.getResultIntent().getStringExtra("clock_powerOn"));
		assertTrue(screen.getResultIntent().getBooleanExtra("clock_powerOn_fun", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dehumidifierTimerSwitchedOffReturnsCancel() throws Exception {
		DehumilifierClockPowerOnActivity activity = dehumidifierTimer();
		activity.findViewById(R.id.clocksetting_toggle).performClick();

		ShadowActivity screen = shadowOf(activity);
		assertEquals(900, screen.getResultCode());
		assertEquals("down", screen.getResultIntent().getStringExtra("closetimedown"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void purifierTimerStartsAtDeviceValueAndReturnsDraggedPick() throws Exception {
		PurifyClockPowerOnActivity activity = purifierTimer();
		// let go between two rows: the wheel settles on the nearer one, two rows down
		drag(activity.findViewById(R.id.twv_purify_clock_power), rowHeight(activity) * 8 / 5);
		activity.findViewById(R.id.timer_ok).performClick();

		ShadowActivity screen = shadowOf(activity);
		assertEquals(500, screen.getResultCode());
		assertTrue(screen.getResultIntent().getBooleanExtra("timer_open_close", false));
		assertEquals("2h", screen.getResultIntent().getStringExtra("clock_powerOn"));
	}

	@Test
	public void purifierTimerSwitchedOffReturnsTimerOff() throws Exception {
		PurifyClockPowerOnActivity activity = purifierTimer();
		activity.findViewById(R.id.clocksetting_toggle).performClick();

		ShadowActivity screen = shadowOf(activity);
		assertEquals(500, screen.getResultCode());
		assertFalse(screen.getResultIntent().getBooleanExtra("timer_open_close", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wheelStopsAtTheLongestAndShortestTimer() throws Exception {
		PurifyClockPowerOnActivity activity = purifierTimer();
		View wheel = activity.findViewById(R.id.twv_purify_clock_power);
		drag(wheel, -100 * rowHeight(activity));
		activity.findViewById(R.id.timer_ok).performClick();
		assertEquals("12h", shadowOf(activity).getResultIntent().getStringExtra("clock_powerOn"));

		activity = purifierTimer();
		wheel = activity.findViewById(R.id.twv_purify_clock_power);
		drag(wheel, 100 * rowHeight(activity));
		activity.findViewById(R.id.timer_ok).performClick();
		assertEquals("1h", shadowOf(activity).getResultIntent().getStringExtra("clock_powerOn"));
	}

	// the height of one wheel row: the screens' row layout with a text in it
	private static int rowHeight(Activity activity) {
		View row = LayoutInflater.from(activity).inflate(R.layout.purify_set_show_item, null);
		((TextView) row.findViewById(R.id.tv_show_item_time)).setText("1");
		row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return row.getMeasuredHeight();
	}

	// the screens move the wheel to the device's value from a worker thread
	private static void awaitItem(WheelView wheel, int item) throws InterruptedException {
		for (int i = 0; i < 200 && wheel.getCurrentItem() != item; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(item, wheel.getCurrentItem());
	}

	// a slow drag by dy pixels (negative: up), held still before the finger lifts, so no fling
	static void drag(View wheel, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 990, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
