/*
 * Collects a barcode for adding an appliance by hand. It forwards the OK click to the caller's
 * listener only when the text passes both a length check and DorvaDexWifiManager.isApplianceWifi.
 * The last submitted text is kept for getBarcode, and an appliance index and delete type are
 * carried for the listener. Cancel closes the dialog, while after OK closing is left to the
 * listener.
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
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

public class ManualAddApplianceDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = "ManualAddApplianceDialog";

	private Button confirmOk = null;
	private Button confirmCancel = null;

	private View.OnClickListener listener = null;


	private int applianceIndex = -1;
	private int deleteType = -1;

	private EditText barcode = null;
	private Context context = null;
	private String barcodeValue="";

	public ManualAddApplianceDialog(Context context, int theme, View.OnClickListener l) {
		super(context, theme);
		listener = l;
		this.context = context;
	}

	public ManualAddApplianceDialog(Context context,
			View.OnClickListener l) {
		super(context);
		listener = l;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_manual_add_appliance);

		confirmOk = (Button) findViewById(R.id.manual_confirm_ok);
		confirmOk.setOnClickListener(this);

		confirmCancel = (Button) findViewById(R.id.manual_confirm_cancel);
		confirmCancel.setOnClickListener(this);

		barcode = (EditText) findViewById(R.id.input_barcode);
		// Starts empty each time the dialog is created.
		barcode.setText("");
	}

	public String getBarcode(){
		return barcodeValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manual_confirm_ok:
			// Stored before the checks, so getBarcode may return a rejected entry.
			barcodeValue = barcode.getText().toString();
			// Only 20 or 21 characters pass. For example, a 19-character entry toasts and keeps
			// the dialog open.
			if (20 != barcodeValue.length() && 21 != barcodeValue.length()) {
				Util.showToast(context, R.string.error_invalid_barcode);
				break;
			}
			// Uses the shared manager instance fetched with a null argument. A failing code gets
			// the same toast as a wrong length.
			if (!DorvaDexWifiManager.instance(null).isApplianceWifi(barcodeValue)) {
				Util.showToast(context, R.string.error_invalid_barcode);
				break;
			}

			listener.onClick(v);
			break;
		case R.id.manual_confirm_cancel:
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
