package com.dorvadex.android.livehome.linechart.entity;

import android.graphics.Paint;

/**
 * A horizontal reference line across the plot at a data-axis value, with an optional label.
 */
public class CustomLineData {
	private final String label;
	private final Double desireValue;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint lineLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint.Align labelHorizontalPostion = Paint.Align.LEFT;

	public CustomLineData(String label, Double desireValue, int color, int lineWidth) {
		this.label = label;
		this.desireValue = desireValue;
		linePaint.setColor(color);
		linePaint.setStrokeWidth(lineWidth);
		lineLabelPaint.setColor(color);
		lineLabelPaint.setTextSize(18);
	}

	public String getLabel() {
		return label;
	}

	public Double getDesireValue() {
		return desireValue;
	}

	public Paint getLinePaint() {
		return linePaint;
	}

	public Paint getLineLabelPaint() {
		return lineLabelPaint;
	}

	public Paint.Align getLabelHorizontalPostion() {
		return labelHorizontalPostion;
	}

	/** Which end of the line the label goes to (LEFT, CENTER or RIGHT). */
	public void setLabelHorizontalPostion(Paint.Align align) {
		labelHorizontalPostion = align;
	}
}
