package com.dorvadex.android.livehome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.android.livehome.R;

/**
 * 提示对话框: a tip text with confirm and cancel buttons. Both buttons are handed to the
 * listener, which decides what to do and dismisses the dialog itself. The tag or the key tells
 * the listener which dialog was answered.
 */
public class TipsDialog extends Dialog implements View.OnClickListener {

	private Button confirm = null;
	private Button cancle = null;
	private TextView tips = null;
	private View.OnClickListener listener = null;
	private int tag = -1;
	private String key = null;

	public TipsDialog(Context context, int theme, View.OnClickListener l) {
		super(context, theme);
		listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCanceledOnTouchOutside(false);

		setContentView(R.layout.dialog_tips_confirm);

		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);

		cancle = (Button) findViewById(R.id.cancel);
		cancle.setOnClickListener(this);

		tips = (TextView) findViewById(R.id.dialog_tip);
	}

	/**
	 * tips is looked up in onCreate, so both setTips overloads are called after show().
	 */
	public void setTips(int tipsId) {
		tips.setText(tipsId);
	}

	public void setTips(String tip) {
		tips.setText(tip);
	}

	public void dismissCancleButton() {
		if (cancle != null)
			cancle.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
