/*
 * Lets the user pick a timer length in hours for an air purifier and returns it to the calling
 * screen. initView reads the appliance nickname and id from the intent, loads the stored photo by
 * id, and sets up an hour wheel backed by TimeData.HOURS_PURIFIER. initData, which needs those
 * views, then reads the current timer extras and either shows the wheel at the received hour or
 * hides it. Turning the toggle off or pressing OK ends the screen with result code 500 and a
 * timer_open_close extra, plus the chosen hour text on OK.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.view.CircleImageView;
import com.dorvadex.android.livehome.view.TimeAbstractWheelTextAdapter;
import com.dorvadex.android.livehome.view.TimeData;
import com.dorvadex.android.livehome.view.TimeOnWheelChangedListener;
import com.dorvadex.android.livehome.view.TimeOnWheelScrollListener;
import com.dorvadex.android.livehome.view.TimeWheelView;

/***
 * 空气净化器 定时页面
 */
public class PurifyClockPowerOnActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener{
	int width;
	int height;
	private String timevalue;
	private Uri imageUrl = null;
	private String applianceId = "";
	private ImageView airconset_title_photo_image = null;
	private TextView airconset_title_bedroom_text = null;
	private String nickName = "";
	/**时间设置控件**/
	private TextView clocksetting_show_time = null;
	private ToggleButton clocksetting_toggle = null;
	private TextView timing_tile = null;
	private Button timer_ok = null;
	/** 选择小时的控件 **/
	private TimeWheelView twv_purify_clock_power;
	private CircleImageView dehum_title_photo_image;
	private TextView clocksetting_time;

	/**
	 * The intent value replaces this default and is null when the extra is absent. Only "1" lets
	 * initData show the wheel.
	 */
	private String timerStatus = "0";
	private String receiveTime = ""; // 接收的时间
	private boolean powerOnOff = false; // 接收的开关状态.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.purify_clock_power);
		initView();
		initData();
	}
	private void initData() {
		Intent intent = getIntent();
		if(intent != null){
			timerStatus = intent.getStringExtra("timer_status");
			Log.i("purify_timer_setting", "timerStatus----" + timerStatus);

			receiveTime = intent.getStringExtra("clock_powerOn");
			// A missing extra counts as on, which selects the close_timing title.
			powerOnOff = intent.getBooleanExtra("clock_on_or_off", true);
			// The raw received text is stored here, but initView has already hidden this view.
			clocksetting_show_time.setText(receiveTime);
			if(powerOnOff){
				timing_tile.setText(getResources().getString(R.string.close_timing));
			}else{
				timing_tile.setText(getResources().getString(R.string.open_timing));
			}
			
			// The wheel is shown only when timer_status is "1" and the received text is neither
			// empty nor the purify_timer_off string.
			if("1".equals(timerStatus) && receiveTime!= null && 
					(!getResources().getString(R.string.purify_timer_off).equals(receiveTime) 
					&& !"".equals(receiveTime))){
				clocksetting_toggle.setChecked(true);
				rl_purify_clock_power.setVisibility(View.VISIBLE);

				// 去掉末尾的 "h"
				receiveTime = receiveTime.substring(0, receiveTime.length()-1);
				// Searches entries 0 through 22 of HOURS_PURIFIER for the stripped text, for
				// example "2" after "2h". Each match moves the wheel via runOnUiThread, because
				// this loop runs off the UI thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						for (int i = 0; i < 23; i++) {
							if(TimeData.HOURS_PURIFIER[i].equals(receiveTime)){
								final int position = i;
								Log.i("position", "position:" + position);
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										twv_purify_clock_power.setCurrentItem(position);
									}
								});
							}
						}
					}
				}).start();
				
			}else{
				clocksetting_toggle.setChecked(false);
				rl_purify_clock_power.setVisibility(View.GONE);
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		airconset_title_photo_image = (ImageView)this.findViewById(R.id.airconset_title_photo_image);
		airconset_title_bedroom_text = (TextView)this.findViewById(R.id.airconset_title_bedroom_text);
		Intent intent = getIntent();
		if(intent != null){
			nickName = intent.getStringExtra("airconNikeName");
			applianceId = intent.getStringExtra("applianceId");
		}
		airconset_title_bedroom_text.setText(nickName);
		
		LivehomeDatabase database = LivehomeDatabase.getInstance(PurifyClockPowerOnActivity.this);
		// A null photo path keeps the image from the layout.
		String photoUrl = database.queryPhotoByApplianceId(applianceId);
		if(photoUrl != null){
			imageUrl = Uri.parse(photoUrl);
			airconset_title_photo_image.setImageURI(imageUrl);
		}
		rl_purify_clock_power = (RelativeLayout) findViewById(R.id.rl_purify_clock_power);
        twv_purify_clock_power = (TimeWheelView) findViewById(R.id.twv_purify_clock_power);
        // Six hour rows are visible at once.
        twv_purify_clock_power.setVisibleItems(6);
        twv_purify_clock_power.setViewAdapter(new PurifyHoursAdapter(this));
		twv_purify_clock_power.addChangingListener(new TimeOnWheelChangedListener() {
			public void onChanged(TimeWheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
				}
			}
		});
		// scrolling is true while the wheel is being scrolled and false once scrolling finishes.
		twv_purify_clock_power.addScrollingListener(new TimeOnWheelScrollListener() {
			public void onScrollingStarted(TimeWheelView wheel) {
				scrolling = true;
			}
			public void onScrollingFinished(TimeWheelView wheel) {
				scrolling = false;
			}
		});
		
		timing_tile = (TextView)this.findViewById(R.id.timing_tile);
		clocksetting_show_time = (TextView)this.findViewById(R.id.clocksetting_show_time);
		// Hidden, but still used by onClick to hold the result text before it is returned.
		clocksetting_show_time.setVisibility(View.GONE);
		clocksetting_toggle = (ToggleButton)this.findViewById(R.id.clocksetting_toggle);
		
		timer_ok = (Button)this.findViewById(R.id.timer_ok);
		timer_ok.setOnClickListener(this);
		clocksetting_toggle.setOnCheckedChangeListener(this);
	}
	private boolean scrolling = false;
	private View rl_purify_clock_power = null;


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}


	private String formatClockToTime(String str) {
		int index_p = str.indexOf(".");
		int index_h = str.indexOf("h");
		
		String shour = "";
		String smin = "";
		if("off".equals(str)){
			str = "未定时";
		}
		else if ((index_p >= 0) || (index_h >= 0)) {
			if (index_p > 0){
				shour = str.substring(0, index_p);
				String mindiff = str.substring(index_p + 1, index_h);
				if (mindiff.equals("5"))
					smin = "30";
				else
					smin = "00";
			} else {
				shour = str.substring(0, index_h);
				smin = "00";
			}
			
			str = shour + ":" + smin;
		}
		
		return str;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.clocksetting_toggle:
			// Turning the toggle on only reveals the wheel; nothing is returned until OK is
			// pressed.
			if(isChecked){
				rl_purify_clock_power.setVisibility(View.VISIBLE);
			}else{
				// Turning the toggle off returns at once with timer_open_close false and no hour
				// extra.
				clocksetting_show_time.setText("off");
				rl_purify_clock_power.setVisibility(View.GONE);
				//修改上一个界面的定时值。
				Intent mIntent = new Intent();
				mIntent.putExtra("timer_open_close", false);
				setResult(500, mIntent);
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timer_ok:
			// Appends "h" to the selected entry, so "2" becomes "2h". This is the same format
			// initData strips, so the returned value can reposition the wheel next time.
			clocksetting_show_time.setText(TimeData.HOURS_PURIFIER[twv_purify_clock_power.getCurrentItem()] +"h");
			Intent mIntent = new Intent();
			String setTime = (String) clocksetting_show_time.getText();
			mIntent.putExtra("timer_open_close", true);
			mIntent.putExtra("clock_powerOn",setTime);
			setResult(500, mIntent);
			finish();
			break;
		default:
			break;
		}	
	}
		
	/********************
	 * 得到小时
	 *********************/
	private class PurifyHoursAdapter extends TimeAbstractWheelTextAdapter {
		/**
		 * One wheel row per HOURS_PURIFIER entry, each drawn with purify_set_show_item and its
		 * text set in tv_show_item_time.
		 */
		private String countries[] =TimeData.HOURS_PURIFIER;
		protected PurifyHoursAdapter(Context context) {
			super(context, R.layout.purify_set_show_item, 0);
			setItemTextResource(R.id.tv_show_item_time);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return countries.length;
		}
	    
		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
	
}
