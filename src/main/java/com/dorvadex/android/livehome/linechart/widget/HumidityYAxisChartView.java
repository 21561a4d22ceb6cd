/*
 * Draws a chart that shows only a 0–100 percent data axis, with a single reference line at 50. The
 * constructors build the reference line first and then configure the LineChart with the axis
 * bounds and a formatter. That formatter labels only the value 50, as "50%". render() sizes the
 * chart from the layout params and draws it on every pass. refreshLineColor switches the tick
 * label colour and requests a redraw.
 */
package com.dorvadex.android.livehome.linechart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.dorvadex.android.livehome.linechart.GraphicalView;
import com.dorvadex.android.livehome.linechart.entity.CustomLineData;
import com.dorvadex.android.livehome.linechart.entity.LineData;
import com.dorvadex.android.livehome.linechart.render.XEnum;
import com.dorvadex.android.livehome.linechart.render.line.LineChart;
import com.dorvadex.android.livehome.linechart.util.IFormatterTextCallBack;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class HumidityYAxisChartView extends GraphicalView {
	private String TAG = "YAxisChartView";
	/**
	 * The axis bounds and step are read once, in initChartRender. The setters below change only
	 * these fields, so the chart keeps the values it had at construction.
	 */
	private int AXIS_MAX = 100;
	private int AXIS_MIN = 0;
	private int AXIS_STEP = 10;
	private LineChart chart = new LineChart();
	/**
	 * Passed to the chart through setDesireLines. initChartDatas fills it before initChartRender
	 * runs.
	 */
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();
	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<LineData> chartData = new LinkedList<LineData>();

	public HumidityYAxisChartView(Context context) {
		super(context);
		// The data step must come before the render setup, which hands the filled reference line
		// list and the axis bounds to the chart.
		initChartLabels();
		initChartDatas();
		initChartRender();
	}

	public HumidityYAxisChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChartLabels();
		initChartDatas();
		initChartRender();
	}

	public HumidityYAxisChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initChartLabels();
		initChartDatas();
		initChartRender();
	}

	public int getAXIS_MAX() {
		return AXIS_MAX;
	}

	/**
	 * Changing this after construction does not reach the chart's data axis.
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

	/**
	 * Only the tick label paint changes. invalidate() schedules the redraw that makes the new
	 * colour visible.
	 */
	public void refreshLineColor(boolean isEditable) {
		int pointColor = 0;
		if (isEditable) {
			pointColor = Color.rgb(105, 200, 67);
		} else {
			// This is the same colour that initChartRender sets at start-up.
			pointColor = Color.rgb(6, 193, 190);
		}
		chart.getDataAxis().getTickLabelPaint().setColor(pointColor);
		invalidate();
	}

	private void initChartRender() {
		// Any failure here is logged under TAG and leaves the chart only partly configured.
		try {
			chart.setTitle("");
			chart.addSubtitle("");

			// The chart receives these lists by reference. labels and chartData stay empty, so
			// only the axis and the reference line are drawn.
			chart.setCategories(labels);
			chart.setDataSource(chartData);
			chart.setDesireLines(mCustomLineDataset);
			chart.getDataAxis().setAxisMax(AXIS_MAX);
			chart.getDataAxis().setAxisMin(AXIS_MIN);
			chart.getDataAxis().setAxisSteps(AXIS_STEP);
			chart.getDataAxis().hideTickMarks();
			chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {
					String label;
					// The tick value arrives as text. Non-numeric text throws
					// NumberFormatException, which the setup's catch does not cover at draw time.
					Double tmp = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					// The Double unboxes and compares numerically, so only exactly 50 is labelled.
					// For example, "50.0" becomes "50%" through the "#0" pattern, and every other
					// tick gets an empty string.
					if (tmp == 50) {
						label = df.format(tmp).toString() + "%";
					} else {
						label = "";
					}
					return label;
				}
			});
			chart.getDataAxis().getTickLabelPaint().setColor(Color.rgb(6, 193, 190));
			// Hiding the category axis leaves the data axis as the only visible scale.
			chart.getCategoryAxis().hide();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void initChartLabels() {
	}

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
		int pointColor = Color.rgb(6, 193, 190);
		 // Each CustomLineData here has an empty label, a value, the shared colour and a width
		 // argument of 3.
		 CustomLineData customLineData = new CustomLineData("", 75d, pointColor,
		 3);
		 customLineData.setLabelHorizontalPostion(Paint.Align.LEFT);
		 CustomLineData customLineData2 = new CustomLineData("", 40d,
		 pointColor, 3);
		 customLineData2.setLabelHorizontalPostion(Paint.Align.LEFT);
		 // Only this line, at 50, is added to mCustomLineDataset. It sits at the one value the
		 // formatter labels.
		 CustomLineData customLineData3 = new CustomLineData("", 50d, pointColor,
		 3);
		 customLineData3.setLabelHorizontalPostion(Paint.Align.LEFT);
		 customLineData.getLineLabelPaint().setTextSize(24);
		 customLineData.getLineLabelPaint().setStrokeWidth(5);
		 customLineData2.getLineLabelPaint().setTextSize(24);
		 customLineData2.getLineLabelPaint().setStrokeWidth(5);
		// 保存每个轴的集合
		mCustomLineDataset.add(customLineData3);
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// The size comes from the layout params minus 10 rather than from the measured size.
			// With MATCH_PARENT (-1) the width passed is -11. Null params throw and are logged.
			chart.setChartRange(0f, 0f, (getLayoutParams().width - 10), (getLayoutParams().height - 10));
			// The right padding is 40 here, where the temperature view uses 0.
			chart.setPadding(70, 40, 40, 40);
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// render() replaces this range on every draw, using the layout params.
		chart.setChartRange(w, h);
	}

}
