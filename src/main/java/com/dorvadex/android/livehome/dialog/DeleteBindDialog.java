/*
 * Offers removal of one's own binding or of all bindings, with a cancel button that closes the
 * dialog. The two removal buttons forward to the caller's listener. When the listener is a
 * SmartBoxHomeActivity or offline login is set, the unbind row is hidden and a separate bind
 * button is shown that calls the listener directly. setOfflineLogin must therefore be called
 * before the dialog is first shown, since onCreate reads it only once.
 */
package com.dorvadex.android.livehome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.activity.SmartBoxHomeActivity;

public class DeleteBindDialog extends AlertDialog implements View.OnClickListener {

	private static final String TAG = "DeleteBindDialog";
	private Context context = null;
	private Button deleteMyself = null;
	private Button deleteAll = null;
	private Button cancleDelete = null;

	private Button dialog_delete_smartbox_bind;
	private LinearLayout ll_sb_unbind;

	private View.OnClickListener listener = null;
	/**
	 * Set by the caller for the listener's use; stays -1 if never set.
	 */
	private int applianceIndex = -1;
	private boolean offlineLogin = false;

	public DeleteBindDialog(Context context, int theme, View.OnClickListener l) {
		super(context ,theme);
		this.context = context;
		listener = l;
	}

	public DeleteBindDialog(Context context, View.OnClickListener l) {
		super(context);
		this.context = context;
		listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCanceledOnTouchOutside(false);

		setContentView(R.layout.dialog_delete_bind);

		if (listener instanceof SmartBoxHomeActivity|| offlineLogin) {
			ll_sb_unbind = (LinearLayout) findViewById(R.id.ll_sb_unbind);
			ll_sb_unbind.setVisibility(View.GONE);
			dialog_delete_smartbox_bind = (Button) findViewById(R.id.dialog_delete_bind_btn);
			dialog_delete_smartbox_bind.setVisibility(View.VISIBLE);
			// Wired straight to the listener, so this click bypasses onClick below.
			dialog_delete_smartbox_bind.setOnClickListener(listener);
		}

		deleteMyself = (Button) findViewById(R.id.dialog_delete_oneself_bind);
		deleteMyself.setOnClickListener(this);

		deleteAll = (Button) findViewById(R.id.dialog_delete_all_bind);
		deleteAll.setOnClickListener(this);

		cancleDelete = (Button) findViewById(R.id.dialog_delete_bind_cancel_btn);
		cancleDelete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_delete_all_bind:
		case R.id.dialog_delete_oneself_bind:
			// Both removal choices share one path. The listener distinguishes them by the view's
			// id and handles any dismissing itself.
			listener.onClick(v);
			break;
		case R.id.dialog_delete_bind_cancel_btn:

			this.dismiss();

			break;
		default:
			break;
		}
	}

	public boolean isOfflineLogin() {
		return offlineLogin;
	}

	public void setOfflineLogin(boolean offlineLogin) {
		this.offlineLogin = offlineLogin;
	}

	public int getApplianceIndex() {
		return this.applianceIndex;
	}

	public void setApplianceIndex(int index) {
		this.applianceIndex = index;
	}
}
