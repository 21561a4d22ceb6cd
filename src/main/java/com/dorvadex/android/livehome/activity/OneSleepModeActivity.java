/*
 * Lets the user switch an air conditioner's sleep mode on or off and returns the choice to the
 * calling activity. onCreate binds the views first, then initData reads the "run_mode" extra to
 * pick a background. initDataBase uses the "appliance_id" extra to load the appliance's photo and
 * nickname from LivehomeDatabase. Tapping the on or off row finishes with result code 200 and a
 * "sleep_mode" extra, while the return button finishes without setting a result. onResume runs
 * initData again, so the background follows the current intent.
 */
package com.dorvadex.android.livehome.activity;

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

public class OneSleepModeActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Run-mode strings compared with the "run_mode" extra in refreshBackGround; each selects one
	 * background drawable.
	 */
	@SuppressWarnings("unused")
	private static final String RUN_MODE_AUTO = "auto";
	private static final String RUN_MODE_HEAT = "heat";
	private static final String RUN_MODE_COOL = "cool";
	private static final String RUN_MODE_DEHUMIDIFY = "dehumidify";
	private static final String RUN_MODE_BLOW = "blow";

	/**
	 * Values written to the "sleep_mode" result extra.
	 */
	@SuppressWarnings("unused")
	private static final String SLEEP_MODE_OFF = "off";
	private static final String SLEEP_MODE_ON = "on";

	private static final String TAG = "OneSleepModeActivity";

	private CircleImageView photoImageView = null;
	private View sleepModeOff = null;
	private View sleepModeOn = null;
	private TextView airconNikeName = null;
	private View background = null;
	private String airconRunMode = "";
	private String applianceId = "";
	private ImageButton return_bt_oem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.one_sleep_mode);
		// initView must come before initData, because refreshBackGround uses the background view
		// that initView looks up.
		initView();
		initData();
		initDataBase();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			intent.getStringExtra("sleep_mode");
			airconRunMode = intent.getStringExtra("run_mode");
			refreshBackGround();
		}
	}

	private void initDataBase() {
		LivehomeDatabase livehomeDatabase = LivehomeDatabase
				.getInstance(this);
		Intent intent = getIntent();
		applianceId = intent.getStringExtra("appliance_id");
		String url = livehomeDatabase.queryPhotoByApplianceId(applianceId);
		// A null lookup or the "UNKNOW_PHOTOS" marker means no stored photo, so the image view
		// keeps its layout default.
		if (url != null && !"UNKNOW_PHOTOS".equals(url)) {
			// Strips the URI scheme to get a plain file path; the pattern has no regex
			// metacharacters, so replaceAll acts as a literal replace.
			String photopath = url.replaceAll("file://", "");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of each dimension, a sixteenth of the pixels: a 2000×1600 photo
			// becomes 500×400, enough for the small round title image.
			options.inSampleSize = 4;
			Bitmap photoBitmap = BitmapFactory.decodeFile(photopath, options);
			// decodeFile returns null for a missing or unreadable file, in which case the photo is
			// skipped.
			if (photoBitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(
						GalleryFunction.circleBitmap(this, photoBitmap));
				photoImageView.setBackground(bd);
			}
		}
		ApplianceInfo applianceInfo = livehomeDatabase
				.queryApplianceById(applianceId);
		// With no stored appliance record, the title text keeps whatever the layout shows.
		if (applianceInfo != null) {
			String applianceNikeName = applianceInfo.getAppliancesNikeName();
			airconNikeName.setText(applianceNikeName);
		}
	}

	private void initView() {

		background = findViewById(R.id.kl_sleep_mode_bg);
		photoImageView = (CircleImageView) findViewById(R.id.kl_airconset_title_photo_image);
		airconNikeName = (TextView) findViewById(R.id.kl_sleep_airconset_title_bedroom_text);
		return_bt_oem = (ImageButton) findViewById(R.id.return_bt_oem);
		return_bt_oem.setOnClickListener(this);
		sleepModeOff = findViewById(R.id.kl_re_sleep_mode_off);
		sleepModeOn = findViewById(R.id.kl_re_sleep_mode_on);
		sleepModeOff.setOnClickListener(this);
		sleepModeOn.setOnClickListener(this);
	}

	/**
	 * Any other value, including a null "run_mode" extra, matches no branch and leaves the
	 * background unchanged.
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
			finish();
			break;
		case R.id.kl_re_sleep_mode_off:
			sendActivityResult(SLEEP_MODE_OFF);
			break;
		case R.id.kl_re_sleep_mode_on:
			sendActivityResult(SLEEP_MODE_ON);
			break;

		default:
			break;
		}
	}

	/**
	 * Hands the choice back with result code 200, which the caller must match. finish() follows at
	 * once so the result reaches the caller immediately.
	 */
	private void sendActivityResult(String sleepMode) {
		Intent mIntent = new Intent();
		if (null != sleepMode)
			mIntent.putExtra("sleep_mode", sleepMode);
		setResult(200, mIntent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the run-mode background each time the screen returns to the foreground.
		initData();
	}
}
