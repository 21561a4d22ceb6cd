package com.dorvadex.android.livehome.activity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ITempratureListener;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.DialogUtil;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.poss.LHFault;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.AirconDialView;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import com.dorvadex.android.livehome.wificontrol.WifiControl;
import java.util.Timer;
import java.util.TimerTask;

public class AirconSettingActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Static fields are shared by every instance of this activity and are read by the fault-report
	 * thread.
	 */
	private static AirConditionControl airconControlManager = null;
	private static WifiControl wifiControlManager = null;
	private static int updateDelay = 600;
	private SBoxDevicesService.ApplianceControl applianceControl;
	private long dialogstart;
	private String function;
	private boolean getDevicesAllFunctionSucess;
	private int intExtra;
	private boolean isApMode;
	private boolean isFirstUpdataList;
	private int isHasSilentMode;
	private boolean isNotFirstSetDevicesAllFunction;
	private boolean isRefreshNow;
	private boolean isResume;
	private boolean isneedrefreshGN;
	private long startGetGNList;
	private AirconDialView dialview = null;
	private Intent intent = null;
	private TextView showTemperature = null;
	private TextView showTemperatureAuto = null;
	private TextView showCentigrade = null;
	private TipsDialog localAliveDialog = null;
	private TipsDialog apToOnlineDialog = null;

	private ViewFlipper viewFlipper = null;

	private ToggleButton energySaving = null;
	private ToggleButton efficient = null;
	private ToggleButton dualMode = null;
	private ToggleButton share = null;
	private ToggleButton cleanSmoke = null;
	private ToggleButton electricHeat = null;
	private ToggleButton indoorClean = null;
	private ToggleButton outdoorClean = null;
	private SeekBar airconBrightnessSeekBar = null;

	private ToggleButton airconPower = null;

	private ImageButton manualRefreshImage = null;

	private TextView showPowerOn = null;
	private TextView showPowerOff = null;

	private TextView indoorTempratureLable = null;
	private TextView showIndoorTmperature = null;

	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	private AirconHandler airconHandler = null;
	private String applianceId = "";
	private ToggleButton apOnLineSwitch = null;
	private ToggleButton airconLed = null;

	private boolean isAirconLedOn = false;
	private boolean isWifiLedOn = false;

	private int prevTemperature = 0;
	private String AirconRunMode = "cool";
	private String applianceNikeName = "";
	private String applianceCity = "";

	private SharedPreferenceManager userData = null;
	private String applianceBarCode = null;

	/**
	 * The fault-report thread declares its own local count, which shadows this field.
	 */
	int count = 2;
	private Animation operatingAnim = null;

	private boolean isH = false;
	private LHUser user = null;
	private boolean tempUnitSwitchToFahrenheit = false;

	private String networkType = null;
	private boolean isHandleStatus = false;
	private boolean isSendNotifyToBox = false;
	private boolean isFromBox = false;
	private String originalApplianceId = null;
	private int isAllowSendComand = 0;
	private View flagView = null;
	private LHFault lhFault = null;
	private Thread PushThread = null;
	private TimeoutExitHelper mTimeoutExitHelper = null;
	/**
	 * Starts at 26, the same value the dial is pinned to in auto, blow and dehumidify modes for
	 * Celsius.
	 */
	int flagTemperature = 26;
	private String oem_networkType = "NO";
	private boolean isfirstnowifi = true;
	private GestureDetector detector = new GestureDetector(this);

	/**
	 * Connects dial events to the appliance. A finished change sends the temperature, while a
	 * change in progress only updates the text.
	 */
	private class TempratureListener implements ITempratureListener

	{

		@Override
		public void onTempratureChanged(int temprature) {
			// While the expert-mode dialog is up, the chosen temperature and dial are stored for
			// later and no command is sent.
			if (showExpertModeDialog()) {
				flagView = dialview;
				flagTemperature = temprature;
				return;
			}
			// Sending is blocked only when mobile data is also unavailable. A mobile connection
			// lets the command go out even without Wi-Fi.
			if ((airconControlManager == null && oem_networkType.equals("NOWIFI"))
					|| !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable()) {
				if (!DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
					noWifiDialogTip();
					return;
				}

			}
			setTemprature(temprature);
		}

		@Override
		public void onTempratureViewChanged(int temprature) {
			// Only the text is updated while the dial moves. No command is sent.
			updataTempTextViewValue(temprature);
		}

	}

	/**
	 * Runs on the thread that owns it and dispatches appliance results by message code. Most codes
	 * take their payload from the bundle's "result" string and ignore a null result.
	 */
	private class AirconHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			// The control is looked up again for the current applianceId on every message. It
			// stays null while no binder is attached.
			applianceControl = null;
			if (applianceControlBinder != null) {
				applianceControl = applianceControlBinder.getApplianceControl(applianceId);
			}
			switch (msg.what) {
			case 28:
				// The user-info update runs off the handler's thread. Only a true result is
				// reported, via 47. A false result or an exception shows nothing.
				new Thread(new Runnable() {
					@Override
					public void run() {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									if (user.updateUserInfo(applianceId, applianceNikeName, applianceCity)) {
										airconHandler.sendEmptyMessage(47);
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}

							}
						}).start();
					}
				}).start();
				break;
			case 0:
				if (result != null) {
					boolean isPowerOn = Util.parseGetToggleValue(result, false);
					airconPower.setChecked(isPowerOn);
				}
				break;
			case 2: {
				if (result != null) {
					refreshSelectResultLayout(result, false);
				}
			}
				break;
			case 3:
				// "0" is ignored and "1" means mute. In dehumidify mode the mute speed is not
				// shown, so nothing is refreshed.
				if (result != null && !result.equals("0")) {
					if (result.equals("1")) {
						// in dehumidify mode the mute speed is not shown
						if ("dehumidify".equals(AirconRunMode)) {
							break;
						}
						result = "mute";
					}
					refreshWindSpeedView(result, false);
				}
				break;
			case 4:
				if (result != null && result.length() != 0) {
					if (airconControlManager != null) {
						tempUnitSwitchToFahrenheit = airconControlManager.isTemperatureValueSwitchOn();
						String airconMode = airconControlManager.getMode();
						refreshTempUnitView();
						if (tempUnitSwitchToFahrenheit) {
							int temperature = Integer.valueOf(result);
							// The Fahrenheit set point is accepted only from 61 to 90. Anything
							// outside is dropped and the dial keeps its value.
							if (temperature >= 61 && temperature <= 90) {
								// Redraws only when the value differs from the last one handled or
								// from the dial, so repeated status reports don't reset a dial the
								// user is turning.
								if (prevTemperature != temperature || dialview.getTemperature() != temperature) {
									prevTemperature = temperature;
									// In these modes the dial is pinned to 79 °F whatever the
									// appliance reports, but the text view below still gets the
									// reported value.
									if (airconMode.equals("auto") || airconMode.equals("blow") || airconMode.equals("dehumidify")) {
										dialview.setTemparature(79);
									} else {
										dialview.setTemparature(temperature);
									}
									updataTempTextViewValue(temperature);
								}
							}
						} else {
							int temperature = Integer.valueOf(result);
							// value arrives as an unsigned byte
							if (temperature > 127) {
								temperature -= 256;
							}
							// The Celsius set point is accepted only from 16 to 32, checked after
							// the byte correction.
							if (temperature >= 16 && temperature <= 32) {
								if (prevTemperature != temperature || dialview.getTemperature() != temperature) {
									prevTemperature = temperature;
									// In these modes the dial is pinned to 26 °C, the Celsius
									// counterpart of the 79 °F above.
									if (airconMode.equals("auto") || airconMode.equals("blow") || airconMode.equals("dehumidify")) {
										dialview.setTemparature(26);
									} else {
										dialview.setTemparature(temperature);
									}
									updataTempTextViewValue(temperature);
								}
							}
						}
					}
				}
				break;
			case 5: {
				if (result != null) {
					refreshSleepModeView(result);
				}
			}
				break;
			case 8:
				if (result != null) {
					energySaving.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			case 9:
				if (result != null) {
					efficient.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			case 10:
				if (result != null) {
					dualMode.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			case 11:
				if (result != null) {
					electricHeat.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;

			case 13:
				if (result != null) {
					indoorClean.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;

			case 23:
				if (result != null) {
					outdoorClean.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			case 43:
				if (result != null) {
					share.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			case 44:
				if (result != null) {
					cleanSmoke.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			// With isH the reported value is shown directly. Otherwise the result content is
			// ignored and the view follows isWindUpDownDirectOn.
			case 14:
				if (result != null) {
					if (isH) {
						refreshWindDirectUpDownView(result);
					} else {
						if (airconControlManager != null && airconControlManager.isWindUpDownDirectOn()) {
							refreshWindDirectUpDownView("sweep");
						} else {
							refreshWindDirectUpDownView("fixed");
						}
					}

				}
				break;
			case 15:
				if (result != null) {
					// "0" and "1" are mapped to names. Any other value is passed through
					// unchanged.
					if (result.equals("0")) {
						result = "directional";
					} else if (result.equals("1")) {
						result = "sweep";
					}
					refreshWindDirectLeftRightView(result);
				}
				break;
			case 12:
				Log.d("AirconSettingActivity", "MSG_SET_AIRCON_FAST_HOT_COLD_RESULT: " + result);
				break;

			case 17: {
				if (bundle != null) {
					String timerPower = bundle.getString("timer_power");
					String timerHour = bundle.getString("timer_hour");
					String timerMinute = bundle.getString("timer_minuter");
					String boothour = "";
					String bootmin = "";
					// This runs before the null and empty checks below, so it receives the bundle
					// values as they are. Its result is used only when all three strings are
					// present.
					String timerTime = conventToCurrentTime(timerHour, timerMinute);
					if (timerPower != null && timerPower.length() != 0 && timerHour != null && timerHour.length() != 0 && timerMinute != null && timerMinute.length() != 0) {
						if (timerTime != null) {
							// Characters 11–12 are read as the hour and 14–15 as the minute. The
							// converted string must be at least 16 characters long, or substring
							// throws.
							boothour = timerTime.substring(11, 13);
							bootmin = timerTime.substring(14, 16);
							refreshPowerOnTimerView(Util.parseGetToggleValue(timerPower, false), Integer.valueOf(boothour), Integer.valueOf(bootmin));
						}
					}
				}
			}
				break;

			case 18: {
				if (bundle != null) {
					String timerPower = bundle.getString("timer_power");
					String timerHour = bundle.getString("timer_hour");
					String timerMinute = bundle.getString("timer_minuter");
					String boothour = "";
					String bootmin = "";
					String timerTime = conventToCurrentTime(timerHour, timerMinute);
					if (timerPower != null && timerPower.length() != 0 && timerHour != null && timerHour.length() != 0 && timerMinute != null && timerMinute.length() != 0) {
						if (timerTime != null) {
							boothour = timerTime.substring(11, 13);
							bootmin = timerTime.substring(14, 16);
							refreshPowerOffTimerView(Util.parseGetToggleValue(timerPower, false), Integer.valueOf(boothour), Integer.valueOf(bootmin));
						}
					}
				}

			}
				break;

			case 24: {
				if (result != null && result.length() != 0) {
					int brightValue = Integer.valueOf(result);
					// Brightness level n maps to seek bar progress n × 25, for example 3 → 75.
					// Levels outside 0–4 leave the bar unchanged.
					switch (brightValue) {
					case 0:
						airconBrightnessSeekBar.setProgress(0);
						break;

					case 1:
						airconBrightnessSeekBar.setProgress(25);
						break;

					case 2:
						airconBrightnessSeekBar.setProgress(50);
						break;

					case 3:
						airconBrightnessSeekBar.setProgress(75);
						break;

					case 4:
						airconBrightnessSeekBar.setProgress(100);
						break;

					default:
						break;
					}

				}
			}
				break;
			case 7:
				Log.d("AirconSettingActivity", "MSG_SET_AIRCON_PURIFY_RESULT: " + result);
				break;
			case 41: {
				if (result != null && result.length() != 0) {
					int temperature = Integer.valueOf(result);
					if (!tempUnitSwitchToFahrenheit) {
						// Same unsigned-byte correction as the set temperature: 236 becomes -20.
						// The Fahrenheit branch below applies no such correction.
						if (temperature > 127) {
							temperature -= 256;
						}
						// In range, the reading is shown with the Celsius unit. Below -20 the
						// label reads unknown. Above 64 the view is left as it was. -20 °C and
						// about 64 °C match the -4 and 147 °F bounds below.
						if (temperature >= -20 && temperature <= 64) {
							indoorTempratureLable.setVisibility(View.VISIBLE);
							showIndoorTmperature.setVisibility(View.VISIBLE);
							showIndoorTmperature.setText(String.valueOf(temperature) + getString(R.string.centigrade));

						} else {
							if (temperature < -20) {
								indoorTempratureLable.setVisibility(View.VISIBLE);
								showIndoorTmperature.setVisibility(View.VISIBLE);
								showIndoorTmperature.setText(getString(R.string.unknown_value));
							}
						}
					} else {
						if (tempUnitSwitchToFahrenheit) {

							if (temperature >= -4 && temperature <= 147) {
								indoorTempratureLable.setVisibility(View.VISIBLE);
								showIndoorTmperature.setVisibility(View.VISIBLE);
								showIndoorTmperature.setText(String.valueOf(temperature) + getString(R.string.fahrenheit));

							} else {
								if (temperature < -4) {
									indoorTempratureLable.setVisibility(View.VISIBLE);
									showIndoorTmperature.setVisibility(View.VISIBLE);
									showIndoorTmperature.setText(getString(R.string.unknown_value));
								}
							}
						}

					}
				}
			}
				break;
			case 35: {
				invisibleWeatherInfo();
			}
				break;
			case 25: {
				if (bundle != null) {
					// The static delay is 0 while this message is handled and 500 afterwards, not
					// the initial 600. Because the field is static, the change affects every
					// instance of this activity.
					updateDelay = 0;
					int temperature = bundle.getInt("temperature");
					prevTemperature = temperature;

					updataTempTextViewValue(temperature);
					if (airconControlManager != null) {
						airconControlManager.setTempratureExportSales(temperature, true);
					}

					initData(false);
					updateDelay = 500;
					// The dialog opened here is closed by a KTSET success or by the next KTZD
					// status.
					createLoadingDialog(R.string.setting_dialog, true);
				}
			}
				break;
			case 26: {
				if (bundle != null) {
					updateDelay = 0;
					int temperature = bundle.getInt("temperature");
					if (airconControlManager != null) {
						String mode = airconControlManager.getMode();
						// In these modes the numeric temperature is hidden and the auto label is
						// shown. Otherwise an out-of-range value keeps the previous text, but the
						// views are still made visible.
						if (mode.equals("auto") || mode.equals("dehumidify") || mode.equals("blow")) {
							showTemperatureAuto.setVisibility(View.VISIBLE);
							showTemperature.setVisibility(View.GONE);
							showCentigrade.setVisibility(View.GONE);
						} else {
							if (!airconControlManager.isTemperatureValueSwitchOn()) {
								if (temperature <= 32 && temperature >= 16) {
									showTemperature.setText(String.valueOf(temperature));
								}
							} else {

								if (temperature >= 61 && temperature <= 90) {
									showTemperature.setText(String.valueOf(temperature));
								}
							}

							showTemperature.setVisibility(View.VISIBLE);
							showCentigrade.setVisibility(View.VISIBLE);
							showTemperatureAuto.setVisibility(View.GONE);
						}
					}
				}
			}
				break;

			case 1:
				if (airconControlManager != null) {

					airconControlManager.getDevicesAllStatus(true);
				}
				break;
			case 19: {
				// An LED result clears the status flag that KTZD sets. The lamp command is re-sent
				// only when the reported state differs from the cached one.
				isHandleStatus = false;
				if (result != null) {
					boolean isOn = Util.parseGetToggleValue(result, false);
					airconLed.setChecked(isOn);
					if (isOn != isAirconLedOn) {
						isAirconLedOn = isOn;
						if (airconControlManager != null) {
							airconControlManager.setBackgroundLamp(isAirconLedOn, true);
						}
					}
				}
			}
				break;
			case 36: {
				if (result != null) {
					// Unlike the other toggles, this parse passes true as its second argument.
					boolean isOn = Util.parseGetToggleValue(result, true);
					if (isOn != isWifiLedOn) {
						isWifiLedOn = isOn;
						if (wifiControlManager != null) {
							wifiControlManager.setApplianceWifiLED(isWifiLedOn, true);
						}
					}
				}
			}
				break;
			case 27: {
				Util.showToast(AirconSettingActivity.this, R.string.error_connect_appliance);
				AirconSettingActivity.this.finish();
			}
				break;

			case 30:
				// Each dialog is created at most once per activity instance, since this handler
				// never clears either field.
				if (apToOnlineDialog == null) {
					apToOnlineDialog = DialogUtil.showTipsDialog(AirconSettingActivity.this, AirconSettingActivity.this, R.string.switchToOnlineSucceedTips, -1);
				}
				break;
			case 32: {
				apOnLineSwitch.setChecked(false);
				Util.showToast(AirconSettingActivity.this, R.string.error_changeto_online);
			}
				break;
			case 33: {
				apOnLineSwitch.setChecked(false);
				Util.showToast(AirconSettingActivity.this, R.string.error_changeto_ap);
			}
				break;

			case 40:
				// The connectivity dialog appears only for a result that is neither SUCCEED nor
				// ERROR and that changeStringToBoolean does not read as true.
				if (!"SUCCEED".equals(result) && !"ERROR".equals(result) && !Util.changeStringToBoolean(result)) {

					if (localAliveDialog == null) {
						localAliveDialog = DialogUtil.showTipsDialog(AirconSettingActivity.this, AirconSettingActivity.this, R.string.error_get_local_connectivity_alive, -1);
					}
				}
				break;
			case 29: {
				// Opens the login screen before exiting the whole application.
				Intent intent = new Intent();
				intent.setClass(AirconSettingActivity.this, LoginActivity.class);
				startActivity(intent);
				MyApplication.getInstance().exit();
			}
				break;
			case 305:
				initData(false);
				refreshAllFunctionView();
				manualRefreshImage.setAnimation(null);
				manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
				isRefreshNow = false;
				break;
			case 46:
				Util.showToast(AirconSettingActivity.this, R.string.error_wifi_module_is_Upgrading, 0);
				break;
			case 47:
				Util.showToast(AirconSettingActivity.this, R.string.update_info_succeed);
				break;
			case 48:
				Util.showToast(AirconSettingActivity.this, R.string.update_info_failed);
				break;
			case 50: {
				String toastStr = bundle.getString("toast_message");
				Util.showToast(AirconSettingActivity.this, toastStr);
			}
				break;
			// result of a command sent to the appliance
			case 128: {
				String atCmd = bundle.getString("appliance_cmd");
				String atResult = bundle.getString("appliance_result");
				String atErrorNo = bundle.getString("appliance_errorno");
				// Command results are acted on only when the control exists and strType is
				// non-zero. Otherwise the whole message is ignored.
				if (applianceControl != null && applianceControl.strType != 0) {
					Log.d("AirconSettingActivity", "strAddress:" + applianceControl.strType + " Cmd\uff1a " + atCmd + " , " + "atResult = " + atResult + " , " + "atErrorNo = " + atErrorNo + "\n");
					if ("WHO".equals(atCmd) && "SUCCEED".equals(atResult)) {
						// Each successful WHO reply raises this counter. The check at the end of
						// this block needs it to be exactly 1, so the manual-mode request is sent
						// only in the window after the first WHO success. A second WHO success
						// closes that window for good.
						isAllowSendComand++;
					}
					if ("MOBILE".equals(atCmd)) {
						networkType = "MOBILE";
						isSendNotifyToBox = false;
						// Dropping the controller stops the fault thread and makes the next KTZD
						// install a fresh one.
						airconControlManager = null;
					}
					if ("WIFI".equals(atCmd)) {
						mTimeoutExitHelper.activityTimeReset();
						networkType = "WIFI";
						isSendNotifyToBox = false;
						airconControlManager = null;
						mTimeoutExitHelper.activityStartRefresh();
					}
					if ("NOWIFI".equals(atCmd)) {
						oem_networkType = "NOWIFI";
						isSendNotifyToBox = false;
						// With mobile data still available, the controller is kept. The loading
						// animation starts only on the first NOWIFI after a KTZD, because KTZD
						// sets isfirstnowifi back to true.
						if (!DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
							airconControlManager = null;
							if (isfirstnowifi) {
								mTimeoutExitHelper.activityStartRefresh();
								manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
								manualRefreshImage.startAnimation(operatingAnim);
								isfirstnowifi = false;
							}
						}
					}
					if ("REWIFI".equals(atCmd)) {
						isSendNotifyToBox = false;
						networkType = "REWIFI";
						oem_networkType = "REWIFI";
						mTimeoutExitHelper.activityStartRefresh();
						if (!DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
						}
					}
					// ONLINE ends the activity only when the CDN link reports offline, and TIMEOUT
					// only when it reports a disconnect. DISCONNECT always ends it. All three
					// return result 55 with OFFLINE true and the list position.
					if ("ONLINE".equals(atCmd) && applianceControl.cdnControl != null && !applianceControl.cdnControl.GetCdnOnline()) {
						Intent offline = new Intent();
						offline.putExtra("OFFLINE", true);
						offline.putExtra("position", intExtra);
						AirconSettingActivity.this.setResult(55, offline);
						AirconSettingActivity.this.finish();
					}
					if ("TIMEOUT".equals(atCmd) && applianceControl.cdnControl != null && applianceControl.cdnControl.isDisconnect()) {
						Intent offline = new Intent();
						offline.putExtra("OFFLINE", true);
						offline.putExtra("position", intExtra);
						AirconSettingActivity.this.setResult(55, offline);
						AirconSettingActivity.this.finish();
					}
					if ("DISCONNECT".equals(atCmd)) {
						Intent offline = new Intent();
						offline.putExtra("OFFLINE", true);
						offline.putExtra("position", intExtra);
						AirconSettingActivity.this.setResult(55, offline);
						AirconSettingActivity.this.finish();
					}
					if ("KTSET".equals(atCmd) && "SUCCEED".equals(atResult)) {
						mTimeoutExitHelper.activityTimeReset();
						long dialogend = System.currentTimeMillis();
						long timedialog = dialogend - dialogstart;
						// keep the loading dialog visible for at least one second
						if (timedialog < 1000L) {
							TimerTask task = new TimerTask() {
								@Override
								public void run() {
									closeLoadingDialog();
								}
							};
							Timer timer = new Timer();
							timer.schedule(task, 1000L - timedialog);
						} else {
							closeLoadingDialog();
						}
					}
					if ("KTGN".equals(atCmd)) {
						getDevicesAllFunctionSucess = true;
						// Only the first KTGN stores the function list, the silent-mode flag and
						// the up/down swing type. It also re-enables the flipper and long presses.
						// Later KTGN replies only set the success flag.
						if (isFirstUpdataList) {
							isFirstUpdataList = false;
							isneedrefreshGN = false;
							if (airconControlManager != null) {
								function = airconControlManager.getDeivesFunctionValue();
								Log.i("SaveDevicesAllFun", "funs=" + function);
								airconControlManager.setDevicesAllFunctionData(function);
								isHasSilentMode = airconControlManager.GetSilentModeFN(true);
								// isH decides in case 14 whether the reported up/down value is
								// shown as is or replaced by sweep/fixed.
								isH = airconControlManager.GetWindUpDownDirectModeNum() == 1;
							}
							initData(false);
							refreshAllFunctionView();
							manualRefreshImage.setAnimation(null);
							manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
							isRefreshNow = false;
							dialview.refreshTouchTemprature(false);
							viewFlipper.setEnabled(true);
							viewFlipper.setFocusable(true);
							viewFlipper.setClickable(true);
							viewFlipper.setLongClickable(true);
							detector.setIsLongpressEnabled(true);
						}
					}
					if ("KTZD".equals(atCmd)) {
						isfirstnowifi = true;
						isHandleStatus = true;
						mTimeoutExitHelper.activityTimeReset();
						// Resends the function set-up if a KTGN reply never arrived for an earlier
						// attempt. The first attempt is the one made when a controller is
						// installed.
						if (!getDevicesAllFunctionSucess && isNotFirstSetDevicesAllFunction && airconControlManager != null) {
							airconControlManager.setDevicesAllFunction();
						}
						// Installs the controller whenever the service hands out a different
						// deviceControl object than the one held. The fault-report thread is
						// started only when not coming from the box and not in AP mode.
						if (airconControlManager == null || airconControlManager != applianceControl.deviceControl) {
							airconControlManager = (AirConditionControl) applianceControl.deviceControl;
							airconControlManager.setDevicesAllFunction();
							isNotFirstSetDevicesAllFunction = true;
							if (!isFromBox && !isApMode) {
								airconHandler.sendEmptyMessage(134);
							}
						}
						// After a resume, the function data cached from the first KTGN is
						// reapplied once.
						if (isResume) {
							isResume = false;
							airconControlManager.setDevicesAllFunctionData(function);
						}
						// If a function-list refresh has been pending for 15 000 ms or more, the
						// activity ends with result 55, OFFLINE false and GN_ERROR true.
						if (isneedrefreshGN) {
							long endGetGNList = System.currentTimeMillis();
							if (endGetGNList - startGetGNList >= 15000L) {
								Intent gnError = new Intent();
								gnError.putExtra("OFFLINE", false);
								gnError.putExtra("position", intExtra);
								gnError.putExtra("GN_ERROR", true);
								AirconSettingActivity.this.setResult(55, gnError);
								AirconSettingActivity.this.finish();
							}
						}
						// This only takes effect once the first KTGN has been handled. Before
						// that, the KTGN branch does the first full refresh.
						if (!isFirstUpdataList) {
							manualRefreshImage.setAnimation(null);
							manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
							initData(false);
							dialview.refreshTouchTemprature(false);
							// The function views are rebuilt only when the cached function string
							// matches the appliance's current one. An empty or null cache skips
							// the rebuild.
							if (function != null && !function.equals("") && airconControlManager != null) {
								String realFunction = airconControlManager.getDeivesFunctionValue();
								if (realFunction != null && function.equals(realFunction)) {
									refreshAllFunctionView();
								}
							}
							isRefreshNow = false;
						}
						// The reconnect toast is shown once after a MOBILE or WIFI event and then
						// cleared. REWIFI sets networkType but is never toasted here.
						if (networkType != null) {
							if ("MOBILE".equals(networkType)) {
								Util.showToast(AirconSettingActivity.this, R.string.reconnet_to_appliance);
								networkType = null;
							} else if ("WIFI".equals(networkType)) {
								Util.showToast(AirconSettingActivity.this, R.string.reconnet_to_appliance);
								networkType = null;
							}
						}
						closeLoadingDialog();
					}
					if ("SBOXBEMC".equals(atCmd)) {
						isSendNotifyToBox = true;
					}
					// This check runs on every command result while the window is open, not only
					// on the WHO reply. The request therefore repeats until SBOXBEMC sets
					// isSendNotifyToBox or the counter passes 1.
					if (isFromBox && !isSendNotifyToBox && applianceControl != null && isAllowSendComand == 1 && applianceControl.deviceControl != null) {
						applianceControl.deviceControl.saEnterManualMode("1", userData.getUserLoginName(), originalApplianceId);
						if (applianceControlBinder != null) {
							applianceControlBinder.startUpdataThread();
						}
					}
				}
			}
				break;
			// starts the thread that reports the appliance fault flags
			case 134:
				if (PushThread == null) {
					PushThread = new Thread(new Runnable() {
						@Override
						public void run() {
							// Starting at 1 makes the first pass reach 0 and report at once. After
							// that, count is reset to 60 and each pass sleeps one second, so
							// reports go out about once a minute. Progress is logged at 50, 40,
							// 30, 20 and 10, plus on each report.
							int count = 1;
							String warningMessage = "error number : ";
							// The loop runs only while the shared static controller is non-null.
							// MOBILE, WIFI and a NOWIFI without mobile data set it to null, which
							// ends this thread. KTZD later installs a new controller.
							while (airconControlManager != null) {
								count--;
								if (count % 10 == 0) {
									Log.v("AirconSettingActivity", "count : " + count);
								}
								if (count <= 0) {
									count = 60;
									String OutdoorEEPROMTrouble = airconControlManager.GetOutdoorEEPROMTrouble();
									String OutdoorPipeTemperatureSensorTrouble = airconControlManager.GetOutdoorPipeTemperatureSensorTrouble();
									String OutdoorExhausTemperatureSensorTrouble = airconControlManager.GetOutdoorExhausTemperatureSensorTrouble();
									String OutdoorEnvironmentTemperatureSensorTrouble = airconControlManager.GetOutdoorEnvironmentTemperatureSensorTrouble();
									String VoltageTransformerTrouble = airconControlManager.GetVoltageTransformerTrouble();
									String CurrentTransformerTrouble = airconControlManager.GetCurrentTransformerTrouble();
									String OutdoorContrlDriveCommunicationTrouble = airconControlManager.GetOutdoorContrlDriveCommunicationTrouble();
									String IPMOvercurrentProtect = airconControlManager.GetIPMOvercurrentProtect();
									String IPMOverheatingProtect = airconControlManager.GetIPMOverheatingProtect();
									String BusbarVoltageOvervoltageProtect = airconControlManager.GetBusbarVoltageOvervoltageProtect();
									String BusbarVoltageUndervoltageProtect = airconControlManager.GetBusbarVoltageUndervoltageProtect();
									String PFCOvercurrentProtect = airconControlManager.GetPFCOvercurrentProtect();
									String OutdoorMaximumCurrentProtect = airconControlManager.GetOutdoorMaximumCurrentProtect();
									String AlternatingCurrentOvervoltageProtect = airconControlManager.GetAlternatingCurrentOvervoltageProtect();
									String AlternatingCurrentUndervoltageProtect = airconControlManager.GetAlternatingCurrentUndervoltageProtect();
									String OutdooEnvironmentOvertemperatureProtect = airconControlManager.GetOutdooEnvironmentOvertemperatureProtect();
									String ExhaustOvertemperatureProtect = airconControlManager.GetExhaustOvertemperatureProtect();
									String CompressoPipeShellTemperatureProtect = airconControlManager.GetCompressoPipeShellTemperatureProtect();
									String IndoorAntiFreezingProtect = airconControlManager.GetIndoorAntiFreezingProtect();
									String OutdoorPFCProtect = airconControlManager.GetOutdoorPFCProtect();
									String CompressoBootFail = airconControlManager.GetCompressoBootFail();
									String CompressoStepOut = airconControlManager.GetCompressoStepOut();
									String OutdoorFanLockRotor = airconControlManager.GetOutdoorFanLockRotor();
									String OutdoorPieOverloadProtect = airconControlManager.GetOutdoorPieOverloadProtect();
									String RefrigerantLeakage = airconControlManager.GetRefrigerantLeakage();
									String CompressoModelMismatch = airconControlManager.GetCompressoModelMismatch();
									String SystemLowFrequencyVibrationProtect = airconControlManager.GetSystemLowFrequencyVibrationProtect();
									String OutdoorRadiatorOvertemperatureProtect = airconControlManager.GetOutdoorRadiatorOvertemperatureProtect();
									String SystemHypertonusProtect = airconControlManager.GetSystemHypertonusProtect();
									String InverterCocurrentOvervoltageTrouble = airconControlManager.GetInverterCocurrentOvervoltageTrouble();
									String InverterCocurrentUndervoltageTrouble = airconControlManager.GetInverterCocurrentUndervoltageTrouble();
									String InverterCocurrentOvercurrentTrouble = airconControlManager.GetInverterCocurrentOvercurrentTrouble();
									String StepOutDetection = airconControlManager.GetStepOutDetection();
									String SpeedPulseFault = airconControlManager.GetSpeedPulseFault();
									String CurrentPulseFault = airconControlManager.GetCurrentPulseFault();
									String InverterEdgeFault = airconControlManager.GetInverterEdgeFault();
									String InverterLevelFault = airconControlManager.GetInverterLevelFault();
									String PFC_IPMEdgeFault = airconControlManager.GetPFC_IPMEdgeFault();
									String PFC_IPMLevelFault = airconControlManager.GetPFC_IPMLevelFault();
									String PFCPowerCutFault = airconControlManager.GetPFCPowerCutFault();
									String PFCOvercurrentFault = airconControlManager.GetPFCOvercurrentFault();
									String DCVException = airconControlManager.GetDCVException();
									String PFCLowVoltageFault = airconControlManager.GetPFCLowVoltageFault();
									String ADOffsetAnomaliesFault = airconControlManager.GetADOffsetAnomaliesFault();
									String InverterPWMLogicFault = airconControlManager.GetInverterPWMLogicFault();
									String InverterPWMInitFault = airconControlManager.GetInverterPWMInitFault();
									String PFCPWMLogicFault = airconControlManager.GetPFCPWMLogicFault();
									String PFC_PWMInitFault = airconControlManager.GetPFC_PWMInitFault();
									String TemperatureAnomaly = airconControlManager.GetTemperatureAnomaly();
									String CurrentSamplingFault = airconControlManager.GetCurrentSamplingFault();
									String MotorDataFault = airconControlManager.GetMotorDataFault();
									String MCEFault = airconControlManager.GetMCEFault();
									String EEPROMFault = airconControlManager.GetEEPROMFault();
									String IndoorTemperatureSensorTrouble = airconControlManager.GetIndoorTemperatureSensorTrouble();
									String IndoorPipeTemperatureSensorTrouble = airconControlManager.GetIndoorPipeTemperatureSensorTrouble();
									String IndoorHumiditySensorTrouble = airconControlManager.GetIndoorHumiditySensorTrouble();
									String IndoorFanMotorTrouble = airconControlManager.GetIndoorFanMotorTrouble();
									String PioneerGrillingProtectTrouble = airconControlManager.GetPioneerGrillingProtectTrouble();
									String IndoorVoltageZeroCrossDetectionTrouble = airconControlManager.GetIndoorVoltageZeroCrossDetectionTrouble();
									String IndoorOutdoorCommunicationTrouble = airconControlManager.GetIndoorOutdoorCommunicationTrouble();
									String IndoorContrlScreenCommunicationTrouble = airconControlManager.GetIndoorContrlScreenCommunicationTrouble();
									String IndoorContrlKeypadCommunicationTrouble = airconControlManager.GetIndoorContrlKeypadCommunicationTrouble();
									String IndoorContrlWIFICommunicationTrouble = airconControlManager.GetIndoorContrlWIFICommunicationTrouble();
									String IndoorContrlChargeCommunicationTrouble = airconControlManager.GetIndoorContrlChargeCommunicationTrouble();
									String IndoorContrlEEPROMTrouble = airconControlManager.GetIndoorContrlEEPROMTrouble();
									String OutdoorCoilOverloadUpFrequency = airconControlManager.GetOutdoorCoilOverloadUpFrequency();
									String OutdoorCoilOverloadDownFrequency = airconControlManager.GetOutdoorCoilOverloadDownFrequency();
									String IndoorCoilOverloadUpFrequency = airconControlManager.GetIndoorCoilOverloadUpFrequency();
									String IndoorCoilOverloadDownFrequency = airconControlManager.GetIndoorCoilOverloadDownFrequency();
									String PressureUpFrequency = airconControlManager.GetPressureUpFrequency();
									String PressureDownFrequency = airconControlManager.GetPressureDownFrequency();
									String IndoorCoilFreezingUpFrequency = airconControlManager.GetIndoorCoilFreezingUpFrequency();
									String IndoorCoilFreezingDownFrequency = airconControlManager.GetIndoorCoilFreezingDownFrequency();
									String CommunicationDownFrequency = airconControlManager.GetCommunicationDownFrequency();
									String ModuleTemperaturelimitFrequency = airconControlManager.GetModuleTemperaturelimitFrequency();
									String ModulationRatelimitFrequency = airconControlManager.GetModulationRatelimitFrequency();
									String PhaseCurrentlimitFrequency = airconControlManager.GetPhaseCurrentlimitFrequency();
									String PowerSaveUpFrequency = airconControlManager.GetPowerSaveUpFrequency();
									String PowerSaveDownFrequency = airconControlManager.GetPowerSaveDownFrequency();
									String OvercurrentUpFrequency = airconControlManager.GetOvercurrentUpFrequency();
									String OvercurrentDownFrequency = airconControlManager.GetOvercurrentDownFrequency();
									// Each flag that reads exactly "1" appends its numeric code
									// and a comma. Null or any other value adds nothing. Example:
									// flags 1 and 42 set give "error number : 1,42,".
									if ("1".equals(OutdoorEEPROMTrouble)) {
										warningMessage = warningMessage + "1,";
									}
									if ("1".equals(OutdoorPipeTemperatureSensorTrouble)) {
										warningMessage = warningMessage + "2,";
									}
									if ("1".equals(OutdoorExhausTemperatureSensorTrouble)) {
										warningMessage = warningMessage + "3,";
									}
									if ("1".equals(OutdoorEnvironmentTemperatureSensorTrouble)) {
										warningMessage = warningMessage + "4,";
									}
									if ("1".equals(VoltageTransformerTrouble)) {
										warningMessage = warningMessage + "39,";
									}
									if ("1".equals(CurrentTransformerTrouble)) {
										warningMessage = warningMessage + "40,";
									}
									if ("1".equals(OutdoorContrlDriveCommunicationTrouble)) {
										warningMessage = warningMessage + "41,";
									}
									if ("1".equals(IPMOvercurrentProtect)) {
										warningMessage = warningMessage + "42,";
									}
									if ("1".equals(IPMOverheatingProtect)) {
										warningMessage = warningMessage + "43,";
									}
									if ("1".equals(BusbarVoltageOvervoltageProtect)) {
										warningMessage = warningMessage + "44,";
									}
									if ("1".equals(BusbarVoltageUndervoltageProtect)) {
										warningMessage = warningMessage + "45,";
									}
									if ("1".equals(PFCOvercurrentProtect)) {
										warningMessage = warningMessage + "46,";
									}
									if ("1".equals(OutdoorMaximumCurrentProtect)) {
										warningMessage = warningMessage + "47,";
									}
									if ("1".equals(AlternatingCurrentOvervoltageProtect)) {
										warningMessage = warningMessage + "6,";
									}
									if ("1".equals(AlternatingCurrentUndervoltageProtect)) {
										warningMessage = warningMessage + "7,";
									}
									if ("1".equals(OutdooEnvironmentOvertemperatureProtect)) {
										warningMessage = warningMessage + "8,";
									}
									if ("1".equals(ExhaustOvertemperatureProtect)) {
										warningMessage = warningMessage + "48,";
									}
									if ("1".equals(CompressoPipeShellTemperatureProtect)) {
										warningMessage = warningMessage + "49,";
									}
									if ("1".equals(IndoorAntiFreezingProtect)) {
										warningMessage = warningMessage + "50,";
									}
									if ("1".equals(OutdoorPFCProtect)) {
										warningMessage = warningMessage + "51,";
									}
									if ("1".equals(CompressoBootFail)) {
										warningMessage = warningMessage + "52,";
									}
									if ("1".equals(CompressoStepOut)) {
										warningMessage = warningMessage + "53,";
									}
									if ("1".equals(OutdoorFanLockRotor)) {
										warningMessage = warningMessage + "54,";
									}
									if ("1".equals(OutdoorPieOverloadProtect)) {
										warningMessage = warningMessage + "55,";
									}
									if ("1".equals(RefrigerantLeakage)) {
										warningMessage = warningMessage + "56,";
									}
									if ("1".equals(CompressoModelMismatch)) {
										warningMessage = warningMessage + "57,";
									}
									if ("1".equals(SystemLowFrequencyVibrationProtect)) {
										warningMessage = warningMessage + "58,";
									}
									if ("1".equals(OutdoorRadiatorOvertemperatureProtect)) {
										warningMessage = warningMessage + "59,";
									}
									if ("1".equals(SystemHypertonusProtect)) {
										warningMessage = warningMessage + "60,";
									}
									if ("1".equals(InverterCocurrentOvervoltageTrouble)) {
										warningMessage = warningMessage + "61,";
									}
									if ("1".equals(InverterCocurrentUndervoltageTrouble)) {
										warningMessage = warningMessage + "62,";
									}
									if ("1".equals(InverterCocurrentOvercurrentTrouble)) {
										warningMessage = warningMessage + "63,";
									}
									if ("1".equals(StepOutDetection)) {
										warningMessage = warningMessage + "64,";
									}
									if ("1".equals(SpeedPulseFault)) {
										warningMessage = warningMessage + "65,";
									}
									if ("1".equals(CurrentPulseFault)) {
										warningMessage = warningMessage + "66,";
									}
									if ("1".equals(InverterEdgeFault)) {
										warningMessage = warningMessage + "67,";
									}
									if ("1".equals(InverterLevelFault)) {
										warningMessage = warningMessage + "68,";
									}
									if ("1".equals(PFC_IPMEdgeFault)) {
										warningMessage = warningMessage + "69,";
									}
									if ("1".equals(PFC_IPMLevelFault)) {
										warningMessage = warningMessage + "70,";
									}
									if ("1".equals(PFCPowerCutFault)) {
										warningMessage = warningMessage + "71,";
									}
									if ("1".equals(PFCOvercurrentFault)) {
										warningMessage = warningMessage + "72,";
									}
									if ("1".equals(DCVException)) {
										warningMessage = warningMessage + "73,";
									}
									if ("1".equals(PFCLowVoltageFault)) {
										warningMessage = warningMessage + "74,";
									}
									if ("1".equals(ADOffsetAnomaliesFault)) {
										warningMessage = warningMessage + "75,";
									}
									if ("1".equals(InverterPWMLogicFault)) {
										warningMessage = warningMessage + "76,";
									}
									if ("1".equals(InverterPWMInitFault)) {
										warningMessage = warningMessage + "77,";
									}
									if ("1".equals(PFCPWMLogicFault)) {
										warningMessage = warningMessage + "78,";
									}
									if ("1".equals(PFC_PWMInitFault)) {
										warningMessage = warningMessage + "79,";
									}
									if ("1".equals(TemperatureAnomaly)) {
										warningMessage = warningMessage + "80,";
									}
									if ("1".equals(CurrentSamplingFault)) {
										warningMessage = warningMessage + "81,";
									}
									if ("1".equals(MotorDataFault)) {
										warningMessage = warningMessage + "82,";
									}
									if ("1".equals(MCEFault)) {
										warningMessage = warningMessage + "83,";
									}
									if ("1".equals(EEPROMFault)) {
										warningMessage = warningMessage + "84,";
									}
									if ("1".equals(IndoorTemperatureSensorTrouble)) {
										warningMessage = warningMessage + "11,";
									}
									if ("1".equals(IndoorPipeTemperatureSensorTrouble)) {
										warningMessage = warningMessage + "12,";
									}
									if ("1".equals(IndoorHumiditySensorTrouble)) {
										warningMessage = warningMessage + "13,";
									}
									if ("1".equals(IndoorFanMotorTrouble)) {
										warningMessage = warningMessage + "14,";
									}
									if ("1".equals(PioneerGrillingProtectTrouble)) {
										warningMessage = warningMessage + "15,";
									}
									if ("1".equals(IndoorVoltageZeroCrossDetectionTrouble)) {
										warningMessage = warningMessage + "16,";
									}
									if ("1".equals(IndoorOutdoorCommunicationTrouble)) {
										warningMessage = warningMessage + "17,";
									}
									if ("1".equals(IndoorContrlScreenCommunicationTrouble)) {
										warningMessage = warningMessage + "18,";
									}
									if ("1".equals(IndoorContrlKeypadCommunicationTrouble)) {
										warningMessage = warningMessage + "19,";
									}
									if ("1".equals(IndoorContrlWIFICommunicationTrouble)) {
										warningMessage = warningMessage + "20,";
									}
									if ("1".equals(IndoorContrlChargeCommunicationTrouble)) {
										warningMessage = warningMessage + "21,";
									}
									if ("1".equals(IndoorContrlEEPROMTrouble)) {
										warningMessage = warningMessage + "22,";
									}
									if ("1".equals(OutdoorCoilOverloadUpFrequency)) {
										warningMessage = warningMessage + "23,";
									}
									if ("1".equals(OutdoorCoilOverloadDownFrequency)) {
										warningMessage = warningMessage + "24,";
									}
									if ("1".equals(IndoorCoilOverloadUpFrequency)) {
										warningMessage = warningMessage + "25,";
									}
									if ("1".equals(IndoorCoilOverloadDownFrequency)) {
										warningMessage = warningMessage + "26,";
									}
									if ("1".equals(PressureUpFrequency)) {
										warningMessage = warningMessage + "27,";
									}
									if ("1".equals(PressureDownFrequency)) {
										warningMessage = warningMessage + "28,";
									}
									if ("1".equals(IndoorCoilFreezingUpFrequency)) {
										warningMessage = warningMessage + "29,";
									}
									if ("1".equals(IndoorCoilFreezingDownFrequency)) {
										warningMessage = warningMessage + "30,";
									}
									if ("1".equals(CommunicationDownFrequency)) {
										warningMessage = warningMessage + "31,";
									}
									if ("1".equals(ModuleTemperaturelimitFrequency)) {
										warningMessage = warningMessage + "32,";
									}
									if ("1".equals(ModulationRatelimitFrequency)) {
										warningMessage = warningMessage + "33,";
									}
									if ("1".equals(PhaseCurrentlimitFrequency)) {
										warningMessage = warningMessage + "34,";
									}
									if ("1".equals(PowerSaveUpFrequency)) {
										warningMessage = warningMessage + "35,";
									}
									if ("1".equals(PowerSaveDownFrequency)) {
										warningMessage = warningMessage + "36,";
									}
									if ("1".equals(OvercurrentUpFrequency)) {
										warningMessage = warningMessage + "37,";
									}
									if ("1".equals(OvercurrentDownFrequency)) {
										warningMessage = warningMessage + "38,";
									}
									// If the message still equals the bare prefix, no flag read as
									// "1".
									if ("error number : ".equals(warningMessage)) {
										Log.i("AirconSettingActivity", "clean warning message ...");
									} else {
										Log.i("AirconSettingActivity", "push warning message ... " + warningMessage);
										warningMessage = "error number : ";
									}
									// Every flag is sent with its code whatever its value, so
									// faults that have cleared are reported as well. A throw from
									// any call skips the rest of this round, and the next try
									// comes a minute later.
									try {
										if (lhFault != null) {
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "1", OutdoorEEPROMTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "2", OutdoorPipeTemperatureSensorTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "3", OutdoorExhausTemperatureSensorTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "4", OutdoorEnvironmentTemperatureSensorTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "39", VoltageTransformerTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "40", CurrentTransformerTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "41", OutdoorContrlDriveCommunicationTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "42", IPMOvercurrentProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "43", IPMOverheatingProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "44", BusbarVoltageOvervoltageProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "45", BusbarVoltageUndervoltageProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "46", PFCOvercurrentProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "47", OutdoorMaximumCurrentProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "6", AlternatingCurrentOvervoltageProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "7", AlternatingCurrentUndervoltageProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "8", OutdooEnvironmentOvertemperatureProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "48", ExhaustOvertemperatureProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "49", CompressoPipeShellTemperatureProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "50", IndoorAntiFreezingProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "51", OutdoorPFCProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "52", CompressoBootFail, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "53", CompressoStepOut, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "54", OutdoorFanLockRotor, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "55", OutdoorPieOverloadProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "56", RefrigerantLeakage, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "57", CompressoModelMismatch, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "58", SystemLowFrequencyVibrationProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "59", OutdoorRadiatorOvertemperatureProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "60", SystemHypertonusProtect, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "61", InverterCocurrentOvervoltageTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "62", InverterCocurrentUndervoltageTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "63", InverterCocurrentOvercurrentTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "64", StepOutDetection, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "65", SpeedPulseFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "66", CurrentPulseFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "67", InverterEdgeFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "68", InverterLevelFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "69", PFC_IPMEdgeFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "70", PFC_IPMLevelFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "71", PFCPowerCutFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "72", PFCOvercurrentFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "73", DCVException, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "74", PFCLowVoltageFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "75", ADOffsetAnomaliesFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "76", InverterPWMLogicFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "77", InverterPWMInitFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "78", PFCPWMLogicFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "79", PFC_PWMInitFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "80", TemperatureAnomaly, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "81", CurrentSamplingFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "82", MotorDataFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "83", MCEFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "84", EEPROMFault, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "11", IndoorTemperatureSensorTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "12", IndoorPipeTemperatureSensorTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "13", IndoorHumiditySensorTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "14", IndoorFanMotorTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "15", PioneerGrillingProtectTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "16", IndoorVoltageZeroCrossDetectionTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "17", IndoorOutdoorCommunicationTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "18", IndoorContrlScreenCommunicationTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "19", IndoorContrlKeypadCommunicationTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "20", IndoorContrlWIFICommunicationTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "21", IndoorContrlChargeCommunicationTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "22", IndoorContrlEEPROMTrouble, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "23", OutdoorCoilOverloadUpFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "24", OutdoorCoilOverloadDownFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "25", IndoorCoilOverloadUpFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "26", IndoorCoilOverloadDownFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "27", PressureUpFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "28", PressureDownFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "29", IndoorCoilFreezingUpFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "30", IndoorCoilFreezingDownFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "31", CommunicationDownFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "32", ModuleTemperaturelimitFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "33", ModulationRatelimitFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "34", PhaseCurrentlimitFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "35", PowerSaveUpFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "36", PowerSaveDownFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "37", OvercurrentUpFrequency, "");
											lhFault.AddSATestSelfFailureResult("aircon", applianceBarCode, applianceId, "38", OvercurrentDownFrequency, "");
											Log.i("AirconSettingActivity", "push/clean warning message succeed.");
										}
									} catch (Throwable e) {
										Log.e("AirconSettingActivity", "push/clean warning message fail!");
										e.printStackTrace();
									}
								}
								try {
									Thread.sleep(1000L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Clearing the reference lets a later 134 message start a new thread
							// once this one has exited. While one is alive, 134 is ignored.
							PushThread = null;
						}
					});
					PushThread.start();
				}
				break;
			case 901: {
				// A missing hour or minute shows as 0.
				int powerOnHour = bundle.getInt("timer_hour", 0);
				int powerOnMinute = bundle.getInt("timer_minuter", 0);
				showPowerOn.setVisibility(View.VISIBLE);
				showPowerOn.setText(Util.formatIntValueToTime(powerOnHour, powerOnMinute));
			}
				break;
			case 902: {
				int powerOffHour = bundle.getInt("timer_hour", 0);
				int powerOffMinute = bundle.getInt("timer_minuter", 0);
				showPowerOff.setVisibility(View.VISIBLE);
				showPowerOff.setText(Util.formatIntValueToTime(powerOffHour, powerOffMinute));
			}
				break;
			// Codes without a case are ignored.
			default:
				break;
			}
		}

	}

}
