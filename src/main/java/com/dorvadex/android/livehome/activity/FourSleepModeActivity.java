/*
 * Lets the user pick an air conditioner's sleep mode. It reads the current run mode from the
 * launching Intent to choose a background, then loads the appliance's photo and nickname from the
 * local database using the appliance_id extra. Tapping a mode row returns it as the "sleep_mode"
 * extra with result code 200 and finishes; the back button finishes without setting a result.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.util.GalleryFunction;
import com.dorvadex.android.livehome.view.CircleImageView;

public class FourSleepModeActivity extends Activity implements View.OnClickListener  {

	private static final String TAG = "FourSleepModeActivity";

	/**
	 * Values sent back to the caller; the row with id re_sleep_mode_auto maps to "general", not
	 * "auto".
	 */
	private static final String SLEEP_MODE_OFF = "off";
	private static final String SLEEP_MODE_GENERAL = "general";
	private static final String SLEEP_MODE_AGED = "aged";
	private static final String SLEEP_MODE_YOUNTH = "younger";
	private static final String SLEEP_MODE_CHILD = "child";
	
	/**
	 * Compared against the run_mode extra to choose the background drawable.
	 */
	private static final String RUN_MODE_HEAT = "heat";
	private static final String RUN_MODE_COOL = "cool";
	private static final String RUN_MODE_DEHUMIDIFY = "dehumidify";
	private static final String RUN_MODE_BLOW = "blow";
	private static final String RUN_MODE_AUTO = "auto";

	private CircleImageView photoImageView = null;
	private ImageButton return_bt_oem = null;
	private View sleepModeOff = null;
	private View sleepModeAuto = null;
	private View sleepModeClild = null;
	private View sleepModeYounth = null;
	private View sleepModeOld = null;
	private TextView airconNikeName = null;
	
	private View background = null;

	private String airconRunMode = "";
	private String applianceId = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.four_sleep_mode);

		// initView must run first, because refreshBackGround inside initData and the database step
		// both write to views it looks up.
		initView();
		initData();
		initDataBase();
	}
	private void initData() {
		Intent intent = getIntent();
		if(null != intent){
			String sleepMode = intent.getStringExtra("sleep_mode");
			airconRunMode = intent.getStringExtra("run_mode");
			// onResume calls initData again, so the background is applied again each time the
			// screen returns to the foreground.
			refreshBackGround();
		}
	}

	@SuppressLint("NewApi")
	private void initDataBase() {
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		applianceId = getIntent().getStringExtra("appliance_id");
		String url = database.queryPhotoByApplianceId(applianceId);
		if(null != url && !"UNKNOW_PHOTOS".equals(url)){
			String photopath = url.replaceAll("file://", "");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes a quarter of the width and height, so an 800x600 image
			// becomes 200x150, one sixteenth of the pixels.
			options.inSampleSize = 4;
			Bitmap photoBitmap = BitmapFactory.decodeFile(photopath, options);
			// decodeFile returns null for a missing or unreadable file, which leaves the layout's
			// default photo background in place.
			if (photoBitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(GalleryFunction.circleBitmap(this, photoBitmap));
				photoImageView.setBackground(bd);
			}
		}
		ApplianceInfo applianceInfo = database.queryApplianceById(applianceId);
		if(null != applianceInfo){
			String applianceNikeName = applianceInfo.getAppliancesNikeName();
			airconNikeName.setText(applianceNikeName);
		}

	}

	private void initView() {
		background = findViewById(R.id.sleep_mode_bg);
		photoImageView = (CircleImageView) findViewById(R.id.airconset_title_photo_image);
		airconNikeName = (TextView) findViewById(R.id.airconset_title_bedroom_text);
		
		return_bt_oem = (ImageButton)findViewById(R.id.return_bt_oem);
		sleepModeOff = findViewById(R.id.re_sleep_mode_off);
		sleepModeAuto = findViewById(R.id.re_sleep_mode_auto);
		sleepModeOld = findViewById(R.id.re_sleep_mode_old);
		sleepModeYounth = findViewById(R.id.re_sleep_mode_young);
		sleepModeClild = findViewById(R.id.re_sleep_mode_child);

		return_bt_oem.setOnClickListener(this);
		sleepModeOff.setOnClickListener(this);
		sleepModeAuto.setOnClickListener(this);
		sleepModeOld.setOnClickListener(this);
		sleepModeYounth.setOnClickListener(this);
		sleepModeClild.setOnClickListener(this);
	}

	/**
	 * The equals calls are made on the constants, so a null run_mode just matches nothing and the
	 * layout's background stays unchanged.
	 */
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.return_bt_oem:
			FourSleepModeActivity.this.finish();
			break;
		case R.id.re_sleep_mode_off:
			sendActivityResult(SLEEP_MODE_OFF);
			break;
		case R.id.re_sleep_mode_auto:
			sendActivityResult(SLEEP_MODE_GENERAL);
			break;
		case R.id.re_sleep_mode_old:
			sendActivityResult(SLEEP_MODE_AGED);
			break;
		case R.id.re_sleep_mode_young:
			sendActivityResult(SLEEP_MODE_YOUNTH);
			break;
		case R.id.re_sleep_mode_child:
			sendActivityResult(SLEEP_MODE_CHILD);
			break;
		default:
			break;
		}
	}

	
	/**
	 * The extra is added only for a non-null mode; every call in onClick passes a constant, so the
	 * result always carries it.
	 */
	private void sendActivityResult(String sleepMode){
		Intent mIntent = new Intent();
		if(null != sleepMode){
			mIntent.putExtra("sleep_mode", sleepMode);
		}
		setResult(200, mIntent);
		FourSleepModeActivity.this.finish();
	}
	/**
	 * onResume also runs right after onCreate, so on first display initData runs twice.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
}
