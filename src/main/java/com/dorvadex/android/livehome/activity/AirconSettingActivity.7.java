package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.AirconDialView;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

public class AirconSettingActivity extends Activity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Static, so it is shared by every instance and outlives any single activity.
	 */
	private static AirConditionControl airconControlManager = null;

	private static int updateDelay = 600;

	private SBoxDevicesService.ApplianceControl applianceControl;

	private LinearLayout smw_Layout_Show;
	private LinearLayout udw_Layout_Show;
	private LinearLayout lrw_Layout_Show;
	private LinearLayout otw_Layout_Show;
	private LinearLayout ctw_Layout_Show;
	private LinearLayout temp_Layout_Show;

	private RelativeLayout select_parent_layout;

	private ImageView[] imgs;

	private String photoSrc;
	private int intExtra;

	private boolean isApMode;
	private boolean isRefreshNow;
	private boolean isneedrefreshDailog;
	private boolean isopenActivity;
	private boolean notNeedDisconnect;

	private TextView tempUnitHint;

	private AirconDialView dialview = null;
	private Intent intent = null;
	private TextView showCentigrade = null;
	private Dialog dialog = null;
	private ViewFlipper viewFlipper = null;

	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	private ServiceConnection applianceControlConnect = null;
	private AirconHandler airconHandler = null;

	private String connectType = "";
	private String applianceId = "";
	private String applianceIp = "";

	private boolean ignorePause = false;
	private boolean needRefreshData = false;
	
	private String AirconRunMode = "cool";
	private String applianceNikeName = "";
	/**
	 * Current page index, 0 or 1; it also selects the highlighted entry in imgs.
	 */
	private int changelayout = 0;
	private int currid = 0;

	private boolean isH = false;
	
	private boolean tempUnitSwitchToFahrenheit = false;
	
	private String applianceBoxIp = null;
	private boolean isSendNotifyToBox = false;

	private boolean isFromBox = false;

	private boolean isNeedUpdate = false;
	
	/**
	 * Reset to 0 each time the control socket is set up after binding.
	 */
	private int isAllowSendComand = 0;
	
	/**
	 * False while a launched sub-screen still needs the box control socket, which keeps unbinding
	 * from disconnecting it.
	 */
	private boolean isCandisConnectControlSocket = true;
	
	/**
	 * When set, the next fling is consumed instead of turning the page.
	 */
	private boolean isBrightChange = false;

	private String oem_networkType = "NO";

	public boolean onSingleTapUp(MotionEvent e) {
		Log.i("MyGesture", "onSingleTapUp");
		needRefreshData = false;
		// updateDelay is static, so setting it to 0 affects every instance of this activity.
		AirconSettingActivity.updateDelay = 0;
		
		smw_Layout_Show.setVisibility(View.GONE);
		udw_Layout_Show.setVisibility(View.GONE);
		lrw_Layout_Show.setVisibility(View.GONE);
		otw_Layout_Show.setVisibility(View.GONE);
		ctw_Layout_Show.setVisibility(View.GONE);
		temp_Layout_Show.setVisibility(View.GONE);
		
		// Shows the no-network tip only when mobile data is also unavailable, and either Wi-Fi is
		// down or there is no control manager on a "NOWIFI" network.
		if (((AirconSettingActivity.airconControlManager == null && oem_networkType.equals("NOWIFI")) || !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable())
				&& !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
			noWifiDialogTip();
		} else {
			// Ignores taps while a refresh is running or a sub-screen is open. currid is left
			// unchanged in that case.
			if (isRefreshNow || isopenActivity)
				return true;
			switch (currid) {
			case R.id.airconsetting_wind_direct_up_and_down_layout:
				ignorePause = true;
					if(airconControlManager != null)
					{
						notNeedDisconnect = true;
						isneedrefreshDailog = true;
						if(isH){
							intent = new Intent(this, FourWindDirectUpDownActivity.class);
						}else{
							intent = new Intent(this, OneWindDirectUpDownActivity.class);
						}
						intent.putExtra("nikename", applianceNikeName);
						intent.putExtra("appliance_id", applianceId);
						intent.putExtra("direct_up_down_mode",
								airconControlManager.getWindUpDownDirectMode());
						intent.putExtra("run_mode", AirconRunMode);
						// The sub-screen reuses the control socket, so unbinding on pause must not
						// close it.
						isCandisConnectControlSocket = false;
						isopenActivity = true;
						// The request code tells the result callback which sub-screen returned.
						startActivityForResult(intent, 206);
					}

				break;
			case R.id.airconsetting_wind_direct_left_and_right_layout:
				ignorePause = true;
				if(airconControlManager != null)
				{
					notNeedDisconnect = true;
					isneedrefreshDailog = true;
					intent = new Intent(this, WindDirectLeftRightActivity.class);
					intent.putExtra("nikename", applianceNikeName);
					intent.putExtra("appliance_id", applianceId);
					intent.putExtra("direct_left_right_mode",
							airconControlManager.getWindUpDownDirectMode());
					intent.putExtra("run_mode", AirconRunMode);
					isCandisConnectControlSocket = false;
					isopenActivity = true;
					startActivityForResult(intent, 207);
				}
				break;
			case R.id.airconsetting_open_timing_layout:
				ignorePause = true;
				if(airconControlManager != null)
				{
					notNeedDisconnect = true;
					isneedrefreshDailog = true;
					intent = new Intent(this, TimeActivity.class);
					intent.putExtra("appliance_id", applianceId);
					intent.putExtra("timer_type", 0);
					intent.putExtra("run_mode", AirconRunMode);
					intent.putExtra("nikename", applianceNikeName);
					String onHour = airconControlManager
							.getPowerOntimerHourValue();
					String onMinute = airconControlManager
							.getPowerOntimerMinuteValue();
					String onPowerTime = conventToCurrentTime(onHour, onMinute);
					if (onHour != null && onHour.length() != 0
							&& onMinute != null && onMinute.length() != 0 && onPowerTime != null) {
						// The offsets assume conventToCurrentTime returns text laid out like
						// "yyyy-MM-dd HH:mm", with the hour at chars 11–12 and the minute at
						// 14–15. A shorter result throws StringIndexOutOfBoundsException, and
						// non-digits make Integer.valueOf throw NumberFormatException.
						String boothour = onPowerTime.substring(11, 13);
						String bootmin = onPowerTime.substring(14, 16);
						intent.putExtra("timer_on_power",airconControlManager.isPowerOntimerOn());
						intent.putExtra("timer_on_hour", Integer.valueOf(boothour));
						intent.putExtra("timer_on_minute",Integer.valueOf(bootmin));
					}
					String offHour = airconControlManager.getPowerOfftimerHourValue();
					String offMinute = airconControlManager.getPowerOfftimerMinuteValue();
					String offPowerTime = conventToCurrentTime(offHour, offMinute);
					if (offHour != null && offHour.length() != 0
							&& offMinute != null && offMinute.length() != 0 && offPowerTime != null) {
						String boothour = offPowerTime.substring(11, 13);
						String bootmin = offPowerTime.substring(14, 16);
						intent.putExtra("timer_off_power",airconControlManager.isPowerOfftimerOn());
						intent.putExtra("timer_off_hour", Integer.valueOf(boothour));
						intent.putExtra("timer_off_minute",Integer.valueOf(bootmin));
					}
					isopenActivity = true;
					isCandisConnectControlSocket = false;
					startActivityForResult(intent, 202);
				}
				break;
			case R.id.airconsetting_close_timing_layout:
				ignorePause = true;
				if(airconControlManager != null)
				{
					notNeedDisconnect = true;
					isneedrefreshDailog = true;
					intent = new Intent(this, TimeActivity.class);
					intent.putExtra("appliance_id", applianceId);
					intent.putExtra("timer_type", 1);
					intent.putExtra("run_mode", AirconRunMode);
					intent.putExtra("nikename", applianceNikeName);
					// The close-timer screen also gets both the on and off timer extras; only
					// timer_type (1 here, 0 for the open timer) tells the two uses apart.
					String hour = airconControlManager.getPowerOntimerHourValue();
					String minute = airconControlManager.getPowerOntimerMinuteValue();
					String powerTime = conventToCurrentTime(hour, minute);
					if (hour != null && hour.length() != 0
							&& minute != null && minute.length() != 0 && powerTime != null) {
						String boothour = powerTime.substring(11, 13);
						String bootmin = powerTime.substring(14, 16);
						intent.putExtra("timer_on_power",airconControlManager.isPowerOntimerOn());
						intent.putExtra("timer_on_hour", Integer.valueOf(boothour));
						intent.putExtra("timer_on_minute", Integer.valueOf(bootmin));
					}
					hour = airconControlManager.getPowerOfftimerHourValue();
					minute = airconControlManager.getPowerOfftimerMinuteValue();
					powerTime = conventToCurrentTime(hour, minute);
					if (hour != null && hour.length() != 0
							&& minute != null && minute.length() != 0 && powerTime != null) {
						String boothour = powerTime.substring(11, 13);
						String bootmin = powerTime.substring(14, 16);
						intent.putExtra("timer_off_power",airconControlManager.isPowerOfftimerOn());
						intent.putExtra("timer_off_hour", Integer.valueOf(boothour));
						intent.putExtra("timer_off_minute",Integer.valueOf(bootmin));
					}
					isopenActivity = true;
					isCandisConnectControlSocket = false;
					startActivityForResult(intent, 203);
				}

				break;
			case R.id.airconsetting_sleep_mode_layout:
				ignorePause = true;
				if(airconControlManager != null)
				{			
					notNeedDisconnect = true;
					isneedrefreshDailog = true;
					if(airconControlManager.GetSleepModeFN() == 4)
					{		
						intent = new Intent(this, FourSleepModeActivity.class);
					}else{
						intent = new Intent(this, OneSleepModeActivity.class);
					}
					intent.putExtra("nikename", applianceNikeName);
					intent.putExtra("appliance_id", applianceId);
					intent.putExtra("sleep_mode_power",
							airconControlManager.getSleepMode());
					intent.putExtra("sleep_mode",
							airconControlManager.getSleepMode());
					intent.putExtra("run_mode", AirconRunMode);
					isCandisConnectControlSocket = false;
					isopenActivity = true;
					startActivityForResult(intent, 200);
				}
				break;
			case R.id.relative_temp_unit:
				ignorePause = true;
				if(airconControlManager != null){
					notNeedDisconnect = true;
					isneedrefreshDailog = true;
					intent = new Intent(this, TempUnitActivity.class);
					intent.putExtra("appliance_id", applianceId);
					intent.putExtra("sleep_mode_power",
							airconControlManager.getSleepMode());
					intent.putExtra("sleep_mode",
							airconControlManager.getSleepMode());
					intent.putExtra("run_mode", AirconRunMode);
					intent.putExtra("nikename", applianceNikeName);
					isopenActivity = true;
					isCandisConnectControlSocket = false;
					startActivityForResult(intent, 212);
				}
				
				break;
			}
			// Clears the selected row so one tap opens at most one sub-screen.
			currid = 0;
		}
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// changelayout is the page index (0 or 1) and also indexes imgs, so it must stay in that
		// range. On page 0 a page turn needs 50 px of horizontal travel; on page 1 the horizontal
		// travel only has to exceed the vertical travel. Both need a speed above 50 px/s.
		if (changelayout == 0) {
			Log.i("MyGesture", "Fling  changelayout=0 !"+(e1.getX() - e2.getX())+" "+(e2.getY() - e1.getY())+" "+velocityX+" "+velocityY);
			if (e1.getX() - e2.getX() > 50.0F
					&& Math.abs(velocityX) > 50.0F) {
				// A fling right after a brightness change is consumed once without turning the
				// page, and the flag is reset.
				if(!isBrightChange){
				Log.i("MyGesture", "Fling left changelayout=0");
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
				viewFlipper.showPrevious();
				changelayout = 1;
				}else{
					Log.i("MyGesture", "Fling left changelayout=0 isBrightChange");
					isBrightChange = false;
				}
			} else if (e2.getX() - e1.getX() > 50.0F
					&& Math.abs(velocityX) > 50.0F) {
				if(!isBrightChange){
				Log.i("MyGesture", "Fling right changelayout=0");
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
				viewFlipper.showNext();
				changelayout = 1;
				}else{
					Log.i("MyGesture", "Fling right changelayout=0 isBrightChange");
					isBrightChange = false;
				}

			} else if (e2.getY() - e1.getY() > 50.0F
					&& Math.abs(velocityY) > 50.0F) {
				Log.i("MyGesture", "Fling down");
			} else if (e1.getY() - e2.getY() > 50.0F
					&& Math.abs(velocityY) > 50.0F) {

				Log.i("MyGesture", "Fling up");
			}
		} else {
			Log.i("MyGesture", "Fling left changelayout=1 "+(e1.getX() - e2.getX())+" "+(e2.getY() - e1.getY())+" "+velocityX+" "+velocityY);
			if (((e1.getX() - e2.getX()) > Math.abs(e2.getY() - e1.getY())) && (Math.abs(velocityX)>50.0F)) {// 向左滑动
				if(!isBrightChange){
				Log.i("MyGesture", "Fling left changelayout=1 "+(e1.getY()-e2.getY()));
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
				viewFlipper.showPrevious();
				changelayout = 0;
				}else{
					Log.i("MyGesture", "Fling left changelayout=1 isBrightChange");
					isBrightChange = false;
				}
			} else if (((e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY()))
					&& (Math.abs(velocityX)>50.0F)) {// 向右滑动
				if(!isBrightChange){
				Log.i("MyGesture", "Fling right changelayout=1 "+(e1.getY()-e2.getY()));
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
				viewFlipper.showNext();
				changelayout = 0;
				}else{
					Log.i("MyGesture", "Fling right changelayout=1 isBrightChange");
					isBrightChange = false;
				}
			} else if (e2.getY() - e1.getY() > 50.0F
					&& Math.abs(velocityY) > 50.0F) {
				Log.i("MyGesture", "Fling down");
			} else if (e1.getY() - e2.getY() > 50.0F
					&& Math.abs(velocityY) > 50.0F) {
				Log.i("MyGesture", "Fling up");
			}
			currid = 0;
			Log.i("MyGesture", "currid="+currid);
		}

		// Greys both page indicators, then highlights the current one.
		imgs[0].setBackgroundColor(Color.parseColor("#979797"));
		imgs[1].setBackgroundColor(Color.parseColor("#979797"));
		imgs[changelayout].setBackgroundColor(Color.parseColor("#ee660e"));

		if (changelayout == 0) {
			// The selection rows are shown only on page 0.
			select_parent_layout.setVisibility(View.VISIBLE);
		} else if (changelayout == 1) {
			select_parent_layout.setVisibility(View.GONE);
		}

		// Returning false leaves the fling unconsumed.
		return false;
	}

	/*********************** 手势识别 ********************************/

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Any scroll hides all the option pop-up rows.
		smw_Layout_Show.setVisibility(View.GONE);
		udw_Layout_Show.setVisibility(View.GONE);
		lrw_Layout_Show.setVisibility(View.GONE);
		otw_Layout_Show.setVisibility(View.GONE);
		ctw_Layout_Show.setVisibility(View.GONE);
		temp_Layout_Show.setVisibility(View.GONE);
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onLongClick(View v) {
		boolean flag = false;
		switch (v.getId()) {
		case R.id.airconset_title_bedroom_text:

			// In AP mode the long press is consumed with a toast; otherwise it returns false even
			// after showing the dialog.
			if (isApMode) {
				Util.showToast(AirconSettingActivity.this, R.string.unable_function);
				flag = true;
			} else {
				// The photo dialog is built once and reused on later long presses.
				if (dialog == null) {
					dialog = new PhotoDialog(this,
							R.style.RememberPasswordDialog, connectType, this);
				}
					dialog.show();

			}

			break;
		}

		return flag;
	}

	private void unBinderApplianceControl() 
	{
		if (this.applianceControlConnect != null && this.applianceControlBinder != null)
		{
			// Stops updates and detaches the handler before unbinding, so the service no longer
			// posts to this activity once it is unbound.
			this.applianceControlBinder.stopUpdataThread();
			this.applianceControlBinder.setHandler(null);
			//断开local control
			if(isFromBox && isCandisConnectControlSocket)
			{
				this.applianceControlBinder.disConnectControlSocket(applianceId);
				isSendNotifyToBox = false;
			}
			this.unbindService(this.applianceControlConnect);
			// Clearing the binder lets bindApplianceControl bind again. The connection object is
			// kept for reuse.
			this.applianceControlBinder = null;
		}
	}

	/*
	 * 绑定 applianceControlBinder
	 */
	private void bindApplianceControl() 
	{
		// Binds only when a connection object exists and no binder is held yet, so repeated calls
		// do not bind twice.
		if ((this.applianceControlConnect != null) && (this.applianceControlBinder == null)) 
		{
			// 开始绑定
			Intent service = new Intent("com.dorvadex.android.livehome.appliance.SBoxDevicesService");
			// Setting the package makes the intent explicit; bindService rejects implicit intents
			// on Android 5.0 and later.
			service.setPackage(this.getPackageName());
			this.bindService(service, applianceControlConnect,Context.BIND_AUTO_CREATE);
			Log.d("AirconSettingActivity","null != applianceControlConnect && null == applianceControlBinder aircon");
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls every 200 ms until the service connection has set the binder and its
					// socket service exists. There is no timeout, and an interrupt only prints a
					// trace, so the loop ends only once both are present.
					while (applianceControlBinder == null
							|| applianceControlBinder.getServerInstance()
									.getSocketService() == null) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}// end while
					if (applianceControlBinder != null) {
						isAllowSendComand = 0;
						if(isFromBox)
						{
							if(applianceBoxIp != null){
								// A box connection uses port 9988 and a direct connection uses
								// 8888. When no address is known, both pass null host and port
								// with 0 instead.
								applianceControlBinder.initControlConnectSocket(applianceBoxIp,"9988", 1, false, 1,1, applianceId);
							}else{
								applianceControlBinder.initControlConnectSocket(null,null, 0, false, 1,1, applianceId);
							}
						}else{
							// If the service has no control for this id, applianceIp keeps its
							// previous value, which starts as "" rather than null.
							applianceControl = applianceControlBinder.getApplianceControl(applianceId);
							if(applianceControl != null)
							{
								applianceIp = applianceControl.localIp;					
							}
							if(applianceIp != null){
								applianceControlBinder.initControlConnectSocket(applianceIp,"8888", 2, false, 1,1, applianceId);
							}else{
								applianceControlBinder.initControlConnectSocket(null,null, 0, false, 1,1, applianceId);
							}
						}			
					}// end if
					if (applianceControlBinder != null) {
						// The handler is attached only after the control socket is set up, so
						// replies reach this activity only from that point on.
						applianceControlBinder.setHandler(airconHandler);
					}// end if
					if (applianceControlBinder != null) {
						// Direct connections always start updates. Box connections start them only
						// when isNeedUpdate was set, and the flag is cleared so that happens once
						// per request.
						if (!isFromBox || isNeedUpdate) {
							isNeedUpdate = false;
							applianceControlBinder.startUpdataThread();
						}// end if
					}// end if
				}// end run
			}).start();

		}
	}


	@Override
	public void onBackPressed() {
		ignorePause = false;
		Intent intent = new Intent();
		intent.putExtra("photosrc", photoSrc);
		intent.putExtra("position", intExtra);
		intent.putExtra("alias", applianceNikeName);
		// Returns with result code 55, passing the photo, list position and alias back to the
		// caller.
		setResult(55, intent);
		super.onBackPressed();
	}
	
	 private void processAirconTempUnit(boolean tempUnit){
	    	if(airconControlManager != null){
	    		// initData(true) runs even when there is no control manager, so the view is
	    		// refreshed regardless.
	    		airconControlManager.setTemperatureValueSwitch(tempUnit, true);
	    	}
	    	initData(true);
	    }
	    
	    private void refreshTempUnitView(){
	    	// Only showCentigrade is checked; tempUnitHint and dialview are assumed to be set
	    	// whenever it is.
	    	if(showCentigrade != null){
	    		if(tempUnitSwitchToFahrenheit){
	    			showCentigrade.setText(R.string.fahrenheit);
	    			tempUnitHint.setText(R.string.fahrenheit);
	    			dialview.setTemperatureValueSwitch(true);
	    		}else{
	    			showCentigrade.setText(R.string.centigrade);
	    			tempUnitHint.setText(R.string.centigrade);
	    			dialview.setTemperatureValueSwitch(false);
	    		}
	    	}
	    }
	
	    /**
	     * F = 32 + 1.8 × C; for example 25 °C gives 77 °F, 0 gives 32, and −40 gives −40.
	     */
	    public double covertTempToF(double temp)
	    {
	    	double fahTemp = 0d;
	    	fahTemp = 32.0 + 1.8 * temp;
	    	return fahTemp;
	    }
}
