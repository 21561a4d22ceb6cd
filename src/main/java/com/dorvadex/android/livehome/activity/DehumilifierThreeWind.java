/*
 * Lists three dehumidifier wind speeds and returns the one the user taps to the calling activity.
 * initData reads the appliance id and nickname from the intent. It shows the appliance photo,
 * looked up in LivehomeDatabase, and the name in the title. Each row maps to a fixed wind name
 * that sendActivityResult returns with result code 400 before closing. The return button closes
 * without setting a result, so the caller receives the default cancelled result.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.view.CircleImageView;

public class DehumilifierThreeWind extends Activity implements android.view.View.OnClickListener {
	
	private static final String TAG = "DehumilifierFourMode" ;
	
	private static final String RUNNING_WIND_AUTO = "auto";
	private static final String RUNNING_WIND_STRONG = "strong";
	private static final String RUNNING_WIND_WEAK = "weak";
	
	
	private CircleImageView photoImageView = null;

	private String dehumilifierRunWind ="";
	private RelativeLayout dehumili_wind_weak_layout = null;
	private RelativeLayout dehumili_wind_strong_layout = null;
	private RelativeLayout dehumili_wind_auto_layout = null;
	private ImageButton return_bt_oem;
	private CircleImageView dehumimage;
	private TextView dehumset_title_bedroom_text;
	private String imageuri;
	private Uri imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dehumilifier_three_wind);
		initView();		
		// initView must come first, since initData writes the photo and name into the views it
		// binds.
		initData();
	}

	private void initData() {
		
		Intent intent = getIntent();
		if (intent != null) {
			LivehomeDatabase database = LivehomeDatabase.getInstance(this);
			// The current wind arrives, and the chosen one is returned, under "running_wind".
			dehumilifierRunWind = intent.getStringExtra("running_wind");
			String nikename = intent.getStringExtra("nikename");
			String applianceId= intent.getStringExtra("applianceId");
			// The photo is stored per appliance as a URI string. When the lookup gives null, the
			// title keeps its layout image.
			String url= database.queryPhotoByApplianceId( applianceId);
			Log.i("url", "url:"+url);
			Log.i("applianceId", "applianceId:"+applianceId);
			if (url != null) {
				imageUrl = Uri.parse(url);
				dehumimage.setImageURI(imageUrl);
			}
			if (nikename != null) {
				dehumset_title_bedroom_text.setText(nikename);
			}
		}
	}
	private void initDataBase() {
		LivehomeDatabase.getInstance(this);
		this.getIntent();
	}

	private void initView() {		
		return_bt_oem = (ImageButton) this.findViewById(R.id.return_bt_oem);
		return_bt_oem.setOnClickListener(this);
		dehumset_title_bedroom_text = (TextView) this.findViewById(R.id.dehumset_title_bedroom_text);
		dehumimage = (CircleImageView) this.findViewById(R.id.dehumset_title_photo_image);
		dehumili_wind_weak_layout = (RelativeLayout) this.findViewById(R.id.dehumili_wind_weak_layout);
		dehumili_wind_strong_layout = (RelativeLayout) this.findViewById(R.id.dehumili_wind_strong_layout);
		dehumili_wind_auto_layout = (RelativeLayout) this.findViewById(R.id.dehumili_wind_auto_layout);
		dehumili_wind_weak_layout.setOnClickListener(this);
		dehumili_wind_strong_layout.setOnClickListener(this);
		dehumili_wind_auto_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_bt_oem:
			// Finishing without setResult delivers the default cancelled result to the caller.
			finish();			
			break;
		case R.id.dehumili_wind_auto_layout:
			sendActivityResult(RUNNING_WIND_AUTO);
			break;
		case R.id.dehumili_wind_strong_layout:
			sendActivityResult(RUNNING_WIND_STRONG);
			break;
		case R.id.dehumili_wind_weak_layout:
			sendActivityResult(RUNNING_WIND_WEAK);
			break;
		}		
	}
	private void sendActivityResult(String setMode){
		Intent mIntent = new Intent();
		if (setMode!=null) {
			mIntent.putExtra("running_wind", setMode);
		}
		// Result code 400 marks a wind choice, distinct from the 300 used for modes and the 500
		// and 900 used by the timer screen.
		setResult(400, mIntent);
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the photo and name each time the screen returns to the foreground, including
		// right after onCreate.
		initData();
	}
}
