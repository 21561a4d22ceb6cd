/*
 * Lets the user choose the up/down wind direction of an air conditioner: auto, sweep, or one of
 * six fixed positions "#1" to "#6". It reads the current direction and run mode from the launching
 * Intent, sets the background by run mode, and loads the appliance's photo and nickname from the
 * local database. Every click, the back button included, ends in sendActivityResult, which returns
 * the direction under "direct_up_down_mode" with result code 206 and finishes.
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

public class FourWindDirectUpDownActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "FourWindDirectUpDownActivity";

	/**
	 * Values returned for the auto and sweep choices; the fixed positions are returned as "#1" to
	 * "#6".
	 */
	private static final String WIND_UP_DWON_SWEEP = "sweep";
	private static final String WIND_UP_DWON_AUTO = "auto";

	/**
	 * Compared against the run_mode extra to choose the background drawable.
	 */
	private static final String RUN_MODE_HEAT = "heat";
	private static final String RUN_MODE_COOL = "cool";
	private static final String RUN_MODE_DEHUMIDIFY = "dehumidify";
	private static final String RUN_MODE_BLOW = "blow";
	private static final String RUN_MODE_AUTO = "auto";

	private CircleImageView photoImageView = null;
	private ImageButton return_bt_oem = null;;
	private View directModeSweep = null;
	private View directModeAuto = null;
	/**
	 * Index 0 to 5 holds the views for positions "#1" to "#6" in order.
	 */
	private View[] directAngles = new View[6];
	private TextView airconNikeName = null;
	private String airconRunMode = "";
	/**
	 * Starts as auto, but initData replaces it with the Intent extra, which is null when the
	 * caller did not supply one.
	 */
	private String directMode = WIND_UP_DWON_AUTO;
	private View background = null;
	private String applianceId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the window feature request
		// fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wind_direct_up_down);
		// initData only reads extras, so it can run before initView; refreshBackGround must come
		// after initView because it needs background.
		initData();
		initView();
		refreshBackGround();
		initDataBase();
	}

	private void initView() {
		background = findViewById(R.id.up_down_bg);
		return_bt_oem = (ImageButton) findViewById(R.id.return_bt_oem);
		return_bt_oem.setOnClickListener(this);
		directModeAuto = findViewById(R.id.textview_wind_direct_auto);
		directModeAuto.setOnClickListener(this);
		directModeSweep = findViewById(R.id.textview_wind_direct_sweep);
		directModeSweep.setOnClickListener(this);

		directAngles[0] = findViewById(R.id.textview_wind_direct_sweep_angle_1);
		directAngles[0].setOnClickListener(this);
		directAngles[1] = findViewById(R.id.textview_wind_direct_sweep_angle_2);
		directAngles[1].setOnClickListener(this);
		directAngles[2] = findViewById(R.id.textview_wind_direct_sweep_angle_3);
		directAngles[2].setOnClickListener(this);
		directAngles[3] = findViewById(R.id.textview_wind_direct_sweep_angle_4);
		directAngles[3].setOnClickListener(this);
		directAngles[4] = findViewById(R.id.textview_wind_direct_sweep_angle_5);
		directAngles[4].setOnClickListener(this);
		directAngles[5] = findViewById(R.id.textview_wind_direct_sweep_angle_6);
		directAngles[5].setOnClickListener(this);
		airconNikeName = (TextView) findViewById(R.id.airconset_title_bedroom_text);
		photoImageView = (CircleImageView) findViewById(R.id.airconset_title_photo_image);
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
		if (null != intent) {
			directMode = intent.getStringExtra("direct_up_down_mode");
			airconRunMode = intent.getStringExtra("run_mode");
			Log.d("WindDirectUpDownActivity", "initData:" + directMode);
		}

	}

	@SuppressLint("NewApi")
	private void initDataBase() {
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		applianceId = getIntent().getStringExtra("appliance_id");
		String url = database.queryPhotoByApplianceId(applianceId);
		if (null != url && !"UNKNOW_PHOTOS".equals(url)) {
			String photopath = url.replaceAll("file://", "");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at one quarter of the width and height, e.g. 800x600 becomes 200x150.
			options.inSampleSize = 4;
			Bitmap photoBitmap = BitmapFactory.decodeFile(photopath, options);
			if (photoBitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(
						GalleryFunction.circleBitmap(this, photoBitmap));
				photoImageView.setBackground(bd);
			}
		}
		ApplianceInfo applianceInfo = database.queryApplianceById(applianceId);
		if (null != applianceInfo) {
			String applianceNikeName = applianceInfo.getAppliancesNikeName();
			airconNikeName.setText(applianceNikeName);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_bt_oem:
			// Execution continues past the switch into sendActivityResult, so the back button also
			// returns the unchanged directMode with code 206.
			FourWindDirectUpDownActivity.this.finish();
			break;
		case R.id.textview_wind_direct_auto:
			directMode = WIND_UP_DWON_AUTO;
			break;
		case R.id.textview_wind_direct_sweep:
			directMode = WIND_UP_DWON_SWEEP;
			break;
		case R.id.textview_wind_direct_sweep_angle_1:
			directMode = "#1";
			break;
		case R.id.textview_wind_direct_sweep_angle_2:
			directMode = "#2";
			break;
		case R.id.textview_wind_direct_sweep_angle_3:
			directMode = "#3";
			break;
		case R.id.textview_wind_direct_sweep_angle_4:
			directMode = "#4";
			break;
		case R.id.textview_wind_direct_sweep_angle_5:
			directMode = "#5";
			break;
		case R.id.textview_wind_direct_sweep_angle_6:
			directMode = "#6";
			break;
		default:
			break;
		}
		// Runs for every click, including ids that hit the default branch, so every tap ends the
		// screen with a result.
		sendActivityResult();
	}

	private void sendActivityResult() {
		Intent mIntent = new Intent();
		// The same extra key is used for input and output, so a caller can pass the returned value
		// back in unchanged next time.
		mIntent.putExtra("direct_up_down_mode", directMode);
		this.setResult(206, mIntent);
		FourWindDirectUpDownActivity.this.finish();
	}
}
