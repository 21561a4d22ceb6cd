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
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.dialog.NikeNameChangeDialog;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.poss.LHFault;
import com.dorvadex.android.livehome.poss.LHModelType;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.FriendlyScrollView;
import com.dorvadex.android.livehome.view.AirconDialView;
import com.dorvadex.android.livehome.view.CircleImageView;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import com.dorvadex.android.livehome.wificontrol.WifiControl;
import java.util.Locale;

import poss.address.CAddress;
import poss.weather.CWeather;

public class AirconSettingActivity extends Activity implements GestureDetector.OnGestureListener,
View.OnClickListener,View.OnLongClickListener,View.OnTouchListener,CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener {
    /*****************************Constants - Start*********************************/
    private static final String TAG = "AirconSettingActivity";
    private static final int REFRESH_DATA_CYCLE_TIME = 50;
    private static final int REFRESH_DATA_CYCLE_NUM = 600;
    private static final int defaultTemprature = 26;
    private static final int defaultBrightness = 120;
    private static final boolean defaultIsWifiLedOn = true;
    private static final String INTENT_PARAM_TEMPRATURE = "temperature";
    private static final String INTENT_PARAM_FUNCTION_RESULT = "function_result";
    private static final String AIRCON_RESULT_PARAM = "result";

    private static final String TIMER_ON_POWER = "timer_power";
    private static final String TIMER_POWER_HOUR = "timer_hour";
    private static final String TIMER_POWER_MINUTE = "timer_minuter";
    private static final String TOAST_MESSAGE = "toast_message";

    private static final int TIMER_TYPE_ON = 0;
    private static final int TIMER_TYPE_OFF = 1;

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

    private static boolean BrightnessOnRelease = false;
    private static int updateDelay = REFRESH_DATA_CYCLE_NUM;
    /*****************************Constants - End*********************************/
    private static Uri mOutPutFileUri = null;
    /*****************************Variables - Start*********************************/
    private static AirConditionControl airconControlManager = null;
    private static WifiControl wifiControlManager = null;
    private Thread apModeRefreshThread;
    private ImageButton appalianceExmine;
    private SBoxDevicesService.ApplianceControl applianceControl;
    private String applianceType;
    private int brightness;
    private Dialog builder;
    private LinearLayout ctw_Layout_Show;
    private long dialogstart;
    private Dialog exitExpertModeDialog;
    private String function;
    private boolean getDevicesAllFunctionSucess;
    private ImageView[] imgs;
    private int intExtra;
    private boolean isApMode;
    private boolean isFirstUpdataList;
    private int isHasSilentMode;
    private boolean isInitSilentMode;
    private boolean isNotFirstSetDevicesAllFunction;
    private boolean isOnclick;
    private boolean isRefreshNow;
    private boolean isRefreshNowTag;
    private boolean isResume;
    private boolean isneedrefreshDailog;
    private boolean isneedrefreshGN;
    private boolean isopenActivity;
    private LinearLayout lrw_Layout_Show;
    private View mute_distance;
    private boolean notNeedDisconnect;
    private LinearLayout otw_Layout_Show;
    private String photoSrc;
    private Resources res;
    private ImageView return_bt_oem;
    private View runModeAutoImageView;
    private View runModeColdImageView;
    private View runModeHeatImageView;
    private View runModeHuminityImageView;
    private View runModeVentilationImageView;
    private ImageView select_image_result;
    private RelativeLayout select_layout;
    private RelativeLayout select_parent_layout;
    private RelativeLayout select_relust_layout;
    private ImageView select_relust_layout_image;
    private LinearLayout smw_Layout_Show;
    private long startGetGNList;
    private TextView tempUnitHint;
    private LinearLayout temp_Layout_Show;
    private LinearLayout udw_Layout_Show;
    private Thread updateoffTime;
    private Thread updateonTime;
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
    private boolean mBounded = false;
    private SBoxDevicesService mServer = null;
    private TextView indoorTempratureLable = null;
    private TextView showIndoorTmperature = null;
    private TextView efficientText = null;
    private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
    private ServiceConnection applianceControlConnect = null;
    private CWeather weather = null;
    private CAddress address = null;
    private boolean socketIsConnect = false;
    private AirconHandler airconHandler = null;
    private LoadingDialog loadingDialog = null;
    private String connectType = "";
    private String applianceId = "";
    private String applianceIp = "";
    private boolean ignorePause = false;
    private boolean exmineOver = false;
    private boolean needRefreshData = false;
    private boolean isReadingAirconAllStatus = false;
    private boolean isManualRefresh = false;
    private TextView apOnlineMode = null;
    private ToggleButton apOnLineSwitch = null;
    private ToggleButton airconLed = null;
    private boolean isAirconLedOn = false;
    private boolean isWifiLedOn = false;
    private int prevTemperature = 0;
    private String AirconRunMode = "cool";
    private TextView airconNikeName = null;
    private String applianceNikeName = "";
    private String applianceCity = "";
    private SharedPreferenceManager userData = null;
    private String cdnDomain = "";
    private String applianceBarCode = null;
    private Uri imageUrl = null;
    private View relativeHeating = null;
    int count = 2;
    LinearLayout pointLayout = null;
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
    private int currid = 0;
    private String model_fun = "";
    private boolean isH = false;
    private ApplianceInfo applianceInfo = null;
    private LHUser user = null;
    private Thread statusThread = null;
    private View tempUnitSwitchLayout = null;
    private boolean tempUnitSwitchToFahrenheit = false;
    private String networkType = null;
    private String applianceBoxIp = null;
    private boolean isExpertMode = false;
    private boolean isHandleStatus = false;
    private boolean isSendNotifyToBox = false;
    private boolean isFromBox = false;
    private boolean isNeedUpdate = false;
    private String preCode = "";
    private String originalApplianceId = null;
    private int isAllowSendComand = 0;
    private boolean isCandisConnectControlSocket = true;
    private View flagView = null;
    private LHFault lhFault = null;
    private Thread PushThread = null;
    private TimeoutExitHelper mTimeoutExitHelper = null;
    private boolean offlinelogin = false;
    private boolean isFirstIn = false;
    int flagTemperature = 26;
    private boolean isBrightChange = false;
    private boolean flagChecked = false;
    private String oem_networkType = "NO";
    private boolean ishasHeatMode = true;
    private boolean isfirstnowifi = true;
    private GestureDetector detector = new GestureDetector(this);

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
            Configuration conf = getResources().getConfiguration();
            Locale locale = conf.locale;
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
            if(isFromBox){
                applianceId = intent.getStringExtra("smartBoxId");
                originalApplianceId = intent.getStringExtra("appliance_id");
                applianceBoxIp = intent.getStringExtra("applianceBoxIp"); //get the IP of box
                applianceNikeName = intent.getStringExtra("applianceNikeName");
                isExpertMode = intent.getBooleanExtra("isExpertMode", false);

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

            initDataBase();
            initView();

            airconNikeName.setText(applianceNikeName);

            MyApplication.getInstance().addActivity(this);

        } catch (Throwable e) {
            finish();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        this.ignorePause = false;
    }

}
