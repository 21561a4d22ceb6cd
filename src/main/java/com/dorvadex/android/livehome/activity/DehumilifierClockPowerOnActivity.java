/*
 * Lets the user pick a dehumidifier timer length on a wheel and hands it back to the calling
 * activity as a result. initView binds the views and sets up the wheel with
 * DehumilifierHoursAdapter. initData then reads the intent extras and shows the appliance photo
 * and name. When a timer is already set, it switches the toggle on and moves the wheel to the
 * matching entry. Confirming returns result code 500 with the chosen value plus an "h" suffix;
 * switching the toggle off returns 900 and closes the screen.
 */
package com.dorvadex.android.livehome.activity;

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
import android.widget.ImageButton;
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

public class DehumilifierClockPowerOnActivity extends Activity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	private TextView clocksetting_show_time = null;
	private ToggleButton clocksetting_toggle = null;
	private Button timer_ok = null;
	private TextView textView1 = null;
	private ImageButton return_bt_oem;
	private String setShowTime = "";
	private String receiveTime = "";
	private TextView clocksetting_time;
	private Uri imageUrl;
	private CircleImageView dehum_title_photo_image;
	int width, height;
	private TextView nikename;
	private String timevalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dehumilifier_clock_poweron);
		// initView must run first because initData writes to the views it finds. The setChecked
		// call in initData also relies on the toggle listener already being registered, so that
		// the wheel layout is shown.
		initView();
		initData();
	}

	private void initData() {

		Intent intent = getIntent();
		if (intent != null) {
			LivehomeDatabase database = LivehomeDatabase.getInstance(this);
			String applianceId = intent.getStringExtra("applianceId");
			String nikenametext = intent.getStringExtra("nikename");
			String powerstatus = intent.getStringExtra("powerstatus");
			timevalue = intent.getStringExtra("getTimeValue");
			String url = database.queryPhotoByApplianceId( applianceId );
			// An existing timer arrives as label text with a one-character suffix. Any value other
			// than the not-set label counts as a running timer.
			if (timevalue!=null&&!timevalue.equals(getString(R.string.not_set_timing))) {
				clocksetting_toggle.setChecked(true);
				rl_purify_clock_power.setVisibility(View.VISIBLE);
				// Drops the last character, so a value such as "12h" becomes "12". This reverses
				// the "h" that onClick appends on confirm.
				timevalue = timevalue.substring(0, timevalue.length()-1);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Scans indices 0 to 33 off the main thread. Each match is posted back
						// with runOnUiThread because the wheel is a view and may only be changed
						// on the main thread.
						for (int i = 0; i < 34; i++) {
			        		if (TimeData.HOURS_DEHUMILIFIER[i].equals(timevalue)) {
			        			final int position=i;
			        			Log.i("position", "position:"+position);
			        			runOnUiThread(new Runnable() {
			        				public void run() {
			        					twv_dehumilifier_clock_poweron.setCurrentItem(position);
			        				}
			        			});
			        			}
			        		}
					}

				
				}).start();
			}
			if (url != null) {
				imageUrl = Uri.parse(url);
				dehum_title_photo_image.setImageURI(imageUrl);
			}
			if (nikename != null) {
				nikename.setText(nikenametext);
			}
			receiveTime = intent.getStringExtra("clock_powerOn");
			// The label offers the opposite of the current power state: a device reported as "ON"
			// gets the close-timing text, and anything else gets the open-timing text.
			if (powerstatus.equals("ON")) {				
				clocksetting_time.setText(R.string.close_timing);
			}else{
				clocksetting_time.setText(R.string.open_timing);				
			}
		}

	}

	private void initView() {
		dehum_title_photo_image = (CircleImageView) findViewById(R.id.dehum_title_photo_image);
		clocksetting_time = (TextView) findViewById(R.id.clocksetting_time);
		Display display = getWindowManager().getDefaultDisplay(); 
		width= display.getWidth();
		height = display.getHeight();
		textView1 = (TextView) findViewById(R.id.textView1);
		nikename = (TextView) findViewById(R.id.airconset_title_bedroom_text);
		clocksetting_show_time = (TextView) findViewById(R.id.clocksetting_show_time);
		clocksetting_toggle = (ToggleButton) findViewById(R.id.clocksetting_toggle);
		timer_ok = (Button) findViewById(R.id.timer_ok);
		timer_ok.setOnClickListener(this);
		clocksetting_toggle.setOnCheckedChangeListener(this);
		
		
		return_bt_oem = (ImageButton) findViewById(R.id.return_bt_oem);
		return_bt_oem.setOnClickListener(this);
		rl_purify_clock_power  = (RelativeLayout) findViewById(R.id.rl_purify_clock_power);
			twv_dehumilifier_clock_poweron = (TimeWheelView) findViewById(R.id.twv_dehumilifier_clock_poweron);
			twv_dehumilifier_clock_poweron.setVisibleItems(6);
			twv_dehumilifier_clock_poweron.setViewAdapter(new DehumilifierHoursAdapter(this));
			twv_dehumilifier_clock_poweron.addChangingListener(new TimeOnWheelChangedListener() {
				
				@Override
				public void onChanged(TimeWheelView wheel, int oldValue, int newValue) {
					
					if(!scrolling){
					}
				}
			});
			twv_dehumilifier_clock_poweron.addScrollingListener(new TimeOnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(TimeWheelView wheel) {
					scrolling = true;
				}
				
				@Override
				public void onScrollingFinished(TimeWheelView wheel) {
					scrolling = false;
				}
			});
			
	}

	/**
	 * Adapter for the dehumidifier hour wheel
	 */
	private class DehumilifierHoursAdapter extends TimeAbstractWheelTextAdapter {
		// Hour values
		private String countries[] = TimeData.HOURS_DEHUMILIFIER;

		/**
		 * Uses purify_set_show_item for each row and writes the hour text into its
		 * tv_show_item_time view.
		 */
		protected DehumilifierHoursAdapter(Context context) {
			super(context, R.layout.purify_set_show_item, 0);

			setItemTextResource(R.id.tv_show_item_time);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			return view;
		}

		@Override
		public int getItemsCount() {

			// Item count and item text come from the same array, so wheel index i shows
			// HOURS_DEHUMILIFIER[i]. initData and onClick rely on this index match.
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {

			return countries[index];
		}
	}
	/**
	 * Declared after the adapter class but, like the other views, assigned in initView before
	 * initData uses it.
	 */
	private TimeWheelView twv_dehumilifier_clock_poweron;
	private View rl_purify_clock_power;
	/**
	 * True between onScrollingStarted and onScrollingFinished on the wheel, so the change listener
	 * can tell a drag in progress from a settled value.
	 */
	private boolean scrolling = false;
	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {

		}

	}

	/**
	 * Turns a device clock string into hours and minutes. For "1.5h" the point is at 1 and "h" at
	 * 3, the digit between them is "5", so it gives "1:30". "2h" has no point and gives "2:00".
	 * Any other digit after the point gives ":00". "off" becomes a fixed label, and strings with
	 * neither a point nor an "h" come back unchanged.
	 */
	private String formatClockToTime(String clock) {
		int pointIndex = clock.indexOf(".");
		int hIndex = clock.indexOf("h");
		if("off".equals(clock)) {
			clock = "未定时";
		} else if(pointIndex >= 0 || hIndex >= 0) {
			String hour = null;
			String minue = null;
			if (pointIndex > 0) {
				hour = clock.substring(0, pointIndex);
				if (clock.substring(pointIndex + 1, hIndex).equals("5")) {
					minue = "30";
				} else {
					minue = "00";
				}
			} else {
				hour = clock.substring(0,hIndex);
				minue = "00";
			}
			clock = hour + ":" + minue;
		}
		return clock;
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
			// The layout is shown first and hidden again if the toggle was turned off, so only the
			// checked state leaves the wheel visible.
			rl_purify_clock_power.setVisibility(View.VISIBLE);
			
			if (!isChecked) {
				rl_purify_clock_power.setVisibility(View.GONE);
				Intent mIntent = new Intent();
				mIntent.putExtra("closetimedown","down");
				// Result code 900 with "closetimedown" tells the caller the timer was switched
				// off, and the screen closes straight away.
				setResult(900,mIntent);
				finish();
			}
			break;

		}

	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.return_bt_oem:
			finish();
			break;
		case R.id.timer_ok:
			int texttime = twv_dehumilifier_clock_poweron.getCurrentItem();
			Log.i("texttime", "texttime:"+texttime);
			// Reads the wheel position from the shared table and appends "h"; for example, an
			// entry "3" is returned as "3h".
			String setShowTime = TimeData.HOURS_DEHUMILIFIER[twv_dehumilifier_clock_poweron.getCurrentItem()]+"h";
			
			clocksetting_show_time.setText(setShowTime);
			Intent mIntent = new Intent();
			String setTime = setShowTime;
			mIntent.putExtra("clock_powerOn", setTime);
			// The toggle state is sent along with the time, under result code 500, which marks a
			// confirmed choice.
			mIntent.putExtra("clock_powerOn_fun",	clocksetting_toggle.isChecked());
			this.setResult(500, mIntent);
			finish();
			break;

		}
	}

}
