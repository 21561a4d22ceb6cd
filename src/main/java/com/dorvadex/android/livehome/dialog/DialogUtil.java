/*
 * Builds, centers and shows a TipsDialog in the RememberPasswordDialog style, then sets the tag or
 * key, the tip text, cancel-button visibility and cancelability in one of several combinations.
 * Each method returns the shown dialog so the caller can keep it. Only the int-resource overload
 * first checks whether the activity is in the background, and in that case returns null without
 * showing anything. show() comes before the setters because Dialog.show() runs onCreate on first
 * display, so anything built there exists when they run.
 */
package com.dorvadex.android.livehome.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.util.Util;

/*************
 * 对话框工具类
 ********************/
public class DialogUtil {
	private static final String TAG = "DialogUtil";

	public static TipsDialog showTipsDialog(Context mContext,
			View.OnClickListener mExitDialogListener, int tips, int tag) {
		// Nothing is shown while in the background, so callers of this overload must handle a null
		// return.
		boolean isBackground = Util.isActivityRunningBackground(mContext);
		TipsDialog apOnlineSwitchDialog = null;
		if (!isBackground) {
			apOnlineSwitchDialog = new TipsDialog(mContext,R.style.RememberPasswordDialog ,mExitDialogListener);

			apOnlineSwitchDialog.getWindow().setGravity(Gravity.CENTER);
			apOnlineSwitchDialog.show();

			apOnlineSwitchDialog.setTag(tag);
			apOnlineSwitchDialog.dismissCancleButton();
			apOnlineSwitchDialog.setTips(tips);
		}
		return apOnlineSwitchDialog;
	}
	public static TipsDialog showTipsDialog(Context mContext,
			View.OnClickListener mExitDialogListener, String tip, int tag) {

			TipsDialog apOnlineSwitchDialog = new TipsDialog(mContext,R.style.RememberPasswordDialog ,mExitDialogListener);
			apOnlineSwitchDialog.getWindow().setGravity(Gravity.CENTER);
			apOnlineSwitchDialog.show();

			apOnlineSwitchDialog.setTag(tag);
			apOnlineSwitchDialog.dismissCancleButton();
			apOnlineSwitchDialog.setTips(tip);

		return apOnlineSwitchDialog;
	}

	/**
	 * Unlike the other tag overload, keeps the cancel button visible.
	 */
	public static TipsDialog showTipsDialogd(Context mContext,
			View.OnClickListener mExitDialogListener, String tip, int tag) {


			TipsDialog apOnlineSwitchDialog = new TipsDialog(mContext, R.style.RememberPasswordDialog,mExitDialogListener);
			apOnlineSwitchDialog.getWindow().setGravity(Gravity.CENTER);
			apOnlineSwitchDialog.show();

			apOnlineSwitchDialog.setTag(tag);
			apOnlineSwitchDialog.setTips(tip);

		return apOnlineSwitchDialog;
	}

	public static TipsDialog showTipsDialog(Context mContext,
			View.OnClickListener mExitDialogListener, String tip, String key) {

		TipsDialog apOnlineSwitchDialog = new TipsDialog(mContext, R.style.RememberPasswordDialog,mExitDialogListener);
		apOnlineSwitchDialog.getWindow().setGravity(Gravity.CENTER);
		apOnlineSwitchDialog.show();

		apOnlineSwitchDialog.setKey(key);
		apOnlineSwitchDialog.setTips(tip);
		// The back key does not close this dialog.
		apOnlineSwitchDialog.setCancelable(false);

		return apOnlineSwitchDialog;
	}
	
	public static TipsDialog showTipsDialog(Context mContext,
			View.OnClickListener mExitDialogListener, String tip) {

		TipsDialog apOnlineSwitchDialog = new TipsDialog(mContext, R.style.RememberPasswordDialog,mExitDialogListener);
		apOnlineSwitchDialog.getWindow().setGravity(Gravity.CENTER);
		apOnlineSwitchDialog.show();

		// Clears the key. Together with the two calls after setTips, this leaves a dialog that the
		// back key cannot close and that has no cancel button.
		apOnlineSwitchDialog.setKey(null);
		apOnlineSwitchDialog.setTips(tip);
		apOnlineSwitchDialog.setCancelable(false);
		apOnlineSwitchDialog.dismissCancleButton();

		return apOnlineSwitchDialog;
	}

}
