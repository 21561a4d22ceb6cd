/*
 * Callback that maps a label string to the text to display.
 */
package com.dorvadex.android.livehome.linechart.util;

public interface IFormatterTextCallBack {
	public String textFormatter(String value);
}
