/*
 * Shows and controls a portable air conditioner through a bound device service. onStart binds the
 * service, and a worker thread waits for the binder's socket service, opens a control connection
 * and installs AirconHandler as the binder's handler. Device replies arrive as message 128
 * carrying a command name: "KTZD" installs the device controller as airconControlManager, and the
 * first "KTGN" loads the function list and unlocks the controls. User actions call setters on that
 * controller; initData then posts the controller's current values to the handler as small Bundles,
 * so every view update runs through handleMessage. onPause unbinds and, unless ignorePause is set,
 * clears the static controller, so each return to the screen reconnects and rereads the device.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.content.ComponentName;
import android.net.Uri;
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
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.beans.AppliancePhoto;
import com.dorvadex.android.livehome.beans.AppalianceExmineListCellData;
import com.dorvadex.android.livehome.beans.ITempratureListener;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.dialog.NikeNameChangeDialog;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.dialog.DialogUtil;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.poss.LHFault;
import com.dorvadex.android.livehome.poss.LHModelType;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.FriendlyScrollView;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.view.CircleImageView;
import com.dorvadex.android.livehome.view.DialView;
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

/**
 * The activity is its own gesture, click, long-click, touch, checked-change and seek-bar listener,
 * so one instance serves every widget and each callback switches on the view id. The click handler
 * also serves buttons inside the photo, nickname and tips dialogs, because those dialogs are built
 * with this activity as their listener.
 */
public class MobileAirconSettingActivity extends Activity
	implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
		      CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * Notice dialog opened from the filter warning icon. It keeps the AlertDialog window and theme
     * but supplies its own fixed layout, so it has no title, message or buttons of its own.
     */
    class AirconMoblieCleanFilterDialog extends AlertDialog{
    	  Context context;
    	    public AirconMoblieCleanFilterDialog(Context context) {
    	        super(context);
    	        this.context = context;
    	    }

    	    public AirconMoblieCleanFilterDialog(Context context, int theme) {
    	        super(context, theme);
    	        this.context=context;
    	    }

    	    @Override
    	    public void onCreate(Bundle savedInstanceState) {
    	        super.onCreate(savedInstanceState);
    	         // setContentView runs after super.onCreate, so this layout replaces the content
    	         // the AlertDialog set up.
    	         setContentView(R.layout.dehumidifier_clean_filter_dialog);         
    	    }
    }
	/**
	 * Bundle and intent keys. The value of AIRCON_RESULT_PARAM is the same "result" key that
	 * sendStringValueMessage writes and that AirconHandler reads at the top of every message.
	 */
	private static final String AIRCON_RESULT_PARAM = "result";
	private static final String	INTENT_PARAM_FUNCTION_RESULT = "function_result";
	private static final String INTENT_PARAM_TEMPRATURE = "temperature";
	private static final String APPLIANCE_TYPE_AIRCONMOBILE = "airconmobile";
	private static final String TAG = "MobileAirconSettingActivity";	
	/**
	 * Handler message codes. Several are also posted as bare numbers elsewhere (0, 2, 3, 4, 17 and
	 * 18 from initData, 19 from the LED toggle, 36 from the brightness path, 30 and 32 from the
	 * detect thread), so renumbering a constant means changing those literals as well.
	 */
	private static final int MSG_REFRESH_ALL_VIEW = 1;
	private static final int MSG_SET_AIRCON_POWER_RESULT = 0;
	private static final int MSG_SET_AIRCON_RUNMODE_RESULT = 2;	
	private static final int MSG_SET_AIRCON_WIND_MAGNITUDE_RESULT = 3;	
	private static final int MSG_SET_AIRCON_TEMPRATURE_RESULT = 4;
	private static final int MSG_SET_AIRCON_SET_SLEEP_MODE_RESULT = 5;	
	private static final int MSG_SET_AIRCON_PURIFY_RESULT = 7;
	private static final int MSG_SET_AIRCON_ENERGY_SAVING_RESULT = 8;
	private static final int MSG_SET_AIRCON_EFFICIENT_RESULT = 9;
	private static final int MSG_SET_AIRCON_DUAL_MODE_RESULT = 10;
	private static final int MSG_SET_AIRCON_ELECTRIC_HEAT_RESULT = 11;
	private static final int MSG_SET_AIRCON_FAST_HOT_COLD_RESULT = 12;
	private static final int MSG_SET_AIRCON_INDOOR_CLEAR_RESULT = 13;	
	private static final int MSG_SET_AIRCON_WIND_UP_DOWN_MODE = 14;	
	private static final int MSG_SET_AIRCON_WIND_LEFT_RIGHT_MODE = 15;	
	private static final int MSG_SET_AIRCON_POWER_ON_TIMER_POWER = 17;
	private static final int MSG_SET_AIRCON_POWER_OFF_TIMER_POWER = 18;	
	private static final int MSG_SET_AIRCON_LED_RESULT = 19;
	private static final int MSG_SET_AIRCON_BRIGHTNESS_RESULT = 24;
	private static final int MSG_UPDATE_TEMPRATURE_TEXT_VIEW = 25;	
	private static final int MSG_UPDATE_TEMPRATURE_TEXT_VIEW_VALUE = 26;
	private static final int MSG_SET_AIRCON_SHARE_RESULT = 43;
	private static final int MSG_SET_AIRCON_CLEAN_SMOKE_RESULT = 44;
	private static final int MSG_SERIOUS_WARNING = 302;
	private static final int MSG_SERIOUS_WARNING_CLEAR = 304;
	/**
	 * Same values as the literal 0 and 1 passed as the "timer_type" extra when the power-on and
	 * power-off timer screens are opened.
	 */
	private static final int TIMER_TYPE_ON = 0;
	private static final int TIMER_TYPE_OFF = 1;
	
	private static final int MSG_GET_LOCAL_CONNECTIVITY_ALIVE = 40;
	private static final int MSG_GET_ALL_FUNCTION_SUCCESS = 38;

	private static final int REFRESH_DATA_CYCLE_TIME = 50;
	private static final int REFRESH_DATA_CYCLE_NUM = 600;

	/**
	 * Matches the literal 26 shown at startup and used to park the dial in modes that have no
	 * settable temperature.
	 */
	private static final int defaultTemprature = 26;	
	/**
	 * Up/down and left/right airflow values exchanged with the direction screens. Only "sweep" and
	 * "directional" are read through these constants; the other paths compare the same strings as
	 * literals.
	 */
	private static final String WIND_MODE_AUTO = "auto";
	private static final String WIND_MODE_ANGLE_1 = "#1";
	private static final String WIND_MODE_ANGLE_2 = "#2";
	private static final String WIND_MODE_ANGLE_3 = "#3";
	private static final String WIND_MODE_ANGLE_4 = "#4";
	private static final String WIND_MODE_ANGLE_5 = "#5";
	private static final String WIND_MODE_ANGLE_6 = "#6";
	private static final String WIND_MODE_SWEEP = "sweep";
	private static final String WIND_MODE_DIRECTIONAL = "directional";
	private static final String WIND_MODE_FIXED = "fixed";
	
	/**
	 * Run mode names as the controller reports them. The refresh methods compare the same strings
	 * as literals, so a new mode has to be added in every comparison chain.
	 */
	private static final String RUN_MODE_COOL = "cool";
	private static final String RUN_MODE_HEAT = "heat";
	private static final String RUN_MODE_DEHUMIDIFY = "dehumidify";
	private static final String RUN_MODE_BLOW = "blow";
	private static final String RUN_MODE_AUTO = "auto";
	
	/**
	 * Wind speed names. "weak" is the value behind the small-wind button; "mute" goes through
	 * setSilentMode rather than setWindMagnitude.
	 */
	private static final String WIND_MAGNITUDE_AUTO	 = "auto";
	private static final String WIND_MAGNITUDE_MUTE	= "mute";
	private static final String WIND_MAGNITUDE_LITTLE = "weak";
	private static final String WIND_MAGNITUDE_MIDDLE = "middle";
	private static final String WIND_MAGNITUDE_STRONG = "strong";
	
	/**
	 * Sleep mode names. "on" is never sent to the device: processAirconSleepMode turns it into
	 * "general" first.
	 */
	private static final String SLEEP_MODE_OFF	 = "off";
	private static final String SLEEP_MODE_ON	= "on";
	private static final String SLEEP_MODE_AGED = "aged";
	private static final String SLEEP_MODE_GENERAL = "general";
	private static final String SLEEP_MODE_YOUNTH = "younger";
	private static final String SLEEP_MODE_CHILD = "child";
	
	/**
	 * Bundle keys for timer messages. The timer threads and sendPowerTimerMessage write the same
	 * strings as literals.
	 */
	private static final String TIMER_ON_POWER = "timer_power";
	private static final String TIMER_POWER_HOUR = "timer_hour";
	private static final String TIMER_POWER_MINUTE = "timer_minuter";
	private static final String TOAST_MESSAGE = "toast_message";
	
	private static final boolean defaultIsWifiLedOn = true;
	
	/**
	 * Static controller for the connected device. It is null until a "KTZD" reply installs it, and
	 * it is cleared again in onPause, in onDestroy and on "MOBILE", "WIFI" and some "NOWIFI"
	 * replies. Almost every path treats null as not connected yet and does nothing or shows a
	 * refreshing toast.
	 */
	private static MobileAirConditionControl airconControlManager = null;

	/**
	 * Wi-Fi module controller, installed from the same appliance record as airconControlManager on
	 * a "KTZD" reply; the AP/online switch and the Wi-Fi LED go through it.
	 */
	private static WifiControl wifiControlManager = null;

	private View runModeColdImageView,runModeHeatImageView,runModeHuminityImageView,runModeVentilationImageView,runModeAutoImageView;
	private static final int MSG_WEATHER_SUCCESS = 34;
	private static final int MSG_WEATHER_FAIL = 35;
	/**
	 * Static target file of the camera capture or crop. It is set before startActivityForResult
	 * and read in onActivityResult, and it is cleared when either activity is cancelled.
	 */
	private static Uri mOutPutFileUri = null;
	/**
	 * No-network dialog. It is built on first need and reused; its Sure button clears this field
	 * so the next call builds a fresh one.
	 */
	private Dialog builder;
	/**
	 * Start of the window in which the function list must arrive; each "KTZD" reply compares the
	 * time now with this value against a 15-second limit.
	 */
	private long startGetGNList;
	/**
	 * Dialog listing active sensor and pump faults. checkAirconmobileWarning creates it, shows it
	 * again if it was hidden, and dismisses and clears it when no fault remains.
	 */
	private AirconSeriousWarnDialog airconSeriousWarnDialog;
	private AirconMoblieCleanFilterDialog airconMoblieCleanFilterDialog;
	private DialView dialview = null;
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
	private TextView	airconPowerText = null;
	private View tempUnitSwitchLayout = null;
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
	
	private boolean mBounded = false;
	
	/**
	 * Service instance taken from the binder when the connection callback runs; cleared again when
	 * the service disconnects.
	 */
	private SBoxDevicesService mServer = null;
	private SBoxDevicesService.ApplianceControl applianceControl;
	
	private TextView indoorTempratureLable = null;
	private TextView showIndoorTmperature = null;
	private TextView efficientText = null;
	/**
	 * Written on the UI thread by bind and unbind and read in the bind worker's wait loop;
	 * volatile lets that loop see an unbind and stop waiting.
	 */
	private volatile boolean isServiceBound = false;
	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	private ServiceConnection applianceControlConnect = null;
	private CWeather weather = null;
	private CAddress address = null;
	/**
	 * True from onStart to onPause. While false, onProgressChanged shows a toast and does not
	 * record the seek bar position.
	 */
	private boolean socketIsConnect = false;
	private AirconHandler airconHandler = null;
	private LoadingDialog loadingDialog = null;
	/**
	 * Connection type from the intent. "local" and "cdn" pick the text of the AP/online switch,
	 * whether weather is loaded and what the tips-dialog Confirm button does; any other value
	 * hides the switch.
	 */
	private String connectType = "";
	private String applianceId = "";
	private String applianceIp = "";
	/**
	 * Set just before a child settings screen opens. With it set, onPause keeps the controller and
	 * onStart skips rebinding and reloading; onActivityResult, onResume and the back and return
	 * paths clear it.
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
	 * Last known screen-lamp and Wi-Fi LED states. The handler sends a command to the device only
	 * when a reported value differs from these.
	 */
	private boolean isAirconLedOn = false;
	private boolean isWifiLedOn = false;
	/**
	 * Last temperature the dial sent or the device reported. The temperature handler redraws only
	 * when a new value differs from this or from the dial.
	 */
	private int prevTemperature = 0;
	private static boolean BrightnessOnRelease = false;
	/**
	 * Local copy of the current run mode, updated by both refresh methods. The wind speed checks
	 * read this copy, not the controller.
	 */
	private String AirconRunMode = RUN_MODE_COOL;	
	private static final int defaultBrightness = 120;
	private int brightness;
	/**
	 * Set to 0 when a command starts and to 500 or 560 once its views have been refreshed.
	 */
	private static int updateDelay = 600;
	private TextView airconNikeName = null;
	private String applianceNikeName = "";
	private String applianceCity = "";
	private SharedPreferenceManager userData = null;
	private String cdnDomain = "";
	private String applianceBarCode = null;
	private Uri imageUrl = null;
	private String photoSrc;
	private Resources res;
	private ImageView[] imgs;
	private ImageView return_bt_oem;
	private View relativeHeating = null;
	/**
	 * Number of page-indicator dots. initView reads this many children of point_layout, and
	 * onFling colours indexes 0 and 1 directly, so the layout must hold at least two.
	 */
	int count = 2;
	LinearLayout pointLayout = null;
	/**
	 * Index of the visible ViewFlipper page, 0 or 1. onFling toggles it, highlights the matching
	 * dot, and hides the mode selector while page 1 is showing.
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
	 * Id of the function row last touched. onTouch records it because onSingleTapUp receives no
	 * view; it is reset to 0 after a tap or fling.
	 */
	private int currid = 0; 
	private String model_fun = "";
	private static final int MSG_GET_ALL_STATUS_ERROR = 37;
	private static final int MSG_AIRCON_INIT_ERROR = 27;
	
	private static final int MSG_GET_AIRCON_INDOOR_TEMPRATURE_RESULT = 41;
	private static final int MSG_GET_AIRCON_HUMIDITY_RESULT = 42;
	
	/**
	 * True when the controller reports 1 from GetWindUpDownDirectModeNum, read on the first
	 * function list. It picks the per-angle up/down labels and the multi-angle direction screen
	 * instead of plain on/off sweep.
	 */
	private boolean isH = false;
	private ApplianceInfo applianceInfo = null;
	private LHUser user = null;
	private Thread statusThread = null;
	private boolean tempUnitSwitchToFahrenheit = false;

	private String networkType = null;
	private String applianceBoxIp = null;
	private boolean isExpertMode = false;
	/**
	 * Set on every "KTZD" reply and cleared by every LED result (code 19). showExpertModeDialog
	 * only shows while it is false.
	 */
	private boolean isHandleStatus = false;
	private boolean isSendNotifyToBox = false;
	private boolean isFromBox = false;
	private boolean isNeedUpdate = false;
	private String preCode = "";
	private String originalApplianceId = null;
	/**
	 * Number of successful "WHO" replies since the last bind. A box device requests manual mode
	 * only while the count is exactly 1.
	 */
	private int isAllowSendComand = 0;
	/**
	 * Cleared before the camera, gallery or a child settings screen opens, so the next unbind
	 * keeps a box device's control socket open; onActivityResult sets it again.
	 */
	private boolean isCandisConnectControlSocket = true;
	/**
	 * True until the first "KTGN" reply that arrives while a controller exists. Until then the
	 * dial stays locked, the flipper is disabled and isRefreshNow stays set.
	 */
	private boolean isFirstUpdataList;
	/**
	 * View whose action waits on the expert-mode exit dialog. MyOnclick replays it from the
	 * dialog's buttons.
	 */
	private View flagView = null;
	private boolean isNotFirstSetDevicesAllFunction = false;
	private LHFault lhFault = null;
	/**
	 * Created once on message 134. Its loop ends and clears this field when the controller becomes
	 * null, so a later 134 starts a new thread.
	 */
	private Thread PushThread = null;//推送信息线程
	private TimeoutExitHelper mTimeoutExitHelper = null;
	private boolean offlinelogin = false;
	private boolean isFirstIn = false;
	/**
	 * Dial temperature held while the expert-mode dialog is open; the Yes button sends it.
	 */
	int flagTemperature = 26;
	/**
	 * List position from the intent, or -1. Every result intent carries it back so the caller can
	 * find the row.
	 */
	private int intExtra;
	/**
	 * True until the first "KTGN" reply. While it is true, each "KTZD" reply checks the 15-second
	 * function-list limit.
	 */
	private boolean isneedrefreshGN;
	/**
	 * True while a load or refresh is running. onClick and onCheckedChanged send nothing while it
	 * is set; the first function list, later "KTZD" replies and the AP-mode update clear it.
	 */
	private boolean isRefreshNow;
	/**
	 * Set by createLoadingDialog and cleared by closeLoadingDialog. While it is set, onClick
	 * passes the network and refresh checks and then does nothing.
	 */
	private boolean isOnclick;
	/**
	 * Set when the user drags the brightness bar. The next fling only clears it and does not
	 * change the page, so a drag across the bar does not flip pages.
	 */
	private boolean isBrightChange = false;
	private boolean flagChecked = false;
	private boolean getDevicesAllFunctionSucess;
	/**
	 * Ticker threads for the timer labels. Each loop runs while its own field is non-null and a
	 * controller exists, so setting the field to null stops it.
	 */
	private Thread updateonTime;
	private Thread updateoffTime;
	/**
	 * When the loading dialog last opened. The "KTSET" reply uses it to keep the dialog visible
	 * for at least one second.
	 */
	private long dialogstart;
	/**
	 * Read by the warning dialog's cancel listener. When false, a cancel finishes the activity
	 * with result 55; the listener clears it after each cancel.
	 */
	private boolean isautodismiss;
	private Dialog exitExpertModeDialog;
	/**
	 * "NO" until a "NOWIFI" or "REWIFI" reply. The network checks treat "NOWIFI" together with a
	 * null controller as offline.
	 */
	private String oem_networkType = "NO";
	/**
	 * Cleared when the model reports no heat support. The selector then never reveals the heat
	 * button again.
	 */
	private boolean ishasHeatMode = true;
	private String function;
	/**
	 * Read once from the first function list: 0 hides the mute button and its spacer, 1 shows
	 * them, and any other value leaves them unchanged.
	 */
	private int isHasSilentMode;
	private RelativeLayout airconmobile_error_layout;
	private ImageView airconmobile_check_error_result;
	private ImageButton appalianceExmine;
	private boolean isApMode;
	/**
	 * Set before a child screen opens. When set, the next onStart refresh clears it instead of
	 * opening the loading dialog.
	 */
	private boolean isneedrefreshDailog;
	/**
	 * True while a child settings screen is open, so a second row tap cannot open another;
	 * onActivityResult clears it.
	 */
	private boolean isopenActivity;
	private RelativeLayout select_layout;
	private ImageView select_image_result;
	private RelativeLayout select_relust_layout;
	private boolean isRefreshNowTag;
	private ImageView select_relust_layout_image;
	private static final int MSG_SWITCH_AP_ONLINE_STATUS = 31;
	private static final int MSG_SWITCH_TO_ONLINE_STATUS_SUCCESS = 30;
	private static final int MSG_SWITCH_TO_AP_STATUS_SUCCESS = 29;
	private static final int MSG_UPDATE_AIRCON_INFO = 28;
	private static final int MSG_SWITCH_WIFI_LED_STATUS = 36;
	private static final int MSG_SET_AIRCON_OUTDOOR_CLEAR_RESULT = 23;
	private static final int MSG_GET_ALL_STATUS_SUCCESS = 45;
	private static final int MSG_INDOORFILTERCLEAR = 301;
	private static final int MSG_INDOORFILTERCLEAR_CLEAR = 303;
	private static final int MSG_SWITCH_TO_AP_STATUS_FAIL = 33;
	private static final int MSG_SWITCH_TO_ONLINE_STATUS_FAIL = 32;
	private static final int MSG_SWITCH_TO_ONLINE_STATUS_DETECT = 39;
	private TextView tempUnitHint;
	private RelativeLayout select_parent_layout;
	/**
	 * Makes a "NOWIFI" reply start the loading spinner only once; every "KTZD" reply sets it
	 * again.
	 */
	private boolean isfirstnowifi=true;
	private boolean isfirstReWifi=true;
	private static final int MSG_AIRCON_UPGRADE = 46;
	private static final int MSG_UPDATE_AIRCON_INFO_SUCCESS = 47;
	private static final int MSG_UPDATE_AIRCON_INFO_FAIL = 48;
	private static final int MSG_APMODE_UPDATE_ALL_VIEW = 305;
	private static final int MSG_UPDATE_AIRCON_INFO_INIT = 49;
	private static final int MSG_SHOW_TOAST_MESSAGE = 50;

	private LinearLayout ctw_Layout_Show;
	private LinearLayout lrw_Layout_Show;
	private LinearLayout otw_Layout_Show;
	private LinearLayout smw_Layout_Show;
	private LinearLayout temp_Layout_Show;
	private LinearLayout udw_Layout_Show;
	
	/**
	 * Built with this activity as its listener. onTouch and the scroll view both feed it, so taps,
	 * flings and scrolls reach onSingleTapUp, onFling and onScroll.
	 */
	private GestureDetector detector = new GestureDetector(this);
	private View mute_distance;
	private ImageView airconmobile_filter_screen_warning;
	private Thread apModeRefreshThread;
	/**
	 * Set before a child screen opens so the next onPause keeps the service bound. onPause resets
	 * it, so it applies to one pause only.
	 */
	private boolean notNeedDisconnect = false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Any failure during setup finishes the activity rather than leaving a half-built screen.
		try {
			// Android requires window features to be requested before content is set, so this call
			// must stay ahead of setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			Locale locale = getResources().getConfiguration().locale;
			// A language code ending in "ar" selects the alternate layout; both layouts must
			// define the same view ids, because initView looks them up without checking.
			if (locale.getLanguage().endsWith("ar")) {
				setContentView(R.layout.aircon_new_setting_title_oem_second);
			} else {
				setContentView(R.layout.aircon_new_setting_title_oem);
			}
			
			// The handler is created first, so the worker threads started below and the views
			// built later always have a target for their posts.
			airconHandler = new AirconHandler();
			userData = new SharedPreferenceManager(this);
			Intent mIntent = getIntent();
			intExtra = mIntent.getIntExtra("position", -1);
			offlinelogin = mIntent.getBooleanExtra("offline", false);
			applianceIp =  mIntent.getStringExtra("appliance_ip");
			isFromBox = mIntent.getBooleanExtra("isFromBox", false);
			connectType = mIntent.getStringExtra("control_type");
			isApMode = mIntent.getBooleanExtra("isApMode", false);
			isFirstUpdataList = true;
			isFirstIn = true;
			isneedrefreshGN=true;
			// Starts the 15-second window for the function list, which is checked on each "KTZD"
			// reply.
			startGetGNList=System.currentTimeMillis();
			DorvaDexWifiManager.instance(this);
			
			// For a box device the service is addressed by the box id. The original appliance id
			// is kept for the server model lookup and the manual-mode request, and the box IP for
			// the control socket.
			if (isFromBox) {
				applianceId =mIntent.getStringExtra("smartBoxId");
				originalApplianceId =mIntent.getStringExtra("appliance_id");
				applianceBoxIp = mIntent.getStringExtra("applianceBoxIp");
				applianceNikeName = mIntent.getStringExtra("applianceNikeName");
				isExpertMode = mIntent.getBooleanExtra("isExpertMode", false);
				// Exit prompt for expert mode. Yes leaves expert mode, tells the box and replays
				// the held action; No replays it with isYes false, which only restores the dial
				// through initData and drops the other held actions.
				exitExpertModeDialog = new AlertDialog.Builder(this)
						.setTitle(R.string.user_dialog_tips)
						.setMessage(R.string.dialog_box_mode_exit_prompt)
						.setPositiveButton(
								R.string.user_dialog_yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										isExpertMode = false;
										NotifyJoinSmartboxModeCmd(false);
										MyOnclick(flagView, true);
									}
								})
						.setNegativeButton(
								R.string.user_dialog_no,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										MyOnclick(flagView, false);
									}
								}).create();
			} else {
				applianceId =mIntent.getStringExtra("appliance_id");
			}
			isRefreshNow= true;
			operatingAnim = AnimationUtils.loadAnimation(this,R.anim.tip);
			LinearInterpolator lin = new LinearInterpolator();
			DorvaDexWifiManager.instance(this);
			// Worker thread that logs the user in with the stored credentials and, for box
			// devices, fetches the model code and its function string. Failures are only printed.
			// The fault reporter is created afterwards in either case; until this thread finishes,
			// user and lhFault are null, and the push loop checks lhFault before using it.
			new Thread(){
				public void run() {
					try {
						user = LHUser.getInstance(userData.getUserLoginName(),
								userData.getUserLoginPassword(),
								"http://portal.example:6819/PortalServer/Server");
						if (isFromBox) {
							preCode = user.getSAModelFromModuleID(originalApplianceId);
							model_fun = LHModelType
									.getSAModelFuctions(preCode);
							Log.d(TAG, "Get appliances function from server : "
									+ model_fun+",preCode = "+preCode);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					if (lhFault == null) {
						lhFault = new LHFault(
								userData.getUserLoginName(), userData
										.getUserLoginName());
					}
				}
			}.start();
			// Animation played on the refresh icon while loading. Linear interpolation gives it a
			// steady rate, and fillAfter keeps its last frame.
			operatingAnim.setFillAfter(true);
			operatingAnim.setInterpolator(lin);
			 // initDataBase supplies the nickname, which is written into the title once initView
			 // has found the title view.
			 initDataBase();	
			 
			 initView();
			airconNikeName.setText(applianceNikeName);
			// Registers the activity so that an application-wide exit also closes it.
			MyApplication.getInstance().addActivity(this);
		} catch (Throwable e) {
			finish();
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag here as well, for the case where a child screen returns without
		// onActivityResult running.
		ignorePause = false;
	}


	/**
	 * Records the binder and service when the connection completes. bindApplianceControl's worker
	 * polls applianceControlBinder rather than waiting on this callback.
	 */
	private class ApplianceControlConnect implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			mBounded = true;
			applianceControlBinder = ((SBoxDevicesService.ApplianceControlBinder) service);
			mServer = applianceControlBinder.getServerInstance();
			Log.d("MobileAirconSettingActivity", "(ApplianceControlBinder) service aircon");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the service reference is cleared here; the binder field stays until
			// unBinderApplianceControl runs.
			mBounded = false;
			mServer = null;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The timeout helper is created once and survives restarts. activityStartRefresh and
		// activityTimeReset are called around each load so it can time the wait.
		if (mTimeoutExitHelper == null) {
			mTimeoutExitHelper = new TimeoutExitHelper(this, intExtra);
		}
		mTimeoutExitHelper.activityStartRefresh();
		try {
			// bindService and unbindService need the same ServiceConnection instance, so the
			// connection object is created once and kept.
			if (applianceControlConnect == null) {
				applianceControlConnect = new ApplianceControlConnect();
			}
			// Skipped when a child screen is returning (ignorePause), since the service and
			// controller were kept through the pause.
			if (!ignorePause) {
				needRefreshData = true;
				bindApplianceControl();
				// No controller yet: lock the dial and spin the refresh icon until the first
				// function list arrives.
				if (airconControlManager == null) {
					dialview.refreshTouchTemprature(true);
					manualRefreshImage.setImageDrawable(getResources()
							.getDrawable(R.drawable.loading_l));
					manualRefreshImage.startAnimation(operatingAnim);
				}
				// For a local connection, a not-alive dialog left from an earlier session is
				// closed before reconnecting.
				if ("local".equals(connectType) && localAliveDialog != null) {
					localAliveDialog.dismiss();
					localAliveDialog = null;
				}
				socketIsConnect = true;
				// The loading dialog opens on every refresh except the first one after a child
				// screen, which clears the flag instead.
				if (!isneedrefreshDailog) {
					createLoadingDialog(R.string.manual_refresh, true);
				} else {
					isneedrefreshDailog = false;
				}
			}
		} catch (Exception e) {
			// Any failure while restarting closes the screen.
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the timeout clock while the screen is not visible.
		mTimeoutExitHelper.activityTimeReset();
		// A child screen set notNeedDisconnect, so the service stays bound through this pause; the
		// flag is cleared right after.
		if (!notNeedDisconnect) {
			unBinderApplianceControl();
		}
		notNeedDisconnect = false;
		try {
			// The controller is dropped unless a child screen is opening, so the next onStart
			// waits for a fresh "KTZD" reply. isNeedUpdate makes a box device restart the service
			// update thread on the next bind.
			if (airconControlManager != null && !ignorePause) {
				needRefreshData = false;
				isNeedUpdate = true;
				if (airconControlManager != null) {
					airconControlManager = null;
				}
				socketIsConnect = false;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the no-network dialog and the loading dialog so they do not outlive the activity
		// window.
		if (builder != null) {
			builder.dismiss();
			builder = null;
		}
		closeLoadingDialog();
		// Clearing the static controller also ends the push and timer loops, which stop once they
		// see it null.
		if (airconControlManager != null) {
			airconControlManager = null;
			if (PushThread != null) {
				PushThread = null;
			}
		}
		// unBinderApplianceControl does nothing until a binder exists. Errors from unbinding are
		// swallowed so destruction always completes.
		try {
			unBinderApplianceControl();
			if (isServiceBound) {// 连接回调未到即销毁：解除绑定
				unbindService(applianceControlConnect);
				isServiceBound = false;
			}
		} catch (Exception e) {
		}
	}

	private void initDataBase() {
		LivehomeDatabase livehomeDatabase = LivehomeDatabase
				.getInstance(this);
		// The stored photo URI may be missing, in which case imageUrl stays null.
		String uri = livehomeDatabase.queryPhotoByApplianceId(applianceId);
		if (uri != null) {
			imageUrl = Uri.parse(uri);
		}
		// The stored record supplies the function string, nickname and barcode; an unknown id
		// leaves all three at their defaults.
		applianceInfo = livehomeDatabase.queryApplianceById(applianceId);
		if (applianceInfo != null) {
			model_fun = applianceInfo.getAppliancesFun();
			Log.d("MobileAirconSettingActivity", "Get appliances function from database: " + model_fun);
			applianceNikeName = applianceInfo.getAppliancesNikeName();
			applianceBarCode = applianceInfo.getApplianceBarCode();
		}
		// AP mode replaces any nickname read from the database. applianceId must have at least 12
		// characters. The name is its last 12 characters (the module's SSID, without its quotes).
		if (isApMode) {
			applianceNikeName = applianceId.substring(applianceId.length() - 12);
		}

		// Only the first CDN record is used; with no records cdnDomain stays empty.
		ArrayList<CdnInfo> cdnInfoArrayList = livehomeDatabase
				.queryAllCdnInfo();
		if (cdnInfoArrayList != null && cdnInfoArrayList.size() > 0) {
			CdnInfo cdnInfo = cdnInfoArrayList.get(0);
			cdnDomain = cdnInfo.getDomain();
		}
	}

	public void noWifiDialogTip() {

		// Built on first need and reused. Both branches show it, so a repeated call shows the same
		// dialog again.
		if (builder == null) {
			builder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.user_dialog_tips))
					.setMessage(
							getString(R.string.error_moblie_network_info))
					.setPositiveButton(getString(R.string.user_dialog_sure),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									builder = null;
								}
							}).create();
			builder.show();
		} else {
			builder.show();
		}

	}

	/**
	 * Posts MSG_UPDATE_TEMPRATURE_TEXT_VIEW_VALUE with the value under "temperature". It does nothing until airconHandler
	 * exists.
	 */
	private void updataTempTextViewValue(int value) {
		if (airconHandler != null) {
			Message msg = new Message();
			msg.what = MSG_UPDATE_TEMPRATURE_TEXT_VIEW_VALUE;
			Bundle b = new Bundle();
			b.putInt("temperature", value);
			msg.setData(b);
			airconHandler.sendMessage(msg);
		}
	}

	/**
	 * Posts MSG_UPDATE_TEMPRATURE_TEXT_VIEW with the same "temperature" key. There is no null check, so airconHandler must
	 * already be set.
	 */
	public void setTemprature(int value) {

		Message msg = new Message();
		msg.what = MSG_UPDATE_TEMPRATURE_TEXT_VIEW;
		Bundle b = new Bundle();
		b.putInt("temperature", value);
		msg.setData(b);
		airconHandler.sendMessage(msg);
	}

	/**
	 * Each of the five mode buttons has a companion view with a matching id suffix "_view", and
	 * the selector hides and shows the two together.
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
	 * Keeps the selector showing four of the five mode buttons: the chosen mode's button is
	 * hidden, because the result image shows it, and the first hidden button in a fixed order is
	 * revealed. Example: mode cool (cool hidden), user picks heat → heat is hidden, cool is GONE →
	 * cool is revealed. Heat is revealed only when the model supports it, so it can stay hidden as
	 * well.
	 */
	private void refreshSelectResultLayout(String runmode, boolean isclick) {

		AirconRunMode = runmode;
		if (runmode.equals("heat")) {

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

			// Dial touch per mode: heat and cool always take a temperature, blow never does, and
			// dehumidify and auto do only when TemperatureValueSwitchFN returns 0.
			dialview.enableTouchTemprature(true);
			dialview.changeBackground("heat");
			select_image_result.setBackgroundResource(R.drawable.heat_result);
			select_relust_layout_image
					.setBackgroundResource(R.drawable.heat_result);
		} else if (runmode.equals("cool")) {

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
			} else if (runModeHeatImage.getVisibility() == View.GONE) {
				if (ishasHeatMode) {
					runModeHeatImage.setVisibility(View.VISIBLE);
					runModeHeatImageView.setVisibility(View.VISIBLE);
				}
			}

			dialview.changeBackground("cool");
			dialview.enableTouchTemprature(true);
			select_image_result.setBackgroundResource(R.drawable.cool_result);
			select_relust_layout_image
					.setBackgroundResource(R.drawable.cool_result);
		} else if (runmode.equals("blow")) {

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
			} else if (runModeHeatImage.getVisibility() == View.GONE) {
				if (ishasHeatMode) {
					runModeHeatImage.setVisibility(View.VISIBLE);
					runModeHeatImageView.setVisibility(View.VISIBLE);
				}
			}
			dialview.changeBackground("blow");
			dialview.enableTouchTemprature(false);
			select_image_result.setBackgroundResource(R.drawable.blow_result);
			select_relust_layout_image
					.setBackgroundResource(R.drawable.blow_result);

		} else if (runmode.equals("dehumidify")) {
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
			} else if (runModeHeatImage.getVisibility() == View.GONE) {
				if (ishasHeatMode) {
					runModeHeatImage.setVisibility(View.VISIBLE);
					runModeHeatImageView.setVisibility(View.VISIBLE);
				}
			}
			dialview.changeBackground("dehumidify");
			if (airconControlManager != null
					&& airconControlManager.TemperatureValueSwitchFN() != 0) {
				dialview.enableTouchTemprature(false);
			} else {
				dialview.enableTouchTemprature(true);
			}

			select_image_result
					.setBackgroundResource(R.drawable.dehum_result);
			select_relust_layout_image
					.setBackgroundResource(R.drawable.dehum_result);
		} else if (runmode.equals("auto")) {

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
			} else if (runModeHeatImage.getVisibility() == View.GONE) {
				if (ishasHeatMode) {
					runModeHeatImage.setVisibility(View.VISIBLE);
					runModeHeatImageView.setVisibility(View.VISIBLE);
				}
			}

			dialview.changeBackground("auto");
			if (airconControlManager != null
					&& airconControlManager.TemperatureValueSwitchFN() != 0) {
				dialview.enableTouchTemprature(false);
			} else {
				dialview.enableTouchTemprature(true);
			}
			select_image_result.setBackgroundResource(R.drawable.auto_result);
			select_relust_layout_image
					.setBackgroundResource(R.drawable.auto_result);
		}

		// Auto, dehumidify and blow show the placeholder text instead of a number and park the
		// dial at a fixed value for the current unit.
		if (runmode.equals("auto") || runmode.equals("dehumidify")
				|| runmode.equals("blow")) {
			showTemperatureAuto.setVisibility(View.VISIBLE);
			showTemperature.setVisibility(View.GONE);
			showCentigrade.setVisibility(View.GONE);
			if (tempUnitSwitchToFahrenheit) {
				dialview.setTemparature(79); // 如果是华氏度单位，那么是79F
			} else {
				dialview.setTemparature(26); // 如果是摄氏度单位，那么是26C
			}
		} else {
			// The other modes show the controller's set point when one is connected; without one,
			// the text keeps its last value.
			if (airconControlManager != null) {
				int setTemprature_value = airconControlManager.getTemprature();
				showTemperature.setText(String.valueOf(setTemprature_value));
				dialview.setTemparature(setTemprature_value);
			}

			showTemperature.setVisibility(View.VISIBLE);
			showCentigrade.setVisibility(View.VISIBLE);
			showTemperatureAuto.setVisibility(View.GONE);
		}

		// isclick is true only when the user picked the mode; the selector then folds into the
		// result view. Handler calls pass false and leave the layout as it is.
		if (isclick) {
			select_layout.setVisibility(View.GONE);
			select_relust_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Greys all five mode buttons, then highlights the active one and recolours the background,
	 * arc and temperature text to match the mode. An unknown mode leaves every button grey.
	 */
	private void refreshRunmodeView(String runmode) {

		runModeColdImage.setBackgroundResource(R.drawable.cool_grey);
		runModeHeatImage.setBackgroundResource(R.drawable.heat_grey);
		runModeAutoImage.setBackgroundResource(R.drawable.auto_grey);
		runModeHuminityImage
				.setBackgroundResource(R.drawable.dehumidification_grey);
		runModeVentilationImage
				.setBackgroundResource(R.drawable.air_supply_grey);

		AirconRunMode = runmode;

		if ("auto".equals(runmode)) {
			relativeHeating.setVisibility(View.GONE);
			background.setBackgroundResource(R.drawable.auto_bg);
			runModeAutoImage
					.setBackgroundResource(R.drawable.auto_dree_rose_red);
			dialview.changeBackground("auto");
			if (airconControlManager != null
					&& airconControlManager.TemperatureValueSwitchFN() != 0) {
				dialview.enableTouchTemprature(false);
			} else {
				dialview.enableTouchTemprature(true);
			}
			showTemperature.setTextColor(getResources()
					.getColor(R.color.rose_red));
			showTemperatureAuto.setTextColor(getResources().getColor(
					R.color.rose_red));
			showCentigrade.setTextColor(getResources().getColor(
					R.color.rose_red));

			showArc.setBackgroundResource(R.drawable.auto_arc);
		} else if ("blow".equals(runmode)) {
			relativeHeating.setVisibility(View.GONE);
			background.setBackgroundResource(R.drawable.airsupply_bg);
			runModeVentilationImage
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
		} else if ("cool".equals(runmode)) {
			relativeHeating.setVisibility(View.GONE);
			background.setBackgroundResource(R.drawable.cool_bg);
			runModeColdImage
					.setBackgroundResource(R.drawable.cool_dree_sapphire_blue);
			dialview.changeBackground("cool");
			dialview.enableTouchTemprature(true);

			showTemperature.setTextColor(getResources().getColor(
					R.color.navy_blue));
			showTemperatureAuto.setTextColor(getResources().getColor(
					R.color.navy_blue));
			showCentigrade.setTextColor(getResources().getColor(
					R.color.navy_blue));
			showArc.setBackgroundResource(R.drawable.cool_arc);
		} else if ("dehumidify".equals(runmode)) {
			relativeHeating.setVisibility(View.GONE);
			background
					.setBackgroundResource(R.drawable.dehumidification_bg);
			runModeHuminityImage
					.setBackgroundResource(R.drawable.dehumidification_dree_violet);
			dialview.changeBackground("dehumidify");
			if (airconControlManager != null
					&& airconControlManager.TemperatureValueSwitchFN() != 0) {
				dialview.enableTouchTemprature(false);
			} else {
				dialview.enableTouchTemprature(true);
			}
			showTemperature.setTextColor(getResources().getColor(
					R.color.lavender));
			showTemperatureAuto.setTextColor(getResources().getColor(
					R.color.lavender));
			showCentigrade.setTextColor(getResources().getColor(
					R.color.lavender));
			showArc.setBackgroundResource(R.drawable.dehumidification_arc);
		} else if ("heat".equals(runmode)) {
			// The heat row appears only when the unit is on and supports electric heat; otherwise
			// it is hidden.
			if ((airconControlManager != null)
					&& airconControlManager.isPowerOn()) {
				if (airconControlManager.GetElectricHeatFN() != 0) {
					relativeHeating.setVisibility(View.VISIBLE);
				}
			} else {
				relativeHeating.setVisibility(View.GONE);
			}
			dialview.enableTouchTemprature(true);
			background.setBackgroundResource(R.drawable.heat_bg);
			runModeHeatImage.setBackgroundResource(R.drawable.heat_dree_red);
			dialview.changeBackground("heat");
			showTemperature.setTextColor(getResources().getColor(
					R.color.orange));
			showTemperatureAuto.setTextColor(getResources().getColor(
					R.color.orange));
			showCentigrade.setTextColor(getResources().getColor(R.color.orange));
			showArc.setBackgroundResource(R.drawable.heat_arc);
		}

	}

	/**
	 * The five speed buttons all route to onClick, which turns each tap into a speed name.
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
	 * Highlights the button for a speed status. With ischeck true it first checks the speed
	 * against AirconRunMode and, on a clash, shows a toast and returns with the buttons unchanged.
	 * Without a controller it does nothing.
	 */
	private void refreshWindSpeedView(String windSpeedStatus, boolean ischeck) {
		if (airconControlManager != null) {
			if (ischeck) {
				// 检测风速兼容工作模式
				if ("weak".equals(windSpeedStatus)) {

					if ("dehumidify".equals(AirconRunMode)) {
						Util.showToast(this,
								R.string.error_set_wind_speed_dehumidiy,
								Toast.LENGTH_SHORT);
						return;
					}
				} else if ("middle".equals(windSpeedStatus)) {

					if ("dehumidify".equals(AirconRunMode)) {
						Util.showToast(this,
								R.string.error_set_wind_speed_dehumidiy,
								Toast.LENGTH_SHORT);
						return;
					}
				} else if ("strong".equals(windSpeedStatus)) {

					if ("dehumidify".equals(AirconRunMode)) {
						Util.showToast(this,
								R.string.error_set_wind_speed_dehumidiy,
								Toast.LENGTH_SHORT);
						return;
					}
				} else if ("auto".equals(windSpeedStatus)) {

					if ("blow".equals(AirconRunMode)) {
						Util.showToast(this, R.string.error_set_wind_speed_air,
								Toast.LENGTH_SHORT);
						return;
					}

				} else if ("mute".equals(windSpeedStatus)) {
					if ("dehumidify".equals(AirconRunMode)) {
						Util.showToast(this,
								R.string.error_set_wind_speed_dehumidiy,
								Toast.LENGTH_SHORT);
						return;
					}

					if ("auto".equals(AirconRunMode)) {
						Util.showToast(this, R.string.error_set_wind_speed_auto,
								Toast.LENGTH_SHORT);
						return;
					}
				}
			}

			// All buttons are reset to their normal images first, so at most one pressed image
			// remains.
			smallWind.setBackgroundResource(R.drawable.small_wind_oem);
			middleWind.setBackgroundResource(R.drawable.middle_wind_oem);
			bigWind.setBackgroundResource(R.drawable.big_wind_oem);
			autoWind.setBackgroundResource(R.drawable.auto_wind_oem);
			muteWind.setBackgroundResource(R.drawable.mute_wind_oem);
			Log.v("windstauts", "Mode:" + airconControlManager.getMode()
					+ "----wind:" + airconControlManager.getWindMagnitude()
					+ "---power:" + airconControlManager.isPowerOn());
			if ("weak".equals(windSpeedStatus)) {
				// While dehumidifying, a reported "weak" lights the auto button, not the small
				// one.
				if ("dehumidify".equals(AirconRunMode)) {
					autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
				} else {
					smallWind.setBackgroundResource(R.drawable.small_wind_press_oem);
				}
			} else if ("middle".equals(windSpeedStatus)) {
				middleWind.setBackgroundResource(R.drawable.middle_wind_press_oem);
			} else if ("strong".equals(windSpeedStatus)) {

				bigWind.setBackgroundResource(R.drawable.big_wind_press_oem);
			} else if ("auto".equals(windSpeedStatus)) {
				autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
			} else if ("mute".equals(windSpeedStatus)) {
				muteWind.setBackgroundResource(R.drawable.mute_wind_press_oem);
			} else if ("off".equals(windSpeedStatus)) {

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
	}

	/**
	 * Looks up every view, wires the listeners, builds the dial and, for cdn connections, starts
	 * the weather lookup. It runs once from onCreate, after initDataBase.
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
		// The flipper stays disabled until the first function list arrives; the "KTGN" handler
		// enables it.
		viewFlipper.setOnTouchListener(this);
		viewFlipper.setEnabled(false);
		mute_distance = findViewById(R.id.mute_distance);
		// 将识别手势交给手势识别器
		friendlyScrollView = (FriendlyScrollView) findViewById(R.id.friendlyScrollView);
		friendlyScrollView.setGestureDetector(detector);

		background = findViewById(R.id.total_bg);
		showArc = findViewById(R.id.show_arc);

		airconmobile_filter_screen_warning = (ImageView) findViewById(R.id.airconmobile_filter_screen_warning);
		airconmobile_filter_screen_warning.setOnClickListener(this);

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
		appalianceExmine.setVisibility(View.GONE);

		showWindDirectUD = (TextView) findViewById(R.id.airconsetting_wind_direct_up_and_down_lable);

		showWindDirectLR = (TextView) findViewById(R.id.airconsetting_wind_direct_left_and_right_lable);

		apOnlineMode = (TextView) viewFlipper.findViewById(R.id.ap_online_mode_switching_text);

		apOnLineSwitch = (ToggleButton) viewFlipper.findViewById(R.id.ap_online_mode_switch_toggle);
		apOnLineSwitch.setOnCheckedChangeListener(this);
		pointLayout = (LinearLayout) findViewById(R.id.point_layout);

		// Page-indicator dots: all grey, then the current page's dot is orange. Only the first dot
		// is enabled.
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLayout.getChildAt(i);
			imgs[i].setEnabled(false);
			imgs[i].setTag(i);
			imgs[i].setBackgroundColor(Color.parseColor("#979797"));

		}
		imgs[0].setEnabled(true);
		imgs[changelayout].setBackgroundColor(Color.parseColor("#ee660e"));
		// "local" offers a switch to online and "cdn" a switch to AP; any other connection hides
		// the switch.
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
		RelativeLayout layout = (RelativeLayout) viewFlipper.findViewById(R.id.fmlayout);
		res = getResources();
		// The dial is created in code and added to the first flipper page. Its listener turns user
		// drags into temperature commands.
		dialview = new DialView(this, res.getDrawable(R.drawable.middle),
				res.getDrawable(R.drawable.air_circle),
				res.getDrawable(R.drawable.dot));
		layout.addView(dialview);
		dialview.setTempratureListener(new TempratureListener());
		dialview.setTemperatureValueSwitch(tempUnitSwitchToFahrenheit);
		// This id is what MyOnclick matches when the dial is the action held back by the
		// expert-mode dialog.
		dialview.setId(R.id.dialview_air);
		// Called with true here and when a reload starts, and with false once the first function
		// list arrives.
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
		openTimeFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.airconsetting_open_timing_layout);
		closeTimeLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.airconsetting_close_timing_layout);
		lcdFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_lcd);

		ledFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_layout_led);
		tempUnitSwitchLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_temp_unit);

		udw_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.up_down_wind_layout_show);
		lrw_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.left_right_wind_layout_show);
		otw_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.open_time_wind_layout_show);
		ctw_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.close_time_wind_layout_show);
		smw_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.sleep_mode_wind_layout_show);
		temp_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.temp_unit_layout_show);
		tempUnitHint = (TextView) viewFlipper
				.findViewById(R.id.temp_unit_patterns_hint);
		// These six rows get the touch listener so onTouch can record which row was touched and
		// show that row's hint strip.
		windDirectUDFunctionLayout.setOnTouchListener(this);
		windDirectLRFunctionLayout.setOnTouchListener(this);
		openTimeFunctionLayout.setOnTouchListener(this);
		closeTimeLayout.setOnTouchListener(this);
		sleepModeFunctionLayout.setOnTouchListener(this);
		tempUnitSwitchLayout.setOnTouchListener(this);
		efficientText = (TextView) findViewById(R.id.airconsetting_efficient);
		energySavingFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_saving);
		efficientFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_layout_efficient);
		outDoorCleanFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_outdoor_clear);
		inDoorCleanFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relatvit_function_indoor_clean);
		relativeHeating = viewFlipper.findViewById(R.id.relative_heating);
		dualModeFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_dual_mode);
		shareFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_share_mode);
		cleanSmokeFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_clean_smoke_mode);
		switchApOnlineFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_switch_ap_online);
		energySaving = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_saving_switch_toggle);
		efficient = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_efficient_switch_toggle);
		dualMode = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_dual_mode_switch_toggle);
		share = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_share_switch_toggle);
		cleanSmoke = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_clean_smoke_switch_toggle);
		electricHeat = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_electric_heating_toggle);
		indoorClean = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_indoor_clean_toggle);
		outdoorClean = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_outdoor_clean_toggle);
		airconLed = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_led_switch_toggle);
		airconPower = (ToggleButton) findViewById(R.id.aircon_power_switch);
		airconBrightnessSeekBar = (SeekBar) viewFlipper
				.findViewById(R.id.airconsetting_screen_brightness_seekbar);
		// A tap toggles the button, which fires onCheckedChanged and sends the command, and then
		// runs onClick, which opens the loading dialog. setChecked calls from AirconHandler reach
		// onCheckedChanged too.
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
		// The indoor temperature stays invisible until a reading within range arrives.
		indoorTempratureLable.setVisibility(View.INVISIBLE);
		showIndoorTmperature = (TextView) findViewById(R.id.airconset_title_show_indoor_temperature);
		showIndoorTmperature.setVisibility(View.INVISIBLE);
		// 设置温度单位
		refreshTempUnitView();
		// 如果并发的有AP模式入库进行隐藏天气信息
		if ("local".equals(connectType)) {
			invisibleWeatherInfo();
		} else if ("cdn".equals(connectType)) {
			// cdn only: a worker thread asks the server for this appliance's area code and builds
			// the address and weather objects once, then posts success or failure to the handler.
			// Any exception, such as a missing row, ends in the failure message.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						if (weather == null) {
							XMLObject xmlObject = (SAAppliancebProductSP
									.packQuery("127.0.0.1", "SmartHome", "", "",
											"", "", "", "", "", "", "", "", "",
											applianceId, "", "", "", "", "",
											"", "Single", "1", "1"));
							ElementData elementData = BaseFun
									.getResultDataElement(xmlObject);
							ElementData rowElement = elementData
									.getElementData("row");
							String address_id = rowElement
									.getAttributeValue("area_code");
							address = new CAddress(address_id);
							weather = new CWeather(address);
						}
						airconHandler.sendEmptyMessage(MSG_WEATHER_SUCCESS);
					} catch (Throwable t) {
						airconHandler.sendEmptyMessage(MSG_WEATHER_FAIL);
						t.printStackTrace();
					}

				}
			}).start();

		}
	}

	private void invisibleWeatherInfo() {
	}
	
	/**
	 * Back button first; every other id passes gates in order: no network opens the dialog, no
	 * controller restarts the spinner with a refreshing toast, a running refresh shows the toast,
	 * and an open loading dialog (isOnclick) swallows the tap. Only then is the view's action run.
	 */
	public void onClick(View value) {
		if (value.getId() == R.id.return_bt_oem) {
			// In AP mode the screen closes without setting a result.
			if(!isApMode) {
				ignorePause = false;
				Intent returnintentp = new Intent();
				returnintentp.putExtra("photosrc", photoSrc);
				returnintentp.putExtra("position", intExtra);
				returnintentp.putExtra("alias", applianceNikeName);
				// Result 55 returns the new photo path, the list position and the nickname to the
				// caller.
				this.setResult(55, returnintentp);
			}
			this.finish();
		} else {
			boolean isNeedRefresh = false;
			updateDelay = 0;
			// Offline means no mobile data and either no Wi-Fi, or no controller after a "NOWIFI"
			// reply.
			if (((airconControlManager == null && oem_networkType.equals("NOWIFI")) || 
				 !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable()) 
				 && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
				noWifiDialogTip();
			} else if(airconControlManager == null) {
				// Restarts the spinner and timeout only if no refresh is already marked, so
				// repeated taps do not restart it.
				if(!isRefreshNow) {
					if(operatingAnim != null) {
						manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
						manualRefreshImage.startAnimation(operatingAnim);
					}
					mTimeoutExitHelper.activityStartRefresh();
					isRefreshNow = true;
				}
				Util.showToast(MobileAirconSettingActivity.this, R.string.refreshing_data, Toast.LENGTH_SHORT);
			} else if(isRefreshNow) {
				Util.showToast(MobileAirconSettingActivity.this, R.string.refreshing_data, Toast.LENGTH_SHORT);
			} else if(!isOnclick) {
				switch (value.getId()) {				
					// For these toggles the command was already sent by onCheckedChanged; the
					// click only opens the loading dialog until the device replies.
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
					// A manual refresh marks refreshing before MSG_REFRESH_ALL_VIEW is sent. Later taps only
					// show the "refreshing" toast.
					case R.id.airconset_title_manual_refresh:
						mTimeoutExitHelper.activityStartRefresh();
						if(operatingAnim != null) {
							isRefreshNowTag = true;
							manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
							manualRefreshImage.startAnimation(operatingAnim);
							dialview.refreshTouchTemprature(true);
						}
						isRefreshNow = true;
						isManualRefresh = true;
						createLoadingDialog(R.string.manual_refresh, true);
						airconHandler.sendEmptyMessage(MSG_REFRESH_ALL_VIEW);
						break;
					case R.id.heat:
						// In expert mode the button is remembered and nothing is sent; after Yes,
						// MyOnclick calls onClick again with this view.
						if(showExpertModeDialog()) {
							flagView = runModeHeatImage;
							break;
						}
						// Mode change: open the loading dialog, send the mode, update the
						// selector, then reset the speed buttons.
						createLoadingDialog(R.string.setting_dialog, true);
						boolean isclick = true;
						dialview.enableTouchTemprature(isclick);
						processAirconRunmode("heat");
						refreshSelectResultLayout("heat",isclick);
						// A mode name matches no speed branch, so this call only resets the speed
						// buttons to their normal images until the device reports its speed.
						refreshWindSpeedView("heat",true);
						isNeedRefresh = true;
						break;
					case R.id.cool:
						if(showExpertModeDialog()) {
							flagView = runModeColdImage;
							break;
						}
						createLoadingDialog(R.string.setting_dialog, true);
						isclick = true;
						dialview.enableTouchTemprature(isclick);
						processAirconRunmode("cool");
						refreshSelectResultLayout("cool",isclick);
						refreshWindSpeedView("cool",true);
						isNeedRefresh = true;
						break;
					case R.id.air:
						if(showExpertModeDialog()) {
							flagView = runModeVentilationImage;
							break;
						}
						createLoadingDialog(R.string.setting_dialog, true);
						isclick = true;
						// Blow takes no temperature, so the dial is locked here rather than
						// enabled.
						dialview.enableTouchTemprature(false);
						processAirconRunmode("blow");
						refreshSelectResultLayout("blow",isclick);
						refreshWindSpeedView("blow",true);
						isNeedRefresh = true;
						break;
					case R.id.dehumidifica:
						if(showExpertModeDialog()) {
							flagView = runModeHuminityImage;
							break;
						}
						createLoadingDialog(R.string.setting_dialog, true);
						isclick = true;
						dialview.enableTouchTemprature(isclick);
						processAirconRunmode("dehumidify");
						refreshSelectResultLayout("dehumidify",isclick);
						refreshWindSpeedView("dehumidify",true);
						isNeedRefresh = true;
						break;
					case R.id.auto:
						if(showExpertModeDialog()) {
							flagView = runModeAutoImage;
							break;
						}
						createLoadingDialog(R.string.setting_dialog, true);
						isclick = true;
						dialview.enableTouchTemprature(isclick);
						processAirconRunmode("auto");
						refreshSelectResultLayout("auto",isclick);
						refreshWindSpeedView("auto",true);
						isNeedRefresh = true;
						break;
					case R.id.select_image_result :	
						select_layout.setVisibility(View.GONE);
						select_relust_layout.setVisibility(View.VISIBLE);
						break;
					case R.id.select_relust_layout:						
						select_relust_layout.setVisibility(View.GONE);
						select_layout.setVisibility(View.VISIBLE);
						break;
					case R.id.airconmobile_filter_screen_warning:
						// A new notice dialog is built on every tap of the filter icon.
						airconMoblieCleanFilterDialog = new  AirconMoblieCleanFilterDialog(this, R.style.Dialogs);
						airconMoblieCleanFilterDialog.getWindow().setGravity(Gravity.CENTER);
						airconMoblieCleanFilterDialog.show();
						break;
					case R.id.autowind:					
						// Tapping the speed that is already active returns at once, skipping the
						// command and the view refresh.
						if((airconControlManager != null) && ("auto".equals(airconControlManager.getWindMagnitude()))) {
							return;
						}
						processAirconWindSpeed("auto");
						refreshWindSpeedView("auto",true);
						isNeedRefresh = true;
						break;
					case R.id.bigwind:
						if((airconControlManager != null) && ("strong".equals(airconControlManager.getWindMagnitude()))) {
							return;
						}
						processAirconWindSpeed("strong");
						refreshWindSpeedView("strong",true);
						isNeedRefresh = true;
						break;
					case R.id.middlewind:
						if((airconControlManager != null) && ("middle".equals(airconControlManager.getWindMagnitude()))) {
							return;
						}
						processAirconWindSpeed("middle");
						refreshWindSpeedView("middle",true);
						isNeedRefresh = true;
						break;
					case R.id.smallwind:
						// The small speed is refused while the controller itself reports
						// dehumidify, even if the local mode copy differs.
						if((airconControlManager != null) && ("dehumidify".equals(airconControlManager.getMode()))) {
							Util.showToast(MobileAirconSettingActivity.this, R.string.error_set_wind_speed_dehumidiy, Toast.LENGTH_SHORT);
							return;
						}
						if((airconControlManager != null) && ("weak".equals(airconControlManager.getWindMagnitude()))) {
							return;
						}
						processAirconWindSpeed("weak");
						refreshWindSpeedView("weak", true);
						isNeedRefresh = true;					
						break;
					case R.id.mute:
						if((airconControlManager != null) && ("mute".equals(airconControlManager.getWindMagnitude()))) {
							return;
						}
						processAirconWindSpeed("mute");
						refreshWindSpeedView("mute", true);
						isNeedRefresh = true;					
						break;					
					case R.id.airconset_title_photo_image:
						// Photo changes are offered only for direct devices and are refused in AP
						// mode. The photo dialog is built once and reused.
						if (!isFromBox) {
							if(isApMode){
								//AP模式下不支持该功能
								Util.showToast(this, R.string.unable_function);
								return;						
							}
							if (dialog == null){
								dialog = new PhotoDialog(this, R.style.RememberPasswordDialog,connectType, this);
							}
					        dialog.show();
						}
						break;					
					case R.id.change_name_cancel_btn:
						// Cancel in the rename dialog; it assumes the dialog is open and drops it,
						// so the next rename builds a fresh one.
						dialogNikeNameChange.dismiss();
						dialogNikeNameChange = null;
						break;
					case R.id.change_name_confirm_btn:
						if (dialogNikeNameChange != null){
							applianceNikeName = dialogNikeNameChange.getNikeName();
							insertApplianceNikename(applianceNikeName);
							airconNikeName.setText(applianceNikeName);
							dialogNikeNameChange.dismiss();
							dialogNikeNameChange = null;
							// After the new name is saved and shown, MSG_UPDATE_AIRCON_INFO is sent to the
							// handler.
							airconHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO);
						}
						break;
					// Cancel in the switch tips dialog closes it and flips the AP/online toggle
					// back.
					case R.id.cancel:
						if (apOnlineSwitchDialog !=null){
							apOnlineSwitchDialog.dismiss();
							apOnlineSwitchDialog = null;
						}
						apOnLineSwitch.setChecked(false);
						break;
					case R.id.exit_expert_mode_confirm:
						isExpertMode = false;
						NotifyJoinSmartboxModeCmd(false);
						break;
					// Camera capture: the socket flag is cleared so the coming pause keeps a box
					// device connected, and the picture goes to a timestamped file under the image
					// folder. Request 204 comes back to onActivityResult, which starts the crop.
					case R.id.photograph_btn:
						isCandisConnectControlSocket = false;
						File photoFilePath = new File(Constants.ImageSavePath);
						if (!photoFilePath.exists()){
							photoFilePath.mkdirs();
						}
						SimpleDateFormat smf = new SimpleDateFormat("yyyyMMdd_hhmmss");				
						File photoFile = new File(photoFilePath, smf.format(new Date()) + ".jpg");
						mOutPutFileUri = Uri.fromFile(photoFile);
						Intent Intentphoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Intentphoto.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
			    		startActivityForResult(Intentphoto, 204);
			    		break;
					// Gallery pick, returned as request 205, which copies the choice through a
					// crop into a new file.
					case R.id.choose_phone_photo_btn:
						isCandisConnectControlSocket = false;
						Intent ImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
						ImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
						ImageIntent.setType("image/*");			
						startActivityForResult(ImageIntent, 205);	
						break;	
					case R.id.change_nike_name_btn:
						if (dialogNikeNameChange == null) {
							dialogNikeNameChange = new NikeNameChangeDialog(this, R.style.RememberPasswordDialog,applianceNikeName, this);
						}
						dialogNikeNameChange.show();
						break;
					// Confirm in a tips dialog. For local connections, a not-alive prompt finishes
					// the screen and the switched-online prompt exits the application; otherwise
					// the switch itself starts.
					case R.id.confirm:
						if ("local".equals(connectType)){
							if (localAliveDialog != null){
								localAliveDialog.dismiss();
								localAliveDialog = null;
								finish();
								return;
							}
							if (apToOnlineDialog != null){
								apToOnlineDialog.dismiss();
								apToOnlineDialog = null;
								MyApplication.getInstance().exit();
								return;
							}
						}
						if (apOnlineSwitchDialog !=null){
							apOnlineSwitchDialog.dismiss();
							apOnlineSwitchDialog = null;
						}
						// For cdn the switch goes through handler message MSG_SWITCH_AP_ONLINE_STATUS. Otherwise it goes
						// through the detect thread.
						if ("cdn".equals(connectType)){
							airconHandler.sendEmptyMessage(MSG_SWITCH_AP_ONLINE_STATUS);
						}else{
							processReadyForSwitchDetect();							
						}						
						break;
				}
				// After any action, views are redrawn and all values reposted if this action asked
				// for it or the controller reports that it needs an update.
				if (airconControlManager != null) {
					try {
						if(isNeedRefresh || airconControlManager.GetNeedUpdateStatus()) {
							refreshAllFunctionView();
							initData();
							updateDelay = 560;
						}
					} catch (Exception exception) {
						Log.e("MobileAirconSettingActivity", exception.getMessage());
					}
				}
			}
		}
	}	

	/**
	 * Replays an action held back by the expert-mode dialog. Yes sends the held temperature, power
	 * state or mode click; No only resets the dial through initData and drops the rest. A null
	 * view does nothing.
	 */
	private void MyOnclick(View value,boolean isYes) {
		if (value != null) {
			switch (value.getId()) {
				case R.id.dialview_air:
					if (isYes){
						setTemprature(flagTemperature);
						updataTempTextViewValue(flagTemperature);
						break;
					}
					initData();
					break;
				case R.id.aircon_power_switch:
					if (isYes){
						if (airconControlManager!=null){
							airconControlManager.setPowerOn(flagChecked, true);
							airconPower.setChecked(flagChecked);
						}
					}
					break;
				case R.id.heat:
				case R.id.cool:
				case R.id.air:
				case R.id.dehumidifica:
				case R.id.auto:
					if (isYes){
						onClick(value);
					}
					break;
			}
		}
	}
	
    /**
     * Runs on a worker thread: it looks up the appliance record from the binder and tells the
     * device whether the box mode is joined. Nothing is sent if the binder or its device control
     * is missing.
     */
    private void NotifyJoinSmartboxModeCmd(final boolean isJoin) {
    	new Thread(new Runnable()  {
			public void run() {
				if(applianceControlBinder != null) {
					applianceControl = applianceControlBinder.getApplianceControl(applianceId);
				}
				if((applianceControl != null) && (applianceControl.deviceControl != null)) {
					applianceControl.deviceControl.NotifyJoinSmartboxModeCmd("aircon", isJoin);		
				}
			}    		
    	}
		).start(); 
    }
	
	/**
	 * If configConnectedCDN returns true, it polls every 500 ms, up to 20 times (about 10 s), for
	 * the device's last AT command to equal the connect command, then posts 30 if the result is
	 * "SUCCEED" and 32 otherwise. Example: a match on the third poll reports after about 1.5 s. If
	 * configConnectedCDN returns false, nothing is posted.
	 */
	private void processReadyForSwitchDetect(){
		new Thread(new Runnable(){
			public void run() {
				if (wifiControlManager != null && wifiControlManager.configConnectedCDN()) {
					for (int i = 0; i < 20 && !WifiControl.getConfigConnectedCDN_Cmd().equals(wifiControlManager.getDeviceAtCmd()); i++) {
						try { Thread.sleep(500); } catch (InterruptedException e) { }
					}
					airconHandler.sendEmptyMessage("SUCCEED".equals(wifiControlManager.getDeviceAtResult()) ? 30 : 32);
				}
			}
		}).start();
	}
	
	/**
	 * 每5秒检测一次家电AP热点，最多72次
	 */
	private void processSwitchToAp() {
		new Thread(new Runnable() {
			public void run() {
				if (wifiControlManager != null) {
					// Clears the stored Wi-Fi configuration before waiting for the appliance's own
					// hotspot to appear.
					wifiControlManager.clearwifiConfigPars();
				}
				int intNum = 0;
				// 72 checks at 5 s each give a limit of 360 s (6 minutes) before the failure
				// message.
				while(intNum < 72) {
					updateDelay = 0;
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(DorvaDexWifiManager.instance(null).isApplianceWifiAvailable(applianceId) != null) {
						airconHandler.sendEmptyMessage(MSG_SWITCH_TO_AP_STATUS_SUCCESS);
						// Pushing the counter far past 72 ends the loop and also keeps MSG_SWITCH_TO_AP_STATUS_FAIL
						// from being sent, so 29 and 33 never both fire.
						intNum = 20000000;
					} else {
						intNum ++;
					}
				}
				if(72 == intNum) {
					airconHandler.sendEmptyMessage(MSG_SWITCH_TO_AP_STATUS_FAIL);
				}
			}
		}).start();
	}
    
    /**
     * The nested conditional uses the rules of refreshWindSpeedView: weak, middle and strong are
     * refused in dehumidify, auto in dehumidify and blow, and mute in dehumidify and auto; other
     * names pass. Example: "auto" while in blow → false → no dialog and no command. Mute goes
     * through setSilentMode, every other speed through setWindMagnitude.
     */
    private void processAirconWindSpeed(String windSpeed) {
    	if(("weak".equals(windSpeed) ? !"dehumidify".equals(AirconRunMode) : 
    		("middle".equals(windSpeed) ? !"dehumidify".equals(AirconRunMode) : 
    		("strong".equals(windSpeed) ? !"dehumidify".equals(AirconRunMode) : 
    		("auto".equals(windSpeed) ? (!"dehumidify".equals(AirconRunMode) && !"blow".equals(AirconRunMode)) : 
    		(!"mute".equals(windSpeed) || (!"dehumidify".equals(AirconRunMode) && !"auto".equals(AirconRunMode))))))) && airconControlManager != null) {
    		createLoadingDialog(R.string.setting_dialog, true);
    		if("mute".equals(windSpeed)) {
    			airconControlManager.setSilentMode(true, true);
    		} else {
    			airconControlManager.setWindMagnitude(windSpeed, true);
    		}
    	}
    }
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from a child or picker resets the pause and socket flags, so the next pause
		// behaves normally.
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
		// Crop finished, from the camera (213) or the gallery (214): the stored photo and the
		// title image are updated from the output file. A cancel drops the file URI.
		case 214:
			if (dialog != null) {
				dialog.dismiss();
			}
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
		// Up/down direction screen: the loading dialog opens only when the mode differs from the
		// controller's; the label and the command are updated either way.
		case 206:
			isopenActivity = false;
			if(data != null) {
				String windDirectUpDownMode = data.getStringExtra("direct_up_down_mode");
				if(windDirectUpDownMode != null) {
					if(airconControlManager!=null) {
						if(!windDirectUpDownMode.equals(airconControlManager.getWindUpDownDirectMode())) {
							createLoadingDialog(R.string.setting_dialog, true);
						}
					}
					refreshWindDirectUpDownView(windDirectUpDownMode);
					processWindDirectUpDown(windDirectUpDownMode);
				}
			}
			break;
		// Left/right screen: "sweep" sends true, any other mode false.
		case 207:
			isopenActivity = false;
			if(data != null) {
				String windDirectLeftRightMode = data.getStringExtra("direct_left_right_mode");
				if(windDirectLeftRightMode != null) {
					createLoadingDialog(R.string.setting_dialog, true);
					refreshWindDirectLeftRightView(windDirectLeftRightMode);
					processWindDirectLeftRight(windDirectLeftRightMode.equals("sweep"));
				}
			}
			break;
		// Unit screen: the flag changes before the labels are redrawn, and processAirconTempUnit
		// then sends the unit and reposts every value.
		case 212:
			isopenActivity = false;
			if(data != null) {
				boolean tempUnit = data.getBooleanExtra("temp_unit", false);
				tempUnitSwitchToFahrenheit = tempUnit;
				refreshTempUnitView();
				processAirconTempUnit(tempUnit);
			}
			break;
		// Sleep screen: label, command and then a full redraw, which needs a controller.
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

		// Power-off timer screen. A command is sent only when the timer is being enabled or one is
		// already running (so it can be turned off); clearing an unset timer sends nothing.
		case 203:
			isopenActivity = false;
			if (data != null) {
				if (airconControlManager == null)
					return;
				int hour = data.getIntExtra("timer_off_hour", 0);
				int minute = data.getIntExtra("timer_off_minute", 0);
				boolean power = data.getBooleanExtra("timer_off_power",
						false);
				if(power || airconControlManager.isPowerOfftimerOn()){
					createLoadingDialog(R.string.setting_dialog, true);
					refreshPowerOffTimerViewNow(power, hour, minute);
					processPowerOffTimer(power, hour, minute);
				}
			}
			break;
		// Power-on timer screen, with the same rule as the power-off timer.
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
		// Self-check screen result; a missing extra counts as finished.
		case 1100 :
			if(data!= null) {
				exmineOver = data.getBooleanExtra("exmine_result", true);
			}
			break;
		// Camera result: the captured file is cropped in place, with the same URI as source and
		// output, under request 213.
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
				Util.cropImageUri(this, mOutPutFileUri, mOutPutFileUri, 213);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Updates the stored photo when a record exists and is not the "UNKNOW_PHOTOS" marker;
	 * otherwise inserts a new record.
	 */
	private void insertAppliancePhoto(AppliancePhoto appliancePhoto) { 
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		String applianceUrl = database.queryPhotoByApplianceId(applianceId);
		if(applianceUrl != null && !"UNKNOW_PHOTOS".equals(applianceUrl)) {
			database.updateAppliancePhoto(appliancePhoto);
		}else {
			database.insertPersonPhoto(appliancePhoto);
		}
	}
	
	/**
	 * Reloads the record, sets the new name and the type "aircon", and keeps the stored location
	 * in applianceCity for the server update sent by MSG_UPDATE_AIRCON_INFO. An unknown id changes
	 * nothing.
	 */
	private void insertApplianceNikename(String nikeName) {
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
	 * Posts success only when a "resultinfo" element has result "success" (in any case); a missing
	 * element or any other result posts failure, after logging the error reason.
	 */
	private void analysUpdateInfoResult(ElementData resultData) {
		ElementData resultInfo = resultData.getElementData("resultinfo");
		if (null == resultInfo) {
			Log.d("MobileAirconSettingActivity","analysUpdateInfoResult null == resultInfo");
			airconHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO_FAIL);
		} else {
			String opresult = resultInfo.getAttributeValue("result");
			if ("success".equalsIgnoreCase(opresult)) {
				Log.d("MobileAirconSettingActivity","analysUpdateInfoResult success");
				airconHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO_SUCCESS);
			} else {
				String errorReason = resultData.getElementData("resultinfo").getAttributeValue("error_reason");
				Log.d("MobileAirconSettingActivity","analysUpdateInfoResult errorReason:" + errorReason);
				airconHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO_FAIL);
			}
		}
	}
	
	/**
	 * Turns a clock time into minutes from now, wrapping to the next day. Example: now 22:30,
	 * target 07:15 → 435 − 1350 = −915 → +1440 = 525 minutes. A target equal to now gives 0.
	 */
	private void processPowerOnTimer(boolean power, int hour, int minute) {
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

	/**
	 * Same conversion as the power-on timer. Example: now 08:00, target 09:30 → 570 − 480 = 90
	 * minutes.
	 */
	private void processPowerOffTimer(boolean power, int hour, int minute) {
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
	
	/**
	 * Multi-angle models (isH) show a label per angle, sweep or auto; other strings leave the
	 * label unchanged. Other models show only sweep-open or fixed.
	 */
	private void refreshWindDirectUpDownView(String directMode) {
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
	/**
	 * "fixed" is sent with the on flag false; every other mode, including the numbered angles,
	 * with it true.
	 */
	private void processWindDirectUpDown(String directMode) {
		if(airconControlManager!=null) {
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
	/**
	 * The single on/off choice is passed to all three flags of the left/right command.
	 */
	private void processWindDirectLeftRight(boolean isWindDirectOn) {
		if(airconControlManager!=null) {
			airconControlManager.setWindLeftRightDirect(isWindDirectOn, isWindDirectOn, isWindDirectOn, true);
		}
	}
	/**
	 * A null mode leaves the label alone. Models reporting a single sleep mode (GetSleepModeFN 1)
	 * show "general" as plain on.
	 */
	private void refreshSleepModeView(String sleepMode) {
		if(sleepMode != null) {
	    	showSleepMode.setText(getSleepmodeLableId(sleepMode));
		}
		if(airconControlManager != null && airconControlManager.GetSleepModeFN()==1 && "general".equals(sleepMode)){
			showSleepMode.setText(getSleepmodeLableId("on"));
		}
	}
	/**
	 * Any unknown or null mode maps to the off label.
	 */
	private int getSleepmodeLableId(String sleepMode) {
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
	/**
	 * The sleep screen may return "on", which the device receives as "general".
	 */
	private void processAirconSleepMode(String sleepMode) {
		if("on".equals(sleepMode))  {
			sleepMode = "general";
		}
		if(airconControlManager != null) {
			airconControlManager.setSleepMode(sleepMode,true);
		}
	}
	
	/**
	 * Only records the position; the command is sent on release. A user drag also sets
	 * isBrightChange to suppress the next fling. Before connection the move is refused with a
	 * toast.
	 */
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) {
		if (!socketIsConnect) {
			Util.showToast(this, R.string.error_is_init_network);
			return;
		}
		switch (seekbar.getId()) {
		case R.id.airconsetting_screen_brightness_seekbar:
			if (arg2) isBrightChange = true;
			brightness = progress;
			break;
		}
	}
	private void processAirconBrightSeekBar(int brightness) {
		// Level 0 sends false under MSG_SWITCH_WIFI_LED_STATUS, and any other level sends true, before the level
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
	/**
	 * The release snaps the bar to the nearest of 0, 25, 50, 75, 100 and sends level 0–4. Example:
	 * released at 40 → over 37 and at most 62 → bar moves to 50, level 2. The boundaries 12, 37,
	 * 62 and 87 sit halfway between the stops.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		BrightnessOnRelease = true;
		int brightlevel = 0;
		// snap the released position to one of five brightness levels
		if (BrightnessOnRelease) {
			BrightnessOnRelease = false;
			if (brightness <= 12) {
				airconBrightnessSeekBar.setProgress(0);
				brightlevel = 0;
			} else if (brightness > 12 && brightness <= 37) {
				airconBrightnessSeekBar.setProgress(25);
				brightlevel = 1;
			} else if (brightness > 37 && brightness <= 62) {
				airconBrightnessSeekBar.setProgress(50);
				brightlevel = 2;
			} else if (brightness > 62 && brightness <= 87) {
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
	 * Sends the matching command the moment a toggle changes. It does nothing without a controller
	 * or while a refresh runs. The LED toggle posts code 19, and the handler sends the lamp
	 * command only on an actual change. The AP/online toggle only opens a confirmation; unchecking
	 * it does nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		boolean isNeedRefresh = false;
		updateDelay = 0;
		if(airconControlManager == null||isRefreshNow)
			return;
		switch (view.getId()) {
		case R.id.aircon_power_switch:
			if(showExpertModeDialog()) {
				// In expert mode the requested state is held for the dialog; the Yes button
				// applies it and sets the toggle.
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
		// Even with no command sent, a pending update flag from the controller forces a redraw.
		if(!isNeedRefresh) {
			if(airconControlManager.GetNeedUpdateStatus()) isNeedRefresh = true;
		}
		if(isNeedRefresh) {
			refreshAllFunctionView();
			initData();
			updateDelay = 560;
		}
	}

	/**
	 * Posts every controller value as a handler message, so all views refresh on the UI thread in
	 * one pass. Each bare number matches a message constant; code 3 receives the wind magnitude
	 * and then the silent-mode flag, so the flag is handled second. Nothing is posted without a
	 * controller.
	 */
	private void initData() {
		if(airconControlManager != null) {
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
	
	//更新首页功能标志
	private void refreshAllFunctionView(){
		// Each feature row is shown exactly when its function value is nonzero; these values come
		// from the function list loaded on the first "KTGN" reply.
		if(airconControlManager!=null){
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
			// A zero from GetCoolModeFN hides the heat button and stops the selector revealing it.
			// While the mode is heat the button stays as the selector left it, since the active
			// mode is hidden there.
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
			// The mute button follows the silent-mode value read once from the first function
			// list.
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
			// The purify flag drives the filter warning icon, which opens the clean notice when
			// tapped.
			if(airconControlManager.isMobilePurifyOn()){
				airconHandler.sendEmptyMessage(MSG_INDOORFILTERCLEAR);
			} else{
				airconHandler.sendEmptyMessage(MSG_INDOORFILTERCLEAR_CLEAR);
			}

			String IndoorTemperatureSensorTrouble=airconControlManager.GetMobileIndoorTemperatureSensorTrouble();
			String IndoorPipeTemperatureSensorTrouble=airconControlManager.GetMobileIndoorPipeTemperatureSensorTrouble();
			String OutdoorPipeTemperatureSensorTrouble=airconControlManager.GetMobileOutdoorPipeTemperatureSensorTrouble();
			String IndoorDrainsWaterPumpTrouble=airconControlManager.GetMobileIndoorDrainsWaterPumpTrouble();

			// Any of the four fault flags equal to "1" brings up the warning dialog, built once
			// with the flags of that moment and shown again if it was hidden. When all four clear,
			// it is dismissed with isautodismiss set.
			if( (IndoorDrainsWaterPumpTrouble.equals("1")||
					IndoorPipeTemperatureSensorTrouble.equals("1")||
					OutdoorPipeTemperatureSensorTrouble.equals("1")||
					IndoorTemperatureSensorTrouble.equals("1"))
					){
				if(airconSeriousWarnDialog==null){
					airconSeriousWarnDialog=new AirconSeriousWarnDialog(this ,R.style.Dialogs ,
							IndoorTemperatureSensorTrouble , IndoorPipeTemperatureSensorTrouble ,
							OutdoorPipeTemperatureSensorTrouble ,IndoorDrainsWaterPumpTrouble ) ;
					airconSeriousWarnDialog.getWindow().setGravity(Gravity.CENTER);
					airconSeriousWarnDialog.show();
					// A user cancel (isautodismiss false) closes the screen with result 55,
					// returning the same extras as the back button.
					airconSeriousWarnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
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
					isautodismiss = true ;
					airconSeriousWarnDialog.dismiss() ;
					airconSeriousWarnDialog=null;
				}	
			}
		}
	}
	/**
	 * Shows the time the user just picked, before the device confirms it.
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

	/**
	 * When on, starts one ticker thread. Its counter begins at 1, so the first pass posts 901 at
	 * once, then every 60 one-second sleeps. The posted hour and minute are those captured when
	 * the thread was created. An off status nulls the field, which ends the loop, and shows the
	 * off label.
	 */
	private void refreshPowerOnTimerView(boolean power, final int hour , final int minute ){
		if(power){
			if(updateonTime == null){	
				updateonTime = new Thread( new Runnable(){
					@Override
					public void run() {
						int count_on = 1;
						while(airconControlManager != null&& updateonTime != null){
							count_on = count_on -1;
							if(count_on % 10 == 0)
								Log.v("timeon", "countTime : " + count_on);
							if(count_on <= 0){
								count_on = 60;
								Message msg = new Message() ;
								msg.what = 901;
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
				updateonTime.start();
			}
		} else {
			updateonTime = null;
			showPowerOn.setVisibility(View.VISIBLE);
			showPowerOn.setText(R.string.bedroom_one_close);
		}

	}
	/**
	 * Power-off twin of the power-on ticker, posting 902 on the same schedule.
	 */
	private void refreshPowerOffTimerView(boolean power, final int hour , final int minute ){
		if(power){
			if(updateoffTime == null){	
				updateoffTime = new Thread( new Runnable(){
					@Override
					public void run() {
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
		// No timer set: nothing to convert.
		if (Hour == null || Hour.length() == 0 || Minute == null || Minute.length() == 0) {
			return null;
		}
		String strTime ;
		Date currentTime = new Date() ;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		strTime=formatter.format(currentTime);
		// Treats Hour:Minute as a duration from now and returns the clock time it ends at as
		// "yyyy-MM-dd HH:mm:ss"; callers cut hours at 11–13 and minutes at 14–16. Example: now
		// 21:50, "2" and "30" → 150 minutes → "00:20" the next day. A non-numeric part throws
		// NumberFormatException.
		int allMinute=Integer.valueOf(Hour).intValue()*60+Integer.valueOf(Minute).intValue();
		long Time=(currentTime.getTime()/1000)+(long)(allMinute*60);
		currentTime.setTime(Time*1000);
		strTime=formatter.format(currentTime);
		return strTime ;
	}
	/**
	 * Every status message uses the "result" key, which handleMessage reads before switching on
	 * the code.
	 */
	private void sendStringValueMessage(String result , int msg) {
		Message Msg = new Message() ;
		Msg.what = msg ;
		Bundle objData = new Bundle() ;
		objData.putString("result", result) ;
		Msg.setData(objData) ;
		airconHandler.sendMessage(Msg) ;
	}
	/**
	 * Booleans go through Util.changeBooleanToString, and the handler reads them back with
	 * Util.parseGetToggleValue.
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
	 * Timer values stay strings here; the handler converts them with conventToCurrentTime.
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
	 * Sets isOnclick, which blocks further taps until closeLoadingDialog; records the open time
	 * for the one-second minimum; restarts the timeout. The dialog is built once and reused until
	 * closed.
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

	/**
	 * Clears isOnclick only when a dialog exists. The "KTSET" path may call this from a
	 * java.util.Timer thread.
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
	 * The boolean returned by setMode is not acted on here.
	 */
	private void processAirconRunmode(String runMode) {
		if(airconControlManager!=null){
			boolean rel =airconControlManager.setMode(runMode ,  true);
			if(!rel) {
			}
		}
	}

	/**
	 * Null bytes give null; null options decode with defaults.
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
	 * Copies the stream in 1 KB chunks until end of stream and closes both streams; it does not
	 * close the input if a read throws.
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
	/**
	 * Records the touched row and shows only that row's hint strip; other ids change nothing. The
	 * event always goes on to the gesture detector, whose result is returned, so a tap here ends
	 * in onSingleTapUp with currid set.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("MyGesture", v.getId() + " " +currid);
		currid =v.getId() ;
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

		return detector. onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		Log.i("MyGesture", "onDown");
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		Log.i("MyGesture", "onShowPress");

	}

	/**
	 * Hides the hint strips, applies the network check, then opens the child screen for the row
	 * recorded in currid unless a refresh runs or a child is already open. Before each launch it
	 * sets ignorePause and notNeedDisconnect to keep the connection through the pause, clears the
	 * socket flag and sets isopenActivity. Request codes 200, 212, 202, 203, 206 and 207 come back
	 * to onActivityResult.
	 */
	public boolean onSingleTapUp(MotionEvent e)
	{
		Log.i("MyGesture", "onSingleTapUp");
		needRefreshData = false;
		updateDelay = 0;
		smw_Layout_Show.setVisibility(View.GONE);
		udw_Layout_Show.setVisibility(View.GONE);
		lrw_Layout_Show.setVisibility(View.GONE);
		otw_Layout_Show.setVisibility(View.GONE);
		ctw_Layout_Show.setVisibility(View.GONE);
		temp_Layout_Show.setVisibility(View.GONE);
		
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
				// A model reporting four sleep modes gets the four-mode screen; any other value
				// gets the single on/off screen.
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
				isCandisConnectControlSocket=false;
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
				// Remaining on-timer hours and minutes become a clock time; the extras are added
				// only when both parts are present.
				String onHour = airconControlManager
						.getPowerOntimerHourValue();
				String onMinute = airconControlManager
						.getPowerOntimerMinuteValue();
				String onPowerTime = conventToCurrentTime(onHour, onMinute);
				if (onHour != null && onHour.length() != 0
						&& onMinute != null && onMinute.length() != 0
						&& onPowerTime != null)
				{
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
				// The power-off screen also receives the power-on timer's extras, converted the
				// same way.
				String hour = airconControlManager
						.getPowerOntimerHourValue();
				String minute = airconControlManager
						.getPowerOntimerMinuteValue();
				String powerTime = conventToCurrentTime(hour, minute);
				if (hour != null && hour.length() != 0
						&& minute != null && minute.length() != 0
						&& powerTime != null)
				{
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
					// The controller's on/off flag becomes the "sweep" or "directional" string the
					// direction screen expects.
					intent.putExtra("direct_left_right_mode",
							airconControlManager.isWindLeftRightDirectOn() ? WIND_MODE_SWEEP : WIND_MODE_DIRECTIONAL);
					intent.putExtra("run_mode", AirconRunMode);
					isCandisConnectControlSocket=false;
					isopenActivity = true;
					startActivityForResult(intent, 207);
				}
				break;
		default:
			break;
		}
		// Reset so a later tap that was not preceded by a row touch opens nothing.
		currid = 0;
	}
		return true;
	}

	/**
	 * On page 0 a horizontal fling needs more than 50 px and over 50 px/s; on page 1 the
	 * horizontal distance must exceed the vertical one. Example: page 0, x from 300 to 200 at −800
	 * px/s → showPrevious, changelayout 1. With two pages, either direction reaches the other
	 * page. Vertical flings only log.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (changelayout == 0)
		{
			Log.i("MyGesture", "Fling  changelayout=0 !" + (e1.getX() - e2.getX()) + " " + (e2.getY() - e1.getY()) + " " + velocityX + " " + velocityY);
			if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 50)
			{
				if (!isBrightChange)
				{
					Log.i("MyGesture", "Fling left changelayout=0");
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
					viewFlipper.showPrevious();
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
		// Recolours the two dots and hides the mode selector while page 1 is showing.
		imgs[0].setBackgroundColor(Color.parseColor("#979797"));
		imgs[1].setBackgroundColor(Color.parseColor("#979797"));
		imgs[changelayout].setBackgroundColor(Color.parseColor("#ee660e"));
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
	 * Any scroll hides the hint strips; returning true marks the scroll as handled.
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

	/**
	 * Long-pressing the nickname opens the photo dialog, which holds the rename button. In AP mode
	 * it shows a toast instead, and only then returns true to mark the long click consumed.
	 */
	@SuppressWarnings("deprecation")
	public boolean onLongClick(View v)
	{
		int idId = v.getId();
		boolean isSimulationLogin = false;
		switch (idId)
		{
		case R.id.airconset_title_bedroom_text:
			if (isApMode) //ap模式下点击提示模拟功能不可用
			{
		    Util.showToast(MobileAirconSettingActivity.this, R.string.unable_function);
		    isSimulationLogin = true;
			}
			else
			{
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

	/**
	 * Runs only once a binder exists. It stops the update thread and detaches the handler so no
	 * more replies reach this activity; a box device's socket is closed unless a picker or child
	 * screen cleared the flag. Clearing the binder lets bindApplianceControl bind again.
	 */
	private void unBinderApplianceControl()
	{

		if (null != applianceControlConnect && applianceControlBinder != null)
		{
			applianceControlBinder.stopUpdataThread();
			applianceControlBinder.setHandler(null);
			if ((isFromBox) && (true == isCandisConnectControlSocket))
			{
				applianceControlBinder.disConnectControlSocket(applianceId);
				isSendNotifyToBox=false;
			}
			unbindService(applianceControlConnect);
			isServiceBound = false;
			applianceControlBinder = null;
			
		}
	}

	/**
	 * Binds only when no binder is held. The package is set because Android requires an explicit
	 * target for bindService; if the bind fails, isServiceBound is false and the worker ends at
	 * once.
	 */
	private void bindApplianceControl()
	{

		if (null != applianceControlConnect && applianceControlBinder == null)
		{
			Intent applianceControlIntent = new Intent(
					"com.dorvadex.android.livehome.appliance.SBoxDevicesService");
			applianceControlIntent.setPackage(getPackageName());
			isServiceBound = bindService(applianceControlIntent, applianceControlConnect,
					Context.BIND_AUTO_CREATE);
			Log.d("MobileAirconSettingActivity",
					"null != applianceControlConnect && null == applianceControlBinder aircon");
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// wait until the service is bound and its socket service is ready
					SBoxDevicesService.ApplianceControlBinder binder = applianceControlBinder;
					// Polls every 200 ms; an unbind in the meantime ends the wait, possibly with
					// no binder, in which case nothing else runs.
					while (isServiceBound && (binder == null|| binder
										.getServerInstance().getSocketService() == null))
					{
						try
						{
							Thread.sleep(200);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						binder = applianceControlBinder;
					}
					binder = applianceControlBinder;
		
					if (binder != null)
					{
						// Restarts the "WHO" count so manual mode is requested once per
						// connection.
						isAllowSendComand=0;
						// Box devices connect through the box IP on port "9988"; direct devices
						// use the IP stored by the service on port "8888", which overrides the one
						// from the intent. A missing IP falls back to null address and port with
						// type 0.
						if (isFromBox)
						{
							if(applianceBoxIp != null)
							{
							binder.initControlConnectSocket(applianceBoxIp,"9988", 
								1,false,54,1,applianceId);
							}else{
								binder.initControlConnectSocket(null,null, 0,false,54,1,applianceId);
							}
						}
						else
						{
						applianceControl = binder.getApplianceControl(applianceId);
						if (applianceControl != null)
						{
							applianceIp = applianceControl.localIp;
						}
						if (applianceIp != null)
						{
							binder.initControlConnectSocket(applianceIp,
								"8888", 2,false,54,1,applianceId);
						}
						else
						{
							binder.initControlConnectSocket(null,null, 0,false,54,1,applianceId);
						}
						}
					}

					// The handler is installed only after the socket has been set up, so replies
					// start arriving once the setup has run.
					if (binder != null)
					{
						binder.setHandler(airconHandler);
					}

					// The update thread starts at once for direct devices and for box devices only
					// on a rebind after a pause; on a first box bind the handler starts it after
					// the first "WHO" success.
					if ((binder != null) && ((!isFromBox)||(isNeedUpdate)))
					{
						isNeedUpdate=false;
						binder.startUpdataThread();
					}
				}
			}).start();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Returns the same extras as the return button, including in AP mode.
		ignorePause = false;
		Intent i = new Intent();
		i.putExtra("photosrc", photoSrc);
		i.putExtra("position", intExtra);
		i.putExtra("alias", applianceNikeName);
		setResult(55, i);
		super.onBackPressed();
	}

	/**
	 * Sends the unit change and then reposts all values, so the temperature reply redraws in the
	 * new unit.
	 */
	private void processAirconTempUnit(boolean tempUnitSwitchToFahrenheit)
	{
		if (airconControlManager != null)
		{
		airconControlManager.setTemperatureValueSwitch(
				tempUnitSwitchToFahrenheit, true);
		}
		initData();
	}
	
	/**
	 * Guarded because it can run before the text view exists; the unit flag drives the text and
	 * the dial scale.
	 */
	private void refreshTempUnitView()
	{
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
	 * Example: 26 C → 32 + 46.8 = 78.8 F, which is why the dial uses 79 where Celsius uses 26.
	 */
	public double  covertTempToF(double cTemp){
		return 32 + 1.8 * cTemp;
	}

	/**
	 * Returns null without a controller. Otherwise it builds 21 fault rows with ids "1" to "22"
	 * (no "15"), each marked error when any of its flags is "1", then 16 frequency-limit rows
	 * numbered "1" to "16" with text id 0. Row 4 also reports AC undervoltage, which row 7 reports
	 * alone. Direct devices also post 134 to start fault reporting.
	 */
	public ArrayList<AppalianceExmineListCellData> exmine_appaliance() {

		ArrayList<AppalianceExmineListCellData> appalianceExmineData = null;
		if (airconControlManager == null) {

		} else {
			appalianceExmineData = new ArrayList<AppalianceExmineListCellData>();
			if (airconControlManager.GetOutdoorEEPROMTrouble().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("1",
						R.string.exmine_item1, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("1",
						R.string.exmine_item1, R.drawable.status_normal));
			}
			if (airconControlManager.GetMobileOutdoorPipeTemperatureSensorTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("2",
						R.string.exmine_item2, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("2",
						R.string.exmine_item2, R.drawable.status_normal));
			}
			if (airconControlManager.GetOutdoorExhausTemperatureSensorTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("3",
						R.string.exmine_item3, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("3",
						R.string.exmine_item3, R.drawable.status_normal));
			}
			if (airconControlManager.GetOutdoorEnvironmentTemperatureSensorTrouble().equals(
					"1")
					|| airconControlManager.GetAlternatingCurrentUndervoltageProtect()
							.equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("4",
						R.string.exmine_item4, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("4",
						R.string.exmine_item4, R.drawable.status_normal));
			}
			if (airconControlManager.GetVoltageTransformerTrouble().equals("1")
					|| airconControlManager.GetCurrentTransformerTrouble().equals("1")
					|| airconControlManager.GetOutdoorContrlDriveCommunicationTrouble()
							.equals("1")
					|| airconControlManager.GetIPMOvercurrentProtect().equals("1")
					|| airconControlManager.GetIPMOverheatingProtect().equals("1")
					|| airconControlManager.GetBusbarVoltageOvervoltageProtect().equals(
							"1")
					|| airconControlManager.GetBusbarVoltageUndervoltageProtect().equals(
							"1")
					|| airconControlManager.GetPFCOvercurrentProtect().equals("1")
					|| airconControlManager.GetOutdoorMaximumCurrentProtect().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("5",
						R.string.exmine_item5, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("5",
						R.string.exmine_item5, R.drawable.status_normal));
			}
			if (airconControlManager.GetAlternatingCurrentOvervoltageProtect().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("6",
						R.string.exmine_item6, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("6",
						R.string.exmine_item6, R.drawable.status_normal));
			}
			if (airconControlManager.GetAlternatingCurrentUndervoltageProtect().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("7",
						R.string.exmine_item7, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("7",
						R.string.exmine_item7, R.drawable.status_normal));
			}
			if (airconControlManager.GetOutdooEnvironmentOvertemperatureProtect().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("8",
						R.string.exmine_item8, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("8",
						R.string.exmine_item8, R.drawable.status_normal));
			}
			if (airconControlManager.GetExhaustOvertemperatureProtect().equals("1")
					|| airconControlManager.GetCompressoPipeShellTemperatureProtect()
							.equals("1")
					|| airconControlManager.GetIndoorAntiFreezingProtect().equals("1")
					|| airconControlManager.GetOutdoorPFCProtect().equals("1")
					|| airconControlManager.GetCompressoBootFail().equals("1")
					|| airconControlManager.GetCompressoStepOut().equals("1")
					|| airconControlManager.GetOutdoorFanLockRotor().equals("1")
					|| airconControlManager.GetOutdoorPieOverloadProtect().equals("1")
					|| airconControlManager.GetRefrigerantLeakage().equals("1")
					|| airconControlManager.GetCompressoModelMismatch().equals("1")
					|| airconControlManager.GetSystemLowFrequencyVibrationProtect().equals(
							"1")
					|| airconControlManager
							.GetOutdoorRadiatorOvertemperatureProtect().equals("1")
					|| airconControlManager.GetSystemHypertonusProtect().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("9",
						R.string.exmine_item9, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("9",
						R.string.exmine_item9, R.drawable.status_normal));
			}
			if (airconControlManager.GetInverterCocurrentOvervoltageTrouble().equals(
					"1")
					|| airconControlManager.GetInverterCocurrentUndervoltageTrouble()
							.equals("1")
					|| airconControlManager.GetInverterCocurrentOvercurrentTrouble()
							.equals("1")
					|| airconControlManager.GetStepOutDetection().equals("1")
					|| airconControlManager.GetSpeedPulseFault().equals("1")
					|| airconControlManager.GetCurrentPulseFault().equals("1")
					|| airconControlManager.GetInverterEdgeFault().equals("1")
					|| airconControlManager.GetInverterLevelFault().equals("1")
					|| airconControlManager.GetPFC_IPMEdgeFault().equals("1")
					|| airconControlManager.GetPFC_IPMLevelFault().equals("1")
					|| airconControlManager.GetPFCPowerCutFault().equals("1")
					|| airconControlManager.GetPFCOvercurrentFault().equals("1")
					|| airconControlManager.GetDCVException().equals("1")
					|| airconControlManager.GetPFCLowVoltageFault().equals("1")
					|| airconControlManager.GetADOffsetAnomaliesFault().equals("1")
					|| airconControlManager.GetInverterPWMLogicFault().equals("1")
					|| airconControlManager.GetInverterPWMInitFault().equals("1")
					|| airconControlManager.GetPFCPWMLogicFault().equals("1")
					|| airconControlManager.GetPFC_PWMInitFault().equals("1")
					|| airconControlManager.GetTemperatureAnomaly().equals("1")
					|| airconControlManager.GetCurrentSamplingFault().equals("1")
					|| airconControlManager.GetMotorDataFault().equals("1")
					|| airconControlManager.GetMCEFault().equals("1")
					|| airconControlManager.GetEEPROMFault().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("10",
						R.string.exmine_item10, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("10",
						R.string.exmine_item10, R.drawable.status_normal));
			}

			if (airconControlManager.GetMobileIndoorTemperatureSensorTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("11",
						R.string.exmine_item11, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("11",
						R.string.exmine_item11, R.drawable.status_normal));
			}

			if (airconControlManager.GetMobileIndoorPipeTemperatureSensorTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("12",
						R.string.exmine_item12, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("12",
						R.string.exmine_item12, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorHumiditySensorTrouble().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("13",
						R.string.exmine_item13, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("13",
						R.string.exmine_item13, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorFanMotorTrouble().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("14",
						R.string.exmine_item14, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("14",
						R.string.exmine_item14, R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorVoltageZeroCrossDetectionTrouble()
					.equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("16",
						R.string.exmine_item16, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("16",
						R.string.exmine_item16, R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorOutdoorCommunicationTrouble().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("17",
						R.string.exmine_item17, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("17",
						R.string.exmine_item17, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorContrlScreenCommunicationTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("18",
						R.string.exmine_item18, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("18",
						R.string.exmine_item18, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorContrlKeypadCommunicationTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("19",
						R.string.exmine_item19, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("19",
						R.string.exmine_item19, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorContrlWIFICommunicationTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("20",
						R.string.exmine_item20, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("20",
						R.string.exmine_item20, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorContrlChargeCommunicationTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("21",
						R.string.exmine_item21, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("21",
						R.string.exmine_item21, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorContrlEEPROMTrouble().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("22",
						R.string.exmine_item22, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("22",
						R.string.exmine_item22, R.drawable.status_normal));
			}
			if (airconControlManager.GetOutdoorCoilOverloadUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("1", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("1", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetOutdoorCoilOverloadDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("2", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("2", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorCoilOverloadUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("3", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("3", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorCoilOverloadDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("4", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("4", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetPressureUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("5", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("5", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetPressureDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("6", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("6", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorCoilFreezingUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("7", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("7", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorCoilFreezingDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("8", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("8", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetCommunicationDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("9", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("9", 0,
						R.drawable.status_normal));
			}

			if (airconControlManager.GetModuleTemperaturelimitFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("10", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("10", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetModulationRatelimitFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("11", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("11", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetPhaseCurrentlimitFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("12", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("12", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetPowerSaveUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("13", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("13", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetPowerSaveDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("14", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("14", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetOvercurrentUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("15", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("15", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetOvercurrentDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("16", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("16", 0,
						R.drawable.status_normal));
			}
			if (!isFromBox) {
				airconHandler.sendEmptyMessage(134);
			}
		}
		return appalianceExmineData;
	}
	
    
	/**
	 * Shows the exit dialog and returns true only in expert mode while isHandleStatus is false;
	 * callers then hold their action in flagView instead of sending it.
	 */
	private boolean showExpertModeDialog() {
		boolean flag = false;
		if (isExpertMode && !isHandleStatus) {
			exitExpertModeDialog.show();
			flag = true;
		}
		return flag;
	}

	/**
	 * Lists the four mobile faults: each row is visible only when its flag was "1" when the dialog
	 * was created. Touches outside do not close it. The flags are fixed at creation, so newer
	 * values show only after the dialog is dismissed and built again.
	 */
	class AirconSeriousWarnDialog extends AlertDialog {

		private TextView tv_e1, tv_e2, tv_e3, tv_e5;
		private String indoorTemperatureSensorTrouble = null, indoorPipeTemperatureSensorTrouble = null,
				outdoorPipeTemperatureSensorTrouble = null, indoorDrainsWaterPumpTrouble = null;
		Context context = null;

		public AirconSeriousWarnDialog(Context context) {
			super(context);
			this.context = context;
		}

		public AirconSeriousWarnDialog(Context context, int theme, String indoorTemperatureSensorTrouble,
				String indoorPipeTemperatureSensorTrouble, String outdoorPipeTemperatureSensorTrouble,
				String indoorDrainsWaterPumpTrouble) {
			super(context, theme);
			this.context = context;
			this.indoorTemperatureSensorTrouble = indoorTemperatureSensorTrouble;
			this.indoorPipeTemperatureSensorTrouble = indoorPipeTemperatureSensorTrouble;
			this.outdoorPipeTemperatureSensorTrouble = outdoorPipeTemperatureSensorTrouble;
			this.indoorDrainsWaterPumpTrouble = indoorDrainsWaterPumpTrouble;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setCanceledOnTouchOutside(false);
			setContentView(R.layout.airconmoblie_failure_warn_dialog);
			tv_e1 = (TextView) findViewById(R.id.airconmoible_e1);
			tv_e2 = (TextView) findViewById(R.id.airconmoible_e2);
			tv_e3 = (TextView) findViewById(R.id.airconmoible_e3);
			tv_e5 = (TextView) findViewById(R.id.airconmoible_e5);

			if (indoorTemperatureSensorTrouble.equals("1")) {
				tv_e1.setVisibility(View.VISIBLE);
			} else {
				tv_e1.setVisibility(View.GONE);
			}
			if (indoorPipeTemperatureSensorTrouble.equals("1")) {
				tv_e2.setVisibility(View.VISIBLE);
			} else {
				tv_e2.setVisibility(View.GONE);
			}
			if (outdoorPipeTemperatureSensorTrouble.equals("1")) {
				tv_e3.setVisibility(View.VISIBLE);
			} else {
				tv_e3.setVisibility(View.GONE);
			}
			if (indoorDrainsWaterPumpTrouble.equals("1")) {
				tv_e5.setVisibility(View.VISIBLE);
			} else {
				tv_e5.setVisibility(View.GONE);
			}
		}
	}

    /**
     * Runs on the main thread, because it is created in onCreate with the default looper. Every
     * message reads "result" first and fetches the appliance record from the binder again, so
     * applianceControl is null whenever the service is unbound.
     */
    private class AirconHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            boolean getResult = false;
            boolean getBooleanResult = false;
            int getIntResult = 0;
            // getData never returns null (it creates an empty Bundle), so getString here is safe
            // even for empty messages.
            String getResultString = bundle.getString("result");

            applianceControl = null;

            if (applianceControlBinder != null) {
                applianceControl = applianceControlBinder.getApplianceControl(applianceId);
            }

            switch (msg.what) {
                // Dial released on a value: label, set-point command, full repost, then the
                // loading dialog that a later "KTSET" or "KTZD" reply closes.
                case MSG_UPDATE_TEMPRATURE_TEXT_VIEW: {
                    if (bundle != null) {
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
                // Only the label changes. Values outside 61–90 F or 16–32 C leave the text as it
                // was, though the views are still shown.
                case MSG_UPDATE_TEMPRATURE_TEXT_VIEW_VALUE: {
                    if (bundle != null) {
                        updateDelay = 0;
                        int temperatureval1 = bundle.getInt("temperature");
                        if (airconControlManager != null) {
                            String mode = airconControlManager.getMode();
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
                // Asks the device for its full status; the views change when those replies arrive.
                case MSG_REFRESH_ALL_VIEW: {

                    if (airconControlManager != null) {
                        airconControlManager.getDevicesAllStatus(true);
                    }

                    break;
                }
                case MSG_GET_ALL_STATUS_SUCCESS:
                    refreshAllFunctionView();
                    manualRefreshImage.setAnimation(null);
                    manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
                    break;
                case MSG_SET_AIRCON_POWER_RESULT:
                    if (getResultString != null) {
                        getResult = Util.parseGetToggleValue(getResultString, false);
                        airconPower.setChecked(getResult);
                    }
                    break;
                // An unparsable value reads as true here; the LED command goes out only when the
                // state changes.
                case MSG_SWITCH_WIFI_LED_STATUS:
                    if (getResultString != null) {
                        getResult = Util.parseGetToggleValue(getResultString, true);
                        if (getResult != isWifiLedOn) {
                            isWifiLedOn = getResult;
                            if (wifiControlManager != null) {
                                wifiControlManager.setApplianceWifiLED(isWifiLedOn, true);
                            }
                        }
                    }
                    break;
                // Device levels 0–4 map back to the bar stops 0, 25, 50, 75 and 100; other numbers
                // leave the bar alone. A non-numeric string throws.
                case MSG_SET_AIRCON_BRIGHTNESS_RESULT:
                    getResultString = bundle.getString("result");
                    if (getResultString != null && getResultString.length() != 0) {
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

                case MSG_SET_AIRCON_WIND_MAGNITUDE_RESULT:
                    getResultString = bundle.getString("result");
                    // "0" is ignored and "1" means mute; any other string is passed on as a speed
                    // name.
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
                case MSG_SET_AIRCON_RUNMODE_RESULT:
                    getResultString = bundle.getString("result");
                    // Passes isclick false, so the selector layout is left as the user had it.
                    if (getResultString != null) {
                        refreshSelectResultLayout(getResultString, false);
                    }
                    break;

                case MSG_SET_AIRCON_WIND_UP_DOWN_MODE:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        // Only multi-angle models use the reported string; the others show sweep
                        // or fixed from the controller's on flag.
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
                case MSG_SET_AIRCON_WIND_LEFT_RIGHT_MODE:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        // "0" and "1" become "directional" and "sweep"; any other string is passed
                        // through unchanged.
                        if (getResultString.equals("0")) {
                            getResultString = "directional";
                        } else if (getResultString.equals("1")) {
                            getResultString = "sweep";
                        }

                        refreshWindDirectLeftRightView(getResultString);
                    }
                    break;

                case MSG_SET_AIRCON_TEMPRATURE_RESULT:
                    getResultString = bundle.getString("result");

                    if (getResultString != null && getResultString.length() != 0 && airconControlManager != null) {

                        // The unit follows the controller on every temperature report, so the
                        // labels are redrawn before the value is checked.
                        tempUnitSwitchToFahrenheit = airconControlManager.isTemperatureValueSwitchOn(); // 摄氏度or华氏度切换标志，ON=华氏度，OFF=摄氏度

                        String mode = airconControlManager.getMode();

                        refreshTempUnitView();

                        // 设置温度显示（下方文本）
                        if (tempUnitSwitchToFahrenheit) {
                            // 当前界面显示华氏度

                            int getTemperature = Integer.valueOf(getResultString);

                            if (getTemperature >= 61 && getTemperature <= 90) {
                                // 与最后一次设置的温度值不相同的场合，更新温度显示

                                if (prevTemperature != getTemperature || dialview.getTemperature() != getTemperature) {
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

                            // Celsius arrives as an unsigned byte: values over 127 are negative in
                            // two's complement, so 250 becomes −6. Only 16–32 is then accepted; in
                            // auto, blow and dehumidify the dial stays at 26 while the label shows
                            // the real value.
                            if (getTemperature > 127) {
                                getTemperature = getTemperature - 256;
                            }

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

                case MSG_SET_AIRCON_SET_SLEEP_MODE_RESULT:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        refreshSleepModeView(getResultString);
                    }
                    break;

                // Purify and fast results are only logged.
                case MSG_SET_AIRCON_PURIFY_RESULT: {
                    getResultString = bundle.getString("result");
                    Log.d("MobileAirconSettingActivity", "MSG_SET_AIRCON_PURIFY_RESULT: " + getResultString);
                }
                break;
                case MSG_SET_AIRCON_FAST_HOT_COLD_RESULT: {
                    getResultString = bundle.getString("result");
                    Log.d("MobileAirconSettingActivity", "MSG_SET_AIRCON_FAST_HOT_COLD_RESULT: " + getResultString);
                }
                break;
                // The toggle results below all read an unparsable value as false; setChecked also
                // reaches onCheckedChanged.
                case MSG_SET_AIRCON_ENERGY_SAVING_RESULT:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        energySaving.setChecked(getBooleanResult);
                    }
                    break;
                case MSG_SET_AIRCON_EFFICIENT_RESULT:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        efficient.setChecked(getBooleanResult);
                    }
                    break;
                case MSG_SET_AIRCON_SHARE_RESULT:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        share.setChecked(getBooleanResult);
                    }
                    break;
                case MSG_SET_AIRCON_CLEAN_SMOKE_RESULT:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        cleanSmoke.setChecked(getBooleanResult);
                    }
                    break;
                case MSG_SET_AIRCON_DUAL_MODE_RESULT:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        dualMode.setChecked(getBooleanResult);
                    }
                    break;
                case MSG_SET_AIRCON_ELECTRIC_HEAT_RESULT:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        electricHeat.setChecked(getBooleanResult);
                    }
                    break;
                case MSG_SET_AIRCON_INDOOR_CLEAR_RESULT:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        indoorClean.setChecked(getBooleanResult);
                    }
                    break;
                case MSG_SET_AIRCON_OUTDOOR_CLEAR_RESULT:
                    getResultString = bundle.getString("result");
                    if (getResultString != null) {
                        getBooleanResult = Util.parseGetToggleValue(getResultString, false);
                        outdoorClean.setChecked(getBooleanResult);
                    }
                    break;

                // A failed device setup closes the screen after a toast.
                case MSG_AIRCON_INIT_ERROR:
                    Util.showToast(MobileAirconSettingActivity.this, R.string.error_connect_appliance);
                    finish();
                    break;

                // A missing part returns from handleMessage at once. Otherwise the remaining hours
                // and minutes become a clock time, and an on timer starts the ticker while an off
                // timer stops it.
                case MSG_SET_AIRCON_POWER_ON_TIMER_POWER: {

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

                        refreshPowerOnTimerView(getBooleanResult, Integer.valueOf(boothour), Integer.valueOf(bootmin));
                    }
                }
                break;
                case MSG_SET_AIRCON_POWER_OFF_TIMER_POWER: {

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

                // Also clears isHandleStatus. The lamp command goes out only when the reported
                // state differs from the last one, so the first report of an on lamp after start
                // sends a command with the same value.
                case MSG_SET_AIRCON_LED_RESULT:
                    getResultString = bundle.getString("result");
                    isHandleStatus = false;
                    if (getResultString != null) {
                        getResult = Util.parseGetToggleValue(getResultString, false);
                        airconLed.setChecked(getResult);
                        if (getResult != isAirconLedOn) {
                            isAirconLedOn = getResult;
                            if (airconControlManager != null) {
                                airconControlManager.setBackgroundLamp(isAirconLedOn, true);
                            }
                        }
                    }
                    break;

                // The not-alive dialog opens once when the reply is neither "SUCCEED", "ERROR" nor
                // a true value.
                case MSG_GET_LOCAL_CONNECTIVITY_ALIVE:
                    getResultString = bundle.getString("result");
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
                // Celsius applies the same signed-byte fix: 236 → −20, which is shown. Readings
                // below −20 C or −4 F show "unknown"; readings above 64 C or 147 F leave the old
                // text in place.
                case MSG_GET_AIRCON_INDOOR_TEMPRATURE_RESULT:
                    getResultString = bundle.getString("result");

                    if (getResultString != null && getResultString.length() != 0) {

                        int getTemperature = Integer.valueOf(getResultString);

                        if (tempUnitSwitchToFahrenheit == false) {
                            // 当前界面显示摄氏度

                            if (getTemperature > 127) {
                                getTemperature = getTemperature - 256;
                            }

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

                case MSG_SHOW_TOAST_MESSAGE: {
                    String msgInfo = bundle.getString("toast_message");
                    Util.showToast(MobileAirconSettingActivity.this, msgInfo);
                    break;
                }

                // Once the appliance's hotspot is seen, the login screen opens and the application
                // closes.
                case MSG_SWITCH_TO_AP_STATUS_SUCCESS: {
                    Intent intent = new Intent();
                    intent.setClass(MobileAirconSettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    MyApplication.getInstance().exit();
                    break;
                }

                // Two nested worker threads send the new nickname and city to the server; only
                // success posts a message, and a failure is only printed.
                case MSG_UPDATE_AIRCON_INFO:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Runnable r = new Runnable() {
                                public void run() {
                                    try {
                                        boolean b = user.updateUserInfo(applianceId, applianceNikeName, applianceCity);
                                        if (b) {
                                            airconHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO_SUCCESS);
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
                case MSG_UPDATE_AIRCON_INFO_SUCCESS:
                    Util.showToast(MobileAirconSettingActivity.this,
                            R.string.update_info_succeed);

                    break;
                case MSG_UPDATE_AIRCON_INFO_FAIL:
                    Util.showToast(MobileAirconSettingActivity.this,
                            R.string.update_info_failed);

                    break;

                case MSG_UPDATE_AIRCON_INFO_INIT:
                    refreshAllFunctionView();
                    break;
                // AP-mode counterpart of the first function list: repost, redraw, stop the spinner
                // and end the refresh.
                case MSG_APMODE_UPDATE_ALL_VIEW:
                    initData();
                    refreshAllFunctionView();
                    manualRefreshImage.setAnimation(null);
                    manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
                    isRefreshNow = false;
                    break;

                case MSG_WEATHER_FAIL:
                    invisibleWeatherInfo();
                    break;

                case MSG_AIRCON_UPGRADE:
                    Util.showToast(MobileAirconSettingActivity.this,
                            R.string.error_wifi_module_is_Upgrading, 0);
                    break;

                // Starts the hotspot wait thread on a worker, away from the UI thread.
                case MSG_SWITCH_AP_ONLINE_STATUS:
                    processSwitchToAp();
                    break;
                // Confirm in this dialog exits the application through the local-connection path
                // of onClick.
                case MSG_SWITCH_TO_ONLINE_STATUS_SUCCESS:
                    if (apToOnlineDialog == null) {
                        apToOnlineDialog = DialogUtil.showTipsDialog(
                                MobileAirconSettingActivity.this, MobileAirconSettingActivity.this,
                                R.string.switchToOnlineSucceedTips, -1);
                    }
                    break;

                // Flipping the toggle back also reaches onCheckedChanged with false, which does
                // nothing.
                case MSG_SWITCH_TO_ONLINE_STATUS_FAIL:
                    apOnLineSwitch.setChecked(false);
                    Util.showToast(MobileAirconSettingActivity.this, R.string.error_changeto_online);
                    break;

                case MSG_SWITCH_TO_AP_STATUS_FAIL:
                    apOnLineSwitch.setChecked(false);
                    Util.showToast(MobileAirconSettingActivity.this, R.string.error_changeto_ap);
                    break;

                case MSG_INDOORFILTERCLEAR:
                    airconmobile_filter_screen_warning.setVisibility(View.VISIBLE);
                    break;

                case MSG_INDOORFILTERCLEAR_CLEAR:
                    airconmobile_filter_screen_warning.setVisibility(View.INVISIBLE);
                    break;

                // Ticker posts with the stored hour and minute; a missing value shows 0.
                case 901: {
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
                    // The counter starts at 1, so the first report is sent at once and then every
                    // 60 seconds. Five rows, "1" to "5", send the purify flag and the four fault
                    // flags whether or not any is set.
                    if (PushThread == null) {
                        PushThread = new Thread(new Runnable() {
                            int count = 1;

                            @Override
                            public void run() {

                                while (true) {

                                    if (airconControlManager == null)
                                        break;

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
                    // Replies are handled only while an appliance record exists and its strType is
                    // nonzero.
                    String strResult = bundle.getString("appliance_result");
                    String strErrorNo = bundle.getString("appliance_errorno");
                    if (applianceControl != null) {
                        if (applianceControl.strType != 0) {

                            Log.d("MobileAirconSettingActivity", "strAddress:" + applianceControl.strType + " " + "Cmd" + " " + strCmd + " , " + "atResult = " + strResult + " , " + "atErrorNo = " + strErrorNo + "\n");
                            if ("WHO".equals(strCmd) && "SUCCEED".equals(strResult))
                                isAllowSendComand++;
                            // After a network change the controller is dropped, so the next "KTZD"
                            // reply installs a fresh one and shows the reconnect toast.
                            if ("MOBILE".equals(strCmd)) {
                                networkType = "MOBILE";
                                isSendNotifyToBox = false;
                                airconControlManager = null;
                            }
                            if ("WIFI".equals(strCmd)) {
                                mTimeoutExitHelper.activityTimeReset();


                                networkType = "WIFI";
                                isSendNotifyToBox = false;
                                airconControlManager = null;
                                mTimeoutExitHelper.activityStartRefresh();
                            }
                            // Without mobile data the controller is dropped and the spinner
                            // starts, once per connection thanks to isfirstnowifi.
                            if ("NOWIFI".equals(strCmd)) {


                                oem_networkType = "NOWIFI";
                                isSendNotifyToBox = false;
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


                            // Lost connections ("ONLINE" while the CDN is offline, "TIMEOUT" after
                            // disconnect, "DISCONNECT") close the screen with OFFLINE in result
                            // 55.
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
                                // Example: a reply 300 ms after the dialog opened schedules the
                                // close 700 ms later; at 1 s or more it closes at once.
                                long dialogend = System.currentTimeMillis();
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
                            // Any function-list reply stops the 15-second check below.
                            if ("KTGN".equals(strCmd)) {
                                getDevicesAllFunctionSucess = true;
                                isneedrefreshGN = false;
                                // Only the first KTGN reply loads the function list, reads the
                                // silent-mode and isH flags and unlocks the controls. Later
                                // replies only clear the pending flags. A reply that comes before KTZD
                                // has installed the controller waits for the one the install asks for.
                                if (isFirstUpdataList == true && airconControlManager != null) {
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

                                    dialview.refreshTouchTemprature(false);
                                    viewFlipper.setEnabled(true);
                                    viewFlipper.setFocusable(true);
                                    viewFlipper.setClickable(true);
                                    viewFlipper.setLongClickable(true);
                                    detector.setIsLongpressEnabled(true);

                                    isRefreshNow = false;
                                }
                            }

                            // A status reply. It installs the controller when none is held or the
                            // binder now holds a different one, and requests the function list,
                            // whose reply is "KTGN". Direct online devices also start the fault
                            // reporter.
                            if ("KTZD".equals(strCmd)) {

                                isfirstnowifi = true;
                                isHandleStatus = true;
                                mTimeoutExitHelper.activityTimeReset();
                                if (getDevicesAllFunctionSucess == false && isNotFirstSetDevicesAllFunction == true
                                        && airconControlManager != null) {
                                    airconControlManager.setDevicesAllFunction();
                                }

                                if ((airconControlManager == null) || ((airconControlManager != null) &&

                                        (airconControlManager != applianceControl.deviceControl)

                                )) {
                                    airconControlManager = (MobileAirConditionControl) applianceControl.deviceControl;
                                    wifiControlManager = applianceControl.wifiControl;

                                    airconControlManager.setDevicesAllFunction();
                                    isNotFirstSetDevicesAllFunction = true;
                                    if (!isFromBox && !isApMode) {
                                        airconHandler.sendEmptyMessage(134);
                                    }
                                }

                                // gives up after 15 seconds without the function list
                                if (isneedrefreshGN)
                                {
                                    // Example: the first status at 16 s with no function list yet
                                    // closes the screen with GN_ERROR in result 55; at 14 s it
                                    // keeps waiting.
                                    long endGetGNList = System.currentTimeMillis();

                                    if ((endGetGNList - startGetGNList) >= 15000) {
                                        Intent resultIntentGN2 = new Intent();
                                        resultIntentGN2.putExtra("OFFLINE", false);
                                        resultIntentGN2.putExtra("position", intExtra);
                                        resultIntentGN2.putExtra("GN_ERROR", true);
                                        MobileAirconSettingActivity.this.setResult(
                                                55,
                                                resultIntentGN2);
                                        finish();
                                    }
                                }

                                // Every status reply refreshes the filter icon and the fault
                                // dialog.
                                checkAirconmobileWarning();

                                if (isFirstUpdataList == false) {
                                    manualRefreshImage.setAnimation(null);
                                    manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));

                                    dialview.refreshTouchTemprature(false);

                                    initData();

                                    // Row visibility is redrawn only when the controller's
                                    // function string still equals the one loaded first.
                                    if (function != null && !function.equals("")
                                            && airconControlManager != null) {
                                        String functionvalue = airconControlManager.getDeivesFunctionValue();
                                        if (functionvalue != null && function.equals(functionvalue)) {
                                            refreshAllFunctionView();
                                        }
                                    }
                                    isRefreshNow = false;
                                }
                                if (networkType != null) {
                                    if ("MOBILE".equals(networkType)) {
                                        Util.showToast(MobileAirconSettingActivity.this, R.string.reconnet_to_appliance);
                                        networkType = null;
                                    } else if ("WIFI".equals(networkType)) {
                                        Util.showToast(MobileAirconSettingActivity.this, R.string.reconnet_to_appliance);
                                        networkType = null;
                                    }
                                }
                                // A status reply also ends any pending loading dialog.
                                closeLoadingDialog();


                            }


                            // The box confirmed manual mode, which stops the request below from
                            // being repeated.
                            if ("SBOXBEMC".equals(strCmd)) {
                                isSendNotifyToBox = true;
                            }
                            // While exactly one "WHO" success is counted and the box has not
                            // confirmed, every reply asks the box device for manual mode and
                            // restarts the update thread.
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
     * onTempratureChanged sends a new set point, held back in expert mode or refused when offline;
     * onTempratureViewChanged only updates the label while the dial moves.
     */
    private class TempratureListener implements ITempratureListener {
        @Override
        public void onTempratureChanged(int temperature) {
            if (showExpertModeDialog()) {
                // remembered so the change can be applied after the dialog
                flagView = dialview;
                flagTemperature = temperature;
            } else if ((airconControlManager == null && oem_networkType.equals("NOWIFI")
                    || !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable())
                    && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()
                    && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
                noWifiDialogTip();
            } else {
                setTemprature(temperature);
            }
        }

        @Override
        public void onTempratureViewChanged(int temperature) {
            updataTempTextViewValue(temperature);
        }
    }
}
