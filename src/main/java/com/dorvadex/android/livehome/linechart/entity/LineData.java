/*
 * Describes one data line for LineChart: its values in category order, a PlotLine that holds its
 * paints in a single color, and how its points are marked.
 */
package com.dorvadex.android.livehome.linechart.entity;

import com.dorvadex.android.livehome.linechart.render.XEnum;
import com.dorvadex.android.livehome.linechart.render.line.PlotLine;

import java.util.List;

/**
 * One data line of a line chart: its key, its values (one per category) and how it is drawn.
 */
public class LineData {
	private final String key;
	private final List<Double> dataSet;
	private final PlotLine plotLine;
	private XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;
	private boolean labelVisible = false;
	/**
	 * Radius, in canvas units, of each point mark; LineChart also raises the value label by this
	 * radius plus 6.
	 */
	private int dotRadius = 5;

	public LineData(String key, List<Double> dataSet, int color) {
		this.key = key;
		// The list is kept by reference, not copied, so later changes to it show up on the next
		// render.
		this.dataSet = dataSet;
		this.plotLine = new PlotLine(color);
	}

	public String getKey() {
		return key;
	}

	public List<Double> getDataSet() {
		return dataSet;
	}

	public PlotLine getPlotLine() {
		return plotLine;
	}

	public XEnum.DotStyle getDotStyle() {
		return dotStyle;
	}

	public void setDotStyle(XEnum.DotStyle style) {
		dotStyle = style;
	}

	public boolean isLabelVisible() {
		return labelVisible;
	}

	/** 是否在点上显示数值 */
	public void setLabelVisible(boolean visible) {
		labelVisible = visible;
	}

	public int getDotRadius() {
		return dotRadius;
	}

	public void setDotRadius(int radius) {
		dotRadius = radius;
	}
}
