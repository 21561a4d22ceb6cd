/*
 * Holds the three paints of one data line, all in that line's color; LineChart reads them through
 * the getters and draws with them.
 */
package com.dorvadex.android.livehome.linechart.render.line;

import android.graphics.Paint;

/**
 * Paints of one line: the line itself, its point marks and its value labels.
 */
public class PlotLine {
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Only the color is fixed here; LineChart sets the dot's fill or stroke style before it draws
	 * each mark.
	 */
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PlotLine(int color) {
		linePaint.setColor(color);
		linePaint.setStrokeWidth(3);
		dotPaint.setColor(color);
		labelPaint.setColor(color);
		labelPaint.setTextSize(18);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public Paint getLinePaint() {
		return linePaint;
	}

	public Paint getDotPaint() {
		return dotPaint;
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}
}
