/*
 * Asks for a password before deleting an appliance, and forwards the OK click to the caller's
 * listener only when the entry passes ValidateCharset.isValidatePassword. The entered text is kept
 * so the listener can fetch it with getPassword. The appliance index and delete type are carried
 * as plain values for the listener to read back; the dialog itself does not read them.
 */
package com.dorvadex.android.livehome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.util.ValidateCharset;

public class DeleteApplianceConfirm extends Dialog implements View.OnClickListener {

	private static final String TAG = "DeleteApplianceConfirm";

	private Button confirmDelete = null;
	private Button confirmCancle = null;

	private View.OnClickListener listener = null;


	/**
	 * Both default to -1 until the caller sets them.
	 */
	private int applianceIndex = -1;
	private int deleteType = -1;

	private EditText password = null;
	private Context context = null;
	private String passowordValue="";

	public DeleteApplianceConfirm(Context context, int theme, View.OnClickListener l) {
		super(context, theme);
		listener = l;
		this.context = context;
	}

	public DeleteApplianceConfirm(Context context,
			View.OnClickListener l) {
		super(context);
		listener = l;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_delete_confirm);

		confirmDelete = (Button) findViewById(R.id.delete_confirm_ok);
		confirmDelete.setOnClickListener(this);

		confirmCancle = (Button) findViewById(R.id.delete_confirm_cancel);
		confirmCancle.setOnClickListener(this);

		password = (EditText) findViewById(R.id.input_password);

	}

	public String getPassword(){
		return passowordValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_confirm_ok:
			// Captured before validation, so getPassword returns whatever was last submitted, even
			// a rejected entry.
			passowordValue = password.getText().toString();
			if (!ValidateCharset.isValidatePassword(passowordValue)) {
				Util.showToast(context, R.string.error_invalid_password);
				// On failure the dialog stays open so the user can retype.
				break;
			}
			// Success does not dismiss; the listener decides when to close.
			listener.onClick(v);
			break;
		case R.id.delete_confirm_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}



	public int getApplianceIndex() {
		return this.applianceIndex;
	}

	public void setApplianceIndex(int index) {
		this.applianceIndex = index;
	}

	public int getDeleteType() {
		return deleteType;
	}

	public void setDeleteType(int type) {
		this.deleteType = type;
	}
}
