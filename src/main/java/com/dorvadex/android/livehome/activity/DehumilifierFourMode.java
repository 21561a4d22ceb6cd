/*
 * Shows the dehumidifier's four running modes, hides those flagged "0" in the availability string
 * from the intent, and returns the one the user taps. initData reads the current mode and that
 * string from the intent. onClick maps each row to its mode name, and sendActivityResult returns
 * it under "running_mode" with result code 300 before closing. onResume calls initData again, so
 * the hiding step runs on every return to the screen.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.view.CircleImageView;

public class DehumilifierFourMode extends Activity implements android.view.View.OnClickListener {
	
	private static final String TAG = "DehumilifierFourMode" ;
	
	private static final String RUNNING_MODE_AUTO = "auto";
	private static final String RUNNING_MODE_CONTINUE = "continue";
	private static final String RUNNING_MODE_HEAT = "heat";
	private static final String RUNNING_MODE_NORMAL = "normal";
	
	
	private CircleImageView photoImageView = null;

	private String dehumilifierRunMode ="";
	private String allModeFN="";
	/**
	 * Holds one single-character flag per mode, in the order continue, normal, auto, heat.
	 */
	private String[] allmodefn=new String[4];
	private LinearLayout dehumili_mode_continue_layout = null;
	private LinearLayout dehumili_mode_normal_layout = null;
	private LinearLayout dehumili_mode_auto_layout = null;
	private LinearLayout dehumili_mode_heat_layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dehumilifier_four_mode);
		initView();		
		// Views must be bound first because initData hides them.
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			dehumilifierRunMode = intent.getStringExtra("running_mode");
			allModeFN = intent.getStringExtra("running_mode_fn");
			// each character flags whether a mode is available ("0" hides it)
			for (int i = 0; i < allmodefn.length; i++) {
			   // The string needs at least four characters. For example, "1011" hides only the
			   // normal row, and "0001" leaves only heat.
			   allmodefn[i]=allModeFN.substring(i, i+1);
			   switch (i) {
				case 0:
					if ("0".equals(allmodefn[i])) {
						dehumili_mode_continue_layout.setVisibility(View.GONE);
					}					
					break;
				case 1:
					if ("0".equals(allmodefn[i])) {
						dehumili_mode_normal_layout.setVisibility(View.GONE);
					}
					break;
				case 2:
					if ("0".equals(allmodefn[i])) {
						dehumili_mode_auto_layout.setVisibility(View.GONE);
					}
					break;
				case 3:
					if ("0".equals(allmodefn[i])) {
						dehumili_mode_heat_layout.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	
	private void initDataBase() {
		LivehomeDatabase.getInstance(this);
		this.getIntent();
	}

	private void initView() {	
		
		dehumili_mode_continue_layout = (LinearLayout) this.findViewById(R.id.dehumili_mode_continue_layout);
		dehumili_mode_normal_layout = (LinearLayout) this.findViewById(R.id.dehumili_mode_normal_layout);
		dehumili_mode_auto_layout = (LinearLayout) this.findViewById(R.id.dehumili_mode_auto_layout);
		dehumili_mode_heat_layout = (LinearLayout) this.findViewById(R.id.dehumili_mode_heat_layout);
		dehumili_mode_continue_layout.setOnClickListener(this);
		dehumili_mode_normal_layout.setOnClickListener(this);
		dehumili_mode_auto_layout.setOnClickListener(this);
		dehumili_mode_heat_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.dehumili_mode_continue_layout:
			sendActivityResult(RUNNING_MODE_CONTINUE);
			break;
		case R.id.dehumili_mode_normal_layout:
			sendActivityResult(RUNNING_MODE_NORMAL);
			break;
		case R.id.dehumili_mode_auto_layout:
			sendActivityResult(RUNNING_MODE_AUTO);
			break;
		case R.id.dehumili_mode_heat_layout:
			sendActivityResult(RUNNING_MODE_HEAT);
			break;
		}		
	}
	/**
	 * Result code 300 lets the caller tell this result apart from the wind and timer screens. A
	 * null mode would send the intent without the extra.
	 */
	private void sendActivityResult(String setMode){
		Intent mIntent = new Intent();
		if (setMode!=null) {
			mIntent.putExtra("running_mode", setMode);
		}
		setResult(300, mIntent);
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate on first start. That is harmless because hiding a row
		// twice has the same effect.
		initData();
	}
}
