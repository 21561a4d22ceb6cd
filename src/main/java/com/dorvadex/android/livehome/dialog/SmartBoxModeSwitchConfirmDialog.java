/*
 * Confirmation dialog for switching the box mode. Its prompt is read from a string resource
 * through the dialog's context, so the text follows the app's current language. The constructors
 * only pass their arguments to the base class.
 */
package com.dorvadex.android.livehome.dialog;

import android.content.Context;
import android.view.View;

import com.zallalio.android.livehome.R;

/**
 * @Description: 盒子模式切换确认对话框
 * */
public class SmartBoxModeSwitchConfirmDialog extends AbstractConfirmDialog {

	private static final String TAG = "DeleteApplianceConfirm";
	
	public SmartBoxModeSwitchConfirmDialog(Context context) {
		
		super(context);
	}
	
	public SmartBoxModeSwitchConfirmDialog(Context context, View.OnClickListener confirmOkListener) {
		
		super(context, confirmOkListener);
	}
	
	public SmartBoxModeSwitchConfirmDialog(Context context, int theme, View.OnClickListener confirmOkListener) {
		
		super(context, theme, confirmOkListener);
	}

	@Override
	public String getTips() {
		
		return getContext().getString(R.string.dialog_box_mode_switch_confirm_tips);
	}

}
