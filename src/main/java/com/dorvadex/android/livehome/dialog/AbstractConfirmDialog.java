/*
 * Shows a two-button confirmation dialog whose prompt text comes from the subclass through
 * getTips, which is read once while the dialog is created. Both buttons report to the caller's
 * click listener with the pressed view, so the caller tells them apart by id. Only the cancel path
 * closes the dialog itself; closing after OK is left to the listener.
 */
package com.dorvadex.android.livehome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.android.livehome.R;

public abstract  class AbstractConfirmDialog extends Dialog implements View.OnClickListener {
	private Context context = null;

	private Button confirmDelete = null;
	private Button confirmCancle = null;

	/**
	 * Caller's handler for both buttons. It is null when the context-only constructor is used,
	 * which is why onClick checks it before each call.
	 */
	private View.OnClickListener listener = null;

	public AbstractConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}

	public AbstractConfirmDialog(Context context, int theme, View.OnClickListener l) {
		super(context, theme);
		listener = l;
		this.context = context;
	}

	public AbstractConfirmDialog(Context context, View.OnClickListener l) {
		super(context);
		listener = l;
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_box_mode_switch_confirm);

		TextView tips = (TextView)findViewById(R.id.delete_tip);

		tips.setText(getTips());

		confirmDelete = (Button) findViewById(R.id.delete_box_mode_switch_confirm_ok);
		confirmDelete.setOnClickListener(this);

		confirmCancle = (Button) findViewById(R.id.delete_box_mode_switch_confirm_cancel);
		confirmCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_box_mode_switch_confirm_ok:
			if (listener != null) listener.onClick(v);
			break;
		case R.id.delete_box_mode_switch_confirm_cancel:
			if (listener != null) listener.onClick(v);
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Called from onCreate, so the returned text is fixed on first display; later changes to what
	 * it returns are not shown.
	 */
	public abstract String getTips();
}
