/*
 * Runs the control screen for one air conditioner. onStart binds to SBoxDevicesService, and a
 * worker thread waits for the binder, opens the control socket (through the box or straight to the
 * appliance) and attaches AirconHandler. The binder reports each appliance reply to that handler
 * as message 128 with a command name. A KTZD reply installs the device controller in the shared
 * static airconControlManager. The first KTGN reply then loads the function list and unlocks the
 * paged settings. User input is ignored until that controller exists and no refresh is in flight;
 * this covers the dial, mode and wind buttons, toggles, the brightness bar and row taps that open
 * sub-screens. Each accepted input calls a setter on the controller and then re-reads every value
 * through initData, which posts one handler message per widget. Sub-screens report back through
 * onActivityResult by request code, and onPause unbinds unless a sub-screen launch set
 * notNeedDisconnect.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;
import android.widget.Toast;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.beans.AppalianceExmineListCellData;
import com.dorvadex.android.livehome.beans.ITempratureListener;
import com.dorvadex.android.livehome.beans.AppliancePhoto;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.dialog.NikeNameChangeDialog;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.dialog.DialogUtil;
import com.dorvadex.android.livehome.poss.LHFault;
import com.dorvadex.android.livehome.poss.LHModelType;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.FriendlyScrollView;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.view.AirconDialView;
import com.dorvadex.android.livehome.view.CircleImageView;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import com.dorvadex.android.livehome.wificontrol.WifiControl;
import com.valtabex.saoss.appliances.sp.SAAppliancebProductSP;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;

import poss.address.CAddress;
import poss.weather.CWeather;
import poss.client.fun.BaseFun;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;

public class AirconSettingActivity extends Activity implements GestureDetector.OnGestureListener,
View.OnClickListener,View.OnLongClickListener,View.OnTouchListener,CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener {
    /*****************************Constants - Start*********************************/
    private static final String TAG = "AirconSettingActivity";
    /**
     * REFRESH_DATA_CYCLE_NUM (600) is the starting value of updateDelay below. Input paths zero
     * updateDelay while a change is being sent and set it to 500 or 560 once the values have been
     * re-read.
     */
    private static final int REFRESH_DATA_CYCLE_TIME = 50;
    private static final int REFRESH_DATA_CYCLE_NUM = 600;
    private static final int defaultTemprature = 26;
    private static final int defaultBrightness = 120;
    private static final boolean defaultIsWifiLedOn = true;
    private static final String INTENT_PARAM_TEMPRATURE = "temperature";
    private static final String INTENT_PARAM_FUNCTION_RESULT = "function_result";
    private static final String AIRCON_RESULT_PARAM = "result";

    /**
     * These key names must match the literal keys that sendPowerTimerMessage, the two timer
     * threads and the handler write and read ("timer_power", "timer_hour", "timer_minuter",
     * "toast_message"). Those places spell the strings out rather than use these constants, so
     * renaming one here alone changes nothing at runtime.
     */
    private static final String TIMER_ON_POWER = "timer_power";
    private static final String TIMER_POWER_HOUR = "timer_hour";
    private static final String TIMER_POWER_MINUTE = "timer_minuter";
    private static final String TOAST_MESSAGE = "toast_message";

    /**
     * The timer types 0 and 1 are passed literally as the "timer_type" extra to TimeActivity in
     * onSingleTapUp: 0 for the on timer and 1 for the off timer.
     */
    private static final int TIMER_TYPE_ON = 0;
    private static final int TIMER_TYPE_OFF = 1;

    /**
     * These are the mode, fan speed, sleep and swing names the controller reports and accepts.
     * Most comparisons in this class use string literals with the same spelling rather than these
     * constants, so a changed value must be changed in both places to keep the rules in
     * refreshWindSpeedView, processAirconWindSpeed and the layout code consistent.
     */
    private static final String RUN_MODE_COOL = "cool";
    private static final String RUN_MODE_HEAT = "heat";
    private static final String RUN_MODE_DEHUMIDIFY = "dehumidify";
    private static final String RUN_MODE_BLOW = "blow";
    private static final String RUN_MODE_AUTO = "auto";
    private static final String WIND_MAGNITUDE_MUTE = "mute";
    private static final String WIND_MAGNITUDE_LITTLE = "weak";
    private static final String WIND_MAGNITUDE_MIDDLE = "middle";
    private static final String WIND_MAGNITUDE_STRONG = "strong";	
    private static final String WIND_MAGNITUDE_AUTO = "auto";
    private static final String SLEEP_MODE_CHILD = "child";
    private static final String SLEEP_MODE_YOUNTH = "younger";
    private static final String SLEEP_MODE_GENERAL = "general";
    private static final String SLEEP_MODE_AGED = "aged";
    private static final String SLEEP_MODE_ON = "on";
    private static final String SLEEP_MODE_OFF = "off";	
    /**
     * The six angle names "#1" to "#6" are mapped to their own labels by
     * refreshWindDirectUpDownView, but only when isH is set; otherwise any mode other than "sweep"
     * is shown as fixed.
     */
    private static final String WIND_MODE_ANGLE_1 = "#1";
    private static final String WIND_MODE_ANGLE_2 = "#2";
    private static final String WIND_MODE_ANGLE_3 = "#3";
    private static final String WIND_MODE_ANGLE_4 = "#4";
    private static final String WIND_MODE_ANGLE_5 = "#5";
    private static final String WIND_MODE_ANGLE_6 = "#6";
    private static final String WIND_MODE_AUTO = "auto";
    private static final String WIND_MODE_DIRECTIONAL = "directional";
    private static final String WIND_MODE_FIXED = "fixed";
    private static final String WIND_MODE_SWEEP = "sweep";	
    /**
     * Codes for AirconHandler.handleMessage. Some are also sent as bare numbers:
     * processReadyForSwitchDetect posts 30 and 32, which are MSG_SWITCH_TO_ONLINE_STATUS_SUCCESS
     * and _FAIL, and processAirconBrightSeekBar posts 36 for the Wi-Fi LED. The codes 128, 134,
     * 901 and 902 have no constant at all.
     */
    private static final int MSG_AIRCON_INIT_ERROR = 27;
    private static final int MSG_UPDATE_AIRCON_INFO = 28;
    private static final int MSG_SWITCH_AP_ONLINE_STATUS = 31;
    private static final int MSG_GET_AIRCON_INDOOR_TEMPRATURE_RESULT = 41;
    private static final int MSG_GET_ALL_STATUS_ERROR = 37;
    private static final int MSG_GET_ALL_FUNCTION_SUCCESS = 38;
    private static final int MSG_SWITCH_TO_ONLINE_STATUS_DETECT = 39;
    private static final int MSG_SWITCH_TO_AP_STATUS_SUCCESS = 29;
    private static final int MSG_SWITCH_TO_AP_STATUS_FAIL = 33;
    private static final int MSG_SWITCH_WIFI_LED_STATUS = 36;
    private static final int MSG_GET_ALL_STATUS_SUCCESS = 45;
    private static final int MSG_APMODE_UPDATE_ALL_VIEW = 305;
    private static final int MSG_ERROR_GN_LIST_INFO = 306;
    private static final int MSG_GET_LOCAL_CONNECTIVITY_ALIVE = 40;
    private static final int MSG_SWITCH_TO_ONLINE_STATUS_SUCCESS = 30;
    private static final int MSG_SWITCH_TO_ONLINE_STATUS_FAIL = 32;
    private static final int MSG_REFRESH_ALL_VIEW = 1;

    private static final int MSG_UPDATE_TEMPRATURE_TEXT_VIEW = 25;
    private static final int MSG_UPDATE_TEMPRATURE_TEXT_VIEW_VALUE = 26;
    private static final int MSG_SHOW_TOAST_MESSAGE = 50;
	
    /**
     * Result codes reuse small numbers: 0 power, 2 mode, 3 fan speed, 4 setpoint, 5 sleep, and so
     * on. initData, onCheckedChanged and processAirconBrightSeekBar pass these numbers literally,
     * so changing a value here without changing those calls would route a value to the wrong
     * widget.
     */
    private static final int MSG_SET_AIRCON_POWER_RESULT = 0;
    private static final int MSG_SET_AIRCON_RUNMODE_RESULT = 2;
    private static final int MSG_SET_AIRCON_PURIFY_RESULT = 7;
    private static final int MSG_SET_AIRCON_ENERGY_SAVING_RESULT = 8;
    private static final int MSG_SET_AIRCON_EFFICIENT_RESULT = 9;
    private static final int MSG_SET_AIRCON_DUAL_MODE_RESULT = 10;
    private static final int MSG_SET_AIRCON_ELECTRIC_HEAT_RESULT = 11;
    private static final int MSG_SET_AIRCON_INDOOR_CLEAR_RESULT = 13;
    private static final int MSG_SET_AIRCON_WIND_MAGNITUDE_RESULT = 3;
    private static final int MSG_SET_AIRCON_SET_SLEEP_MODE_RESULT = 5;


    private static final int MSG_AIRCON_UPGRADE = 46;
    private static final int MSG_UPDATE_AIRCON_INFO_SUCCESS = 47;
    private static final int MSG_UPDATE_AIRCON_INFO_FAIL = 48;
    private static final int MSG_UPDATE_AIRCON_INFO_INIT = 49;

    private final static int MSG_SET_AIRCON_TEMPRATURE_RESULT = 4;
    private final static int MSG_WEATHER_SUCCESS = 34;
    private final static int MSG_WEATHER_FAIL = 35;
    private final static int MSG_GET_AIRCON_HUMIDITY_RESULT = 42;
    private final static int MSG_SET_AIRCON_FAST_HOT_COLD_RESULT = 12;

    private final static int MSG_SET_AIRCON_POWER_ON_TIMER_POWER = 17;
    private final static int MSG_SET_AIRCON_POWER_OFF_TIMER_POWER = 18;
    private final static int MSG_SET_AIRCON_LED_RESULT = 19;
    private final static int MSG_SET_AIRCON_WIND_UP_DOWN_MODE = 14;
    private final static int MSG_SET_AIRCON_WIND_LEFT_RIGHT_MODE = 15;
    private final static int MSG_SET_AIRCON_OUTDOOR_CLEAR_RESULT = 23;
    private final static int MSG_SET_AIRCON_CLEAN_SMOKE_RESULT = 44;
    private final static int MSG_SET_AIRCON_SHARE_RESULT = 43;


    private final static int MSG_SET_AIRCON_BRIGHTNESS_RESULT = 24;

    /**
     * Shared across instances. onStopTrackingTouch sets it and clears it again within the same
     * call.
     */
    private static boolean BrightnessOnRelease = false;
    /**
     * Shared by every instance and also written from the AP-search worker thread in
     * processSwitchToAp.
     */
    private static int updateDelay = REFRESH_DATA_CYCLE_NUM;
    /*****************************Constants - End*********************************/
    private static Uri mOutPutFileUri = null;
    /*****************************Variables - Start*********************************/
    private static AirConditionControl airconControlManager = null;
    /**
     * Together with airconControlManager above, this is static, so it is shared across instances
     * and read by worker threads (the fault thread, timer threads and switch threads). Both are
     * set together when a KTZD reply installs a new device record. The controller is cleared in
     * onPause, in onDestroy and on MOBILE, WIFI and some NOWIFI replies. Most input paths treat a
     * null controller as not yet connected: they show the refreshing toast or simply return.
     */
    private static WifiControl wifiControlManager = null;
    /**
     * Nothing in this class assigns apModeRefreshThread; it stays null.
     */
    private Thread apModeRefreshThread;
    private ImageButton appalianceExmine;
    private SBoxDevicesService.ApplianceControl applianceControl;
    private String applianceType;
    private int brightness;
    private Dialog builder;
    private LinearLayout ctw_Layout_Show;
    /**
     * dialogstart is the time createLoadingDialog last opened the dialog, in milliseconds. The
     * KTSET branch uses it to keep the dialog visible for at least one second. closeLoadingDialog
     * resets it to 0.
     */
    private long dialogstart;
    private Dialog exitExpertModeDialog;
    /**
     * function holds the function string that the first KTGN reply read from the controller. Later
     * KTZD replies compare it with the controller's current value before redrawing rows, and after
     * onResume it is written back into the controller.
     */
    private String function;
    /**
     * Set by every KTGN reply. While it stays false, a repeated KTZD reply asks the controller for
     * its function list again.
     */
    private boolean getDevicesAllFunctionSucess;
    /**
     * imgs holds one indicator dot per flipper page, taken from pointLayout's children. onFling
     * recolors them so that only imgs[changelayout] is orange.
     */
    private ImageView[] imgs;
    /**
     * intExtra is the list position passed in as "position". It is returned in every result-55
     * intent so the caller can locate the entry, and it also seeds TimeoutExitHelper.
     */
    private int intExtra;
    private boolean isApMode;
    /**
     * True until the first KTGN reply after a controller exists. While true, KTZD replies skip
     * their own re-read, because the KTGN branch does the first full load.
     */
    private boolean isFirstUpdataList;
    /**
     * isHasSilentMode is set from GetSilentModeFN(true) on the first KTGN reply. 0 hides the mute
     * button and its spacer, 1 shows them, and any other value leaves them as they are.
     */
    private int isHasSilentMode;
    private boolean isInitSilentMode;
    /**
     * Set once a KTZD reply has installed a controller. From then on a KTZD reply that arrives
     * without a prior KTGN asks for the function list again.
     */
    private boolean isNotFirstSetDevicesAllFunction;
    /**
     * isOnclick is true while the loading dialog is open. onClick drops all taps except the back
     * button until closeLoadingDialog clears it.
     */
    private boolean isOnclick;
    /**
     * isRefreshNow is true while a refresh is in flight: from startup, a manual refresh or a unit
     * change until a KTGN or KTZD reply, or MSG_APMODE_UPDATE_ALL_VIEW, clears it. onClick,
     * onCheckedChanged and onSingleTapUp refuse input while it is set.
     */
    private boolean isRefreshNow;
    private boolean isRefreshNowTag;
    /**
     * isResume is set by onResume and consumed by the next KTZD reply, which writes the saved
     * function string back into the controller.
     */
    private boolean isResume;
    /**
     * Set before a sub-screen opens, so that one later onStart that runs the rebind path skips the
     * loading dialog and clears the flag.
     */
    private boolean isneedrefreshDailog;
    /**
     * True until the first KTGN reply. While true, each KTZD reply checks the 15-second
     * function-list deadline that starts at startGetGNList.
     */
    private boolean isneedrefreshGN;
    /**
     * isopenActivity is true from the launch of a sub-screen until its result arrives.
     * onSingleTapUp refuses to open a second one while it is set.
     */
    private boolean isopenActivity;
    private LinearLayout lrw_Layout_Show;
    private View mute_distance;
    /**
     * notNeedDisconnect is set when a sub-screen is launched so that onPause keeps the service
     * bound. onActivityResult clears it.
     */
    private boolean notNeedDisconnect;
    private LinearLayout otw_Layout_Show;
    private String photoSrc;
    private Resources res;
    private ImageView return_bt_oem;
    private View runModeAutoImageView;
    private View runModeColdImageView;
    /**
     * The mode buttons and their paired views are shown and hidden together by
     * refreshSelectResultLayout; the active mode's pair is the one hidden.
     */
    private View runModeHeatImageView;
    private View runModeHuminityImageView;
    private View runModeVentilationImageView;
    private ImageView select_image_result;
    private RelativeLayout select_layout;
    private RelativeLayout select_parent_layout;
    private RelativeLayout select_relust_layout;
    private ImageView select_relust_layout_image;
    private LinearLayout smw_Layout_Show;
    /**
     * startGetGNList is the time in milliseconds at which onCreate began waiting for the function
     * list.
     */
    private long startGetGNList;
    private TextView tempUnitHint;
    private LinearLayout temp_Layout_Show;
    private LinearLayout udw_Layout_Show;
    private Thread updateoffTime;
    private Thread updateonTime;
    /**
     * dialview is created in initView, not inflated. Its id dialview_air lets MyOnclick recognise
     * it when it is stored in flagView.
     */
    private AirconDialView dialview = null;
    private View background = null;
    private View showArc = null;
    private Intent intent = null;
    private ImageButton smallWind = null;
    private ImageButton middleWind = null;
    private ImageButton bigWind = null;
    private ImageButton autoWind = null;
    private ImageButton muteWind = null;
    private TextView showTemperature = null;
    private TextView showTemperatureAuto = null;
    private TextView showCentigrade = null;
    private CircleImageView photoImageView = null;
    private Dialog dialog = null;
    private NikeNameChangeDialog dialogNikeNameChange = null;
    private TipsDialog apOnlineSwitchDialog = null;
    private TipsDialog localAliveDialog = null;
    private TipsDialog apToOnlineDialog = null;
    private ViewFlipper viewFlipper = null;
    private FriendlyScrollView friendlyScrollView = null;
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
    private ImageButton runModeColdImage = null;
    private ImageButton runModeHeatImage = null;
    private ImageButton runModeHuminityImage = null;
    private ImageButton runModeVentilationImage = null;
    private ImageButton runModeAutoImage = null;
    private ImageButton manualRefreshImage = null;
    private TextView airconPowerText = null;
    private ImageButton windMagnitude = null;
    private ImageButton sleepMode = null;
    private ImageButton powerOn = null;
    private ImageButton powerOff = null;
    private ImageButton windDirectUD = null;
    private ImageButton windDirectLR = null;
    private TextView showWindMagnitude = null;
    private TextView showSleepMode = null;
    private TextView showPowerOn = null;
    private TextView showPowerOff = null;
    private TextView showWindDirectUD = null;
    private TextView showWindDirectLR = null;
    /**
     * mBounded and mServer reflect the service connection callbacks only. The bind thread in
     * bindApplianceControl waits on applianceControlBinder instead.
     */
    private boolean mBounded = false;
    private SBoxDevicesService mServer = null;
    private TextView indoorTempratureLable = null;
    private TextView showIndoorTmperature = null;
    private TextView efficientText = null;
    /**
     * isServiceBound is true from a successful bindService until unbinding. The bind thread stops
     * polling once it turns false.
     */
    private volatile boolean isServiceBound = false;
    private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
    private ServiceConnection applianceControlConnect = null;
    private CWeather weather = null;
    private CAddress address = null;
    /**
     * socketIsConnect gates the brightness bar. onStart sets it before any reply has arrived, and
     * onPause clears it when it also drops the controller.
     */
    private boolean socketIsConnect = false;
    private AirconHandler airconHandler = null;
    private LoadingDialog loadingDialog = null;
    /**
     * connectType is the "control_type" extra. "local" and "cdn" choose the AP/online switch
     * label, the weather lookup and how the confirm button behaves; any other value hides the
     * switch.
     */
    private String connectType = "";
    private String applianceId = "";
    private String applianceIp = "";
    /**
     * ignorePause is set when a sub-screen is launched, so that onStart skips rebinding and
     * onPause keeps the controller. onResume and onActivityResult clear it.
     */
    private boolean ignorePause = false;
    private boolean exmineOver = false;
    private boolean needRefreshData = false;
    private boolean isReadingAirconAllStatus = false;
    private boolean isManualRefresh = false;
    private TextView apOnlineMode = null;
    private ToggleButton apOnLineSwitch = null;
    private ToggleButton airconLed = null;
    /**
     * isAirconLedOn and isWifiLedOn hold the last lamp states sent. The handler sends a lamp
     * command only when a new report differs from them.
     */
    private boolean isAirconLedOn = false;
    private boolean isWifiLedOn = false;
    /**
     * prevTemperature is the last setpoint accepted from the device or the dial. The handler moves
     * the dial only when a new value differs from it or from the dial.
     */
    private int prevTemperature = 0;
    /**
     * AirconRunMode is the mode most recently shown. The fan speed rules in refreshWindSpeedView
     * and processAirconWindSpeed read it, not the controller's mode.
     */
    private String AirconRunMode = "cool";
    private TextView airconNikeName = null;
    private String applianceNikeName = "";
    private String applianceCity = "";
    private SharedPreferenceManager userData = null;
    private String cdnDomain = "";
    private String applianceBarCode = null;
    private Uri imageUrl = null;
    private View relativeHeating = null;
    /**
     * count is the number of flipper pages and page dots; onFling indexes imgs[0] and imgs[1]
     * directly.
     */
    int count = 2;
    LinearLayout pointLayout = null;
    /**
     * changelayout is the current flipper page, 0 or 1. onFling toggles it and uses it to pick the
     * orange dot and to show or hide the mode picker.
     */
    private int changelayout = 0;
    private View windDirectUDFunctionLayout = null;
    private View windDirectLRFunctionLayout = null;
    private View sleepModeFunctionLayout = null;
    private View openTimeFunctionLayout = null;
    private View closeTimeLayout = null;
    private View energySavingFunctionLayout = null;
    private View efficientFunctionLayout = null;
    private View lcdFunctionLayout = null;
    private View outDoorCleanFunctionLayout = null;
    private View inDoorCleanFunctionLayout = null;
    private View dualModeFunctionLayout = null;
    private View shareFunctionLayout = null;
    private View cleanSmokeFunctionLayout = null;
    private View switchApOnlineFunctionLayout = null;
    private View ledFunctionLayout = null;
    private Animation operatingAnim = null;
    /**
     * currid holds the id of the row last touched. onTouch sets it, and onSingleTapUp opens that
     * row's sub-screen and then resets it to 0.
     */
    private int currid = 0;
    private String model_fun = "";
    /**
     * isH is true when the controller reports exactly one up/down direction mode number. It
     * selects FourWindDirectUpDownActivity and the per-angle labels rather than the on/fixed
     * labels.
     */
    private boolean isH = false;
    private ApplianceInfo applianceInfo = null;
    private LHUser user = null;
    private Thread statusThread = null;
    private View tempUnitSwitchLayout = null;
    private boolean tempUnitSwitchToFahrenheit = false;
    private String networkType = null;
    private String applianceBoxIp = null;
    /**
     * isExpertMode comes from the "isExpertMode" extra for box appliances. While it is set, power,
     * mode and dial changes ask through exitExpertModeDialog first.
     */
    private boolean isExpertMode = false;
    /**
     * isHandleStatus is set by a KTZD reply and cleared by an LED result. While it is set,
     * showExpertModeDialog returns false and the change goes through without asking.
     */
    private boolean isHandleStatus = false;
    /**
     * isSendNotifyToBox is set by an SBOXBEMC reply and cleared on network changes or unbind.
     * While it is false, a box appliance keeps being asked to enter manual mode.
     */
    private boolean isSendNotifyToBox = false;
    private boolean isFromBox = false;
    private boolean isNeedUpdate = false;
    private String preCode = "";
    /**
     * For box appliances, originalApplianceId is the device's own id, while applianceId holds the
     * box id.
     */
    private String originalApplianceId = null;
    /**
     * isAllowSendComand counts successful WHO replies since the last bind. The manual-mode request
     * is sent only while the count is exactly 1.
     */
    private int isAllowSendComand = 0;
    /**
     * When false, unBinderApplianceControl leaves a box appliance's control socket open. It is
     * cleared before the camera, the gallery, the self-check and sub-screens open, and
     * onActivityResult sets it back to true.
     */
    private boolean isCandisConnectControlSocket = true;
    /**
     * flagView, together with flagTemperature and flagChecked, holds the action that the
     * expert-mode dialog postponed. MyOnclick replays it after Yes or No.
     */
    private View flagView = null;
    private LHFault lhFault = null;
    /**
     * PushThread is the single fault-upload thread started by message 134. The thread clears this
     * field itself when its loop ends.
     */
    private Thread PushThread = null;
    /**
     * mTimeoutExitHelper is created in onStart. Most paths call activityStartRefresh when a wait
     * begins and activityTimeReset when a reply arrives or the screen pauses.
     */
    private TimeoutExitHelper mTimeoutExitHelper = null;
    private boolean offlinelogin = false;
    private boolean isFirstIn = false;
    int flagTemperature = 26;
    /**
     * isBrightChange is set when the user drags the brightness bar. The next fling then only
     * clears it instead of flipping pages.
     */
    private boolean isBrightChange = false;
    private boolean flagChecked = false;
    /**
     * oem_networkType stays "NO" until a NOWIFI or REWIFI reply. "NOWIFI" with no controller
     * counts as having no network in the tap checks.
     */
    private String oem_networkType = "NO";
    /**
     * ishasHeatMode is cleared by refreshAllFunctionView when the unit lacks the cool-mode
     * function bit. refreshSelectResultLayout then never shows the heat button again.
     */
    private boolean ishasHeatMode = true;
    /**
     * Lets the NOWIFI branch restart the spinner only once; the next KTZD reply sets it back to
     * true.
     */
    private boolean isfirstnowifi = true;
    /**
     * The same detector receives touches from onTouch and from the scroll view, so row taps and
     * page flings go through the gesture callbacks below.
     */
    private GestureDetector detector = new GestureDetector(this);

    /**
     * Reads the launch extras, picks a layout, builds the views and starts the login thread. Any
     * Throwable finishes the activity. For a box appliance, applianceId becomes the box id from
     * "smartBoxId", and originalApplianceId keeps the device id used for the model lookup and the
     * manual-mode request. Otherwise applianceId comes from "appliance_id".
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
            Configuration conf = getResources().getConfiguration();
            Locale locale = conf.locale;
            // Languages whose code ends in "ar" get the second layout, and every other language
            // gets the first.
            if(!locale.getLanguage().endsWith("ar")){
                setContentView(R.layout.aircon_new_setting_title_oem);
            }
            else{
                setContentView(R.layout.aircon_new_setting_title_oem_second);
            }
            airconHandler = new AirconHandler();
            userData = new SharedPreferenceManager(this);
            isneedrefreshGN = true;
            startGetGNList = System.currentTimeMillis();
            Intent intent = getIntent();

            isFirstIn = true;
            intExtra = intent.getIntExtra("position", -1);
            offlinelogin = intent.getBooleanExtra("offline", false);

            applianceIp = intent.getStringExtra("appliance_ip");
            isFromBox = intent.getBooleanExtra("isFromBox", false);
            connectType = intent.getStringExtra("control_type");

            isApMode = intent.getBooleanExtra("isApMode", false);
            DorvaDexWifiManager.instance(this);
            applianceType = intent.getStringExtra("applianceType");
            // Only the box path builds exitExpertModeDialog, so showExpertModeDialog can show it
            // only when isExpertMode, which is also read only here, is true.
            if(isFromBox){
                applianceId = intent.getStringExtra("smartBoxId");
                originalApplianceId = intent.getStringExtra("appliance_id");
                applianceBoxIp = intent.getStringExtra("applianceBoxIp"); //get the IP of box
                applianceNikeName = intent.getStringExtra("applianceNikeName");
                isExpertMode = intent.getBooleanExtra("isExpertMode", false);

                // Yes leaves expert mode, tells the box through NotifyJoinSmartboxModeCmd(false)
                // and replays the postponed action with isYes true. No replays it with false,
                // which for the dial restores the values from the controller and for power or mode
                // drops the action.
                exitExpertModeDialog = new AlertDialog.Builder(this).setTitle(R.string.user_dialog_tips)
                        .setMessage(R.string.dialog_box_mode_exit_prompt)
                        .setPositiveButton(R.string.user_dialog_yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        isExpertMode = false;
                                        NotifyJoinSmartboxModeCmd(false);
                                        MyOnclick(flagView, true);
                                    }

                                }

                        )
                        .setNegativeButton(R.string.user_dialog_no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        MyOnclick(flagView, false);
                                    }
                                }

                        ).create();
            }
            else{
                applianceId = intent.getStringExtra("appliance_id");
            }
            isFirstUpdataList = true;
            operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
            DorvaDexWifiManager.instance(this);
            LinearInterpolator lin = new LinearInterpolator();

            // Logs the user in and, for a box appliance, loads its model functions off the UI thread
            new Thread(new Runnable(){
                @Override
                public void run(){
                    try {
                        user =  LHUser.getInstance(userData.getUserLoginName(), userData.getUserLoginPassword(), "http://portal-server.example:6819/PortalServer/Server");
                        // Box appliances look up their model code by originalApplianceId and
                        // convert it into the function string. This thread writes model_fun, user
                        // and lhFault, which the handler and the fault thread read later. If login
                        // throws, user stays null but lhFault is still created.
                        if(isFromBox){
                            preCode = user.getSAModelFromModuleID(originalApplianceId);
                            model_fun = LHModelType.getSAModelFuctions(preCode);
                            Log.d(TAG, "Get appliances function from server : " + model_fun + ",preCode = " + preCode);
                        }

                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                    if(lhFault == null){
                        lhFault = new LHFault(userData.getUserLoginName(), userData.getUserLoginName());
                    }
                }
            }).start();
            operatingAnim.setFillAfter(true);
            operatingAnim.setInterpolator(lin);

            // initDataBase runs before initView, so applianceNikeName (from the database, or from
            // the id in AP mode) is ready when the title is set two lines later.
            initDataBase();
            initView();

            airconNikeName.setText(applianceNikeName);

            // Registers this activity with MyApplication; the handler calls its exit() after a
            // successful switch to AP mode and on the online-switch confirm.
            MyApplication.getInstance().addActivity(this);

        } catch (Throwable e) {
            finish();
            e.printStackTrace();
        }
    }

    /**
     * onResume marks that the next KTZD reply should write the saved function string back into the
     * controller. It also clears ignorePause, as onActivityResult does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        this.ignorePause = false;
    }


    /**
     * The connection callbacks set mBounded, applianceControlBinder and mServer. The bind thread
     * polls applianceControlBinder, so onServiceConnected is what lets that thread go on.
     */
    private class ApplianceControlConnect implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 当绑定成功时调用
            mBounded = true;

            applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder) service;
            mServer = applianceControlBinder.getServerInstance();
            Log.d("AirconSettingActivity", "(ApplianceControlBinder) service aircon");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBounded = false;
            mServer = null;

        }
    }
    /**
     * Each start restarts the timeout helper. Unless a sub-screen launch set ignorePause, it then
     * rebinds the service, shows the refresh state and opens the loading dialog.
     */
    @Override
    protected void onStart() {
        super.onStart();
        
        if (null == this.mTimeoutExitHelper) {
            this.mTimeoutExitHelper = new TimeoutExitHelper(this,
                    this.intExtra);
        }
        this.mTimeoutExitHelper.activityStartRefresh();
        
        try {
            
            if (null == applianceControlConnect) {
                applianceControlConnect = new ApplianceControlConnect();
                
            }

            // With ignorePause set, everything below is skipped, so the binding and controller
            // kept across the sub-screen are reused.
            if (!this.ignorePause) {
                this.needRefreshData = true;
                bindApplianceControl();
                // With no controller yet, the dial is put in its refreshing state and the refresh
                // icon spins until the KTGN or KTZD branch of the handler stops it.
                if (airconControlManager == null) {
                    dialview.refreshTouchTemprature( true);
                    manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
                    manualRefreshImage.startAnimation(operatingAnim);
                }
                // On a local connection, a dead-link dialog left from an earlier run is dismissed
                // before the new bind.
                if ("local".equals(connectType) && localAliveDialog != null) {
                    localAliveDialog.dismiss();
                    localAliveDialog = null;
                }
                socketIsConnect = true;

                // isneedrefreshDailog skips the loading dialog for one start and is cleared here;
                // every other start opens it.
                if (this.isneedrefreshDailog) {
                    this.isneedrefreshDailog = false;
                } else {
                    this.createLoadingDialog(R.string.manual_refresh, true);
                }

            }
        } catch (Exception e) {
            this.finish();
        }
    }

    /**
     * onPause unbinds unless a sub-screen launch set notNeedDisconnect. Outside a sub-screen
     * launch it also drops the shared controller and sets isNeedUpdate, so the next bind thread
     * restarts the binder's update thread even for a box appliance.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.mTimeoutExitHelper.activityTimeReset();
        // 当调用finsh();时，还是先执行onpause（）
        if (!this.notNeedDisconnect) {
            
            this.unBinderApplianceControl();
        }
        
        
        // The block needs a controller and ignorePause false. Dropping the controller makes every
        // input path wait for the next KTZD reply.
        try {
            if (airconControlManager != null
                    && airconControlManager != null && !this.ignorePause) {
                this.needRefreshData = false;
                this.isNeedUpdate = true;
                if (airconControlManager != null) {
                    airconControlManager = null;
                }
                socketIsConnect = false;
            }

        } catch (Exception e) {
        }
    }

    /**
     * onDestroy closes the no-network and loading dialogs and drops the controller and function
     * string before unbinding. Exceptions from unbinding are caught and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.builder != null) {
            this.builder.dismiss();
            this.builder = null;
        }
        this.closeLoadingDialog();
        if (airconControlManager != null) {
            airconControlManager = null;
            this.function = null;
            this.PushThread = null;
        }
        try {
        	this.unBinderApplianceControl();
        	if (isServiceBound) {// 连接回调未到即销毁：解除绑定
        		this.unbindService(applianceControlConnect);
        		isServiceBound = false;
        	}
        } catch (Exception e) {

        }
    }


    /**
     * Loads from LivehomeDatabase the photo URI, the appliance record (function string, nickname,
     * bar code) and the first CDN domain. A missing record leaves those fields at their defaults,
     * and only the first CdnInfo row is used.
     */
    private void initDataBase() {
        // 从数据库中获取图片地址、设备信息和CDN信息

        LivehomeDatabase dBmanager = LivehomeDatabase.getInstance(this);
        // A stored photo string is parsed into imageUrl; with no row, imageUrl stays null.
        String imageUrlStr = dBmanager.queryPhotoByApplianceId(this.applianceId);
        if (imageUrlStr != null) {
            this.imageUrl = Uri.parse(imageUrlStr);
        }
        // 数据库中获取设备的功能描述
        this.applianceInfo = dBmanager.queryApplianceById(this.applianceId);
        if (applianceInfo != null) {
            model_fun = applianceInfo.getAppliancesFun();
            Log.d("AirconSettingActivity", "Get appliances function from database: " + model_fun);
            applianceNikeName = applianceInfo.getAppliancesNikeName();
            this.applianceBarCode = applianceInfo.getApplianceBarCode();
        }

        // In AP mode the nickname is the last 12 characters of applianceId (the module's SSID,
        // without its quotes). The id must be at least 12 characters long, or substring throws.
        if (this.isApMode) {
            applianceNikeName = applianceId.substring(applianceId.length() - 12);

        }
        // Only the first row's domain is kept; an empty or null list leaves cdnDomain as "".
        ArrayList<CdnInfo> arrayList = dBmanager.queryAllCdnInfo();

        if (arrayList != null && arrayList.size() > 0) {
            CdnInfo tvOxCdnInfo = arrayList.get(0);
            cdnDomain = tvOxCdnInfo.getDomain();

        }

    }

   

    /**
     * Sends MSG_UPDATE_TEMPRATURE_TEXT_VIEW_VALUE with the temperature to the handler. Nothing is sent while airconHandler is
     * null.
     */
    private void updataTempTextViewValue(int Temperature) {
        // The message carries the value under "temperature", which the handler reads with getInt
        // for MSG_UPDATE_TEMPRATURE_TEXT_VIEW_VALUE.
        Message message = null;
        if (airconHandler != null) {
            message = new Message();
            message.what = MSG_UPDATE_TEMPRATURE_TEXT_VIEW_VALUE;

            Bundle data = new Bundle();
            data.putInt("temperature", Temperature);

            message.setData(data);
            airconHandler.sendMessage(message);
        }
    }

   

    /**
     * Sends MSG_UPDATE_TEMPRATURE_TEXT_VIEW with the temperature. airconHandler must already be set before this is
     * called.
     */
    public void setTemprature(int value) {
        Message message = new Message();
        message.what = MSG_UPDATE_TEMPRATURE_TEXT_VIEW;
        Bundle data = new Bundle();
        data.putInt("temperature", value);
        message.setData(data);
        airconHandler.sendMessage(message);
    }

    /**
     * Each mode has a button and a paired view. refreshSelectResultLayout changes both together,
     * so both must be looked up here.
     */
    private void initAirconRunmode() {
        runModeColdImage = (ImageButton) findViewById(R.id.cool);
        runModeColdImageView = findViewById(R.id.cool_view);
        runModeHeatImage = (ImageButton) findViewById(R.id.heat);
        runModeHeatImageView = findViewById(R.id.heat_view);
        runModeHuminityImage = (ImageButton) findViewById(R.id.dehumidifica);
        runModeHuminityImageView = findViewById(R.id.dehumidifica_view);
        runModeVentilationImage = (ImageButton) findViewById(R.id.air);
        runModeVentilationImageView = findViewById(R.id.air_view);
        runModeAutoImage = (ImageButton) findViewById(R.id.auto);
        runModeAutoImageView = findViewById(R.id.auto_view);

        runModeColdImage.setOnClickListener(this);
        runModeHeatImage.setOnClickListener(this);
        runModeHuminityImage.setOnClickListener(this);
        runModeVentilationImage.setOnClickListener(this);
        runModeAutoImage.setOnClickListener(this);

    }
    
    /**
     * 在点击新模式后，刷新结果布局
     * 
     * @param runMode
     */
    private void refreshSelectResultLayout(String runMode, boolean isclick) {

        // Hides the chosen mode's button and view, then shows the first hidden pair in a fixed
        // per-mode order. Example: heat chosen while cool is hidden hides heat and brings cool
        // back. Heat comes back only while ishasHeatMode is true. Blow always locks the dial. Auto
        // and dehumidify lock it only when the controller reports the temperature-unit function.
        AirconRunMode = runMode;

        if (runMode.equals("heat")) {
            runModeHeatImage.setVisibility(View.GONE);
            runModeHeatImageView.setVisibility(View.GONE);
          if (runModeColdImage.getVisibility() == View.GONE) {
               runModeColdImage.setVisibility(View.VISIBLE);
               runModeColdImageView.setVisibility(View.VISIBLE);
           } else if (runModeVentilationImage.getVisibility() == View.GONE) {
                runModeVentilationImage.setVisibility(View.VISIBLE);
                runModeVentilationImageView.setVisibility(View.VISIBLE);
            } else if (runModeHuminityImage.getVisibility() == View.GONE) {
                runModeHuminityImage.setVisibility(View.VISIBLE);
                runModeHuminityImageView.setVisibility(View.VISIBLE);
            } else if (runModeAutoImage.getVisibility() == View.GONE) {
                runModeAutoImage.setVisibility(View.VISIBLE);
                runModeAutoImageView.setVisibility(View.VISIBLE);
            }

            dialview.enableTouchTemprature( true);
            dialview.changeBackground("heat");
            select_image_result.setBackgroundResource(R.drawable.heat_result);
            select_relust_layout_image.setBackgroundResource(R.drawable.heat_result);

        } else if (runMode.equals("cool")) {
            runModeColdImage.setVisibility(View.GONE);
            runModeColdImageView.setVisibility(View.GONE);

            if (runModeVentilationImage.getVisibility() == View.GONE) {
                runModeVentilationImage.setVisibility(View.VISIBLE);
                runModeVentilationImageView.setVisibility(View.VISIBLE);
            } else if (runModeHuminityImage.getVisibility() == View.GONE) {
                runModeHuminityImage.setVisibility(View.VISIBLE);
                runModeHuminityImageView.setVisibility(View.VISIBLE);
            } else if (runModeAutoImage.getVisibility() == View.GONE) {
                runModeAutoImage.setVisibility(View.VISIBLE);
                runModeAutoImageView.setVisibility(View.VISIBLE);

            } else if (runModeHeatImage.getVisibility() == View.GONE
                    && ishasHeatMode) {
                runModeHeatImage.setVisibility(View.VISIBLE);
                runModeHeatImageView.setVisibility(View.VISIBLE);
            }

            dialview.changeBackground("cool");
            dialview.enableTouchTemprature( true);
            select_image_result.setBackgroundResource(R.drawable.cool_result);
            select_relust_layout_image.setBackgroundResource(R.drawable.cool_result);

        } else if (runMode.equals("blow")) {
            runModeVentilationImage.setVisibility(View.GONE);
            runModeVentilationImageView.setVisibility(View.GONE);

            if (runModeColdImage.getVisibility() == View.GONE) {
                runModeColdImage.setVisibility(View.VISIBLE);
                runModeColdImageView.setVisibility(View.VISIBLE);
            } else if (runModeHuminityImage.getVisibility() == View.GONE) {
                runModeHuminityImage.setVisibility(View.VISIBLE);
                runModeHuminityImageView.setVisibility(View.VISIBLE);
            } else if (runModeAutoImage.getVisibility() == View.GONE) {
                runModeAutoImage.setVisibility(View.VISIBLE);
                runModeAutoImageView.setVisibility(View.VISIBLE);
            } else if (runModeHeatImage.getVisibility() == View.GONE
                    && ishasHeatMode) {
                runModeHeatImage.setVisibility(View.VISIBLE);
                runModeHeatImageView.setVisibility(View.VISIBLE);
            }

            dialview.changeBackground("blow");
            dialview.enableTouchTemprature(false);
            select_image_result.setBackgroundResource(R.drawable.blow_result);
            select_relust_layout_image.setBackgroundResource(R.drawable.blow_result);
        } else if (runMode.equals("dehumidify")) {
            runModeHuminityImage.setVisibility(View.GONE);
            runModeHuminityImageView.setVisibility(View.GONE);

            if (runModeVentilationImage.getVisibility() == View.GONE) {
                runModeVentilationImage.setVisibility(View.VISIBLE);
                runModeVentilationImageView.setVisibility(View.VISIBLE);
            } else if (runModeColdImage.getVisibility() == View.GONE) {
                runModeColdImage.setVisibility(View.VISIBLE);
                runModeColdImageView.setVisibility(View.VISIBLE);
            } else if (runModeAutoImage.getVisibility() == View.GONE) {
                runModeAutoImage.setVisibility(View.VISIBLE);
                runModeAutoImageView.setVisibility(View.VISIBLE);
            } else if (runModeHeatImage.getVisibility() == View.GONE
                    && ishasHeatMode) {
                runModeHeatImage.setVisibility(View.VISIBLE);
                runModeHeatImageView.setVisibility(View.VISIBLE);
            }

            dialview.changeBackground("dehumidify");
            if (airconControlManager != null
                    && airconControlManager.TemperatureValueSwitchFN() != 0) {
                dialview.enableTouchTemprature( false);
            } else {
                dialview.enableTouchTemprature( true);
            }
            select_image_result.setBackgroundResource(R.drawable.dehum_result);
            select_relust_layout_image.setBackgroundResource(R.drawable.dehum_result);
        } else if (runMode.equals("auto")) {
            runModeAutoImage.setVisibility(View.GONE);
            runModeAutoImageView.setVisibility(View.GONE);
            if (runModeVentilationImage.getVisibility() == View.GONE) {
                runModeVentilationImage.setVisibility(View.VISIBLE);
                runModeVentilationImageView.setVisibility(View.VISIBLE);
            } else if (runModeHuminityImage.getVisibility() == View.GONE) {
                runModeHuminityImage.setVisibility(View.VISIBLE);
                runModeHuminityImageView.setVisibility(View.VISIBLE);

            } else if (runModeColdImage.getVisibility() == View.GONE) {
                runModeColdImage.setVisibility(View.VISIBLE);
                runModeColdImageView.setVisibility(View.VISIBLE);
            } else if (runModeHeatImage.getVisibility() == View.GONE
                    && ishasHeatMode) {
                runModeHeatImage.setVisibility(View.VISIBLE);
                runModeHeatImageView.setVisibility(View.VISIBLE);
            }

            dialview.changeBackground("auto");
            if (airconControlManager != null
                    && airconControlManager.TemperatureValueSwitchFN() != 0) {
                dialview.enableTouchTemprature( false);
            } else {
                dialview.enableTouchTemprature( true);
            }
            select_image_result.setBackgroundResource(R.drawable.auto_result);
            select_relust_layout_image.setBackgroundResource(R.drawable.auto_result);
        }

        // Cool, heat and any other unknown mode show the numeric setpoint from the controller.
        // Auto, dehumidify and blow show the auto label and park the dial at 26, or at 79 in
        // Fahrenheit (26 × 1.8 + 32 = 78.8, rounded).
        if (!runMode.equals("auto") && !runMode.equals("dehumidify")
                && !runMode.equals("blow")) {
            if (airconControlManager != null) {
                int setTemprature_value = airconControlManager.getTemprature();
                showTemperature.setText(String.valueOf(setTemprature_value));
                dialview.setTemparature(setTemprature_value);
            }
            // 刷新显示结果
            showTemperature.setVisibility(View.VISIBLE);
            showCentigrade.setVisibility(View.VISIBLE);
            showTemperatureAuto.setVisibility(View.GONE);
        } else {
            showTemperatureAuto.setVisibility(View.VISIBLE);
            showTemperature.setVisibility(View.GONE);
            showCentigrade.setVisibility(View.GONE);

            if (this.tempUnitSwitchToFahrenheit) {
                dialview.setTemparature(79);
            } else {
                dialview.setTemparature(26);
            }

        }
        // isclick is true for taps and false for device replies, so a reply updates the result
        // image without collapsing the picker.
        if (isclick) {
            select_layout.setVisibility(View.GONE);
            select_relust_layout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 根据运行模式刷新模式按钮、背景和文字颜色
     * 
     * @param runMode
     */

    private void refreshRunmodeView(String runMode) {


        // All five buttons are first reset to grey and then the active one gets its colour, so
        // only one stays highlighted. Auto and dehumidify lock the dial when the controller
        // reports the temperature-unit function; blow always locks it.
        this.runModeColdImage
                .setBackgroundResource(R.drawable.cool_grey);
        this.runModeHeatImage
                .setBackgroundResource(R.drawable.heat_grey);
        this.runModeAutoImage
                .setBackgroundResource(R.drawable.auto_grey);
        this.runModeHuminityImage
                .setBackgroundResource(R.drawable.dehumidification_grey);
        this.runModeVentilationImage
                .setBackgroundResource(R.drawable.air_supply_grey);

        AirconRunMode = runMode;

        if ("auto".equals(runMode)) {
            relativeHeating.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.auto_bg);
            this.runModeAutoImage
                    .setBackgroundResource(R.drawable.auto_dree_rose_red);
            // 设置圆环的颜色
            dialview.changeBackground("auto");
            if (airconControlManager != null
                    && airconControlManager.TemperatureValueSwitchFN() != 0) {
                dialview.enableTouchTemprature( false);
            } else {
                dialview.enableTouchTemprature( true);
            }

            showTemperature.setTextColor(getResources()
                    .getColor(R.color.rose_red));
            showTemperatureAuto.setTextColor(getResources().getColor(
                    R.color.rose_red));
            showCentigrade.setTextColor(getResources()
                    .getColor(R.color.rose_red));
            showArc.setBackgroundResource(R.drawable.auto_arc);

        } else if ("blow".equals(runMode)) {
            relativeHeating.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.airsupply_bg);
            this.runModeVentilationImage
                    .setBackgroundResource(R.drawable.air_supply_dree_emerald_green);
            dialview.changeBackground("blow");
            dialview.enableTouchTemprature(false);
            showTemperature.setTextColor(getResources().getColor(
                    R.color.emerald_green));
            showTemperatureAuto.setTextColor(getResources().getColor(
                    R.color.emerald_green));
            showCentigrade.setTextColor(getResources().getColor(
                    R.color.emerald_green));
            showArc.setBackgroundResource(R.drawable.air_supply_arc);
        } else if ("cool".equals(runMode)) {
            relativeHeating.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.cool_bg);
            this.runModeColdImage
                    .setBackgroundResource(R.drawable.cool_dree_sapphire_blue);
            dialview.changeBackground("cool");
            dialview.enableTouchTemprature( true);
            showTemperature.setTextColor(getResources().getColor(
                    R.color.navy_blue));
            showTemperatureAuto.setTextColor(getResources().getColor(
                    R.color.navy_blue));
            showCentigrade
                    .setTextColor(getResources().getColor(R.color.navy_blue));
            showArc.setBackgroundResource(R.drawable.cool_arc);
        } else if ("dehumidify".equals(runMode)) {
            relativeHeating.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.dehumidification_bg);
            this.runModeHuminityImage
                    .setBackgroundResource(R.drawable.dehumidification_dree_violet);
            dialview.changeBackground("dehumidify");
            if (airconControlManager != null
                    && airconControlManager.TemperatureValueSwitchFN() != 0) {
                dialview.enableTouchTemprature( false);
            } else {
                dialview.enableTouchTemprature( true);
            }
            showTemperature.setTextColor(getResources().getColor(
                    R.color.lavender));
            showTemperatureAuto.setTextColor(getResources().getColor(
                    R.color.lavender));
            showCentigrade.setTextColor(getResources().getColor(
                    R.color.lavender));
            showArc.setBackgroundResource(R.drawable.dehumidification_arc);
        } else if ("heat".equals(runMode)) {
            // In heat mode the electric heating row is shown only when the unit is on and reports
            // the electric heat function. With the unit off the row is hidden. With the unit on
            // but no such function, the row keeps its current visibility.
            if (airconControlManager != null
                    && airconControlManager.isPowerOn()) {
                if (airconControlManager.GetElectricHeatFN() != 0) {
                    relativeHeating.setVisibility(View.VISIBLE);
                }
            } else {
                relativeHeating.setVisibility(View.GONE);
            }
            dialview.enableTouchTemprature(true);
            background.setBackgroundResource(R.drawable.heat_bg);
            this.runModeHeatImage
                    .setBackgroundResource(R.drawable.heat_dree_red);

            dialview.changeBackground("heat");
            showTemperature
                    .setTextColor(getResources().getColor(R.color.orange));
            showTemperatureAuto.setTextColor(getResources().getColor(
                    R.color.orange));
            showCentigrade.setTextColor(getResources().getColor(R.color.orange));
            showArc.setBackgroundResource(R.drawable.heat_arc);
        }
    }



    /**
     * All five fan speed buttons report to onClick, which sends the speed and then calls
     * refreshWindSpeedView.
     */
    private void initAirconWindSpeed() {
        smallWind = (ImageButton) findViewById(R.id.smallwind);
        middleWind = (ImageButton) findViewById(R.id.middlewind);
        bigWind = (ImageButton) findViewById(R.id.bigwind);
        autoWind = (ImageButton) findViewById(R.id.autowind);
        muteWind = (ImageButton) findViewById(R.id.mute);

        smallWind.setOnClickListener(this);
        middleWind.setOnClickListener(this);
        bigWind.setOnClickListener(this);
        autoWind.setOnClickListener(this);
        muteWind.setOnClickListener(this);
    }

        /**
         * With ischeck true (a tap), a speed the current AirconRunMode refuses shows a toast and
         * leaves the buttons as they were. Weak, middle, strong and mute are refused in
         * dehumidify, auto is refused in blow, and mute is also refused in auto. Otherwise all
         * five buttons are reset and one is highlighted. Mode taps call this with a mode name:
         * "auto" selects the auto button, and "heat", "cool", "blow" and "dehumidify" match no
         * branch and only clear the highlight.
         */
        private void refreshWindSpeedView(String windSpeed, boolean ischeck) {
                if (airconControlManager == null) {
                        return;
                }
                if (ischeck) {
                        if ("weak".equals(windSpeed)) {
                                if ("dehumidify".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_dehumidiy,
                                                        Toast.LENGTH_SHORT);
                                        return;
                                }
                        } else if ("middle".equals(windSpeed)) {
                                if ("dehumidify".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_dehumidiy,
                                                        Toast.LENGTH_SHORT);
                                        return;
                                }
                        } else if ("strong".equals(windSpeed)) {
                                if ("dehumidify".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_dehumidiy,
                                                        Toast.LENGTH_SHORT);
                                        return;
                                }
                        } else if ("auto".equals(windSpeed)) {
                                if ("blow".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_air, Toast.LENGTH_SHORT);
                                        return;
                                }
                        } else if ("mute".equals(windSpeed)) {
                                if ("dehumidify".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_dehumidiy,
                                                        Toast.LENGTH_SHORT);
                                        return;
                                }
                                if ("auto".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_auto, Toast.LENGTH_SHORT);
                                        return;
                                }
                        }
                }
                smallWind.setBackgroundResource(R.drawable.small_wind_oem);
                middleWind.setBackgroundResource(R.drawable.middle_wind_oem);
                bigWind.setBackgroundResource(R.drawable.big_wind_oem);
                autoWind.setBackgroundResource(R.drawable.auto_wind_oem);
                muteWind.setBackgroundResource(R.drawable.mute_wind_oem);
                Log.v("windstauts", "Mode:" + airconControlManager.getMode() + "----" + "wind:"
                                + airconControlManager.getWindMagnitude() + "---" + "power:"
                                + airconControlManager.isPowerOn());
                // In dehumidify, weak lights the auto button instead. Only device replies reach
                // this case, because a weak tap in dehumidify is refused above.
                if ("weak".equals(windSpeed)) {
                        if ("dehumidify".equals(AirconRunMode)) {
                                autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                        } else {
                                smallWind.setBackgroundResource(R.drawable.small_wind_press_oem);
                        }

                } else if ("middle".equals(windSpeed)) {
                        middleWind.setBackgroundResource(R.drawable.middle_wind_press_oem);
                } else if ("strong".equals(windSpeed)) {
                        bigWind.setBackgroundResource(R.drawable.big_wind_press_oem);
                } else if ("auto".equals(windSpeed)) {
                        autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                } else if ("mute".equals(windSpeed)) {
                        muteWind.setBackgroundResource(R.drawable.mute_wind_press_oem);
                } else if ("off".equals(windSpeed)) {
                        if ("cool".equals(AirconRunMode)) {
                                autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                        } else if ("heat".equals(AirconRunMode)) {
                                autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                        } else if ("dehumidify".equals(AirconRunMode)) {
                                autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                        } else if ("blow".equals(AirconRunMode)) {
                                middleWind.setBackgroundResource(R.drawable.middle_wind_press_oem);
                        } else if ("auto".equals(AirconRunMode)) {
                                autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                        }
                }
        }

        /**
         * Looks up every widget, wires the listeners to this activity, builds the dial in code
         * and, for a CDN connection, starts the weather lookup. Local connections hide the
         * weather. Connection types other than local and cdn hide the AP/online switch.
         */
        private void initView() {
                select_parent_layout = (RelativeLayout) findViewById(R.id.select_parent_layout);
                select_layout = (RelativeLayout) findViewById(R.id.select_layout);
                select_relust_layout = (RelativeLayout) findViewById(R.id.select_relust_layout);
                select_image_result = (ImageView) findViewById(R.id.select_image_result);
                select_relust_layout_image = (ImageView) findViewById(R.id.select_relust_layout_image);
                return_bt_oem = (ImageView) findViewById(R.id.return_bt_oem);
                return_bt_oem.setOnClickListener(this);

                select_image_result.setOnClickListener(this);
                select_relust_layout.setOnClickListener(this);
                viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
                viewFlipper.setOnTouchListener(this);
                // The flipper starts disabled; the first KTGN reply enables it together with long
                // presses.
                viewFlipper.setEnabled(false);

                mute_distance = findViewById(R.id.mute_distance);
                friendlyScrollView = (FriendlyScrollView) findViewById(R.id.friendlyScrollView);
                friendlyScrollView.setGestureDetector(detector);
                background = findViewById(R.id.total_bg);
                showArc = findViewById(R.id.show_arc);
                sleepMode = (ImageButton) findViewById(R.id.airconsetting_sleep_patterns_right_arrow);
                powerOn = (ImageButton) findViewById(R.id.airconsetting_open_timing_right_arrow);
                powerOff = (ImageButton) findViewById(R.id.airconsetting_close_timing_right_arrow);
                windDirectUD = (ImageButton) findViewById(R.id.airconsetting_wind_direct_up_and_down_right_arrow);
                windDirectLR = (ImageButton) findViewById(R.id.airconsetting_wind_direct_left_and_right_right_arrow);
                showSleepMode = (TextView) findViewById(R.id.airconsetting_sleep_patterns_sleeping);
                showPowerOn = (TextView) findViewById(R.id.airconsetting_timing_show_hour);
                showPowerOff = (TextView) findViewById(R.id.airconsetting_close_timing_show_hour);
                showPowerOff.setText(R.string.bedroom_one_close);
                showPowerOn.setText(R.string.bedroom_one_close);
                appalianceExmine = (ImageButton) findViewById(R.id.appliance_exmine_btn);
                // exmine_appaliance returns null without a controller, and that shows
                // device_is_off. Otherwise the list goes to AppalianceExmineActivity with request
                // 0x44c, which is 1100, the case where onActivityResult reads "exmine_result".
                appalianceExmine.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                ArrayList<AppalianceExmineListCellData> tempData = exmine_appaliance();
                                if (tempData != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra("exmine_datas", tempData);
                                        intent.setClass(AirconSettingActivity.this, AppalianceExmineActivity.class);
                                        exmineOver = true;
                                        // Keeps a box appliance's control socket open while the
                                        // self-check screen covers this one.
                                        isCandisConnectControlSocket = false;
                                        startActivityForResult(intent, 0x44c);
                                } else {
                                        Toast.makeText(AirconSettingActivity.this, R.string.device_is_off,
                                                        Toast.LENGTH_SHORT).show();
                                }

                        }
                });
                showWindDirectUD = (TextView) findViewById(R.id.airconsetting_wind_direct_up_and_down_lable);
                showWindDirectLR = (TextView) findViewById(R.id.airconsetting_wind_direct_left_and_right_lable);
                apOnlineMode = (TextView) viewFlipper.findViewById(R.id.ap_online_mode_switching_text);
                apOnLineSwitch = (ToggleButton) viewFlipper.findViewById(R.id.ap_online_mode_switch_toggle);
                apOnLineSwitch.setOnCheckedChangeListener(this);

                pointLayout = (LinearLayout) findViewById(R.id.point_layout);
                imgs = new ImageView[count];
                for (int i = 0; i < count; i++) {
                        // 讓imgs[i]=原始點,最左側角標爲[0]點
                        imgs[i] = (ImageView) pointLayout.getChildAt(i);
                        imgs[i].setEnabled(false);// 點點：全部處於被禁用狀態
                        imgs[i].setTag(i);
                        imgs[i].setBackgroundColor(Color.parseColor("#979797"));// 設置背景色
                }
                // 设置点点的背景色为橙色
                imgs[0].setEnabled(true);
                imgs[changelayout].setBackgroundColor(Color.parseColor("#ee660e"));
                // The switch label offers the opposite of the current link: local offers online,
                // and cdn offers AP mode.
                if ("local".equals(connectType)) {
                        apOnlineMode.setText(R.string.switchToOnline);
                } else if ("cdn".equals(connectType)) {
                        apOnlineMode.setText(R.string.switchToAp);
                } else {
                        apOnLineSwitch.setVisibility(View.GONE);
                }
                manualRefreshImage = (ImageButton) findViewById(R.id.airconset_title_manual_refresh);
                airconNikeName = (TextView) findViewById(R.id.airconset_title_bedroom_text);
                airconNikeName.setOnLongClickListener(this);
                photoImageView = (CircleImageView) findViewById(R.id.airconset_title_photo_image);
                photoImageView.setOnClickListener(this);
                getString(R.string.bind_is_local);
                manualRefreshImage.setOnClickListener(this);

                // 创建自定义的View类
                RelativeLayout layout = (RelativeLayout) viewFlipper.findViewById(R.id.fmlayout);
                res = this.getResources();
                // The dial is added to fmlayout at runtime and given the id dialview_air, so
                // MyOnclick can recognise it when the expert-mode dialog stored it in flagView.
                dialview = new AirconDialView(this, res.getDrawable(R.drawable.middle),
                                res.getDrawable(R.drawable.air_circle), res.getDrawable(R.drawable.dot));
                layout.addView(dialview);

                dialview.setTempratureListener(new TempratureListener());
                dialview.setTemperatureValueSwitch(tempUnitSwitchToFahrenheit);
                dialview.setId(R.id.dialview_air);
                dialview.refreshTouchTemprature(true);
                showTemperature = (TextView) findViewById(R.id.tv_temp);
                showTemperature.setText(String.valueOf(26));
                showTemperatureAuto = (TextView) findViewById(R.id.tv_temp_auto);

                showCentigrade = (TextView) findViewById(R.id.tv_centigrade);

                windDirectUDFunctionLayout = (RelativeLayout) viewFlipper
                                .findViewById(R.id.airconsetting_wind_direct_up_and_down_layout);
                windDirectLRFunctionLayout = (RelativeLayout) viewFlipper
                                .findViewById(R.id.airconsetting_wind_direct_left_and_right_layout);
                sleepModeFunctionLayout = (RelativeLayout) viewFlipper
                                .findViewById(R.id.airconsetting_sleep_mode_layout);
                openTimeFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.airconsetting_open_timing_layout);
                closeTimeLayout = (RelativeLayout) viewFlipper.findViewById(R.id.airconsetting_close_timing_layout);
                lcdFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_lcd);
                ledFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_layout_led);
                tempUnitSwitchLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_temp_unit);
                udw_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.up_down_wind_layout_show);
                lrw_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.left_right_wind_layout_show);
                otw_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.open_time_wind_layout_show);
                ctw_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.close_time_wind_layout_show);
                smw_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.sleep_mode_wind_layout_show);
                temp_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.temp_unit_layout_show);
                tempUnitHint = (TextView) viewFlipper.findViewById(R.id.temp_unit_patterns_hint);
                windDirectUDFunctionLayout.setOnTouchListener(this);
                windDirectLRFunctionLayout.setOnTouchListener(this);
                openTimeFunctionLayout.setOnTouchListener(this);
                closeTimeLayout.setOnTouchListener(this);
                sleepModeFunctionLayout.setOnTouchListener(this);
                tempUnitSwitchLayout.setOnTouchListener(this);
                efficientText = (TextView) findViewById(R.id.airconsetting_efficient);
                energySavingFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_saving);
                efficientFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_layout_efficient);
                outDoorCleanFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_outdoor_clear);
                inDoorCleanFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relatvit_function_indoor_clean);
                relativeHeating = viewFlipper.findViewById(R.id.relative_heating);
                dualModeFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_dual_mode);
                shareFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_share_mode);
                cleanSmokeFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_clean_smoke_mode);
                switchApOnlineFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_switch_ap_online);
                energySaving = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_saving_switch_toggle);
                efficient = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_efficient_switch_toggle);
                dualMode = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_dual_mode_switch_toggle);
                share = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_share_switch_toggle);
                cleanSmoke = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_clean_smoke_switch_toggle);
                electricHeat = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_electric_heating_toggle);
                indoorClean = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_indoor_clean_toggle);
                outdoorClean = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_outdoor_clean_toggle);
                airconLed = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_led_switch_toggle);
                airconPower = (ToggleButton) findViewById(R.id.aircon_power_switch);
                airconBrightnessSeekBar = (SeekBar) viewFlipper.findViewById(R.id.airconsetting_screen_brightness_seekbar);
                energySaving.setOnCheckedChangeListener(this);
                efficient.setOnCheckedChangeListener(this);
                dualMode.setOnCheckedChangeListener(this);
                share.setOnCheckedChangeListener(this);
                cleanSmoke.setOnCheckedChangeListener(this);
                electricHeat.setOnCheckedChangeListener(this);
                indoorClean.setOnCheckedChangeListener(this);
                outdoorClean.setOnCheckedChangeListener(this);
                airconPower.setOnCheckedChangeListener(this);
                airconLed.setOnCheckedChangeListener(this);
                energySaving.setOnClickListener(this);
                efficient.setOnClickListener(this);
                dualMode.setOnClickListener(this);
                share.setOnClickListener(this);
                cleanSmoke.setOnClickListener(this);
                electricHeat.setOnClickListener(this);
                indoorClean.setOnClickListener(this);
                outdoorClean.setOnClickListener(this);
                airconPower.setOnClickListener(this);
                airconLed.setOnClickListener(this);
                airconBrightnessSeekBar.setOnSeekBarChangeListener(this);
                initAirconRunmode();
                initAirconWindSpeed();

                indoorTempratureLable = (TextView) findViewById(R.id.airconset_title_indoor_temperature);
                indoorTempratureLable.setVisibility(View.INVISIBLE);
                showIndoorTmperature = (TextView) findViewById(R.id.airconset_title_show_indoor_temperature);
                showIndoorTmperature.setVisibility(View.INVISIBLE);
                refreshTempUnitView();
                if ("local".equals(connectType)) {
                        invisibleWeatherInfo();
                } else if ("cdn".equals(connectType)) {
                        // look up the appliance's area code and load its weather off the UI thread
                        new Thread(new Runnable() {
                                @Override
                                public void run() {
                                        try {
                                                if (weather == null) {
                                                        String address_id = "";
                                                        // Queries the product record for applianceId and
                                                        // reads area_code from its "row" element. The
                                                        // address and weather objects are built only while
                                                        // weather is null, so later threads reuse them.
                                                        XMLObject request = SAAppliancebProductSP.packQuery(
                                                                        "127.0.0.1", "SmartHome", "", "", "", "", "", "",
                                                                        "", "", "", "", "", applianceId, "", "", "", "",
                                                                        "", "", "Single", "1", "1");

                                                        ElementData resultData = BaseFun.getResultDataElement(request);
                                                        ElementData user = resultData.getElementData("row");
                                                        address_id = user.getAttributeValue("area_code");
                                                        address = new CAddress(address_id);
                                                        weather = new CWeather(address);
                                                }
                                                // MSG_WEATHER_SUCCESS reports success and MSG_WEATHER_FAIL failure to
                                                // airconHandler, which must already exist when this
                                                // thread runs. Any throwable, including a missing
                                                // "row", ends as MSG_WEATHER_FAIL.
                                                airconHandler.sendEmptyMessage(MSG_WEATHER_SUCCESS);
                                        } catch (Throwable e) {
                                                airconHandler.sendEmptyMessage(MSG_WEATHER_FAIL);
                                                e.printStackTrace();
                                        }

                                }
                        }).start();
                }

        }
	
	
	private void invisibleWeatherInfo() {
	}
	
	/**
	 * The title back button returns result 55 with photo, position and alias, except in AP mode,
	 * and then finishes. Every other tap zeroes updateDelay and passes several gates in turn:
	 * network, controller present, no refresh running, and no loading dialog open (isOnclick).
	 * Only then is the view's id dispatched.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_bt_oem) {
			if (!isApMode)
			{
				ignorePause = false;
				Intent intent = new Intent();
				intent.putExtra("photosrc", photoSrc);	
				intent.putExtra("position", intExtra);	
				intent.putExtra("alias", applianceNikeName);	
				setResult(55, intent);
			}
			finish();
		} else {
				boolean isNeedRefresh = false;
				updateDelay=0;
				// The no-network dialog appears only without mobile data, and then only if Wi-Fi
				// is down or a NOWIFI reply left no controller. With mobile data available, the
				// tap always moves on.
				if ((airconControlManager==null&&oem_networkType.equals("NOWIFI")||!DorvaDexWifiManager.instance(null).isWifiNetworkAvailable()) && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()){
					noWifiDialogTip();
				}else{
					if (airconControlManager==null) {
						// The spinner and timeout restart once per refresh, because isRefreshNow
						// stays set until a handler branch clears it; later taps only repeat the
						// toast.
						if (!isRefreshNow) {
						   if (operatingAnim!=null) {
							   manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
				               manualRefreshImage.startAnimation(operatingAnim);
						   }
						   mTimeoutExitHelper.activityStartRefresh();
						   isRefreshNow=true;
						}
						Util.showToast(AirconSettingActivity.this,R.string.refreshing_data, Toast.LENGTH_SHORT);
					} else {
						if (isRefreshNow) {
							Util.showToast(AirconSettingActivity.this,R.string.refreshing_data, Toast.LENGTH_SHORT);
						} else {
							if(!isOnclick){
								switch (v.getId()) {
								// A manual refresh locks input through isRefreshNow and opens the
								// loading dialog. MSG_REFRESH_ALL_VIEW then asks the controller
								// for all status, and the KTZD branch clears the state and closes
								// the dialog.
								case R.id.airconset_title_manual_refresh:
								    mTimeoutExitHelper.activityStartRefresh();
									isRefreshNow=true;
								    if (operatingAnim!=null) {
								    	isRefreshNowTag=true;
								    	manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
								        manualRefreshImage.startAnimation(operatingAnim);
						                dialview.refreshTouchTemprature(true);
								    }
                                    isManualRefresh = true;
                                    createLoadingDialog(R.string.manual_refresh, true);
                                    airconHandler.sendEmptyMessage(MSG_REFRESH_ALL_VIEW);
								     break;
						        // Toggle taps only open the loading dialog here. The command for
						        // the same toggle is sent from onCheckedChanged.
						        case R.id.aircon_power_switch:
				                case R.id.airconsetting_electric_heating_toggle:
						        case R.id.airconsetting_saving_switch_toggle:
						        case R.id.airconsetting_efficient_switch_toggle:        
				                case R.id.airconsetting_indoor_clean_toggle:
				                case R.id.airconsetting_outdoor_clean_toggle:
						        case R.id.airconsetting_dual_mode_switch_toggle:
						        case R.id.airconsetting_share_switch_toggle:
						        case R.id.airconsetting_clean_smoke_switch_toggle:
						        case R.id.airconsetting_led_switch_toggle:
						        	createLoadingDialog(R.string.setting_dialog, true);
						        	break;
								// Mode taps defer to the expert-mode dialog when it shows, storing
								// the button in flagView so that MyOnclick can call onClick again
								// after Yes. Otherwise the mode is sent, the picker and fan
								// buttons are updated, and isNeedRefresh triggers the full re-read
								// below.
								case R.id.heat:
									if (showExpertModeDialog()) {
										flagView=runModeHeatImage;
										break;
									}
									createLoadingDialog(R.string.setting_dialog, true);
									isNeedRefresh = true;
									dialview.enableTouchTemprature(true);
									processAirconRunmode("heat");
									refreshSelectResultLayout("heat",true);
									refreshWindSpeedView("heat",true);
									break;
								case R.id.cool:
									if (showExpertModeDialog()) {
										flagView=runModeColdImage;
										break;
									}
									createLoadingDialog(R.string.setting_dialog, true);
									isNeedRefresh = true;				
									dialview.enableTouchTemprature(true);	
									processAirconRunmode("cool");	
									refreshSelectResultLayout("cool",true);					
									refreshWindSpeedView("cool",true);
									break;
								case R.id.air:
									if (showExpertModeDialog()) {
										flagView=runModeVentilationImage;
										break;
									}
									createLoadingDialog(R.string.setting_dialog, true);
									isNeedRefresh = true;
									dialview.enableTouchTemprature(false);
								    processAirconRunmode("blow");
								    refreshSelectResultLayout("blow",true);		
									refreshWindSpeedView("blow",true);
									break;
								case R.id.dehumidifica:
									if (showExpertModeDialog()) {
										flagView=runModeHuminityImage;
										break;
									}
									createLoadingDialog(R.string.setting_dialog, true);
									isNeedRefresh = true;
									dialview.enableTouchTemprature(true);
									processAirconRunmode("dehumidify");
									refreshSelectResultLayout("dehumidify",true);
									refreshWindSpeedView("dehumidify",true);
									break;
								case R.id.auto:
									if (showExpertModeDialog()) {
										flagView=runModeAutoImage;
										break;
									}
									createLoadingDialog(R.string.setting_dialog, true);
									isNeedRefresh = true;
									dialview.enableTouchTemprature(true);
									processAirconRunmode("auto");
									refreshSelectResultLayout("auto",true);
									refreshWindSpeedView("auto",true);
									break;
								case R.id.select_image_result:
									select_layout.setVisibility(View.GONE);
									select_relust_layout.setVisibility(View.VISIBLE);
									break;
								case R.id.select_relust_layout:
									select_relust_layout.setVisibility(View.GONE);
									select_layout.setVisibility(View.VISIBLE);
									break;
								// Tapping the speed the controller already reports returns at
								// once, with no command and no loading dialog. The small-fan tap
								// is also refused in dehumidify before that check.
								// processAirconWindSpeed opens the dialog only for a value it
								// accepts.
								case R.id.autowind:
									if (airconControlManager != null && "auto".equals(airconControlManager.getWindMagnitude())) {
										return;
									}
									processAirconWindSpeed("auto");
									refreshWindSpeedView("auto",true);
									isNeedRefresh = true;
									break;
								case R.id.bigwind:
									if (airconControlManager != null && "strong".equals(airconControlManager.getWindMagnitude())) {
										return;
									}
									processAirconWindSpeed("strong");
									refreshWindSpeedView("strong",true);
									isNeedRefresh = true;
									break;
								case R.id.middlewind:
									if (airconControlManager != null && "middle".equals(airconControlManager.getWindMagnitude())) {
										return;
									}								
									processAirconWindSpeed("middle");
									refreshWindSpeedView("middle",true);
									isNeedRefresh = true;
									break;
								case R.id.smallwind: 
									if (airconControlManager != null && "dehumidify".equals(airconControlManager.getMode())) {
										Util.showToast(AirconSettingActivity.this,R.string.error_set_wind_speed_dehumidiy, Toast.LENGTH_SHORT);
										return;
									}
									if (airconControlManager != null && "weak".equals(airconControlManager.getWindMagnitude())) {
										return;
									}
									processAirconWindSpeed("weak");
									refreshWindSpeedView("weak",true);
									isNeedRefresh = true;
									break;
								case R.id.mute:
									if (airconControlManager!=null&&airconControlManager.getWindMagnitude().equals("mute")) {
										return;
									}
									processAirconWindSpeed("mute");
									refreshWindSpeedView("mute", true);
									isNeedRefresh = true;
									break;
								// Photo changes are offered only for direct appliances outside AP
								// mode; a box appliance's tap does nothing. The PhotoDialog is
								// built once and reused, and onLongClick shares it.
								case R.id.airconset_title_photo_image:
									if (!isFromBox) {
										if (isApMode) {
											Util.showToast(AirconSettingActivity.this,R.string.unable_function);
											return;
										} else {
											if (dialog==null)
												dialog = new PhotoDialog(AirconSettingActivity.this, R.style.RememberPasswordDialog,connectType,this);
											dialog.show();
										}
									}
									break;
								case R.id.change_name_cancel_btn:
									dialogNikeNameChange.dismiss();
									dialogNikeNameChange = null;
									break;
								// The name is written to the local record only when one exists
								// (see insertApplianceNikename), but it is shown and sent to the
								// server either way.
								case R.id.change_name_confirm_btn:
									if (dialogNikeNameChange != null) {
										applianceNikeName = dialogNikeNameChange.getNikeName();
										insertApplianceNikename(applianceNikeName);
										airconNikeName.setText(applianceNikeName);
										dialogNikeNameChange.dismiss();
										dialogNikeNameChange = null;
										// MSG_UPDATE_AIRCON_INFO follows every confirmed rename.
										airconHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO);
									}
									break;
								case R.id.cancel:
									if (apOnlineSwitchDialog != null) {
										apOnlineSwitchDialog.dismiss();
										apOnlineSwitchDialog = null;
									}
									apOnLineSwitch.setChecked(false);
									break;
								 case R.id.exit_expert_mode_confirm:
										isExpertMode = false;
										NotifyJoinSmartboxModeCmd(isExpertMode);
								    break;
								 // The capture target is a timestamped JPEG under
								 // Constants.ImageSavePath, created along with its folder. The URI
								 // is kept in the static mOutPutFileUri because result 204 crops
								 // that same file.
								 case R.id.photograph_btn:{
										isCandisConnectControlSocket=false;
										File photoFilePath = new File(Constants.ImageSavePath);
										if(!photoFilePath.exists())
										photoFilePath.mkdirs();// 判断该文件夹是否存在，若不存在则去创建该文件夹	
										// The name uses "hh", a 12-hour clock with no am/pm field.
										File photoFile=new File(photoFilePath,new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date())+".jpg");
										
										mOutPutFileUri = Uri.fromFile(photoFile);
										Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										camera.putExtra(MediaStore.EXTRA_OUTPUT,mOutPutFileUri);
										AirconSettingActivity.this.startActivityForResult(camera,204);
									}
									 break;
								 // Opens any openable image through ACTION_GET_CONTENT; result 205
								 // copies the pick into a new file by cropping it.
								 case R.id.choose_phone_photo_btn:
										{
										isCandisConnectControlSocket=false;
									 	Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
										getImage.addCategory(Intent.CATEGORY_OPENABLE);
										getImage.setType("image/*");
										AirconSettingActivity.this.startActivityForResult(getImage, 205);
										}
									 break;
								 case R.id.change_nike_name_btn:
										if (dialogNikeNameChange == null){
											dialogNikeNameChange = new NikeNameChangeDialog(AirconSettingActivity.this, R.style.RememberPasswordDialog,applianceNikeName,this);
										}
										dialogNikeNameChange.show();
									break;
								 // The shared confirm button acts on whichever dialog is open. On
								 // a local connection the dead-link dialog closes this screen, and
								 // the switched-to-online dialog exits the app. Otherwise it
								 // confirms the AP/online switch: cdn starts the search for the
								 // appliance's own Wi-Fi, and local asks the module to join the
								 // cloud.
								 case R.id.confirm:
									if ("local".equals(connectType)) {
										if (localAliveDialog != null) {
											localAliveDialog.dismiss();
											localAliveDialog = null;
											finish();
											return;
										}
										if (apToOnlineDialog != null) {
											apToOnlineDialog.dismiss();
											apToOnlineDialog = null;
											MyApplication.getInstance().exit();
											return;
										}
									}
									if (apOnlineSwitchDialog != null) {
										apOnlineSwitchDialog.dismiss();
										apOnlineSwitchDialog = null;
									}
									// MSG_SWITCH_AP_ONLINE_STATUS runs processSwitchToAp on the
									// handler, and processReadyForSwitchDetect runs the
									// local-to-online request on its own thread.
									if ("cdn".equals(connectType)) {
										airconHandler.sendEmptyMessage(MSG_SWITCH_AP_ONLINE_STATUS);
									} else {
										processReadyForSwitchDetect();										
									}
									break;
								default:
									break;
								 }
								// After a dispatched tap, a full re-read runs when the tap changed
								// something or the controller asks for one, and updateDelay is set
								// to 560. Exceptions here are only logged.
								if (airconControlManager != null) {
									try {
										if (isNeedRefresh
												|| airconControlManager
														.GetNeedUpdateStatus()) {
											refreshAllFunctionView();
											initData(false);
											updateDelay=560;
										}
									} catch (Exception e) {
										Log.e("AirconSettingActivity", e.getMessage());
									}
								}
							}
						}
					}
				}
		}
	}
	
	/**
	 * The dialog is built once and reused; pressing OK clears builder, so the next call builds a
	 * new one.
	 */
	public void noWifiDialogTip() {
		if(builder == null) {
			builder = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.user_dialog_tips))
			.setMessage(getString(R.string.error_moblie_network_info))
			.setPositiveButton(getString(R.string.user_dialog_sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					builder = null;
				}
			}).create();
			builder.show();
		} else {
			builder.show();
		}
	}
	/**
	 * Replays the action the expert-mode dialog postponed. With isYes false, only a dial change is
	 * undone, by re-reading the controller; power and mode actions are dropped. With isYes true, a
	 * mode replay goes back through onClick, where the dialog no longer shows because isExpertMode
	 * is now false.
	 */
	private void MyOnclick(final View view,boolean isYes){
		if (view!=null) {
			switch (view.getId()) {
			case R.id.dialview_air:
				if (isYes) {
					setTemprature(flagTemperature);
					updataTempTextViewValue(flagTemperature);
				}else {
					initData(false);
				}
				break;
			case R.id.aircon_power_switch:
				if (isYes && airconControlManager!=null) {
					airconControlManager.setPowerOn(flagChecked, true);
					airconPower.setChecked(flagChecked);
				}
				break;
			case R.id.heat:
			case R.id.cool:
			case R.id.air:
			case R.id.dehumidifica:
			case R.id.auto:
				if (isYes) {
					onClick(view);
				}
				break;
			default:
				break;
			}
		}
	}

	
	
	/**
	 * Runs on a worker thread and looks up the device by applianceId, which is the box id for box
	 * appliances. Nothing is sent when the binder or its device control is missing.
	 */
	private void NotifyJoinSmartboxModeCmd(final boolean isExpertMode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (applianceControlBinder != null) {
					applianceControl = applianceControlBinder.getApplianceControl(applianceId);
				}			
				if (applianceControl != null && applianceControl.deviceControl != null) {
					applianceControl.deviceControl.NotifyJoinSmartboxModeCmd("aircon", isExpertMode);
				}
			}
		}).start();
	}
	
	/**
	 * Asks the Wi-Fi module to connect to the cloud. It then polls every 500 ms, at most 20 times
	 * (10 s), until the module's last AT command is the cloud-connect command. It posts 30
	 * (success) when the result string is SUCCEED and 32 otherwise. Without a manager, or when the
	 * request returns false, nothing is posted.
	 */
	private void processReadyForSwitchDetect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (wifiControlManager != null && wifiControlManager.configConnectedCDN()) {
					// If 10 s pass without the expected command, the last result is still checked,
					// so a slow module ends as failure.
					for (int i = 0; i < 20 && !WifiControl.getConfigConnectedCDN_Cmd().equals(wifiControlManager.getDeviceAtCmd()); i++) {
						try { Thread.sleep(500); } catch (InterruptedException e) { }
					}
					airconHandler.sendEmptyMessage("SUCCEED".equals(wifiControlManager.getDeviceAtResult()) ? 30 : 32);
				}
			}
		}).start();
	}
		
	/**
	 * Clears the module's Wi-Fi settings, then checks every 5 s, for up to 72 rounds (6 minutes),
	 * for the appliance's own access point. A hit posts MSG_SWITCH_TO_AP_STATUS_SUCCESS, which
	 * goes to the login screen and exits.
	 */
	private void processSwitchToAp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (wifiControlManager != null) {
					wifiControlManager.clearwifiConfigPars();
				}
				// counts failed checks; set far past the limit once the appliance wifi is found
				int j = 0;
				for (int i = 0; i < 72; i++) {
					// updateDelay is zeroed on each round, from this worker thread.
					updateDelay = 0;
					try {
						Thread.sleep(5000);
						if (airconControlManager != null) {
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					ScanResult bssid = DorvaDexWifiManager.instance(null).isApplianceWifiAvailable(applianceId);
					if (bssid == null) {
						j++;
						continue;
					} else {
						airconHandler.sendEmptyMessage(MSG_SWITCH_TO_AP_STATUS_SUCCESS);
						j = 20000000;
						break;
					}
				}
				// j reaches exactly 72 only when every poll found no appliance wifi. A hit sets j
				// far above 72, so MSG_SWITCH_TO_AP_STATUS_FAIL is skipped.
				if (72 == j) {
					airconHandler.sendEmptyMessage(MSG_SWITCH_TO_AP_STATUS_FAIL);
				}
			}
		}).start();
	}

	/**
	 * Uses the same rules as refreshWindSpeedView: weak, middle and strong need a mode other than
	 * dehumidify, auto also excludes blow, mute excludes dehumidify and auto, and any other value
	 * passes. Example: mute in auto mode fails the last clause, so nothing is sent and no dialog
	 * opens.
	 */
	private void processAirconWindSpeed(String value) {
		if (("weak".equals(value)?!"dehumidify".equals(AirconRunMode):
			  "middle".equals(value)?!"dehumidify".equals(AirconRunMode):
			  "strong".equals(value)?!"dehumidify".equals(AirconRunMode):
			  "auto".equals(value)?(!"dehumidify".equals(AirconRunMode) && !"blow".equals(AirconRunMode)):
			  (!"mute".equals(value)|| (!"dehumidify".equals(AirconRunMode)&&!"auto".equals(AirconRunMode))))&&airconControlManager!=null) {
			createLoadingDialog(R.string.setting_dialog, true);
		// Mute goes through setSilentMode; every other speed name goes through setWindMagnitude.
		if ("mute".equals(value)) {
			airconControlManager.setSilentMode(true, true);
		}else{
			airconControlManager.setWindMagnitude(value, true);}
	
	}
	}


	/**
	 * Coming back from any sub-screen clears the flags set when it opened. Request codes: 1100
	 * self-check, 206 up/down swing, 207 left/right swing, 200 sleep, 212 temperature unit, 202
	 * and 203 on and off timers, 205 gallery, 204 camera, and 213 and 214 crops.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// ignorePause is already false by the time a later onPause runs, so leaving normally drops
		// the controller again.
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
					// The loading dialog opens only when the chosen mode differs from the
					// controller's, but the label update and the command are sent either way.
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
					// The sub-screen returns a mode name. "sweep" turns all three left/right flags
					// on, and anything else turns them off.
					processWindDirectLeftRight(leftRightDirect.equals("sweep"));
				}

			}
			break;

		case 200:
			 
			isopenActivity = false;
			if (data != null) {
				createLoadingDialog(R.string.setting_dialog, true);
				// A null mode leaves the label as it was but is still passed to
				// processAirconSleepMode. A re-read follows when a controller exists.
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
				// Converts the indoor reading only when the unit really changes. Example: 25 °C
				// becomes (int)(32 + 45 + 0.5) = 77 °F; going back, (77 − 32)/1.8 + 0.5 = 25.5,
				// which truncates to 25. The screen then enters the refreshing state and the unit
				// is sent. initData(true) leaves out the indoor value, so the text just written
				// stays.
				if (airconControlManager != null &&
						airconControlManager.isTemperatureValueSwitchOn() != tempUnitSwitchToFahrenheit) {
					int indoorTemp = airconControlManager.getIndoorTemprature();
					if (tempUnitSwitchToFahrenheit) {
						indoorTemp = (int) (32.0 + indoorTemp * 1.8 + 0.5);
						showIndoorTmperature.setText(String.valueOf(indoorTemp) + this.getString(R.string.fahrenheit));
					} else {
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
				// Turning a timer off that is already off ends here, with no command and no
				// dialog.
				if (powerOnTimerSwitch == false) {
					if (!airconControlManager.isPowerOntimerOn()) {
						break;
					}
				}
               
				
				createLoadingDialog(R.string.setting_dialog, true);
				// The label shows the chosen clock time at once; processPowerOnTimer sends it as
				// minutes from now.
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
					mOutPutFileUri = Uri.fromFile(file);
					photoSrc = mOutPutFileUri.toString().replaceAll("file://","");
					Util.cropImageUri(this, mOutPutFileUri, uriPhoto, 214);					
				}
			}
            break;
            
		// A finished capture crops the captured file onto itself as request 213. A cancelled
		// capture clears mOutPutFileUri.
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
				Util.cropImageUri(this, mOutPutFileUri, mOutPutFileUri, 213);
			}
			break;
			
		// Both crop results show the image through PhotoDialog.updatePhotoImageView, with
		// mOutPutFileUri as the file. A cancelled crop clears that URI and changes nothing.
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
		// A missing row, or the "UNKNOW_PHOTOS" marker, means insert; any other stored URL is
		// updated in place.
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		String applianceUrl = database.queryPhotoByApplianceId(applianceId);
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
		// Re-reads the record, so applianceInfo and applianceCity are refreshed from the database,
		// and the type is rewritten as "aircon". With no record nothing is saved, but the caller
		// still shows the new name and posts the server update with the city it already had.
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		applianceInfo = database.queryApplianceById(applianceId);
		if (applianceInfo == null) {
			return;
		}
		applianceInfo.setAppliancesNikeName(nikeName);
		applianceCity = applianceInfo.getApplianceLocation();
		applianceInfo.setAppliancesType("aircon");
		database.updateApplianceInfo(applianceInfo);
	}

	/**
	 * Reads a server reply. A missing resultinfo element, or any result other than "success"
	 * (ignoring case), posts MSG_UPDATE_AIRCON_INFO_FAIL; success posts
	 * MSG_UPDATE_AIRCON_INFO_SUCCESS.
	 */
	private void analysUpdateInfoResult(ElementData resultData) {
		ElementData resultInfo = resultData.getElementData("resultinfo");
		String opresult;
		if (null == resultInfo) {
			Log.d("AirconSettingActivity",
					"analysUpdateInfoResult null == resultInfo");
			airconHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO_FAIL);
		} else {
			opresult = resultInfo
					.getAttributeValue("result");
			if ("success".equalsIgnoreCase(opresult)) {
				Log.d("AirconSettingActivity",
						"analysUpdateInfoResult success");
				airconHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO_SUCCESS);
			} else {
				String errorReason = resultData.getElementData(
						"resultinfo").getAttributeValue("error_reason");
				Log.d("AirconSettingActivity",
						"analysUpdateInfoResult errorReason:"
								+ errorReason);
				airconHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO_FAIL);
			}
		}
	}

	
	/**
	 * Turns a wall-clock time into minutes from now, wrapping past midnight. Example: a target of
	 * 07:30 at 22:00 gives 450 − 1320 = −870, plus 1440 = 570 minutes. A target equal to the
	 * current minute gives 0, not 1440.
	 */
	private void processPowerOnTimer(boolean powerOnTimerSwitch,
			int powerOnTimerHour, int powerOnTimerMinute) {
		int min = powerOnTimerHour * 60 + powerOnTimerMinute;

		Date currentTime = new Date();
		int currentHour = currentTime.getHours();
		int currentMin = currentTime.getMinutes();
		int minRange = min - currentHour * 60 - currentMin;

		if (minRange < 0) {
			minRange = minRange + 24 * 60;
		}
		if(airconControlManager != null){
			airconControlManager.setPowerOntimer(minRange, powerOnTimerSwitch, true);
		}		
	}

	/**
	 * Uses the same arithmetic for the off timer. Example: 23:10 at 21:45 gives 1390 − 1305 = 85
	 * minutes. 21:30 at 21:45 gives −15 + 1440 = 1425.
	 */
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

	/**
	 * With isH set, the label names the exact mode: auto, sweep or one of six angles, and an
	 * unknown name leaves the text. Without it there are only two labels, swing on for "sweep" and
	 * fixed for everything else.
	 */
	private void refreshWindDirectUpDownView(String upDowndirectMode) {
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

	/**
	 * "fixed" is sent with the on flag false, and every other mode name with true.
	 */
	private void processWindDirectUpDown(String upDowndirectMode) {
		if(airconControlManager == null){
			return;
		}
		if (upDowndirectMode.equals("fixed")) {
			airconControlManager.setWindUpDownDirect(upDowndirectMode, false, true);
		} else {
			airconControlManager.setWindUpDownDirect(upDowndirectMode, true, true);
		}
	}

	/**
	 * Values other than directional and sweep leave the label unchanged.
	 */
	private void refreshWindDirectLeftRightView(String leftRightMode) {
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

	/**
	 * When the controller reports sleep function type 1, "general" is shown as plain on. This
	 * matches processAirconSleepMode, which sends on as general.
	 */
	private void refreshSleepModeView(String sleepmode) {
		if (sleepmode != null) {
			showSleepMode.setText(getSleepmodeLableId(sleepmode));
		}
		if (airconControlManager != null && 
				airconControlManager.GetSleepModeFN() == 1 &&
				"general".equals(sleepmode)) {
			showSleepMode.setText(getSleepmodeLableId("on"));
		}
	}

	/**
	 * Unknown or null names fall back to the closed label.
	 */
	private int getSleepmodeLableId(String sleepmode) {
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

	/**
	 * "on" is sent as "general", so single-mode screens and four-mode screens share one device
	 * value.
	 */
	private void processAirconSleepMode(String sleepmode){
		if ("on".equals(sleepmode))
			sleepmode = "general";
		if (airconControlManager != null) {
			airconControlManager.setSleepMode(sleepmode, true);
		}
	}

	/**
	 * Only the raw progress is recorded; the command is sent in onStopTrackingTouch when the
	 * finger lifts. A user drag sets isBrightChange, so the fling the drag may cause is absorbed
	 * in onFling. Before the socket is marked connected, every change only shows a toast.
	 */
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromUser) {
		if (!socketIsConnect) {
			Util.showToast(this, R.string.error_is_init_network);
			return;
		}
		switch (seekbar.getId()) {
		case R.id.airconsetting_screen_brightness_seekbar:
			if (fromUser) isBrightChange = true;
			brightness = progress;
			break;
		default:
			break;
		}
	}

	/**
	 * Level 0 also posts the Wi-Fi LED as off through message 36, and any other level posts it as
	 * on. The handler sends the LED command only when that differs from isWifiLedOn, and then
	 * sends the brightness level.
	 */
	private void processAirconBrightSeekBar(int progress){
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

	/**
	 * Snaps the bar to the nearest of five stops and sends the level, 0 to 4: 0–12 gives 0, 13–37
	 * gives 25 (level 1), 38–62 gives 50, 63–87 gives 75, and anything higher gives 100 (level 4).
	 * Example: a release at 40 snaps to 50 and sends level 2.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		BrightnessOnRelease = true;
		int brightlevel = 0;
		if (BrightnessOnRelease) {
			BrightnessOnRelease = false;
			if (brightness <= 12) {
				airconBrightnessSeekBar.setProgress(0);
				brightlevel = 0;
			} else if ((brightness > 12) && (brightness <= 37)) {
				airconBrightnessSeekBar.setProgress(25);
				brightlevel = 1;
			} else if ((brightness > 37) && (brightness <= 62)) {
				airconBrightnessSeekBar.setProgress(50);
				brightlevel = 2;
			} else if ((brightness > 62) && (brightness <= 87)) {
				airconBrightnessSeekBar.setProgress(75);
				brightlevel = 3;
			} else {
				airconBrightnessSeekBar.setProgress(100);
				brightlevel = 4;
			}
		}
		processAirconBrightSeekBar(brightlevel);
	}

	/**
	 * Ignored without a controller or while a refresh is running. The AP/online switch only opens
	 * its confirmation dialog when turned on. The LED toggle goes through the handler as message
	 * 19, which sends the lamp command only on a change. Each other toggle sends its setter and
	 * asks for a full re-read.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		boolean isNeedRefresh = false;
		updateDelay = 0;
		if (airconControlManager == null || isRefreshNow) {
			return;
		}
		switch (view.getId()) {
		// The switch itself is reset to off by the cancel button or by a failed switch.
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
			// Under expert mode, the wanted state is stored in flagChecked and the power change
			// waits for the dialog.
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
		// Posting through the handler lets the LED case compare with isAirconLedOn before sending
		// anything.
		case R.id.airconsetting_led_switch_toggle:
			sendStringValueMessage(Util.changeBooleanToString(checked),
					19);
			break;
		}
		// The re-read also runs when the controller reports that it needs an update, even if
		// nothing was sent here; updateDelay is then set to 560.
		if (isNeedRefresh || airconControlManager.GetNeedUpdateStatus()) {
			refreshAllFunctionView();
			initData(false);
			updateDelay = 560;
		}
	}

	/**
	 * Copies every controller value into handler messages, one per widget, using the numeric
	 * result codes from the constant block. isManual true leaves out the indoor temperature (41),
	 * so a value just converted in onActivityResult is not overwritten.
	 */
	private void initData(boolean isManual){
		if(airconControlManager != null){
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
			// Sleep uses code 5, and the indoor reading uses 41, which the handler checks against
			// the current unit's range.
			if(isManual == false) {
				/*isManual为true时不更新室内温度*/
				sendStringValueMessage(String.valueOf(airconControlManager.getIndoorTemprature()),
						41);
			}
			sendStringValueMessage(String.valueOf(airconControlManager.getHumidity()),
					42);
			sendStringValueMessage(String.valueOf(airconControlManager.getAirconBrightness()), 
					24);
			// Code 3 is sent twice: first the fan speed name, then the silent flag as a toggle
			// string. The handler skips a "0" and shows mute for a "1", except in dehumidify.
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

  /**
   * Decodes the whole array with the given options, or with the defaults when opts is null. Null
   * bytes give null.
   */
  public static Bitmap getPicFromBytes(byte[] bytes,
      BitmapFactory.Options opts) {
    if (bytes != null) {
      if (opts != null) {
        return BitmapFactory
            .decodeByteArray(bytes, 0, bytes.length, opts);
      } else {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      }
    }
    return null;
  }

  /**
   * Reads to the end in 1 KB chunks and closes the stream; an empty stream gives an empty array.
   * Read errors pass to the caller.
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

  // ----refresh the view
  private void refreshAllFunctionView() {

    // Each Get…FN() that returns 0 hides its settings row, and any other value shows it, so the
    // visible rows follow the function list the controller holds. GetRealityTimeFN covers only the
    // on-timer row; the off-timer row is never hidden here.
    if (airconControlManager != null) {
      if (airconControlManager.GetVerticalWindFN() == 0) {
        windDirectUDFunctionLayout.setVisibility(View.GONE);
      } else {
        windDirectUDFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetHorizontalWindFN() == 0) {
        windDirectLRFunctionLayout.setVisibility(View.GONE);
      } else {
        windDirectLRFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetSleepModeFN() == 0) {
        sleepModeFunctionLayout.setVisibility(View.GONE);
      } else {
        sleepModeFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetRealityTimeFN() == 0) {
        openTimeFunctionLayout.setVisibility(View.GONE);
      } else {
        openTimeFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetEnergyConservationFN() == 0) {
        energySavingFunctionLayout.setVisibility(View.GONE);
      } else {
        energySavingFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetScreenFN() == 0) {
        lcdFunctionLayout.setVisibility(View.GONE);
      } else {
        lcdFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetBackgroundLampFN() == 0) {
        ledFunctionLayout.setVisibility(View.GONE);
      } else {
        ledFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetClernOutdoorFN() == 0) {
        outDoorCleanFunctionLayout.setVisibility(View.GONE);
      } else {
        outDoorCleanFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetClernIndoorFN() == 0) {
        inDoorCleanFunctionLayout.setVisibility(View.GONE);
      } else {
        inDoorCleanFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetDualModeFN() == 0) {
        dualModeFunctionLayout.setVisibility(View.GONE);
      } else {
        dualModeFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetClernSmokeFN() == 0) {
        cleanSmokeFunctionLayout.setVisibility(View.GONE);
      } else {
        cleanSmokeFunctionLayout.setVisibility(View.VISIBLE);
      }
      if (airconControlManager.GetElectricHeatFN() == 0) {
        relativeHeating.setVisibility(View.GONE);
      } else {
        relativeHeating.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetShareFN() == 0) {
        shareFunctionLayout.setVisibility(View.GONE);
      } else {
        shareFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetEfficientFN() == 0) {
        efficientFunctionLayout.setVisibility(View.GONE);
      } else {
        efficientFunctionLayout.setVisibility(View.VISIBLE);
      }

      // hide the heat mode button when the unit doesn't offer it
      if (airconControlManager.GetCoolModeFN() == 0) {
        ishasHeatMode = false;
        runModeHeatImage.setVisibility(View.GONE);
        runModeHeatImageView.setVisibility(View.GONE);
      } else if (!airconControlManager.getMode().equals("heat")) {
        // When heat is the current mode and supported, its button is left alone, because
        // refreshSelectResultLayout keeps the active mode hidden.
        ishasHeatMode = true;
        runModeHeatImage.setVisibility(View.VISIBLE);
        runModeHeatImageView.setVisibility(View.VISIBLE);
      }

      Log.v("silentmode", "Mode: " + airconControlManager.getMode()
          + "-----powerstauts: " + airconControlManager.isPowerOn()
          + "-----SilentModeFN: " + airconControlManager.GetSilentModeFN());
      // isHasSilentMode is set only by the first KTGN reply; before that it is 0, so mute starts
      // hidden.
      if (AirconSettingActivity.this.isHasSilentMode == 0) {
        muteWind.setVisibility(View.GONE);
        mute_distance.setVisibility(View.GONE);
      } else if (AirconSettingActivity.this.isHasSilentMode == 1) {
        muteWind.setVisibility(View.VISIBLE);
        mute_distance.setVisibility(View.VISIBLE);
      }

      // The temperature-unit row follows the same function bit that locks the dial in auto and
      // dehumidify.
      if (airconControlManager.TemperatureValueSwitchFN() == 0) {
        tempUnitSwitchLayout.setVisibility(View.GONE);
      } else {
        tempUnitSwitchLayout.setVisibility(View.VISIBLE);
      }

    }
  }

  /**
   * Shows the chosen time straight after the sub-screen, before the device confirms it. Off shows
   * the closed label.
   */
  private void refreshPowerOnTimerViewNow(boolean power, int hour, int minute) {
    if (power) {
      showPowerOn.setVisibility(View.VISIBLE);
      showPowerOn.setText(Util.formatIntValueToTime(hour, minute));
    } else {
      showPowerOn.setVisibility(View.VISIBLE);
      showPowerOn.setText(R.string.bedroom_one_close);
    }
  }

  private void refreshPowerOffTimerViewNow(boolean power, int hour, int minute) {
    if (power) {
      showPowerOff.setVisibility(View.VISIBLE);
      showPowerOff.setText(Util.formatIntValueToTime(hour, minute));
    } else {
      showPowerOff.setVisibility(View.VISIBLE);
      showPowerOff.setText(R.string.bedroom_one_close);
    }
  }

  /**
   * When on, starts one thread that posts message 901 with the given clock time at once and then
   * every 60 s. It runs while a controller exists and updateonTime is set. A second call while the
   * thread runs keeps the first thread's values. Turning off clears updateonTime, which ends the
   * loop within a second, and shows the closed label.
   */
  private void refreshPowerOnTimerView(boolean power, final int hour,
      final int minute) {
    if (power) {
      if (updateonTime == null) {
        updateonTime = new Thread(new Runnable() {
          @Override
          public void run() {
            // countTime starts at 1, so the first pass reaches 0 and posts at once; after that, 60
            // one-second sleeps separate the posts.
            int countTime = 1;
            while ((airconControlManager != null) && (updateonTime != null)) {
              countTime--;
              if (countTime % 10 == 0) {
                Log.v("timeon", "countTime : " + countTime);
              }
              if (countTime <= 0) {
                countTime = 60;
                Message message = new Message();
                message.what = 901;
                Bundle bundle = new Bundle();
                bundle.putInt("timer_hour", hour);
                bundle.putInt("timer_minuter", minute);
                message.setData(bundle);
                airconHandler.sendMessage(message);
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
      updateonTime = null;
      showPowerOn.setVisibility(View.VISIBLE);
      showPowerOn.setText(R.string.bedroom_one_close);
    }

  }

  /**
   * Does the same for the off timer with message 902 and updateoffTime.
   */
  private void refreshPowerOffTimerView(boolean power, final int hour,
      final int minute) {
    if (power) {
      if (updateoffTime == null) {
        updateoffTime = new Thread(new Runnable() {
          @Override
          public void run() {
            int countTime = 1;
            while ((airconControlManager != null) && (updateoffTime != null)) {
              countTime--;
              if (countTime % 10 == 0) {
                Log.v("timeoff", "countTime : " + countTime);
              }
              if (countTime <= 0) {
                countTime = 60;
                Message message = new Message();
                message.what = 902;
                Bundle bundle = new Bundle();
                bundle.putInt("timer_hour", hour);
                bundle.putInt("timer_minuter", minute);
                message.setData(bundle);
                airconHandler.sendMessage(message);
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

  /**
   * Returns now plus the given offset, formatted as "yyyy-MM-dd HH:mm:ss". For example, "1" and
   * "30" give 90 minutes, so the result is the current time plus 5400 s. Milliseconds are dropped.
   * A missing or empty Hour or Minute (no timer set) gives null; a non-numeric one throws
   * NumberFormatException.
   */
  private String conventToCurrentTime(String Hour, String Minute) {
    // Both checks come before parsing, so the handler and onSingleTapUp can pass empty timer
    // fields and get null back.
    if (Hour == null || Hour.length() == 0 || Minute == null || Minute.length() == 0) {
      return null;
    }

    Date currentTime = new Date();
    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    formatter1.format(currentTime);
    int allMinute = Integer.valueOf(Hour) * 60 + Integer.valueOf(Minute);

    // Example: Hour "0" and Minute "45" add 2700 s.
    long Time = (currentTime.getTime() / 1000) + allMinute * 60;
    currentTime.setTime(Time * 1000);

    String clocktime = formatter1.format(currentTime);
    return clocktime;
  }

  /**
   * Puts the value under "result", the key the handler reads for every code. airconHandler must
   * already exist.
   */
  private void sendStringValueMessage(String result, int msg) {
    Message message = new Message();
    message.what = msg;
    Bundle bundle = new Bundle();
    bundle.putString("result", result);
    message.setData(bundle);
    airconHandler.sendMessage(message);
  }

  /**
   * Stores the flag under "result" as Util's string form, which the handler turns back with
   * parseGetToggleValue.
   */
  private void sendToggleValueMessage(boolean result, int msg) {
    Message message = new Message();
    message.what = msg;
    Bundle bundle = new Bundle();
    bundle.putString("result", Util.changeBooleanToString(result));
    message.setData(bundle);
    airconHandler.sendMessage(message);
  }

  /**
   * Timer messages carry their fields under the timer keys, not "result", so the handler's result
   * value is null for codes 17 and 18.
   */
  private void sendPowerTimerMessage(boolean power, String hour,
      String minute, int msg) {
    Message message = new Message();
    message.what = msg;
    Bundle bundle = new Bundle();
    bundle.putString("timer_power", Util.changeBooleanToString(power));
    bundle.putString("timer_hour", hour);
    bundle.putString("timer_minuter", minute);
    message.setData(bundle);
    airconHandler.sendMessage(message);
  }

  /**
   * The text travels under "toast_message", which only MSG_SHOW_TOAST_MESSAGE reads.
   */
  private void sendToastMessage(String result, int msg) {
    Message message = new Message();
    message.what = msg;
    Bundle bundle = new Bundle();
    bundle.putString("toast_message", result);
    message.setData(bundle);
    airconHandler.sendMessage(message);
  }

  // show load View
  private void createLoadingDialog(int i, boolean isnoTimeoutExit) {
    // Sets isOnclick, which makes onClick ignore taps until closeLoadingDialog runs. It also
    // records dialogstart so a KTSET reply can keep the dialog up for at least a second, and
    // restarts the timeout helper. The dialog is built once and reused until it is closed.
    isOnclick = true;
    dialogstart = System.currentTimeMillis();
    mTimeoutExitHelper.activityStartRefresh();
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(AirconSettingActivity.this,
          R.style.MyLoading);
      loadingDialog.setCanceledOnTouchOutside(false);

      Window window = loadingDialog.getWindow();
      window.setGravity(Gravity.CENTER);
      window.setWindowAnimations(R.style.mystyle);
    }
    if (loadingDialog != null) {
      loadingDialog.show();
    }
    if (loadingDialog != null) {
      loadingDialog.setLoadingTips(i);
    }

  }

  /**
   * Closing throws the dialog away, so the next createLoadingDialog builds a new one. Taps unlock
   * only if a dialog was open, because isOnclick is cleared inside the null check.
   */
  private void closeLoadingDialog() {
    if (loadingDialog != null) {
      dialogstart = 0;
      loadingDialog.dismiss();
      loadingDialog = null;
      isOnclick = false;
    }
  }

  /**
   * Without a controller nothing is sent, but the callers still update the picker.
   */
  private void processAirconRunmode(String mode) {
    if (airconControlManager != null) {
      airconControlManager.setMode(mode, true);
    }
  }

  // gesture handling
  @Override
  public boolean onTouch(View v, MotionEvent event) {

    // Remembers which row was touched in currid and shows only that row's highlight, then hands
    // the event to the gesture detector. onSingleTapUp opens the sub-screen for currid, and
    // onScroll or onFling clear the highlight.
    Log.i("MyGesture", String.valueOf(v.getId()) + " " + currid);
    currid = v.getId();

    switch (currid) {
      case R.id.airconsetting_wind_direct_up_and_down_layout:
        smw_Layout_Show.setVisibility(View.GONE);
        udw_Layout_Show.setVisibility(View.VISIBLE);
        lrw_Layout_Show.setVisibility(View.GONE);
        otw_Layout_Show.setVisibility(View.GONE);
        ctw_Layout_Show.setVisibility(View.GONE);
        temp_Layout_Show.setVisibility(View.GONE);
        break;
      case R.id.airconsetting_wind_direct_left_and_right_layout:
        smw_Layout_Show.setVisibility(View.GONE);
        udw_Layout_Show.setVisibility(View.GONE);
        lrw_Layout_Show.setVisibility(View.VISIBLE);
        otw_Layout_Show.setVisibility(View.GONE);
        ctw_Layout_Show.setVisibility(View.GONE);
        temp_Layout_Show.setVisibility(View.GONE);
        break;
      case R.id.airconsetting_open_timing_layout:
        smw_Layout_Show.setVisibility(View.GONE);
        udw_Layout_Show.setVisibility(View.GONE);
        lrw_Layout_Show.setVisibility(View.GONE);
        otw_Layout_Show.setVisibility(View.VISIBLE);
        ctw_Layout_Show.setVisibility(View.GONE);
        temp_Layout_Show.setVisibility(View.GONE);
        break;
      case R.id.airconsetting_close_timing_layout:
        smw_Layout_Show.setVisibility(View.GONE);
        udw_Layout_Show.setVisibility(View.GONE);
        lrw_Layout_Show.setVisibility(View.GONE);
        otw_Layout_Show.setVisibility(View.GONE);
        ctw_Layout_Show.setVisibility(View.VISIBLE);
        temp_Layout_Show.setVisibility(View.GONE);
        break;
      case R.id.airconsetting_sleep_mode_layout:
        smw_Layout_Show.setVisibility(View.VISIBLE);
        udw_Layout_Show.setVisibility(View.GONE);
        lrw_Layout_Show.setVisibility(View.GONE);
        otw_Layout_Show.setVisibility(View.GONE);
        ctw_Layout_Show.setVisibility(View.GONE);
        temp_Layout_Show.setVisibility(View.GONE);
        break;
      case R.id.relative_temp_unit:
        smw_Layout_Show.setVisibility(View.GONE);
        udw_Layout_Show.setVisibility(View.GONE);
        lrw_Layout_Show.setVisibility(View.GONE);
        otw_Layout_Show.setVisibility(View.GONE);
        ctw_Layout_Show.setVisibility(View.GONE);
        temp_Layout_Show.setVisibility(View.VISIBLE);
        break;
      default:
        break;

    }

    // The detector's answer is returned, so the row consumes the touch whenever the detector does.
    return detector.onTouchEvent(event);
  }

  /**
   * Returning false from onDown leaves the detector's decisions to the later callbacks.
   */
  @Override
  public boolean onDown(MotionEvent arg0) {

    Log.i("MyGesture", "onDown");
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

    Log.i("MyGesture", "onShowPress");
  }

	/**
	 * Clears all highlights. If a network is available and no refresh or sub-screen is running, it
	 * opens the sub-screen for the row in currid. Every launch sets ignorePause and
	 * notNeedDisconnect, so the pause keeps the binding and controller, and isopenActivity, so
	 * further taps are refused until onActivityResult clears it.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		Log.i("MyGesture", "onSingleTapUp");
		needRefreshData = false;
		AirconSettingActivity.updateDelay = 0;
		
		smw_Layout_Show.setVisibility(View.GONE);
		udw_Layout_Show.setVisibility(View.GONE);
		lrw_Layout_Show.setVisibility(View.GONE);
		otw_Layout_Show.setVisibility(View.GONE);
		ctw_Layout_Show.setVisibility(View.GONE);
		temp_Layout_Show.setVisibility(View.GONE);
		
		// The network condition has the same shape as in onClick and shows the same dialog.
		if (((AirconSettingActivity.airconControlManager == null && oem_networkType.equals("NOWIFI")) || !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable())
				&& !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
			noWifiDialogTip();
		} else {
			// Returning true here leaves currid set, so a tap after the refresh ends still opens
			// that row.
			if (isRefreshNow || isopenActivity)
				return true;
			switch (currid) {
			case R.id.airconsetting_wind_direct_up_and_down_layout:
				ignorePause = true;
					if(airconControlManager != null)
					{
						notNeedDisconnect = true;
						isneedrefreshDailog = true;
						// isH chooses the multi-angle up/down screen over the swing on/off screen.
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
						isCandisConnectControlSocket = false;
						isopenActivity = true;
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
							airconControlManager.isWindLeftRightDirectOn() ? WIND_MODE_SWEEP : WIND_MODE_DIRECTIONAL);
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
					// The controller's timer values are offsets. conventToCurrentTime turns them
					// into the clock time they end at, and positions 11–13 and 14–16 of
					// "yyyy-MM-dd HH:mm:ss" give hour and minute. Example: an offset of 2 h 15 min
					// at 21:00 gives 23 and 15.
					String onHour = airconControlManager
							.getPowerOntimerHourValue();
					String onMinute = airconControlManager
							.getPowerOntimerMinuteValue();
					String onPowerTime = conventToCurrentTime(onHour, onMinute);
					if (onHour != null && onHour.length() != 0
							&& onMinute != null && onMinute.length() != 0 && onPowerTime != null) {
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
					// The off-timer screen receives both timers the same way; only "timer_type" 1
					// differs.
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
					// Sleep function type 4 opens the four-mode sleep screen, and any other type
					// opens the single on/off screen.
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
					// The temperature-unit screen gets the same extras as the sleep screen and
					// returns "temp_unit" for request 212.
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
			// Resetting currid means a later tap outside the rows opens nothing.
			currid = 0;
		}
		return true;
	}

	/**
	 * On page 0, a horizontal fling needs more than 50 px of travel and more than 50 px/s. On page
	 * 1, the horizontal travel must instead exceed the vertical travel. A fling that follows a
	 * brightness drag only clears isBrightChange. With two pages, showPrevious and showNext both
	 * reach the other page, and changelayout is toggled to match.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (changelayout == 0) {
			Log.i("MyGesture", "Fling  changelayout=0 !"+(e1.getX() - e2.getX())+" "+(e2.getY() - e1.getY())+" "+velocityX+" "+velocityY);
			// Vertical flings are only logged; the scroll view handles vertical motion.
			if (e1.getX() - e2.getX() > 50.0F
					&& Math.abs(velocityX) > 50.0F) {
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

		// Both dots are reset to grey and then the current page's dot turns orange; the mode
		// picker is shown only on page 0.
		imgs[0].setBackgroundColor(Color.parseColor("#979797"));
		imgs[1].setBackgroundColor(Color.parseColor("#979797"));
		imgs[changelayout].setBackgroundColor(Color.parseColor("#ee660e"));

		if (changelayout == 0) {
			select_parent_layout.setVisibility(View.VISIBLE);
		} else if (changelayout == 1) {
			select_parent_layout.setVisibility(View.GONE);
		}

		return false;
	}

	/*********************** 手势识别 ********************************/

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Any scroll clears the row highlights and returns true, so the detector treats the
		// gesture as handled.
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

	/**
	 * Long-pressing the nickname opens the same PhotoDialog as tapping the photo; AP mode shows
	 * unable_function instead. The method returns true only in AP mode, so otherwise the press is
	 * not marked as consumed.
	 */
	public boolean onLongClick(View v) {
		boolean flag = false;
		switch (v.getId()) {
		case R.id.airconset_title_bedroom_text:

			if (isApMode) {
				Util.showToast(AirconSettingActivity.this, R.string.unable_function);
				flag = true;
			} else {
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

	/**
	 * Acts only once a binder exists. It stops the binder's update thread and detaches the
	 * handler. For a box appliance it closes the control socket, unless a sub-screen or the camera
	 * cleared isCandisConnectControlSocket. isSendNotifyToBox is reset, so the next connection
	 * asks for manual mode again.
	 */
	private void unBinderApplianceControl() 
	{
		if (this.applianceControlConnect != null && this.applianceControlBinder != null)
		{
			this.applianceControlBinder.stopUpdataThread();
			this.applianceControlBinder.setHandler(null);
			//断开local control
			if(isFromBox && isCandisConnectControlSocket)
			{
				this.applianceControlBinder.disConnectControlSocket(applianceId);
				isSendNotifyToBox = false;
			}
			this.unbindService(this.applianceControlConnect);
			isServiceBound = false;
			this.applianceControlBinder = null;
		}
	}

	/*
	 * 绑定 applianceControlBinder
	 */
	private void bindApplianceControl() 
	{
		// Binds only when no binder is held. After the wait loop, the worker opens the control
		// socket. A box appliance connects through the box at applianceBoxIp. A direct appliance
		// connects at its local IP, refreshed from the binder's device record. Null addresses are
		// passed when none is known. The worker then attaches airconHandler and starts the update
		// thread for direct appliances, or after onPause set isNeedUpdate.
		if ((this.applianceControlConnect != null) && (this.applianceControlBinder == null)) 
		{
			// 开始绑定
			Intent service = new Intent("com.dorvadex.android.livehome.appliance.SBoxDevicesService");
			// setPackage keeps the intent within this app's package.
			service.setPackage(this.getPackageName());
			isServiceBound = this.bindService(service, applianceControlConnect,Context.BIND_AUTO_CREATE);
			Log.d("AirconSettingActivity","null != applianceControlConnect && null == applianceControlBinder aircon");
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls every 200 ms until the service connection has set the binder and its
					// socket service exists. There is no timeout, and an interrupt only prints a
					// trace, so the loop ends only once both are present or the binding is dropped.
					SBoxDevicesService.ApplianceControlBinder binder = applianceControlBinder;
					while (isServiceBound && (binder == null
							|| binder.getServerInstance()
									.getSocketService() == null)) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						binder = applianceControlBinder;
					}// end while
					binder = applianceControlBinder;
					if (binder != null) {
						// Resetting the WHO counter lets a box connection ask for manual mode
						// after its first successful WHO reply.
						isAllowSendComand = 0;
						if(isFromBox)
						{
							if(applianceBoxIp != null){
								binder.initControlConnectSocket(applianceBoxIp,"9988", 1, false, 1,1, applianceId);
							}else{
								binder.initControlConnectSocket(null,null, 0, false, 1,1, applianceId);
							}
						}else{
							// A device record with a known local IP replaces applianceIp from the
							// launch extras.
							applianceControl = binder.getApplianceControl(applianceId);
							if(applianceControl != null)
							{
								applianceIp = applianceControl.localIp;					
							}
							if(applianceIp != null){
								binder.initControlConnectSocket(applianceIp,"8888", 2, false, 1,1, applianceId);
							}else{
								binder.initControlConnectSocket(null,null, 0, false, 1,1, applianceId);
							}
						}			
					}// end if
					// Replies reach AirconHandler only after this call, so nothing is handled
					// before the socket setup above has run.
					if (binder != null) {
						binder.setHandler(airconHandler);
					}// end if
					if (binder != null) {
						// Box appliances start the update thread here only after a pause;
						// otherwise the handler starts it when the manual-mode request is sent.
						if (!isFromBox || isNeedUpdate) {
							isNeedUpdate = false;
							binder.startUpdataThread();
						}// end if
					}// end if
				}// end run
			}).start();

		}
	}


	/**
	 * Unlike the title back button, this sets result 55 in AP mode as well.
	 */
	@Override
	public void onBackPressed() {
		ignorePause = false;
		Intent intent = new Intent();
		intent.putExtra("photosrc", photoSrc);
		intent.putExtra("position", intExtra);
		intent.putExtra("alias", applianceNikeName);
		setResult(55, intent);
		super.onBackPressed();
	}
	
	 /**
	  * initData(true) leaves out the indoor temperature, so the value converted in
	  * onActivityResult stays on screen until the next reading.
	  */
	 private void processAirconTempUnit(boolean tempUnit){
	    	if(airconControlManager != null){
	    		airconControlManager.setTemperatureValueSwitch(tempUnit, true);
	    	}
	    	initData(true);
	    }
	    
	    /**
	     * Keeps the unit label, the hint in the unit row and the dial's scale on the same unit;
	     * the handler calls it again after each setpoint report.
	     */
	    private void refreshTempUnitView(){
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
	     * Example: 25 gives 77.0. No rounding is applied.
	     */
	    public double covertTempToF(double temp)
	    {
	    	return 32.0 + 1.8 * temp;
	    }
	
	// exmine
	public ArrayList<AppalianceExmineListCellData> exmine_appaliance(){
		// Builds the self-check list. The first 21 rows are keyed "1" to "22", with no "15", and
		// each row is marked error when any of its flags is "1". Then come 16 second-level rows
		// keyed "1" to "16". A missing controller gives null. For direct appliances the method
		// also posts 134, which starts the fault upload thread if none is running.
		ArrayList<AppalianceExmineListCellData> exmine = null;
		if(airconControlManager == null){
			return exmine;
		}
		exmine = new ArrayList<AppalianceExmineListCellData>();
		// parse data
		// level 1
		if(airconControlManager.GetOutdoorEEPROMTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("1", R.string.exmine_item1, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("1", R.string.exmine_item1, R.drawable.status_normal));
		}
		if(airconControlManager.GetOutdoorPipeTemperatureSensorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("2", R.string.exmine_item2, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("2", R.string.exmine_item2, R.drawable.status_normal));
		}
		if(airconControlManager.GetOutdoorExhausTemperatureSensorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("3", R.string.exmine_item3, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("3", R.string.exmine_item3, R.drawable.status_normal));
		}
		// Row 4 is also marked error on AC undervoltage, which row 7 reports on its own as well.
		if(airconControlManager.GetOutdoorEnvironmentTemperatureSensorTrouble().equals("1") ||
		   airconControlManager.GetAlternatingCurrentUndervoltageProtect().equals("1")){
			exmine.add(new AppalianceExmineListCellData("4", R.string.exmine_item4, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("4", R.string.exmine_item4, R.drawable.status_normal));
		}
		// Row 5 groups nine drive and power-stage flags; any one set marks the whole row as error.
		if(airconControlManager.GetVoltageTransformerTrouble().equals("1") ||
		   airconControlManager.GetCurrentTransformerTrouble().equals("1") ||
		   airconControlManager.GetOutdoorContrlDriveCommunicationTrouble().equals("1") ||
		   airconControlManager.GetIPMOvercurrentProtect().equals("1") ||
		   airconControlManager.GetIPMOverheatingProtect().equals("1") ||
		   airconControlManager.GetBusbarVoltageOvervoltageProtect().equals("1") ||
		   airconControlManager.GetBusbarVoltageUndervoltageProtect().equals("1") ||
		   airconControlManager.GetPFCOvercurrentProtect().equals("1") ||
		   airconControlManager.GetOutdoorMaximumCurrentProtect().equals("1") ){
			exmine.add(new AppalianceExmineListCellData("5", R.string.exmine_item5, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("5", R.string.exmine_item5, R.drawable.status_normal));
		}
		if(airconControlManager.GetAlternatingCurrentOvervoltageProtect().equals("1")){
			exmine.add(new AppalianceExmineListCellData("6", R.string.exmine_item6, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("6", R.string.exmine_item6, R.drawable.status_normal));
		}
		if(airconControlManager.GetAlternatingCurrentUndervoltageProtect().equals("1")){
			exmine.add(new AppalianceExmineListCellData("7", R.string.exmine_item7, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("7", R.string.exmine_item7, R.drawable.status_normal));
		}
		if(airconControlManager.GetOutdooEnvironmentOvertemperatureProtect().equals("1")){
			exmine.add(new AppalianceExmineListCellData("8", R.string.exmine_item8, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("8", R.string.exmine_item8, R.drawable.status_normal));
		}
		// Row 9 groups thirteen compressor, outdoor protection and system flags.
		if(airconControlManager.GetExhaustOvertemperatureProtect().equals("1") ||
		   airconControlManager.GetCompressoPipeShellTemperatureProtect().equals("1") || 
		   airconControlManager.GetIndoorAntiFreezingProtect().equals("1") ||
		   airconControlManager.GetOutdoorPFCProtect().equals("1") || 
		   airconControlManager.GetCompressoBootFail().equals("1") || 
		   airconControlManager.GetCompressoStepOut().equals("1") ||
		   airconControlManager.GetOutdoorFanLockRotor().equals("1") || 
		   airconControlManager.GetOutdoorPieOverloadProtect().equals("1") ||
		   airconControlManager.GetRefrigerantLeakage().equals("1") || 
		   airconControlManager.GetCompressoModelMismatch().equals("1") || 
		   airconControlManager.GetSystemLowFrequencyVibrationProtect().equals("1") || 
		   airconControlManager.GetOutdoorRadiatorOvertemperatureProtect().equals("1") || 
		   airconControlManager.GetSystemHypertonusProtect().equals("1") ){
			exmine.add(new AppalianceExmineListCellData("9", R.string.exmine_item9, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("9", R.string.exmine_item9, R.drawable.status_normal));
		}
		// Row 10 groups twenty-four inverter and PFC driver flags.
		if(airconControlManager.GetInverterCocurrentOvervoltageTrouble().equals("1") || 
		   airconControlManager.GetInverterCocurrentUndervoltageTrouble().equals("1") || 
		   airconControlManager.GetInverterCocurrentOvercurrentTrouble().equals("1") ||
		   airconControlManager.GetStepOutDetection().equals("1") || 
		   airconControlManager.GetSpeedPulseFault().equals("1") || 
		   airconControlManager.GetCurrentPulseFault().equals("1") ||
		   airconControlManager.GetInverterEdgeFault().equals("1") || 
		   airconControlManager.GetInverterLevelFault().equals("1") ||
		   airconControlManager.GetPFC_IPMEdgeFault().equals("1") || 
		   airconControlManager.GetPFC_IPMLevelFault().equals("1") ||
		   airconControlManager.GetPFCPowerCutFault().equals("1") || 
		   airconControlManager.GetPFCOvercurrentFault().equals("1") ||
		   airconControlManager.GetDCVException().equals("1") || 
		   airconControlManager.GetPFCLowVoltageFault().equals("1") ||
		   airconControlManager.GetADOffsetAnomaliesFault().equals("1") || 
		   airconControlManager.GetInverterPWMLogicFault().equals("1") || 
		   airconControlManager.GetInverterPWMInitFault().equals("1") ||
		   airconControlManager.GetPFCPWMLogicFault().equals("1") || 
		   airconControlManager.GetPFC_PWMInitFault().equals("1") ||
		   airconControlManager.GetTemperatureAnomaly().equals("1") ||
		   airconControlManager.GetCurrentSamplingFault().equals("1") || 
		   airconControlManager.GetMotorDataFault().equals("1") || 
		   airconControlManager.GetMCEFault().equals("1") ||
		   airconControlManager.GetEEPROMFault().equals("1") ){
			exmine.add(new AppalianceExmineListCellData("10", R.string.exmine_item10, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("10", R.string.exmine_item10, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorTemperatureSensorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("11", R.string.exmine_item11, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("11", R.string.exmine_item11, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorPipeTemperatureSensorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("12", R.string.exmine_item12, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("12", R.string.exmine_item12, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorHumiditySensorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("13", R.string.exmine_item13, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("13", R.string.exmine_item13, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorFanMotorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("14", R.string.exmine_item14, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("14", R.string.exmine_item14, R.drawable.status_normal));
		}
		// The row for key "16" follows "14"; the flag the fault thread uploads as 15 has no row in
		// this list.
		if(airconControlManager.GetIndoorVoltageZeroCrossDetectionTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("16", R.string.exmine_item16, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("16", R.string.exmine_item16, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorOutdoorCommunicationTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("17", R.string.exmine_item17, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("17", R.string.exmine_item17, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorContrlScreenCommunicationTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("18", R.string.exmine_item18, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("18", R.string.exmine_item18, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorContrlKeypadCommunicationTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("19", R.string.exmine_item19, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("19", R.string.exmine_item19, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorContrlWIFICommunicationTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("20", R.string.exmine_item20, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("20", R.string.exmine_item20, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorContrlChargeCommunicationTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("21", R.string.exmine_item21, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("21", R.string.exmine_item21, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorContrlEEPROMTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("22", R.string.exmine_item22, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("22", R.string.exmine_item22, R.drawable.status_normal));
		}
		// level 2
		if(airconControlManager.GetOutdoorCoilOverloadUpFrequency().equals("1")){
			// Second-level rows carry label id 0 and reuse the keys 1 to 16, so a key does not
			// identify a row without its level.
			exmine.add(new AppalianceExmineListCellData("1", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("1", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetOutdoorCoilOverloadDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("2", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("2", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorCoilOverloadUpFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("3", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("3", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorCoilOverloadDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("4", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("4", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetPressureUpFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("5", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("5", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetPressureDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("6", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("6", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorCoilFreezingUpFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("7", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("7", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorCoilFreezingDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("8", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("8", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetCommunicationDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("9", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("9", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetModuleTemperaturelimitFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("10", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("10", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetModulationRatelimitFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("11", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("11", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetPhaseCurrentlimitFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("12", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("12", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetPowerSaveUpFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("13", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("13", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetPowerSaveDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("14", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("14", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetOvercurrentUpFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("15", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("15", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetOvercurrentDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("16", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("16", 0, R.drawable.status_normal));
		}
		// handler: notify unless the data came from the box
		if(isFromBox == false){
			airconHandler.sendEmptyMessage(134);
		}
		return exmine;
	}
	
	
	// exit expert mode
	private boolean showExpertModeDialog(){
		// Shows the exit dialog and returns true only in expert mode while no status reply is
		// being handled. A true return tells the caller to store its action in flagView and stop.
		if(isExpertMode && !isHandleStatus){
			exitExpertModeDialog.show();
			return true;
		}
		return false;
	}

	/**
	 * The dial calls onTempratureChanged to set a value and onTempratureViewChanged to update only
	 * the shown number.
	 */
	private class TempratureListener implements ITempratureListener

	{

		@Override
		public void onTempratureChanged(int temprature) {
			// Under expert mode the dial value waits in flagTemperature until the dialog is
			// answered.
			if (showExpertModeDialog()) {
				flagView = dialview;
				flagTemperature = temprature;
				return;
			}
			// The network check has the same shape as in onClick. Without Wi-Fi but with mobile
			// data, the setpoint is still sent.
			if ((airconControlManager == null && oem_networkType.equals("NOWIFI"))
					|| !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable()) {
				if (!DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
					noWifiDialogTip();
					return;
				}

			}
			setTemprature(temprature);
		}

		/**
		 * This only posts the label update; no command reaches the controller.
		 */
		@Override
		public void onTempratureViewChanged(int temprature) {
			updataTempTextViewValue(temprature);
		}

	}

	/**
	 * Runs on the thread that created it in onCreate, the UI thread. It is the one path by which
	 * the binder, worker threads and this activity's own senders change widgets.
	 */
	private class AirconHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// Every code reads "result", even where a sender used other keys; for those codes the
			// value is null and the case reads its own keys from bundle.
			String result = bundle.getString("result");
			// The device record for applianceId is looked up again on every message, so the 128
			// branch always sees the binder's current record.
			applianceControl = null;
			if (applianceControlBinder != null) {
				applianceControl = applianceControlBinder.getApplianceControl(applianceId);
			}
			switch (msg.what) {
			// The rename is sent to the server on a nested worker thread. Only success is
			// reported; a false return or a throwable shows nothing.
			case MSG_UPDATE_AIRCON_INFO:
				new Thread(new Runnable() {
					@Override
					public void run() {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									if (user.updateUserInfo(applianceId, applianceNikeName, applianceCity)) {
										airconHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO_SUCCESS);
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}

							}
						}).start();
					}
				}).start();
				break;
			// Setting the switch fires onCheckedChanged, which sends the command only when the
			// state really changed and no refresh is running.
			case MSG_SET_AIRCON_POWER_RESULT:
				if (result != null) {
					boolean isPowerOn = Util.parseGetToggleValue(result, false);
					airconPower.setChecked(isPowerOn);
				}
				break;
			// Replies pass isclick false, so the picker is not collapsed.
			case MSG_SET_AIRCON_RUNMODE_RESULT: {
				if (result != null) {
					refreshSelectResultLayout(result, false);
				}
			}
				break;
			// "0" is skipped, so a silent flag that is off does not clear the speed shown by the
			// name message sent just before it.
			case MSG_SET_AIRCON_WIND_MAGNITUDE_RESULT:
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
			// Fahrenheit setpoints are accepted in 61–90 and Celsius in 16–32. The dial moves only
			// when the value differs from the last accepted one or from the dial. Auto, blow and
			// dehumidify pin the dial to 79 °F or 26 °C.
			case MSG_SET_AIRCON_TEMPRATURE_RESULT:
				if (result != null && result.length() != 0) {
					if (airconControlManager != null) {
						tempUnitSwitchToFahrenheit = airconControlManager.isTemperatureValueSwitchOn();
						String airconMode = airconControlManager.getMode();
						refreshTempUnitView();
						if (tempUnitSwitchToFahrenheit) {
							int temperature = Integer.valueOf(result);
							if (temperature >= 61 && temperature <= 90) {
								if (prevTemperature != temperature || dialview.getTemperature() != temperature) {
									prevTemperature = temperature;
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
							// Example: a raw 250 becomes −6 and is dropped as out of range,
							// leaving dial and text as they were.
							if (temperature >= 16 && temperature <= 32) {
								if (prevTemperature != temperature || dialview.getTemperature() != temperature) {
									prevTemperature = temperature;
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
			case MSG_SET_AIRCON_SET_SLEEP_MODE_RESULT: {
				if (result != null) {
					refreshSleepModeView(result);
				}
			}
				break;
			// The toggle cases set the switch from the reported flag; parseGetToggleValue falls
			// back to false.
			case MSG_SET_AIRCON_ENERGY_SAVING_RESULT:
				if (result != null) {
					energySaving.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			case MSG_SET_AIRCON_EFFICIENT_RESULT:
				if (result != null) {
					efficient.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			case MSG_SET_AIRCON_DUAL_MODE_RESULT:
				if (result != null) {
					dualMode.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			case MSG_SET_AIRCON_ELECTRIC_HEAT_RESULT:
				if (result != null) {
					electricHeat.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;

			case MSG_SET_AIRCON_INDOOR_CLEAR_RESULT:
				if (result != null) {
					indoorClean.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;

			case MSG_SET_AIRCON_OUTDOOR_CLEAR_RESULT:
				if (result != null) {
					outdoorClean.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			case MSG_SET_AIRCON_SHARE_RESULT:
				if (result != null) {
					share.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			case MSG_SET_AIRCON_CLEAN_SMOKE_RESULT:
				if (result != null) {
					cleanSmoke.setChecked(Util.parseGetToggleValue(result, false));
				}
				break;
			// Without isH, only swing on or fixed is shown, taken from the controller's flag
			// rather than the reported mode name.
			case MSG_SET_AIRCON_WIND_UP_DOWN_MODE:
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
			// "0" and "1" are mapped to directional and sweep; any other value leaves the label
			// unchanged.
			case MSG_SET_AIRCON_WIND_LEFT_RIGHT_MODE:
				if (result != null) {
					if (result.equals("0")) {
						result = "directional";
					} else if (result.equals("1")) {
						result = "sweep";
					}
					refreshWindDirectLeftRightView(result);
				}
				break;
			case MSG_SET_AIRCON_FAST_HOT_COLD_RESULT:
				Log.d("AirconSettingActivity", "MSG_SET_AIRCON_FAST_HOT_COLD_RESULT: " + result);
				break;

			// The controller reports the time left. It is turned into the clock time the timer
			// ends at and handed to the refresh thread, which posts 901 every 60 s.
			case MSG_SET_AIRCON_POWER_ON_TIMER_POWER: {
				if (bundle != null) {
					String timerPower = bundle.getString("timer_power");
					String timerHour = bundle.getString("timer_hour");
					String timerMinute = bundle.getString("timer_minuter");
					String boothour = "";
					String bootmin = "";
					String timerTime = conventToCurrentTime(timerHour, timerMinute);
					// A timer with any empty field shows nothing new, and its refresh thread is
					// left as it was.
					if (timerPower != null && timerPower.length() != 0 && timerHour != null && timerHour.length() != 0 && timerMinute != null && timerMinute.length() != 0) {
						if (timerTime != null) {
							boothour = timerTime.substring(11, 13);
							bootmin = timerTime.substring(14, 16);
							refreshPowerOnTimerView(Util.parseGetToggleValue(timerPower, false), Integer.valueOf(boothour), Integer.valueOf(bootmin));
						}
					}
				}
			}
				break;

			case MSG_SET_AIRCON_POWER_OFF_TIMER_POWER: {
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

			// Levels 0 to 4 map to 0, 25, 50, 75 and 100, the inverse of onStopTrackingTouch.
			// Other values leave the bar where it is.
			case MSG_SET_AIRCON_BRIGHTNESS_RESULT: {
				if (result != null && result.length() != 0) {
					int brightValue = Integer.valueOf(result);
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
			case MSG_SET_AIRCON_PURIFY_RESULT:
				Log.d("AirconSettingActivity", "MSG_SET_AIRCON_PURIFY_RESULT: " + result);
				break;
			// Celsius readings are taken as signed bytes and shown for −20 to 64. Below −20 shows
			// unknown_value, and above 64 leaves the label unchanged. Fahrenheit uses −4 to 147
			// with the same rule. Example: a raw 250 becomes −6 and is shown as −6 °C.
			case MSG_GET_AIRCON_INDOOR_TEMPRATURE_RESULT: {
				if (result != null && result.length() != 0) {
					int temperature = Integer.valueOf(result);
					if (!tempUnitSwitchToFahrenheit) {
						if (temperature > 127) {
							temperature -= 256;
						}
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
						// This inner test repeats the branch condition and is always true here.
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
			case MSG_WEATHER_FAIL: {
				invisibleWeatherInfo();
			}
				break;
			// Sends the setpoint, re-reads all values and opens the loading dialog, which the
			// KTSET branch later closes.
			case MSG_UPDATE_TEMPRATURE_TEXT_VIEW: {
				if (bundle != null) {
					updateDelay = 0;
					int temperature = bundle.getInt("temperature");
					prevTemperature = temperature;

					updataTempTextViewValue(temperature);
					if (airconControlManager != null) {
						airconControlManager.setTempratureExportSales(temperature, true);
					}

					initData(false);
					updateDelay = 500;
					createLoadingDialog(R.string.setting_dialog, true);
				}
			}
				break;
			// Auto, dehumidify and blow show the auto label. In other modes the number changes
			// only inside the current unit's range, but it stays visible either way.
			case MSG_UPDATE_TEMPRATURE_TEXT_VIEW_VALUE: {
				if (bundle != null) {
					updateDelay = 0;
					int temperature = bundle.getInt("temperature");
					if (airconControlManager != null) {
						String mode = airconControlManager.getMode();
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

			// The resulting status reply arrives as a KTZD command and ends the manual refresh.
			case MSG_REFRESH_ALL_VIEW:
				if (airconControlManager != null) {

					airconControlManager.getDevicesAllStatus(true);
				}
				break;
			// isHandleStatus is cleared here, so after an LED result, expert mode asks again. The
			// lamp command is sent only when the reported state differs from isAirconLedOn.
			case MSG_SET_AIRCON_LED_RESULT: {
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
			// An unreadable value counts as on; the LED command is sent only when that differs
			// from isWifiLedOn.
			case MSG_SWITCH_WIFI_LED_STATUS: {
				if (result != null) {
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
			// The binder reports a failed connection this way; the screen shows a toast and
			// finishes.
			case MSG_AIRCON_INIT_ERROR: {
				Util.showToast(AirconSettingActivity.this, R.string.error_connect_appliance);
				AirconSettingActivity.this.finish();
			}
				break;

			// The AP search runs on its own thread and reports back with code 29 or 33.
			case MSG_SWITCH_AP_ONLINE_STATUS:
				processSwitchToAp();
				break;
			// The success dialog is created once; its confirm button exits the app on a local
			// connection.
			case MSG_SWITCH_TO_ONLINE_STATUS_SUCCESS:
				if (apToOnlineDialog == null) {
					apToOnlineDialog = DialogUtil.showTipsDialog(AirconSettingActivity.this, AirconSettingActivity.this, R.string.switchToOnlineSucceedTips, -1);
				}
				break;
			case MSG_SWITCH_TO_ONLINE_STATUS_FAIL: {
				apOnLineSwitch.setChecked(false);
				Util.showToast(AirconSettingActivity.this, R.string.error_changeto_online);
			}
				break;
			case MSG_SWITCH_TO_AP_STATUS_FAIL: {
				apOnLineSwitch.setChecked(false);
				Util.showToast(AirconSettingActivity.this, R.string.error_changeto_ap);
			}
				break;

			// A reply that is not SUCCEED, not ERROR and not a true string opens the dead-link
			// dialog once; its confirm button closes this screen on local connections.
			case MSG_GET_LOCAL_CONNECTIVITY_ALIVE:
				if (!"SUCCEED".equals(result) && !"ERROR".equals(result) && !Util.changeStringToBoolean(result)) {

					if (localAliveDialog == null) {
						localAliveDialog = DialogUtil.showTipsDialog(AirconSettingActivity.this, AirconSettingActivity.this, R.string.error_get_local_connectivity_alive, -1);
					}
				}
				break;
			// Starts the login screen, then calls MyApplication.exit().
			case MSG_SWITCH_TO_AP_STATUS_SUCCESS: {
				Intent intent = new Intent();
				intent.setClass(AirconSettingActivity.this, LoginActivity.class);
				startActivity(intent);
				MyApplication.getInstance().exit();
			}
				break;
			// Updates values and rows and stops the spinner in a single message.
			case MSG_APMODE_UPDATE_ALL_VIEW:
				initData(false);
				refreshAllFunctionView();
				manualRefreshImage.setAnimation(null);
				manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
				isRefreshNow = false;
				break;
			case MSG_AIRCON_UPGRADE:
				Util.showToast(AirconSettingActivity.this, R.string.error_wifi_module_is_Upgrading, 0);
				break;
			case MSG_UPDATE_AIRCON_INFO_SUCCESS:
				Util.showToast(AirconSettingActivity.this, R.string.update_info_succeed);
				break;
			case MSG_UPDATE_AIRCON_INFO_FAIL:
				Util.showToast(AirconSettingActivity.this, R.string.update_info_failed);
				break;
			// The text comes from the bundle as given, not from a string resource.
			case MSG_SHOW_TOAST_MESSAGE: {
				String toastStr = bundle.getString("toast_message");
				Util.showToast(AirconSettingActivity.this, toastStr);
			}
				break;
			// result of a command sent to the appliance
			case 128: {
				// Appliance replies carry their command name, result and error number under
				// "appliance_cmd", "appliance_result" and "appliance_errorno".
				String atCmd = bundle.getString("appliance_cmd");
				String atResult = bundle.getString("appliance_result");
				String atErrorNo = bundle.getString("appliance_errorno");
				// Replies are handled only when the device record has a non-zero strType. Each
				// command name has its own if, so the checks below run one after another on every
				// reply.
				if (applianceControl != null && applianceControl.strType != 0) {
					Log.d("AirconSettingActivity", "strAddress:" + applianceControl.strType + " Cmd\uff1a " + atCmd + " , " + "atResult = " + atResult + " , " + "atErrorNo = " + atErrorNo + "\n");
					// Only a successful WHO raises the counter; the manual-mode request below
					// needs it to be exactly 1.
					if ("WHO".equals(atCmd) && "SUCCEED".equals(atResult)) {
						isAllowSendComand++;
					}
					// Network-change notices drop the controller, so the next KTZD reply installs
					// a fresh one. MOBILE and WIFI also set networkType, which that KTZD reply
					// turns into a reconnected toast.
					if ("MOBILE".equals(atCmd)) {
						networkType = "MOBILE";
						isSendNotifyToBox = false;
						airconControlManager = null;
					}
					if ("WIFI".equals(atCmd)) {
						mTimeoutExitHelper.activityTimeReset();
						networkType = "WIFI";
						isSendNotifyToBox = false;
						airconControlManager = null;
						mTimeoutExitHelper.activityStartRefresh();
					}
					// NOWIFI drops the controller only without mobile data, and starts the spinner
					// only once until a KTZD reply sets isfirstnowifi back to true.
					if ("NOWIFI".equals(atCmd)) {
						oem_networkType = "NOWIFI";
						isSendNotifyToBox = false;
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
					// REWIFI records the Wi-Fi return in both network fields and restarts the
					// timeout helper.
					if ("REWIFI".equals(atCmd)) {
						isSendNotifyToBox = false;
						networkType = "REWIFI";
						oem_networkType = "REWIFI";
						mTimeoutExitHelper.activityStartRefresh();
						if (!DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
						}
					}
					// ONLINE, TIMEOUT and DISCONNECT close the screen with result 55 and OFFLINE
					// set to true. ONLINE and TIMEOUT do so only when the cloud link reports
					// itself offline or disconnected.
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
					// Example: a reply 300 ms after the dialog opened schedules the close 700 ms
					// later; a reply after 1.2 s closes the dialog at once.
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
							// Each early reply creates its own Timer, which runs the close on that
							// timer's thread.
							Timer timer = new Timer();
							timer.schedule(task, 1000L - timedialog);
						} else {
							closeLoadingDialog();
						}
					}
					// Every KTGN sets the success flag, so later KTZD replies stop asking for the
					// function list.
					if ("KTGN".equals(atCmd)) {
						getDevicesAllFunctionSucess = true;
						// Only the first KTGN stores the function list, the silent-mode flag and
						// the up/down swing type. It also re-enables the flipper and long presses.
						// Later KTGN replies only set the success flag. A reply that comes before KTZD
						// has installed the controller waits for the one the install asks for.
						if (isFirstUpdataList && airconControlManager != null) {
							isFirstUpdataList = false;
							isneedrefreshGN = false;
							if (airconControlManager != null) {
								function = airconControlManager.getDeivesFunctionValue();
								Log.i("SaveDevicesAllFun", "funs=" + function);
								airconControlManager.setDevicesAllFunctionData(function);
								isHasSilentMode = airconControlManager.GetSilentModeFN(true);
								isH = airconControlManager.GetWindUpDownDirectModeNum() == 1;
							}
							// The first load repaints every widget from the controller, stops the
							// spinner, unlocks the dial and enables paging and long presses.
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
					// A status reply marks the status as being handled and resets the timeout. It
					// installs the device record's controller whenever that differs from the
					// current one, sets up the functions and, for direct appliances outside AP
					// mode, starts the fault thread. Once the first KTGN has arrived, it re-reads
					// all values. It ends by closing the loading dialog.
					if ("KTZD".equals(atCmd)) {
						isfirstnowifi = true;
						isHandleStatus = true;
						mTimeoutExitHelper.activityTimeReset();
						// A repeated status reply before any KTGN asks the controller again for
						// its function list.
						if (!getDevicesAllFunctionSucess && isNotFirstSetDevicesAllFunction && airconControlManager != null) {
							airconControlManager.setDevicesAllFunction();
						}
						// The device record's controller is cast to AirConditionControl and shared
						// with every other path through the static field.
						if (airconControlManager == null || airconControlManager != applianceControl.deviceControl) {
							airconControlManager = (AirConditionControl) applianceControl.deviceControl;
							wifiControlManager = applianceControl.wifiControl;
							airconControlManager.setDevicesAllFunction();
							isNotFirstSetDevicesAllFunction = true;
							if (!isFromBox && !isApMode) {
								airconHandler.sendEmptyMessage(134);
							}
						}
						// After onResume, the saved function string is written back into the
						// controller once; it stays null until the first KTGN stores it.
						if (isResume) {
							isResume = false;
							airconControlManager.setDevicesAllFunctionData(function);
						}
						// Example: a status reply 16 s after onCreate, with no function list yet,
						// ends the screen with GN_ERROR set and OFFLINE false.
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
						// Function rows are redrawn only when the controller's function string
						// still equals the saved one.
						if (!isFirstUpdataList) {
							manualRefreshImage.setAnimation(null);
							manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
							initData(false);
							dialview.refreshTouchTemprature(false);
							if (function != null && !function.equals("") && airconControlManager != null) {
								String realFunction = airconControlManager.getDeivesFunctionValue();
								if (realFunction != null && function.equals(realFunction)) {
									refreshAllFunctionView();
								}
							}
							isRefreshNow = false;
						}
						// A reconnect toast is shown once for each MOBILE or WIFI notice; REWIFI
						// leaves networkType set, so this check shows nothing for it.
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
					// Once the box confirms, the manual-mode request below stops.
					if ("SBOXBEMC".equals(atCmd)) {
						isSendNotifyToBox = true;
					}
					// For a box appliance, every reply that arrives while exactly one WHO has
					// succeeded and the box has not confirmed sends the manual-mode request for
					// the device's own id again, then starts the update thread.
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
				// Only one fault thread runs at a time: PushThread is checked here and cleared by
				// the thread when its loop ends. Each 60-second round, the first at once, reads
				// every fault flag, logs the codes set to "1" and uploads every flag under its
				// code through lhFault. The loop stops once the shared controller is null.
				if (PushThread == null) {
					PushThread = new Thread(new Runnable() {
						@Override
						public void run() {
							// count starts at 1, so the first round runs on the first pass; 60
							// one-second sleeps separate the rounds.
							int count = 1;
							String warningMessage = "error number : ";
							while (airconControlManager != null) {
								count--;
								if (count % 10 == 0) {
									Log.v("AirconSettingActivity", "count : " + count);
								}
								if (count <= 0) {
									count = 60;
									// Each round reads one snapshot of the shared controller.
									AirConditionControl airconControlManager = AirconSettingActivity.airconControlManager;
									// A null snapshot ends the loop straight away, even inside a
									// round.
									if (airconControlManager == null) {
										break;
									}
									// Each flag is read once per round, so the log line and the
									// uploads below use the same values.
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
									// The codes in the log use the same numbering as the uploads
									// below. Example: flags 1, 2 and 42 set give "error number :
									// 1,2,42,".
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
									// The message is reset after each logged round, so codes do
									// not pile up across rounds.
									if ("error number : ".equals(warningMessage)) {
										Log.i("AirconSettingActivity", "clean warning message ...");
									} else {
										Log.i("AirconSettingActivity", "push warning message ... " + warningMessage);
										warningMessage = "error number : ";
									}
									// Every flag is uploaded each round, set or not, under
									// "aircon" with the bar code and applianceId. Without lhFault
									// nothing is sent, and a throwable ends only this round's
									// uploads.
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
							// Clearing the field lets a later message 134 start a new thread after
							// the controller returns.
							PushThread = null;
						}
					});
					PushThread.start();
				}
				break;
			// Posted by the on-timer thread with its stored clock time, and shown in the time
			// format Util provides.
			case 901: {
				int powerOnHour = bundle.getInt("timer_hour", 0);
				int powerOnMinute = bundle.getInt("timer_minuter", 0);
				showPowerOn.setVisibility(View.VISIBLE);
				showPowerOn.setText(Util.formatIntValueToTime(powerOnHour, powerOnMinute));
			}
				break;
			// Posted by the off-timer thread in the same way.
			case 902: {
				int powerOffHour = bundle.getInt("timer_hour", 0);
				int powerOffMinute = bundle.getInt("timer_minuter", 0);
				showPowerOff.setVisibility(View.VISIBLE);
				showPowerOff.setText(Util.formatIntValueToTime(powerOffHour, powerOffMinute));
			}
				break;
			// Codes not listed here, including several from the constant block, are ignored.
			default:
				break;
			}
		}

	}
}
