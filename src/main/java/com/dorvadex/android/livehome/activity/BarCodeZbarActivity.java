/*
 * Hosts a ZBarFragment scanner limited to two symbol modes, restarts scanning on each resume and
 * stops it on pause. The first result is trimmed to the text after a "te-id=" marker, its length
 * chooses which extra and result code go back, and the activity finishes.
 */
package com.dorvadex.android.livehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.zbar.ZBarFragment;
import com.dorvadex.android.livehome.zbar.ZBarScanner;

public class BarCodeZbarActivity extends FragmentActivity implements
		ZBarFragment.ResultListener {

	@SuppressWarnings("unused")
	private static final String TAG = "BarCodeZbarActivity";

	@SuppressWarnings("unused")
	private static final int ZBAR_SCANNER_REQUEST = 0;
	@SuppressWarnings("unused")
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	private ZBarScanner scanner;
	private GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.barcode_scan);
		ZBarFragment fragment = (ZBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.scan_fragment);
		// Needs the fragment declared under scan_fragment in barcode_scan, so setContentView must
		// run first.
		scanner = fragment.getScanner();
		// 扫描模式: CODE128 与 QR码
		scanner.setModes(new int[] { 128, 64 });
	}

	public void onResume() {
		super.onResume();
		this.showOverlay();
		// Stops before starting so each resume begins from a stopped scanner.
		scanner.stopScanning();
		scanner.startScanning();
		
	}

	public void onPause() {
		super.onPause();
		if (scanner != null && scanner.isScanning()) {
			scanner.stopScanning();
		}
	}

	
	@Override
	public void onResult(String result) {
		// String.valueOf turns a null result into "null", so the checks below always get a string.
		String finalResult = String.valueOf(result);
		if (finalResult.contains("te-id=")) {
			// Takes everything after the "te-id=" marker.
			int index = finalResult.indexOf("te-id=") + "te-id".length();
			// The index points at the "=", and +1 skips it; e.g. "x?te-id=ABC" gives "ABC".
			finalResult = finalResult.substring(index + 1);
			
		}

		Intent mIntent = new Intent();

		// A 21-character result goes back as appliance_id with code 209 and a 23-character one as
		// appliance_model with code 208; any other length finishes without calling setResult.
		if (21 == finalResult.length()) {
			mIntent.putExtra("appliance_id", finalResult);
			this.setResult(209,
					mIntent);
		} else if (23 == finalResult.length()) {
			mIntent.putExtra("appliance_model", finalResult);
			this.setResult(208,
					mIntent);
		}
		
		this.finish();
	}

	private void showOverlay() {
		View overlay = this.findViewById(R.id.overlay_rectangle);
		overlay.setVisibility(View.VISIBLE);

	}

	

}
