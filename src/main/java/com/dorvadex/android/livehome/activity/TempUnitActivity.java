/*
 * Shows an appliance's photo and nickname, loaded from LivehomeDatabase by the "appliance_id"
 * intent extra, and lets the user choose a temperature unit. Tapping either unit row finishes with
 * result code 212 and a boolean "temp_unit" extra, true for the Fahrenheit row and false for
 * Celsius. The run mode passed as "run_mode" is read in onCreate and again on every resume, and
 * refreshBackGround maps it to a background drawable.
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

public class TempUnitActivity extends Activity implements
		View.OnClickListener {

	private ImageButton return_bt_oem;
	
	private CircleImageView photoImageView = null;
	private View tempUnitC = null;
	private View tempUnitF = null;
	private TextView airconNikeName = null;
	private View background = null;

	/**
	 * Holds the "run_mode" extra, which is null if the intent lacks it; the constant.equals checks
	 * in refreshBackGround handle null without error.
	 */
	private String airconRunMode = "";
	private String applianceId = "";

	private static final String TAG = "TempUnitActivity";

	private static final String RUN_MODE_AUTO = "auto";
	private static final String RUN_MODE_COOL = "cool";
	private static final String RUN_MODE_HEAT = "heat";
	private static final String RUN_MODE_DEHUMIDIFY = "dehumidify";
	private static final String RUN_MODE_BLOW = "blow";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.temp_unit_layout);
		initView();
		initData();//先于initDataBase
		initDataBase();
	}
	
	/**
	 * 获取上一页面传过来的参数
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			airconRunMode = intent.getStringExtra("run_mode");
		}

	}
	
	/**
	 * setBackground needs API level 16, so the lint warning about newer APIs is suppressed for
	 * this method.
	 */
	@SuppressLint("NewApi")
	private void initDataBase() {
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		applianceId = getIntent().getStringExtra("appliance_id");
		String url = database.queryPhotoByApplianceId(applianceId);
		// Both a null result and "UNKNOW_PHOTOS" mean the appliance has no photo, and either one
		// leaves the default image in place.
		if (url != null && !"UNKNOW_PHOTOS".equals(url)) {
			String photopath = url.replaceAll("file://", "");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, so a 1600x1200 image becomes 400x300
			// and uses a sixteenth of the pixels for the small round avatar.
			options.inSampleSize = 4;
			Bitmap photoBitmap = BitmapFactory.decodeFile(photopath, options);
			// decodeFile returns null when the file is missing or unreadable, and in that case the
			// view keeps its default look.
			if(photoBitmap != null){
				BitmapDrawable bd = new BitmapDrawable(GalleryFunction.circleBitmap(this, photoBitmap));
				photoImageView.setBackground(bd);
			}
		}
		
		// An unknown id yields null, and the nickname view keeps its layout text.
		ApplianceInfo applianceInfo = database.queryApplianceById(applianceId);
		if(applianceInfo != null){
			String applianceNikeName = applianceInfo.getAppliancesNikeName();
			airconNikeName.setText(applianceNikeName);
		}
	}

	private void initView() {
		background = findViewById(R.id.temp_unit_bg);
		photoImageView = (CircleImageView) findViewById(R.id.airconset_title_photo_image);
		airconNikeName = (TextView) findViewById(R.id.airconset_title_bedroom_text);
		tempUnitC = findViewById(R.id.re_temp_unit_c);
		tempUnitF = findViewById(R.id.re_temp_unit_f);
		return_bt_oem = (ImageButton)findViewById(R.id.return_bt_oem);
		return_bt_oem.setOnClickListener(this);
		tempUnitC.setOnClickListener(this);
		tempUnitF.setOnClickListener(this);
	}
	
	

	/**
	 * Each of the five run-mode constants selects its own background; any other value, null
	 * included, leaves the current background unchanged.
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
		// Returns without calling setResult, so the caller receives RESULT_CANCELED and no unit.
		case R.id.return_bt_oem:
			finish();
			break;
		case R.id.re_temp_unit_c:
			sendActivityResult(false);
			break;
		case R.id.re_temp_unit_f:
			sendActivityResult(true);
			break;
		}

	}

	/**
	 * Finishing right after setResult hands the choice back to the caller as soon as the row is
	 * tapped.
	 */
	private void sendActivityResult(boolean tempMode) {
		Intent mIntent = new Intent();
		mIntent.putExtra("temp_unit", tempMode);
		setResult(212, mIntent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();//重写获取数据，保证界面显示内容显示正确
	}

}
