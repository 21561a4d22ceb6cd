package com.dorvadex.android.livehome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.android.livehome.R;

/**
 * 加载对话框: a turning image with a tip text. It stays cancelable by the back key, so callers
 * can react in their OnCancelListener.
 */
public class LoadingDialog extends Dialog {

	private ImageView loading = null;
	private TextView loadingTips = null;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		loading = (ImageView) findViewById(R.id.loading);
		loadingTips = (TextView) findViewById(R.id.loading_tips);
		loading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
	}

	/**
	 * The views exist once show() has run onCreate, so this is called after show().
	 */
	public void setLoadingTips(int tipsId) {
		loadingTips.setText(tipsId);
	}
}
