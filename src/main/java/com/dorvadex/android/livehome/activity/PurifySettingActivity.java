/*
 * Screen for controlling one air purifier: it binds to SBoxDevicesService, opens a control socket
 * to the device (directly, or through a smart box when launched with isFromBox), and keeps the
 * static aircleanerControlManager once the device answers. Device replies arrive in
 * AirCleanerHandler, which attaches the control object and calls refreshAllFunctionView to redraw
 * power, mode, wind, humidity, timer and fault state. Taps on modes, wind levels, switches and the
 * humidity dial become commands on that control object, with mode and wind choices also saved to
 * SharedPreferences. In box expert mode, each guarded action is parked in flagView and its pending
 * value and replayed by MyOnclick after the exit dialog. For direct connections a background
 * thread reports the nine fault codes roughly once a minute while a control object is attached.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.aircleaner.AirCleanerControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.beans.IHumidityListener;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.NikeNameChangeDialog;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.poss.LHFault;
import com.dorvadex.android.livehome.poss.LHModelType;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.CircleImageView;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.view.PurifyHumidityDialView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PurifySettingActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Extra keys read back in onActivityResult from the mode, wind and power-on timer screens; the
	 * timer screen is launched with the last two.
	 */
	public static final String INTENT_PARAM_RUNNING_MODE = "running_mode";
	public static final String INTENT_PARAM_RUNNING_WIND = "running_wind";
	public static final String INTENT_PARAM_CLOCK_POWERON_TIME = "clock_powerOn";
	public static final String INTENT_PARAM_CLOCK_ON_OR_OFF = "clock_on_or_off";
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on the same values.
	 */
	public static final int RESULT_AIRCLEANER_MODE_CODE = 300;
	public static final int RESULT_AIRCLEANER_WIND_CODE = 400;
	public static final int RESULT_AIRCLEANER_CLOCK_POWERON = 500;

	/**
	 * Wind-speed values sent with SetWindSpeed and compared against getSpeedStatus in
	 * refreshAllFunctionView, in the same order as wind indexes 0 to 4.
	 */
	public static final String WIND_SPEED_AUTO = "auto";
	public static final String WIND_SPEED_WEAK = "weak";
	public static final String WIND_SPEED_MIDDLE = "middle";
	public static final String WIND_SPEED_STRONG = "strong";
	public static final String WIND_SPEED_CLEAR = "clear";
	
	/**
	 * Mode values sent with SetMode and matched against getModeStatus to choose which mode label
	 * is highlighted.
	 */
	public static final String MODE_CLEARDUST = "cleardust";
	public static final String MODE_CLEARSMELL = "clearsmell";
	public static final String MODE_SLEEP = "sleep";
	public static final String MODE_SMART = "smart";
	public static final String MODE_MUTE = "mute";

	public static final String OFF = "0";
	public static final String ON = "1";

	private String PurifyRunMode = MODE_CLEARDUST;
	private ImageView airCleanerset_title_photo_image = null;
	private Dialog dialog = null;
	private String connectType = "";
	private NikeNameChangeDialog dialogNikeNameChange = null;
	private String applianceNikeName = "";
	private TextView airconNikeName = null;
	/**
	 * Output file of the camera or gallery flow, kept from the request until the crop result so
	 * the cropped image can be shown and its path stored.
	 */
	private static Uri mOutPutFileUri = null;
	private Uri imageUrl = null;
	private CircleImageView photoImageView = null;
	private ApplianceInfo applianceInfo = null;
	private String applianceCity = "";
	private String model_fun = "";
	private String cdnDomain = "";
	private static final int MSG_UPDATE_AIRCON_INFO = 28;
	private static final int MSG_UPDATE_AIRCON_INFO_SUCCESS = 47;
	private String applianceBarCode = null;
	private static final int MSG_REFRESH_ALL_VIEW = 1;
	private static final int MSG_GET_ALL_STATUS_ERROR = 37;
	private static final int MSG_GET_ALL_STATUS_SUCCESS = 45;
	private ImageButton manualRefreshImage = null;
	private boolean isManualRefresh = false;
	private Animation operatingAnim = null;
	private Thread statusThread = null;
	private TextView humidity_show_number = null;
	private SeekBar setHumidityseekBar = null;
	private LHUser user = null;
	private SharedPreferenceManager userData = null;
	private RelativeLayout airCleaner_open_timing_layout = null;
	private RelativeLayout airCleaner_childLock_layout = null;
	private RelativeLayout airCleaner_humilifier_layout = null;
	private RelativeLayout airCleaner_waterIon_layout = null;
	private View rlShowTime = null;
	private ToggleButton airCleanerset_title_master_switch = null;
	private ToggleButton airCleaner_childLock_switch = null;
	private ToggleButton airCleaner_humilifier_switch = null;
	private ToggleButton airCleaner_waterIon_switch = null;

	private TextView airCleanerset_title_display_on_or_off = null;
	private TextView airCleanerset_title_outdoor_humidity = null;
	private TextView airCleanerset_title_show_outdoor_humidity = null;
	private TextView airCleaner_show_open_timing = null;
	private TextView airCleaner_timing_title = null;
	/**
	 * The refresh-cycle constants and updateDelay are not read anywhere in this class.
	 */
	private static final int REFRESH_DATA_CYCLE_TIME = 50; // ms
	private static final int REFRESH_DATA_CYCLE_NUM = 600;
	/**
	 * Static, so one value is shared by every instance of this screen.
	 */
	private static int updateDelay = REFRESH_DATA_CYCLE_NUM;
	private boolean needRefreshData = false;
	private boolean isReadingAirconAllStatus = false;

	private ImageView iv_purify_airquality_icon = null;// 空气质量与ico对应显示
	private TextView tv_purify_airquality_level = null;// 空气质量等级显示

	private TextView airCleanerNikeName = null;
	private boolean airCleaner_timing_flag = true;
	private boolean manualRefresh_flag = false;
	private boolean isFirstIn = true;
	private ServiceConnection applianceControlConnect = null;
	private boolean mBounded = false;
	/**
	 * Volatile because the polling thread started in bindApplianceControl reads it while the UI
	 * thread changes it in unBinderApplianceControl and onDestroy.
	 */
	private volatile boolean isServiceBound = false;
	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	private SBoxDevicesService mServer = null;
	LivehomeDatabase database = null;
	/**
	 * Static device controller; it stays null until a JHZD reply attaches one, and while it is
	 * null onClick only shows a refreshing toast and onCheckedChanged ignores switches.
	 */
	private static AirCleanerControl aircleanerControlManager = null;
	private AirCleanerHandler airCleanerHandler = null;
	private SBoxDevicesService.ApplianceControl applianceControl = null;
	private Intent intent = null;
	private String applianceId = "";
	private String applianceIp = "";
	private String close = "";
	public static boolean hasScrollView = true;
	private Dialog exitExpertModeDialog;
	private String photoSrc;
	private int intExtra;
	private boolean powerOnOff;
	Resources purifyHumiRes;

	private static final String TAG = "Purifysetting";
	private RelativeLayout rl_purify_humi_layout = null;
	private PurifyHumidityDialView purifyHumiDialView = null;
	private TextView tv_purify_humi = null;
	private TextView tv_purify_smart = null;
	private TextView tv_purify_dedust = null;
	private TextView tv_purify_deodor = null;
	private TextView tv_purify_quiet = null;
	private TextView tv_purify_sleep = null;
	private TextView tv_purify_wind_auto = null;
	private TextView tv_purify_wind_low = null;
	private TextView tv_purify_wind_mid = null;
	private TextView tv_purify_wind_high = null;
	private TextView tv_purify_wind_turbo = null;
	/**
	 * Keys used: current_purify_mode_id and current_purify_wind_id (indexes 0 to 4) and
	 * purify_set_humidity (text of the last accepted humidity).
	 */
	private SharedPreferences pref = null;// 记录清洗机模式和风速模式

	/**
	 * Text colours for mode and wind labels: normal, selected, and unavailable (wind levels while
	 * in smart, mute or sleep mode).
	 */
	public static final String PURIFY_MODE_COLOR_NORMAL = "#737373";
	public static final String PURIFY_MODE_COLOR_SELECTED = "#2AD6D8";
	public static final String PURIFY_MODE_COLOR_INAVILIABLE = "#E8E9EB";

	private View rl_purify_humi_adjust_layout = null;// 湿度调节布局
	private ImageView iv_purify_fault = null;// 故障显示图标
	private View view_purify_cover_set = null;// 蒙版

	private PopupWindow popup;// 错误信息弹窗

	/**
	 * Background drawables for wind labels; exactly one of the five gets the pressed background
	 * when a level is shown.
	 */
	public static final int PURIFY_WIND_BACKGROUND_NORMAL = R.drawable.purify_circle;
	public static final int PURIFY_WIND_BACKGROUND_PRESS = R.drawable.purify_circle_press;
	private String networkType = null;// 网络环境信息："WIFI"或"MOBILE"
	private String applianceBoxIp = "";// 智能盒子ip
	private boolean isExpertMode = false;// 专家模式标志
	private boolean isHandleStatus = false;// 表示正在处理状态值
	private boolean isSendNotifyToBox = false;
	private boolean isFromBox = false;
	private boolean isNeedUpdate = false;// 标志，主要用于界面从bg返回时，更新数据
	private String originalApplianceId = null;// 设备原始的id
	/**
	 * Set to false just before starting the camera, gallery or timer screen so the onPause unbind
	 * keeps the box control socket open; onActivityResult sets it back to true.
	 */
	private boolean isCandisConnectControlSocket = true;
	private View flagView = null;// 用来标示何种控件引发专家模式的监听器
	private int isAllowSendComand = 0;// 收到WHO探测成功应答的次数
	private String preCode = "";
	private LHFault lhFault = null;
	private Thread PushThread = null;
	private TimeoutExitHelper mTimeoutExitHelper = null;
	/**
	 * Pending values for actions deferred by the expert-mode dialog: the dial humidity, the power
	 * switch state and the humidifier switch state, used by MyOnclick.
	 */
	int flagHumidity = 30;
	boolean flagPwCheck = false;
	boolean flagHuCheck = false;

	// 设置为ture的时候，风种生效
	private boolean isPurifyWindAviliable = true;
	// 当前清洗机模式及风速的id值
	private int currentModeIndex = 0;
	/**
	 * Index 0 to 4 of the chosen wind level (auto, weak, middle, strong, clear), saved as
	 * current_purify_wind_id.
	 */
	private int currentWindIndex = 0;
	private String setClockTime = "";

	private TextView tv_purify_error_title = null;
	private TextView tv_purify_error_content = null;
	private Dialog purifymotorErrorDialog = null;
	private Dialog purifyleanErrorDialog = null;
	private Dialog purifychangeFilterDialog = null;

	/**
	 * Builds the screen from the launching intent; any throwable during setup finishes the
	 * activity, after which the refresh icon is still set spinning.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.purify_set);
			pref=getSharedPreferences("purify_mode_wind_sharedpref", Activity.MODE_PRIVATE);
			Intent mIntent = this.getIntent();
			close = getResources().getString(R.string.close);
			// With isFromBox the control target is the smart box id, while the appliance's own id
			// (originalApplianceId) is used for the database and server lookups.
			isFromBox = mIntent.getBooleanExtra("isFromBox", false);
			intExtra = mIntent.getIntExtra("position", -1);
			connectType = mIntent.getStringExtra("control_type");
			applianceIp = mIntent.getStringExtra("appliance_ip");
			if (isFromBox) {
				applianceId = mIntent.getStringExtra("smartBoxId");
				originalApplianceId = mIntent.getStringExtra("appliance_id");
				applianceBoxIp = mIntent.getStringExtra("applianceBoxIp");
				applianceNikeName = mIntent.getStringExtra("applianceNikeName");
				isExpertMode = mIntent.getBooleanExtra("isExpertMode", false);
				// Dialog shown when a guarded control is touched in expert mode; Yes leaves expert
				// mode, tells the box and replays the parked action, No replays it without
				// leaving, so only the dial is redrawn.
				exitExpertModeDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.user_dialog_tips)
				.setMessage(R.string.dialog_box_mode_exit_prompt)
				.setPositiveButton(R.string.user_dialog_yes,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								isExpertMode = false;
								NotifyJoinSmartboxModeCmd(false);
								MyOnclick(flagView, true);
							}
						})
				.setNegativeButton(R.string.user_dialog_no,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								MyOnclick(flagView, false);

							}
						}).create();
			} else {
				applianceId = mIntent.getStringExtra("appliance_id");
			}
			operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
			LinearInterpolator lin = new LinearInterpolator();

			userData = new SharedPreferenceManager(this);
			// Network work runs off the UI thread; user, preCode, model_fun and lhFault are filled
			// in later, and a failure only prints the stack trace.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						user = LHUser
								.getInstance(
										userData.getUserLoginName(),
										userData.getUserLoginPassword(),
										"http://portal-server.example:6819/PortalServer/Server");

							// In box mode the appliance functions come from the server, and
							// model_fun read here later overwrites the value loaded by
							// initDataBase.
							if (isFromBox) {
								preCode = user
										.getSAModelFromModuleID(originalApplianceId);
								model_fun = LHModelType
										.getSAModelFuctions(preCode);
								Log.d(TAG,
										"Get appliances function from server : "
												+ model_fun + ",preCode = "
												+ preCode);
							}

					} catch (Throwable e) {
						e.printStackTrace();
					}
					// Created even when the login lookup above failed, so the fault reporter can
					// still run.
					if (lhFault == null) {
						lhFault = new LHFault(userData.getUserLoginName(),
								userData.getUserLoginName());

					}
				}
			}).start();

			operatingAnim.setFillAfter(true);
			operatingAnim.setInterpolator(lin);
			// Order matters: initDataBase fills applianceNikeName and imageUrl before initView
			// checks the name and before the photo and name are shown below.
			initData();
			initDataBase();
			initView();
			initListener();

			if (imageUrl != null) {
				// A stored photo value of UNKNOW_PHOTOS means no custom picture, so the default
				// image is kept.
				if (!"UNKNOW_PHOTOS".equals(imageUrl.toString())) {
					PhotoDialog.updatePhotoImageView(imageUrl, photoImageView);
				}
			}
			airconNikeName.setText(applianceNikeName);
			MyApplication.getInstance().addActivity(this);
		} catch (Throwable e) {
			finish();
			e.printStackTrace();
		}
		// 手动加载转动
		manualRefreshImage
				.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
		manualRefreshImage.startAnimation(operatingAnim);

	}

	/**
	 * Creates the handler that receives device replies and opens the local database.
	 */
	private void initData() {
		airCleanerHandler = new AirCleanerHandler();
		database = LivehomeDatabase
				.getInstance(PurifySettingActivity.this);
	}

	/**
	 * Looks up every widget, adds the humidity dial to its container and builds the fault popup;
	 * the photo is clickable only when the nickname lacks the local-binding marker.
	 */
	private void initView() {
		airCleaner_open_timing_layout = (RelativeLayout) findViewById(R.id.airCleaner_open_timing_layout);
		airCleaner_show_open_timing = (TextView) findViewById(R.id.airCleaner_show_open_timing);
		rlShowTime = (RelativeLayout) findViewById(R.id.open_timing_sub_layout);
		humidity_show_number = (TextView) findViewById(R.id.humidity_show_number);
		setHumidityseekBar = (SeekBar) findViewById(R.id.setHumidityseekBar);

		manualRefreshImage = (ImageButton) findViewById(R.id.airconset_title_manual_refresh);
		manualRefreshImage.setOnClickListener(this);

		airCleaner_childLock_switch = (ToggleButton) findViewById(R.id.airCleaner_childLock_switch);
		airCleaner_humilifier_switch = (ToggleButton) findViewById(R.id.airCleaner_humilifier_switch);
		airCleaner_waterIon_switch = (ToggleButton) findViewById(R.id.airCleaner_waterIon_switch);

		airCleanerset_title_master_switch = (ToggleButton) findViewById(R.id.airCleanerset_title_master_switch);
		airCleanerset_title_master_switch.setOnCheckedChangeListener(this);

		airCleaner_childLock_layout = (RelativeLayout) findViewById(R.id.airCleaner_childLock_layout);

		airCleaner_humilifier_layout = (RelativeLayout) findViewById(R.id.airCleaner_humilifier_layout);

		airCleaner_waterIon_layout = (RelativeLayout) findViewById(R.id.airCleaner_waterIon_layout);

		airCleanerset_title_display_on_or_off =

		(TextView) findViewById(R.id.airCleanerset_title_display_on_or_off);
		airCleanerset_title_outdoor_humidity = (TextView) findViewById(R.id.airCleanerset_title_outdoor_humidity);
		airCleanerset_title_show_outdoor_humidity = (TextView) findViewById(R.id.airCleanerset_title_show_outdoor_humidity);

		airCleaner_timing_title = (TextView) findViewById(R.id.airCleaner_timing_title);

		photoImageView = (CircleImageView) findViewById(R.id.airCleanerset_title_photo_image);
		if (!applianceNikeName.contains(getString(R.string.bind_is_local))) {
			photoImageView.setOnClickListener(this);
		}
		airconNikeName = (TextView) findViewById(R.id.airCleanerset_title_bedroom_text);

		iv_purify_airquality_icon = (ImageView) findViewById(R.id.iv_purify_airquality_icon);
		tv_purify_airquality_level = (TextView) findViewById(R.id.tv_purify_airquality_level);

		// The switch is not yet set from device data here, so this reflects the layout's initial
		// checked state until the first refresh.
		if (airCleanerset_title_master_switch.isChecked()) {
			airCleaner_timing_title.setText(getResources().getString(
					R.string.close_timing));
		} else {
			airCleaner_timing_title.setText(getResources().getString(
					R.string.open_timing));
		}
		rl_purify_humi_adjust_layout = (RelativeLayout) findViewById(R.id.rl_purify_humi_adjust_layout);
		iv_purify_fault = (ImageView) findViewById(R.id.iv_purify_fault);
		iv_purify_fault.setVisibility(View.GONE);// 默认无故障时隐藏
		iv_purify_fault.setOnClickListener(this);
		view_purify_cover_set = findViewById(R.id.view_purify_cover_set);
		tv_purify_smart = (TextView) findViewById(R.id.tv_purify_smart);
		tv_purify_dedust = (TextView) findViewById(R.id.tv_purify_dedust);
		tv_purify_deodor = (TextView) findViewById(R.id.tv_purify_deodor);
		tv_purify_quiet = (TextView) findViewById(R.id.tv_purify_quiet);
		tv_purify_sleep = (TextView) findViewById(R.id.tv_purify_sleep);
		tv_purify_wind_auto = (TextView) findViewById(R.id.tv_purify_wind_auto);
		tv_purify_wind_low = (TextView) findViewById(R.id.tv_purify_wind_low);
		tv_purify_wind_mid = (TextView) findViewById(R.id.tv_purify_wind_mid);
		tv_purify_wind_high = (TextView) findViewById(R.id.tv_purify_wind_high);
		tv_purify_wind_turbo = (TextView) findViewById(R.id.tv_purify_wind_turbo);
		tv_purify_humi = (TextView) findViewById(R.id.tv_purify_humi);
		rl_purify_humi_layout = (RelativeLayout) findViewById(R.id.rl_purify_humi_layout);
		purifyHumiRes = getResources();
		// The dial is created in code with three drawables and given the id dialview_purify so
		// MyOnclick can recognise it as a deferred action.
		purifyHumiDialView = new PurifyHumidityDialView(this,
				purifyHumiRes.getDrawable(R.drawable.dehumidifier_middle),
				purifyHumiRes.getDrawable(R.drawable.purify_humi_crirle),
				purifyHumiRes.getDrawable(R.drawable.dot));
		rl_purify_humi_layout.addView(purifyHumiDialView);

		purifyHumiDialView.setHumidityListener(new HumidityListener());
		purifyHumiDialView.setId(R.id.dialview_purify);
		initBackPopuptWindow();
	}

	/**
	 * The master switch listener is set again here after initView already set it; both point to
	 * this activity.
	 */
	private void initListener() {
		airCleanerset_title_master_switch.setOnCheckedChangeListener(this);
		airCleaner_childLock_switch.setOnCheckedChangeListener(this);
		airCleaner_humilifier_switch.setOnCheckedChangeListener(this);
		airCleaner_waterIon_switch.setOnCheckedChangeListener(this);
		setHumidityseekBar.setOnSeekBarChangeListener(this);
		airCleaner_open_timing_layout.setOnClickListener(this);
		tv_purify_smart.setOnClickListener(this);
		tv_purify_dedust.setOnClickListener(this);
		tv_purify_deodor.setOnClickListener(this);
		tv_purify_quiet.setOnClickListener(this);
		tv_purify_sleep.setOnClickListener(this);
		tv_purify_wind_auto.setOnClickListener(this);
		tv_purify_wind_low.setOnClickListener(this);
		tv_purify_wind_mid.setOnClickListener(this);
		tv_purify_wind_high.setOnClickListener(this);
		tv_purify_wind_turbo.setOnClickListener(this);
	}

	/**
	 * The seek bar runs from 0 upward and shows progress plus 30, for example progress 25 displays
	 * 55.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.setHumidityseekBar:
			humidity_show_number.setText("" + (progress + 30));
			break;

		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Only warns that data is still loading when no device is attached; the switch handles no seek
	 * bar ids.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(aircleanerControlManager == null){
			Toast.makeText(getApplicationContext(), R.string.refreshing_data, Toast.LENGTH_SHORT).show();
		}else{
			switch (seekBar.getId()) {
			default:
				break;
			}
		}
	}

	/**
	 * Handles only user taps: setChecked calls from refreshAllFunctionView also fire this method
	 * but are skipped because the button is not pressed.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (aircleanerControlManager != null)
			if (buttonView.isPressed()) {
				switch (buttonView.getId()) {
				case R.id.airCleanerset_title_master_switch:
					// In expert mode the requested state is parked and the view redrawn from
					// device data, which undoes the tap until the dialog answers.
					if (showExpertModeDialog()) {
						flagView = airCleanerset_title_master_switch;
						flagPwCheck = isChecked;
						refreshAllFunctionView();
					} else {

						if (isChecked) {
							airCleaner_timing_title.setText(getResources()
									.getString(R.string.close_timing));
							airCleanerset_title_display_on_or_off
									.setText(R.string.bedroom_one_open);
						} else {
							airCleaner_timing_title.setText(getResources()
									.getString(R.string.open_timing));
						}
						// isFirstIn is cleared at the end of the first full refresh, so commands
						// are not sent before the screen has shown real device state.
						if (!isFirstIn) {
							aircleanerControlManager.setPower(isChecked, true);
						}
					}
					break;
				case R.id.airCleaner_childLock_switch:

					if (isChecked) {
						if (!isFirstIn) {
							aircleanerControlManager.setChildLock(true, true);
						}
					} else {
						if (!isFirstIn) {
							aircleanerControlManager.setChildLock(false, true);
						}
					}
					break;

				case R.id.airCleaner_waterIon_switch:
					if (isChecked) {
						if (!isFirstIn) {
							aircleanerControlManager.setWaterIon(true, true);
						}
					} else {
						if (!isFirstIn) {
							aircleanerControlManager.setWaterIon(false, true);
						}
					}
					break;
				case R.id.airCleaner_humilifier_switch:

					// The humidifier switch is guarded like power; child lock and water ion are
					// sent at once even in expert mode.
					if (showExpertModeDialog()) {
						flagView = airCleaner_humilifier_switch;
						flagHuCheck = isChecked;
					} else {

						if (isChecked) {
							if (!isFirstIn) {
								aircleanerControlManager.setHumidification(
										true, true);
							}

							// The humidity adjust area follows the switch at once, before the
							// device confirms the change.
							rl_purify_humi_adjust_layout.setVisibility(View.VISIBLE);
						} else {
							if (!isFirstIn) {
								aircleanerControlManager.setHumidification(
										false, true);
							}
							rl_purify_humi_adjust_layout.setVisibility(View.GONE);
						}
					}
					break;

				default:
					break;
				}
				// Redraws from the controller so the switches show the device's reported state.
				refreshAllFunctionView();
			}
	}

	/**
	 * Each start restarts the idle timeout and the refresh spinner, then binds to the device
	 * service; a failure while binding closes the screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mTimeoutExitHelper == null) {
			mTimeoutExitHelper = new TimeoutExitHelper(this, intExtra);
		}
		mTimeoutExitHelper.activityStartRefresh();
		manualRefreshImage
				.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
		manualRefreshImage.startAnimation(operatingAnim);
		try {
			if (applianceControlConnect == null) {
				applianceControlConnect = new ApplianceControlConnect();
			}
			bindApplianceControl();
		} catch (Exception e) {
			this.finish();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Binds only when no binder is held; the thread below waits for the connection and then opens
	 * the control socket.
	 */
	private void bindApplianceControl() {
		if (applianceControlConnect != null) {
			if (applianceControlBinder == null) {
				Intent service = new Intent(
						"com.dorvadex.android.livehome.appliance.SBoxDevicesService");
				service.setPackage(getPackageName());
				isServiceBound = bindService(service, applianceControlConnect,
						Context.BIND_AUTO_CREATE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 等待服务绑定完成且socket服务可用
						SBoxDevicesService.ApplianceControlBinder binder = applianceControlBinder;
						// Polls every 500 ms until onServiceConnected has stored the binder and
						// the service's socket service exists; it gives up when isServiceBound
						// turns false after an unbind.
						while (isServiceBound && (binder == null
								|| binder.getServerInstance()
										.getSocketService() == null)) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							binder = applianceControlBinder;
						}
						binder = applianceControlBinder;
						if (binder != null) {
							// Counts WHO replies from scratch for this connection, so the box
							// notification in case 128 fires on the first reply.
							isAllowSendComand = 0;
							if (isFromBox){
									// Box connections go to the box address on port 9988; without
									// an address the socket is opened with no host.
									if(applianceBoxIp != null) {
										binder.initControlConnectSocket(
												applianceBoxIp, "9988", 1, false,
												24, 1, applianceId);
									} else {
										binder.initControlConnectSocket(
												null, null, 0, false,
												24, 1, applianceId);
									}
							} else {
								// Direct connections prefer the local IP the service already knows
								// for this appliance and use port 8888; with no IP the socket
								// opens with no host.
								applianceControl = binder
										.getApplianceControl(applianceId);
								if (applianceControl != null)
									applianceIp = applianceControl.localIp;
								if (applianceIp == null) {
								    binder.initControlConnectSocket(null, null, 0, false,
										24, 1, applianceId);
								} else {
									binder.initControlConnectSocket(applianceIp,
											"8888", 2, false,
											24, 1, applianceId);
								}
							}
						}
						// Device replies are delivered to AirCleanerHandler from here on.
						if (binder != null)
							binder.setHandler(airCleanerHandler);

						// On the first box connection the update thread is not started here; case
						// 128 starts it after the first successful WHO reply, while returning from
						// the background (isNeedUpdate) starts it at once.
						if ((binder != null)
								&& !(isFromBox && !isNeedUpdate)) {
							isNeedUpdate = false;
							binder.startUpdataThread();
						}
					}

				}).start();
			}

		}
	}

	/**
	 * Leaving the screen resets the idle timeout and drops the service; isNeedUpdate makes the
	 * next bind start status updates straight away.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("PurifyListActivity", "onPause");
		mTimeoutExitHelper.activityTimeReset();
		unBinderApplianceControl();
		if (aircleanerControlManager != null) {
			isNeedUpdate = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns result code 55 with the new photo path, the list position and the nickname so the
	 * caller can update its row.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("photosrc", photoSrc);
		intent.putExtra("position", intExtra);
		intent.putExtra("alias", applianceNikeName);
		setResult(55, intent);
		super.onBackPressed();
	}

	/**
	 * Clearing the static controller also ends the fault-report loop, which exits when it reads
	 * null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (aircleanerControlManager != null) {
				aircleanerControlManager = null;
				PushThread = null;
			}

			unBinderApplianceControl();
			// Covers a bind whose connection callback never arrived, so unBinderApplianceControl
			// had no binder and did not unbind.
			if (isServiceBound) {// 连接回调未到即销毁：解除绑定
				unbindService(applianceControlConnect);
				isServiceBound = false;
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Sends the humidity set-point and updates the dial, the text and the saved value only when
	 * the controller accepts the command.
	 */
	private void dynamicSetAndPostHumidity2Purify(final int prams) {
		if (aircleanerControlManager.Humidification_ValueSet(prams, true)) {
			purifyHumiDialView.setHumidity(prams);
			tv_purify_humi.setText(String.valueOf(prams));
			//保存当前设置的湿度值
			pref.edit().putString("purify_set_humidity", String.valueOf(prams)).commit();
		}

	}

	/**
	 * Stops status updates and detaches the handler before unbinding so no reply reaches this
	 * screen afterwards.
	 */
	private void unBinderApplianceControl() {
		if (applianceControlConnect != null && applianceControlBinder != null) {
			applianceControlBinder.stopUpdataThread();
			applianceControlBinder.setHandler(null);
			// In box mode the control socket is closed and the controller dropped, except while a
			// camera, gallery or timer screen is open over this one.
			if (!(isFromBox && !isCandisConnectControlSocket)) {// 控制连接断开
				if (isFromBox) {
					applianceControlBinder.disConnectControlSocket(applianceId);
					isSendNotifyToBox = false;
					aircleanerControlManager = null;
				}
			}

			unbindService(applianceControlConnect);
			isServiceBound = false;
			applianceControlBinder = null;
		}

	}

	/**
	 * Every tap needs an attached controller; without one only the refreshing toast is shown.
	 */
	@Override
	public void onClick(View v) {
		if(aircleanerControlManager == null){
			Toast.makeText(getApplicationContext(), R.string.refreshing_data, Toast.LENGTH_SHORT).show();
		}else{
			// Cases that return do their own work; those that break fall through to the full
			// status reload at the end.
			switch (v.getId()) {
			// The refresh button does nothing itself; breaking here triggers the status reload
			// below.
			case R.id.airconset_title_manual_refresh:
				break;
			case R.id.change_name_cancel_btn:
				if (dialogNikeNameChange != null) {
					dialogNikeNameChange.dismiss();
					dialogNikeNameChange = null;
				}
				return;
			case R.id.change_name_confirm_btn:
				if (dialogNikeNameChange != null) {
					applianceNikeName = dialogNikeNameChange.getNikeName();
					insertApplianceNikename(applianceNikeName);
					airconNikeName.setText(applianceNikeName);
					dialogNikeNameChange.dismiss();
					dialogNikeNameChange = null;
					// Pushes the new nickname to the server in the background; the handler shows a
					// toast on success.
					airCleanerHandler.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO);
				}
				return;
			case R.id.exit_expert_mode_confirm:
				isExpertMode = false;
				NotifyJoinSmartboxModeCmd(false);
				return;
			case R.id.photograph_btn: {
				// Keeps the box socket open while the camera activity covers this screen.
				isCandisConnectControlSocket = false;
				File filePath = new File(Constants.ImageSavePath);
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				// The photo file is named from the current time and saved under the app's image
				// folder; the URI is kept for the crop step.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMdd_hhmmss");
				File fileVideo = new File(filePath,
						simpleDateFormat.format(new Date()) + ".jpg");
				mOutPutFileUri = Uri.fromFile(fileVideo);
				Intent captureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
				startActivityForResult(captureIntent, 204);
				return;
			}
			case R.id.choose_phone_photo_btn: {
				isCandisConnectControlSocket = false;
				Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
				imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
				imageIntent.setType("image/*");
				startActivityForResult(imageIntent, 205);
				return;
			}
			case R.id.change_nike_name_btn:
				if (dialogNikeNameChange == null) {
					dialogNikeNameChange = new NikeNameChangeDialog(
							PurifySettingActivity.this, R.style.RememberPasswordDialog,
							applianceNikeName,this);
				}
				dialogNikeNameChange.show();
				return;
			// Each mode label is guarded by expert mode; when guarded the view is parked for
			// MyOnclick, which calls onClick again with it after the user confirms.
			case R.id.tv_purify_smart:
				if (showExpertModeDialog()) {
					flagView = tv_purify_smart;
					return;
				} else
					handlePurifyModeChange(tv_purify_smart);
				return;
			case R.id.tv_purify_dedust:
				if (showExpertModeDialog()) {
					flagView = tv_purify_dedust;
					return;
				} else
					handlePurifyModeChange(tv_purify_dedust);
				return;
			case R.id.tv_purify_deodor:
				if (showExpertModeDialog()) {
					flagView = tv_purify_deodor;
					return;
				} else
					handlePurifyModeChange(tv_purify_deodor);
				return;
			case R.id.tv_purify_quiet:
				if (showExpertModeDialog()) {
					flagView = tv_purify_quiet;
					return;
				} else
					handlePurifyModeChange(tv_purify_quiet);
				return;
			case R.id.tv_purify_sleep:
				if (showExpertModeDialog()) {
					flagView = tv_purify_sleep;
					return;
				} else
					handlePurifyModeChange(tv_purify_sleep);
				return;
			// Wind levels are not guarded by the expert-mode dialog.
			case R.id.tv_purify_wind_auto:
			case R.id.tv_purify_wind_low:
			case R.id.tv_purify_wind_mid:
			case R.id.tv_purify_wind_high:
			case R.id.tv_purify_wind_turbo:
				handlePurifyWindChange((TextView) v);
				return;
			case R.id.airCleanerset_title_photo_image:
				// Photos can be changed only for direct connections, and the dialog is reused once
				// built.
				if(!isFromBox){
					if(dialog == null) {
						dialog = new PhotoDialog(PurifySettingActivity.this,R.style.RememberPasswordDialog, connectType,PurifySettingActivity.this);
					}
					dialog.show();
				}
				return;
			case R.id.iv_purify_fault:
				// A fresh background is set before showing so the popup can be drawn below the
				// fault icon; the mask under it is hidden again by the popup's dismiss listener.
				popup.setBackgroundDrawable(new BitmapDrawable());

				popup.setOutsideTouchable(false);
				popup.showAsDropDown(iv_purify_fault);

				view_purify_cover_set.setVisibility(View.VISIBLE);// 加载蒙版
				return;

			// Opens the timer screen with the current timer status and value and the power state;
			// the result comes back as RESULT_AIRCLEANER_CLOCK_POWERON.
			case R.id.airCleaner_open_timing_layout:
				this.intent = new Intent(this, PurifyClockPowerOnActivity.class);
				this.intent.putExtra("airconNikeName", airconNikeName.getText().toString());
				this.intent.putExtra("applianceId", applianceId);
					//获取时间状态
				this.intent.putExtra("timer_status", aircleanerControlManager
						.getTimeStatus());
					//获取时间状态值
				this.intent.putExtra(INTENT_PARAM_CLOCK_POWERON_TIME,
						aircleanerControlManager.getTimerValue());
				this.intent.putExtra(INTENT_PARAM_CLOCK_ON_OR_OFF,
						airCleanerset_title_master_switch
								.isChecked());
					isCandisConnectControlSocket = false;

					startActivityForResult(this.intent, RESULT_AIRCLEANER_CLOCK_POWERON);
					airCleaner_timing_flag = true;
					// 关机状态下继续刷新全部状态
					if (aircleanerControlManager.getPowerStatus()) {
						return;
					}

				break;

			default:
				return;
			}

			// Asks the controller to fetch every status value again and restarts the spinner and
			// the idle timeout until a reply arrives.
			aircleanerControlManager.setNeedUpdateStatus(true);
			aircleanerControlManager
					.getDevicesAllStatus(true);

			mTimeoutExitHelper.activityStartRefresh();
			if (operatingAnim != null) {
				manualRefreshImage.setImageDrawable(getResources()
						.getDrawable(R.drawable.loading_l));
				manualRefreshImage.startAnimation(operatingAnim);
			}
			isManualRefresh = true;
			airCleaner_timing_flag = true;// 手动刷新，重新获得数据
		}
	}

	/**
	 * Stores the binder and server instance when the service connects; the polling thread in
	 * bindApplianceControl picks the binder up from the field.
	 */
	private class ApplianceControlConnect implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBounded = true;
			applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder) service;
			mServer = applianceControlBinder.getServerInstance();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBounded = false;
			mServer = null;
		}

	}

	/**
	 * Sends the enter or leave smart-box-mode command for the purify appliance off the UI thread,
	 * looking up the current control object first.
	 */
	private void NotifyJoinSmartboxModeCmd(final boolean isEnterSbMode) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (applianceControlBinder != null) {
					applianceControl = applianceControlBinder
							.getApplianceControl(applianceId);
				}
				if (applianceControl != null
						&& applianceControl.deviceControl != null) {
					applianceControl.deviceControl.NotifyJoinSmartboxModeCmd(
							"purify", isEnterSbMode);
				}
			}
		}).start();
	}

	/**
	 * Replays the action parked by the expert-mode dialog: istrue is true for Yes, false for No,
	 * and a null view does nothing.
	 */
	private void MyOnclick(View view, boolean istrue) {
		if (view != null) {

			switch (view.getId()) {

			// The dial sends the parked humidity on Yes; on No the view is redrawn so the dial
			// returns to the device value.
			case R.id.dialview_purify:
				if (istrue) {

					SetAndPostHumidity(flagHumidity);
				} else {
					refreshAllFunctionView();
				}
				return;
			case R.id.tv_purify_smart:
			case R.id.tv_purify_dedust:
			case R.id.tv_purify_deodor:
			case R.id.tv_purify_quiet:
			case R.id.tv_purify_sleep:
				// Mode labels go through onClick again; expert mode is already off after Yes, so
				// the mode is applied.
				if (istrue) {
					onClick(view);
				}
				return;

			// Sends the parked power state and sets the switch and timer title to match, since the
			// earlier tap was undone by a redraw.
			case R.id.airCleanerset_title_master_switch:
				if (istrue) {
					if (aircleanerControlManager != null) {
						aircleanerControlManager.setPower(flagPwCheck, true);
						airCleanerset_title_master_switch.setChecked(flagPwCheck);
						if (flagPwCheck) {
							airCleaner_timing_title.setText(getResources()
									.getString(R.string.close_timing));
						} else {
							airCleaner_timing_title.setText(getResources()
									.getString(R.string.open_timing));
						}
					}
				}
				return;

			case R.id.airCleaner_humilifier_switch:
				if (istrue) {
					if (aircleanerControlManager != null) {
						aircleanerControlManager.setHumidification(flagHuCheck, true);
						airCleaner_humilifier_switch.setChecked(flagHuCheck);
						if (flagHuCheck) {
							rl_purify_humi_adjust_layout.setVisibility(View.VISIBLE);
						} else {
							rl_purify_humi_adjust_layout.setVisibility(View.GONE);
						}
					}
				}
				return;

			default:
				return;
			}
		}

	}

	/**
	 * Receives humidity picked on the dial; in expert mode the value is parked, otherwise it is
	 * sent through the handler.
	 */
	private class HumidityListener implements IHumidityListener {

		@Override
		public void onHumidityChanged(int humidity) {
			if (showExpertModeDialog()) {
				flagView = purifyHumiDialView;
				flagHumidity = humidity;
			} else
				SetAndPostHumidity(humidity);
		}

		@Override
		public void onHumidityViewChanged(int humidity) {

		}

	}

	/**
	 * Highlights the chosen mode and sends it to the device, then saves its index 0 to 4 as
	 * current_purify_mode_id.
	 */
	private void handlePurifyModeChange(TextView mode) {
		resetPurifyWindBackGround();
		if (mode.getId() == R.id.tv_purify_smart) {
			currentModeIndex=0;
			// Smart, mute and sleep fix wind to auto: auto is highlighted, the other levels
			// greyed, and WIND_SPEED_AUTO is sent with the mode.
			isPurifyWindAviliable = false;
			setPurifyModeState(PURIFY_MODE_COLOR_SELECTED,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
			setPurifyWindState(PURIFY_MODE_COLOR_SELECTED,
					PURIFY_MODE_COLOR_INAVILIABLE,
					PURIFY_MODE_COLOR_INAVILIABLE,
					PURIFY_MODE_COLOR_INAVILIABLE,
					PURIFY_MODE_COLOR_INAVILIABLE);

			setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_PRESS,
					PURIFY_WIND_BACKGROUND_NORMAL,
					PURIFY_WIND_BACKGROUND_NORMAL,
					PURIFY_WIND_BACKGROUND_NORMAL,
					PURIFY_WIND_BACKGROUND_NORMAL);
			aircleanerControlManager.SetMode(MODE_SMART, true);
			aircleanerControlManager.SetWindSpeed(WIND_SPEED_AUTO, true);
		} else if (mode.getId() == R.id.tv_purify_dedust) {
			currentModeIndex=1;
			// Dedust and deodorise allow wind changes, so the wind saved earlier is shown again;
			// the device is sent only the mode, not a wind level.
			isPurifyWindAviliable = true;
			setPurifyModeState(PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_SELECTED, PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
			setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
			setPurifyLastSelectedWind();
			aircleanerControlManager.SetMode(MODE_CLEARDUST, true);
		} else if (mode.getId() == R.id.tv_purify_deodor) {
			currentModeIndex=2;
			isPurifyWindAviliable = true;
			setPurifyModeState(PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_SELECTED,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
			setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
			setPurifyLastSelectedWind();
			aircleanerControlManager.SetMode(MODE_CLEARSMELL, true);
		} else if (mode.getId() == R.id.tv_purify_quiet) {
			currentModeIndex=3;
			isPurifyWindAviliable = false;
			setPurifyModeState(PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_SELECTED, PURIFY_MODE_COLOR_NORMAL);
			setPurifyWindState(PURIFY_MODE_COLOR_SELECTED,
					PURIFY_MODE_COLOR_INAVILIABLE,
					PURIFY_MODE_COLOR_INAVILIABLE,
					PURIFY_MODE_COLOR_INAVILIABLE,
					PURIFY_MODE_COLOR_INAVILIABLE);

			setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_PRESS,
					PURIFY_WIND_BACKGROUND_NORMAL,
					PURIFY_WIND_BACKGROUND_NORMAL,
					PURIFY_WIND_BACKGROUND_NORMAL,
					PURIFY_WIND_BACKGROUND_NORMAL);
			aircleanerControlManager.SetMode(MODE_MUTE, true);
			aircleanerControlManager.SetWindSpeed(WIND_SPEED_AUTO, true);
		} else if (mode.getId() == R.id.tv_purify_sleep) {
			currentModeIndex=4;
			isPurifyWindAviliable = false;
			setPurifyModeState(PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_SELECTED);
			setPurifyWindState(PURIFY_MODE_COLOR_SELECTED,
					PURIFY_MODE_COLOR_INAVILIABLE,
					PURIFY_MODE_COLOR_INAVILIABLE,
					PURIFY_MODE_COLOR_INAVILIABLE,
					PURIFY_MODE_COLOR_INAVILIABLE);
			setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_PRESS,
					PURIFY_WIND_BACKGROUND_NORMAL,
					PURIFY_WIND_BACKGROUND_NORMAL,
					PURIFY_WIND_BACKGROUND_NORMAL,
					PURIFY_WIND_BACKGROUND_NORMAL);
			aircleanerControlManager.SetMode(MODE_SLEEP, true);
			aircleanerControlManager.SetWindSpeed(WIND_SPEED_AUTO, true);
		}
		//保存当前模式的id
		pref.edit().putInt("current_purify_mode_id",currentModeIndex).commit();
	}

	// 重置风速背景图片
	private void resetPurifyWindBackGround() {
		// Gives all five wind labels the normal background before one is highlighted.
		tv_purify_wind_auto
				.setBackgroundResource(PURIFY_WIND_BACKGROUND_NORMAL);
		tv_purify_wind_low
				.setBackgroundResource(PURIFY_WIND_BACKGROUND_NORMAL);
		tv_purify_wind_mid
				.setBackgroundResource(PURIFY_WIND_BACKGROUND_NORMAL);
		tv_purify_wind_high
				.setBackgroundResource(PURIFY_WIND_BACKGROUND_NORMAL);
		tv_purify_wind_turbo
				.setBackgroundResource(PURIFY_WIND_BACKGROUND_NORMAL);
	}

	// 切换模式时显示上一次设置的风速
	private void setPurifyLastSelectedWind() {
		// Reads the saved wind index, defaulting to 0 (auto); values outside 0 to 4 leave every
		// label unhighlighted.
		int currentPurifyWindIndex=pref.getInt("current_purify_wind_id",0);
		if (currentPurifyWindIndex==0) {
			tv_purify_wind_auto.setTextColor(Color
					.parseColor(PURIFY_MODE_COLOR_SELECTED));
			tv_purify_wind_auto
					.setBackgroundResource(PURIFY_WIND_BACKGROUND_PRESS);
		} else if (currentPurifyWindIndex==1) {
			tv_purify_wind_low.setTextColor(Color
					.parseColor(PURIFY_MODE_COLOR_SELECTED));
			tv_purify_wind_low
					.setBackgroundResource(PURIFY_WIND_BACKGROUND_PRESS);
		} else if (currentPurifyWindIndex==2) {
			tv_purify_wind_mid.setTextColor(Color
					.parseColor(PURIFY_MODE_COLOR_SELECTED));
			tv_purify_wind_mid
					.setBackgroundResource(PURIFY_WIND_BACKGROUND_PRESS);
		} else if (currentPurifyWindIndex==3) {
			tv_purify_wind_high.setTextColor(Color
					.parseColor(PURIFY_MODE_COLOR_SELECTED));
			tv_purify_wind_high
					.setBackgroundResource(PURIFY_WIND_BACKGROUND_PRESS);
		} else if (currentPurifyWindIndex==4) {
			tv_purify_wind_turbo.setTextColor(Color
					.parseColor(PURIFY_MODE_COLOR_SELECTED));
			tv_purify_wind_turbo
					.setBackgroundResource(PURIFY_WIND_BACKGROUND_PRESS);
		}
	}

	// 风速改变
	private void handlePurifyWindChange(TextView mode) {
		// In smart, mute or sleep mode wind levels are refused with a toast and nothing is saved.
		if (!isPurifyWindAviliable) {
			Toast.makeText(PurifySettingActivity.this, "智能/静音/睡眠模式下不能设置风速.",
					Toast.LENGTH_SHORT).show();
		} else {
			// Each level highlights its own label and sends its wind value: 0 auto, 1 weak, 2
			// middle, 3 strong, 4 clear.
			if (mode.getId() == R.id.tv_purify_wind_auto) {
				currentWindIndex=0;
				setPurifyWindState(PURIFY_MODE_COLOR_SELECTED,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
				setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_PRESS,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL);

				boolean isSuccess = aircleanerControlManager.SetWindSpeed(WIND_SPEED_AUTO, true);
				Log.i(TAG, "------------" + isSuccess);
			} else if (mode.getId() == R.id.tv_purify_wind_low) {
				currentWindIndex=1;
				setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_SELECTED, PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
				setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_PRESS,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL);

				aircleanerControlManager
						.SetWindSpeed(WIND_SPEED_WEAK, true);
			} else if (mode.getId() == R.id.tv_purify_wind_mid) {
				currentWindIndex=2;
				setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_SELECTED,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
				setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_PRESS,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL);
				aircleanerControlManager
						.SetWindSpeed(WIND_SPEED_MIDDLE, true);
			} else if (mode.getId() == R.id.tv_purify_wind_high) {
				currentWindIndex=3;
				setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_SELECTED, PURIFY_MODE_COLOR_NORMAL);
				setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_PRESS,
						PURIFY_WIND_BACKGROUND_NORMAL);
				aircleanerControlManager
						.SetWindSpeed(WIND_SPEED_STRONG, true);
			} else if (mode.getId() == R.id.tv_purify_wind_turbo) {
				currentWindIndex=4;
				setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_SELECTED);
				setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_PRESS);

				aircleanerControlManager
						.SetWindSpeed(WIND_SPEED_CLEAR, true);
			}

			//保存当前风速模式的id
			pref.edit().putInt("current_purify_wind_id",currentWindIndex).commit();
		}
	}

	/**
	 * Each argument is a colour string for one mode label, in the order smart, dedust, deodorise,
	 * quiet, sleep.
	 */
	private void setPurifyModeState(String mode_smart, String mode_dedust,
			String mode_deodor, String mode_quiet, String mode_sleep) {
		tv_purify_smart.setTextColor(Color.parseColor(mode_smart));
		tv_purify_dedust.setTextColor(Color.parseColor(mode_dedust));
		tv_purify_deodor.setTextColor(Color.parseColor(mode_deodor));
		tv_purify_quiet.setTextColor(Color.parseColor(mode_quiet));
		tv_purify_sleep.setTextColor(Color.parseColor(mode_sleep));
	}

	/**
	 * Colours the five wind labels in index order auto, low, mid, high, turbo.
	 */
	private void setPurifyWindState(String wind_auto, String wind_low,
			String wind_mid, String wind_high, String wind_turbo) {
		tv_purify_wind_auto.setTextColor(Color.parseColor(wind_auto));
		tv_purify_wind_low.setTextColor(Color.parseColor(wind_low));
		tv_purify_wind_mid.setTextColor(Color.parseColor(wind_mid));
		tv_purify_wind_high.setTextColor(Color.parseColor(wind_high));
		tv_purify_wind_turbo.setTextColor(Color.parseColor(wind_turbo));
	}

	/**
	 * Sets the five wind backgrounds in the same index order as setPurifyWindState.
	 */
	private void setPurifyWindBackGround(int wind_auto, int wind_low,
			int wind_mid, int wind_high, int wind_turbo) {
		tv_purify_wind_auto.setBackgroundResource(wind_auto);
		tv_purify_wind_low.setBackgroundResource(wind_low);
		tv_purify_wind_mid.setBackgroundResource(wind_mid);
		tv_purify_wind_high.setBackgroundResource(wind_high);
		tv_purify_wind_turbo.setBackgroundResource(wind_turbo);
	}

	/**
	 * Saves the new nickname to the appliance row, keyed by the appliance's own id in box mode;
	 * nothing is written if the row is missing.
	 */
	private void insertApplianceNikename(String nikeName) {
		LivehomeDatabase database = LivehomeDatabase
				.getInstance(PurifySettingActivity.this);
		applianceInfo = database.queryApplianceById(isFromBox ? originalApplianceId : applianceId);
		if (applianceInfo == null) {
			return;
		}
		applianceInfo.setAppliancesNikeName(nikeName);
		// The stored location is kept for the server update that MSG_UPDATE_AIRCON_INFO sends
		// next.
		applianceCity = applianceInfo.getApplianceLocation();
		applianceInfo.setAppliancesType("purify");
		database.updateApplianceInfo(applianceInfo);
	}

	/**
	 * Loads the saved photo URI, function list, nickname and bar code for this appliance, and the
	 * domain of the first stored CDN entry.
	 */
	private void initDataBase() {
		LivehomeDatabase database = LivehomeDatabase
				.getInstance(PurifySettingActivity.this);
		String url = database.queryPhotoByApplianceId(isFromBox ? originalApplianceId : applianceId);
		if (url != null) {
			imageUrl = Uri.parse(url);
		}
		applianceInfo = database.queryApplianceById(isFromBox ? originalApplianceId : applianceId);
		if (applianceInfo != null) {
			model_fun = applianceInfo.getAppliancesFun();
			Log.d(TAG, "Get appliances function from database: " + model_fun);
			applianceNikeName = applianceInfo.getAppliancesNikeName();
			applianceBarCode = applianceInfo.getApplianceBarCode();
		}
		ArrayList<CdnInfo> cdnsInfo = database.queryAllCdnInfo();
		if (cdnsInfo != null && cdnsInfo.size() > 0) {
			CdnInfo currentCdnInfo = cdnsInfo.get(0);
			cdnDomain = currentCdnInfo.getDomain();
		}
	}

	/**
	 * Handles results from the timer, mode and wind screens and from the photo capture, pick and
	 * crop steps; cases that break then redraw everything, those that return do not.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from any sub-screen lets the next onPause close the box socket again.
		isCandisConnectControlSocket = true;
		Log.e(TAG, "isFirstIn---"+isFirstIn);
		switch (requestCode) {
		case PurifySettingActivity.RESULT_AIRCLEANER_MODE_CODE:
			if (data != null) {
				String mode_value = data.getStringExtra("running_mode");
				aircleanerControlManager.SetMode(mode_value, true);
				break;
			}
			return;
		case PurifySettingActivity.RESULT_AIRCLEANER_WIND_CODE:
			if (data != null) {
				String wind_value = data.getStringExtra("running_wind");
				aircleanerControlManager.SetWindSpeed(wind_value, true);
				break;
			}
			return;

		case PurifySettingActivity.RESULT_AIRCLEANER_CLOCK_POWERON:
			if (data != null) {
				boolean isOn = data.getBooleanExtra("timer_open_close", false);
				// Turning the timer off sends a 0h timer, which refreshAllFunctionView also shows
				// as timer off.
				if (!isOn) {
					boolean closeTimerStatus = aircleanerControlManager
							.SetTimerControl(true, "0h", true);
					Log.e(TAG, "closeTimerStatus-----" + closeTimerStatus);
					airCleaner_show_open_timing.setText(R.string.purify_timer_off);
					return;
				}
				setClockTime = data
						.getStringExtra(PurifySettingActivity.INTENT_PARAM_CLOCK_POWERON_TIME);
				powerOnOff = airCleanerset_title_master_switch.isChecked();
				Log.e(TAG, "set timer value= " + setClockTime);
				// The label follows the controller's timer status as it was before the new timer
				// is sent below: status 1 shows the chosen time or off, status 0 shows off.
				if ("1".equals(aircleanerControlManager.getTimeStatus())) {
					if ("off".equals(setClockTime)) {
						airCleaner_show_open_timing
								.setText(R.string.purify_timer_off);
					} else {
						airCleaner_show_open_timing.setText(setClockTime);
					}
				} else if ("0".equals(aircleanerControlManager.getTimeStatus())) {// 如果没有打开时间控制
					airCleaner_show_open_timing.setText(R.string.purify_timer_off);
				}
				boolean isSuccess = aircleanerControlManager.SetTimerControl(
						true, setClockTime, true);
				Log.i(TAG, "SetTimerControl-------" + isSuccess);
				break;
			}
			return;
		case 204:
			
			if(dialog!=null){
				dialog.dismiss();
			}
			// A cancelled capture drops the pending file; otherwise the photo is cropped in place,
			// with the result arriving as request 213.
			if (resultCode == Activity.RESULT_CANCELED) {
				mOutPutFileUri = null;
				return;
			}
			if (mOutPutFileUri != null) {
				Log.i(TAG, "RESULT_IMAGE_CAPTURE come in");
				Util.cropImageUri(this, mOutPutFileUri, mOutPutFileUri,
						213);
				break;
			}
			return;
		case 205:
			Log.i(TAG, "RESULT_IMAGE_SELECT come in");
			if(dialog!=null){
				dialog.dismiss();
			}
			// A picked image is cropped into a new timestamped file whose path is kept for
			// onBackPressed; the crop result arrives as request 214.
			if (resultCode != Activity.RESULT_CANCELED && data != null) {
				Uri selectedImage = data.getData();
				if(selectedImage != null) {
					File savefile = new File(Constants.ImageSavePath);
					if (!savefile.exists()) {
						savefile.mkdirs();
					}
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyyMMdd_hhmmss");
					File file = new File(savefile, simpleDateFormat.format(new Date())
							+ ".jpg");
					mOutPutFileUri = Uri.fromFile(file);
					photoSrc = mOutPutFileUri.toString().replaceAll("file://", "");
	
					Util.cropImageUri(this, mOutPutFileUri, selectedImage,
							214);
					break;
				}
			}
			return;
		// After cropping, the new picture is saved for this appliance and shown.
		case 213:
		case 214:
			if(dialog!=null){
				dialog.dismiss();
			}
			if (resultCode == Activity.RESULT_CANCELED) {
				mOutPutFileUri = null;
				return;
			}
			if (mOutPutFileUri != null) {
				Log.i(TAG, "RESULT_IMAGE_CROP come in");
				photoSrc = mOutPutFileUri.toString().replaceAll("file://", "");
				PhotoDialog.updatePhotoImageView(this, applianceId,
						mOutPutFileUri, photoImageView);
				break;
			}
			return;
		default:
			break;
		}
		refreshAllFunctionView();

	}

	/**
	 * Runs on the UI thread and handles every device reply and internal message; the control
	 * object is looked up again from the binder each time.
	 */
	@SuppressLint("HandlerLeak")
	private class AirCleanerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			if (applianceControlBinder != null){
				Log.d(TAG, "null != applianceControlBinder");
				applianceControl = applianceControlBinder
						.getApplianceControl(applianceId);}
			super.handleMessage(msg);
			switch (msg.what) {
			// Starts one short thread that only posts the status-success message; the missing
			// break makes this case also push nickname and city to the server.
			case MSG_REFRESH_ALL_VIEW:
				refreshAllFunctionView();
				if (statusThread == null) {
					statusThread = new Thread(new Runnable() {
						@Override
						public void run() {
							statusThread = null;
							sendEmptyMessage(MSG_GET_ALL_STATUS_SUCCESS);
						}
					});
					statusThread.start();
				}
				// 继续执行下一个case
			case MSG_UPDATE_AIRCON_INFO:
				// The server update runs two thread levels deep; on success it posts
				// MSG_UPDATE_AIRCON_INFO_SUCCESS, and any throwable is only printed.
				new Thread(new Runnable() {
					@Override
					public void run() {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									if (user.updateUserInfo(applianceId,
											applianceNikeName, applianceCity)) {
										airCleanerHandler
												.sendEmptyMessage(MSG_UPDATE_AIRCON_INFO_SUCCESS);
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}).start();
				break;
			// Error and success both redraw and stop the spinner, so an error still shows the last
			// known values.
			case MSG_GET_ALL_STATUS_ERROR:
				refreshAllFunctionView();
				manualRefreshImage.setAnimation(null);
				manualRefreshImage.setImageDrawable(getResources().getDrawable(
						R.drawable.refresh_animation));
				break;
			case MSG_GET_ALL_STATUS_SUCCESS:
				refreshAllFunctionView();
				manualRefreshImage.setAnimation(null);
				manualRefreshImage.setImageDrawable(getResources().getDrawable(
						R.drawable.refresh_animation));
				break;
			// show Toast
			case MSG_UPDATE_AIRCON_INFO_SUCCESS:
				Util.showToast(PurifySettingActivity.this,R.string.update_info_succeed);
				break;
			// Maps a scale position to a set-point in steps of 5, humidity = 40 + (value - 22) *
			// 5, for example 22 gives 40 and 26 gives 60; values outside 22 to 30 send nothing.
			case 80:
				// 湿度刻度值转换为实际湿度值
				if (b != null) {
					int ishumidity = b.getInt("humidity");
					switch (ishumidity) {
					case 22:
						dynamicSetAndPostHumidity2Purify(40);
						break;
					case 23:
						dynamicSetAndPostHumidity2Purify(45);
						break;
					case 24:
						dynamicSetAndPostHumidity2Purify(50);
						break;
					case 25:
						dynamicSetAndPostHumidity2Purify(55);
						break;
					case 26:
						dynamicSetAndPostHumidity2Purify(60);
						break;
					case 27:
						dynamicSetAndPostHumidity2Purify(65);
						break;
					case 28:
						dynamicSetAndPostHumidity2Purify(70);
						break;
					case 29:
						dynamicSetAndPostHumidity2Purify(75);
						break;
					case 30:
						dynamicSetAndPostHumidity2Purify(80);
						break;
					default:
						break;
					}
				}
				break;
			case 128:
				// 处理设备回调命令
				if (applianceControl != null) {
					// Replies are read only when a control object exists and its strType is not 0;
					// the error number is read but not used.
					if (applianceControl.strType != 0) {
						String atCmd = b
								.getString("appliance_cmd");
						String atResult = b
								.getString("appliance_result");
						b.getString("appliance_errorno");

						// A successful WHO or a network change drops the controller until the next
						// JHZD reply attaches it again; WHO also counts replies for the box
						// notification below.
						if ("WHO".equals(atCmd) && "SUCCEED".equals(atResult)) {
							aircleanerControlManager = null;
							isAllowSendComand++;
						}
						if ("MOBILE".equals(atCmd)) {
							networkType = "MOBILE";
							isSendNotifyToBox = false;
							aircleanerControlManager = null;
						}
						if ("WIFI".equals(atCmd)) {
							networkType = "WIFI";
							isSendNotifyToBox = false;
							aircleanerControlManager = null;
						}
						// JHZD carries device status: it resets the idle timeout, attaches the
						// control object when none is held or a different one arrived, loads the
						// function list, stops the spinner and redraws.
						if ("JHZD".equals(atCmd)) {
							mTimeoutExitHelper.activityTimeReset();
							if (aircleanerControlManager == null
									|| aircleanerControlManager != applianceControl.deviceControl) {
								aircleanerControlManager = (AirCleanerControl) applianceControl.deviceControl;
								aircleanerControlManager.setDevicesAllFunctionData(model_fun);
							}

							if (aircleanerControlManager != null) {

								manualRefreshImage
										.setAnimation(null);
								manualRefreshImage.setImageDrawable(getResources()
										.getDrawable(R.drawable.refresh_animation));
								refreshAllFunctionView();
							}

							// After a MOBILE or WIFI switch, the first following JHZD shows a
							// reconnected toast once and clears the type.
							if (networkType != null) {

								if ("MOBILE".equals(networkType)) {
									Util.showToast(
											PurifySettingActivity.this,
											R.string.reconnet_to_appliance);
									networkType = null;
								} else if ("WIFI".equals(networkType)) {
									Util.showToast(
											PurifySettingActivity.this,
											R.string.reconnet_to_appliance);
									networkType = null;
								}

							}

						}

						// The box has acknowledged the mode notice, which stops it being sent
						// again.
						if ("SBOXBEMC".equals(atCmd)) {
							isSendNotifyToBox = true;
						}
						// 盒子控制时，首次WHO探测成功后通知进入手动模式
						if (isFromBox && !isSendNotifyToBox
								&& applianceControl != null
								&& isAllowSendComand == 1
								&& applianceControl.deviceControl != null) {
							applianceControl.deviceControl.saEnterManualMode("1",
									userData.getUserLoginName(),
									originalApplianceId);
							if (applianceControlBinder != null) {
								applianceControlBinder.startUpdataThread();
							}
						}
					}
				}
				break;
			// Starts at most one fault-report thread, which ends when the static controller
			// becomes null.
			case 134:
				if (PushThread == null) {
					PushThread = new Thread(new Runnable() {

						@Override
						public void run() {
							// count starts at 1 so the first pass drops it to 0 and reports at
							// once; it is then reset to 60, and with the 1 second sleep later
							// reports come about every 60 seconds.
							int count = 1;// 开始马上刷新一次
							AirCleanerControl control;
							while ((control = aircleanerControlManager) != null) {

								count--;
								if (count % 10 == 0) {
									Log.v(TAG, "count : " + count);
								}
								if (count <= 0) {
									count = 60;

									String motorError = control
											.getMotorError();
									String leanError = control
											.getLeanError();
									String changeFilter = control
											.ChangeFilter();

									String humidityWheelError = control
											.getHumidityWheelError();
									String watersinkemptyError = control
											.getWaterSinkEmptyError();

									String watersinknotsetup = control
											.getWaterSinkNotSetup();
									String humiditysensorerror = control
											.getHumiditySensorError();
									String dustsensorerror = control
											.getDustSensorError();
									String smellsensorerror = control
											.geSmellSensorError();

									// Only the log line depends on whether any fault is 1; all
									// nine results are reported either way.
									if ("1".equals(motorError)
											|| "1".equals(leanError)
											|| "1".equals(changeFilter)
											|| "1".equals(humidityWheelError)
											|| "1".equals(watersinkemptyError)
											|| "1".equals(watersinknotsetup)
											|| "1".equals(humiditysensorerror)
											|| "1".equals(dustsensorerror)
											|| "1".equals(smellsensorerror)) {
										Log.i(TAG, "push warning message ...");
									} else {
										Log.i(TAG, "clean warning message ...");
									}
									try {
										if (lhFault != null) {
											// Fault codes 1 to 9 stand for motor, lean, filter
											// change, humidity wheel, empty water tank, tank not
											// fitted, humidity sensor, dust sensor and smell
											// sensor, each sent with its current value.
											lhFault.AddSATestSelfFailureResult(
													"purify", applianceBarCode,
													applianceId, "1",
													motorError, "");
											lhFault.AddSATestSelfFailureResult(
													"purify", applianceBarCode,
													applianceId, "2",
													leanError, "");
											lhFault.AddSATestSelfFailureResult(
													"purify", applianceBarCode,
													applianceId, "3",
													changeFilter, "");
											lhFault.AddSATestSelfFailureResult(
													"purify", applianceBarCode,
													applianceId, "4",
													humidityWheelError, "");
											lhFault.AddSATestSelfFailureResult(
													"purify", applianceBarCode,
													applianceId, "5",
													watersinkemptyError, "");
											lhFault.AddSATestSelfFailureResult(
													"purify", applianceBarCode,
													applianceId, "6",
													watersinknotsetup, "");
											lhFault.AddSATestSelfFailureResult(
													"purify", applianceBarCode,
													applianceId, "7",
													humiditysensorerror, "");
											lhFault.AddSATestSelfFailureResult(
													"purify", applianceBarCode,
													applianceId, "8",
													dustsensorerror, "");
											lhFault.AddSATestSelfFailureResult(
													"purify", applianceBarCode,
													applianceId, "9",
													smellsensorerror, "");
											Log.i(TAG,
													"push/clean warning message succeed.");
										}
									} catch (Throwable e) {
										Log.e(TAG,
												"push/clean warning message fail!");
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
			default:
				break;
			}
		}
	}

	/**
	 * Redraws every control from the controller's latest values and does nothing while no
	 * controller is attached; isHandleStatus stays true meanwhile so showExpertModeDialog does not
	 * fire.
	 */
	private void refreshAllFunctionView() {
		if (aircleanerControlManager != null) {
			isHandleStatus = true;
			// Air quality 0 to 2 shows green, 3 to 4 yellow, 5 to 6 red; other numbers leave the
			// previous icon and text.
			int airQualityLevel = Integer.parseInt(aircleanerControlManager.getAirQuality());
			if(airQualityLevel>=0&&airQualityLevel<=2){
				iv_purify_airquality_icon.setBackgroundResource(R.drawable.purify_green);
				tv_purify_airquality_level.setText(getString(R.string.purify_air_quality_level_excellent));
			}else if(airQualityLevel>=3&&airQualityLevel<=4){
				iv_purify_airquality_icon.setBackgroundResource(R.drawable.purify_yellow);
				tv_purify_airquality_level.setText(getString(R.string.purify_air_quality_level_good));
			}else if(airQualityLevel>=5&&airQualityLevel<=6){
				iv_purify_airquality_icon.setBackgroundResource(R.drawable.purify_red);
				tv_purify_airquality_level.setText(getString(R.string.purify_air_quality_level_commonly));
			}
			
			String runMode = aircleanerControlManager.getModeStatus()
					.toString();
			aircleanerControlManager.getSpeedStatus();
			String time = aircleanerControlManager.getTimerValue();
			String TimerFN = aircleanerControlManager.getTimeStatus();
			aircleanerControlManager.getPowerStatus();
			String settingHumid = aircleanerControlManager.getSettingHumid();
			String ModeStatus = aircleanerControlManager.getModeStatus();

			String MotorSpeed = aircleanerControlManager.getMotorSpeed();
			

			Log.d(TAG, "-----ModeStatus----"+ModeStatus);
			Log.d(TAG, "-----MotorSpeed----"+MotorSpeed);


			PurifyRunMode = runMode;
			Log.e("Purifysetting", "TimeStatus----------" + TimerFN);
			Log.e(TAG, "TimerValue = " + time);
			Log.e("Purifysetting", "settingHumid-------------" + settingHumid);
			// A set-point outside 40 to 80 is shown as 50, for example 35 shows 50, while 60 is
			// shown as 60.
			if (Integer.parseInt(settingHumid) < 40	|| Integer.parseInt(settingHumid) > 80) {
				tv_purify_humi.setText("50");
				purifyHumiDialView.setHumidity(50);
			} else {
				tv_purify_humi.setText(settingHumid);
				purifyHumiDialView.setHumidity(Integer.parseInt(settingHumid));
			}

			// Status 0 means the timer is off; with status 1 the value 0h also shows off, any
			// other value is shown as the time.
			if ("0".equals(TimerFN)) {
				airCleaner_show_open_timing.setText(R.string.purify_timer_off);
			} else if ("1".equals(TimerFN)) {
				// 0h主要是重置的时候用的
				if ("0h".equals(time)) {
					airCleaner_show_open_timing.setText(R.string.purify_timer_off);
				} else {
					airCleaner_show_open_timing.setText(time);
				}
			}
			// The device mode decides which mode is highlighted and whether wind levels are
			// selectable, as in handlePurifyModeChange but without sending commands.
			if (MODE_SMART.equals(ModeStatus)) {
				isPurifyWindAviliable = false;
				setPurifyModeState(PURIFY_MODE_COLOR_SELECTED,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
				setPurifyWindState(PURIFY_MODE_COLOR_SELECTED,
						PURIFY_MODE_COLOR_INAVILIABLE,
						PURIFY_MODE_COLOR_INAVILIABLE,
						PURIFY_MODE_COLOR_INAVILIABLE,
						PURIFY_MODE_COLOR_INAVILIABLE);
				setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_PRESS,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL);
			} else if (MODE_CLEARDUST.equals(ModeStatus)) {
				isPurifyWindAviliable = true;
				setPurifyModeState(PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_SELECTED, PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
				setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
				resetPurifyWindBackGround();
				setPurifyLastSelectedWind();
			} else if (MODE_CLEARSMELL.equals(ModeStatus)) {
				isPurifyWindAviliable = true;
				setPurifyModeState(PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_SELECTED,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
				setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
	 					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
	 					PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
	 			resetPurifyWindBackGround();
	 			setPurifyLastSelectedWind();
			} else if (MODE_MUTE.equals(ModeStatus)) {
				isPurifyWindAviliable = false;
				setPurifyModeState(PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_SELECTED, PURIFY_MODE_COLOR_NORMAL);
				setPurifyWindState(PURIFY_MODE_COLOR_SELECTED,
						PURIFY_MODE_COLOR_INAVILIABLE,
						PURIFY_MODE_COLOR_INAVILIABLE,
						PURIFY_MODE_COLOR_INAVILIABLE,
						PURIFY_MODE_COLOR_INAVILIABLE);
				setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_PRESS,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL);
			} else if (MODE_SLEEP.equals(ModeStatus)) {
				isPurifyWindAviliable = false;
				setPurifyModeState(PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
						PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_SELECTED);
				setPurifyWindState(PURIFY_MODE_COLOR_SELECTED,
						PURIFY_MODE_COLOR_INAVILIABLE,
						PURIFY_MODE_COLOR_INAVILIABLE,
						PURIFY_MODE_COLOR_INAVILIABLE,
						PURIFY_MODE_COLOR_INAVILIABLE);
				setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_PRESS,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL,
						PURIFY_WIND_BACKGROUND_NORMAL);
			}

			String speedStatus = aircleanerControlManager.getSpeedStatus();
			Log.e(TAG, "speedStatus------"+speedStatus);

			// When wind is selectable, the device's reported speed overrides the saved wind just
			// shown.
			if (isPurifyWindAviliable) {
				if (WIND_SPEED_AUTO.equals(speedStatus)) {
					setPurifyWindState(PURIFY_MODE_COLOR_SELECTED,
							PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL);
					setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_PRESS,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL);
				} else if (WIND_SPEED_WEAK.equals(speedStatus)) {
					setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_SELECTED,
							PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_NORMAL);
					setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_PRESS,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL);
				} else if (WIND_SPEED_MIDDLE.equals(speedStatus)) {
					setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_SELECTED,
							PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_NORMAL);
					setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_PRESS,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL);
				} else if (WIND_SPEED_STRONG.equals(speedStatus)) {
					setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_SELECTED,
							PURIFY_MODE_COLOR_NORMAL);
					setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_PRESS,
							PURIFY_WIND_BACKGROUND_NORMAL);
				} else if (WIND_SPEED_CLEAR.equals(speedStatus)) {
					setPurifyWindState(PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_NORMAL, PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_NORMAL,
							PURIFY_MODE_COLOR_SELECTED);
					setPurifyWindBackGround(PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_NORMAL,
							PURIFY_WIND_BACKGROUND_PRESS);
				}
			}
			boolean PowerStatus = aircleanerControlManager.getPowerStatus();
			boolean getChildLockStatus = aircleanerControlManager
					.getChildLockStatus();
			boolean getHumidityStatus = aircleanerControlManager
					.getHumidityStatus();
			boolean getWaterionStatus = aircleanerControlManager
					.getWaterionStatus();

			// These setChecked calls fire onCheckedChanged, but that method ignores them because
			// the buttons are not pressed.
			airCleanerset_title_master_switch.setChecked(PowerStatus);
			airCleaner_childLock_switch.setChecked(getChildLockStatus);
			airCleaner_humilifier_switch.setChecked(getHumidityStatus);
			airCleaner_waterIon_switch.setChecked(getWaterionStatus);

			if (getHumidityStatus) {
				rl_purify_humi_adjust_layout.setVisibility(View.VISIBLE);
			} else {
				rl_purify_humi_adjust_layout.setVisibility(View.GONE);
			}

			airCleanerset_title_show_outdoor_humidity.setText(aircleanerControlManager.getRelativeHumidityValue()+"%");
			Log.i(TAG,
					"PowerStatus--"+ aircleanerControlManager.getPowerStatus()+
					"\n AirQuality---"+ aircleanerControlManager.getAirQuality()+
					"\n RelativeHumidityValue---"+ aircleanerControlManager.getRelativeHumidityValue()+
					"\n HumidityStatus---"+ aircleanerControlManager.getHumidityStatus()+
					"\n ChildLockStatus---"+ aircleanerControlManager.getChildLockStatus()+
					"\n WaterionStatus---"+ aircleanerControlManager.getWaterionStatus());
						

			if (airCleanerset_title_master_switch.isChecked()) {
				airCleaner_timing_title.setText(getResources().getString(
						R.string.close_timing));
			} else {
				airCleaner_timing_title.setText(getResources().getString(
						R.string.open_timing));
			}
			String motorError = aircleanerControlManager.getMotorError();
			String leanError = aircleanerControlManager.getLeanError();
			String changeFilter = aircleanerControlManager.ChangeFilter();

			String humidityWheelError = aircleanerControlManager
					.getHumidityWheelError();
			String watersinkemptyError = aircleanerControlManager
					.getWaterSinkEmptyError();

			String watersinknotsetup = aircleanerControlManager
					.getWaterSinkNotSetup();
			String humiditysensorerror = aircleanerControlManager
					.getHumiditySensorError();
			String dustsensorerror = aircleanerControlManager
					.getDustSensorError();
			String smellsensorerror = aircleanerControlManager
					.geSmellSensorError();
			Log.i(TAG,"motorError-----" + motorError
					+ "\nleanError---------" + leanError
					+ "\nchangeFilter---------" + changeFilter
					+ "\nhumidityWheelError---------"+ humidityWheelError
					+ "\nwaterSinkEmptyError---------"+ watersinkemptyError
					+ "\nwaterSinkNotSetup---------"+ watersinknotsetup
					+ "\nhumiditySensorError---------"+ humiditysensorerror
					+ "\ndustSensorError---------"+ dustsensorerror
					+ "\nsmellSensorError---------"+ smellsensorerror);
			// Motor, lean and filter faults each disable the power switch and show their own
			// dialog; the later checks keep it disabled when an earlier fault is set.
			if ("1".equals(motorError)) {
				airCleanerset_title_master_switch.setEnabled(false);
				showmotorErrorDialog(getResources().getString(
						R.string.purify_error_motorerror), getResources()
						.getString(R.string.purify_error_motorerror));
			} else {
				airCleanerset_title_master_switch.setEnabled(true);
				dismissmotorErrorDialog();
			}
			if ("1".equals(leanError)) {
				airCleanerset_title_master_switch.setEnabled(false);
				Log.e(TAG, "------power_error_status ----"+ airCleanerset_title_master_switch.isChecked());
				showleanErrorDialog(getResources().getString(
						R.string.purify_error_leanerror), getResources()
						.getString(R.string.purify_error_leanerror));
			} else {
				// Example: motor 0, lean 1, filter 0 gives enabled, then disabled, then !motor &&
				// !lean = false, so the switch stays disabled.
				airCleanerset_title_master_switch.setEnabled(!"1".equals(motorError));
				dismissleanErrorDialog();
			}
			if ("1".equals(changeFilter)) {
				airCleanerset_title_master_switch.setEnabled(false);
				showchangeFilterDialog(getResources().getString(
						R.string.purify_error_deviceaterrorno), getResources()
						.getString(R.string.purify_error_deviceaterrorno));
			} else {
				airCleanerset_title_master_switch.setEnabled(!"1".equals(motorError) && !"1".equals(leanError));
				dismisschangeFilterDialog();
			}

			// The six remaining faults are shown only through the fault icon, with one line per
			// active fault in the popup text.
			if ("1".equals(humidityWheelError) || "1".equals(watersinkemptyError) || "1".equals(watersinknotsetup)
					|| "1".equals(humiditysensorerror) || "1".equals(dustsensorerror)|| "1".equals(smellsensorerror)) {
				iv_purify_fault.setVisibility(View.VISIBLE);
				StringBuilder warningLevel = new StringBuilder();
				if("1".equals(humidityWheelError)){
					warningLevel.append(getResources().getString(R.string.purify_error_humiditywheelerror))
							.append("\n");
				}
				if("1".equals(watersinkemptyError)){
					warningLevel.append(getResources().getString(R.string.purify_error_watersinkemptyerror))
					.append("\n");
				}
				if("1".equals(watersinknotsetup)){
					warningLevel.append(getResources().getString(R.string.purify_error_watersinknotsetup))
					.append("\n");
				}
				if("1".equals(humiditysensorerror)){
					warningLevel.append(getResources().getString(R.string.purify_error_humiditysensorerror))
					.append("\n");
				}
				if("1".equals(dustsensorerror)){
					warningLevel.append(getResources().getString(R.string.purify_error_dustsensorerror))
					.append("\n");
				}
				if("1".equals(smellsensorerror)){
					warningLevel.append(getResources().getString(R.string.purify_error_smellsensorerror))
					.append("\n");
				}
				tv_purify_error_title.setText(R.string.purify_error_tips_title);
				tv_purify_error_content.setText(warningLevel.toString());
			} else {
				// With no such fault the icon is hidden and any open popup is closed together with
				// its mask.
				iv_purify_fault.setVisibility(View.INVISIBLE);
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
					view_purify_cover_set.setVisibility(View.GONE);// 隐藏蒙版
				}
			}
			// Fault reporting runs only for direct connections; message 134 starts the thread at
			// most once.
			if(!isFromBox) {
				// 启动故障上报线程
				airCleanerHandler.sendEmptyMessage(134);
			}
			// From here onward switch taps send commands to the device.
			isFirstIn = false;
			Log.i(TAG, "---------error info-----------------");
			isHandleStatus = false;
		}
	}

	// 设置湿度并发送
	public void SetAndPostHumidity(int prams) {
		Message msg = new Message();
		msg.what = 80;
		Bundle bundle = new Bundle();
		int isHumidity = prams;
		bundle.putInt("humidity", isHumidity);
		msg.setData(bundle);
		airCleanerHandler.sendMessage(msg);
	}
	 /**
	  * Builds the fault popup once; refreshAllFunctionView fills its title and content and the
	  * fault icon shows it.
	  */
	 private void initBackPopuptWindow() {
	    //初始化PopupWindow
	 
	       //获取自定义布局文件purify_dialog的视图
	        View popupWindow_view = getLayoutInflater().inflate(R.layout.purify_dialog, null);
	        //创建PopupWindow实例,宽度填满，高度自适应
	        popup = new PopupWindow(popupWindow_view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	        popup.setFocusable(true);
	        tv_purify_error_title = (TextView) popupWindow_view.findViewById(R.id.tv_purify_error_title);
	        tv_purify_error_content = (TextView) popupWindow_view.findViewById(R.id.tv_purify_error_content);
	       popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
	       @Override
	       public void onDismiss() {
	            	view_purify_cover_set.setVisibility(View.GONE);// 隐藏蒙版   	
	              }
	       });
	   }
	 /**
	  * Builds the motor-fault dialog on first use and cannot be closed by tapping outside; later
	  * calls only show it again, so the text is set once per dialog.
	  */
	 private void showmotorErrorDialog(String title,String warning) {
			if(purifymotorErrorDialog==null){
				purifymotorErrorDialog = new Dialog(PurifySettingActivity.this);
				purifymotorErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View motorErrorView = purifymotorErrorDialog.getLayoutInflater().inflate(
						R.layout.purify_error_dialog_layout, null);
				purifymotorErrorDialog.setContentView(motorErrorView);
				TextView purify_error_errorTitle = (TextView) motorErrorView
						.findViewById(R.id.tv_purify_error_dialog_title);
				TextView purify_error_errorContent = (TextView) motorErrorView
						.findViewById(R.id.tv_purify_error_dialog_content);
				purify_error_errorTitle.setText(title);
				purify_error_errorContent.setText(warning);
				purifymotorErrorDialog.setCanceledOnTouchOutside(false);
				purifymotorErrorDialog.show();
			}else{
				purifymotorErrorDialog.show();
			}
		}

		/**
		 * Dismissing also drops the dialog, so the next fault builds a fresh one.
		 */
		private void dismissmotorErrorDialog() {
			if (purifymotorErrorDialog != null && purifymotorErrorDialog.isShowing()) {
				purifymotorErrorDialog.dismiss();
				purifymotorErrorDialog = null;
			}
		}

		/**
		 * Same pattern as the motor dialog for the lean fault.
		 */
		private void showleanErrorDialog(String title,String warning) {
			if(purifyleanErrorDialog==null){
				purifyleanErrorDialog = new Dialog(PurifySettingActivity.this);
				purifyleanErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View purify_change_filter_View = purifyleanErrorDialog.getLayoutInflater()
						.inflate(R.layout.purify_error_dialog_layout, null);
				purifyleanErrorDialog.setContentView(purify_change_filter_View);
				TextView purify_change_filterTitle = (TextView) purify_change_filter_View
						.findViewById(R.id.tv_purify_error_dialog_title);
				TextView purify_change_filterContent = (TextView) purify_change_filter_View
						.findViewById(R.id.tv_purify_error_dialog_content);
				purify_change_filterTitle.setText(title);
				purify_change_filterContent
						.setText(warning);
				purifyleanErrorDialog.setCanceledOnTouchOutside(false);
				purifyleanErrorDialog.show();	
				
			}else{
				purifyleanErrorDialog.show();
			}
			
		}

		private void dismissleanErrorDialog() {
			if (purifyleanErrorDialog != null && purifyleanErrorDialog.isShowing()) {
				purifyleanErrorDialog.dismiss();
				purifyleanErrorDialog = null;
			}
		}

		/**
		 * Same pattern as the motor dialog for the filter-change fault.
		 */
		private void showchangeFilterDialog(String title,String warning) {
			if(purifychangeFilterDialog==null){
				purifychangeFilterDialog = new Dialog(PurifySettingActivity.this);
				purifychangeFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View purify_change_filter_View = purifychangeFilterDialog.getLayoutInflater()
						.inflate(R.layout.purify_error_dialog_layout, null);
				purifychangeFilterDialog.setContentView(purify_change_filter_View);
				TextView purify_change_filterTitle = (TextView) purify_change_filter_View
						.findViewById(R.id.tv_purify_error_dialog_title);
				TextView purify_change_filterContent = (TextView) purify_change_filter_View
						.findViewById(R.id.tv_purify_error_dialog_content);
				purify_change_filterTitle.setText(title);
				purify_change_filterContent
						.setText(warning);
				purifychangeFilterDialog.setCanceledOnTouchOutside(false);
				purifychangeFilterDialog.show();	
				
			}else{
				purifychangeFilterDialog.show();
			}
			
		}

		private void dismisschangeFilterDialog() {
			if (purifychangeFilterDialog != null && purifychangeFilterDialog.isShowing()) {
				purifychangeFilterDialog.dismiss();
				purifychangeFilterDialog = null;
			}
		}

		/**
		 * Shows the exit dialog and returns true only in expert mode when no redraw is running;
		 * callers then park their action in flagView instead of sending it.
		 */
		private boolean showExpertModeDialog() {
			if (isExpertMode && !isHandleStatus) {
				exitExpertModeDialog.show();
				return true;
			}
			return false;
		}
}
