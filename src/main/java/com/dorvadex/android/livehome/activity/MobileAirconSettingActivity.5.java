package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.AppliancePhoto;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.CircleImageView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import poss.xml.adapter.ElementData;

/**
 * Settings screen for a mobile air conditioner. Each setting is sent through airconControlManager,
 * and the screen state is mirrored by posting messages to airconHandler. Result codes from child
 * screens pick which setting is applied.
 */
public class MobileAirconSettingActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener,
		View.OnTouchListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	private static Uri mOutPutFileUri = null;
	private String photoSrc;
	private CircleImageView photoImageView = null;
	private Dialog dialog = null;
	private TipsDialog apOnlineSwitchDialog = null;
	private SeekBar airconBrightnessSeekBar = null;
	private ToggleButton airconPower = null;
	private ImageButton sleepMode = null;
	private ImageButton powerOff = null;
	private TextView showSleepMode = null;
	private TextView showWindDirectUD = null;
	private TextView showWindDirectLR = null;
	private boolean socketIsConnect = false;
	private static MobileAirConditionControl airconControlManager = null;
	private AirconHandler airconHandler = null;
	private String connectType = "";
	private String applianceId = "";
	private boolean ignorePause = false;
	private boolean exmineOver = false;
	private String applianceCity = "";
	private boolean isH = false;
	private boolean isopenActivity;
	private ApplianceInfo applianceInfo = null;
	private boolean tempUnitSwitchToFahrenheit = false ;
	private boolean isRefreshNow;
	private boolean isCandisConnectControlSocket = true;
	private boolean notNeedDisconnect;
	private View flagView = null;
	private boolean isBrightChange = false;
	private boolean flagChecked = false;
	private static int updateDelay = 600;
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These flags are reset for every request code, including cancelled and unknown ones.
		ignorePause = false;
		notNeedDisconnect = false;
		isCandisConnectControlSocket = true;
		switch (requestCode) {

		case 205:
			Log.i("MobileAirconSettingActivity", "RESULT_IMAGE_SELECT come in");
			if (dialog != null) {
				dialog.dismiss();
			}
			if(resultCode == RESULT_CANCELED) {
				break;
			}
			if(data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					File savefile = new File(Constants.ImageSavePath);
					if (!savefile.exists()) {
						savefile.mkdirs();
					}
					// The file name comes from the current time, and its URI is kept in the static
					// mOutPutFileUri. That lets the crop result under 214 find the file.
					File file = new File(savefile, new SimpleDateFormat(
							"yyyyMMdd_hhmmss").format(new Date())
							+ ".jpg");
					mOutPutFileUri = Uri.fromFile(file);
					photoSrc = mOutPutFileUri.toString().replaceAll("file://", "");
					Util.cropImageUri(this, mOutPutFileUri, selectedImage,
							214);
				}
			}
			break;
		case 213:
		case 214:
			if (dialog != null) {
				dialog.dismiss();
			}
			// A cancelled crop drops the pending output URI, so a later result cannot reuse it.
			if(resultCode == RESULT_CANCELED) {
				mOutPutFileUri = null;
				break;
			}
			if (mOutPutFileUri != null) {
				Log.i("MobileAirconSettingActivity", "RESULT_IMAGE_CROP come in");
				photoSrc = mOutPutFileUri.toString().replaceAll("file://", "");
				PhotoDialog.updatePhotoImageView(this, applianceId, mOutPutFileUri, photoImageView);
			}
			break;
		case 206:
			isopenActivity = false;
			if(data != null) {
				String windDirectUpDownMode = data.getStringExtra("direct_up_down_mode");
				if(windDirectUpDownMode != null) {
					if(airconControlManager!=null) {
						// This is compared against the manager's mode before the new one is sent,
						// so the loading dialog appears only for a real change.
						if(!windDirectUpDownMode.equals(airconControlManager.getWindUpDownDirectMode())) {
							createLoadingDialog(R.string.setting_dialog, true);
						}
					}
					refreshWindDirectUpDownView(windDirectUpDownMode);
					processWindDirectUpDown(windDirectUpDownMode);
				}
			}
			break;
		case 207:
			isopenActivity = false;
			if(data != null) {
				String windDirectLeftRightMode = data.getStringExtra("direct_left_right_mode");
				if(windDirectLeftRightMode != null) {
					createLoadingDialog(R.string.setting_dialog, true);
					refreshWindDirectLeftRightView(windDirectLeftRightMode);
					// Only "sweep" turns left-right sweep on. Any other value turns it off.
					processWindDirectLeftRight(windDirectLeftRightMode.equals("sweep"));
				}
			}
			break;
		case 212:
			isopenActivity = false;
			if(data != null) {
				// A missing extra counts as false.
				boolean tempUnit = data.getBooleanExtra("temp_unit", false);
				tempUnitSwitchToFahrenheit = tempUnit;
				refreshTempUnitView();
				processAirconTempUnit(tempUnit);
			}
			break;
		case 200:
			isopenActivity = false;
			if (data != null) {
				String sleepMode = data.getStringExtra("sleep_mode");
				refreshSleepModeView(sleepMode);
				processAirconSleepMode(sleepMode);
				if (airconControlManager != null) {
					refreshAllFunctionView();
					initData();
				}
			}
			break;

		case 203:
			isopenActivity = false;
			if (data != null) {
				// This returns from the whole method, not just the case.
				if (airconControlManager == null)
					return;
				int hour = data.getIntExtra("timer_off_hour", 0);
				int minute = data.getIntExtra("timer_off_minute", 0);
				boolean power = data.getBooleanExtra("timer_off_power",
						false);
				// A timer result is applied only when it turns the timer on or one is already on.
				// Turning off a timer that is already off sends nothing.
				if(power || airconControlManager.isPowerOfftimerOn()){
					createLoadingDialog(R.string.setting_dialog, true);
					refreshPowerOffTimerViewNow(power, hour, minute);
					processPowerOffTimer(power, hour, minute);
				}
			}
			break;
		case 202:
			isopenActivity = false;
			if (data != null) {
				if (airconControlManager == null)
					return;
				int hour = data.getIntExtra("timer_on_hour", 0);
				int minute = data.getIntExtra("timer_on_minute", 0);
				boolean power = data.getBooleanExtra("timer_on_power",
						false);
				if(power || airconControlManager.isPowerOntimerOn()){
					createLoadingDialog(R.string.setting_dialog, true);
					refreshPowerOnTimerViewNow(power, hour, minute);
					processPowerOnTimer(power, hour, minute);
				}
			}
			break;
		case 1100 :
			if(data!= null) {
				// If the extra is missing, exmineOver becomes true.
				exmineOver = data.getBooleanExtra("exmine_result", true);
			}
			break;
		case 204:
			if (dialog != null) {
				dialog.dismiss();
			}
			if(resultCode == RESULT_CANCELED) {
				mOutPutFileUri = null;
				break;
			}
			if (mOutPutFileUri != null) {
				Log.i("MobileAirconSettingActivity", "RESULT_WIND_DIRECT_LEFT_RIGHT come in");
				// The captured file is cropped in place, and the crop result comes back under 213.
				Util.cropImageUri(this, mOutPutFileUri, mOutPutFileUri, 213);
			}
			break;
		default:
			break;
		}
	}
	
	private void insertAppliancePhoto(AppliancePhoto appliancePhoto) { 
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		String applianceUrl = database.queryPhotoByApplianceId(applianceId);
		// A stored URL that is null or "UNKNOW_PHOTOS" means there is no photo row yet, so a new
		// one is inserted.
		if(applianceUrl != null && !"UNKNOW_PHOTOS".equals(applianceUrl)) {
			database.updateAppliancePhoto(appliancePhoto);
		}else {
			database.insertPersonPhoto(appliancePhoto);
		}
	}
	
	private void insertApplianceNikename(String nikeName) {
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		// The record is re-read from the database. The type is forced to "aircon", and
		// applianceCity is refreshed from the stored location.
		applianceInfo = database.queryApplianceById(applianceId);
		applianceInfo.setAppliancesNikeName(nikeName);
		applianceCity = applianceInfo.getApplianceLocation();
		applianceInfo.setAppliancesType("aircon");
		database.updateApplianceInfo(applianceInfo);
	}
	
	private void analysUpdateInfoResult(ElementData resultData) {
		ElementData resultInfo = resultData.getElementData("resultinfo");
		if (null == resultInfo) {
			Log.d("MobileAirconSettingActivity","analysUpdateInfoResult null == resultInfo");
			// A missing resultinfo is handled like a failure (48). Only a "success" result, in any
			// letter case, posts 47.
			airconHandler.sendEmptyMessage(48);
		} else {
			String opresult = resultInfo.getAttributeValue("result");
			if ("success".equalsIgnoreCase(opresult)) {
				Log.d("MobileAirconSettingActivity","analysUpdateInfoResult success");
				airconHandler.sendEmptyMessage(47);
			} else {
				String errorReason = resultData.getElementData("resultinfo").getAttributeValue("error_reason");
				Log.d("MobileAirconSettingActivity","analysUpdateInfoResult errorReason:" + errorReason);
				airconHandler.sendEmptyMessage(48);
			}
		}
	}
	
	private void processPowerOnTimer(boolean power, int hour, int minute) {
		// Minutes from now until the chosen time of day, wrapping past midnight. For 07:30 (450)
		// at 22:00 (1320): 450 - 1320 = -870, plus 1440 gives 570. The same time as now gives 0,
		// not 1440.
		int min = hour * 60 + minute;
		Date currentTime = new Date();
		int currentHour = currentTime.getHours();
		int currentMin = currentTime.getMinutes();
		int minRange = min - currentHour * 60 - currentMin;
		if (minRange < 0)
			minRange = minRange + 24 * 60;
		if (airconControlManager != null)
			airconControlManager.setPowerOntimer(minRange, power, true);
	}

	private void processPowerOffTimer(boolean power, int hour, int minute) {
		// Same wrap as the power-on timer: for 06:00 (360) at 23:15 (1395), 360 - 1395 + 1440 =
		// 405 minutes.
		int min = hour * 60 + minute;
		Date currentTime = new Date();
		int currentHour = currentTime.getHours();
		int currentMin = currentTime.getMinutes();
		int minRange = min - currentHour * 60 - currentMin;
		if (minRange < 0)
			minRange = minRange + 24 * 60;
		if (airconControlManager != null)
			airconControlManager.setPowerOfftimer(minRange, power, true);
	}
	
	private void refreshWindDirectUpDownView(String directMode) {
		// With isH, only "auto", "sweep" and "#1" to "#6" get a label, and any other value leaves
		// the text unchanged. Without isH, everything but "sweep" is shown as fixed.
		if(isH) {
			if(directMode.equals("auto")) {
				showWindDirectUD.setText(R.string.auto);
			}else if(directMode.equals("sweep")) {
				showWindDirectUD.setText(R.string.wind_scan_mode);
			}else if(directMode.equals("#1")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_1);
			}else if(directMode.equals("#2")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_2);
			}else if(directMode.equals("#3")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_3);
			}else if(directMode.equals("#4")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_4);
			}else if(directMode.equals("#5")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_5);
			}else if(directMode.equals("#6")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_6);
			}
		}else {
			if(directMode.equals("sweep")) {
				showWindDirectUD.setText(R.string.wind_scan_fixed_open);
			}else {
				showWindDirectUD.setText(R.string.wind_scan_fixed);
			}
		}
	}
	private void processWindDirectUpDown(String directMode) {
		if(airconControlManager!=null) {
			// "fixed" is sent with the flag false, and every other mode with true.
			if(directMode.equals("fixed")) {
				airconControlManager.setWindUpDownDirect(directMode, false, true);
			}else {
				airconControlManager.setWindUpDownDirect(directMode, true, true);
			}
		}
	}
	
	private void refreshWindDirectLeftRightView(String directMode) {
		if(directMode.equals("directional")) {
			showWindDirectLR.setText(R.string.directional);
		}else if(directMode.equals("sweep")) {
			showWindDirectLR.setText(R.string.wind_scan_mode);
		}
	}
	private void processWindDirectLeftRight(boolean isWindDirectOn) {
		if(airconControlManager!=null) {
			// The same flag is passed for all three left-right arguments.
			airconControlManager.setWindLeftRightDirect(isWindDirectOn, isWindDirectOn, isWindDirectOn, true);
		}
	}
	private void refreshSleepModeView(String sleepMode) {
		// A null mode leaves the label as it was.
		if(sleepMode != null) {
	    	showSleepMode.setText(getSleepmodeLableId(sleepMode));
		}
		// When GetSleepModeFN() is 1, "general" is shown with the "on" label.
		// processAirconSleepMode maps "on" back to "general".
		if(airconControlManager != null && airconControlManager.GetSleepModeFN()==1 && "general".equals(sleepMode)){
			showSleepMode.setText(getSleepmodeLableId("on"));
		}
	}
	private int getSleepmodeLableId(String sleepMode) {
		// Null and unrecognised modes fall back to the closed label.
		int i = R.string.bedroom_one_close;
		if ("aged".equals(sleepMode)) {
			i = R.string.sleep_two;
		}
		else if ("child".equals(sleepMode)) {
			i = R.string.sleep_four;
		}
		else if ("general".equals(sleepMode)) {
			i = R.string.sleep_one;
		}
		else if ("younger".equals(sleepMode)) {
			i = R.string.sleep_three;
		}
		else if ("off".equals(sleepMode)) {
			i = R.string.bedroom_one_close;
		}
		else if ("on".equals(sleepMode)) {
			i = R.string.bedroom_one_open;
		}
		return i;
	}
	private void processAirconSleepMode(String sleepMode) {
		if("on".equals(sleepMode))  {
			sleepMode = "general";
		}
		if(airconControlManager != null) {
			airconControlManager.setSleepMode(sleepMode,true);
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) {
		// Progress is not recorded without a connection, and a toast is shown on every change.
		if (!socketIsConnect) {
			Util.showToast(this, R.string.error_is_init_network);
			return;
		}
		switch (seekbar.getId()) {
		case R.id.airconsetting_screen_brightness_seekbar:
			isBrightChange = true;
			brightness = progress;
			break;
		}
	}
	private static boolean BrightnessOnRelease = false;
	private int brightness;
	private void processAirconBrightSeekBar(int brightness) {
		// Level 0 sends false under message 36, and any other level sends true, before the level
		// itself goes to the device.
		if(brightness == 0) {
			sendStringValueMessage(Util.changeBooleanToString(false),36);
		}else {
			sendStringValueMessage(Util.changeBooleanToString(true),36);
		}
		if(airconControlManager != null) {
			airconControlManager.setAirconBrightness(brightness,true);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		BrightnessOnRelease = true;
		int brightlevel = 0;
		// snap the released position to one of five brightness levels
		if (BrightnessOnRelease) {
			BrightnessOnRelease = false;
			// The bands around 0, 25, 50, 75 and 100 map to levels 0 to 4. For example, 40 becomes
			// progress 50 and level 2, and 90 becomes 100 and level 4. brightness only changes
			// while the socket is connected, so otherwise the last recorded value is snapped.
			if (brightness <= 12) {
				airconBrightnessSeekBar.setProgress(0);
				brightlevel = 0;
			} else if (brightness > 12 && brightness <= 37) {
				airconBrightnessSeekBar.setProgress(25);
				brightlevel = 1;
			} else if (brightness > 37 && brightness <= 52) {
				airconBrightnessSeekBar.setProgress(50);
				brightlevel = 2;
			} else if (brightness > 52 && brightness <= 87) {
				airconBrightnessSeekBar.setProgress(75);
				brightlevel = 3;
			} else {
				airconBrightnessSeekBar.setProgress(100);
				brightlevel = 4;
			}
		}
			
		processAirconBrightSeekBar(brightlevel);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		boolean isNeedRefresh = false;
		// updateDelay is reset before the early return, and it is raised to 560 only after a full
		// refresh below.
		updateDelay = 0;
		// While isRefreshNow is set, toggle changes send no command.
		if(airconControlManager == null||isRefreshNow)
			return;
		switch (view.getId()) {
		case R.id.aircon_power_switch:
			// When the expert mode dialog is shown, the requested state and view are only stored,
			// and no power command is sent here.
			if(showExpertModeDialog()) {
				flagChecked = checked;
				flagView = airconPower;
				break;
			}
			airconControlManager.setPowerOn(checked, true);
			isNeedRefresh = true;
			break;
		case R.id.airconsetting_electric_heating_toggle:
			airconControlManager.setElectricHeatOn(checked,true);
			isNeedRefresh = true;
			break;
		case R.id.airconsetting_saving_switch_toggle:
			airconControlManager.setEnergySavingMode(checked,true);
			isNeedRefresh = true;
			break;
		case R.id.airconsetting_efficient_switch_toggle:
			airconControlManager.setExportSalesEfficient(checked, true);
			isNeedRefresh = true;
			break;
		case R.id.airconsetting_indoor_clean_toggle:
			airconControlManager.setIndoorClean(checked, true);
			isNeedRefresh = true;
			break;
		case R.id.airconsetting_outdoor_clean_toggle:
			airconControlManager.setOutdoorClean(checked, true);
			isNeedRefresh = true;
			break;
		case R.id.airconsetting_dual_mode_switch_toggle:
			airconControlManager.setDualmode(checked,true);
			isNeedRefresh = true;
			break;
		case R.id.airconsetting_share_switch_toggle:
			airconControlManager.setShare(checked, true);
			isNeedRefresh = true;
			break;
		case R.id.airconsetting_clean_smoke_switch_toggle:
			airconControlManager.setClernSmoke(checked, true);
			isNeedRefresh = true;
			break;
		case R.id.airconsetting_led_switch_toggle:
			sendStringValueMessage(Util.changeBooleanToString(checked),19);
			break;
		case R.id.ap_online_mode_switch_toggle:
			if (checked) {
				if (apOnlineSwitchDialog == null) {
					apOnlineSwitchDialog = new TipsDialog(this,
							R.style.RememberPasswordDialog, this);
				}
				apOnlineSwitchDialog.getWindow().setGravity(Gravity.BOTTOM);
				apOnlineSwitchDialog.show();
				if ("local".equals(connectType)) {
					apOnlineSwitchDialog.setTips(R.string.switchToOnlineTips);
				} else {
					apOnlineSwitchDialog.setTips(R.string.switchToApTips);
				}
			}
			break;
		}
		if(!isNeedRefresh) {
			// Even without a command-driven refresh, the manager can ask for one.
			if(airconControlManager.GetNeedUpdateStatus()) isNeedRefresh = true;
		}
		if(isNeedRefresh) {
			refreshAllFunctionView();
			initData();
			updateDelay = 560;
		}
	}

	private void initData() {
		if(airconControlManager != null) {
			// The full device state is pushed to the handler, one message per setting, so the
			// views match the manager after any change.
			sendToggleValueMessage(airconControlManager.isPowerOn(),0);
			sendStringValueMessage(airconControlManager.getMode(),2);
			sendPowerTimerMessage(airconControlManager.isPowerOfftimerOn(), airconControlManager.getPowerOfftimerHourValue(), airconControlManager.getPowerOfftimerMinuteValue(), 18);
			sendPowerTimerMessage(airconControlManager.isPowerOntimerOn(), airconControlManager.getPowerOntimerHourValue(), airconControlManager.getPowerOntimerMinuteValue(), 17);
			sendStringValueMessage(String.valueOf(airconControlManager.getTemprature()),4);
			sendStringValueMessage(airconControlManager.getWindUpDownDirectMode(),14);
			sendToggleValueMessage(airconControlManager.isWindLeftRightDirectOn(),15);
			sendStringValueMessage(airconControlManager.getSleepMode(),5);
			sendToggleValueMessage(airconControlManager.isDualmodeOn(),10);
			sendToggleValueMessage(airconControlManager.isEfficientOn(),9);
			sendToggleValueMessage(airconControlManager.isElectricHeatOn(),11);
			sendToggleValueMessage(airconControlManager.isEnergySavingOn(),8);
			sendStringValueMessage(String.valueOf(airconControlManager.getIndoorTemprature()),41);
			sendStringValueMessage(String.valueOf(airconControlManager.getHumidity()),42);
			sendStringValueMessage(String.valueOf(airconControlManager.getAirconBrightness()),24);
			sendStringValueMessage(airconControlManager.getWindMagnitude(),3);
			sendToggleValueMessage(airconControlManager.isSilentModeOn(),3);
			sendToggleValueMessage(airconControlManager.isIndoorCleanOn(),13);
			sendToggleValueMessage(airconControlManager.isOutdoorCleanOn(),23);
			sendToggleValueMessage(airconControlManager.isShareOn(),43);
			sendToggleValueMessage(airconControlManager.isClernSmokeOn(),44);
			sendToggleValueMessage(airconControlManager.isBackgroundLampOn(),19);
		}
	}
}
