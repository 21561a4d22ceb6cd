package com.dorvadex.android.livehome.linechart.render.axis;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dorvadex.android.livehome.linechart.util.IFormatterTextCallBack;

import java.text.DecimalFormat;

/**
 * The vertical value axis: a range from min to max with a tick every step. Each tick's value is
 * handed to the label formatter as text, and only non-empty labels are drawn.
 */
public class DataAxis {
	private double axisMax = 100;
	private double axisMin = 0;
	private double axisSteps = 10;
	private boolean tickMarksVisible = true;
	private boolean visible = true;
	private IFormatterTextCallBack labelFormatter = null;
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DataAxis() {
		axisPaint.setColor(0xFF888888);
		axisPaint.setStrokeWidth(2);
		tickLabelPaint.setColor(0xFF444444);
		tickLabelPaint.setTextSize(22);
		tickLabelPaint.setTextAlign(Paint.Align.RIGHT);
	}

	public void setAxisMax(double max) {
		axisMax = max;
	}

	public void setAxisMin(double min) {
		axisMin = min;
	}

	public void setAxisSteps(double steps) {
		axisSteps = steps;
	}

	public void hideTickMarks() {
		tickMarksVisible = false;
	}

	/** Draws neither the line nor ticks nor labels; values still map to positions. */
	public void hide() {
		visible = false;
	}

	public double getAxisMax() {
		return axisMax;
	}

	public double getAxisMin() {
		return axisMin;
	}

	public void setLabelFormatter(IFormatterTextCallBack formatter) {
		labelFormatter = formatter;
	}

	public Paint getTickLabelPaint() {
		return tickLabelPaint;
	}

	/**
	 * Vertical position of a value between the bottom (min) and the top (max) of the plot.
	 */
	public float valuePosition(double value, float top, float bottom) {
		return (float) (bottom - (value - axisMin) / (axisMax - axisMin) * (bottom - top));
	}

	/**
	 * The value at a vertical position of the plot, the inverse of valuePosition.
	 */
	public double positionValue(float y, float top, float bottom) {
		return axisMin + (bottom - y) / (bottom - top) * (axisMax - axisMin);
	}

	/**
	 * Draws the axis line at x from top to bottom, its tick marks and its labels left of it.
	 */
	public void render(Canvas canvas, float x, float top, float bottom) {
		if (!visible) {
			return;
		}
		canvas.drawLine(x, top, x, bottom, axisPaint);
		if (axisSteps <= 0 || axisMax <= axisMin) {
			return;
		}
		DecimalFormat df = new DecimalFormat("#0.##");
		Paint.FontMetrics fm = tickLabelPaint.getFontMetrics();
		// min + i * step keeps each tick exact (13 + 13 is 26.0), so formatters may compare it.
		for (int i = 0; axisMin + i * axisSteps <= axisMax; i++) {
			double value = axisMin + i * axisSteps;
			float y = valuePosition(value, top, bottom);
			if (tickMarksVisible) {
				canvas.drawLine(x - 8, y, x, y, axisPaint);
			}
			String label = labelFormatter == null ? df.format(value)
					: labelFormatter.textFormatter(Double.toString(value));
			if (label != null && label.length() > 0) {
				canvas.drawText(label, x - 10, y - (fm.ascent + fm.descent) / 2, tickLabelPaint);
			}
		}
	}
}
