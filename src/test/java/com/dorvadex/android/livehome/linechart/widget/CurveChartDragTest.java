/*
 * Inflates the smartboxset layout in a bare Activity, shows the curve panel so the charts get a
 * size, and records every chart callback as a short string in events. drag sends down, moves and
 * up at one x; at computes where a point's value is drawn. Each test touches a point there and
 * compares the whole event sequence: held, changed, streamed values, the index/label/value report
 * on release, then released.
 */
package com.dorvadex.android.livehome.linechart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zallalio.android.livehome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The curve editor of the smart box set screen, wired as SmartBoxSetActivity wires it: in edit
 * mode a dragged point is held within min..max, streamed while it moves and reported on release;
 * outside edit mode nothing is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class CurveChartDragTest {
	private TemperatureChartView temperatureView;
	private HumidityChartView humidityView;
	private MyHorizentalScrollView humidityScrollview;
	/**
	 * One string per callback, in call order. "held" marks touch down or up, "changed" the
	 * click-state call, "~v" each streamed value, and "index label value" the report on release.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void inflateScreen() {
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
		Activity activity = screen.get();
		activity.setContentView(R.layout.smartboxset);
		// The panel holding the charts is shown before resume, so layout gives the chart views a
		// non-zero size; the first test asserts this.
		activity.findViewById(R.id.rl_sb_show_temp_huimi_curve_bg).setVisibility(View.VISIBLE);
		screen.start().resume().visible();
		temperatureView = (TemperatureChartView) activity.findViewById(R.id.view_temperature);
		humidityView = (HumidityChartView) activity.findViewById(R.id.view_humidity);
		humidityScrollview = (MyHorizentalScrollView) activity.findViewById(R.id.humidity_horizentalscrollview);
		temperatureView.setOnDispatchTemperatureDataListener(new TemperatureChartView.OnDispatchTemperatureDataListener() {
			public boolean dispatchDynamicTemperatureData(double t) {
				events.add("~" + t);
				return true;
			}

			public boolean dispatchTemperatureData(int index, String xLabel, double t) {
				events.add(index + " " + xLabel + " " + t);
				return true;
			}

			public void listenTemperatureChartClickState(boolean state) {
				events.add("changed");
			}
		});
		temperatureView.setOnTemperatureTouchDownUpListener(new TemperatureChartView.OnTemperatureTouchDownUpListener() {
			public void touchStatus(boolean status) {
				events.add("held " + status);
			}
		});
		humidityView.setOnDispatchHumidityDataListener(new HumidityChartView.OnDispatchHumidityDataListener() {
			public boolean dispatchDynamicHumidityData(double h) {
				events.add("~" + h);
				return true;
			}

			public boolean dispatchHumidityData(int index, String xLabel, double h) {
				events.add(index + " " + xLabel + " " + h);
				return true;
			}

			public void listenHumidityChartClickState(boolean state) {
				events.add("changed");
			}
		});
		humidityView.setOnHumidityTouchDownUpListener(new HumidityChartView.OnHumidityTouchDownUpListener() {
			public void touchStatus(boolean status) {
				// While a point is held the scroll view's flag is cleared, and it is set again on
				// release; the humidity test checks both states.
				humidityScrollview.setScrollFlag(!status);
				events.add("held " + status);
			}
		});
		// Edit limits that a dragged value is held within. They are narrower than the axes the at
		// helper assumes: 13..39 for temperature and 0..100 for humidity.
		temperatureView.setTemperatureMinMax(18d, 32d);
		humidityView.setHumidityChartMinMax(40d, 75d);
		// Runs queued main-looper tasks before any test touches the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the point from (x, fromY) through each y, then lifts it at the last one. */
	private static void drag(View view, float x, float fromY, float... ys) {
		// All events share one down time; the moves at t+10 and the release at t+20 keep them in
		// order.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (float y : ys) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
	}

	/** Where the chart puts point index of value v on its axis min..max (padding 30/40, 10 px margin). */
	private static float[] at(View view, int index, double v, double min, double max) {
		// The plot runs from y=40 down to height minus 50, and from x=30 to width minus 30 in 23
		// steps for 24 points. Values map linearly with min at the bottom; for example, 26 on
		// 13..39 sits halfway between top and bottom.
		float top = 40, bottom = view.getHeight() - 10 - 40;
		float x = 30 + index * (view.getWidth() - 60) / 23f;
		return new float[] { x, (float) (bottom - (v - min) / (max - min) * (bottom - top)) };
	}

	@Test
	public void editedTemperaturePointIsHeldWithinMinMaxAndReportedOnRelease() {
		assertTrue(temperatureView.getWidth() > 0 && temperatureView.getHeight() > 0);
		temperatureView.refreshView(Collections.nCopies(24, 26d));
		temperatureView.setEditable(true);
		// On the 13..39 axis, 26 is halfway up, 29 lies inside the 18..32 limits, and 39 is the
		// top of the axis, above the 32 limit.
		float[] p = at(temperatureView, 5, 26, 13, 39);
		float top = at(temperatureView, 5, 39, 13, 39)[1];
		float mid = at(temperatureView, 5, 29, 13, 39)[1];
		drag(temperatureView, p[0], p[1], mid, top);
		// Streamed values are 26 at touch down, 29 on the first move, then 32, because 39 is held
		// to the limit. The release reports index 5 with label 05:00.
		assertEquals("[held true, changed, ~26.0, ~29.0, ~32.0, 5 05:00 32.0, held false]", events.toString());

		events.clear();
		float bottom = at(temperatureView, 5, 13, 13, 39)[1];
		// The second drag starts at the y of 39, where the finger was lifted, and still picks
		// point 5, which now holds 32. Dragging to the axis bottom at 13 is held to 18.
		drag(temperatureView, p[0], top, bottom);
		assertEquals("[held true, changed, ~32.0, ~18.0, 5 05:00 18.0, held false]", events.toString());
	}

	@Test
	public void humidityReportsOnlyInEditModeAndOnlyForATouchedPoint() {
		List<Double> curve = new ArrayList<Double>(Collections.nCopies(24, 55d));
		humidityView.refreshView(curve);
		float[] p = at(humidityView, 23, 55, 0, 100);
		float up = at(humidityView, 23, 70, 0, 100)[1];
		drag(humidityView, p[0], p[1], up);
		// The chart is not editable yet, so a drag on the point produces no event at all.
		assertEquals("[]", events.toString());

		humidityView.setEditable(true);
		// A touch 80 px above the point misses it, so nothing is reported even in edit mode.
		drag(humidityView, p[0], p[1] - 80, up);
		assertEquals("a touch beside the point moves nothing", "[]", events.toString());

		// Sent one event at a time so the scroll flag can be checked while the point is still
		// held.
		long t = SystemClock.uptimeMillis();
		humidityView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		humidityView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, p[0], up, 0));
		assertFalse("scrolling is off while a point is held", humidityScrollview.isScrollFlag());
		humidityView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, p[0], up, 0));
		assertTrue(humidityScrollview.isScrollFlag());
		assertEquals("[held true, changed, ~55.0, ~70.0, 23 23:00 70.0, held false]", events.toString());
		// The chart moved point 23 to 70, but the list given to refreshView still holds 55.
		assertEquals("the caller's list is left to the caller", 55d, curve.get(23), 0);
	}
}
