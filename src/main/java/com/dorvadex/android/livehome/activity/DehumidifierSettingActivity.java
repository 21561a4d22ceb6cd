/*
 * Runs the control screen for one dehumidifier, reached either directly or through a smart box.
 * onStart binds SBoxDevicesService, and a polling thread waits for the binder and its socket
 * service. It then opens a control socket to the box IP on port "9988" or to the appliance's local
 * IP on "8888", and hands the service a DehumidifierHandler. The service reports back through
 * message 128 with a command name: "CSZD" installs the shared DehumidifiersControl, and "CSGN"
 * delivers the function list, after which refreshAllFunctionView copies device state into the
 * widgets and a SharedPreferences cache. User actions call the control object's setters behind
 * checks for data, refresh, network, an open loading dialog and expert mode. onPause unbinds
 * unless a sub-screen asked to keep the link, and onDestroy writes the cache back.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.IHumidityHotListener;
import com.dorvadex.android.livehome.beans.IHumidityListener;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dehumidifiers.DehumidifiersControl;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.dialog.NikeNameChangeDialog;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.poss.LHFault;
import com.dorvadex.android.livehome.poss.LHModelType;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.CircleImageView;
import com.dorvadex.android.livehome.view.HumidityDialView;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.view.TemperatureDialView;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import poss.address.CAddress;
import poss.weather.CWeather;
import poss.xml.adapter.ElementData;

public class DehumidifierSettingActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener {

	/**
	 * Handler message codes, listed with the others near the click code; 80 to 83, 128 and 134 are
	 * used as bare numbers in the handler.
	 */
	private static final int UPDATE_UI_VIEW = 401;
	/**
	 * Starts the background upload of the new name; 47 and 48 report how it went.
	 */
	private static final int MSG_UPDATE_DEHUMI_INFO = 28;
	private static final int MSG_UPDATE_DEHUMI_INFO_SUCCESS = 47;
	private static final int MSG_UPDATE_DEHUMI_INFO_FAIL = 48;
	/**
	 * Asks the control object to reread all device status; the answer comes back later through
	 * message 128.
	 */
	private static final int MSG_REFRESH_ALL_VIEW = 1;

	private static final String FUN_CLOSE = "0";
	private static final String FUN_OPEN = "1";
	private static final String OFF = "0";
	private static final String ON = "1";
	private static final String TAG = "DehumilifierSetting";

	/**
	 * Mode codes as returned by getMode() and passed to SetMode; auto and continue lock the
	 * humidity target, and heat alone allows a temperature target.
	 */
	private static final String MODE_CONTINUE = "continue";
	private static final String MODE_AUTO = "auto";
	private static final String MODE_HEAT = "heat";
	private static final String MODE_NORMAL = "normal";
	private static final String WIND_SPEED_AUTO = "auto";
	private static final String WIND_SPEED_STRONG = "strong";
	private static final String WIND_SPEED_WEAK = "weak";

	/**
	 * Compared with the mode string returned by the mode picker in onActivityResult.
	 */
	private static final String RUNNING_MODE_NORMAL = "normal";
	private static final String RUNNING_MODE_HEAT = "heat";
	private static final String RUNNING_MODE_AUTO = "auto";
	private static final String RUNNING_MODE_CONTINUE = "continue";

	private RelativeLayout dehumilifier_electricHot_layout = null;
	private RelativeLayout dehumilifier_anion_layout = null;
	private RelativeLayout dehumilifier_waterPump_layout = null;
	private RelativeLayout dehumilifier_open_timing_layout = null;
	private RelativeLayout dehumilifier_temperature_layout = null;
	private RelativeLayout dehumilifier_humidity_layout = null;

	/**
	 * Request code and extras for the mode picker: the list of available modes and the current
	 * mode.
	 */
	public static final int RESULT_DEHUMILIFIER_MODE_CODE = 300;
	public static final String INTENT_PARAM_RUNNING_MODE_FN = "running_mode_fn";
	public static final String INTENT_PARAM_RUNNING_MODE = "running_mode";

	private TextView humidity_show_number = null;
	private SeekBar setHumidityseekBar = null;

	private TextView temperature_show_number = null;
	private SeekBar setTemperatureseekBar = null;

	private RelativeLayout dehumilifier_mode_layout = null;

	// 设置运行模式
	private TextView dehumidifier_show_run_mode = null;

	private ImageButton manualRefreshImage = null;
	private boolean isManualRefresh = false;
	private Animation operatingAnim = null;
	private Thread statusThread = null;

	// 设置风速
	private RelativeLayout dehumilifier_wind_layout = null;
	public static final int RESULT_DEHUMILIFIER_WIND_CODE = 400;
	public static final String INTENT_PARAM_RUNNING_WIND = "running_wind";

	private TextView dehumidifier_show_wind_velocity = null;

	private LoadingDialog loadingDialog = null;

	// 设置定时开机
	private TextView tvOpenTime = null;
	private RadioGroup windSpeedRadioGroup = null;
	private RadioButton autoWindSpeedRadio = null;
	private RadioButton strongWindSpeedRadio = null;
	private RadioButton weakWindSpeedRadio = null;

	/**
	 * onActivityResult matches 500 against the result code, not the request code, because the
	 * timer screen reports through its result code.
	 */
	public static final int RESULT_DEHUMILIFIER_CLOCK_POWERON = 500;
	public static final String INTENT_PARAM_CLOCK_POWERON_TIME = "clock_powerOn";
	public static final String INTENT_PARAM_CLOCK_POWERON_FUN = "clock_powerOn_fun";

	private ToggleButton dehumilifierset_title_master_switch = null;
	private TextView dehumilifierset_title_indoor_temperature = null;
	private TextView dehumilifierset_title_show_indoor_temperature = null;
	private TextView dehumilifierset_title_outdoor_humidity = null;
	private TextView dehumilifierset_title_show_outdoor_humidity = null;
	private TextView dehumilifierset_title_indoor_pm = null;
	private TextView dehumilifierset_title_show_indoor_pm = null;
	private TextView dehumidifier_show_open_timing = null;
	private TextView dehumidifier_show_close_timing = null;

	private ToggleButton dehumidifier_pump_switch = null;
	private ToggleButton dehumidifier_electric_heat_switch = null;
	private ToggleButton dehumidifier_anion_switch = null;

	private CircleImageView photoImageView = null;
	private TextView dehumilifierNikeName = null;// 卧室

	/**
	 * Passed on unchanged to PhotoDialog from the long-press handler.
	 */
	private String connectType = "";
	private String applianceId = "";
	private String applianceIp = "";
	private Dialog dialog = null;
	private NikeNameChangeDialog dialogNikeNameChange = null;
	private String applianceNikeName = "";
	private Uri imageUrl = null;
	private ApplianceInfo applianceInfo = null;
	/**
	 * Filled from the database row in initDataBase and, for entry through a box, replaced by the
	 * server's answer on the login thread.
	 */
	private String model_fun = "";
	/**
	 * Location of the appliance row, filled by insertApplianceNikename and sent with the name
	 * upload.
	 */
	private String applianceCity = "";

	/**
	 * Set on the login thread in onCreate and left null if login throws; a later name upload then
	 * throws inside its try block and posts the failure code.
	 */
	private LHUser user = null;
	private SharedPreferenceManager userData = null;
	private CWeather weather = null;
	private CAddress address = null;

	// ///////////////////////远程控制////////////////////
	private ServiceConnection applianceControlConnect = null;
	/**
	 * Tracks the connection callbacks only.
	 */
	private boolean mBounded = false;
	/**
	 * True from a successful bindService until an unbind; it lets onDestroy release a binding
	 * whose onServiceConnected never arrived.
	 */
	private volatile boolean isServiceBound = false;
	/**
	 * Set in onServiceConnected and cleared in unBinderApplianceControl; bindApplianceControl
	 * binds only while it is null.
	 */
	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	/**
	 * Bumped on every unbind. Each polling thread keeps the value current at its bind and gives up
	 * once the value changes, so a waiter from an earlier bind never opens a socket.
	 */
	private volatile int bindGeneration = 0;
	private SBoxDevicesService mServer = null;
	private DehumidifierHandler dehumidifierHandler = null;
	private SBoxDevicesService.ApplianceControl applianceControl = null;

	/**
	 * Static, so all instances share it. Null means there is no device state yet, and most clicks
	 * then only show "refreshing". It is set on "CSZD", cleared on "MOBILE", "WIFI", "NOWIFI"
	 * (without mobile data), box disconnect and onDestroy, and the fault uploader loops only while
	 * it is non-null.
	 */
	private static DehumidifiersControl dehumidifierControlManager = null;
	private Intent intent = null;

	private boolean isFirstRefreshPower = true;

	private boolean manualProgress = false;
	/**
	 * True while code writes widgets from device state, so showExpertModeDialog doesn't treat a
	 * programmatic change as user input.
	 */
	private boolean isHandleStatus = false;

	private HumidityDialView humidityDialView = null;
	private TextView tv_humi = null;

	private Handler humiHandler = null;

	private TemperatureDialView temperatureDialView = null; // 温度圆盘
	private TextView tv_temper = null;

	private Handler temperHandler = null;

	private TextView tv_percent;

	/**
	 * Two pages: the humidity or temperature dial and the mode chooser, with one dot per page in
	 * pointLayout.
	 */
	ViewFlipper viewFlipper = null; // 判定左右移动动画的ViewFlipper
	int count = 2; // viewFlipper中页的总数量
	LinearLayout pointLayout = null; // 小圆点的布局控件
	private FrameLayout humi_frame;
	private FrameLayout temp_frame;

	/**
	 * List position from the caller, or -1 when absent; it goes back in every result intent and
	 * into TimeoutExitHelper.
	 */
	private int intExtra;
	private MySharedPreference mySharedPreference;
	/** 选择layout */
	private RelativeLayout select_layout;
	private TextView select_relust_text;
	private TextView select_relust_text_two;
	/** 蒙版 */
	private RelativeLayout select_relust_layout;
	private RelativeLayout select_relust_layout_two;

	/** 选择的全屏蒙板 */
	private RelativeLayout select_parent_layout;

	/** 返回按钮oem */
	private ImageView return_bt_oem;

	// 标题，自动干燥，连续除湿，手动设定
	private TextView dehumilifierset_auto_dry;
	private TextView dehumilifierset_continous;
	private TextView dehumilifierset_heatstatus;
	private TextView dehumilifierset_manual_set;
	// 标题下面的view
	private View dehumilifier_auto_dry_view;
	private View dehumilifier_continous_view;
	private View dehumilifier_manual_set_view;

	// 标题下面加热时间线
	private View dehumilifierset_heatstatus_line;
	private boolean isRefreshNowTag;
	/**
	 * True until the first "CSGN"; before that "CSZD" doesn't redraw the widgets.
	 */
	private boolean isFirstUpdataList;
	/**
	 * Function value captured at the first "CSGN"; later "CSZD" reports redraw only while the
	 * device still reports this same value.
	 */
	private String function;
	/**
	 * Taken in onCreate and never reset, so the 15-second function-list deadline in "CSZD" runs
	 * from screen creation, across rebinds.
	 */
	private long startGetGNList;
	/**
	 * Cleared by the first "CSGN"; while it is still set, each "CSZD" checks the 15-second
	 * deadline.
	 */
	private boolean isneedrefreshGN;
	/**
	 * Once a "CSGN" has arrived, "CSZD" stops asking the device for its functions again.
	 */
	private boolean getDevicesAllFunctionSucess;
	/**报警的图标*/
	private ImageView iv_dehumi_failure_warn = null;
	/**更换报警dialog*/
	private DehumilifierFailureWarnDialog dehumiFailureWarnDialog = null;
	/**清扫滤网的图标*/
	private ImageView iv_dehumi_clean_filter = null;
	/**清洁滤网的dialog*/
	private DehumilifierCleanFilterDialog dehumiCleanFilterDialog = null;
	/**
	 * Pending reconnect notice: "MOBILE" or "WIFI" yields one toast at the next "CSZD", and the
	 * field is then cleared.
	 */
	private String networkType = null;
	
	/** 专家模式在退出新界面的时候dialog提示 */
	private Dialog exitExpertModeDialog;
	
	/** 是否加入了专家模式 */
	private boolean isExpertMode = false;

	/**
	 * False until the box replies "SBOXBEMC". Until then, message 128 keeps re-sending the
	 * manual-mode request while the WHO counter is exactly 1.
	 */
	private boolean isSendNotifyToBox = false;

	/** 是否通过智能控制台进入 */
	private boolean isFromBox = false;

	/** 是否需要重新启动更新线程 */
	private boolean isNeedUpdate = false;
	/**
	 * For entry through a box, applianceId holds the box id and this holds the appliance's own id,
	 * which database lookups and the server model query use.
	 */
	private String originalApplianceId = "";
	
	/** 小盒子的ip */
	private String applianceBoxIp = "";
	private String applianceBarCode = "";
	/**
	 * Set to false while a sub-screen is open, so an unbind in that time keeps the box control
	 * socket and the control object; onActivityResult sets it back.
	 */
	private boolean isCandisConnectControlSocket = true;
	/**
	 * Access-point mode: the name comes from the id's tail, the back button sets no result, and
	 * long-press photo editing is refused.
	 */
	private boolean isApMode;
	
	/** 当点击专家模式两个按钮时候的view获取 */
	private View flagView = null;
	/**
	 * Checked by nothing in the shown code.
	 */
	private Thread apModeRefreshThread;
	
	/**
	 * Counts "WHO" replies with result "SUCCEED" since the last bind; the manual-mode request for
	 * the box goes out only while it equals 1.
	 */
	private int isAllowSendComand = 0;
	/**
	 * Model code fetched from the server for box entry; it is used only to look up model
	 * functions.
	 */
	private String preCode = "";
	/**
	 * Created on the login thread even if login failed; the fault uploader skips its uploads while
	 * this is null.
	 */
	private LHFault lhFault = null;
	/**
	 * Fault uploader thread. Null means none is running, and message 134 starts one only then; the
	 * thread clears it when it ends.
	 */
	private Thread PushThread = null;
	/**
	 * Created once in onStart; every refresh and loading dialog restarts its timer, and onPause
	 * and several status commands reset it.
	 */
	private TimeoutExitHelper mTimeoutExitHelper = null;
	/**
	 * Set by onActivityResult so the following onStart doesn't restart the refresh spinner.
	 */
	private boolean isActivityResult = false;
	/**
	 * True while the screen waits for device data. During that time onCheckedChanged ignores
	 * switch changes and onClick only shows a toast.
	 */
	private boolean isRefreshNow = false;
	/**
	 * Time the loading dialog was last shown, and 0 once it is closed; "CSSET" uses it for the
	 * minimum display time and to recognise stale delayed closes.
	 */
	private long dialogstart;
	
	/**
	 * Switch state the user asked for while the expert-mode dialog was pending, replayed by
	 * MyOnclick.
	 */
	private boolean flagChecked = false;
	/**
	 * Network state taken from service commands; the no-network check compares it with "NOWIFI".
	 */
	private String oem_networkType = "NO";
	
	/**
	 * Reads the launch extras, loads the cache and database row, builds the views, and starts the
	 * refresh spinner; binding itself waits for onStart.
	 */
	@TargetApi(16)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Language codes ending in "ar" get the mirrored layout; all other languages get the
		// default one.
		if (language.endsWith("ar")) {
			setContentView(R.layout.dehumidifier_title_oem_second);
		} else {
			setContentView(R.layout.dehumidifier_title_oem);
		}
		
        isfirstrefresh = true;

		isFirstUpdataList = true;
		isneedrefreshGN = true;
		startGetGNList = System.currentTimeMillis();
	        // Any exception during setup finishes the screen instead of leaving it half built.
	        try{
	        	Intent mIntent = getIntent();
				isFirstIn = true;
				// The extras differ by entry path: box entry passes smartBoxId, appliance_id,
				// applianceBoxIp, the name and the expert flag, while direct entry passes only
				// appliance_id.
				isFromBox = mIntent.getBooleanExtra("isFromBox", false);
				connectType = mIntent.getStringExtra("control_type");
				applianceIp = mIntent.getStringExtra("appliance_ip");
				isApMode = mIntent.getBooleanExtra("isApMode", false);
				intExtra = mIntent.getIntExtra("position", -1);
				/** 局域网环境 */
				DorvaDexWifiManager instance = DorvaDexWifiManager.instance(this);
				/** 通过智能控制台进入 */
				if (isFromBox) {
					// From a box, applianceId becomes the box id and every socket call uses it,
					// while database rows and server queries use originalApplianceId.
					applianceId = mIntent.getStringExtra("smartBoxId");
					originalApplianceId = mIntent.getStringExtra("appliance_id");
					applianceBoxIp = mIntent.getStringExtra("applianceBoxIp");
					applianceNikeName = mIntent.getStringExtra("applianceNikeName");
					isExpertMode = mIntent.getBooleanExtra("isExpertMode", false);
					// Yes leaves expert mode, tells the device, and replays the remembered action
					// with approval. No replays it without approval, which for the dial restores
					// the view from device state.
					exitExpertModeDialog = new AlertDialog.Builder(DehumidifierSettingActivity.this).setTitle(R.string.user_dialog_tips)
							.setMessage(R.string.dialog_box_mode_exit_prompt)
							.setPositiveButton(R.string.user_dialog_yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									isExpertMode = false;
									NotifyJoinSmartboxModeCmd(false);
									MyOnclick(flagView, true);
								}
							}).setNegativeButton(R.string.user_dialog_no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									MyOnclick(flagView, false);
								}
							}).create();
				} else {
					applianceId  = mIntent.getStringExtra("appliance_id");
				}
				

				// The spinning animation shown on the refresh button while data is awaited.
				operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
				LinearInterpolator lin = new LinearInterpolator();
				userData = new SharedPreferenceManager(DehumidifierSettingActivity.this);
				// Login and the model query are network calls, so they run off the main thread;
				// user and lhFault are written here and read later by handler threads.
				new Thread(new Runnable() {
					public void run() {

						try {
							user = LHUser.getInstance(userData.getUserLoginName(), userData.getUserLoginPassword(),
									"http://server.example:6819/PortalServer/Server");

							// Only box entry asks the server for the model functions; direct entry
							// keeps the value read from the database.
							if (isFromBox) {
								preCode = user.getSAModelFromModuleID(originalApplianceId);
								model_fun = LHModelType.getSAModelFuctions(preCode);
								Log.d("DehumilifierSetting", "Get appliances function from server : " + model_fun + ",preCode = " + preCode);
							}

						} catch (Throwable e) {
							e.printStackTrace();
						}
						// The fault reporter is created after the login attempt, whether or not
						// that attempt succeeded.
						if (lhFault == null) {
							lhFault = new LHFault(userData.getUserLoginName(), userData.getUserLoginName());
						}
					}
				}).start();

				operatingAnim.setFillAfter(true);
				operatingAnim.setInterpolator(lin);
				// initDataBase must run first: it creates mySharedPreference, which initView
				// reads, and the handler that the dial listeners post to.
				initDataBase();
				initView();
				initListener();
				// The name comes from the intent, the database row or the AP-mode id tail, in that
				// order of overriding.
				dehumilifierNikeName.setText(applianceNikeName);
				
				// The spinner stays on until a "CSGN", "CSZD" or UPDATE_UI_VIEW message clears it.
				isRefreshNow = true;
				manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
				manualRefreshImage.startAnimation(operatingAnim);
				humidityDialView.refreshTouchTemprature(true);
				/** 将当前的activity添加到集合 */
				MyApplication.getInstance().addActivity(this);
	        } catch (Exception e) {
				// Finishing from onCreate skips onStart, so no binding is attempted for a failed
				// setup.
				DehumidifierSettingActivity.this.finish();
				e.printStackTrace();
			}
	}

	/**
	 * Posts message 81 with the dial's live value under "hum_text"; nothing is posted until
	 * initDataBase has built the handler.
	 */
	private void updataHumidityTextViewValue(int humidity) {

		if (dehumidifierHandler != null) {
			Message message = new Message();
			message.what = 81;
			Bundle data = new Bundle();
			data.putInt("hum_text", humidity);
			message.setData(data);
			dehumidifierHandler.sendMessage(message);
		}
	}

	/**
	 * The single no-network tip dialog; it is rebuilt only after its button clears this reference.
	 */
	private Dialog builder;
	
	/**
	 * Shows the no-network tip, building it on first use; repeated calls re-show the same dialog
	 * instead of stacking new ones.
	 */
	public void noWifiDialogTip() {
		if (builder == null) {
			builder = new AlertDialog.Builder(this).setTitle(getString(R.string.user_dialog_tips))
					.setMessage(getString(R.string.error_moblie_network_info))
					.setPositiveButton(getString(R.string.user_dialog_sure), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Clearing the reference makes the next call build a fresh dialog.
							builder = null;
						}
					}).create();
			builder.show();
		} else {
			builder.show();
		}

	}

	/**
	 * Posts message 80 with the dial's raw value; the handler checks its range and turns it into a
	 * humidity percent.
	 */
	public void setHumidity(final int humidity) {
		final Message message = new Message();
		message.what = 80;
		Bundle data = new Bundle();
		data.putInt("humidity", humidity);
		message.setData(data);

		// No null check here, because the handler exists before any listener that calls this can
		// fire.
		dehumidifierHandler.sendMessage(message);
	}

	/**
	 * Caches the last shown state in the "appliance_data" preferences so the screen shows
	 * something before the device answers. The keys carry no appliance id, so all dehumidifiers
	 * share one cache.
	 */
	public class MySharedPreference {

		/**
		 * The setters only fill fields; nothing reaches storage until setSharedPreference.
		 */
		private SharedPreferences mSharedPreferences;
		private SharedPreferences.Editor mEditor;

		private String indoorTemp;
		private boolean powerStatus;
		private String humidity;
		private String mode;
		private String windSpeed;
		private String timeValue;

		@SuppressLint("CommitPrefEdits")
		public MySharedPreference(Context context) {
			// Private preferences file, opened with one editor that is kept for the object's
			// lifetime.
			mSharedPreferences = context.getSharedPreferences("appliance_data", Context.MODE_PRIVATE);
			mEditor = mSharedPreferences.edit();
		}

		/**
		 * Writes all six fields at once. A field never set stays null, and putString with null
		 * removes that key.
		 */
		public void setSharedPreference() {
			mEditor.putString("dehumidifier_indoorTemp", indoorTemp);
			mEditor.putBoolean("dehumidifier_PowerStatus", powerStatus);
			mEditor.putString("dehumidifier_humidity", humidity);
			mEditor.putString("dehumidifier_mode", mode);
			mEditor.putString("dehumidifier_windSpeed", windSpeed);
			mEditor.putString("dehumidifier_imeValue", timeValue);
			// commit writes synchronously; it is called from onDestroy.
			mEditor.commit();
		}

		/**
		 * Restores the cached values into the title and detail widgets. The defaults are "50" plus
		 * the percent text for humidity and "0.5" for the timer.
		 */
		public void initSharedPreference() {
			// The flag keeps showExpertModeDialog quiet for the master switch's programmatic
			// setChecked; onCheckedChanged also returns early because no control object exists
			// yet.
			isHandleStatus = true;

			// The cached humidity value isn't restored; only the values shown here are.
			dehumilifierset_title_show_indoor_temperature.setText(mSharedPreferences.getString(
					"dehumidifier_indoorTemp", "50" + getString(R.string.percent)));

			dehumilifierset_title_master_switch.setChecked(mSharedPreferences.getBoolean(
					"dehumidifier_PowerStatus", false));

			dehumidifier_show_run_mode.setText(modeFormatCodeToShowText(mSharedPreferences.getString(
					"dehumidifier_mode", "")));

			dehumidifier_show_wind_velocity.setText(windFormatCodeToShowText(mSharedPreferences.getString(
					"dehumidifier_windSpeed", "")));

			dehumidifier_show_open_timing.setVisibility(View.VISIBLE);
			// The timer line is always shown, with the cached text or "0.5".
			dehumidifier_show_open_timing.setText(mSharedPreferences.getString("dehumidifier_imeValue", "0.5"));

			// Cleared again so that later user changes are checked for expert mode.
			isHandleStatus = false;

		}

		public void setIndoorTemp(String indoorTemp) {
			this.indoorTemp = indoorTemp;
		}

		public void setPowerStatus(boolean powerStatus) {
			this.powerStatus = powerStatus;
		}

		public void setHumidity(String humidity) {
			this.humidity = humidity;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public void setWindSpeed(String windSpeed) {
			this.windSpeed = windSpeed;
		}

		public void setTimeValue(String timeValue) {
			this.timeValue = timeValue;
		}

	}

	/**
	 * Creates the cache and handler, then loads the photo URI and the appliance row, keyed by
	 * originalApplianceId for box entry.
	 */
	private void initDataBase() {

		// Must exist before initView calls initSharedPreference on it.
		mySharedPreference = new MySharedPreference(DehumidifierSettingActivity.this);

		// Created on the main thread, so it handles service callbacks on the main looper, where
		// widgets may be changed.
		dehumidifierHandler = new DehumidifierHandler();
		LivehomeDatabase database = LivehomeDatabase.getInstance(this);
		// A missing photo row leaves imageUrl null.
		String url = database.queryPhotoByApplianceId(isFromBox ? originalApplianceId : applianceId);
		if (url != null) {
			imageUrl = Uri.parse(url);
		}

		// With no row, model_fun, the name and the barcode keep their intent or empty values; the
		// fault uploader then sends an empty barcode.
		applianceInfo = database.queryApplianceById(isFromBox ? originalApplianceId : applianceId);
		if (applianceInfo != null) {
			model_fun = applianceInfo.getAppliancesFun();
			Log.d("DehumilifierSetting", "Get appliances function from database: " + model_fun);
			applianceNikeName = applianceInfo.getAppliancesNikeName();

			applianceBarCode = applianceInfo.getApplianceBarCode();
			Log.d("DehumilifierSetting", "get barcode= " + applianceBarCode);

		}
		// In AP mode the name is taken from applianceId: its last 12 characters (the module's SSID,
		// without its quotes). An id shorter than 12 characters throws, and onCreate then finishes
		// the screen.
		if (isApMode) {
			applianceNikeName = applianceId.substring(applianceId.length() - 12);
		}
	}

	/**
	 * Finds the views and attaches listeners, restores the cache, and builds both dials in code.
	 */
	private void initView() {
		/** 运行模式的选择显示layout */
		select_parent_layout = (RelativeLayout) findViewById(R.id.select_parent_layout);
		select_relust_layout = (RelativeLayout) findViewById(R.id.select_relust_layout);
		select_relust_text = (TextView) findViewById(R.id.select_relust_text);
		select_layout = (RelativeLayout) findViewById(R.id.select_layout);
		return_bt_oem = (ImageView) findViewById(R.id.return_bt_oem);
		return_bt_oem.setOnClickListener(this);
	        select_relust_text_two = (TextView) findViewById(R.id.select_relust_text_two);
	        dehumilifier_auto_dry_view = findViewById(R.id.dehumilifier_auto_dry_view);
	        dehumilifier_continous_view = findViewById(R.id.dehumilifier_continous_view);
	        dehumilifier_manual_set_view = findViewById(R.id.dehumilifier_manual_set_view);
	        select_relust_layout_two = (RelativeLayout) findViewById(R.id.select_relust_layout_two);
	        select_relust_layout_two.setOnClickListener(this);
		select_relust_layout.setOnClickListener(this);
		select_layout.setOnClickListener(this);
		tv_dehumi_show_h = (TextView) findViewById(R.id.tv_dehumi_show_h);
		dehumilifierNikeName = (TextView) findViewById(R.id.dehumilifierset_title_bedroom_text);
		dehumilifierNikeName.setOnLongClickListener(this);
		String is_local = getString(R.string.bind_is_local);

		// The flipper starts disabled, and a disabled view doesn't pass touches to its listener,
		// so swipes do nothing until data arrives.
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		viewFlipper.setOnTouchListener(this);
		// Enabled again by refreshAllFunctionView outside auto mode and by the first "CSGN".
		viewFlipper.setEnabled(false);

		pointLayout = (LinearLayout) findViewById(R.id.point_layout); // 获取小圆点布局
		// One dot per page, taken from the first count children of point_layout; each gets its
		// index as its tag.
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLayout.getChildAt(i);
			imgs[i].setEnabled(false);
			imgs[i].setTag(i);
			imgs[i].setBackgroundColor(Color.parseColor("#979797"));
		}
		// changelayout starts at 0, so the first dot is the highlighted one.
		imgs[0].setEnabled(true);
		imgs[changelayout].setBackgroundColor(Color.parseColor("#ee660e"));
		
		iv_dehumi_clean_filter = (ImageView) findViewById(R.id.filter_screen_warning);
		iv_dehumi_failure_warn = (ImageView) findViewById(R.id.dehumilifier_error);
		iv_dehumi_clean_filter.setOnClickListener(this);
		iv_dehumi_failure_warn.setOnClickListener(this);
		dehumilifier_humidity_layout = (RelativeLayout) findViewById(R.id.dehumilifier_humidity_layout);
		dehumilifier_wind_layout = (RelativeLayout) findViewById(R.id.dehumilifier_wind_layout);
		dehumilifier_mode_layout = (RelativeLayout) findViewById(R.id.dehumilifier_mode_layout);
		dehumilifier_temperature_layout = (RelativeLayout) findViewById(R.id.dehumilifier_temperature_layout);
		dehumilifier_electricHot_layout = (RelativeLayout) findViewById(R.id.dehumilifier_electricHot_layout);
		dehumilifier_waterPump_layout = (RelativeLayout) findViewById(R.id.dehumilifier_waterPump_layout);
		dehumilifier_anion_layout = (RelativeLayout) findViewById(R.id.dehumilifier_anion_layout);
		dehumilifier_open_timing_layout = (RelativeLayout) findViewById(R.id.dehumilifier_open_timing_layout);

		humidity_show_number = (TextView) findViewById(R.id.humidity_show_number);
		setHumidityseekBar = (SeekBar) findViewById(R.id.setHumidityseekBar);

		temperature_show_number = (TextView) findViewById(R.id.temperature_show_number);
		setTemperatureseekBar = (SeekBar) findViewById(R.id.setTemperatureseekBar);

		dehumilifier_mode_layout.setOnClickListener(this);
		dehumilifier_wind_layout.setOnClickListener(this);
		manualRefreshImage = (ImageButton) findViewById(R.id.airconset_title_manual_refresh);
		manualRefreshImage.setOnClickListener(this);

		dehumidifier_show_wind_velocity = (TextView) findViewById(R.id.dehumidifier_show_wind_velocity);
		dehumidifier_show_run_mode = (TextView) findViewById(R.id.dehumidifier_show_run_mode);
		dehumilifierset_title_master_switch = (ToggleButton) findViewById(R.id.dehumilifierset_title_master_switch);
		dehumilifierset_title_master_switch.setOnCheckedChangeListener(this);
		dehumidifier_pump_switch = (ToggleButton) findViewById(R.id.dehumidifier_pump_switch);
		dehumidifier_electric_heat_switch = (ToggleButton) findViewById(R.id.dehumidifier_electric_heat_switch);
		dehumidifier_anion_switch = (ToggleButton) findViewById(R.id.dehumidifier_anion_switch);
		dehumilifierset_title_indoor_temperature = (TextView) findViewById(R.id.dehumilifierset_title_indoor_temperature);
		// The indoor humidity label and value stay hidden until the first refresh shows them with
		// device data.
		dehumilifierset_title_indoor_temperature.setVisibility(View.INVISIBLE);
		dehumilifierset_title_show_indoor_temperature = (TextView) findViewById(R.id.dehumilifierset_title_show_indoor_temperature);
		dehumilifierset_title_show_indoor_temperature.setVisibility(View.INVISIBLE);

		dehumilifierset_title_master_switch.setOnClickListener(this);
		dehumidifier_pump_switch.setOnClickListener(this);
		dehumidifier_electric_heat_switch.setOnClickListener(this);
		dehumidifier_anion_switch.setOnClickListener(this);

		/*** AUTO */
		dehumilifierset_auto_dry = (TextView) findViewById(R.id.dehumilifier_auto_dry);
		dehumilifierset_auto_dry.setOnClickListener(this);
		/*** Continuou */
		dehumilifierset_continous = (TextView) findViewById(R.id.dehumilifier_continous);
		dehumilifierset_continous.setOnClickListener(this);
		/*** tv_percent	manual set */
		tv_percent = (TextView) findViewById(R.id.tv_percent);
		dehumilifierset_manual_set = (TextView) findViewById(R.id.dehumilifier_manual_set);
		dehumilifierset_manual_set.setOnClickListener(this);

		dehumidifier_show_open_timing = (TextView) findViewById(R.id.dehumidifier_show_open_timing);

		tvOpenTime = (TextView) findViewById(R.id.dehumidifier_open_timing);

		setHumidityseekBar.setOnClickListener(this);
		dehumilifier_temperature_layout.setOnClickListener(this);
		dehumilifier_humidity_layout.setOnClickListener(this);
		dehumilifierset_title_master_switch.setOnCheckedChangeListener(this);
		dehumidifier_pump_switch.setOnCheckedChangeListener(this);
		dehumidifier_electric_heat_switch.setOnCheckedChangeListener(this);
		dehumidifier_anion_switch.setOnCheckedChangeListener(this);

		setHumidityseekBar.setOnSeekBarChangeListener(this);
		setTemperatureseekBar.setOnSeekBarChangeListener(this);

		dehumilifier_open_timing_layout.setOnClickListener(this);

		// Runs after every cached widget has been found; by now the listeners are attached, but
		// they ignore the change.
		mySharedPreference.initSharedPreference();
		
		/** 湿度视图 */
		humi_frame = (FrameLayout) findViewById(R.id.humi_frmelayout);
		temp_frame = (FrameLayout) findViewById(R.id.temperatur_humi_frmelayout);
		tv_humi = (TextView) findViewById(R.id.tv_humi);
		tv_humi.setText("50");
		RelativeLayout humiLayout = (RelativeLayout) findViewById(R.id.rl_humi_layout);
		Resources humiResources = getResources();
		// The humidity dial is built from three drawables and added to rl_humi_layout, which has
		// no dial of its own in the layout.
		humidityDialView = new HumidityDialView(DehumidifierSettingActivity.this,
				humiResources.getDrawable(R.drawable.dehumidifier_middle), humiResources.getDrawable(R.drawable.dehumidifier_humi_cirle),
				humiResources.getDrawable(R.drawable.dot));
		humiLayout.addView(humidityDialView);
		// Dial touch starts locked; it is released when refreshing ends and normal mode is active.
		humidityDialView.refreshTouchTemprature(true);
		// 监听touch设置值
		humidityDialView.setHumidityListener(new HumidityListener()); // 设置湿度变化监听

		// The fixed id lets MyOnclick recognise the dial when the expert-mode dialog replays its
		// action.
		humidityDialView.setId(R.id.dialview_dehumidity);
		
		/** 温度视图 */
		tv_temper = (TextView) findViewById(R.id.tv_temper);
		tv_temper.setText("25");
		RelativeLayout temperLayout = (RelativeLayout) findViewById(R.id.fmlayout);
		Resources temResources = getResources();
		temperatureDialView = new TemperatureDialView(DehumidifierSettingActivity.this,
				temResources.getDrawable(R.drawable.dehumidifier_middle), temResources.getDrawable(R.drawable.dehumidifier_tem_crirle),
				temResources.getDrawable(R.drawable.dot));
		// The temperature dial starts at 25 until a heat-mode device reading replaces it.
		temperatureDialView.setTemparature(25);
		temperLayout.addView(temperatureDialView);
		// The temperature dial reports a final value (message 82, sent to the device) and live
		// values (message 83, text only).
		temperatureDialView.setHumidityHotListener(new HumidityHotListener());
	}
	
	/**
	 * Temperature dial callbacks, forwarded as messages so the work runs on the handler.
	 */
	private class HumidityHotListener implements IHumidityHotListener{

		/**
		 * A final temperature goes out as message 82 under "humidity_temp".
		 */
		@Override
		public void onHumidityTempChanged(int humidity_temp) {
			final Message message = new Message();
			message.what = 82;
			Bundle data = new Bundle();
			data.putInt("humidity_temp", humidity_temp);
			message.setData(data);
			dehumidifierHandler.sendMessage(message);
		}

		/**
		 * Live values while dragging go out as message 83 and only update the text.
		 */
		@Override
		public void onHumidityTempViewChanged(int humidity_temp) {
			final Message message = new Message();
			message.what = 83;
			Bundle data = new Bundle();
			data.putInt("humidity_temp_text", humidity_temp);
			message.setData(data);
			dehumidifierHandler.sendMessage(message);
			
		}
		
	}
	
	/**
	 * Humidity dial callbacks: a final value is checked for expert mode and network, and live
	 * values only go to message 81.
	 */
	private class HumidityListener implements IHumidityListener{

		/**
		 * In expert mode the value is kept in flagHumidity, and the dialog's Yes sends it later
		 * through MyOnclick.
		 */
		@Override
		public void onHumidityChanged(int humidity) {
			/** 专家模式的时候 */
			if (showExpertModeDialog()) {
				// The dial becomes flagView so MyOnclick takes its dialview_dehumidity branch.
				flagView = humidityDialView;
				flagHumidity = humidity;
			}else{
				// The tip shows only when mobile data is down and either Wi-Fi is down or there is
				// no control object while the network type reads "NOWIFI"; otherwise the value is
				// sent.
				if (((dehumidifierControlManager == null && oem_networkType .equals( "NOWIFI")) || !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable())
						&& !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
					noWifiDialogTip();
				}else{
					setHumidity(humidity);
				}
			}
		}
		

		/**
		 * Live drag values go to message 81 only; nothing is sent to the device.
		 */
		@Override
		public void onHumidityViewChanged(int humidity) {
			updataHumidityTextViewValue(humidity);
		}

	}

	private void initListener() {

	}

	/**
	 * Only warns when touch starts on the humidity bar in continue or auto mode; it doesn't stop
	 * the drag.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {

		String currentMode = null;
		switch (seekBar.getId()) {
		case R.id.setHumidityseekBar:
			currentMode = dehumidifierControlManager == null ? null : dehumidifierControlManager.getMode();
			if (MODE_CONTINUE.equals(currentMode)) {
				Util.showToast(DehumidifierSettingActivity.this, R.string.current_mode_cannot_set_humidity);

			} else if (MODE_AUTO.equals(currentMode)) {
				Util.showToast(DehumidifierSettingActivity.this, R.string.current_mode_cannot_set_humidity);

			}

			break;

		default:
			break;
		}

	}

	/**
	 * The bar maps to humidity as progress + 30 and to temperature as progress - 64. With no
	 * control object nothing happens.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		String currentMode = null;
		if (dehumidifierControlManager != null) {
			switch (seekBar.getId()) {
			case R.id.setHumidityseekBar:

				int currentSeekBarValue = Integer.valueOf(dehumidifierControlManager.getSettingHumidityValue());
				currentMode = dehumidifierControlManager.getMode();
				if (MODE_CONTINUE.equals(currentMode) && fromUser) {
					Util.showToast(DehumidifierSettingActivity.this, R.string.current_mode_cannot_set_humidity);
					setHumidityseekBar.setEnabled(false);

				} else if (MODE_AUTO.equals(currentMode) && fromUser) {
					// Auto mode pins the bar at progress 20, shown as 50, and disables it.
					Util.showToast(DehumidifierSettingActivity.this, R.string.current_mode_50_humidity);
					setHumidityseekBar.setProgress(20);
					humidity_show_number.setText("" 
							+ (setHumidityseekBar.getProgress() + 30));
					setHumidityseekBar.setEnabled(false);

				} else if (MODE_NORMAL.equals(currentMode) && fromUser) {
					// Only normal mode keeps the bar usable and shows the live value.
					manualProgress = true;
					setHumidityseekBar.setEnabled(true);
					humidity_show_number.setText("" 
							+ (setHumidityseekBar.getProgress() + 30));

				}

				break;

			// A temperature change is shown only in heat mode; for example, progress 89 shows 25.
			case R.id.setTemperatureseekBar:

				currentMode = dehumidifierControlManager.getMode();
				if (!MODE_HEAT.equals(currentMode)) {
					Util.showToast(DehumidifierSettingActivity.this, R.string.set_temparature_only_heat_mode);

				} else {
					// The same offset is applied again in onStopTrackingTouch when the value is
					// sent.
					int setTemp = progress - 64;
					temperature_show_number.setText("" + setTemp);
				}

				break;
			}
		}

	}

	/**
	 * On release, the humidity bar is snapped down to a multiple of 5 and sent as progress + 30,
	 * and the temperature is sent as progress - 64.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Without a control object the release only shows a toast, and the bar keeps its moved
		// position.
		if (dehumidifierControlManager == null) {
			Util.showToast(DehumidifierSettingActivity.this, R.string.refreshing_data);

		} else {
			switch (seekBar.getId()) {
			case R.id.setHumidityseekBar:
				int seekBarValue = setHumidityseekBar.getProgress();
				// Progress in steps of 5 stays as it is. Otherwise the ones digit d drops by d
				// below 5, or by d - 5 from 5 up, which always rounds down: 37 becomes 35 (shown
				// 65), and 33 becomes 30 (shown 60).
				if (seekBarValue % 5 != 0) {
					int seekBarFirstPositionValue = seekBarValue % 10;

					if ((seekBarFirstPositionValue) < 5) {
						setHumidityseekBar.setProgress(seekBarValue - seekBarFirstPositionValue);
						humidity_show_number.setText("" 
								+ (seekBarValue - seekBarFirstPositionValue + 30));
					} else {
						setHumidityseekBar.setProgress(seekBarValue + 5 - seekBarFirstPositionValue);
						humidity_show_number.setText("" 
								+ (seekBarValue + 5 - seekBarFirstPositionValue + 30));
					}

				}

				// The value sent is the snapped progress plus 30.
				int setHumidityValue = setHumidityseekBar.getProgress() + 30;
				dehumidifierControlManager.SetHumidity((setHumidityseekBar.getProgress() + 30), true);

				break;
			case R.id.setTemperatureseekBar:

				int setTemp = setTemperatureseekBar.getProgress() - 64;
				temperature_show_number.setText("" + setTemp);
				// SetTemperature returns false when the device isn't in a mode that accepts a
				// temperature, and the toast reports that.
				boolean isHeatMode = dehumidifierControlManager.SetTemperature(setTemp, true);
				if (!isHeatMode) {
					Util.showToast(DehumidifierSettingActivity.this, R.string.current_mode_cannot_set_temp);
				}

				break;
			}
		}

	}

	/**
	 * Sends switch changes to the device. It ignores them while there is no control object or a
	 * refresh is running, so programmatic setChecked calls in those states send nothing.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (dehumidifierControlManager != null) {
			// Returning early here also keeps refresh-driven setChecked calls from echoing back to
			// the device.
			if (isRefreshNow) {
				return;
			} else {
				switch (buttonView.getId()) {

				// In expert mode the wanted state is stored, and the refresh puts the switch back
				// to the device's state until the dialog is answered.
				case R.id.dehumilifierset_title_master_switch:
					if (showExpertModeDialog()) {
						flagView = dehumilifierset_title_master_switch;
						flagChecked = isChecked;
						refreshAllFunctionView();
					}else{
						if (isChecked)
							mySharedPreference.setPowerStatus(isChecked);
						else
							mySharedPreference.setPowerStatus(isChecked);
						// A command goes out only when the wanted state differs from the device's
						// reported state, so a refresh that sets the switch to match sends
						// nothing.
						if (!(dehumidifierControlManager.getPowerStatus() == isChecked)) {
							dehumidifierControlManager.setPower(isChecked, true);
						}
						isfirstrefresh = false;
					}
					break;
				// The heater and pump need the master switch on first; otherwise only a toast
				// appears, and the toggle keeps its new look until the next refresh.
				case R.id.dehumidifier_electric_heat_switch:
					if (!dehumilifierset_title_master_switch.isChecked()) {
						Util.showToast(DehumidifierSettingActivity.this, R.string.open_EH_after_poweron);
					} else if (!(dehumidifierControlManager.getEletricHeatingStatus() == isChecked)) {
						dehumidifierControlManager.setElectricHeatPower(isChecked, true);
					}

					break;
				case R.id.dehumidifier_pump_switch:
					if (!dehumilifierset_title_master_switch.isChecked()) {
						Util.showToast(DehumidifierSettingActivity.this, R.string.open_waterPump_after_poweron);
					}

					else if (!(dehumidifierControlManager.getWaterPumpStatus() == isChecked)) {
						dehumidifierControlManager.setPumpPower(isChecked, true);
					}

					break;

				// The anion switch acts only when the device reports the function (GetAnionFN() ==
				// 1).
				case R.id.dehumidifier_anion_switch:
					int anionFN = dehumidifierControlManager.GetAnionFN();
					if (anionFN == 1) {
						if (!dehumilifierset_title_master_switch.isChecked()) {
							Util.showToast(DehumidifierSettingActivity.this, R.string.open_anion_after_poweron);
						} else if (!(dehumidifierControlManager.getAnionStatus() == isChecked)) {
							dehumidifierControlManager.setAnionPower(isChecked, true);
						}
					}
					break;

				}
			}
		}
	}

	/**
	 * Starts the timeout timer, binds the service, and starts the spinner and loading dialog,
	 * except for the parts a returning sub-screen has switched off.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// Created once with the list position; later calls only restart its timer.
		if (mTimeoutExitHelper == null) {
			mTimeoutExitHelper = new TimeoutExitHelper(DehumidifierSettingActivity.this, intExtra);
		}
		// onPause relies on onStart having created the helper.
		mTimeoutExitHelper.activityStartRefresh();

		try {
			if (applianceControlConnect == null) {
				applianceControlConnect = new ApplianceControlConnect();
			}
			// Binding is skipped while a binder is still held, for example after a sub-screen that
			// kept the connection.
			bindApplianceControl();
			
			// On return from a sub-screen, onActivityResult has set the flag, so the spinner isn't
			// restarted; the flag is one-shot.
			if (!isActivityResult) {
				isRefreshNow = true;
				manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
				manualRefreshImage.startAnimation(operatingAnim);
				humidityDialView.refreshTouchTemprature(true);
			}
			isActivityResult = false;
			// Opening the mode, wind or timer screen sets this, so the return skips the loading
			// dialog once.
			if (isneedrefreshDailog) {
				isneedrefreshDailog = false;
			}else {
				createLoadingDialog(R.string.manual_refresh, true);
			}
		} catch (Exception e) {
			DehumidifierSettingActivity.this.finish();
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Binds the device service and, on a new thread, waits for it to be ready before opening the
	 * control socket and attaching the handler. It does nothing while a binder is still held.
	 */
	private void bindApplianceControl() {

		// bindService is asynchronous: applianceControlBinder is set later in onServiceConnected,
		// on the main thread.
		if (null != applianceControlConnect && applianceControlBinder == null) {
			Intent service = new Intent("com.dorvadex.android.livehome.appliance.SBoxDevicesService");
			service.setPackage(getPackageName());
			// The intent is limited to this app's package, so the service named by the action
			// string resolves only inside the app.
			isServiceBound = bindService(service, applianceControlConnect, Context.BIND_AUTO_CREATE);

			// Captured now so the waiter can tell when an unbind has made this bind stale.
			final int generation = bindGeneration;
			new Thread(new Runnable() {
				public void run() {
					SBoxDevicesService.ApplianceControlBinder binder = applianceControlBinder;
					// Polls every 500 ms until the binder exists and its server has a socket
					// service.
					while ((binder == null) || binder.getServerInstance().getSocketService() == null) {
						// An unbind or onDestroy bumps the generation, and the waiter then leaves
						// without touching the socket.
						if (generation != bindGeneration) {
							return;
						}
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						binder = applianceControlBinder;
					}
					// The binder is read again because an unbind on the main thread can null it at
					// any moment; hence the null checks below.
					binder = applianceControlBinder;

					if (null != binder) {

						// The WHO counter restarts for every new socket, so the manual-mode
						// request can go out once more.
						isAllowSendComand = 0;
						// Box entry talks to the box on port "9988", or with no address when the
						// box IP is missing. Direct entry uses the appliance's local IP on port
						// "8888", or no address when none is known.
						if (isFromBox) {
							if (applianceBoxIp != null) {
								binder.initControlConnectSocket(applianceBoxIp,
										"9988", 1, false, 21,
										1, applianceId);
							} else {
								binder.initControlConnectSocket(null, null, 0, false,
										21, 1,
										applianceId);
							}

						} else {
							// The service's ApplianceControl supplies the local IP, which
							// overrides the intent's appliance_ip when present.
							applianceControl = binder.getApplianceControl(applianceId);
							if (null != applianceControl) {
								applianceIp = applianceControl.localIp;
							}
							if (!(applianceIp == null || applianceIp.equals(""))) {

								binder.initControlConnectSocket(applianceIp,
										"8888", 2, false, 21,
										1, applianceId);
							} else {
								binder.initControlConnectSocket(null, null, 0, false, 21,
										1, applianceId);
							}
						}
					}
					// Status messages start reaching DehumidifierHandler from here on.
					if (null != binder) {
						binder.setHandler(dehumidifierHandler);
					}

					if (null != binder) {
						// Direct entry always starts the update thread. Box entry starts it here
						// only after a pause; otherwise message 128 starts it once the manual-mode
						// request has gone out.
						if (!isFromBox || isNeedUpdate) {
							isNeedUpdate = false;
							binder.startUpdataThread();
						}
					}
				}
			}).start();

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Releases the service unless a sub-screen asked to keep it, and leaves the screen ready to
	 * restart updates on return.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops the timeout countdown while the screen isn't in front.
		mTimeoutExitHelper.activityTimeReset();
		
		// The wind and timer screens set this; it is one-shot and cleared on the next line.
		if (!notNeedDisconnect) {
			unBinderApplianceControl();
		}
		notNeedDisconnect = false;
		// With data already shown, the spinner stops, dial touch unlocks, and the next bind
		// restarts the update thread.
		if (dehumidifierControlManager != null) {
			manualRefreshImage.setAnimation(null);
			manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
			humidityDialView.refreshTouchTemprature(false);
			isNeedUpdate = true;
		}

	}

	/**
	 * Closes dialogs, drops the shared control object, releases any binding, and writes the cache.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialogs here avoids leaving a window attached to a destroyed activity.
		if(builder != null){
            builder.dismiss();
            builder = null;
        }
		closeLoadingDialog();
		
		// Nulling the static control object also ends the fault uploader, whose loop checks it
		// once a second; exceptions in this block are swallowed.
		try {
			if (dehumidifierControlManager != null) {
				dehumidifierControlManager = null;
				PushThread = null;
			}
			unBinderApplianceControl();
			if (isServiceBound) {// destroyed before the connection callback: release the pending binding
				unbindService(applianceControlConnect);
				isServiceBound = false;
				bindGeneration++;
			}
			// The cache is written last, with whatever values the latest refresh stored.
			mySharedPreference.setSharedPreference();
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the control object's state into every widget and the cache. It does nothing without a
	 * control object, and runs under isHandleStatus so setChecked calls don't open the expert
	 * dialog.
	 */
	private void refreshAllFunctionView() {

		if (dehumidifierControlManager != null) {
			isHandleStatus = true;
			boolean powerstatus = dehumidifierControlManager.getPowerStatus();
			String currentSetHumidity = dehumidifierControlManager.getSettingHumidityValue();
			String currentMode = dehumidifierControlManager.getMode();
			timestatus = dehumidifierControlManager.getTimeStatus();
			String indoorhumidity = dehumidifierControlManager.getRealHumidityValue();

			// The indoor humidity line becomes visible on the first successful refresh.
			dehumilifierset_title_indoor_temperature.setVisibility(View.VISIBLE);
			dehumilifierset_title_show_indoor_temperature.setVisibility(View.VISIBLE);
			dehumilifierset_title_show_indoor_temperature.setText(indoorhumidity + getString(R.string.percent_symbol));
			
			/** 电源状态 */
			dehumilifierset_title_master_switch.setVisibility(View.VISIBLE);
			// The switch is touched only when it differs, so onCheckedChanged isn't triggered for
			// nothing.
			if (powerstatus != dehumilifierset_title_master_switch.isChecked()) {
				dehumilifierset_title_master_switch.setChecked(powerstatus);
				mySharedPreference.setPowerStatus(powerstatus);
			} else {
				isfirstrefresh = false;
			}
			/** 设置湿度 */
			humidity_show_number.setText(currentSetHumidity);
			// The cache only gets values here; setSharedPreference in onDestroy stores them.
			mySharedPreference.setHumidity(currentSetHumidity);
			
			getTimeValue = dehumidifierControlManager.getTimerValue();
			String currentWindSpeed = dehumidifierControlManager.getWindSpeed();

			/** 温度 */
			temperature_show_number.setText(dehumidifierControlManager.getEletricHeatingTempratureStatus());
			/** 风量 */
			dehumidifier_show_wind_velocity.setText(windFormatCodeToShowText(currentWindSpeed));
			mySharedPreference.setWindSpeed(currentWindSpeed);
			/** 模式 */
			dehumidifier_show_run_mode.setText(modeFormatCodeToShowText(currentMode));
			mySharedPreference.setMode(currentMode);
			tv_dehumi_show_h.setVisibility(View.GONE);
			
			// A time status of "0" shows the not-set text; anything else shows the device's timer
			// value.
			if(timestatus.equals("0")){
				dehumidifier_show_open_timing.setVisibility(View.VISIBLE);
				dehumidifier_show_open_timing.setText(R.string.not_set_timing);
			}else{
				dehumidifier_show_open_timing.setVisibility(View.VISIBLE);
				dehumidifier_show_open_timing.setText(getTimeValue);
			}
			mySharedPreference.setTimeValue(getTimeValue);
			// With power on, the timer row reads as a close timer; with power off, as an open
			// timer.
			tvOpenTime.setText(dehumilifierset_title_master_switch.isChecked()?R.string.close_timing:R.string.open_timing);

			// The anion and pump rows are hidden when the device reports the function as 0.
			if (dehumidifierControlManager.GetAnionFN() == 0) {
				dehumilifier_anion_layout.setVisibility(View.GONE);
			} else {
				dehumilifier_anion_layout.setVisibility(View.VISIBLE);
				dehumidifier_anion_switch.setChecked(dehumidifierControlManager.getAnionStatus());
			}

			if (dehumidifierControlManager.GetWaterPumpFN() == 0) {
				dehumilifier_waterPump_layout.setVisibility(View.GONE);
			} else {
				dehumilifier_waterPump_layout.setVisibility(View.VISIBLE);
				dehumidifier_pump_switch.setChecked(dehumidifierControlManager.getWaterPumpStatus());
			}
			// All four error flags and the filter warning are compared with "1" below.
			String humidSensorError = dehumidifierControlManager.getHumidSensorError();
			String indoorTempratureError =dehumidifierControlManager.getIndoorTempratureError();
			String waterPumpWarning = dehumidifierControlManager.getWaterPumpWarning();
			String filterNetCleanWarning = dehumidifierControlManager.getFilterNetCleanWarning();
			String pumpTempratureError = dehumidifierControlManager.gePumpTempratureError();
			/** 水满 */
			String waterFullWarning = dehumidifierControlManager.getWaterFullWarning();
			// A full water tank disables the power switch and the mode row and shows one
			// non-dismissable dialog, kept in waterdialog and re-shown on later refreshes.
			if ("1".equals(waterFullWarning)) {
				dehumilifierset_title_master_switch.setEnabled(false);
				dehumilifier_mode_layout.setEnabled(false);
				// The dialog is built once; isautodismiss starts false so that a user cancel
				// counts.
				if (waterdialog == null) {
					isautodismiss = false;
					waterdialog = new Dialog(DehumidifierSettingActivity.this);
					waterdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					waterdialog.setContentView(R.layout.dehumidifier_empty_buchet_dialog);
					waterdialog.setCanceledOnTouchOutside(false);
					waterdialog.show();
					// A user cancel, such as the back key, returns result 55 with the alias and
					// closes the screen.
					waterdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (!isautodismiss) {
								Intent intent = listResult();
								intent.putExtra("alias", applianceNikeName);
								setResult(55, intent);
								finish();
						}
							isautodismiss = false;
					}});	
				}else {
					waterdialog.show();
				}
			} else {
				dehumilifierset_title_master_switch.setEnabled(true);
				dehumilifier_mode_layout.setEnabled(true);
				if (waterdialog != null) {
					// isautodismiss marks a dismissal made by this code once the tank is no longer
					// full.
					isautodismiss = true;
					waterdialog.dismiss();
					waterdialog = null;
				}
			}

			// 刷新相对应的模式
			if (currentMode.equals("auto")) {
				// Auto mode pins the dial at 50, and its dial touch is turned off by the
				// normal-mode check below.
				tv_humi.setText("50");
				humidityDialView.setTemparature(50);
				select_relust_text.setText(getResources().getString(R.string.dehumi_capacity));
				initSelectLayout("auto", false);
			} else{
				viewFlipper.setEnabled(true);
			}
			/** 连续除湿 */
			if (currentMode.equals("continue")) {
				// Continue mode pins the dial at 30.
				tv_humi.setText("30");
				humidityDialView.setTemparature(30);
				select_relust_text.setText(getResources().getString(R.string.dehumi_continou));
				initSelectLayout("continue", false);
			}
			/** 手动设定 */
			if (currentMode.equals("normal")) {
				// Normal mode alone unlocks dial touch and shows the device's set humidity, which
				// must be a whole number for valueOf.
				tv_percent.setVisibility(View.VISIBLE);
				humidityDialView.enableTouchTemprature(true);
				String tv_humi_text = currentSetHumidity;
				tv_humi.setText(tv_humi_text);
				humidityDialView.setTemparature(Integer.valueOf(tv_humi_text));
				select_relust_text.setText(getResources().getString(R.string.dehumi_normal));
				initSelectLayout("normal", false);
			}else {
				humidityDialView.enableTouchTemprature(false);
			}
			// Any of the four error flags shows the failure icon; a full tank is handled by its
			// own dialog above.
			if (humidSensorError.equals("1") || indoorTempratureError.equals("1") || waterPumpWarning.equals("1") ||  pumpTempratureError.equals("1")) {
				iv_dehumi_failure_warn.setVisibility(View.VISIBLE);
			}else{
				iv_dehumi_failure_warn.setVisibility(View.INVISIBLE);
			}
			// The filter-cleaning icon depends only on its own flag.
			if (filterNetCleanWarning.equals("1")) {
				iv_dehumi_clean_filter.setVisibility(View.VISIBLE);
			} else {
				iv_dehumi_clean_filter.setVisibility(View.INVISIBLE);
			}
			
			// Fault uploading (message 134) starts only for direct Wi-Fi control, not through a
			// box or in AP mode.
			if (!isFromBox && !isApMode) {
				dehumidifierHandler.sendEmptyMessage(134);
	        }
	        isHandleStatus = false;
		}
	}

	/**
	 * Detaches from the service. It does nothing unless a binder is held, so it is safe to call
	 * from both onPause and onDestroy.
	 */
	private void unBinderApplianceControl() {
		// The update thread stops and the handler is detached before unbinding, so no more status
		// reaches this screen.
		if (null != applianceControlConnect && null != applianceControlBinder) {
			applianceControlBinder.stopUpdataThread();
			applianceControlBinder.setHandler(null);
			// A box link is disconnected only when no sub-screen is open; the reset flag then
			// makes the next connection re-send the manual-mode request.
			if (isFromBox && isCandisConnectControlSocket) {
				applianceControlBinder.disConnectControlSocket(applianceId);
				isSendNotifyToBox = false;
				dehumidifierControlManager = null;
			}
			// The generation bump stops any waiter from this bind.
			unbindService(applianceControlConnect);
			isServiceBound = false;
			bindGeneration++;
			applianceControlBinder = null;
		}
	}

	/**
	 * Receives the service binder; the polling thread in bindApplianceControl waits on the field
	 * set here.
	 */
	private class ApplianceControlConnect implements ServiceConnection {
		/**
		 * Runs on the main thread after bindService; from here the waiter can see the binder.
		 */
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBounded = true;
			applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder) service;
			mServer = applianceControlBinder.getServerInstance();
		}

		/**
		 * Called only when the service process goes away, not on unbindService.
		 */
		public void onServiceDisconnected(ComponentName name) {
			mBounded = false;
			mServer = null;
		}
	};

	/**
	 * Handles the service's status reports and the screen's own messages on the main thread.
	 */
	private class DehumidifierHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// The ApplianceControl is looked up again on every message, so command handling sees
			// the service's current object.
			if (null != applianceControlBinder) {
				applianceControl = applianceControlBinder.getApplianceControl(applianceId);
			}
			super.handleMessage(msg);
			String atCmd = null;
			String atResult = null;
			String atErrorNo = null;
			switch (msg.what) {
			// Sends the name and location to the server off the main thread; a true result posts
			// the success code, and any throw posts the failure code.
			case MSG_UPDATE_DEHUMI_INFO:
				new Thread(new Runnable() {
					public void run() {
						new Thread(new Runnable() {
							public void run() {
								try {
									if (user.updateUserInfo(applianceId, applianceNikeName, applianceCity)) {
										dehumidifierHandler.sendEmptyMessage(MSG_UPDATE_DEHUMI_INFO_SUCCESS);

									}
								} catch (Throwable e) {
									dehumidifierHandler.sendEmptyMessage(MSG_UPDATE_DEHUMI_INFO_FAIL);
									e.printStackTrace();
								}
							}
						}).start();
					}
				}).start();
				break;
			// Only asks for a reread; the widgets are redrawn when the reply arrives.
			case MSG_REFRESH_ALL_VIEW:
				if (dehumidifierControlManager != null)
					dehumidifierControlManager.getDevicesAllStatus(true);
				break;
			// Error and success alike redraw from whatever state the control object now holds;
			// only success also unlocks dial touch.
			case MSG_GET_ALL_STATUS_ERROR:
				refreshAllFunctionView();
				manualRefreshImage.setAnimation(null);
				manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
				break;
			case MSG_GET_ALL_STATUS_SUCCESS:
				refreshAllFunctionView();
				manualRefreshImage.setAnimation(null);
				manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
				humidityDialView.refreshTouchTemprature(false);
				break;
			// Raw dial value from setHumidity, in steps from 20 to 30.
			case 80:
				if (data != null) {
					int ishumidity = data.getInt("humidity");
					// Values outside 20..30, or messages arriving before a control object exists,
					// are dropped, and the dial isn't moved.
					if (dehumidifierControlManager != null && ishumidity >= 20 && ishumidity <= 30) {
						// 刻度20~30对应湿度30~80，每格5
						int humidityValue = 30 + (ishumidity - 20) * 5;
						// A command and loading dialog go out only when the value changes. For
						// example, raw 24 gives 50, and if the device already reports "50" only
						// the dial and text are set.
						if (!dehumidifierControlManager.getSettingHumidityValue().equals(String.valueOf(humidityValue))) {
							createLoadingDialog(R.string.setting_dialog, true);
							dehumidifierControlManager.SetHumidity(humidityValue, true);
						}
						humidityDialView.setTemparature(humidityValue);
						tv_humi.setText(String.valueOf(humidityValue));
					}
				}
				break;
			case 81:
				if (data != null) {
					data.getInt("hum_text");
				}
				break;
			// The temperature text follows the dial even when no control object exists to receive
			// the command.
			case 82:
				if (data != null) {
					int humidity_temp = data.getInt("humidity_temp");
					if (dehumidifierControlManager != null) {
						dehumidifierControlManager.SetTemperature(humidity_temp, true);
					}
					tv_temper.setText(humidity_temp + "");
				}
				break;
			// Live temperature values update only the text.
			case 83:
				if (data != null) {
					int humidity_temp_text = data.getInt("humidity_temp_text");
					tv_temper.setText(humidity_temp_text + "");
				}
				break;
			// Starts the fault uploader unless one is running: it reports all six fault flags, set
			// or clear, about once a minute for as long as a control object exists.
			case 134:
				// Only one uploader at a time; a refresh sends 134 again, but that does nothing
				// while the thread reference is set.
				if (PushThread == null) {
					PushThread = new Thread(new Runnable() {
						public void run() {
							// Count starts at 1, so the first upload happens on the first pass,
							// then every 60 one-second ticks.
							int count = 1;
							while (dehumidifierControlManager != null) {
								count--;
								if (count % 10 == 0) {
									Log.v("DehumilifierSetting", "count : " + count);
								}
								// Each report sends every flag under the numeric codes given
								// below, so cleared faults are reported too.
								if (count <= 0) {
									count = 60;
									
									String filterNetCleanWarning = dehumidifierControlManager.getFilterNetCleanWarning();
									String humidSensorError = dehumidifierControlManager.getHumidSensorError();
									String indoorTempratureError =dehumidifierControlManager.getIndoorTempratureError();
									String pumpTempratureError = dehumidifierControlManager.gePumpTempratureError();
									String waterFullWarning = dehumidifierControlManager.getWaterFullWarning();
									String waterPumpWarning = dehumidifierControlManager.getWaterPumpWarning();
									if ("1".equals(filterNetCleanWarning) || "1".equals(humidSensorError) || "1".equals(indoorTempratureError) 
											|| "1".equals(pumpTempratureError) || "1".equals(waterFullWarning) || "1".equals(waterPumpWarning)) {
										Log.i("DehumilifierSetting", "push warning message ...");
									}else{
										Log.i("DehumilifierSetting", "clean warning message ...");
									}
									// Upload errors are logged, and the loop carries on to the
									// next round.
									try {
										if (lhFault != null) {
											// 滤网清洁警告
											lhFault.AddSATestSelfFailureResult("dehumidifier", applianceBarCode, applianceId, "1", filterNetCleanWarning, "");
											// 湿度传感器故障
											lhFault.AddSATestSelfFailureResult("dehumidifier", applianceBarCode, applianceId, "2", humidSensorError, "");
											// 室内温度传感器故障
											lhFault.AddSATestSelfFailureResult("dehumidifier", applianceBarCode, applianceId, "4", indoorTempratureError, "");
											// 泵体内温度传感器故障
											lhFault.AddSATestSelfFailureResult("dehumidifier", applianceBarCode, applianceId, "3", pumpTempratureError, "");
											// 储水桶满
											lhFault.AddSATestSelfFailureResult("dehumidifier", applianceBarCode, applianceId, "6", waterFullWarning, "");
											// 水泵故障
											lhFault.AddSATestSelfFailureResult("dehumidifier", applianceBarCode, applianceId, "5", waterPumpWarning, "");
											
											Log.i("DehumilifierSetting", "push/clean warning message succeed.");
											
										}
									} catch (Throwable e) {
										Log.e("DehumilifierSetting", "push/clean warning message fail!");
										e.printStackTrace();
									}
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Clearing the reference lets a later 134 start a new uploader.
							PushThread = null;
						}
					});
					PushThread.start();
				}
				break;
			case MSG_UPDATE_DEHUMI_INFO_SUCCESS:
				Util.showToast(DehumidifierSettingActivity.this, R.string.update_info_succeed);
				break;
			case MSG_UPDATE_DEHUMI_INFO_FAIL:
				break;
			// A command report from the service: appliance_cmd names the event, and
			// appliance_result and appliance_errorno give details.
			case 128:
				atCmd = data.getString("appliance_cmd");
				atResult = data.getString("appliance_result");
				atErrorNo = data.getString("appliance_errorno");
				// Reports are ignored until the ApplianceControl exists and its strType is
				// non-zero.
				if (applianceControl != null && applianceControl.strType != 0) {
					Log.v("DehumilifierSetting", applianceId + " , " + "atCmd = " + atCmd + " , " + "atResult = " + atResult + " , "
							+ "atErrorNo = " + atErrorNo + "\n");
					if (atCmd != null) {
						// Each successful WHO raises the counter that gates the manual-mode
						// request.
						if ("WHO".equals(atCmd)) {
							if ("SUCCEED".equals(atResult)) {
								isAllowSendComand += 1;
							}
						}
					}
					
					if (atCmd != null) {
						// The phone switched to mobile data: the control object is dropped until
						// the next "CSZD", and a reconnect toast is queued.
						if ("MOBILE".equals(atCmd)) {
							networkType = "MOBILE";
							isSendNotifyToBox = false;
							dehumidifierControlManager = null;
						}
					}
					
					if (atCmd != null) {
						// Wi-Fi came back: the timeout timer restarts and the control object is
						// dropped until fresh status arrives.
						if ("WIFI".equals(atCmd)) {
							mTimeoutExitHelper.activityTimeReset();
							networkType = "WIFI";
							oem_networkType = "WIFI";
							dehumidifierControlManager = null;
							isSendNotifyToBox = false;

							mTimeoutExitHelper.activityStartRefresh();
						}
					}

					if (atCmd != null) {
						// Wi-Fi is lost; the control object is dropped only when mobile data is
						// also down.
						if ("NOWIFI".equals(atCmd)) {
							isSendNotifyToBox = false;
							networkType = "REWIFI";
							oem_networkType = "REWIFI";
							DorvaDexWifiManager instance = DorvaDexWifiManager.instance(null);

							if (!instance.isMobileNetworkAvailable()) {
							
								dehumidifierControlManager = null;
								// Only the first loss restarts the spinner; the next "CSZD"
								// re-arms this.
								if (isfirstnowifi == true) {
									
									mTimeoutExitHelper.activityStartRefresh();
									manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
									manualRefreshImage.startAnimation(operatingAnim);
									isfirstnowifi = false;
								}
							}
						}
					}

					if (atCmd != null) {
						// On "ONLINE", a cloud link reporting the appliance offline returns result
						// 55 with OFFLINE and closes the screen.
						if ("ONLINE".equals(atCmd)) {
							if (applianceControl.cdnControl != null) {
								if (!applianceControl.cdnControl.GetCdnOnline()) {
									Intent intent = listResult();
									intent.putExtra("OFFLINE", true);
									intent.putExtra("position", intExtra);
									setResult(55, intent);
									finish();
								}
							}
						}
					}
					
					if (atCmd != null) {
						// A timeout closes the screen as offline only when the cloud link also
						// reports it is disconnected.
						if ("TIMEOUT".equals(atCmd)) {
							if ((applianceControl.cdnControl != null) && applianceControl.cdnControl.isDisconnect()) {
								Intent intent = listResult();
								intent.putExtra("OFFLINE", true);
								intent.putExtra("position", intExtra);
								setResult(55, intent);
								finish();
							}
						}
					}

					if (atCmd != null) {
						// A disconnect always closes the screen as offline.
						if ("DISCONNECT".equals(atCmd)) {
							Intent intent = listResult();
							intent.putExtra("OFFLINE", true);
							intent.putExtra("position", intExtra);
							setResult(55, intent);
							finish();
						}
					}
					
					/** REWIFI*/
					if (atCmd != null) {
						// Records the reconnecting state and restarts the timeout timer.
						if ("REWIFI".equals(atCmd)) {
							isSendNotifyToBox = false;
							networkType = "REWIFI";
							oem_networkType = "REWIFI";
							
							mTimeoutExitHelper.activityStartRefresh();
							DorvaDexWifiManager instance = DorvaDexWifiManager.instance(null);
							if (!instance.isMobileNetworkAvailable()) {
							}
						}
					}

					if (atCmd != null) {
						// A successful set command closes the loading dialog, but not before it
						// has been up for one second.
						if ("CSSET".equals(atCmd)) {
							if ("SUCCEED".equals(atResult)) {
								long dialogend = System.currentTimeMillis();
								long timedialog = dialogend - dialogstart;
								// For example, a reply 300 ms after showing schedules the close
								// 700 ms later; replies after a second close at once.
								if (timedialog < 1000) {
									// 定时1秒去隐藏dialog
									final long shownAt = dialogstart;
									dehumidifierHandler.postDelayed(new Runnable() {
										public void run() {
											if (dialogstart == shownAt) {
												closeLoadingDialog();
											}
										}
									}, 1000 - timedialog);

								} else {
									closeLoadingDialog();
								}

							}
						}
					}
					// The function list arrived: the 15-second deadline is off, and "CSZD" stops
					// asking for functions.
					if (atCmd != null && atCmd.equals("CSGN")) {
						getDevicesAllFunctionSucess = true;
						isneedrefreshGN = false;
						// Only the first list ends the initial refresh: it stores the function
						// value, hands it to the control object, redraws, and unlocks the flipper
						// and dial.
						if (isFirstUpdataList) {
							isRefreshNow = false;
							isFirstUpdataList = false;
							if (dehumidifierControlManager != null) {
								function = dehumidifierControlManager.getDeivesFunctionValue();
								Log.i("SaveDevicesAllFun", "funs=" + function);

								dehumidifierControlManager.setDevicesAllFunctionData(function);
							}
							refreshAllFunctionView();
							manualRefreshImage.setAnimation(null);
							manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
							viewFlipper.setEnabled(true);
							humidityDialView.refreshTouchTemprature(false);
						}
					}
					// A status report: it adopts the service's control object, enforces the
					// function-list deadline, redraws, and closes the loading dialog.
					if (atCmd != null && atCmd.equals("CSZD")) {
						isfirstnowifi = true;
						mTimeoutExitHelper.activityTimeReset();
						// Until a list has arrived, each report after the first asks the device
						// for its functions again.
						if (!getDevicesAllFunctionSucess && isNotFirstSetDevicesAllFunction) {
							if (dehumidifierControlManager != null) {

								dehumidifierControlManager.setDevicesAllFunction();
							}
						}

						// applianceControl is non-null here because of the check at the top of
						// this case; a changed device control object replaces the shared one.
						if (dehumidifierControlManager == null || dehumidifierControlManager != applianceControl.deviceControl) {
							dehumidifierControlManager = (DehumidifiersControl) applianceControl.deviceControl;
							if (dehumidifierControlManager != null) {
								
									dehumidifierControlManager.setDevicesAllFunction();

								isNotFirstSetDevicesAllFunction = true;
							}
						}
						// No list within 15 s of onCreate returns result 55 with GN_ERROR and
						// closes the screen.
						if (isneedrefreshGN) {
							long endGetGNList = System.currentTimeMillis();
							if (endGetGNList - startGetGNList>= 15*1000 ) {
															Intent intent = listResult();
															intent.putExtra("OFFLINE", false);
															intent.putExtra("position", intExtra);
															intent.putExtra("GN_ERROR", true);
															setResult(55, intent);
															finish();
							}
						}

						// After the first list, a report redraws only while the device's function
						// value equals the stored one, and it ends any refresh in progress.
						if (!isFirstUpdataList) {
							if (function != null && !function.equals("")) {
								if (dehumidifierControlManager != null) {
									String realFunction = dehumidifierControlManager.getDeivesFunctionValue();
									if (realFunction != null) {
										if (function.equals(realFunction)) {
											refreshAllFunctionView();
										}
									}
								}
							}
							if (dehumidifierControlManager != null) {
								manualRefreshImage.setAnimation(null);
								manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
								isRefreshNow = false;
								humidityDialView.refreshTouchTemprature(false);
							}

						}

						// Every report closes the loading dialog and shows at most one reconnect
						// toast.
						closeLoadingDialog();
						if (networkType != null) {
							if ("MOBILE".equals(networkType)) {
								Util.showToast(DehumidifierSettingActivity.this, R.string.reconnet_to_appliance);
								networkType = null;
							} else if ("WIFI".equals(networkType)) {
								Util.showToast(DehumidifierSettingActivity.this, R.string.reconnet_to_appliance);
								networkType = null;
							}
						}
					}
					if (atCmd != null) {
						// The box has confirmed manual mode, so the request below stops.
						if ("SBOXBEMC".equals(atCmd)) {
							isSendNotifyToBox = true;
						}
					}

					// For box entry, each report re-sends the manual-mode request and restarts the
					// update thread while exactly one WHO has succeeded.
					if (isFromBox && !isSendNotifyToBox) {
						if (applianceControl != null && isAllowSendComand == 1) {
							if (applianceControl.deviceControl != null) {

								applianceControl.deviceControl.saEnterManualMode("1", userData.getUserLoginName(), originalApplianceId);

								if (applianceControlBinder != null) {
									applianceControlBinder.startUpdataThread();
								}
							}
						}
					}
				}
				break;
				
			// A full redraw that also ends the refresh and unlocks dial touch.
			case UPDATE_UI_VIEW:
				refreshAllFunctionView();
				manualRefreshImage.setAnimation(null);
				manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.refrush_oem));
				isRefreshNow = false;
				humidityDialView.refreshTouchTemprature(false);
				break;
			}
		}

	}

	/**
	 * Turns a server reply into the success or failure code: a missing resultinfo or any result
	 * other than "success" (any case) counts as failure.
	 */
	private void analysUpdateInfoResult(ElementData resultData) {
		ElementData resultInfo = resultData.getElementData("resultinfo");
		if (resultInfo == null) {
			dehumidifierHandler.sendEmptyMessage(MSG_UPDATE_DEHUMI_INFO_FAIL);
		} else {
			String opresult = resultInfo.getAttributeValue("result");
			// error_reason is read but not passed on.
			if ("success".equalsIgnoreCase(opresult)) {
				dehumidifierHandler.sendEmptyMessage(MSG_UPDATE_DEHUMI_INFO_SUCCESS);
			} else {
				String error_reason = resultData.getElementData("resultinfo").getAttributeValue("error_reason");
				dehumidifierHandler.sendEmptyMessage(MSG_UPDATE_DEHUMI_INFO_FAIL);
			}
		}
	}

	/**
	 * This renames the appliance's own database row (from the box, originalApplianceId's) and
	 * does nothing without one. It keeps the row's location in applianceCity,
	 * which the later server update sends, so it must run before MSG_UPDATE_DEHUMI_INFO.
	 */
	private void insertApplianceNikename(String nikeName) {
		LivehomeDatabase database = LivehomeDatabase.getInstance(DehumidifierSettingActivity.this);
		applianceInfo = database.queryApplianceById(isFromBox ? originalApplianceId : applianceId);
		if (applianceInfo == null) {
			return;
		}
		applianceInfo.setAppliancesNikeName(nikeName);
		applianceCity = applianceInfo.getApplianceLocation();
		// Every rename also sets the row's type to "dehumidifier".
		applianceInfo.setAppliancesType("dehumidifier");
		database.updateApplianceInfo(applianceInfo);
	}
	
	/** A result for the list: the row's photo goes with it, so the list keeps showing it. */
	private Intent listResult() {
		return new Intent().putExtra("photosrc", LivehomeDatabase.getInstance(this).queryPhotoByApplianceId(applianceId));
	}

	/**
	 * Returns result 55 with the list position and current name; setResult must run before super
	 * finishes the screen.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = listResult();
		intent.putExtra("position", intExtra);
		intent.putExtra("alias", applianceNikeName);
		// The caller sees the name as it is after any rename made here.
		setResult(55, intent);
		super.onBackPressed();
	}

	private String getTimeValue;
	private boolean isfirstrefresh;
	/**
	 * True while the loading dialog is up; clicks then fall through with no action.
	 */
	private boolean isOnclick;
	private Dialog waterdialog;
	private boolean isautodismiss;
	private String timestatus;
	private TextView tv_dehumi_show_h;
	private boolean isFirstIn;
	/**
	 * One-shot: the wind and timer screens set it so that onPause keeps the binding.
	 */
	private boolean notNeedDisconnect;
	/**
	 * Values for the status messages used in the handler; 34 and 35 have no case there.
	 */
	private static final int MSG_GET_ALL_STATUS_SUCCESS = 45;
	private static final int MSG_GET_ALL_STATUS_ERROR = 37;
	private static final int MSG_WEATHER_SUCCESS = 34;
	private static final int MSG_WEATHER_FAIL = 35;

	/**
	 * Every click passes the same gates in order: the back button first, then the network check,
	 * no data, a refresh in progress, and an open loading dialog, before reaching the per-view
	 * actions.
	 */
	@Override
	public void onClick(View v) {
		// Back always closes the screen; AP mode closes it without a result.
		if(v.getId() == R.id.return_bt_oem){
			if(!isApMode){
				Intent intent = listResult();
				intent.putExtra("position", intExtra);
				intent.putExtra("alias", applianceNikeName);
				setResult(55, intent);
			}
			finish();
		}else if(((dehumidifierControlManager == null && oem_networkType .equals( "NOWIFI")) || !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable()) && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()){
			// Shows the tip when mobile data is down and Wi-Fi or the control object is missing,
			// as in the dial listener.
			noWifiDialogTip();
			return;
		}else if(dehumidifierControlManager == null){
			// Without a control object the spinner and timeout timer restart, but no request is
			// sent; the screen waits for the service's next report.
			if (!isRefreshNow) {
				if(operatingAnim != null){
					manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
					manualRefreshImage.startAnimation(operatingAnim);
				}
				mTimeoutExitHelper.activityStartRefresh();
				isRefreshNow = true;
			}
			Util.showToast(DehumidifierSettingActivity.this, R.string.refreshing_data,0);
			return;
		}else if(isRefreshNow){
			// Clicks during a refresh only get a toast.
			Util.showToast(DehumidifierSettingActivity.this, R.string.refreshing_data,0);
			return;
		}else if(isOnclick){
		}else{
			// Reached only with a control object present, no refresh running and no loading dialog
			// open.
			final int id = v.getId();
			switch (id) {
			// The rename dialog is kept until it is cancelled or confirmed, so reopening it keeps
			// any typed text.
			case R.id.change_nike_name_btn:
				if (dialogNikeNameChange == null) {
					dialogNikeNameChange = new NikeNameChangeDialog(DehumidifierSettingActivity.this, R.style.RememberPasswordDialog,
							applianceNikeName, this);
				}
				dialogNikeNameChange.show();
				break;
			case R.id.change_name_cancel_btn:
				if (dialogNikeNameChange != null) {
					dialogNikeNameChange.dismiss();
					dialogNikeNameChange = null;
				}
				break;
			// The title updates at once; the server upload follows through the handler.
			case R.id.change_name_confirm_btn:
				if (dialogNikeNameChange != null) {
					applianceNikeName = dialogNikeNameChange.getNikeName();
					insertApplianceNikename(applianceNikeName);
					dehumilifierNikeName.setText(applianceNikeName);
					dialogNikeNameChange.dismiss();
					dialogNikeNameChange = null;
					dehumidifierHandler.sendEmptyMessage(MSG_UPDATE_DEHUMI_INFO);
				}
				break;
			// Leaves expert mode on the device without replaying any action.
			case R.id.exit_expert_mode_confirm:
				isExpertMode = false;
				NotifyJoinSmartboxModeCmd(false);
				break;
				
			/** 标题栏 刷新刷新 */
			case R.id.airconset_title_manual_refresh:
				// A manual refresh locks dial touch, shows the loading dialog, and asks for fresh
				// status through MSG_REFRESH_ALL_VIEW.
				mTimeoutExitHelper.activityStartRefresh();
				if(operatingAnim != null){
					isRefreshNow = true;
					isRefreshNowTag = true;
					manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
					manualRefreshImage.startAnimation(operatingAnim);
					humidityDialView.refreshTouchTemprature(true);
				}
				isManualRefresh = true;
				createLoadingDialog(R.string.manual_refresh, true);
				// The reply arrives later as "CSZD", which closes the dialog and ends the refresh.
				dehumidifierHandler.sendEmptyMessage(MSG_REFRESH_ALL_VIEW);
				break;
			// The two panels toggle between the chooser and the chosen-mode result.
			case R.id.select_layout:
				break;
			case R.id.select_relust_layout:
			        select_layout.setVisibility(View.VISIBLE);
				select_relust_layout.setVisibility(View.GONE);
				break;
			case R.id.select_relust_layout_two:
			        select_relust_layout.setVisibility(View.VISIBLE);
				select_layout.setVisibility(View.GONE);
				break;
			// A switch click only shows the loading dialog; onCheckedChanged decides whether a
			// command goes out, and "CSSET" or "CSZD" closes the dialog.
			case R.id.dehumilifierset_title_master_switch:
			case R.id.dehumidifier_electric_heat_switch:
			case R.id.dehumidifier_pump_switch:
			case R.id.dehumidifier_anion_switch:
				// A click the device already matches still shows the dialog, which the next status
				// report closes.
				createLoadingDialog(R.string.setting_dialog, true);
				break;
			// The auto choice updates the UI at once, before the device confirms, and sends the
			// mode only when it differs.
			case R.id.dehumilifier_auto_dry:
				if(showExpertModeDialog()){
					flagView = dehumilifierset_auto_dry;
				}else{
					tv_humi.setText("50");
					humidityDialView.setTemparature(50);
					temp_frame.setVisibility(View.GONE);
					humi_frame.setVisibility(View.VISIBLE);
					humidityDialView.enableTouchTemprature(false);
					// The shared control object is read directly; the gates above guarantee it
					// isn't null.
					String currentMode = dehumidifierControlManager.getMode();
					if (!MODE_AUTO.equals(currentMode)) {
						createLoadingDialog(R.string.setting_dialog, true);
						dehumidifierControlManager.SetMode(MODE_AUTO, true);
						
					}
					initSelectLayout(MODE_AUTO, true);
					select_relust_layout.setVisibility(View.VISIBLE);
					select_layout.setVisibility(View.GONE);
				}
				break;
			case R.id.dehumilifier_heat:
				viewFlipper.setEnabled(false);
				String currentMode = dehumidifierControlManager.getMode();
				if (!MODE_HEAT.equals(currentMode)) {
					createLoadingDialog(R.string.setting_dialog, true);
					dehumidifierControlManager.SetMode(MODE_HEAT, true);
				}
				humi_frame.setVisibility(View.GONE);
				temp_frame.setVisibility(View.VISIBLE);
				dehumilifierset_heatstatus.setTextColor(dehumilifierset_heatstatus.getResources().getColor(
				R.color.hum_choice));
				dehumilifierset_continous.setTextColor(Color.DKGRAY);
				dehumilifierset_auto_dry.setTextColor(Color.DKGRAY);
				dehumilifierset_manual_set.setTextColor(Color.DKGRAY);
				dehumilifierset_manual_set.setTextColor(Color.DKGRAY);
				if (dehumidifierControlManager.getEletricHeatingTempratureStatus() != null) {
					String tv_temp_text = dehumidifierControlManager.getEletricHeatingTempratureStatus();
					tv_temper.setText(tv_temp_text);
					temperatureDialView.setTemparature(Integer.valueOf(tv_temp_text));
				}
			break;
			case R.id.dehumilifier_continous:
				if(showExpertModeDialog()){
					flagView = dehumilifierset_continous;
				}else{
					humidityDialView.setTemparature(30);
					tv_humi.setText("30");
					viewFlipper.setEnabled(true);
					temp_frame.setVisibility(View.GONE);
					humi_frame.setVisibility(View.VISIBLE);
					humidityDialView.enableTouchTemprature(false);
					currentMode = dehumidifierControlManager.getMode();
					if (!MODE_CONTINUE.equals(currentMode)) {
						createLoadingDialog(R.string.setting_dialog, true);
						dehumidifierControlManager.SetMode(MODE_CONTINUE, true);
					}
					initSelectLayout(MODE_CONTINUE, true);
				}
				break;
			// Normal mode unlocks the dial and shows the device's set humidity, which must be a
			// whole number for valueOf.
			case R.id.dehumilifier_manual_set:
				if(showExpertModeDialog()){
					flagView = dehumilifierset_manual_set;
				}else{

					tv_percent.setVisibility(View.VISIBLE);
					viewFlipper.setEnabled(true);
					humidityDialView.enableTouchTemprature(true);
					currentMode = dehumidifierControlManager.getMode();
					if (!MODE_NORMAL.equals(currentMode)) {
						createLoadingDialog(R.string.setting_dialog, true);
						dehumidifierControlManager.SetMode(MODE_NORMAL, true);
					}
					temp_frame.setVisibility(View.GONE);
					humi_frame.setVisibility(View.VISIBLE);
					tv_humi.setText("" + humidityDialView.getTemperature());
					// The device value overrides the dial's own value set on the line before.
					String tv_humi_text = dehumidifierControlManager.getSettingHumidityValue();
					tv_humi.setText(tv_humi_text);
					humidityDialView.setTemparature(Integer.valueOf(tv_humi_text));
					initSelectLayout(MODE_NORMAL, true);
				}
			break;
			// The failure dialog gets the four error flags at click time and shows one line for
			// each flag equal to "1".
			case R.id.dehumilifier_error:
				String humidSensorError = dehumidifierControlManager.getHumidSensorError();
				String pumpTempratureError = dehumidifierControlManager.gePumpTempratureError();
				String indoorTempratureError =dehumidifierControlManager.getIndoorTempratureError();
				String waterPumpWarning = dehumidifierControlManager.getWaterPumpWarning();
				dehumiFailureWarnDialog = new DehumilifierFailureWarnDialog(
						DehumidifierSettingActivity.this, R.style.Dialogs, 
						humidSensorError,pumpTempratureError,indoorTempratureError,waterPumpWarning);
				dehumiFailureWarnDialog.getWindow().setGravity(Gravity.CENTER);
				dehumiFailureWarnDialog.show();
				break;
			// A new filter dialog is built on every click.
			case R.id.filter_screen_warning:
				dehumiCleanFilterDialog= new DehumilifierCleanFilterDialog(
					DehumidifierSettingActivity.this, R.style.Dialogs);
				dehumiCleanFilterDialog.getWindow().setGravity(Gravity.BOTTOM);
				dehumiCleanFilterDialog.show();
				break;
			// Only explains why the humidity can't be set in continue or auto mode; in other modes
			// the click does nothing.
			case R.id.dehumilifier_humidity_layout:
				String tempMode = dehumidifierControlManager.getMode();
				if (MODE_CONTINUE.equals(tempMode)) {
					Util.showToast(DehumidifierSettingActivity.this, R.string.current_mode_cannot_set_humidity);
				} else if (MODE_AUTO.equals(tempMode)) {
					Util.showToast(DehumidifierSettingActivity.this, R.string.current_mode_50_humidity);
				}
				break;
			// The mode picker gets the device's available and current modes, and its result goes
			// through onActivityResult.
			case R.id.dehumilifier_mode_layout:
		        intent = new Intent(this, DehumilifierFourMode.class);
				intent.putExtra(
				INTENT_PARAM_RUNNING_MODE_FN, dehumidifierControlManager.GetAllModeFN());
				intent.putExtra(
				INTENT_PARAM_RUNNING_MODE, dehumidifierControlManager.getMode());
				intent.putExtra("nikename", applianceNikeName);
				// Keeping the box socket lets the unbind in onPause leave the box link and control
				// object in place.
				isCandisConnectControlSocket = false;
				isneedrefreshDailog = true;
				startActivityForResult(intent,RESULT_DEHUMILIFIER_MODE_CODE);
			break;
			// Wind speed can't be chosen in auto mode; otherwise the wind screen opens and the
			// binding is kept.
			case R.id.dehumilifier_wind_layout:
				currentMode = dehumidifierControlManager.getMode();
				if (MODE_AUTO.equals(currentMode)) {
					Util.showToast(DehumidifierSettingActivity.this, R.string.current_mode_cannot_set_windspeed);
				} else {

				// Set before starting the screen, because onPause runs right after this call.
				notNeedDisconnect = true;
				isneedrefreshDailog = true;
				intent = new Intent(this,DehumilifierThreeWind.class);
				intent.putExtra(
				INTENT_PARAM_RUNNING_WIND, dehumidifierControlManager.getWindSpeed());
				intent.putExtra("applianceId", applianceId);
				intent.putExtra("nikename", applianceNikeName);
				isCandisConnectControlSocket = false;
				startActivityForResult(intent, RESULT_DEHUMILIFIER_WIND_CODE);
				}
			break;
			// The timer screen gets the power state, the device's timer value and, when a timer is
			// active, the text shown now.
			case R.id.dehumilifier_open_timing_layout:
	
				notNeedDisconnect = true;
				isneedrefreshDailog = true;
				intent = new Intent(this,DehumilifierClockPowerOnActivity.class);
				if (dehumidifierControlManager.getPowerStatus()) {
					intent.putExtra("powerstatus", "ON");
				} else {
					intent.putExtra("powerstatus", "OFF");
				}
				// The shown text is passed only when the device reports an active timer (status
				// "1").
				if (dehumidifierControlManager.getTimeStatus().equals("1")) {

					intent.putExtra("getTimeValue", dehumidifier_show_open_timing.getText().toString());

				}
				intent.putExtra("applianceId",applianceId);

				intent.putExtra(INTENT_PARAM_CLOCK_POWERON_TIME,dehumidifierControlManager.getTimerValue());
				intent.putExtra("nikename", applianceNikeName);
				isCandisConnectControlSocket = false;
				startActivityForResult(intent, RESULT_DEHUMILIFIER_CLOCK_POWERON);
				break;
			// The camera writes to a timestamped file in the image folder, which is created first
			// if missing; the crop step then reuses the same URI.
			case R.id.photograph_btn:
				// 拍照
				isCandisConnectControlSocket = false;
				File photoFilePath = new File(Constants.ImageSavePath);
				if (!photoFilePath.exists()) {
					photoFilePath.mkdirs();
				}
				// Kept in a static field so onActivityResult can find the file after the camera
				// returns.
				mOutPutFileUri = Uri.fromFile(new File(photoFilePath,
						new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date()) + ".jpg"));
				Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
				camera.putExtra("output", mOutPutFileUri);
				startActivityForResult(camera, 204);
				break;
			// The picked image is cropped into a new file under request code 214.
			case R.id.choose_phone_photo_btn:
				// 从本地选择图片
				isCandisConnectControlSocket = false;
				Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
				getImage.addCategory(Intent.CATEGORY_OPENABLE);
				getImage.setType("image/*");
				startActivityForResult(getImage, 205);
				break;
			default:
			break;
			}
		}
	}

	/**
	 * Shows the two modes not selected in the chooser: it hides the chosen mode's text and divider
	 * and shows again the first hidden sibling it finds.
	 */
	private void initSelectLayout(String runningModeAuto, boolean isclick) {
		if (runningModeAuto.equals("auto")) {
		    // Only one sibling is restored, which is enough while at most one mode is hidden at a
		    // time.
		    if (dehumilifierset_continous.getVisibility() == View.GONE) {
			dehumilifierset_continous.setVisibility(View.VISIBLE);
			dehumilifier_continous_view.setVisibility(View.VISIBLE);
		    } else if (dehumilifierset_manual_set.getVisibility() == View.GONE) {
			dehumilifierset_manual_set.setVisibility(View.VISIBLE);
			dehumilifier_manual_set_view.setVisibility(View.VISIBLE);
		    }
		    select_relust_text_two.setText(getResources().getString(R.string.dehumi_capacity));
		    select_relust_text.setText(getResources().getString(R.string.dehumi_capacity));
		    dehumilifierset_auto_dry.setVisibility(View.GONE);
		    dehumilifier_auto_dry_view.setVisibility(View.GONE);
		} else if (runningModeAuto.equals("continue")) {
		    if (dehumilifierset_auto_dry.getVisibility() == View.GONE) {
			dehumilifierset_auto_dry.setVisibility(View.VISIBLE);
			dehumilifier_auto_dry_view.setVisibility(View.VISIBLE);
		    } else if (dehumilifierset_manual_set.getVisibility() == View.GONE) {
			dehumilifierset_manual_set.setVisibility(View.VISIBLE);
			dehumilifier_manual_set_view.setVisibility(View.VISIBLE);
		    }
		    select_relust_text_two.setText(getResources().getString(R.string.dehumi_continou));
		    select_relust_text.setText(getResources().getString(R.string.dehumi_continou));
		    dehumilifierset_continous.setVisibility(View.GONE);
		    dehumilifier_continous_view.setVisibility(View.GONE);
		} else if (runningModeAuto.equals("normal")) {
		    if (dehumilifierset_auto_dry.getVisibility() == View.GONE) {
			dehumilifierset_auto_dry.setVisibility(View.VISIBLE);
			dehumilifier_auto_dry_view.setVisibility(View.VISIBLE);
		    } else if (dehumilifierset_continous.getVisibility() == View.GONE) {
			dehumilifierset_continous.setVisibility(View.VISIBLE);
			dehumilifier_continous_view.setVisibility(View.VISIBLE);
		    }
		    dehumilifierset_manual_set.setVisibility(View.GONE);
		    dehumilifier_manual_set_view.setVisibility(View.GONE);
		    select_relust_text_two.setText(getResources().getString(R.string.dehumi_normal));
		    select_relust_text.setText(getResources().getString(R.string.dehumi_normal));
		}

		// A click also switches from the chooser panel to the result panel.
		if (isclick) {
		    select_layout.setVisibility(View.GONE);
		    select_relust_layout.setVisibility(View.VISIBLE);
		}
	    
	}
	
	/** 专家模式确认后需要设置的湿度 */
	int flagHumidity = 30;
	/**
	 * Replays the action stored when the expert dialog opened; isYes tells whether the user left
	 * expert mode.
	 */
	private void MyOnclick(View view,boolean isYes) {
		if (view != null) {
			
			switch (view.getId()) {
			// On Yes, power goes out directly with the stored state; on No, nothing is sent, as
			// the refresh already reset the switch.
			case R.id.dehumilifierset_title_master_switch:
				// setChecked triggers onCheckedChanged, which sends again only if the device state
				// still differs.
				if (isYes) {
					if (dehumidifierControlManager != null) {
						dehumidifierControlManager.setPower(flagChecked, true);
						dehumilifierset_title_master_switch.setChecked(flagChecked);
						if (flagChecked)
							mySharedPreference.setPowerStatus(flagChecked);
						else
							mySharedPreference.setPowerStatus(flagChecked);
					}
				} 
				break;
			// The mode texts go back through onClick, which now passes the expert check because
			// the flag is already false.
			case R.id.dehumilifier_auto_dry:
			case R.id.dehumilifier_continous:
			case R.id.dehumilifier_manual_set:
				if (isYes) {
					onClick(view);
				} 
			break;
			// Yes sends the stored dial value through message 80; No redraws the dial from device
			// state.
			case R.id.dialview_dehumidity:
				if (isYes) {
					setHumidity(flagHumidity);
					updataHumidityTextViewValue(flagHumidity);
				}else{
					refreshAllFunctionView();
				}
			break;
			
			
			default:
				break;
			}
		}
	}
	
	/**
	 * Tells the device to join or leave the box's expert mode, on a new thread; it does nothing if
	 * no control object is available.
	 */
	private void NotifyJoinSmartboxModeCmd(final boolean isJoin) {
		new Thread(new Runnable() {
			public void run() {
				if (applianceControlBinder != null) {
					applianceControl = applianceControlBinder.getApplianceControl(applianceId);
				}
				if(applianceControl != null && applianceControl.deviceControl != null){
					applianceControl.deviceControl.NotifyJoinSmartboxModeCmd("dehumidifier", isJoin);
				}
			}
		}).start();
	}
	
	/**
	 * Anything but weak or strong, including null, shows as auto.
	 */
	private String windFormatCodeToShowText(String code) {
		String text = null;
		if (WIND_SPEED_WEAK.equals(code)) {
			text = getResources().getString(R.string.wind_weak);
		} else if (WIND_SPEED_STRONG.equals(code)) {
			text = getResources().getString(R.string.wind_strong);
		} else {
			text = getResources().getString(R.string.wind_auto);
		}
		return text;
	}

	/**
	 * Gives the label for a mode; codes other than auto, continue and normal yield null.
	 */
	private String modeFormatCodeToShowText(String code) {
		String text = null;
		if (MODE_AUTO.equals(code)) {
			// Auto also sets the wind label to auto as a side effect.
			dehumidifier_show_wind_velocity.setText(getResources().getString(R.string.wind_auto));
			text = getResources().getString(R.string.mode_auto);
		} else if (MODE_CONTINUE.equals(code)) {
			text = getResources().getString(R.string.mode_continue);
		} else if (MODE_NORMAL.equals(code)) {
			text = getResources().getString(R.string.mode_normal);
		}
		return text;
	}

	/**
	 * Turns a timer string into hours and minutes: "0.5h" becomes "0:30" and "10h" becomes
	 * "10:00".
	 */
	private String formatClockToTime(String clock) {
		// 0.5h 10h
		int dotIndex = clock.indexOf(".");
		int hIndex = clock.indexOf("h");

		String time = clock;
		// An empty string gives the fixed not-set text; strings with neither "." nor "h" are
		// returned unchanged.
		if ("".equals(clock)) {
			time = "未定时";
		} else if (dotIndex >= 0 || hIndex >= 0) {
			String hour = null;
			String minute = null;
			// Only a fraction of "5" gives 30 minutes; any other fraction gives "00".
			if (dotIndex > 0) {
				hour = clock.substring(0, dotIndex);
				String linshi = clock.substring(dotIndex + 1, hIndex);
				if (linshi.equals("5")) {
					minute = "30";
				} else {
					minute = "00";
				}

			} else {
				hour = clock.substring(0, hIndex);
				minute = "00";
			}
			time = hour + ":" + minute;

		}
		return time;
	}

	/**
	 * Filled in initView from the dot layout's children.
	 */
	private ImageView[] imgs; // 存放小圆点的ImageView数组
	/**
	 * Both fields hold horizontal positions: touchX at press and touchY at release.
	 */
	float touchX;
	float touchY;
	/**
	 * Index of the highlighted dot, kept at 0 or 1 by the wrap in onTouch.
	 */
	private int changelayout = 0;

	/**
	 * Handles sub-screen results. The timer codes 500 and 900 arrive as result codes and end early
	 * without data or a control object; everything else is matched by request code.
	 */
	@TargetApi(16)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.i("requestCode", "requestCode:" + requestCode);
		Log.i("resultCode", "resultCode:" + resultCode);
		// The sub-screen is closed, so later unbinds may disconnect the box socket again.
		isCandisConnectControlSocket = true;
		// The timer screen reports through its result code, so this switch runs first.
		switch (resultCode) {
		case RESULT_DEHUMILIFIER_CLOCK_POWERON:

			isActivityResult = true;
			if (data != null) {
				String setClockTime = data.getStringExtra(INTENT_PARAM_CLOCK_POWERON_TIME);
				Log.i("setClockTime", "setClockTime:" + setClockTime);
				if (dehumidifierControlManager != null) {
					boolean clock_powerOn_fun = data.getBooleanExtra(INTENT_PARAM_CLOCK_POWERON_FUN, true);
					// Sets and starts the timer; the loading dialog waits for the reply, and a
					// redraw runs at once if the control object asks for one.
					isuccessd = dehumidifierControlManager.SetTimerControl(true, setClockTime, true);
					createLoadingDialog(R.string.setting_dialog, true);
					// The break falls through to the request-code switch, which has no case for
					// the timer request.
					if (dehumidifierControlManager.GetNeedUpdateStatus()) {
						refreshAllFunctionView();
					}
					break;
				} 
			} 
			// Without data or a control object, the request-code handling is skipped.
			return;

		// 900 cancels the timer with "0h" and shows the not-set text right away.
		case 900:
			isActivityResult = true;
			if (dehumidifierControlManager != null) {
				Log.i("取消定时", "取消定时");
				boolean timeOnt;
				timeOnt = dehumidifierControlManager.SetTimerControl(false, "0h", true);
				createLoadingDialog(R.string.setting_dialog, true);
				dehumidifier_show_open_timing.setVisibility(View.VISIBLE);
				dehumidifier_show_open_timing.setText(R.string.not_set_timing);
				break;
			} 
			return;
		default:
			break;
		}

		// Photo results and the mode and wind pickers are matched by request code.
		switch (requestCode) {
				case 204:
					isActivityResult = true;
					if (dialog != null) {
						dialog.dismiss();
					}
					// A result code of 0 is a cancel, and it drops the pending file URI.
					if (resultCode == 0) {
						mOutPutFileUri = null;
					} else {
						if (mOutPutFileUri != null) {
							Log.i("DehumilifierSetting", "RESULT_IMAGE_CAPTURE come in");
							Util.cropImageUri(DehumidifierSettingActivity.this, mOutPutFileUri, mOutPutFileUri, 213);
						}
					}
					
				break;
				// A picked image is cropped into a new timestamped file, and its result comes back
				// as 214.
				case 205:// 从本地获取图片
					isActivityResult = true;
					if (dialog != null) {
						dialog.dismiss();
					}
					if (resultCode == 0 || data == null) {
					} else {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							File savefile = new File(Constants.ImageSavePath);
							if (!savefile.exists()) {
								savefile.mkdirs();
							}
							File file = new File(savefile, new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date()) + ".jpg");
							mOutPutFileUri = Uri.fromFile(file);
							Util.cropImageUri(DehumidifierSettingActivity.this, mOutPutFileUri, selectedImage, 214);
						}
					}
					break;
				// After cropping, the photo is stored for the appliance and shown.
				case 213:
				case 214:
					isActivityResult = true;
					if (dialog != null) {
						dialog.dismiss();
					}
					if (resultCode == 0) {
						mOutPutFileUri = null;
					} else {
						if (mOutPutFileUri != null) {
							Log.i("DehumilifierSetting", "RESULT_IMAGE_CROP come in");
							PhotoDialog.updatePhotoImageView(DehumidifierSettingActivity.this, applianceId, mOutPutFileUri, photoImageView);
						}
					}
					break;
		// The mode result leaves isActivityResult unset, so onStart restarts the refresh spinner.
		case RESULT_DEHUMILIFIER_MODE_CODE:
			if (data != null) {
				String runningMode = data.getStringExtra(INTENT_PARAM_RUNNING_MODE);
				if (dehumidifierControlManager != null) {
					if (RUNNING_MODE_HEAT.equals(runningMode)) {
						setTemperatureseekBar.setEnabled(true);
					} else {
						setTemperatureseekBar.setEnabled(false);
					}
					createLoadingDialog(R.string.setting_dialog, true);
					dehumidifierControlManager.SetMode(runningMode, true);
					if (dehumidifierControlManager.GetNeedUpdateStatus()) {
						refreshAllFunctionView();
					}
				}
			} 
			break;
		// A wind result is sent only when it differs from the device's current speed.
		case RESULT_DEHUMILIFIER_WIND_CODE:
			isActivityResult = true;
			if (data != null && dehumidifierControlManager != null) {
				String runningWind = data.getStringExtra(INTENT_PARAM_RUNNING_WIND);
				// The label is set right away, before the device confirms.
				if (!runningWind.equals(dehumidifierControlManager.getWindSpeed())) {
					createLoadingDialog(R.string.setting_dialog, true);
					dehumidifierControlManager.SetWindSpeed(runningWind, true);
					dehumidifier_show_wind_velocity.setText(windFormatCodeToShowText(runningWind));
				}
			} 
			break;
		}

	}

	/**
	 * Static, so the URI from the camera or picker step is still there when the crop result
	 * arrives.
	 */
	private static Uri mOutPutFileUri = null;

	/**
	 * A long press on the title opens the photo dialog, except in AP mode; the event is always
	 * consumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.dehumilifierset_title_bedroom_text:
			// AP mode refuses photo editing.
			if (isApMode) {
				Util.showToast(DehumidifierSettingActivity.this, R.string.unable_function);
				return true;
			}
			if (dialog == null) {
				dialog = new PhotoDialog(DehumidifierSettingActivity.this, R.style.RememberPasswordDialog, connectType, this);
			}
			dialog.show();
			break;
		}
		return true;
	}

	/**
	 * Turns horizontal swipes on the flipper into page changes and moves the highlighted dot.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// 按下事件
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Returning true on press is what makes the release arrive here.
			touchX = event.getX();
			result = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchY = event.getX();
			// 向左滑
			if (touchX - touchY > 100) {
				// A release more than 100 px left of the press shows the previous page; for
				// example, press at 400 and release at 250 moves the dot index to 1 and hides the
				// chooser.
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(DehumidifierSettingActivity.this, android.R.anim.fade_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(DehumidifierSettingActivity.this, android.R.anim.fade_out));
				viewFlipper.showPrevious();
				changelayout += 1;
				// 向右滑
			} else if (touchY - touchX > 100) {
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(DehumidifierSettingActivity.this, android.R.anim.fade_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(DehumidifierSettingActivity.this, android.R.anim.fade_out));
				viewFlipper.showNext();
				changelayout -= 1;
			}

			// The dot index wraps: 2 becomes 0 and -1 becomes 1.
			if (changelayout >= 2) {
				changelayout = 0;
			} else if (changelayout < 0) {
				changelayout = 1;
			}
			// 设置小圆点选中状态
			imgs[0].setBackgroundColor(Color.parseColor("#979797"));
			imgs[1].setBackgroundColor(Color.parseColor("#979797"));
			imgs[changelayout].setBackgroundColor(Color.parseColor("#ee660e"));
			
			// The mode chooser appears only on page 0.
			if (changelayout == 0) {
				select_parent_layout.setVisibility(View.VISIBLE);
			} else if (changelayout == 1) {
				select_parent_layout.setVisibility(View.GONE);
			}
			
			
			result = true;
		}
		return result;
	}


	/**
	 * Dialog listing the active errors, one text line per flag equal to "1".
	 */
	public class DehumilifierFailureWarnDialog extends AlertDialog{
		Context context;
		String humidSensorError;
		String pumpTempratureError;
		String indoorTempratureError;
		String waterPumpWarning;
		public DehumilifierFailureWarnDialog(Context context) {
			super(context);
			this.context = context;
		}
		public DehumilifierFailureWarnDialog(Context context, int theme,
				String humidSensorError,String pumpTempratureError,
				String indoorTempratureError,String waterPumpWarning) {
			super(context, theme);
			this.context = context;
			this.humidSensorError = humidSensorError;
			this.pumpTempratureError = pumpTempratureError;
			this.indoorTempratureError = indoorTempratureError;
			this.waterPumpWarning = waterPumpWarning;
		}
		private TextView tv_e0;
		private TextView tv_e1;
		private TextView tv_e2;
		private TextView tv_e3;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dehumidifier_failure_warn_dialog);
			tv_e1 = (TextView) findViewById(R.id.dehumi_e1);
			tv_e2 = (TextView) findViewById(R.id.dehumi_e2);
			tv_e3 = (TextView) findViewById(R.id.dehumi_e3);
			tv_e0 = (TextView) findViewById(R.id.dehumi_e0);
			// humidSensorError maps to e1, the pump temperature to e2, the indoor temperature to
			// e3, and the water pump to e0.
			if (humidSensorError.equals("1")) {
				tv_e1.setVisibility(View.VISIBLE);
			}else{
				tv_e1.setVisibility(View.GONE);
			}
			if (pumpTempratureError.equals("1")) {
				tv_e2.setVisibility(View.VISIBLE);
			}else{
				tv_e2.setVisibility(View.GONE);
			}
			if (indoorTempratureError.equals("1")) {
				tv_e3.setVisibility(View.VISIBLE);
			}else{
				tv_e3.setVisibility(View.GONE);
			}
			if (waterPumpWarning.equals("1")) {
				tv_e0.setVisibility(View.VISIBLE);
			}else{
				tv_e0.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Dialog showing the filter-cleaning layout, with no state of its own.
	 */
	public class DehumilifierCleanFilterDialog extends AlertDialog{
		Context context;
		public DehumilifierCleanFilterDialog(Context context) {
			super(context);
			this.context = context;
		}
		public DehumilifierCleanFilterDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dehumidifier_clean_filter_dialog);
		}
	}

	/**
	 * Stores the timer command's return value.
	 */
	private boolean isuccessd;
	/**
	 * Set once a control object has been adopted; from then on, reports without a function list
	 * ask the device for it again.
	 */
	private boolean isNotFirstSetDevicesAllFunction;
	/**
	 * One-shot flag from the sub-screens that suppresses the next onStart loading dialog.
	 */
	private boolean isneedrefreshDailog;
	
	/**
	 * Shows the loading dialog, marks clicks as blocked, stamps dialogstart for the minimum
	 * display time, and restarts the timeout timer.
	 */
	private void createLoadingDialog(int initTip, boolean autoExit) {
		isOnclick = true;
		dialogstart = System.currentTimeMillis();
		mTimeoutExitHelper.activityStartRefresh();

		// The dialog is built once and reused until closeLoadingDialog drops it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.MyLoading);
			loadingDialog.setCanceledOnTouchOutside(false);
			Window window = loadingDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.mystyle);
		}

		if (null != loadingDialog) {
			loadingDialog.show();
		}

		if (null != loadingDialog) {
			loadingDialog.setLoadingTips(initTip);
		}

	}

	/**
	 * Drops the dialog and unblocks clicks; zeroing dialogstart makes a pending delayed close see
	 * a mismatch.
	 */
	private void closeLoadingDialog() {
		if (loadingDialog != null) {
			// Zeroing dialogstart here stops a delayed close scheduled earlier from later matching
			// a fresh dialog.
			dialogstart = 0;
			loadingDialog.dismiss();
			loadingDialog = null;
			isOnclick = false;
		}
	}
	
	/**
	 * 判断做专家模式
	 */
	private boolean showExpertModeDialog() {
		// True means the action is held back for the dialog; it never fires while code is writing
		// device state.
		if (isExpertMode && !isHandleStatus) {
			exitExpertModeDialog.show();
			return true;
		}

		return false;
	}
	/**
	 * Re-armed by every "CSZD" so the next Wi-Fi loss restarts the spinner once.
	 */
	private boolean isfirstnowifi =true;
}
