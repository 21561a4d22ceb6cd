/*
 * Lets the user choose vertical air direction for an air conditioner, sweeping or fixed, and
 * returns it to the calling activity. initData reads the "direct_up_down_mode" and "run_mode"
 * extras, and initView binds the views. refreshBackGround then picks a background from the run
 * mode, and initDataBase loads photo and nickname for the "appliance_id" extra. Every click, the
 * return button included, ends in sendActivityResult, which finishes with result code 206 and the
 * current direction.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.util.GalleryFunction;
import com.dorvadex.android.livehome.view.CircleImageView;

@SuppressLint("NewApi")
public class OneWindDirectUpDownActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Values sent back in the "direct_up_down_mode" result extra.
	 */
	private static final String WIND_UP_DWON_SWEEP = "sweep";
	private static final String WIND_UP_DWON_FIXED = "fixed";
	@SuppressWarnings("unused")
	private static final String RUN_MODE_AUTO = "auto";
	private static final String RUN_MODE_HEAT = "heat";
	private static final String RUN_MODE_COOL = "cool";
	private static final String RUN_MODE_DEHUMIDIFY = "dehumidify";
	private static final String RUN_MODE_BLOW = "blow";

	private CircleImageView photoImageView = null;
	private View directModeSweep = null;
	private View directModeAuto = null;
	private TextView airconNikeName = null;

	private String airconRunMode = "";

	/**
	 * Starts as sweep, but initData overwrites it from the intent; when that extra is absent
	 * getStringExtra yields null, and null is returned unless the user picks a direction.
	 */
	private String directMode = WIND_UP_DWON_SWEEP;
	private static final String TAG = "OneWindDirectUpDownActivity";

	private View background = null;
	private String applianceId = "";
	private ImageButton return_bt_oem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_wind_direct_up_down);
		// initData can run before initView because it only reads extras, but refreshBackGround
		// must follow initView since it uses the background view.
		initData();
		initView();
		refreshBackGround();
		initDataBase();

	}

	private void initView() {
		background = findViewById(R.id.kl_up_down_bg);
		return_bt_oem = (ImageButton) findViewById(R.id.return_bt_oem);
		return_bt_oem.setOnClickListener(this);
		directModeSweep = findViewById(R.id.kl_textview_wind_direct_sweep);
		directModeSweep.setOnClickListener(this);
		directModeAuto = findViewById(R.id.kl_textview_wind_direct_directional);
		directModeAuto.setOnClickListener(this);
		airconNikeName = (TextView) findViewById(R.id.kl_airconset_title_bedroom_text);
		photoImageView = (CircleImageView) findViewById(R.id.kl_airconset_title_photo_image);
	}

	private void refreshBackGround() {
		if (RUN_MODE_AUTO.equals(airconRunMode)) {
			background.setBackgroundResource(R.drawable.auto_bg);
		} else if (RUN_MODE_BLOW.equals(airconRunMode)) {
			background.setBackgroundResource(R.drawable.airsupply_bg);
		} else if (RUN_MODE_COOL.equals(airconRunMode)) {
			background.setBackgroundResource(R.drawable.cool_bg);
		} else if (RUN_MODE_DEHUMIDIFY.equals(airconRunMode)) {
			background.setBackgroundResource(R.drawable.dehumidification_bg);
		} else if (RUN_MODE_HEAT.equals(airconRunMode)) {
			background.setBackgroundResource(R.drawable.heat_bg);
		}
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			directMode = intent.getStringExtra("direct_up_down_mode");
			// A missing run mode gives null, which refreshBackGround treats as no match and so
			// leaves the layout's background.
			airconRunMode = intent.getStringExtra("run_mode");
			Log.d("WindDirectUpDownActivity", "initData:" + directMode);
		}
	}

	@SuppressLint("NewApi")
	private void initDataBase() {
		LivehomeDatabase livehomeDatabase = LivehomeDatabase
				.getInstance(this);
		Intent intent = getIntent();
		applianceId = intent.getStringExtra("appliance_id");
		String url = livehomeDatabase.queryPhotoByApplianceId(applianceId);
		// A null lookup or the "UNKNOW_PHOTOS" marker means no stored photo; the scheme is then
		// stripped to get a file path for decoding.
		if (url != null && !"UNKNOW_PHOTOS".equals(url)) {
			String photopath = url.replaceAll("file://", "");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Quarter-size decode in each dimension, e.g. 1600×1200 becomes 400×300.
			options.inSampleSize = 4;
			Bitmap photoBitmap = BitmapFactory.decodeFile(photopath, options);
			// decodeFile returns null when the file cannot be read, and the image view then keeps
			// its default.
			if (photoBitmap != null) {

				BitmapDrawable bd = new BitmapDrawable(
						GalleryFunction.circleBitmap(this, photoBitmap));
				photoImageView.setBackground(bd);
			}
		}
		ApplianceInfo applianceInfo = livehomeDatabase
				.queryApplianceById(applianceId);
		if (applianceInfo != null) {
			String applianceNikeName = applianceInfo.getAppliancesNikeName();
			airconNikeName.setText(applianceNikeName);
		}
	}

	@Override
	public void onClick(View v) {
		// No branch returns early, so the return button also reaches sendActivityResult and
		// reports whatever directMode already holds, either the incoming value or null.
		switch (v.getId()) {
		case R.id.return_bt_oem:
			finish();
			break;
		case R.id.kl_textview_wind_direct_sweep:
			directMode = WIND_UP_DWON_SWEEP;
			break;
		case R.id.kl_textview_wind_direct_directional:
			directMode = WIND_UP_DWON_FIXED;
			break;

		default:
			break;
		}
		sendActivityResult();

	}

	private void sendActivityResult() {

		Intent mIntent = new Intent();

		// Uses the same key that initData reads, so the caller passes the value in and reads it
		// back under one name.
		mIntent.putExtra("direct_up_down_mode", directMode);

		// 206 is the result code the caller must match; the sleep-mode screen uses 200 instead.
		setResult(206, mIntent);

		this.finish();

	}

}
