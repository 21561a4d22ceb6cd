package com.dorvadex.android.livehome.activity;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MobileAirconSettingActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	private LoadingDialog loadingDialog = null;
	private static MobileAirConditionControl airconControlManager = null;
	private AirconSeriousWarnDialog airconSeriousWarnDialog;
	private int intExtra;
	private int isHasSilentMode;
	private String photoSrc;
	private Intent intent = null;
	private ImageButton muteWind = null;
	private ImageButton runModeHeatImage = null;
	private TextView showPowerOn = null;
	private TextView showPowerOff = null;
	private AirconHandler airconHandler = null;
	private String applianceNikeName = "";
	private View relativeHeating = null;
	private View mute_distance;
	private View runModeHeatImageView;
	private View windDirectUDFunctionLayout=null;
	private View windDirectLRFunctionLayout=null;
	private View  sleepModeFunctionLayout=null;
	private View  openTimeFunctionLayout=null;
	private View energySavingFunctionLayout=null;
	private View efficientFunctionLayout=null;
	private View lcdFunctionLayout=null;
	private View outDoorCleanFunctionLayout = null;
	private View inDoorCleanFunctionLayout = null;
	private View dualModeFunctionLayout = null;
	private View shareFunctionLayout = null;
	private View cleanSmokeFunctionLayout = null;
	private View ledFunctionLayout = null;
	private int currid = 0;
	private long dialogstart;
	private boolean isautodismiss;
	private LinearLayout smw_Layout_Show;
	private LinearLayout udw_Layout_Show;
	private LinearLayout lrw_Layout_Show;
	private LinearLayout otw_Layout_Show;
	private LinearLayout ctw_Layout_Show;
	private LinearLayout temp_Layout_Show;
	private TimeoutExitHelper mTimeoutExitHelper = null ;
	private boolean isOnclick;
	
	//更新首页功能标志
	private void refreshAllFunctionView(){
		if(airconControlManager!=null){
			// Each capability getter works the same way: 0 hides the matching layout and any other
			// value shows it. All layouts must already be bound before this runs.
			if( airconControlManager.GetVerticalWindFN()  ==0){
				windDirectUDFunctionLayout.setVisibility(View.GONE);
			}else{
				windDirectUDFunctionLayout.setVisibility(View.VISIBLE);
			}

			if(airconControlManager.GetHorizontalWindFN() ==0){
				windDirectLRFunctionLayout.setVisibility(View.GONE);
			}else{
				windDirectLRFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetSleepModeFN() ==0){
				sleepModeFunctionLayout.setVisibility(View.GONE);
			}else{
				sleepModeFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetRealityTimeFN() ==0){
				openTimeFunctionLayout.setVisibility(View.GONE);
			}else{
				openTimeFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetEnergyConservationFN()==0){
				energySavingFunctionLayout.setVisibility(View.GONE);
			}else{
				energySavingFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetScreenFN() ==0){
				lcdFunctionLayout.setVisibility(View.GONE);
			}else{
				lcdFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetBackgroundLampFN() ==0){
				ledFunctionLayout.setVisibility(View.GONE);
			}else{
				ledFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetClernOutdoorFN() ==0){
				outDoorCleanFunctionLayout.setVisibility(View.GONE);
			}else{
				outDoorCleanFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetClernIndoorFN() ==0){
				inDoorCleanFunctionLayout.setVisibility(View.GONE);
			}else{
				inDoorCleanFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetDualModeFN() ==0){
				dualModeFunctionLayout.setVisibility(View.GONE);
			}else{
				dualModeFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetClernSmokeFN() ==0){
				cleanSmokeFunctionLayout.setVisibility(View.GONE);
			}else{
				cleanSmokeFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetElectricHeatFN() ==0){
				relativeHeating.setVisibility(View.GONE);
			}else{
				relativeHeating.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetShareFN() ==0){
				shareFunctionLayout.setVisibility(View.GONE);
			}else{
				shareFunctionLayout.setVisibility(View.VISIBLE);
			}
			if(airconControlManager.GetEfficientFN() ==0){
				efficientFunctionLayout.setVisibility(View.GONE);
			}else{
				efficientFunctionLayout.setVisibility(View.VISIBLE);
			}
			// A value of 0 always hides the heat option. Otherwise the view and ishasHeatMode
			// change only when the current mode is not "heat", so in heat mode they keep their
			// previous state.
			if(airconControlManager.GetCoolModeFN() ==0){
				ishasHeatMode = false;
				runModeHeatImage.setVisibility(View.GONE);
				runModeHeatImageView.setVisibility(View.GONE);
			}else{
				if(!airconControlManager.getMode().equals("heat")){
					ishasHeatMode = true;
					runModeHeatImage.setVisibility(View.VISIBLE);
					runModeHeatImageView.setVisibility(View.VISIBLE);
				}
			}
			Log.v("silentmode", "Mode: "+airconControlManager.getMode()+"-----powerstauts: "+airconControlManager.isPowerOn()+"-----SilentModeFN: "+airconControlManager.GetSilentModeFN());
			// Only 0 and 1 change the silent-wind views. Any other value leaves them as they were.
			if(isHasSilentMode == 0 ){
				muteWind.setVisibility(View.GONE);
				mute_distance.setVisibility(View.GONE);
			}else if(isHasSilentMode == 1 ){
				muteWind.setVisibility(View.VISIBLE);
				mute_distance.setVisibility(View.VISIBLE);
			}	
		}
	}
	//实现处理告警信息窗口监听
	public void checkAirconmobileWarning() {
		if(airconControlManager!=null){
			if(airconControlManager.isMobilePurifyOn()){
				// Sent on every check, so the handler gets the purify state each time, not only
				// when it changes.
				airconHandler.sendEmptyMessage(301);
			} else{
				airconHandler.sendEmptyMessage(303);
			}

			String IndoorTemperatureSensorTrouble=airconControlManager.GetMobileIndoorTemperatureSensorTrouble();
			String IndoorPipeTemperatureSensorTrouble=airconControlManager.GetMobileIndoorPipeTemperatureSensorTrouble();
			String OutdoorPipeTemperatureSensorTrouble=airconControlManager.GetMobileOutdoorPipeTemperatureSensorTrouble();
			String IndoorDrainsWaterPumpTrouble=airconControlManager.GetMobileIndoorDrainsWaterPumpTrouble();

			// A "1" in any of the four trouble flags raises the warning. Each getter must return
			// non-null, because equals is called on it.
			if( (IndoorDrainsWaterPumpTrouble.equals("1")||
					IndoorPipeTemperatureSensorTrouble.equals("1")||
					OutdoorPipeTemperatureSensorTrouble.equals("1")||
					IndoorTemperatureSensorTrouble.equals("1"))
					){
				// One dialog instance is kept and shown again when it was hidden, so a repeated
				// check never stacks dialogs.
				if(airconSeriousWarnDialog==null){
					airconSeriousWarnDialog=new AirconSeriousWarnDialog(this ,R.style.Dialogs ,
							IndoorTemperatureSensorTrouble , IndoorPipeTemperatureSensorTrouble ,
							OutdoorPipeTemperatureSensorTrouble ,IndoorDrainsWaterPumpTrouble ) ;
					airconSeriousWarnDialog.getWindow().setGravity(Gravity.CENTER);
					airconSeriousWarnDialog.show();
					airconSeriousWarnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// A cancel while isautodismiss is false sends result code 55 with the
							// photo, position and alias extras, then closes the activity. The flag
							// is cleared on every cancel.
							if(!isautodismiss){
								Intent intent = new Intent() ;
								intent.putExtra("photosrc", photoSrc);
								intent.putExtra("position", intExtra);
								intent.putExtra("alias", applianceNikeName);
								setResult(55, intent) ;
								finish();
							}
							isautodismiss = false ;

						}
					});

				}else{
					if(!airconSeriousWarnDialog.isShowing()){
						airconSeriousWarnDialog.show() ;
					}
				}
			}else{
				if(airconSeriousWarnDialog!=null){
					// The flag is set before dismiss, and the reference is dropped so the next
					// fault builds a fresh dialog with the current flags.
					isautodismiss = true ;
					airconSeriousWarnDialog.dismiss() ;
					airconSeriousWarnDialog=null;
				}	
			}
		}
	}
	private Thread updateonTime;
	private Thread updateoffTime;
	/**
	 * Unlike refreshPowerOnTimerView, this updates the label once and starts no thread.
	 */
	private void refreshPowerOnTimerViewNow(boolean power, final int hour , final int minute ){
		if(power){
			showPowerOn.setVisibility(View.VISIBLE);
			showPowerOn.setText(Util.formatIntValueToTime(hour, minute));

		} else {
			showPowerOn.setVisibility(View.VISIBLE);
			showPowerOn.setText(R.string.bedroom_one_close);
		}
	}	
	private void refreshPowerOffTimerViewNow(boolean power, final int hour , final int minute ){
		if(power){
			showPowerOff.setVisibility(View.VISIBLE);
			showPowerOff.setText(Util.formatIntValueToTime(hour, minute));

		} else {
			showPowerOff.setVisibility(View.VISIBLE);
			showPowerOff.setText(R.string.bedroom_one_close);
		}
	}

	private void refreshPowerOnTimerView(boolean power, final int hour , final int minute ){
		if(power){
			if(updateonTime == null){	
				// The hour and minute are captured when the thread is created. While it keeps
				// running, later calls with new values are ignored until a call with power false
				// clears updateonTime.
				updateonTime = new Thread( new Runnable(){
					@Override
					public void run() {
						// Starting at 1 makes the first pass drop to 0, so message 901 goes out at
						// once. After that the count restarts at 60 and, with a one-second sleep
						// per pass, the message repeats about every 60 seconds.
						int count_on = 1;
						// The loop ends only when updateonTime is set to null by a power-false
						// call or when the shared static airconControlManager becomes null. The
						// thread can still be in its sleep for up to a second after that.
						while(airconControlManager != null&& updateonTime != null){
							count_on = count_on -1;
							if(count_on % 10 == 0)
								Log.v("timeon", "countTime : " + count_on);
							if(count_on <= 0){
								count_on = 60;
								Message msg = new Message() ;
								msg.what = 901;
								Bundle objData = new Bundle() ;
								// These are stored as ints, while sendPowerTimerMessage stores the
								// same keys as strings. Bundle values are typed, so the reader for
								// 901/902 must use getInt.
								objData.putInt("timer_hour", hour) ;
								objData.putInt("timer_minuter", minute);
								msg.setData(objData) ;
								airconHandler.sendMessage(msg) ;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} 
				});
				updateonTime.start();
			}
		} else {
			// Clearing the field is what stops the running timer thread's loop.
			updateonTime = null;
			showPowerOn.setVisibility(View.VISIBLE);
			showPowerOn.setText(R.string.bedroom_one_close);
		}

	}
	private void refreshPowerOffTimerView(boolean power, final int hour , final int minute ){
		if(power){
			if(updateoffTime == null){	
				updateoffTime = new Thread( new Runnable(){
					@Override
					public void run() {
						// Same schedule as the power-on thread: message 902 at once, then about
						// every 60 seconds until updateoffTime or airconControlManager is null.
						int count_off = 1;
						while(airconControlManager != null&& updateoffTime != null){
							count_off=count_off-1;
							if(count_off % 10 == 0)
								Log.v("timeoff", "countTime : " + count_off);
							if(count_off <= 0){
								count_off = 60;
								Message msg = new Message() ;
								msg.what = 902;
								Bundle objData = new Bundle() ;
								objData.putInt("timer_hour", hour) ;
								objData.putInt("timer_minuter", minute);
								msg.setData(objData) ;
								airconHandler.sendMessage(msg) ;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} 
				});
				updateoffTime.start();
			}
		} else {
			updateoffTime = null;
			showPowerOff.setVisibility(View.VISIBLE);
			showPowerOff.setText(R.string.bedroom_one_close);
		}
	}
	private String conventToCurrentTime(String Hour, String Minute){
		String strTime ;
		Date currentTime = new Date() ;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		strTime=formatter.format(currentTime);
		// Adds the given offset to now. For example, Hour "1" and Minute "30" give 90 minutes, or
		// 5400 seconds, so 10:00:00 becomes 11:30:00. Non-numeric input throws
		// NumberFormatException.
		int allMinute=Integer.valueOf(Hour).intValue()*60+Integer.valueOf(Minute).intValue();
		// Dividing by 1000 before scaling back drops the milliseconds of the current time.
		long Time=(currentTime.getTime()/1000)+(long)(allMinute*60);
		currentTime.setTime(Time*1000);
		strTime=formatter.format(currentTime);
		return strTime ;
	}
	private void sendStringValueMessage(String result , int msg) {
		Message Msg = new Message() ;
		Msg.what = msg ;
		Bundle objData = new Bundle() ;
		objData.putString("result", result) ;
		Msg.setData(objData) ;
		airconHandler.sendMessage(Msg) ;
	}
	/**
	 * Uses the same "result" key as sendStringValueMessage, so the handler reads both kinds of
	 * message the same way.
	 */
	private void sendToggleValueMessage(boolean result ,  int msg) {
		Message Msg = new Message() ;
		Msg.what = msg ;
		Bundle objData = new Bundle() ;
		objData.putString("result", Util.changeBooleanToString(result)) ;
		Msg.setData(objData) ;
		airconHandler.sendMessage(Msg) ;
	}

	/**
	 * Timer hour and minute are sent as strings here, unlike the ints sent by the timer threads.
	 */
	private void sendPowerTimerMessage(boolean powerTimer ,String  hour, String minute , int msg) {
		Message Msg = new Message() ;
		Msg.what = msg ;
		Bundle objData = new Bundle() ;
		objData.putString("timer_power", Util.changeBooleanToString(powerTimer)) ;
		objData.putString("timer_hour", hour) ;
		objData.putString("timer_minuter", minute) ;
		Msg.setData(objData) ;
		airconHandler.sendMessage(Msg) ;
	}
	private void sendToastMessage(String toastmessage ,  int msg) {
		Message Msg = new Message() ;
		Msg.what = msg ;
		Bundle objData = new Bundle() ;
		objData.putString("toast_message", toastmessage) ;
		Msg.setData(objData) ;
		airconHandler.sendMessage(Msg) ;
	}
	/**
	 * The dialog is reused across calls. Each call still resets the start time, marks a click as
	 * pending and refreshes the timeout helper.
	 */
	private void createLoadingDialog(int initTip ,boolean show_timeout_dialog) {
		isOnclick = true;
		dialogstart = System.currentTimeMillis();
		mTimeoutExitHelper.activityStartRefresh();
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this,R.style.MyLoading);
			loadingDialog.setCanceledOnTouchOutside(false);
			Window window = loadingDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.mystyle); 
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		if (loadingDialog != null) {
			loadingDialog.setLoadingTips(initTip);
		}
	}

	private void closeLoadingDialog() {
		// The start time and isOnclick are reset only when a dialog exists. A close without an
		// earlier create leaves them untouched.
		if (loadingDialog != null) {
			dialogstart = 0;
			loadingDialog.dismiss();
			loadingDialog = null;
			isOnclick = false;
		}
	}

	private void processAirconRunmode(String runMode) {
		if(airconControlManager!=null){
			boolean rel =airconControlManager.setMode(runMode ,  true);
			if(!rel) {
			}
		}
	}

	/**
	 * Returns null for null bytes. opts is optional.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}
	/**
	 * Reads in 1 KB chunks until end of stream and closes the caller's stream on success. If a
	 * read throws, neither stream is closed.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}
	private boolean ishasHeatMode = true;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This logs the previous currid, before it is replaced below.
		Log.i("MyGesture", v.getId() + " " +currid);
		currid =v.getId() ;
		// A touch on one of these six views shows its panel and hides the other five. Other ids
		// leave the panels unchanged but still update currid.
		switch(currid){
		case  R.id.airconsetting_wind_direct_up_and_down_layout:	
			smw_Layout_Show.setVisibility(View.GONE);
			udw_Layout_Show.setVisibility(View.VISIBLE);
			lrw_Layout_Show.setVisibility(View.GONE);
			otw_Layout_Show.setVisibility(View.GONE);
			ctw_Layout_Show.setVisibility(View.GONE);
			temp_Layout_Show.setVisibility(View.GONE);
			break ;
		case  R.id.airconsetting_wind_direct_left_and_right_layout:	
			smw_Layout_Show.setVisibility(View.GONE);
			udw_Layout_Show.setVisibility(View.GONE);
			lrw_Layout_Show.setVisibility(View.VISIBLE);
			otw_Layout_Show.setVisibility(View.GONE);
			ctw_Layout_Show.setVisibility(View.GONE);
			temp_Layout_Show.setVisibility(View.GONE);
			break ;
		case  R.id.airconsetting_open_timing_layout:
			smw_Layout_Show.setVisibility(View.GONE);
			udw_Layout_Show.setVisibility(View.GONE);
			lrw_Layout_Show.setVisibility(View.GONE);
			otw_Layout_Show.setVisibility(View.VISIBLE);
			ctw_Layout_Show.setVisibility(View.GONE);
			temp_Layout_Show.setVisibility(View.GONE);
			break ;
		case  R.id.airconsetting_close_timing_layout:
			smw_Layout_Show.setVisibility(View.GONE);
			udw_Layout_Show.setVisibility(View.GONE);
			lrw_Layout_Show.setVisibility(View.GONE);
			otw_Layout_Show.setVisibility(View.GONE);
			ctw_Layout_Show.setVisibility(View.VISIBLE);
			temp_Layout_Show.setVisibility(View.GONE);
			break ;
		case  R.id.airconsetting_sleep_mode_layout:
			smw_Layout_Show.setVisibility(View.VISIBLE);
			udw_Layout_Show.setVisibility(View.GONE);
			lrw_Layout_Show.setVisibility(View.GONE);
			otw_Layout_Show.setVisibility(View.GONE);
			ctw_Layout_Show.setVisibility(View.GONE);
			temp_Layout_Show.setVisibility(View.GONE);
			break ;
		case  R.id.relative_temp_unit:
			smw_Layout_Show.setVisibility(View.GONE);
			udw_Layout_Show.setVisibility(View.GONE);
			lrw_Layout_Show.setVisibility(View.GONE);
			otw_Layout_Show.setVisibility(View.GONE);
			ctw_Layout_Show.setVisibility(View.GONE);
			temp_Layout_Show.setVisibility(View.VISIBLE);
			break ;
		}

		// Every touch is passed to the gesture detector, and its result is what this listener
		// returns.
		return detector. onTouchEvent(event);
	}
	/**
	 * The activity itself is the gesture listener.
	 */
	private GestureDetector detector = new GestureDetector(this);
	@Override
	public boolean onDown(MotionEvent e) {
		Log.i("MyGesture", "onDown");
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		Log.i("MyGesture", "onShowPress");

	}
}
