package com.dorvadex.android.livehome.linechart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorvadex.android.livehome.linechart.GraphicalView;
import com.dorvadex.android.livehome.linechart.entity.LineData;
import com.dorvadex.android.livehome.linechart.render.line.LineChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A curve of 24 hourly points (00:00 … 23:00) drawn with LineChart on the same vertical scale as
 * its Y-axis view. In edit mode a point can be dragged up and down: the value is rounded to a
 * whole unit and held within min..max, streamed while moving and reported on release.
 */
abstract class HourChartView extends GraphicalView {
	private static final String TAG = "HourChartView";
	static final int HOURS = 24;
	/** How far above or below a point a touch still takes it, in pixels. */
	private static final float TOUCH_SLOP_Y = 40;

	private final LineChart chart = new LineChart();
	private final List<Double> values = new ArrayList<Double>();
	private final LineData lineData = new LineData("", values, Color.rgb(6, 193, 190));
	private double minValue;
	private double maxValue;
	private boolean isEditable = false;
	private int dragIndex = -1;

	HourChartView(Context context, AttributeSet attrs, double axisMin, double axisMax) {
		super(context, attrs);
		minValue = axisMin;
		maxValue = axisMax;
		List<String> hours = new ArrayList<String>();
		for (int i = 0; i < HOURS; i++) {
			hours.add(hourLabel(i));
		}
		List<LineData> lines = new ArrayList<LineData>();
		lines.add(lineData);
		chart.setCategories(hours);
		chart.setDataSource(lines);
		chart.getDataAxis().setAxisMin(axisMin);
		chart.getDataAxis().setAxisMax(axisMax);
		chart.getDataAxis().hide();
		lineData.setDotRadius(8);
		lineData.setLabelVisible(true);
	}

	static String hourLabel(int index) {
		return String.format(Locale.US, "%02d:00", index);
	}

	/** Touched (true) or released (false) a point in edit mode. */
	abstract void onTouchState(boolean down);

	/** A point was taken in edit mode: the curve is about to change. */
	abstract void onClickState(boolean state);

	abstract void onDynamicValue(double value);

	abstract void onValueReleased(int index, String xLabel, double value);

	void setMinMax(double min, double max) {
		minValue = min;
		maxValue = max;
	}

	/** Shows a copy of the given points; edits are reported through the listeners. */
	public void refreshView(List<Double> data) {
		values.clear();
		if (data != null) {
			values.addAll(data);
		}
		invalidate();
	}

	public void setEditable(boolean editable) {
		isEditable = editable;
	}

	/** Green while editable, teal otherwise, as the Y-axis views. */
	public void refreshLineColor() {
		int color = isEditable ? Color.rgb(105, 200, 67) : Color.rgb(6, 193, 190);
		lineData.getPlotLine().getLinePaint().setColor(color);
		lineData.getPlotLine().getDotPaint().setColor(color);
		lineData.getPlotLine().getLabelPaint().setColor(color);
		invalidate();
	}

	/**
	 * The scroll view around the chart measures it with no width limit, which a plain View turns
	 * into 0: the width from the layout is taken instead.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && lp != null && lp.width > 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Same vertical range and padding as the Y-axis views, so both scales line up. */
	private RectF layoutChart() {
		chart.setChartRange(0f, 0f, getWidth(), getHeight() - 10);
		chart.setPadding(30, 40, 30, 40);
		return chart.getPlotArea();
	}

	@Override
	public void render(Canvas canvas) {
		try {
			layoutChart();
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEditable || values.isEmpty()) {
			return false;
		}
		RectF plot = layoutChart();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragIndex = pointAt(event.getX(), event.getY(), plot);
			if (dragIndex < 0) {
				return false;
			}
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			onTouchState(true);
			onClickState(true);
			onDynamicValue(values.get(dragIndex));
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragIndex < 0) {
				return false;
			}
			double value = Math.round(chart.getDataAxis().positionValue(event.getY(), plot.top, plot.bottom));
			value = Math.max(minValue, Math.min(maxValue, value));
			values.set(dragIndex, value);
			onDynamicValue(value);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragIndex < 0) {
				return false;
			}
			int index = dragIndex;
			dragIndex = -1;
			onValueReleased(index, hourLabel(index), values.get(index));
			onTouchState(false);
			return true;
		default:
			return dragIndex >= 0;
		}
	}

	/** Index of the point under (x, y), or -1. */
	private int pointAt(float x, float y, RectF plot) {
		int count = Math.max(HOURS, values.size());
		float half = plot.width() / (count - 1) / 2;
		for (int i = 0; i < values.size(); i++) {
			float px = chart.getCategoryPosition(i, count);
			float py = chart.getDataAxis().valuePosition(values.get(i), plot.top, plot.bottom);
			if (Math.abs(x - px) <= half && Math.abs(y - py) <= TOUCH_SLOP_Y) {
				return i;
			}
		}
		return -1;
	}
}
