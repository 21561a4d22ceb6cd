/*
 * Confirmation dialog whose prompt asks whether to save the current settings. The three
 * constructors only pass their arguments to the base class.
 */
package com.dorvadex.android.livehome.dialog;

import android.content.Context;
import android.view.View;

public class SaveLineChartConfirmDialog extends AbstractConfirmDialog {

	public SaveLineChartConfirmDialog(Context context) {
		super(context);
	}
	
	public SaveLineChartConfirmDialog(Context context, View.OnClickListener confirmOkListener) {
		super(context, confirmOkListener);
	}
	
	public SaveLineChartConfirmDialog(Context context, int theme, View.OnClickListener confirmOkListener) {
		super(context, theme, confirmOkListener);
	}

	@Override
	public String getTips() {
		return "是否需要保存当前设置";
	}

}
