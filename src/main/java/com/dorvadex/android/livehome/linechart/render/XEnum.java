package com.dorvadex.android.livehome.linechart.render;

/**
 * Enumerations shared by the chart classes.
 */
public class XEnum {

	/**
	 * How the points of a line are marked: filled circle, ring, or diamond.
	 */
	public enum DotStyle {
		DOT, RING, PRISMATIC
	}
}
