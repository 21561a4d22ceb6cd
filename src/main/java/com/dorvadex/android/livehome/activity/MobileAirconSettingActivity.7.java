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
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.DialView;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

public class MobileAirconSettingActivity extends Activity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener
{
	private static MobileAirConditionControl airconControlManager = null;
	private DialView dialview = null;
	private Intent intent = null;

	private TextView showCentigrade = null;
	private Dialog dialog = null;
	private LinearLayout temp_Layout_Show;
	private LinearLayout smw_Layout_Show;
	private LinearLayout udw_Layout_Show;
	private LinearLayout lrw_Layout_Show;
	private LinearLayout otw_Layout_Show;
	private LinearLayout ctw_Layout_Show;
	private RelativeLayout select_parent_layout;
	private ImageView[] imgs;
	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	
	private ViewFlipper viewFlipper = null;
	/**
	 * Static, so a change made by one instance is seen by all of them.
	 */
	private static int updateDelay = 600;

	private ServiceConnection applianceControlConnect = null;

	private AirconHandler airconHandler = null;
	
	private String connectType = "";
	private String applianceId = "";
	private String applianceIp = "";
	private boolean isApMode;
	private boolean notNeedDisconnect;
	private boolean isRefreshNow;
	private boolean isopenActivity;
	private boolean ignorePause = false;
	private boolean needRefreshData = false;
	private boolean isneedrefreshDailog;
	private String AirconRunMode = "cool";
	private String applianceNikeName= "";
	/**
	 * Index of the flipper page shown, 0 or 1.
	 */
	private int changelayout = 0;
	private int currid = 0;
	private SBoxDevicesService.ApplianceControl applianceControl;
	private int intExtra;
	private String photoSrc;
	private boolean isH=false;
	private boolean tempUnitSwitchToFahrenheit = false;  //摄氏度 华氏度
	private String applianceBoxIp = null;
	private boolean isSendNotifyToBox=false;
	private boolean isFromBox=false;
	private boolean isNeedUpdate=false;
	
	private int isAllowSendComand=0; //是否允许客户端发送控制命令包  1允许  0不允许
	private boolean isCandisConnectControlSocket=true;  //是否可以断开连接
	private boolean isBrightChange = false;
	private String oem_networkType = "NO";
	private TextView tempUnitHint;

	public boolean onSingleTapUp(MotionEvent e)
	{
		Log.i("MyGesture", "onSingleTapUp");
		needRefreshData = false;
		// updateDelay is static, so this zero is shared by every instance of the activity.
		updateDelay = 0;
		smw_Layout_Show.setVisibility(View.GONE);
		udw_Layout_Show.setVisibility(View.GONE);
		lrw_Layout_Show.setVisibility(View.GONE);
		otw_Layout_Show.setVisibility(View.GONE);
		ctw_Layout_Show.setVisibility(View.GONE);
		temp_Layout_Show.setVisibility(View.GONE);
		
		// The no-network tip shows only when mobile data is also unavailable and either wifi is
		// down or there is no control manager on a "NOWIFI" network type.
		if(((airconControlManager == null && oem_networkType
				.equals("NOWIFI")) 
				|| (!DorvaDexWifiManager.instance(null)
						.isWifiNetworkAvailable()))
						&& !DorvaDexWifiManager.instance(null)
						.isMobileNetworkAvailable()){
			 noWifiDialogTip();
		 }
		else if(!isRefreshNow && !isopenActivity){
		switch (currid)
		{
		case R.id.airconsetting_sleep_mode_layout:
			ignorePause = true;
	
			if (airconControlManager != null)
			{
				notNeedDisconnect=true;
				if(airconControlManager.GetSleepModeFN()==4)
				intent = new Intent(MobileAirconSettingActivity.this,
						FourSleepModeActivity.class);
				
				else
					intent = new Intent(MobileAirconSettingActivity.this,
							OneSleepModeActivity.class);
						
				intent.putExtra("appliance_id", applianceId);
				intent.putExtra("sleep_mode_power",
						airconControlManager.getSleepMode());
				intent.putExtra("sleep_mode",
						airconControlManager.getSleepMode());
				intent.putExtra("run_mode", AirconRunMode);
				isneedrefreshDailog = true;
				// Keeps unBinderApplianceControl from dropping the box control socket while the
				// child screen is in front.
				isCandisConnectControlSocket=false;
				// Set before launching so further taps are ignored until this flag is cleared
				// again.
				isopenActivity = true;
				startActivityForResult(intent, 200);
			}
			break;
			
		case R.id.relative_temp_unit:
			ignorePause = true;
	
			if (airconControlManager != null)
			{
				notNeedDisconnect=true;
				isneedrefreshDailog = true;
				intent = new Intent(MobileAirconSettingActivity.this,
						TempUnitActivity.class);
				intent.putExtra("appliance_id", applianceId);
				intent.putExtra("sleep_mode_power",
						airconControlManager.getSleepMode());
				intent.putExtra("sleep_mode",
						airconControlManager.getSleepMode());
				intent.putExtra("run_mode", AirconRunMode);
				isCandisConnectControlSocket=false;
				isopenActivity = true;
				startActivityForResult(intent, 212);
			}
			break;
		case R.id.airconsetting_open_timing_layout:
			ignorePause = true;
			if (airconControlManager != null)
			{
				notNeedDisconnect=true;
				intent = new Intent(MobileAirconSettingActivity.this,
						TimeActivity.class);
				intent.putExtra("appliance_id", applianceId);
				intent.putExtra("timer_type", 0); // 0:开机 1：关机
				intent.putExtra("run_mode", AirconRunMode);
				isneedrefreshDailog = true;
				String onHour = airconControlManager
						.getPowerOntimerHourValue();
				String onMinute = airconControlManager
						.getPowerOntimerMinuteValue();
				String onPowerTime = conventToCurrentTime(onHour, onMinute);
				if (onHour != null && onHour.length() != 0
						&& onMinute != null && onMinute.length() != 0
						&& onPowerTime != null)
				{
					// Relies on conventToCurrentTime returning a string with a two-digit hour at
					// index 11-12 and minutes at 14-15, as in a "yyyy-MM-dd HH:mm" layout; a
					// shorter string throws StringIndexOutOfBoundsException and non-digits make
					// Integer.valueOf throw.
					String boothour = onPowerTime.substring(11, 13);
					String bootmin = onPowerTime.substring(14, 16);
			
					intent.putExtra("timer_on_power",
							airconControlManager.isPowerOntimerOn());
					intent.putExtra("timer_on_hour", Integer.valueOf(boothour));
					intent.putExtra("timer_on_minute", Integer.valueOf(bootmin));
				}
				String offHour = airconControlManager
						.getPowerOfftimerHourValue();
				String offMinute = airconControlManager
						.getPowerOfftimerMinuteValue();
				String offPowerTime = conventToCurrentTime(offHour, offMinute);
				if (offHour != null && offHour.length() != 0
						&& offMinute != null && offMinute.length() != 0
						&& offPowerTime != null)
				{
					String boothour = offPowerTime.substring(11, 13);
					String bootmin = offPowerTime.substring(14, 16);
				
					intent.putExtra("timer_off_power",
							airconControlManager.isPowerOfftimerOn());
					intent.putExtra("timer_off_hour",
							Integer.valueOf(boothour));
					intent.putExtra("timer_off_minute",
							Integer.valueOf(bootmin));
				}
		
				isCandisConnectControlSocket=false;
				isopenActivity = true;
				startActivityForResult(intent, 202);
			}
			break;
		case R.id.airconsetting_close_timing_layout:
			ignorePause = true;
			if (airconControlManager != null)
			{
				notNeedDisconnect=true;
				isneedrefreshDailog = true;
				intent = new Intent(MobileAirconSettingActivity.this,
						TimeActivity.class);
				intent.putExtra("appliance_id", applianceId);
				intent.putExtra("timer_type", 1); // 0:开机 1：关机
				intent.putExtra("run_mode", AirconRunMode);
				String hour = airconControlManager
						.getPowerOntimerHourValue();
				String minute = airconControlManager
						.getPowerOntimerMinuteValue();
				String powerTime = conventToCurrentTime(hour, minute);
				if (hour != null && hour.length() != 0
						&& minute != null && minute.length() != 0
						&& powerTime != null)
				{
					// The close-timer screen also gets the power-on timer values, so both timers
					// reach TimeActivity whichever one is being edited.
					String boothour = powerTime.substring(11, 13);
					String bootmin = powerTime.substring(14, 16);
			
					intent.putExtra("timer_on_power",
							airconControlManager.isPowerOntimerOn());
					intent.putExtra("timer_on_hour", Integer.valueOf(boothour));
					intent.putExtra("timer_on_minute", Integer.valueOf(bootmin));
				}
				hour = airconControlManager
						.getPowerOfftimerHourValue();
				minute = airconControlManager
						.getPowerOfftimerMinuteValue();
				powerTime = conventToCurrentTime(hour, minute);
				if (hour != null && hour.length() != 0
						&& minute != null && minute.length() != 0
						&& powerTime != null)
				{
					String boothour = powerTime.substring(11, 13);
					String bootmin = powerTime.substring(14, 16);
				
					intent.putExtra("timer_off_power",
							airconControlManager.isPowerOfftimerOn());
					intent.putExtra("timer_off_hour",
							Integer.valueOf(boothour));
					intent.putExtra("timer_off_minute",
							Integer.valueOf(bootmin));
				}
		
				isopenActivity = true;
				isCandisConnectControlSocket=false;
				startActivityForResult(intent, 203);
			}
			break;
			case R.id.airconsetting_wind_direct_up_and_down_layout:
				ignorePause = true;
		
				if (airconControlManager != null)
				{
					notNeedDisconnect=true;
					if(isH)
					{
						intent = new Intent(MobileAirconSettingActivity.this,
							FourWindDirectUpDownActivity.class);
					}
					else{
					intent = new Intent(MobileAirconSettingActivity.this,
							OneWindDirectUpDownActivity.class);
					}
					isneedrefreshDailog = true;
					intent.putExtra("appliance_id", applianceId);
					intent.putExtra("direct_up_down_mode",
						airconControlManager.getWindUpDownDirectMode());
					intent.putExtra("run_mode", AirconRunMode);
					isCandisConnectControlSocket=false;
					isopenActivity = true;
					startActivityForResult(intent, 206);
				}
				break;
			case R.id.airconsetting_wind_direct_left_and_right_layout:
				ignorePause = true;
		
				if (airconControlManager != null)
				{
					notNeedDisconnect=true;
					isneedrefreshDailog = true;
					intent = new Intent(MobileAirconSettingActivity.this,
							WindDirectLeftRightActivity.class);
					intent.putExtra("appliance_id", applianceId);
					intent.putExtra("direct_left_right_mode",
							airconControlManager.getWindUpDownDirectMode());
					intent.putExtra("run_mode", AirconRunMode);
					isCandisConnectControlSocket=false;
					isopenActivity = true;
					startActivityForResult(intent, 207);
				}
				break;
		default:
			break;
		}
		// Cleared so a later tap with no new selection opens nothing.
		currid = 0;
	}
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// changelayout is the shown flipper page, 0 or 1, and also indexes imgs, so imgs needs at
		// least two entries.
		if (changelayout == 0)
		{
			Log.i("MyGesture", "Fling  changelayout=0 !" + (e1.getX() - e2.getX()) + " " + (e2.getY() - e1.getY()) + " " + velocityX + " " + velocityY);
			// On page 0 a fling needs more than 50 px horizontal travel and more than 50 px/s
			// horizontal speed.
			if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 50)
			{
				// A fling that follows a brightness change only clears isBrightChange and leaves
				// the page alone.
				if (!isBrightChange)
				{
					Log.i("MyGesture", "Fling left changelayout=0");
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
					viewFlipper.showPrevious();
					// With two pages, showPrevious and showNext both reach the other page, so
					// either direction toggles changelayout.
					changelayout = 1;
				}
				else
				{
					Log.i("MyGesture", "Fling left changelayout=0 isBrightChange");
					isBrightChange = false;
				}
			}
			else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50)
			{
				if (!isBrightChange)
				{
					Log.i("MyGesture", "Fling right changelayout=0");
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
					viewFlipper.showNext();
					changelayout = 1;
				}
				else
				{
					Log.i("MyGesture", "Fling right changelayout=0 isBrightChange");
					isBrightChange = false;
				}
			}
			else if (e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 50)
			{
				Log.i("MyGesture", "Fling down");
			}
			else if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 50)
			{
				Log.i("MyGesture", "Fling up");
			}
		}
		else
		{
			Log.i("MyGesture", "Fling left changelayout=1 " + (e1.getX() - e2.getX()) + " " + (e2.getY() - e1.getY()) + " " + velocityX + " " + velocityY);
				// On page 1 the horizontal travel must exceed the vertical travel instead of a
				// fixed 50 px.
				if (e1.getX() - e2.getX() > Math.abs(e2.getY() - e1.getY()) && Math.abs(velocityX) > 50)
				{
					if (!isBrightChange)
					{
						Log.i("MyGesture", "Fling left changelayout=1 " + (e1.getY() - e2.getY()));
						viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
						viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
						viewFlipper.showPrevious();
						changelayout = 0;
					}
					else
					{
						Log.i("MyGesture", "Fling left changelayout=1 isBrightChange");
						isBrightChange = false;
					}
				}
				else if (e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY()) && Math.abs(velocityX) > 50)
				{
					if (!isBrightChange)
					{
						Log.i("MyGesture", "Fling right changelayout=1 " + (e1.getY() - e2.getY()));
						viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
						viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
						viewFlipper.showNext();
						changelayout = 0;
					}
					else
					{
						Log.i("MyGesture", "Fling right changelayout=1 isBrightChange");
						isBrightChange = false;
					}
				}
				else if (e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 50)
				{
					Log.i("MyGesture", "Fling down");
				}
				else if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 50)
				{
					Log.i("MyGesture", "Fling up");
				}
			currid = 0;
			Log.i("MyGesture", "currid=" + currid);
		}
		imgs[0].setBackgroundColor(Color.parseColor("#979797"));
		imgs[1].setBackgroundColor(Color.parseColor("#979797"));
		imgs[changelayout].setBackgroundColor(Color.parseColor("#ee660e"));
		// The selection layout is visible only on page 0.
		if (changelayout == 0)
		{
			select_parent_layout.setVisibility(View.VISIBLE);
		}
		else if (changelayout == 1)
		{
			select_parent_layout.setVisibility(View.GONE);
		}
		return false;
	}

	public void onLongPress(MotionEvent e)
	{

	}

	/**
	 * Any scroll hides every pop-up layout, the same set a single tap hides.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		smw_Layout_Show.setVisibility(View.GONE);
		udw_Layout_Show.setVisibility(View.GONE);
		lrw_Layout_Show.setVisibility(View.GONE);
		otw_Layout_Show.setVisibility(View.GONE);
		ctw_Layout_Show.setVisibility(View.GONE);
		temp_Layout_Show.setVisibility(View.GONE);
		return true;
	}

	@SuppressWarnings("deprecation")
	public boolean onLongClick(View v)
	{
		int idId = v.getId();
		boolean isSimulationLogin = false;
		switch (idId)
		{
		case R.id.airconset_title_bedroom_text:
			// In AP mode the long click is consumed (returns true) after the toast; otherwise it
			// returns false so the view's normal click handling can still run.
			if (isApMode) //ap模式下点击提示模拟功能不可用
			{
		    Util.showToast(MobileAirconSettingActivity.this, R.string.unable_function);
		    isSimulationLogin = true;
			}
			else
			{
			// The dialog is built once and reused on later long clicks.
			if (dialog == null)
			{
				dialog = new PhotoDialog(MobileAirconSettingActivity.this,
						R.style.RememberPasswordDialog,connectType,MobileAirconSettingActivity.this);
			}
			dialog.show();
			}
			break;
		}
		return isSimulationLogin;
	}

	private void unBinderApplianceControl()
	{

		if (null != applianceControlConnect && applianceControlBinder != null)
		{
			// Updates are stopped and the handler cleared before unbinding.
			applianceControlBinder.stopUpdataThread();
			applianceControlBinder.setHandler(null);
			// The socket is disconnected only for box connections and only when no child screen
			// has asked to keep it.
			if ((isFromBox) && (true == isCandisConnectControlSocket))
			{
				applianceControlBinder.disConnectControlSocket(applianceId);
				isSendNotifyToBox=false;
			}
			unbindService(applianceControlConnect);
			// Cleared so bindApplianceControl can bind again later.
			applianceControlBinder = null;
			
		}
	}

	private void bindApplianceControl()
	{

		// Binding only while applianceControlBinder is null stops a second bind and a second
		// polling thread.
		if (null != applianceControlConnect && applianceControlBinder == null)
		{
			Intent applianceControlIntent = new Intent(
					"com.dorvadex.android.livehome.appliance.SBoxDevicesService");
			applianceControlIntent.setPackage(getPackageName());
			bindService(applianceControlIntent, applianceControlConnect,
					Context.BIND_AUTO_CREATE);
			Log.d("MobileAirconSettingActivity",
					"null != applianceControlConnect && null == applianceControlBinder aircon");
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// wait until the service is bound and its socket service is ready
					while (applianceControlBinder == null|| applianceControlBinder
										.getServerInstance().getSocketService() == null)
					{
						try
						{
							Thread.sleep(200);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
		
					if (applianceControlBinder != null)
					{
						// Sending control commands is disallowed (0) until the new socket allows
						// it.
						isAllowSendComand=0;
						if (isFromBox)
						{
							// Box connections use port "9988" with type 1, direct connections use
							// the appliance's local IP on "8888" with type 2; with no IP, both
							// fall back to null values and type 0.
							if(applianceBoxIp != null)
							{
							applianceControlBinder.initControlConnectSocket(applianceBoxIp,"9988", 
								1,false,54,1,applianceId);
							}else{
								applianceControlBinder.initControlConnectSocket(null,null, 0,false,54,1,applianceId);
							}
						}
						else
						{
						// When no control is found for the id, applianceIp keeps its previous
						// value.
						applianceControl = applianceControlBinder.getApplianceControl(applianceId);
						if (applianceControl != null)
						{
							applianceIp = applianceControl.localIp;
						}
						if (applianceIp != null)
						{
							applianceControlBinder.initControlConnectSocket(applianceIp,
								"8888", 2,false,54,1,applianceId);
						}
						else
						{
							applianceControlBinder.initControlConnectSocket(null,null, 0,false,54,1,applianceId);
						}
						}
					}

					if (applianceControlBinder != null)
					{
						applianceControlBinder.setHandler(airconHandler);
					}

					// Direct connections always start the update thread; box connections only when
					// isNeedUpdate is set, and the flag is consumed here.
					if ((applianceControlBinder != null) && ((!isFromBox)||(isNeedUpdate)))
					{
						isNeedUpdate=false;
						applianceControlBinder.startUpdataThread();
					}
				}
			}).start();
		}
	}

	@Override
	public void onBackPressed()
	{
		ignorePause = false;
		Intent i = new Intent();
		i.putExtra("photosrc", photoSrc);
		i.putExtra("position", intExtra);
		i.putExtra("alias", applianceNikeName);
		// Result code 55 returns the photo source, list position and alias to the caller.
		setResult(55, i);
		super.onBackPressed();
	}

	private void processAirconTempUnit(boolean tempUnitSwitchToFahrenheit)
	{
		if (airconControlManager != null)
		{
		airconControlManager.setTemperatureValueSwitch(
				tempUnitSwitchToFahrenheit, true);
		}
		// initData runs even when there is no control manager to switch.
		initData();
	}
	
	private void refreshTempUnitView()
	{
		// tempUnitHint and dialview are used without checks, so they must be set whenever
		// showCentigrade is.
		if(showCentigrade != null)
		{
			if (tempUnitSwitchToFahrenheit)
			{
				showCentigrade.setText(R.string.fahrenheit);
			tempUnitHint.setText(R.string.fahrenheit);
			dialview.setTemperatureValueSwitch(true);
			}
			else
			{
				showCentigrade.setText(R.string.centigrade);
				tempUnitHint.setText(R.string.centigrade);
				dialview.setTemperatureValueSwitch(false);
			}
		}
	}
	
	/**
	 * Celsius to Fahrenheit: 25 gives 32 + 1.8 * 25 = 77, 0 gives 32.
	 */
	public double  covertTempToF(double cTemp){
		return 32 + 1.8 * cTemp;
	}
	
}
