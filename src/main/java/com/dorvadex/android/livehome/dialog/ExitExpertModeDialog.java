/*
 * Confirms leaving expert mode: the confirm button notifies the caller's listener and then closes
 * the dialog, while cancel only closes it. The caller can set the prompt text and an int tag; the
 * tag defaults to -1 and is not read here.
 */
package com.dorvadex.android.livehome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.android.livehome.R;

public class ExitExpertModeDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = "TipsDialog";
	private Button confirm = null;
	private Button cancle = null;
	private View.OnClickListener listener = null;
	private Context context = null;
	private TextView tips = null;
	private int tag = -1;

	public ExitExpertModeDialog(Context context, int theme, View.OnClickListener l) {
		super(context, theme);
		listener = l;
		this.context = context;
	}

	public ExitExpertModeDialog(Context context, View.OnClickListener l) {
		super(context);
		listener = l;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCanceledOnTouchOutside(false);

		setContentView(R.layout.dialog_exit_expert_mode);

		confirm = (Button) findViewById(R.id.exit_expert_mode_confirm);
		confirm.setOnClickListener(this);

		cancle = (Button) findViewById(R.id.cancel);
		cancle.setOnClickListener(this);

		tips = (TextView) findViewById(R.id.dialog_tip);

	}

	/**
	 * tips is assigned in onCreate, so both setTips overloads must run after show(); before that
	 * it is still null.
	 */
	public void setTips(int tipsId) {
		this.tips.setText(tipsId);
	}

	public void setTips(String tip) {
		this.tips.setText(tip);
	}

	/**
	 * Before onCreate the button is null and this call has no effect, so call it after show().
	 */
	public void dismissCancleButton() {
		if (cancle != null)
			cancle.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_expert_mode_confirm:
			// The listener runs before dismiss, so it sees the dialog still open.
			listener.onClick(v);
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

}
