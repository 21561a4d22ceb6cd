/*
 * Shows a modal dialog with a password-reset result text and an OK button that calls the caller's
 * listener. Touching outside the dialog does not close it, so only the OK button's listener can
 * respond. The result text may be set before or after the dialog's views are created.
 */
package com.dorvadex.android.livehome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.android.livehome.R;

public class RememberPasswordDialog extends AlertDialog {

	private static final String TAG = "RememberPasswordDialog";
	
	private TextView passwordResult = null;
	private Button passwordResetOk = null;
	
	private Context context = null;
	private View.OnClickListener resetOkListener = null;
	
	/**
	 * Keeps the text given before onCreate so that onCreate can show it once the TextView exists.
	 */
	private String newPassword = null;

	public RememberPasswordDialog(Context context, View.OnClickListener resetOkListener, int theme) {
		super(context, theme);
		this.context = context;
		this.resetOkListener = resetOkListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_remember_password);
		passwordResult = (TextView) findViewById(R.id.reset_password_result);
		passwordResetOk = (Button) findViewById(R.id.reset_password_ok);
		if (passwordResetOk != null) {
			passwordResetOk.setOnClickListener(resetOkListener);
		}
		
		passwordResult.setText(newPassword);
	}

	/**
	 * 显示密码重置信息
	 * 
	 * @param newPassword, 密码重置的信息
	 * */
	public void showResetPasswordResult(String newPassword) {
		this.newPassword = newPassword;
		// Before onCreate the TextView is still null, so only the field is stored and onCreate
		// shows the text later.
		if (passwordResult != null) {
			passwordResult.setText(newPassword);
		}
	}
	
}
