package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvadex.android.livehome.view.WheelView;
import com.zallalio.android.livehome.R;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The timer screens as their setting screens start them: the aircon's on/off clock and the
 * hour timers of the dehumidifier and the purifier. The wheels start at the timer the device
 * reports, a drag picks another time, and OK or the toggle hands the choice back.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerScreensTest {

	// as AirconSettingActivity starts it, with both timers set
	private static TimeActivity airconTimer(int type, int onHour, int onMinute, int offHour, int offMinute) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeActivity.class)
				.putExtra("appliance_id", "ac-1").putExtra("timer_type", type).putExtra("run_mode", "cool")
				.putExtra("nikename", "Lounge").putExtra("timer_on_power", true).putExtra("timer_on_hour", onHour)
				.putExtra("timer_on_minute", onMinute).putExtra("timer_off_power", true)
				.putExtra("timer_off_hour", offHour).putExtra("timer_off_minute", offMinute);
		return Robolectric.buildActivity(TimeActivity.class, intent).setup().get();
	}

	@Test
	public void airconOnTimerKeepsItsTimeAndReturnsDraggedMinute() {
		// half a day from now, away from the minutes the screen refuses as too near
		int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
		TimeActivity activity = airconTimer(0, hour, 45, hour, 50);
		TextView shown = (TextView) activity.findViewById(R.id.clocksetting_show_time);

		// the screen sets the wheels before it fills their lists: both keep the timer's time
		dragRows(activity.findViewById(R.id.minutetimewheel), -2);
		assertEquals(String.format("%02d:47", hour), shown.getText().toString());
		activity.findViewById(R.id.timer_ok).performClick();

		ShadowActivity screen = shadowOf(activity);
		assertEquals(202, screen.getResultCode());
		assertEquals(hour, screen.getResultIntent().getIntExtra("timer_on_hour", -1));
		assertEquals(47, screen.getResultIntent().getIntExtra("timer_on_minute", -1));
		assertTrue(screen.getResultIntent().getBooleanExtra("timer_on_power", false));
	}

	@Test
	public void airconOffTimerAtTheOnTimersTimeIsRefused() {
		int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
		TimeActivity activity = airconTimer(1, hour, 30, hour, 30);
		activity.findViewById(R.id.timer_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(activity.getString(R.string.error_same_time), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertFalse(activity.isFinishing());
	}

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

		dragRows(activity.findViewById(R.id.twv_dehumilifier_clock_poweron), -2);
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
		dragRows(activity.findViewById(R.id.twv_purify_clock_power), 1.6f);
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
		dragRows(wheel, -100);
		activity.findViewById(R.id.timer_ok).performClick();
		assertEquals("12h", shadowOf(activity).getResultIntent().getStringExtra("clock_powerOn"));

		activity = purifierTimer();
		wheel = activity.findViewById(R.id.twv_purify_clock_power);
		dragRows(wheel, 100);
		activity.findViewById(R.id.timer_ok).performClick();
		assertEquals("1h", shadowOf(activity).getResultIntent().getStringExtra("clock_powerOn"));
	}

	// the screens move the wheel to the device's value from a worker thread
	private static void awaitItem(WheelView wheel, int item) throws InterruptedException {
		for (int i = 0; i < 200 && wheel.getCurrentItem() != item; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(item, wheel.getCurrentItem());
	}

	// drags the wheel by a number of rows (negative: up) as a user watching it does: a pixel at a
	// time until the first row passes, which gives a row's height, then on to the end, held still
	// before the finger lifts so that it does not fling
	static void dragRows(View view, float rows) {
		WheelView wheel = (WheelView) view;
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		int first = wheel.getCurrentItem();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		float dy = 0;
		while (wheel.getCurrentItem() == first && Math.abs(dy) < 1000) {
			dy += Math.signum(rows);
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		}
		dy *= Math.abs(rows);
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 800, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
