/*
 * Callback that turns a Double into the text shown for it.
 */
package com.dorvadex.android.livehome.linechart.util;

public interface IFormatterDoubleCallBack {
	public String doubleFormatter(Double value);
}
