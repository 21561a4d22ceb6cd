/*
 * Draws a chart that shows only a temperature data axis running from 13 to 39, titled and with
 * blank labels except at 26. The constructors run the data step and then configure the LineChart
 * with these bounds and a formatter. render() sizes the chart from the layout params and draws it
 * each pass. refreshLineColor switches the tick label colour and redraws. Unlike the humidity
 * view, it adds no reference lines.
 */
package com.dorvadex.android.livehome.linechart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.dorvadex.android.livehome.linechart.GraphicalView;
import com.dorvadex.android.livehome.linechart.entity.LineData;
import com.dorvadex.android.livehome.linechart.render.XEnum;
import com.dorvadex.android.livehome.linechart.render.line.LineChart;
import com.dorvadex.android.livehome.linechart.util.IFormatterTextCallBack;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class TemperatureYAxisChartView extends GraphicalView {
	private String TAG = "YAxisChartView";
	/**
	 * Bounds of 13 to 39 put 26 at the midpoint, which is the only value the formatter labels.
	 * They are read once, in initChartRender.
	 */
	private int AXIS_MAX = 39;
	private int AXIS_MIN = 13;
	private int AXIS_STEP = 13;
	private LineChart chart = new LineChart();
	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<LineData> chartData = new LinkedList<LineData>();
	/**
	 * Only setEditable stores this. refreshLineColor uses its own argument, not this field.
	 */
	private boolean isEditable = false;

	public TemperatureYAxisChartView(Context context) {
		super(context);
		initChartLabels();
		// The data step runs before the render setup, which passes the labels, the data lists and
		// the axis bounds to the chart.
		initChartDatas();
		initChartRender();
	}

	public TemperatureYAxisChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChartLabels();
		initChartDatas();
		initChartRender();
	}

	public TemperatureYAxisChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initChartLabels();
		initChartDatas();
		initChartRender();
	}

	public int getAXIS_MAX() {
		return AXIS_MAX;
	}

	/**
	 * Updates only the field. The chart keeps the bound it read at construction.
	 */
	public void setAXIS_MAX(int aXIS_MAX) {
		AXIS_MAX = aXIS_MAX;
	}

	public int getAXIS_MIN() {
		return AXIS_MIN;
	}

	public void setAXIS_MIN(int aXIS_MIN) {
		AXIS_MIN = aXIS_MIN;
	}

	public int getAXIS_STEP() {
		return AXIS_STEP;
	}

	public void setAXIS_STEP(int aXIS_STEP) {
		AXIS_STEP = aXIS_STEP;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * Recolours only the tick labels. The non-editable colour matches the one initChartRender
	 * sets.
	 */
	public void refreshLineColor(boolean isEditable) {
		int pointColor = 0;
		if (isEditable) {
			pointColor = Color.rgb(105, 200, 67);
		} else {
			pointColor = Color.rgb(6, 193, 190);
		}
		chart.getDataAxis().getTickLabelPaint().setColor(pointColor);
		invalidate();
	}

	private void initChartRender() {
		// Any exception during setup is logged under TAG, and the rest of the configuration is
		// skipped.
		try {
			chart.setTitle("温度曲线");
			chart.addSubtitle("");

			// labels and chartData stay empty, so no series is plotted, only the axis.
			chart.setCategories(labels);
			chart.setDataSource(chartData);
			chart.getDataAxis().setAxisMax(AXIS_MAX);
			chart.getDataAxis().setAxisMin(AXIS_MIN);
			chart.getDataAxis().setAxisSteps(AXIS_STEP);
			chart.getDataAxis().hideTickMarks();
			chart.getDataAxis().getTickLabelPaint().setColor(Color.rgb(6, 193, 190));
			chart.getCategoryAxis().hide();
			chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {
					String label;
					// The tick value arrives as text. Non-numeric input throws
					// NumberFormatException.
					Double tmp = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					// The comparison is numeric after unboxing. For example, "26.0" is formatted
					// with "#0" into "26℃", and every other tick gets an empty string.
					if (tmp == 26) {
						label = df.format(tmp).toString() + "℃";
					} else {
						label = "";
					}
					return label;
				}
			});

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void initChartLabels() {
	}

	/**
	 * These series are built locally and are not added to chartData or to any chart list.
	 */
	private void initChartDatas() {
		LinkedList<Double> dataSeries1 = new LinkedList<Double>();
		dataSeries1.add(0.0);
		new LineData("方块", dataSeries1, Color.rgb(234, 83, 71));

		LinkedList<Double> dataSeries2 = new LinkedList<Double>();
		dataSeries2.add(0.0);
		LineData lineData2 = new LineData("圆环", dataSeries2, Color.rgb(75, 166, 51));
		lineData2.setDotStyle(XEnum.DotStyle.RING);
		lineData2.getPlotLine().getDotPaint().setColor(Color.BLACK);
		lineData2.setLabelVisible(true);

		LinkedList<Double> dataSeries3 = new LinkedList<Double>();
		dataSeries3.add(0.0);
		LineData lineData3 = new LineData("圆点", dataSeries3, Color.rgb(123, 89, 168));
		lineData3.setDotStyle(XEnum.DotStyle.DOT);

		LinkedList<Double> dataSeries4 = new LinkedList<Double>();
		dataSeries4.add(0.0);
		LineData lineData4 = new LineData("棱形", dataSeries4, Color.rgb(84, 206, 231));
		lineData4.setDotStyle(XEnum.DotStyle.PRISMATIC);

		LinkedList<Double> valuesE = new LinkedList<Double>();
		valuesE.add(0.0);
		LineData lineData5 = new LineData("定制", valuesE, Color.rgb(234, 142, 43));
		lineData5.setDotRadius(15);
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// The range is taken from the layout params minus 10, and null params throw and are
			// logged. Because this runs on every draw, it overrides the range set in
			// onSizeChanged.
			chart.setChartRange(0f, 0f, (getLayoutParams().width - 10), (getLayoutParams().height - 10));
			// A right padding of 0 lets the plot reach the view's right edge, whereas the humidity
			// view keeps 40.
			chart.setPadding(70, 40, 0, 40);
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The next render() call replaces this range with the one derived from the layout params.
		chart.setChartRange(w, h);
	}

}
