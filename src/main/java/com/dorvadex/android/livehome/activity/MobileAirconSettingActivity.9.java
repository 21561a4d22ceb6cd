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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ITempratureListener;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.DialogUtil;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.poss.LHFault;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.DialView;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import com.dorvadex.android.livehome.wificontrol.WifiControl;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Control screen for one mobile air conditioner. Device replies arrive as messages on
 * AirconHandler. The control managers and updateDelay are static, so every instance of this
 * activity shares them.
 */
public class MobileAirconSettingActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set when a KTZD reply binds it and nulled on network-switch replies. The fault-report thread
     * runs only while it is non-null.
     */
    private static MobileAirConditionControl airconControlManager = null;
    private static WifiControl wifiControlManager = null;
    private static int updateDelay = 600;

    private ImageView airconmobile_filter_screen_warning;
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
    private boolean isneedrefreshGN;
    private long startGetGNList;

    private DialView dialview = null;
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
    /**
     * Counts successful WHO replies. Box manual mode is requested only while the count equals 1.
     */
    private int isAllowSendComand = 0;
    private View flagView = null;
    private LHFault lhFault = null;
    private Thread PushThread = null;
    private TimeoutExitHelper mTimeoutExitHelper = null;
    /**
     * Holds a dial value deferred while the expert-mode dialog is up. It stays 26 until first set.
     */
    int flagTemperature = 26;
    private String oem_networkType = "NO";
    private boolean isfirstnowifi = true;
    private GestureDetector detector = new GestureDetector(this);

    /**
     * Each case reads its payload from the message Bundle, mostly under the "result" key.
     */
    private class AirconHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            boolean getResult = false;
            boolean getBooleanResult = false;
            int getIntResult = 0;
            String getResultString = bundle.getString("result");

            // The control object is looked up again for every message, so replies use the
            // service's current object. It stays null until the binder is set.
            applianceControl = null;

            if (applianceControlBinder != null) {
                applianceControl = applianceControlBinder.getApplianceControl(applianceId);
            }

            switch (msg.what) {
                case 25: {
                    if (bundle != null) {
                        // prevTemperature is recorded before the display update, so a later report
                        // with the same value does not redraw unless the dial differs. updateDelay
                        // is static and stays 0 during this update.
                        updateDelay = 0;
                        int temperatureval = bundle.getInt("temperature");
                        prevTemperature = temperatureval;

                        updataTempTextViewValue(temperatureval);

                        if (airconControlManager != null) {

                            airconControlManager.setTempratureExportSales(temperatureval, true);
                        }

                        initData();
                        updateDelay = 500;
                        createLoadingDialog(R.string.setting_dialog, true);
                    }
                    break;
                }
                case 26: {
                    if (bundle != null) {
                        updateDelay = 0;
                        int temperatureval1 = bundle.getInt("temperature");
                        if (airconControlManager != null) {
                            String mode = airconControlManager.getMode();
                            // In auto, dehumidify and blow the number is hidden and the auto text
                            // shown. Otherwise a value outside the range for the current unit
                            // keeps the old text.
                            if (mode.equals("auto") || mode.equals("dehumidify") || mode.equals("blow")) {
                                showTemperatureAuto.setVisibility(View.VISIBLE);
                                showTemperature.setVisibility(View.GONE);
                                showCentigrade.setVisibility(View.GONE);
                            } else {
                                if (airconControlManager.isTemperatureValueSwitchOn()) {
                                    if (temperatureval1 >= 61 && temperatureval1 <= 90) {
                                        showTemperature.setText(String.valueOf(temperatureval1));
                                    }
                                } else {
                                    if (temperatureval1 <= 32 && temperatureval1 >= 16) {
                                        showTemperature.setText(String.valueOf(temperatureval1));
                                    }
                                }
                                showTemperature.setVisibility(View.VISIBLE);
                                showCentigrade.setVisibility(View.VISIBLE);
                                showTemperatureAuto.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                }
                case 1: {

                    if (airconControlManager != null) {
                        airconControlManager.getDevicesAllStatus(true);
                    }

                    break;
                }
                case 45:
                    refreshAllFunctionView();
                    manualRefreshImage.setAnimation(null);
                    manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
                    break;
                case 0:
                    if (getResultString != null) {
                        getResult = Util.parseGetToggleValue(getResultString, false);
                        airconPower.setChecked(getResult);
                    }
                    break;
                case 36:
                    if (getResultString != null) {
                        getResult = Util.parseGetToggleValue(getResultString, true);
                        // This parse defaults to on. The Wi-Fi LED call is made only when the
                        // reported state differs from the cached isWifiLedOn.
                        if (getResult != isWifiLedOn) {
                            isWifiLedOn = getResult;
                            if (wifiControlManager != null) {
                                wifiControlManager.setApplianceWifiLED(isWifiLedOn, true);
                            }
                        }
                    }
                    break;
                case 24:
                    getResultString = bundle.getString("result");
                    if (getResultString != null && getResultString.length() != 0) {
                        // Brightness level 0 to 4 maps to progress level × 25, e.g. 3 → 75. Other
                        // levels leave the seek bar as it is.
                        getIntResult = Integer.valueOf(getResultString);
                        switch (getIntResult) {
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
                    break;

                case 3:
                    getResultString = (String) bundle.getString("result");
                    // A reported speed of "0" is ignored.
                    if (getResultString != null && !getResultString.equals("0")) {
                        if (getResultString.equals("1")) {
                            // speed "1" is left unchanged while dehumidifying
                            if ("dehumidify".equals(AirconRunMode)) {
                                break;
                            }
                            getResultString = "mute";
                        }

                        refreshWindSpeedView(getResultString, false);
                    }
                    break;
                case 2:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        refreshSelectResultLayout(getResultString, false);
                    }
                    break;

                case 14:
                    getResultString = (String) bundle.getString("result");
                    if (getResultString != null) {
                        // isH is true when GetWindUpDownDirectModeNum() returned 1 at the first
                        // KTGN. In that case the reported string is shown. Otherwise it is
                        // replaced by sweep or fixed from the manager's flag.
                        if (isH) {
                            refreshWindDirectUpDownView(getResultString);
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
                    getResultString = (String) bundle.getString("result");
                    if (getResultString != null) {
                        // "0" and "1" become directional and sweep. Any other value is passed on
                        // unchanged.
                        if (getResultString.equals("0")) {
                            getResultString = "directional";
                        } else if (getResultString.equals("1")) {
                            getResultString = "sweep";
                        }

                        refreshWindDirectLeftRightView(getResultString);
                    }
                    break;

                case 4:
                    getResultString = bundle.getString("result");

                    if (getResultString != null && getResultString.length() != 0 && airconControlManager != null) {

                        tempUnitSwitchToFahrenheit = airconControlManager.isTemperatureValueSwitchOn(); // 摄氏度or华氏度切换标志，ON=华氏度，OFF=摄氏度

                        String mode = airconControlManager.getMode();

                        refreshTempUnitView();

                        // 设置温度显示（下方文本）
                        if (tempUnitSwitchToFahrenheit) {
                            // 当前界面显示华氏度

                            int getTemperature = Integer.valueOf(getResultString);

                            // Fahrenheit values outside 61 to 90 leave the display unchanged. In
                            // auto, blow and dehumidify the dial is parked at 79, while
                            // updataTempTextViewValue still gets the reported value.
                            if (getTemperature >= 61 && getTemperature <= 90) {
                                // 与最后一次设置的温度值不相同的场合，更新温度显示

                                if (prevTemperature != getTemperature || dialview.getTemperature() != getTemperature) {
                                    // The redraw happens only when the value differs from the last
                                    // one recorded or from the dial, so repeated identical reports
                                    // do not move it.
                                    prevTemperature = getTemperature;
                                    if(mode.equals("auto") || mode.equals("blow") || mode.equals(
                                            "dehumidify")){
                                        dialview.setTemparature(79);
                                    }else {
                                        dialview.setTemparature(getTemperature);
                                    }
                                    updataTempTextViewValue(getTemperature);
                                }
                            }
                        } else {
                            // 当前界面显示摄氏度

                            int getTemperature = Integer.valueOf(getResultString);

                            // The Celsius value arrives as an unsigned byte, so values above 127
                            // are negative. Example: 251 becomes 251 - 256 = -5.
                            if (getTemperature > 127) {
                                getTemperature = getTemperature - 256;
                            }

                            // Same rule in Celsius: only 16 to 32 is shown, and the dial is parked
                            // at 26 in auto, blow and dehumidify.
                            if (getTemperature >= 16 && getTemperature <= 32) {
                                // 与最后一次设置的温度值不相同的场合，更新温度显示

                                if (prevTemperature != getTemperature || dialview.getTemperature() != getTemperature) {
                                    prevTemperature = getTemperature;
                                    if(mode.equals("auto") || mode.equals("blow") || mode.equals(
                                            "dehumidify")){
                                        dialview.setTemparature(26);
                                    }else {
                                        dialview.setTemparature(getTemperature);
                                    }
                                    updataTempTextViewValue(getTemperature);
                                }
                            }
                        }
                    }
                    break;

                case 5:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        refreshSleepModeView(getResultString);
                    }
                    break;

                case 7: {
                    getResultString = bundle.getString("result");
                    Log.d("MobileAirconSettingActivity", "MSG_SET_AIRCON_PURIFY_RESULT: " + getResultString);
                }
                break;
                case 12: {
                    getResultString = bundle.getString("result");
                    Log.d("MobileAirconSettingActivity", "MSG_SET_AIRCON_FAST_HOT_COLD_RESULT: " + getResultString);
                }
                break;
                case 8:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        energySaving.setChecked(getBooleanResult);
                    }
                    break;
                case 9:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        efficient.setChecked(getBooleanResult);
                    }
                    break;
                case 43:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        share.setChecked(getBooleanResult);
                    }
                    break;
                case 44:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        cleanSmoke.setChecked(getBooleanResult);
                    }
                    break;
                case 10:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        dualMode.setChecked(getBooleanResult);
                    }
                    break;
                case 11:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        electricHeat.setChecked(getBooleanResult);
                    }
                    break;
                case 13:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        indoorClean.setChecked(getBooleanResult);
                    }
                    break;
                case 23:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        outdoorClean.setChecked(getBooleanResult);
                    }
                    break;

                case 27:
                    Util.showToast(MobileAirconSettingActivity.this, R.string.error_connect_appliance);
                    finish();
                    break;

                case 17: {

                    if (bundle != null) {

                        String strTemperature = bundle.getString("timer_power");
                        String strHour = bundle.getString("timer_hour");
                        String strMinuter = bundle.getString("timer_minuter");
                        String strTime = conventToCurrentTime(strHour, strMinuter);
                        // A missing timer field ends handling of this message.
                        if (strTemperature == null || strTemperature.length() == 0 || strHour == null || strHour.length() == 0 || strMinuter == null || strMinuter.length() == 0 || strTime == null)
                            return;

                        // The converted time is read by position: characters 11–12 are the hour
                        // and 14–15 the minute.
                        String boothour = strTime.substring(11, 13);
                        String bootmin = strTime.substring(14, 16);
                        getBooleanResult = Util.parseGetToggleValue(strTemperature, false);

                        refreshPowerOnTimerView(getBooleanResult, Integer.valueOf(boothour), Integer.valueOf(bootmin));
                    }
                }
                break;
                case 18: {

                    if (bundle != null) {

                        String strTemperature = bundle.getString("timer_power");
                        String strHour = bundle.getString("timer_hour");
                        String strMinuter = bundle.getString("timer_minuter");
                        String strTime = conventToCurrentTime(strHour, strMinuter);
                        if (strTemperature == null || strTemperature.length() == 0 || strHour == null || strHour.length() == 0 || strMinuter == null || strMinuter.length() == 0 || strTime == null)
                            return;
                        String boothour = strTime.substring(11, 13);
                        String bootmin = strTime.substring(14, 16);
                        getBooleanResult = Util.parseGetToggleValue(strTemperature, false);

                        refreshPowerOffTimerView(getBooleanResult, Integer.valueOf(boothour), Integer.valueOf(bootmin));
                    }
                }
                break;

                case 19:
                    getResultString = bundle.getString("result");
                    isHandleStatus = false;
                    if (getResultString != null) {
                        getResult = Util.parseGetToggleValue(getResultString, false);
                        airconLed.setChecked(getResult);
                        // isHandleStatus is cleared on every LED reply. setBackgroundLamp is
                        // called only when the report changes the cached isAirconLedOn.
                        if (getResult != isAirconLedOn) {
                            isAirconLedOn = getResult;
                            if (airconControlManager != null) {
                                airconControlManager.setBackgroundLamp(isAirconLedOn, true);
                            }
                        }
                    }
                    break;

                case 40:
                    getResultString = bundle.getString("result");
                    // The tip appears only for a result that is not SUCCEED, not ERROR and not
                    // true. It appears once, because localAliveDialog is kept afterwards.
                    if (("SUCCEED".equals(getResultString) == false)
                            && ("ERROR".equals(getResultString) == false)
                            && (Util.changeStringToBoolean(getResultString) == false)) {
                        if (localAliveDialog == null) {
                            localAliveDialog = DialogUtil.showTipsDialog(
                                    MobileAirconSettingActivity.this,
                                    MobileAirconSettingActivity.this,
                                    R.string.error_get_local_connectivity_alive, -1);
                        }
                    }
                    break;
                case 41:
                    getResultString = bundle.getString("result");

                    if (getResultString != null && getResultString.length() != 0) {

                        int getTemperature = Integer.valueOf(getResultString);

                        // Only the Celsius branch applies the signed-byte conversion. Fahrenheit
                        // values are used as received.
                        if (tempUnitSwitchToFahrenheit == false) {
                            // 当前界面显示摄氏度

                            if (getTemperature > 127) {
                                getTemperature = getTemperature - 256;
                            }

                            // The indoor reading is shown for -20 to 64 °C, and anything lower
                            // shows the unknown text. A value above 64 leaves the previous text in
                            // place.
                            if (getTemperature >= -20 && getTemperature <= 64) {
                                indoorTempratureLable.setVisibility(View.VISIBLE);
                                showIndoorTmperature.setVisibility(View.VISIBLE);
                                showIndoorTmperature.setText(String.valueOf(getTemperature) + MobileAirconSettingActivity.this.getString(R.string.centigrade));

                            } else if (getTemperature < -20) {
                                indoorTempratureLable.setVisibility(View.VISIBLE);
                                showIndoorTmperature.setVisibility(View.VISIBLE);
                                showIndoorTmperature.setText(MobileAirconSettingActivity.this.getString(R.string.unknown_value));
                            }
                        } else if (tempUnitSwitchToFahrenheit) {
                            // 当前界面显示华氏度

                            if (getTemperature >= -4 && getTemperature <= 147) {
                                // The Fahrenheit range is -4 to 147. Below it shows unknown, and
                                // above it keeps the old text.
                                indoorTempratureLable.setVisibility(View.VISIBLE);
                                showIndoorTmperature.setVisibility(View.VISIBLE);
                                showIndoorTmperature.setText(String.valueOf(getTemperature) + MobileAirconSettingActivity.this.getString(R.string.fahrenheit));
                            } else if (getTemperature < -4) {
                                indoorTempratureLable.setVisibility(View.VISIBLE);
                                showIndoorTmperature.setVisibility(View.VISIBLE);
                                showIndoorTmperature.setText(MobileAirconSettingActivity.this.getString(R.string.unknown_value));
                            }
                        }
                    }
                    break;

                case 50: {
                    String msgInfo = bundle.getString("toast_message");
                    Util.showToast(MobileAirconSettingActivity.this, msgInfo);
                    break;
                }

                case 29: {
                    Intent intent = new Intent();
                    intent.setClass(MobileAirconSettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // The login screen is started before the application exits.
                    MyApplication.getInstance().exit();
                    break;
                }

                case 28:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Runnable r = new Runnable() {
                                public void run() {
                                    try {
                                        // This runs on a worker thread. A successful update posts
                                        // 47 for the toast, and a false result posts nothing.
                                        boolean b = user.updateUserInfo(applianceId, applianceNikeName, applianceCity);
                                        if (b) {
                                            airconHandler.sendEmptyMessage(47);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            new Thread(r).start();

                        }
                    }).start();

                    break;
                case 47:
                    Util.showToast(MobileAirconSettingActivity.this,
                            R.string.update_info_succeed);

                    break;
                case 48:
                    Util.showToast(MobileAirconSettingActivity.this,
                            R.string.update_info_failed);

                    break;

                case 49:
                    refreshAllFunctionView();
                    break;
                case 305:
                    initData();
                    refreshAllFunctionView();
                    manualRefreshImage.setAnimation(null);
                    manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
                    // This ends a manual refresh, so a new one can start.
                    isRefreshNow = false;
                    break;

                case 35:
                    invisibleWeatherInfo();
                    break;

                case 46:
                    Util.showToast(MobileAirconSettingActivity.this,
                            R.string.error_wifi_module_is_Upgrading, 0);
                    break;

                case 30:
                    // The tip is shown at most once per activity instance, because the dialog
                    // reference is kept.
                    if (apToOnlineDialog == null) {
                        apToOnlineDialog = DialogUtil.showTipsDialog(
                                MobileAirconSettingActivity.this, MobileAirconSettingActivity.this,
                                R.string.switchToOnlineSucceedTips, -1);
                    }
                    break;

                case 32:
                    apOnLineSwitch.setChecked(false);
                    Util.showToast(MobileAirconSettingActivity.this, R.string.error_changeto_online);
                    break;

                case 33:
                    apOnLineSwitch.setChecked(false);
                    Util.showToast(MobileAirconSettingActivity.this, R.string.error_changeto_ap);
                    break;

                case 301:
                    airconmobile_filter_screen_warning.setVisibility(View.VISIBLE);
                    break;

                case 303:
                    airconmobile_filter_screen_warning.setVisibility(View.INVISIBLE);
                    break;

                case 901: {
                    // A missing hour or minute counts as 0.
                    int powerOnHour = bundle.getInt("timer_hour", 0);
                    int powerOnMinute = bundle.getInt("timer_minuter", 0);
                    showPowerOn.setVisibility(View.VISIBLE);
                    showPowerOn.setText(Util.formatIntValueToTime(powerOnHour, powerOnMinute));
                    break;
                }
                case 902: {
                    int powerOffHour = bundle.getInt("timer_hour", 0);
                    int powerOffMinute = bundle.getInt("timer_minuter", 0);
                    showPowerOff.setVisibility(View.VISIBLE);
                    showPowerOff.setText(Util.formatIntValueToTime(powerOffHour, powerOffMinute));
                    break;
                }

                // reports the filter and sensor fault flags every 60 seconds while a control manager exists
                case 134:
                    if (PushThread == null) {
                        PushThread = new Thread(new Runnable() {
                            int count = 1;

                            @Override
                            public void run() {

                                while (true) {

                                    // Only this check ends the loop. The MOBILE, WIFI and NOWIFI
                                    // replies null the manager and so stop the thread.
                                    if (airconControlManager == null)
                                        break;

                                    // count starts at 1, so the first pass drops it to 0 and
                                    // reports at once. After that it is reset to 60, and with the
                                    // 1 s sleep every 60th pass reports. A debug line is logged
                                    // whenever count is a multiple of 10.
                                    if (--count % 10 == 0) {
                                        Log.v("MobileAirconSettingActivity", "count : " + count);
                                    }

                                    if (count <= 0) {
                                        count = 60;

                                        boolean isPushNeeded = false;
                                        boolean Purify = airconControlManager.isMobilePurifyOn();
                                        String isPurify = Purify ? "1" : "0";

                                        String IndoorTemperatureSensorTrouble = airconControlManager.GetMobileIndoorTemperatureSensorTrouble();
                                        String IndoorPipeTemperatureSensorTrouble = airconControlManager.GetMobileIndoorPipeTemperatureSensorTrouble();
                                        String OutdoorPipeTemperatureSensorTrouble = airconControlManager.GetMobileOutdoorPipeTemperatureSensorTrouble();
                                        String IndoorDrainsWaterPumpTrouble = airconControlManager.GetMobileIndoorDrainsWaterPumpTrouble();

                                        // Any "1" only changes the log text. The same five results
                                        // are sent either way.
                                        if (isPurify.equals("1") || IndoorTemperatureSensorTrouble.equals("1") || IndoorPipeTemperatureSensorTrouble.equals("1") || OutdoorPipeTemperatureSensorTrouble.equals("1") || IndoorDrainsWaterPumpTrouble.equals("1")) {
                                            isPushNeeded = true;
                                        }

                                        if (isPushNeeded) {
                                            Log.i("MobileAirconSettingActivity", "push warning message ...");
                                        } else {
                                            Log.i("MobileAirconSettingActivity", "clean warning message ...");
                                        }

                                        try {
                                            if (lhFault != null) {
                                                // All five checks go out with index 1 to 5 on every
                                                // report, including "0" values.
                                                lhFault.AddSATestSelfFailureResult("airconmobile", applianceBarCode, applianceId, "1", isPurify, "");
                                                lhFault.AddSATestSelfFailureResult("airconmobile", applianceBarCode, applianceId, "2", IndoorTemperatureSensorTrouble, "");
                                                lhFault.AddSATestSelfFailureResult("airconmobile", applianceBarCode, applianceId, "3", IndoorPipeTemperatureSensorTrouble, "");
                                                lhFault.AddSATestSelfFailureResult("airconmobile", applianceBarCode, applianceId, "4", OutdoorPipeTemperatureSensorTrouble, "");
                                                lhFault.AddSATestSelfFailureResult("airconmobile", applianceBarCode, applianceId, "5", IndoorDrainsWaterPumpTrouble, "");
                                                Log.i("MobileAirconSettingActivity", "push/clean warning message succeed.");
                                            }
                                        } catch (Throwable e) {
                                            Log.e("MobileAirconSettingActivity", "push/clean warning message fail!");
                                            e.printStackTrace();
                                        }
                                    }

                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Clearing the field lets a later message 134 start a new thread.
                                PushThread = null;
                            }
                        });

                        PushThread.start();
                    }
                    break;

                // 指令执行结果处理

                case 128:
                    // 获得指令结果数据

                    String strCmd = bundle.getString("appliance_cmd");
                    String strResult = bundle.getString("appliance_result");
                    String strErrorNo = bundle.getString("appliance_errorno");
                    if (applianceControl != null) {
                        // Command replies are handled only while the control object exists and its
                        // strType is nonzero.
                        if (applianceControl.strType != 0) {

                            Log.d("MobileAirconSettingActivity", "strAddress:" + applianceControl.strType + " " + "Cmd" + " " + strCmd + " , " + "atResult = " + strResult + " , " + "atErrorNo = " + strErrorNo + "\n");
                            // Counts successful WHO replies. The manual-mode request further down
                            // needs the count to be exactly 1.
                            if ("WHO".equals(strCmd) && "SUCCEED".equals(strResult))
                                isAllowSendComand++;
                            if ("MOBILE".equals(strCmd)) {
                                networkType = "MOBILE";
                                isSendNotifyToBox = false;
                                // Nulling the manager makes the next KTZD reply rebind it, and it
                                // also stops the fault-report thread.
                                airconControlManager = null;
                            }
                            if ("WIFI".equals(strCmd)) {
                                mTimeoutExitHelper.activityTimeReset();


                                networkType = "WIFI";
                                isSendNotifyToBox = false;
                                airconControlManager = null;
                                mTimeoutExitHelper.activityStartRefresh();
                            }
                            if ("NOWIFI".equals(strCmd)) {


                                oem_networkType = "NOWIFI";
                                isSendNotifyToBox = false;
                                // Without mobile data the manager is dropped. The loading
                                // animation starts only on the first NOWIFI since the last KTZD,
                                // which sets isfirstnowifi back to true.
                                if (DorvaDexWifiManager.instance(null).isMobileNetworkAvailable() == false) {
                                    airconControlManager = null;


                                    if (isfirstnowifi) {
                                        manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
                                        manualRefreshImage.startAnimation(operatingAnim);
                                        isfirstnowifi = false;
                                        mTimeoutExitHelper.activityStartRefresh();
                                    }

                                }

                            }
                            if ("REWIFI".equals(strCmd)) {


                                isSendNotifyToBox = false;
                                networkType = "REWIFI";
                                oem_networkType = "REWIFI";
                                mTimeoutExitHelper.activityStartRefresh();

                                if (DorvaDexWifiManager.instance(null).isMobileNetworkAvailable() == false) {

                                }
                            }


                            // ONLINE and TIMEOUT close the screen only when the CDN control
                            // confirms the loss. DISCONNECT closes it without that check. All
                            // three return result 55 with OFFLINE true and the list position.
                            if ("ONLINE".equals(strCmd)
                                    && applianceControl.cdnControl != null
                                    && applianceControl.cdnControl.GetCdnOnline() == false) {
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("OFFLINE", true);
                                resultIntent.putExtra("position", intExtra);
                                MobileAirconSettingActivity.this.setResult(
                                        55,
                                        resultIntent);
                                finish();
                            }


                            if ("TIMEOUT".equals(strCmd)
                                    && applianceControl.cdnControl != null
                                    && applianceControl.cdnControl.isDisconnect()) {

                                Intent resultIntent2 = new Intent();
                                resultIntent2.putExtra("OFFLINE", true);
                                resultIntent2.putExtra("position", intExtra);
                                MobileAirconSettingActivity.this.setResult(
                                        55,
                                        resultIntent2);
                                finish();
                            }
                            if ("DISCONNECT".equals(strCmd)) {
                                Intent resultIntent2 = new Intent();
                                resultIntent2.putExtra("OFFLINE", true);
                                resultIntent2.putExtra("position", intExtra);
                                MobileAirconSettingActivity.this.setResult(
                                        55,
                                        resultIntent2);
                                finish();
                            }
                            // keeps the loading dialog visible for at least one second
                            if ("KTSET".equals(strCmd) && "SUCCEED".equals(strResult)) {
                                long dialogend = System.currentTimeMillis();
                                // Example: a reply 300 ms after the dialog opened schedules the
                                // close 700 ms later. That close runs on the Timer thread, not on
                                // the handler.
                                long timedialog = dialogend - dialogstart;
                                mTimeoutExitHelper.activityTimeReset();
                                if (timedialog < 1000) {
                                    TimerTask task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            closeLoadingDialog();
                                        }
                                    };
                                    Timer timer = new Timer();
                                    timer.schedule(task, 1000 - timedialog);
                                } else {
                                    closeLoadingDialog();
                                }
                            }
                            if ("KTGN".equals(strCmd)) {
                                getDevicesAllFunctionSucess = true;
                                isneedrefreshGN = false;
                                // Only the first KTGN reply loads the function list, reads the
                                // silent-mode and isH flags and unlocks the controls. Later
                                // replies only clear the pending flags.
                                if (isFirstUpdataList == true) {
                                    isFirstUpdataList = false;
                                    if (airconControlManager != null) {
                                        function = airconControlManager.getDeivesFunctionValue();
                                        Log.i("SaveDevicesAllFun", "funs=" + function);
                                        airconControlManager.setDevicesAllFunctionData(function);

                                        isHasSilentMode = airconControlManager.GetSilentModeFN(true);
                                        isH = airconControlManager.GetWindUpDownDirectModeNum() == 1 ? true : false;

                                        initData();
                                        refreshAllFunctionView();
                                    }

                                    manualRefreshImage.setAnimation(null);
                                    manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));

                                    // The dial and the flipper gestures stay locked until this
                                    // first function list arrives.
                                    dialview.refreshTouchTemprature(false);
                                    viewFlipper.setEnabled(true);
                                    viewFlipper.setFocusable(true);
                                    viewFlipper.setClickable(true);
                                    viewFlipper.setLongClickable(true);
                                    detector.setIsLongpressEnabled(true);

                                    isRefreshNow = false;
                                }
                            }

                            if ("KTZD".equals(strCmd)) {

                                isfirstnowifi = true;
                                isHandleStatus = true;
                                mTimeoutExitHelper.activityTimeReset();
                                // Each later status reply asks for the function list again until a
                                // KTGN reply sets getDevicesAllFunctionSucess. The first request
                                // is made below when the manager is bound.
                                if (getDevicesAllFunctionSucess == false && isNotFirstSetDevicesAllFunction == true
                                        && airconControlManager != null) {
                                    airconControlManager.setDevicesAllFunction();
                                }

                                // The manager is rebound whenever it is null or no longer the
                                // object the service holds for this appliance. The MOBILE and WIFI
                                // branches, and NOWIFI without mobile data, null it so the next
                                // KTZD reply lands here. The fault-report thread (message 134) is
                                // started only when the screen is not opened from a box and not in
                                // AP mode.
                                if ((airconControlManager == null) || ((airconControlManager != null) &&

                                        (airconControlManager != applianceControl.deviceControl)

                                )) {
                                    airconControlManager = (MobileAirConditionControl) applianceControl.deviceControl;

                                    // The first bind asks for the function list and sets
                                    // isNotFirstSetDevicesAllFunction, which allows the retry
                                    // above.
                                    airconControlManager.setDevicesAllFunction();
                                    isNotFirstSetDevicesAllFunction = true;
                                    if (!isFromBox && !isApMode) {
                                        airconHandler.sendEmptyMessage(134);
                                    }
                                }

                                // gives up after 15 seconds without the function list
                                if (isneedrefreshGN)
                                {
                                    long endGetGNList = System.currentTimeMillis();

                                    if ((endGetGNList - startGetGNList) >= 15000) {
                                        Intent resultIntentGN2 = new Intent();
                                        // OFFLINE false together with GN_ERROR true sets this exit
                                        // apart from the offline results above.
                                        resultIntentGN2.putExtra("OFFLINE", false);
                                        resultIntentGN2.putExtra("position", intExtra);
                                        resultIntentGN2.putExtra("GN_ERROR", true);
                                        MobileAirconSettingActivity.this.setResult(
                                                55,
                                                resultIntentGN2);
                                        finish();
                                    }
                                }

                                checkAirconmobileWarning();

                                // After the first KTGN, each status reply also ends a manual
                                // refresh.
                                if (isFirstUpdataList == false) {
                                    manualRefreshImage.setAnimation(null);
                                    manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));

                                    dialview.refreshTouchTemprature(false);

                                    initData();

                                    // The full view is redrawn only while the function string
                                    // still matches the one saved from the first KTGN reply.
                                    if (function != null && !function.equals("")
                                            && airconControlManager != null) {
                                        String functionvalue = airconControlManager.getDeivesFunctionValue();
                                        if (functionvalue != null && function.equals(functionvalue)) {
                                            refreshAllFunctionView();
                                        }
                                    }
                                    isRefreshNow = false;
                                }
                                // The reconnect toast is shown once after a MOBILE or WIFI switch,
                                // and clearing networkType stops it repeating. A REWIFI value
                                // stays set.
                                if (networkType != null) {
                                    if ("MOBILE".equals(networkType)) {
                                        Util.showToast(MobileAirconSettingActivity.this, R.string.reconnet_to_appliance);
                                        networkType = null;
                                    } else if ("WIFI".equals(networkType)) {
                                        Util.showToast(MobileAirconSettingActivity.this, R.string.reconnet_to_appliance);
                                        networkType = null;
                                    }
                                }
                                // This runs on every KTZD reply, so a loading dialog still open
                                // from a KTSET also closes here.
                                closeLoadingDialog();


                            }


                            if ("SBOXBEMC".equals(strCmd)) {
                                isSendNotifyToBox = true;
                            }
                            // This check runs on every command reply while the screen came from a
                            // box, exactly one WHO has succeeded and no SBOXBEMC has been seen. A
                            // second successful WHO pushes isAllowSendComand past 1 and stops it.
                            if (isFromBox && isSendNotifyToBox == false && applianceControl != null && isAllowSendComand == 1 && applianceControl.deviceControl != null) {
                                applianceControl.deviceControl.saEnterManualMode("1", userData.getUserLoginName(), originalApplianceId);
                                if (applianceControlBinder != null) {
                                    applianceControlBinder.startUpdataThread();
                                }
                            }

                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Receives dial changes. A final value may send a command; a view change only updates the
     * text.
     */
    private class TempratureListener implements ITempratureListener {
        @Override
        public void onTempratureChanged(int temperature) {
            // No command goes out while showExpertModeDialog() returns true.
            if (showExpertModeDialog()) {
                // remembered so the change can be applied after the dialog
                flagView = dialview;
                flagTemperature = temperature;
            } else if ((airconControlManager == null && oem_networkType.equals("NOWIFI")
                    || !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable())
                    && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()
                    && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
                // Evaluated as ((no manager and NOWIFI) or no Wi-Fi) and no mobile network. The
                // tip appears only when mobile data is also unavailable.
                noWifiDialogTip();
            } else {
                setTemprature(temperature);
            }
        }

        @Override
        public void onTempratureViewChanged(int temperature) {
            // Only the text follows the dial here. Nothing is sent to the appliance.
            updataTempTextViewValue(temperature);
        }
    }
}
