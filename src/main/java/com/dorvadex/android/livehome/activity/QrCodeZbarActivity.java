/*
 * Hosts a ZBarFragment from the zbar layout, restricts its scanner to two modes, restarts scanning
 * each time the screen resumes and stops it on pause. When a code is read, onResult trims it to
 * the part after the id marker, returns it to the caller under an extra chosen by its length, and
 * closes.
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

/**
 * Scans a code and returns the appliance id or appliance model to the caller.
 */
public class QrCodeZbarActivity extends FragmentActivity implements ZBarFragment.ResultListener {
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	
	private static final String TAG = "QrCodeZbarActivity";
     private GestureDetector gestureDetector;
     private ZBarScanner scanner;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zbar);  
		ZBarFragment fragment = (ZBarFragment)getSupportFragmentManager().findFragmentById(
				R.id.scan_fragment);
		scanner = fragment.getScanner();
		scanner.setModes(new int[] { 128,64 });
	}

	@Override
	public void onResume() {
		super.onResume();
		showOverlay();
		// Stopping before starting makes each resume begin a fresh scan rather than continue an
		// old one.
		scanner.stopScanning();
		scanner.startScanning();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (scanner != null && scanner.isScanning())
			scanner.stopScanning();
	}

	@Override
	public void onResult(String result) {
		// A null result becomes the text "null" and matches neither length.
		String resultStr = String.valueOf(result);
    	// Keeps only the text after the "te-id=" marker. For example, "te-id=ABC" gives "ABC".
    	if(resultStr.contains("te-id=")){
			int separatorIndex = resultStr.indexOf("te-id=") + "te-id".length();
    		resultStr = resultStr.substring(separatorIndex+1);
    	}
    	// 21 characters: appliance id, 23 characters: appliance model
    	Intent mIntent = new Intent();
    	if(21 == resultStr.length()){
    		mIntent.putExtra("appliance_id", resultStr);
    		setResult(209, mIntent);
    	}else if(23 == resultStr.length()){
    		mIntent.putExtra("appliance_model", resultStr);
    		setResult(208, mIntent);
    	}
    	// For any other length no result is set, so the caller receives RESULT_CANCELED with no
    	// data.
    	finish();
	}

	private void showOverlay() {
		findViewById(R.id.overlay_rectangle).setVisibility(View.VISIBLE);
	}

}
