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
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.AppliancePhoto;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.AirconDialView;
import com.dorvadex.android.livehome.view.CircleImageView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import poss.xml.adapter.ElementData;

/**
 * Settings screen for one air conditioner. It forwards user changes to the shared static
 * AirConditionControl and posts its state back as coded messages for display. Results from the
 * picker screens arrive by request code.
 */
public class AirconSettingActivity extends Activity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener{

	private AirconDialView dialview = null;

	private CircleImageView photoImageView = null; // 用户头像
	private Dialog dialog = null;
	private TipsDialog apOnlineSwitchDialog = null;
	private SeekBar airconBrightnessSeekBar = null; // 屏幕亮度调节

	private static int updateDelay = 600;
	private static boolean BrightnessOnRelease = false;
	private ToggleButton airconPower = null; // 空调开关
	private ImageButton manualRefreshImage = null; // 手动刷新空调状态
	private ImageButton sleepMode = null;
	private ImageButton powerOff = null;
	private TextView showSleepMode = null;
	private TextView showWindDirectUD = null;
	private TextView showWindDirectLR = null;
	private TextView showIndoorTmperature = null;
	private boolean socketIsConnect = false;
	private AirconHandler airconHandler = null;
	private String photoSrc;

	private String connectType = "";

	private String applianceId = "";
	private boolean isRefreshNow;
	private boolean isopenActivity;
	private boolean ignorePause = false;
	private boolean notNeedDisconnect;
	private boolean exmineOver = false;

	private String applianceCity = "";
	private Animation operatingAnim = null;
	private boolean isH = false;
	private ApplianceInfo applianceInfo = null;

	private static AirConditionControl airconControlManager = null;
	private boolean tempUnitSwitchToFahrenheit = false;
	private boolean isCandisConnectControlSocket = true;
	private View flagView = null;
	private int brightness;
	private boolean isBrightChange = false;
	private boolean flagChecked = false;
	private static Uri mOutPutFileUri = null;


	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// These flags are reset for every returning request, including cancelled ones.
		ignorePause = false;
		isCandisConnectControlSocket = true;
		notNeedDisconnect = false;
		switch (requestCode) {
		case 1100:
			 
			if(data != null){
				exmineOver = data.getBooleanExtra("exmine_result", true);
			}
			break;
		case 206:
			 
			isopenActivity = false;
			if (data != null) {
				String upDowndirectMode = data
						.getStringExtra("direct_up_down_mode");
				if (null != upDowndirectMode) {
					// The loading dialog opens only when the mode differs from the current one.
					// The view and the command are still applied either way.
					if (airconControlManager != null && 
							!upDowndirectMode.equals(airconControlManager.getWindUpDownDirectMode())) {
						createLoadingDialog(R.string.setting_dialog, true);
					}

					refreshWindDirectUpDownView(upDowndirectMode);
					processWindDirectUpDown(upDowndirectMode);

				}
			}
			break;

		case 207:
			 
			isopenActivity = false;
			if (data != null) {
				String leftRightDirect = data
						.getStringExtra("direct_left_right_mode");
				if (null != leftRightDirect) {
					createLoadingDialog(R.string.setting_dialog, true);
					refreshWindDirectLeftRightView(leftRightDirect);
					// Only "sweep" turns left/right swing on; every other value turns all three
					// flags off.
					processWindDirectLeftRight(leftRightDirect.equals("sweep"));
				}

			}
			break;

		case 200:
			 
			isopenActivity = false;
			if (data != null) {
				createLoadingDialog(R.string.setting_dialog, true);
				String strSleepMode = data.getStringExtra("sleep_mode");
				refreshSleepModeView(strSleepMode);
				processAirconSleepMode(strSleepMode);
				if(airconControlManager != null){
					refreshAllFunctionView();
					initData(false);
				}

			}
			break;
			
          case 212:
			 
			isopenActivity = false;
			if (data != null) {
				tempUnitSwitchToFahrenheit = data.getBooleanExtra("temp_unit", false);
				// Nothing is converted or sent unless the chosen unit differs from the unit the
				// control manager reports.
				if (airconControlManager != null &&
						airconControlManager.isTemperatureValueSwitchOn() != tempUnitSwitchToFahrenheit) {
					int indoorTemp = airconControlManager.getIndoorTemprature();
					if (tempUnitSwitchToFahrenheit) {
						// The indoor reading is converted to Fahrenheit and rounded. Example: 25 C
						// gives 32 + 45 + 0.5 = 77.5, cast to 77.
						indoorTemp = (int) (32.0 + indoorTemp * 1.8 + 0.5);
						showIndoorTmperature.setText(String.valueOf(indoorTemp) + this.getString(R.string.fahrenheit));
					} else {
						// Converts the indoor reading back to Celsius. Example: 77 F gives (77 -
						// 32) / 1.8 + 0.5 = 25.5, cast to 25. The +0.5 rounds to nearest only for
						// non-negative results, because the int cast truncates toward zero.
						indoorTemp = (int) ((indoorTemp - 32)/1.8 + 0.5);
						showIndoorTmperature.setText(String.valueOf(indoorTemp) + this.getString(R.string.centigrade));
					}
					dialview.refreshTouchTemprature(true);
					isRefreshNow = true;
					manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
					manualRefreshImage.startAnimation(operatingAnim);
					createLoadingDialog(R.string.setting_dialog, true);
					refreshTempUnitView();
					processAirconTempUnit(tempUnitSwitchToFahrenheit);
				}
			}
			break;

		case 202:
			 
			isopenActivity = false;
			if (data != null && airconControlManager != null) {
				int powerOnTimerHour = data.getIntExtra("timer_on_hour", 0);
				int powerOnTimerMinute = data.getIntExtra("timer_on_minute", 0);
				boolean powerOnTimerSwitch = data
						.getBooleanExtra("timer_on_power", false);
				// Leaving a timer off when it is already off returns early, so no command is sent.
				if (powerOnTimerSwitch == false) {
					if (!airconControlManager.isPowerOntimerOn()) {
						break;
					}
				}
               
				
				createLoadingDialog(R.string.setting_dialog, true);
				refreshPowerOnTimerViewNow(powerOnTimerSwitch,
						powerOnTimerHour, powerOnTimerMinute);
				processPowerOnTimer(powerOnTimerSwitch, powerOnTimerHour,
						powerOnTimerMinute);

			}
			break;
		case 203:
			 
			isopenActivity = false;
			if (data != null && airconControlManager != null) {
				int powerOffTimerHour = data.getIntExtra("timer_off_hour", 0);
				int powerOffTimerMinute = data.getIntExtra("timer_off_minute",
						0);
				boolean powerOffTimerSwitch = data.getBooleanExtra(
						"timer_off_power", false);
				// Leaving a timer off when it is already off returns early, so no command is sent.
				if (powerOffTimerSwitch == false) {
					if (!airconControlManager.isPowerOfftimerOn()) {
						break;
					}
				}
               
				createLoadingDialog(R.string.setting_dialog, true);
				refreshPowerOffTimerViewNow(powerOffTimerSwitch,
						powerOffTimerHour, powerOffTimerMinute);
				processPowerOffTimer(powerOffTimerSwitch, powerOffTimerHour,
						powerOffTimerMinute);

			}
			break;
		case 205:
			Log.i("AirconSettingActivity", "RESULT_IMAGE_SELECT come in");
            if (dialog != null) {
				dialog.dismiss();
			}
			if (resultCode == RESULT_CANCELED) {
				return;
			}
			if (data != null) {
				Uri uriPhoto = data.getData();
				if (uriPhoto != null) {
					File savefile = new File(Constants.ImageSavePath);
					if (!savefile.exists()) {
						savefile.mkdirs();
					}
					
					File file = new File(savefile, new SimpleDateFormat(
							"yyyyMMdd_hhmmss").format(new Date()) + ".jpg");
					// mOutPutFileUri is static, so all instances share it. It is read again when
					// 204, 213 or 214 returns, and a cancel clears it.
					mOutPutFileUri = Uri.fromFile(file);
					photoSrc = mOutPutFileUri.toString().replaceAll("file://","");
					// The picked image is cropped into a new timestamped .jpg under
					// Constants.ImageSavePath. The result returns as 214.
					Util.cropImageUri(this, mOutPutFileUri, uriPhoto, 214);					
				}
			}
            break;
            
		case 204:
			if (dialog != null) {
				dialog.dismiss();
			}
			if (resultCode == RESULT_CANCELED) {
				mOutPutFileUri = null;
			    break;
			}
			if (null != mOutPutFileUri) {
				Log.i("AirconSettingActivity", "RESULT_WIND_DIRECT_LEFT_RIGHT come in");
				// The captured file is cropped in place, with the same URI as source and
				// destination. The result returns as 213.
				Util.cropImageUri(this, mOutPutFileUri, mOutPutFileUri, 213);
			}
			break;
			
		case 213:
		case 214:
		    if (dialog != null) {
				dialog.dismiss();
			}
			if (resultCode == RESULT_CANCELED) {
				mOutPutFileUri = null;
			    break;
			}
			if (null != mOutPutFileUri) {
				Log.i("AirconSettingActivity", "RESULT_IMAGE_CROP come in");
				photoSrc = mOutPutFileUri.toString().replaceAll("file://","");
				PhotoDialog.updatePhotoImageView(this, applianceId, mOutPutFileUri, photoImageView);
			}
			break;
		}
	}

	/***
	 * 将个人头像的URL保存到数据库表格，如果原有个人头像的URL，则将新获取的URL更新。
	 ***/
	private void insertAppliancePhoto(AppliancePhoto appliancePhoto) {
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		String applianceUrl = database.queryPhotoByApplianceId(applianceId);
		// A stored value of "UNKNOW_PHOTOS" counts as no photo, so a new row is inserted instead
		// of updated.
		if (applianceUrl == null || "UNKNOW_PHOTOS".equals(applianceUrl)) {
			database.insertPersonPhoto(appliancePhoto);
		} else {
			database.updateAppliancePhoto(appliancePhoto);
		}
    }
	
	/***
	 * 将设备的昵称保存到数据库表格，
	 ***/
	private void insertApplianceNikename(String nikeName) {
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		// Requires a stored appliance for applianceId. The type is always overwritten with
		// "aircon", and the location is cached in applianceCity.
		applianceInfo = database.queryApplianceById(applianceId);
		applianceInfo.setAppliancesNikeName(nikeName);
		applianceCity = applianceInfo.getApplianceLocation();
		applianceInfo.setAppliancesType("aircon");
		database.updateApplianceInfo(applianceInfo);
	}

	private void analysUpdateInfoResult(ElementData resultData) {
		ElementData resultInfo = resultData.getElementData("resultinfo");
		String opresult;
		if (null == resultInfo) {
			Log.d("AirconSettingActivity",
					"analysUpdateInfoResult null == resultInfo");
			airconHandler.sendEmptyMessage(48);
		} else {
			opresult = resultInfo
					.getAttributeValue("result");
			// The comparison ignores case, and a missing result attribute counts as failure. Code
			// 47 marks success; 48 marks every failure, including a missing resultinfo element.
			if ("success".equalsIgnoreCase(opresult)) {
				Log.d("AirconSettingActivity",
						"analysUpdateInfoResult success");
				airconHandler.sendEmptyMessage(47);
			} else {
				String errorReason = resultData.getElementData(
						"resultinfo").getAttributeValue("error_reason");
				Log.d("AirconSettingActivity",
						"analysUpdateInfoResult errorReason:"
								+ errorReason);
				airconHandler.sendEmptyMessage(48);
			}
		}
	}

	
	private void processPowerOnTimer(boolean powerOnTimerSwitch,
			int powerOnTimerHour, int powerOnTimerMinute) {
		int min = powerOnTimerHour * 60 + powerOnTimerMinute;

		Date currentTime = new Date();
		int currentHour = currentTime.getHours();
		int currentMin = currentTime.getMinutes();
		// Minutes from now until the chosen time of day. Example: now 22:30 (1350) and target
		// 07:15 (435) give -915, which wraps to 525. A target equal to the current minute gives 0.
		int minRange = min - currentHour * 60 - currentMin;

		if (minRange < 0) {
			minRange = minRange + 24 * 60;
		}
		if(airconControlManager != null){
			airconControlManager.setPowerOntimer(minRange, powerOnTimerSwitch, true);
		}		
	}

	private void processPowerOffTimer(boolean powerOffTimerSwitch,
			int powerOffTimerHour, int powerOffTimerMinute) {

		int min = powerOffTimerHour * 60 + powerOffTimerMinute;

		Date currentTime = new Date();
		int currentHour = currentTime.getHours();
		int currentMin = currentTime.getMinutes();
		int minRange = min - currentHour * 60 - currentMin;

		if (minRange < 0) {
			minRange = minRange + 24 * 60;
		}
		if(airconControlManager != null){
			airconControlManager.setPowerOfftimer(minRange, powerOffTimerSwitch, true);
		}
	}

	private void refreshWindDirectUpDownView(String upDowndirectMode) {
		// isH selects the detailed angle labels. Values not listed leave the text unchanged. The
		// mode must be non-null.
		if (isH) {
 
			if (upDowndirectMode.equals("auto")) {
				showWindDirectUD.setText(R.string.auto);
			} else if (upDowndirectMode.equals("sweep")) {
				showWindDirectUD.setText(R.string.wind_scan_mode);
			} else if (upDowndirectMode.equals("#1")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_1);
			} else if (upDowndirectMode.equals("#2")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_2);
			} else if (upDowndirectMode.equals("#3")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_3);
			} else if (upDowndirectMode.equals("#4")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_4);
			} else if (upDowndirectMode.equals("#5")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_5);
			} else if (upDowndirectMode.equals("#6")) {
				showWindDirectUD.setText(R.string.wind_sweep_angle_6);
			}

		} else {
			if (upDowndirectMode.equals("sweep")) {
				showWindDirectUD.setText(R.string.wind_scan_fixed_open);
			} else {
				showWindDirectUD.setText(R.string.wind_scan_fixed);
			}

		}
	}

	private void processWindDirectUpDown(String upDowndirectMode) {
		if(airconControlManager == null){
			return;
		}
		// "fixed" sends the up/down switch off; every other mode sends it on along with the mode.
		if (upDowndirectMode.equals("fixed")) {
			airconControlManager.setWindUpDownDirect(upDowndirectMode, false, true);
		} else {
			airconControlManager.setWindUpDownDirect(upDowndirectMode, true, true);
		}
	}

	private void refreshWindDirectLeftRightView(String leftRightMode) {
		// Values other than these two leave the label unchanged.
		if (leftRightMode.equals("directional")) {
			showWindDirectLR.setText(R.string.directional);
		} else if (leftRightMode.equals("sweep")) {
			showWindDirectLR.setText(R.string.wind_scan_mode);
		}
	}

	private void processWindDirectLeftRight(boolean leftRightOpen) {
		if(airconControlManager != null){
			airconControlManager.setWindLeftRightDirect(leftRightOpen, leftRightOpen, leftRightOpen, true);
		}
	}

	private void refreshSleepModeView(String sleepmode) {
		if (sleepmode != null) {
			showSleepMode.setText(getSleepmodeLableId(sleepmode));
		}
		// When GetSleepModeFN() is 1, "general" is shown with the plain "on" label. This mirrors
		// processAirconSleepMode, which maps "on" back to "general".
		if (airconControlManager != null && 
				airconControlManager.GetSleepModeFN() == 1 &&
				"general".equals(sleepmode)) {
			showSleepMode.setText(getSleepmodeLableId("on"));
		}
	}

	private int getSleepmodeLableId(String sleepmode) {
		// null and unknown modes fall back to the "closed" label.
		int flag = R.string.bedroom_one_close;
		if ("aged".equals(sleepmode)) {
			flag = R.string.sleep_two;
		} else if ("child".equals(sleepmode)) {
			flag = R.string.sleep_four;
		} else if ("general".equals(sleepmode)) {
			flag = R.string.sleep_one;
		} else if ("younger".equals(sleepmode)) {
			flag = R.string.sleep_three;
		} else if ("off".equals(sleepmode)) {
			flag = R.string.bedroom_one_close;
		} else if ("on".equals(sleepmode)) {
			flag = R.string.bedroom_one_open;
		}
		return flag;
	}

	private void processAirconSleepMode(String sleepmode){
		// "on" is the label-side name; the unit is sent "general".
		if ("on".equals(sleepmode))
			sleepmode = "general";
		if (airconControlManager != null) {
			airconControlManager.setSleepMode(sleepmode, true);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromUser) {
		// Without a connection, each change shows a toast and the new progress is not recorded.
		if (!socketIsConnect) {
			Util.showToast(this, R.string.error_is_init_network);
			return;
		}
		switch (seekbar.getId()) {
		case R.id.airconsetting_screen_brightness_seekbar:
			isBrightChange = true;
			brightness = progress;
			break;
		default:
			break;
		}
	}

	private void processAirconBrightSeekBar(int progress){
		// Level 0 also posts the "off" state under code 36, and any other level posts "on". The
		// level itself is then sent to the unit.
		if (progress == 0) {
			sendStringValueMessage(Util.changeBooleanToString(false),
					36);
		} else {
			sendStringValueMessage(Util.changeBooleanToString(true), 
					36);
		}
		if (airconControlManager != null) {
			airconControlManager.setAirconBrightness(progress, true);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		BrightnessOnRelease = true;
		int brightlevel = 0;
		if (BrightnessOnRelease) {
			BrightnessOnRelease = false;
			// Snaps the 0..100 bar to the nearest of five stops and maps it to a level 0..4.
			// Example: a release at 40 moves the bar to 50 and sends level 2.
			if (brightness <= 12) {
				airconBrightnessSeekBar.setProgress(0);
				brightlevel = 0;
			} else if ((brightness > 12) && (brightness <= 37)) {
				airconBrightnessSeekBar.setProgress(25);
				brightlevel = 1;
			} else if ((brightness > 37) && (brightness <= 52)) {
				airconBrightnessSeekBar.setProgress(50);
				brightlevel = 2;
			} else if ((brightness > 52) && (brightness <= 87)) {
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
		// updateDelay is static, so every instance shares it. It stays 0 unless a refresh below
		// sets it back to 560.
		updateDelay = 0;
		// Changes made while isRefreshNow is set are ignored, so no command is sent for them.
		// updateDelay has already been zeroed before this return.
		if (airconControlManager == null || isRefreshNow) {
			return;
		}
		switch (view.getId()) {
		case R.id.ap_online_mode_switch_toggle: {
			if(checked){
				if(apOnlineSwitchDialog == null){
					apOnlineSwitchDialog = new TipsDialog(this, R.style.RememberPasswordDialog, this);
				}
				apOnlineSwitchDialog.getWindow().setGravity(Gravity.BOTTOM);
				apOnlineSwitchDialog.show();
			
				if("local".equals(connectType)){
					apOnlineSwitchDialog.setTips(R.string.switchToOnlineTips);
				}else{
					apOnlineSwitchDialog.setTips(R.string.switchToApTips);
				}
			}
			break;
		}
		case R.id.aircon_power_switch: {
			// While the expert-mode dialog is shown, the requested state and view are only stored
			// in flagChecked and flagView. No power command is sent here.
			if (showExpertModeDialog()) {
				flagChecked = checked;
				flagView = airconPower;
			} else {
				airconControlManager.setPowerOn(checked, true);
				isNeedRefresh = true;
			}
			break;
		}
		case R.id.airconsetting_clean_smoke_switch_toggle: {
			airconControlManager.setClernSmoke(checked, true);
			isNeedRefresh = true;
			break;
		}
		case R.id.airconsetting_share_switch_toggle: {
			airconControlManager.setShare(checked, true);
			isNeedRefresh = true;
			break;
		}
		case R.id.airconsetting_dual_mode_switch_toggle: {
			airconControlManager.setDualmode(checked, true);
			isNeedRefresh = true;
			break;
		}
		case R.id.airconsetting_outdoor_clean_toggle: {
			airconControlManager.setOutdoorClean(checked, true);
			isNeedRefresh = true;
			break;
		}
		case R.id.airconsetting_indoor_clean_toggle: {
			airconControlManager.setIndoorClean(checked, true);
			isNeedRefresh = true;
			break;
		}
		case R.id.airconsetting_efficient_switch_toggle: {
			airconControlManager.setExportSalesEfficient(checked, true);
			isNeedRefresh = true;
			break;
		}
		case R.id.airconsetting_saving_switch_toggle: {
			airconControlManager.setEnergySavingMode(checked, true);
			isNeedRefresh = true;
			break;
		}
		case R.id.airconsetting_electric_heating_toggle: {
			airconControlManager.setElectricHeatOn(checked, true);
			isNeedRefresh = true;
			break;
		}
		case R.id.airconsetting_led_switch_toggle:
			sendStringValueMessage(Util.changeBooleanToString(checked),
					19);
			break;
		}
		// The views are also refreshed when the control manager reports pending status. This
		// covers cases such as the LED and AP-online toggles, which never set isNeedRefresh.
		if (isNeedRefresh || airconControlManager.GetNeedUpdateStatus()) {
			refreshAllFunctionView();
			initData(false);
			updateDelay = 560;
		}
	}

	private void initData(boolean isManual){
		if(airconControlManager != null){
			// The second argument is the message code for each value, so toggles and strings must
			// keep their codes paired with the matching getter.
			sendToggleValueMessage(airconControlManager.isPowerOn(),
					0);
			sendStringValueMessage(airconControlManager.getMode(), 2);
			sendPowerTimerMessage(airconControlManager.isPowerOfftimerOn(),
					airconControlManager.getPowerOfftimerHourValue(),
					airconControlManager.getPowerOfftimerMinuteValue(),
					18);
			sendPowerTimerMessage(airconControlManager.isPowerOntimerOn(),
					airconControlManager.getPowerOntimerHourValue(),
					airconControlManager.getPowerOntimerMinuteValue(),
					17);
			sendStringValueMessage(String.valueOf(airconControlManager.getTemprature()),
					4);
			sendStringValueMessage(airconControlManager.getWindUpDownDirectMode(),
					14);
			sendToggleValueMessage(airconControlManager.isWindLeftRightDirectOn(),
					15);
			sendStringValueMessage(airconControlManager.getSleepMode(),
					5);
			sendToggleValueMessage(airconControlManager.isDualmodeOn(),
					10);
			sendToggleValueMessage(airconControlManager.isEfficientOn(),
					9);
			sendToggleValueMessage(airconControlManager.isElectricHeatOn(),
					11);
			sendToggleValueMessage(airconControlManager.isEnergySavingOn(),
					8);
			if(isManual == false) {
				/*isManual为true时不更新室内温度*/
				sendStringValueMessage(String.valueOf(airconControlManager.getIndoorTemprature()),
						41);
			}
			sendStringValueMessage(String.valueOf(airconControlManager.getHumidity()),
					42);
			sendStringValueMessage(String.valueOf(airconControlManager.getAirconBrightness()), 
					24);
			sendStringValueMessage(airconControlManager.getWindMagnitude(),
					3);
			sendToggleValueMessage(airconControlManager.isSilentModeOn(),
					3);
			sendToggleValueMessage(airconControlManager.isIndoorCleanOn(),
					13);
			sendToggleValueMessage(airconControlManager.isOutdoorCleanOn(),
					23);
			sendToggleValueMessage(airconControlManager.isShareOn(),
					43);
			sendToggleValueMessage(airconControlManager.isClernSmokeOn(),
					44);
			sendToggleValueMessage(airconControlManager.isBackgroundLampOn(),
					19);
		}
	}
}
