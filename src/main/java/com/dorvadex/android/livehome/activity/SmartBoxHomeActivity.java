/*
 * Shows and drives one smart box home screen. It binds a local control service and waits on a
 * worker thread for that service's socket layer. It then opens a control connection to the box, by
 * local IP when one is known, and reacts to messages delivered to SmartboxHandler. Each status
 * reply redraws the four air tiles, the power and mute switches, the run-mode label and the four
 * appliance slots from the cached SmartBoxControl. Worker threads log in to the portal, load the
 * box's appliance aliases and custom temperature modes, and unbind appliances; they report back
 * only by posting messages to the handler. Binding happens in onResume and is torn down in
 * onPause, which also clears the cached control manager.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zallalio.android.livehome.R;
import com.valtabex.saoss.temperature.vo.ExpertMode;
import com.dorvadex.android.livehome.adapter.GrapeGridView;
import com.dorvadex.android.livehome.adapter.SmartBoxHomeAdapter;
import com.dorvadex.android.livehome.adapter.SmartBoxHomeItem;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.base.BaseActivity;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.DeleteApplianceConfirm;
import com.dorvadex.android.livehome.dialog.DeleteBindDialog;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.poss.ExpertCurve;
import com.dorvadex.android.livehome.poss.LHSmartBox;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SmartBoxHomeActivity extends BaseActivity implements
		View.OnLongClickListener {

	/**
	 * Also used as the SharedPreferences file name, where the run mode is saved.
	 */
	private static final String TAG = "SmartBoxHomeActivity";

	/**
	 * Static, so one list serves every instance. initData clears it on each onCreate so that
	 * getSeltModeFromServer loads it again, and that method skips all work while the list is
	 * non-null.
	 */
	public static ArrayList<ExpertMode> expertModes = null;
	/**
	 * Static and created only when null, so later instances reuse the same curve store.
	 * getSeltModeFromServer does nothing until it exists.
	 */
	public static ExpertCurve expertCurve = null;

	/**
	 * Handler code for power results; the payload is the boolean as produced by
	 * Util.changeBooleanToString.
	 */
	private static final int MSG_SET_SMARTBOX_POWER_RESULT = 0;

	/**
	 * Bundle key for the string payload; the error, success and info senders use the same literal
	 * "result".
	 */
	private static final String SMARTBOX_RESULT_PARAM = "result";

	private PopupWindow mPopupWindow;

	private int mPopupWindowWidth;
	private int mPopupWindowHeight;
	private int mScreenWidth;
	private int mScreenHeight;

	private LinearLayout ll_sb_showhome;
	private View view_sb_fugaihome;

	private String applianceId = null;
	private String applianceIp = null;
	private String networkType = null;

	/**
	 * True from a successful bindService until unbinding. The polling thread in
	 * bindApplianceControl stops waiting once it turns false, and onDestroy uses it to release a
	 * bind whose connection callback never arrived.
	 */
	private volatile boolean isServiceBound = false;
	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	private SBoxDevicesService mServer = null;
	private ServiceConnection applianceControlConnect = null;

	private ToggleButton tg_smartbox_home_switch = null;

	private GrapeGridView gv_smartbox_airquality;

	private ImageView im_smartbox_house_icon = null;
	private ImageView iv_smartbox_mute = null;

	private LinearLayout ll_smartbox_house_mode = null;
	private TextView tv_smartbox_home_switch;
	private TextView tv_smartbox_mute;
	private TextView tv_sb_runModeName;

	private View ll_smb_bindtype_aircon = null;
	private View ll_smb_bindtype_purifier = null;
	private View ll_smb_bindtype_dehumidifier = null;
	private View ll_smb_bindtype_hotfan = null;

	private ImageView iv_smb_bindtype_aircon = null;
	private ImageView iv_smb_bindtype_purifier = null;
	private ImageView iv_smb_bindtype_dehumidifier = null;
	private ImageView iv_smb_bindtype_hotfan = null;

	private TextView tv_somartbox_aircon = null;
	private TextView tv_somartbox_dehumidifier = null;
	private TextView tv_somartbox_purifier = null;
	private TextView tv_somartbox_hotfan = null;

	private ImageButton ibt_smartbox_refresh = null;

	private Animation operatingAnim;

	/**
	 * Reset to false on each onResume and set true by the first SBOXSQ reply; until then
	 * bindStateControl refuses taps with a refreshing toast.
	 */
	private boolean isGetStatus = false;

	/**
	 * Cleared when the user taps power or mute and set back one second later by
	 * enableRefreshCounter. While false, initPowerState and initMute leave the switches as the
	 * user set them, so a stale status cannot undo the tap.
	 */
	private boolean enableRefresh = true;
	/**
	 * Gates the run-mode screen; set true once getSeltModeFromServer finishes its attempt.
	 */
	private boolean isGetModeSucceed = false;
	/**
	 * Starts as the launching intent and is reused as the base for the run-mode screen. A short
	 * tap on an empty slot replaces it with the binding-screen intent.
	 */
	private Intent intent = null;

	boolean flag = true;
	Context context;
	private SharedPreferenceManager userData;
	private SharedPreferences sp_SmartBox;
	private SmartBoxHomeAdapter smartBoxHomeAdapter = null;
	private List<SmartBoxHomeItem> homeItemList;

	private LHUser user;
	private LHSmartBox lhSmartBox = null;

	/**
	 * Reset to true on each onResume and set false by startSettingActivity. When false,
	 * unBinderApplianceControl also disconnects the control socket for this box.
	 */
	private boolean isExpertMode = true;

	/**
	 * Set by the binder thread; its localIp replaces applianceIp when present.
	 */
	public SBoxDevicesService.ApplianceControl applianceControl;
	public boolean airBindState;
	public boolean purifierBindState;
	public boolean dehumidifierBindState;
	public boolean hotfanBindState;

	private DeleteBindDialog deletebinddialog;
	private DeleteApplianceConfirm deleteApplianceConfirmDialog;

	private LoadingDialog loadingDialog = null;

	/**
	 * Slot statuses as last read from the control manager: "nosa", "controllable",
	 * "uncontrollable", or any other value, which setBindState draws as a dotted gray slot.
	 */
	private String airconSmartStatus = "nosa";
	private String purifySmartStatus = "nosa";
	private String dehSmartStatus = "nosa";
	private String hotfanSmartStatus = "nosa";

	/**
	 * Appliance id of the setting screen last opened from here. While it is set, the updater
	 * starts only after the manual-mode command has been sent, and an SBOXBEMC reply clears it.
	 */
	private String lunchDeviceId = null;
	/**
	 * Set when the binding screen opens, so the next onResume reloads the portal data.
	 */
	private boolean isNeedRefreshNetData = false;

	/**
	 * Reset to 0 each time a connection is set up and raised by every successful WHO reply; the
	 * manual-mode command is sent only while it equals exactly 1.
	 */
	private int isAllowSendComand = 0;

	/**
	 * Delete types handed to the confirm dialog: the first for removing only the user's own
	 * binding, the second for all users.
	 */
	private static final int DELETE_APPLIANCE_TYPE_MYSELF = 0;
	private static final int DELETE_APPLIANCE_TYPE_ALL_PERSON = 1;

	/**
	 * Maps each bound appliance's model_type to its alias. bindStateControl refuses to act while
	 * it is null, and onResume reloads it in that case.
	 */
	private HashMap<String, String> deviceInfo = null;
	/**
	 * The payload "1" or "0" of this message becomes the flag passed to getDevicesAllStatus.
	 */
	private static final int MSG_REFRESH_ALL_VIEW = 2;
	/**
	 * Wi-Fi SSID captured in onCreate; onResume compares the current SSID against it.
	 */
	private String routerWifiSsid = null;
	public static final String RUN_MODE = "runmode";
	private String runMode;

	private TimeoutExitHelper mTimeoutExitHelper = null;

	/**
	 * Device controller taken from the service's appliance entry when that entry's type is 136. It
	 * stays null until the first matching message, is dropped on network and WHO events so it is
	 * looked up again, and is cleared by unbinding.
	 */
	private volatile SmartBoxControl smartboxControlManager = null;
	protected SmartboxHandler smartboxHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. initData creates homeItemList before initView hands it to the
		// adapter, and initControl creates the preferences and handler that later steps use. The
		// control manager is still null at this point, so only initRunMode, falling back to the
		// saved preference, actually draws a value.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.smartboxhome);
		MyApplication.getInstance().addActivity(this);
		initData();
		initAnim();
		initControl();
		initView();
		initPowerState();
		initBindState();
		initRunMode();
		initMute();
	}

	/**
	 * Loads the spin shown on the refresh button while data is pending. The linear interpolator
	 * keeps the speed constant, and fillAfter keeps the last frame.
	 */
	private void initAnim() {
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setFillAfter(true);
		operatingAnim.setInterpolator(lin);
	}

	private void initControl() {

		Intent mIntent = getIntent();
		intent = getIntent();
		applianceId = mIntent.getStringExtra("appliance_id");
		applianceIp = mIntent.getStringExtra("appliance_ip");

		userData = new SharedPreferenceManager(this);
		sp_SmartBox = getSharedPreferences(TAG, Context.MODE_PRIVATE);

		applianceControlConnect = new ApplianceControlConnect();

		smartboxHandler = new SmartboxHandler();
		isNeedRefreshNetData = false;
		// Starts the portal load on a worker thread; onCreate continues without waiting.
		initBoxNetData();
	}

	/**
	 * Does the portal work off the main thread in three steps. First it logs in with the stored
	 * name and password if there is no user yet. Then it fetches this box and rebuilds deviceInfo
	 * from its bound-appliance list. Finally it creates the curve store and loads the custom
	 * modes. Each step catches everything, so a failed login leaves user null, skips the fetch,
	 * and still reaches the mode load.
	 */
	private void initBoxNetData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (user == null) {
					try {
						user = LHUser.getInstance(
								userData.getUserLoginName(),
								userData.getUserLoginPassword(),
								"http://portal.example:6819/PortalServer/Server");
					} catch (Throwable e) {
						e.printStackTrace();
						Log.e(TAG, e.getMessage());
					}
				}

				if (user != null) {
					try {
						// If this fetch throws, deviceInfo keeps its earlier value, which may be
						// null.
						lhSmartBox = user.getSmartBox(applianceId);
						List<HashMap<String, String>> info = lhSmartBox
								.getBindSAInfo();
						// The new map is assigned before it is filled. A duplicate model_type
						// keeps the last alias.
						deviceInfo = new HashMap<String, String>();
						for (HashMap<String, String> h : info) {
							deviceInfo.put(h.get("model_type"),
									h.get("alias"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
						Log.e(TAG, e.getMessage());
					}

				}

				// The curve store caches under a smarthome folder on external storage and is keyed
				// by this box id.
				if (expertCurve == null) {
					expertCurve = ExpertCurve.getInstance(applianceId,
							Environment.getExternalStorageDirectory()
									+ "/smarthome");
				}

				getSeltModeFromServer();
			}

		}).start();

	}

	/**
	 * Clears the static mode list so this screen reloads the modes. Also records the SSID at
	 * creation for the network check in onResume.
	 */
	private void initData() {
		homeItemList = new ArrayList<SmartBoxHomeItem>();
		expertModes = null;
		routerWifiSsid = DorvaDexWifiManager
				.instance(SmartBoxHomeActivity.this).getCurrentWifiSSID();
	}

	/**
	 * Each of the four slot layouts gets both click and long-click listeners from this activity: a
	 * tap opens the appliance or binding screen, and a long press offers unbinding. The two delete
	 * dialogs also receive this activity, and onClick handles the ids of their buttons.
	 */
	public void initView() {
		deletebinddialog = new DeleteBindDialog(this,
				R.style.RememberPasswordDialog, this);

		deleteApplianceConfirmDialog = new DeleteApplianceConfirm(this,
				R.style.RememberPasswordDialog, this);

		tg_smartbox_home_switch = (ToggleButton) findViewById(R.id.tg_smartbox_home_switch);
		tv_smartbox_home_switch = (TextView) findViewById(R.id.tv_smartbox_home_switch);
		im_smartbox_house_icon = (ImageView) findViewById(R.id.im_smartbox_house_icon);
		iv_smartbox_mute = (ImageView) findViewById(R.id.iv_smartbox_mute);
		tv_smartbox_mute = (TextView) findViewById(R.id.tv_smartbox_mute);

		ll_smartbox_house_mode = (LinearLayout) findViewById(R.id.ll_smartbox_house_mode);
		ll_sb_showhome = (LinearLayout) findViewById(R.id.ll_sb_showhome);
		view_sb_fugaihome = findViewById(R.id.view_sb_fugaihome);
		tv_sb_runModeName = (TextView) findViewById(R.id.tv_sb_runModeName);

		ll_smb_bindtype_aircon = findViewById(R.id.ll_smb_bindtype_aircon);
		ll_smb_bindtype_purifier = findViewById(R.id.ll_smb_bindtype_purifier);
		ll_smb_bindtype_dehumidifier = findViewById(R.id.ll_smb_bindtype_dehumidifier);
		ll_smb_bindtype_hotfan = findViewById(R.id.ll_smb_bindtype_hotfan);

		iv_smb_bindtype_aircon = (ImageView) findViewById(R.id.iv_smb_bindtype_aircon);
		iv_smb_bindtype_purifier = (ImageView) findViewById(R.id.iv_smb_bindtype_purifier);
		iv_smb_bindtype_dehumidifier = (ImageView) findViewById(R.id.iv_smb_bindtype_dehumidifier);
		iv_smb_bindtype_hotfan = (ImageView) findViewById(R.id.iv_smb_bindtype_hotfan);

		tv_somartbox_aircon = (TextView) findViewById(R.id.bt_somartbox_aircon);
		tv_somartbox_dehumidifier = (TextView) findViewById(R.id.bt_somartbox_dehumidifier);
		tv_somartbox_purifier = (TextView) findViewById(R.id.bt_somartbox_purifier);
		tv_somartbox_hotfan = (TextView) findViewById(R.id.bt_somartbox_hotfan);

		ll_smb_bindtype_aircon.setOnLongClickListener(this);
		ll_smb_bindtype_dehumidifier.setOnLongClickListener(this);
		ll_smb_bindtype_purifier.setOnLongClickListener(this);
		ll_smb_bindtype_hotfan.setOnLongClickListener(this);

		ll_smb_bindtype_aircon.setOnClickListener(this);
		ll_smb_bindtype_dehumidifier.setOnClickListener(this);
		ll_smb_bindtype_purifier.setOnClickListener(this);
		ll_smb_bindtype_hotfan.setOnClickListener(this);

		tg_smartbox_home_switch.setOnClickListener(this);
		iv_smartbox_mute.setOnClickListener(this);
		ll_smartbox_house_mode.setOnClickListener(this);

		gv_smartbox_airquality = (GrapeGridView) findViewById(R.id.gv_smartbox_airquality);
		// The adapter shares homeItemList; queryState changes the list in place and then calls
		// notifyDataSetChanged.
		smartBoxHomeAdapter = new SmartBoxHomeAdapter(homeItemList,
				SmartBoxHomeActivity.this);
		gv_smartbox_airquality.setAdapter(smartBoxHomeAdapter);

		ibt_smartbox_refresh = (ImageButton) findViewById(R.id.ibt_smartbox_refresh);
		ibt_smartbox_refresh.setOnClickListener(this);

	}

	/**
	 * The first call, when runMode is still null, reads the saved mode with "Normal" as default.
	 * Later calls take the mode from the control manager when one exists and otherwise keep the
	 * current value.
	 */
	private void initRunMode() {
		if (runMode == null) {
			runMode = sp_SmartBox.getString(RUN_MODE, "Normal");
		} else {
			if (smartboxControlManager != null) {
				runMode = smartboxControlManager.getSmartControlMode();
			}
		}
		setRunModeText(runMode);
	}

	/**
	 * True when any slot status differs from "nosa". For example, aircon "controllable" with the
	 * other three "nosa" gives true, while all four "nosa" gives false.
	 */
	public boolean getBindState() {
		return !("nosa".equals(airconSmartStatus)
				&& "nosa".equals(purifySmartStatus)
				&& "nosa".equals(dehSmartStatus) && "nosa"
					.equals(hotfanSmartStatus));
	}

	/**
	 * Copies the four statuses from the control manager into the fields and redraws each slot.
	 * Without a manager, both the fields and the slots stay unchanged.
	 */
	private void initBindState() {
		if (smartboxControlManager != null) {
			airconSmartStatus = smartboxControlManager.getAirconSmartStatus();
			purifySmartStatus = smartboxControlManager.getPurifySmartStatus();
			dehSmartStatus = smartboxControlManager.getDehSmartStatus();
			hotfanSmartStatus = smartboxControlManager.getHotfanSmartStatus();

			setBindState(airconSmartStatus, ll_smb_bindtype_aircon,
					iv_smb_bindtype_aircon, tv_somartbox_aircon);
			setBindState(purifySmartStatus, ll_smb_bindtype_purifier,
					iv_smb_bindtype_purifier, tv_somartbox_purifier);
			setBindState(dehSmartStatus, ll_smb_bindtype_dehumidifier,
					iv_smb_bindtype_dehumidifier, tv_somartbox_dehumidifier);
			setBindState(hotfanSmartStatus, ll_smb_bindtype_hotfan,
					iv_smb_bindtype_hotfan, tv_somartbox_hotfan);
		}
	}

	/**
	 * Only "1" counts as on. This is skipped during the one-second pause after a user tap.
	 */
	private void initPowerState() {
		if (smartboxControlManager != null && enableRefresh == true) {
			String powerStatus = smartboxControlManager
					.getSmartBoxPowerStatus();
			setPowerState("1".equals(powerStatus));
		}
	}

	/**
	 * A box with no bound appliance always shows mute as off. Otherwise "0" shows it off and any
	 * other value shows it on.
	 */
	private void initMute() {
		String muteStatus;

		if (smartboxControlManager != null && enableRefresh == true) {
			muteStatus = smartboxControlManager.getSmartBoxMuteStatus();
			boolean muteOff = "0".equals(muteStatus);
			// 判断是否有设备绑定了
			if (getBindState()) {
				setMuteState(!muteOff);
			} else {
				setMuteState(false);
			}
		}

	}

	/**
	 * Besides the toggle and its label, the on state shows the run-mode label and the small house
	 * icon; off hides the label and uses the big icon.
	 */
	private void setPowerState(boolean isOpen) {

		tg_smartbox_home_switch.setChecked(isOpen);
		if (isOpen) {
			tv_smartbox_home_switch.setText(getString(R.string.smartbox_on));
			tv_sb_runModeName.setVisibility(View.VISIBLE);
			im_smartbox_house_icon
					.setBackgroundResource(R.drawable.smartbox_home_switch_small);
		} else {
			tv_smartbox_home_switch.setText(getString(R.string.smartbox_off));
			tv_sb_runModeName.setVisibility(View.GONE);
			im_smartbox_house_icon
					.setBackgroundResource(R.drawable.smartbox_home_switch_big);
		}

	}

	/**
	 * True draws the muted icon with the mute_close text; false draws the open icon with
	 * mute_opem.
	 */
	private void setMuteState(boolean isOpen) {

		if (isOpen) {
			iv_smartbox_mute
					.setBackgroundResource(R.drawable.smartbox_mute);
			tv_smartbox_mute.setText(getString(R.string.mute_close));
		} else {
			iv_smartbox_mute.setBackgroundResource(R.drawable.smartbox_mute_open);
			tv_smartbox_mute.setText(getString(R.string.mute_opem));
		}

	}

	/**
	 * "nosa" draws an empty gray slot. "controllable" shows the slot icon and tags it true.
	 * "uncontrollable" shows the slot in color without the icon. Any other value draws a dotted
	 * gray slot. The icon's tag records whether the slot was controllable at the last draw;
	 * onResume sets it to false, so the tag must be set before an "uncontrollable" status is
	 * drawn.
	 */
	private void setBindState(String status, View v, View iv,
			View text) {

		if ("nosa".equals(status)) {
			v.setBackgroundResource(R.drawable.no_equipment_bnt);
			iv.setVisibility(View.GONE);
			((TextView) text).setTextColor(Color.DKGRAY);
		} else if ("controllable".equals(status)) {
			v.setBackgroundResource(R.drawable.controllable_bnt);
			iv.setVisibility(View.VISIBLE);
			((TextView) text).setTextColor(getResources().getColor(
					R.color.emerald));
			iv.setTag(true);// 可控时标记为true
		} else if ("uncontrollable".equals(status)) {
			v.setBackgroundResource(R.drawable.controllable_bnt);
			iv.setVisibility(View.GONE);
			((TextView) text).setTextColor(getResources().getColor(
					R.color.emerald));

			// 之前可控、现在不可控时提示
			if ((boolean) iv.getTag() == true) {
				String type = null;
				// The icon id picks the type name sent with the answer; these names match those
				// used by bindStateControl.
				if (iv.getId() == R.id.iv_smb_bindtype_aircon) {
					type = "aircon";
				} else if (iv.getId() == R.id.iv_smb_bindtype_dehumidifier) {
					type = "dehumidifier";
				} else if (iv.getId() == R.id.iv_smb_bindtype_hotfan) {
					type = "hotfan";
				} else if (iv.getId() == R.id.iv_smb_bindtype_purifier) {
					type = "purify";
				}
				showPromptDialog(type);
			}
			iv.setTag(false);
		} else {
			v.setBackgroundResource(R.drawable.gray_dotted_bg);
			iv.setVisibility(View.GONE);
			((TextView) text).setTextColor(Color.DKGRAY);
		}
	}

	/**
	 * Asks the user about a slot that just left smart control. The answer goes out through
	 * NotifyJoinSmartboxModeCmd with the type name: true for yes, false for no.
	 */
	private void showPromptDialog(final String type) {
		Dialog alertDialog = new AlertDialog.Builder(this)
		      .setTitle(R.string.user_dialog_tips)
		      .setMessage(R.string.smartcontrol_quit)
		      .setPositiveButton(R.string.user_dialog_yes, new DialogInterface.OnClickListener() {

			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				  smartboxControlManager.NotifyJoinSmartboxModeCmd(type, true);
			  }

		      })
		      .setNegativeButton(R.string.user_dialog_no, new DialogInterface.OnClickListener() {

			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				  smartboxControlManager.NotifyJoinSmartboxModeCmd(type, false);
			  }

		      }).create();
		alertDialog.show();
	}

	/**
	 * Fills the four air tiles from the control manager: index 0 is indoor temperature, 1
	 * humidity, 2 comfort and 3 quality. A missing value, the text "null" or an unknown label
	 * resets the tile with defaultData. Returns without change while no manager exists.
	 */
	private void queryState() {
		if (smartboxControlManager == null) {
			if (smartboxControlManager == null) {
				return;
			}
		}
		// The four placeholder items are added on the first call that has a manager; later calls
		// update them in place by index.
		if (homeItemList.size() < 4) {
			homeItemList.add(new SmartBoxHomeItem(-1, null, true));
			homeItemList.add(new SmartBoxHomeItem(-1, null, true));
			homeItemList.add(new SmartBoxHomeItem(-1, null, true));
			homeItemList.add(new SmartBoxHomeItem(-1, null, true));
		}

		String airconIndoorTemperature = smartboxControlManager
				.getAirconIndoorTemperature();

		if (!"null".equalsIgnoreCase(airconIndoorTemperature)
				&& !TextUtils.isEmpty(airconIndoorTemperature)) {
			// The reading is treated as a signed byte, so values above 127 wrap by 256. "250"
			// becomes -6 and shows as -6°C, while "200" becomes -56, which is below -20 and shows
			// the unknown-value text.
			int temperature = Integer.valueOf(airconIndoorTemperature);
			if (temperature > 127) {
				temperature -= 256;
			}

			if (temperature >= -20) {
				airconIndoorTemperature = Util.changeIntergerToString(temperature);
				airconIndoorTemperature += "°C";
				homeItemList.get(0).setText(airconIndoorTemperature);
				homeItemList.get(0).setType(false);
			} else {
				homeItemList.get(0).setText(getString(R.string.unknown_value));
				homeItemList.get(0).setType(false);
			}
		} else {
			homeItemList.get(0).defaultData();
		}

		String indoorHumidity = smartboxControlManager.getIndoorHumidity();
		if (!"null".equalsIgnoreCase(indoorHumidity)
				&& !TextUtils.isEmpty(indoorHumidity)) {
			// For example, "45" shows as 45%.
			indoorHumidity += "%";
			homeItemList.get(1).setText(indoorHumidity);
			homeItemList.get(1).setType(false);
		} else {
			homeItemList.get(1).defaultData();
		}

		String smartBoxAirComfort = smartboxControlManager
				.getSmartBoxAirComfort();
		// Labels are compared without case. GOOD maps to seekbar_perfect with green leaves,
		// GENERAL to pm_good with yellow, and BAD to general with yellow leaves.
		if ("null".equalsIgnoreCase(smartBoxAirComfort)) {
			homeItemList.get(2).defaultData();
		} else if ("AIR_COMFORT_GOOD".equalsIgnoreCase(smartBoxAirComfort)) {
			homeItemList.get(2).setText(getString(R.string.seekbar_perfect));
			homeItemList.get(2).setImageid(R.drawable.green_leaves_small);
			homeItemList.get(2).setType(false);
		} else if ("AIR_COMFORT_GENERAL".equalsIgnoreCase(smartBoxAirComfort)) {
			homeItemList.get(2).setText(getString(R.string.pm_good));
			homeItemList.get(2).setImageid(R.drawable.yellow);
			homeItemList.get(2).setType(false);
		} else if ("AIR_COMFORT_BAD".equalsIgnoreCase(smartBoxAirComfort)) {
			homeItemList.get(2).setText(getString(R.string.general));
			homeItemList.get(2).setImageid(R.drawable.yellow_leaves_small);
			homeItemList.get(2).setType(false);
		} else {
			homeItemList.get(2).defaultData();
		}

		String smartBoxAirQuality = smartboxControlManager
				.getSmartBoxAirQuality();
		// Applies the same three-level mapping as the comfort tile, here to air quality.
		if ("null".equalsIgnoreCase(smartBoxAirQuality)) {
			homeItemList.get(3).defaultData();
		} else if ("AIR_QUALITY_GOOD".equalsIgnoreCase(smartBoxAirQuality)) {
			homeItemList.get(3).setText(getString(R.string.seekbar_perfect));
			homeItemList.get(3).setImageid(R.drawable.green_leaves_small);
			homeItemList.get(3).setType(false);

		} else if ("AIR_QUALITY_GENERAL".equalsIgnoreCase(smartBoxAirQuality)) {
			homeItemList.get(3).setText(getString(R.string.pm_good));
			homeItemList.get(3).setImageid(R.drawable.yellow);
			homeItemList.get(3).setType(false);
		} else if ("AIR_QUALITY_BAD".equalsIgnoreCase(smartBoxAirQuality)) {
			homeItemList.get(3).setText(getString(R.string.general));
			homeItemList.get(3).setImageid(R.drawable.yellow_leaves_small);
			
			homeItemList.get(3).setType(false);
		} else {
			homeItemList.get(3).defaultData();
		}

		smartBoxHomeAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// Starts the timeout helper and reloads portal data if a binding screen was opened or the
		// alias map is missing. It then resets the per-visit flags and binds the control service.
		// Until the first status reply the refresh button spins, and queryState draws whatever is
		// already cached.
		super.onResume();
		if (mTimeoutExitHelper == null) {
			mTimeoutExitHelper = new TimeoutExitHelper(
					SmartBoxHomeActivity.this);
		}
		mTimeoutExitHelper.activityStartRefresh();

		if (isNeedRefreshNetData || deviceInfo == null) {
			isNeedRefreshNetData = false;
			initBoxNetData();
		}
		isGetStatus = false;
		isExpertMode = true;

		// If the phone is now on another Wi-Fi network than at creation, the saved box IP is
		// dropped so no connection is tried at the old local address. The binder thread may set it
		// again from the service.
		String ssid = DorvaDexWifiManager.instance(this).getCurrentWifiSSID();
		if (ssid != null && !ssid.equals(routerWifiSsid)) {
			applianceIp = null;
		}
		bindApplianceControl();
		if (smartboxControlManager == null) {
			ibt_smartbox_refresh.setImageDrawable(getResources().getDrawable(
					R.drawable.loading_l));
			ibt_smartbox_refresh.startAnimation(operatingAnim);
		}
		queryState();

		// Clears the controllable markers, so a prompt from setBindState first needs a
		// controllable draw during this visit.
		iv_smb_bindtype_aircon.setTag(false);
		iv_smb_bindtype_purifier.setTag(false);
		iv_smb_bindtype_dehumidifier.setTag(false);
		iv_smb_bindtype_hotfan.setTag(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Makes sure a ServiceConnection exists before onResume binds.
		if (applianceControlConnect == null) {
			applianceControlConnect = new ApplianceControlConnect();
		}

	}

	@Override
	protected void onPause() {
		// Resets the timeout helper and unbinds, which stops the updater and clears the control
		// manager until the next onResume. mTimeoutExitHelper is created in onResume, which runs
		// before onPause.
		super.onPause();
		mTimeoutExitHelper.activityTimeReset();
		unBinderApplianceControl();
	}

	@Override
	protected void onDestroy() {
		// Saves the current run mode. A bind whose connection callback never arrived is still
		// released here, because unBinderApplianceControl returns early without a binder. Nulling
		// the handler makes late error and success posts from worker threads drop their messages.
		super.onDestroy();
		sp_SmartBox.edit().putString(RUN_MODE, runMode).apply();
		unBinderApplianceControl();
		if (isServiceBound) {// 连接回调未到即销毁：解除绑定
			unbindService(applianceControlConnect);
			isServiceBound = false;
		}
		smartboxHandler = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is the run-mode screen opened from onClick. Its saved mode becomes
		// runMode before all views are redrawn.
		if (requestCode == 100) {
			runMode = sp_SmartBox.getString(RUN_MODE, "Normal");
			refreshData();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Reads the pressed slot's current status and asks bindStateControl to offer unbinding. The
	 * indexes 1 aircon, 3 purify, 2 dehumidifier and 4 hotfan are what unbindApplianceProcess maps
	 * back to a type. Returning true consumes the long press, so no click follows.
	 */
	@Override
	public boolean onLongClick(View v) {

		switch (v.getId()) {
		case R.id.ll_smb_bindtype_aircon:
			if (smartboxControlManager != null) {
				airconSmartStatus = smartboxControlManager
						.getAirconSmartStatus();
				bindStateControl(1, "aircon",
						airconSmartStatus, true);
			}
			break;
		case R.id.ll_smb_bindtype_purifier:
			if (smartboxControlManager != null) {
				purifySmartStatus = smartboxControlManager
						.getPurifySmartStatus();
				bindStateControl(3, "purify",
						purifySmartStatus, true);
			}
			break;
		case R.id.ll_smb_bindtype_dehumidifier:
			if (smartboxControlManager != null) {
				dehSmartStatus = smartboxControlManager.getDehSmartStatus();
				bindStateControl(2,
						"dehumidifier", dehSmartStatus, true);
			}
			break;
		case R.id.ll_smb_bindtype_hotfan:
			if (smartboxControlManager != null) {
				hotfanSmartStatus = smartboxControlManager
						.getHotfanSmartStatus();
				bindStateControl(4, "hotfan",
						hotfanSmartStatus, true);
			}
			break;
		}
		return true;
	}

	/**
	 * Handles every clickable view of this screen and of the two delete dialogs. After any click,
	 * enableRefreshCounter re-enables refresh one second after a power or mute tap.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Short taps use the same slot indexes as long presses, with islong false, which opens the
		// appliance or binding screen.
		case R.id.ll_smb_bindtype_aircon:
			if (smartboxControlManager != null) {
				airconSmartStatus = smartboxControlManager
						.getAirconSmartStatus();
				bindStateControl(1, "aircon",
						airconSmartStatus, false);
			}
			break;
		case R.id.ll_smb_bindtype_purifier:
			if (smartboxControlManager != null) {
				purifySmartStatus = smartboxControlManager
						.getPurifySmartStatus();
				bindStateControl(3, "purify",
						purifySmartStatus, false);
			}
			break;
		case R.id.ll_smb_bindtype_dehumidifier:
			if (smartboxControlManager != null) {
				dehSmartStatus = smartboxControlManager.getDehSmartStatus();
				bindStateControl(2,
						"dehumidifier", dehSmartStatus, false);
			}
			break;
		case R.id.ll_smb_bindtype_hotfan:
			if (smartboxControlManager != null) {
				hotfanSmartStatus = smartboxControlManager
						.getHotfanSmartStatus();
				bindStateControl(4, "hotfan",
						hotfanSmartStatus, false);
			}
			break;
		// The delete and delete-for-myself buttons both pass the chosen slot index to the confirm
		// dialog with the same type; the all-users button uses the other type.
		case R.id.dialog_delete_bind_btn: // 确定删除
			deleteApplianceConfirmDialog.setApplianceIndex(deletebinddialog
					.getApplianceIndex());
			deleteApplianceConfirmDialog.setDeleteType(DELETE_APPLIANCE_TYPE_MYSELF);
			deletebinddialog.dismiss();
			deleteApplianceConfirmDialog.show();
			deleteApplianceConfirmDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			break;
		case R.id.dialog_delete_oneself_bind: // 自己解绑
			deleteApplianceConfirmDialog.setApplianceIndex(deletebinddialog
					.getApplianceIndex());
			deleteApplianceConfirmDialog.setDeleteType(DELETE_APPLIANCE_TYPE_MYSELF);
			deletebinddialog.dismiss();
			deleteApplianceConfirmDialog.show();
			deleteApplianceConfirmDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			break;
		case R.id.dialog_delete_all_bind: // 所有人解绑
			deleteApplianceConfirmDialog.setApplianceIndex(deletebinddialog
					.getApplianceIndex());
			deleteApplianceConfirmDialog.setDeleteType(DELETE_APPLIANCE_TYPE_ALL_PERSON);
			deletebinddialog.dismiss();
			deleteApplianceConfirmDialog.show();
			deleteApplianceConfirmDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			break;
		case R.id.delete_confirm_ok:
			// The typed password must equal the stored login password. On a match, message 103
			// lets the handler dismiss the dialog and start the unbind thread.
			if (deleteApplianceConfirmDialog.getPassword().equals(
					userData.getUserLoginPassword())) {
				smartboxHandler.sendEmptyMessage(103);
			} else {
				Util.showToast(SmartBoxHomeActivity.this,
						R.string.error_password_unsame,
						Toast.LENGTH_SHORT);
			}
			break;
		case R.id.ibt_smartbox_refresh:
			// Spins the refresh icon and asks the control manager to query all statuses; the spin
			// stops when the next SBOXSQ reply arrives.
			ibt_smartbox_refresh.setImageDrawable(getResources().getDrawable(
					R.drawable.loading_l));
			ibt_smartbox_refresh.startAnimation(operatingAnim);
			sendInfoMessage(MSG_REFRESH_ALL_VIEW, "1");
			break;

		case R.id.ll_smartbox_house_mode:

			// The mode screen opens only after the mode load has finished and the box is powered
			// on ("1"). "Normal" is written to the preference with commit before launch, and
			// request code 100 brings the result back to onActivityResult.
			if (isGetModeSucceed) {

				if (smartboxControlManager != null) {
					if (smartboxControlManager.getSmartBoxPowerStatus().equals(
							"1")) {
						intent.setClass(SmartBoxHomeActivity.this,
								SmartBoxSetActivity.class);
						sp_SmartBox.edit().putString(RUN_MODE, "Normal")
								.commit();
						intent.putExtra(RUN_MODE, runMode);
						intent.putExtra("appliance_id", applianceId);
						intent.putExtra("appliance_ip", applianceIp);

						startActivityForResult(intent, 100);
					}
				}
			} else {
				Util.showToast(SmartBoxHomeActivity.this, R.string.setting_fail,
						Toast.LENGTH_SHORT);
			}

			break;
		case R.id.iv_smartbox_mute:

			// With a bound appliance, "0" turns mute on and "1" turns it off, and the icon updates
			// at once; refresh is paused so a stale status does not undo it. Without one, the tip
			// popup and its overlay are shown and mute is drawn off.
			if (getBindState()) {
				enableRefresh = false;
				String status;
				if (smartboxControlManager != null) {
					status = smartboxControlManager.getSmartBoxMuteStatus();
					if ("0".equals(status)) {
						smartboxControlManager.setMuteSwtich(true);
						setMuteState(true);
					} else if ("1".equals(status)) {
						smartboxControlManager.setMuteSwtich(false);
						setMuteState(false);
					}
				}

			} else {
				getPopupWindowInstance();
				view_sb_fugaihome.setVisibility(View.VISIBLE);
				mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				setMuteState(false);
			}
			break;
		case R.id.tg_smartbox_home_switch:

			if (getBindState()) {
				enableRefresh = false;
				// The toggle has already flipped when the click arrives, so isChecked is the
				// requested state. Turning on also redraws the tiles.
				if (tg_smartbox_home_switch.isChecked() == true) {
					queryState();
					setPowerState(true);
					if (smartboxControlManager != null) {
						smartboxControlManager.setPowerSwtich(true);
					}
				} else {
					setPowerState(false);
					if (smartboxControlManager != null) {
						smartboxControlManager.setPowerSwtich(false);
					}
				}

			} else {// 弹窗
				// With no bound appliance, the tip popup is shown and the switch is forced back
				// off.
				getPopupWindowInstance();
				view_sb_fugaihome.setVisibility(View.VISIBLE);
				mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				tg_smartbox_home_switch.setChecked(false);
				setPowerState(false);
			}

			break;
		}

		enableRefreshCounter();
	}

	/**
	 * Starts a thread that waits one second and then sets enableRefresh back to true. Nothing
	 * happens if refresh was not paused, and repeated taps each start their own thread.
	 */
	private void enableRefreshCounter() {
		if (!enableRefresh) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					enableRefresh = true;
				}

			}).start();
		}
	}

	/**
	 * Every path needs a manager, a status reply during this visit, a known status and the alias
	 * map; otherwise a refreshing toast is shown. On a long press, a bound slot opens the unbind
	 * dialog when a local IP is known, and an empty slot shows a toast. On a short tap, a bound
	 * slot opens its setting screen, an empty slot opens the binding screen when a local IP is
	 * known, and any other status shows an offline toast.
	 */
	private void bindStateControl(int applianceType, String allianceName,
			String applianceState, boolean islong) {
		if (smartboxControlManager == null || isGetStatus == false
				|| applianceState == null || deviceInfo == null) {
			Util.showToast(SmartBoxHomeActivity.this,
					R.string.refreshing_data, Toast.LENGTH_SHORT);
			return;
		}

		if (islong) {
			if (!"nosa".equals(applianceState)) {
				if (applianceIp == null || isGetStatus == false) {
					Util.showToast(SmartBoxHomeActivity.this,
							R.string.router_diff, Toast.LENGTH_SHORT);
				} else {
					deletebinddialog.setApplianceIndex(applianceType);
					deletebinddialog.show();
				}
			} else {
				Util.showToast(SmartBoxHomeActivity.this,
						R.string.appliance_status_nosa_on_longclick,
						Toast.LENGTH_SHORT);
			}
		} else {
			if ("controllable".equals(applianceState)
					|| "uncontrollable".equals(applianceState)) {

				if (smartboxControlManager != null) {
					String applianId = null;
					Class<?> cls = null;
					if ("aircon".equals(allianceName)) {
						applianId = smartboxControlManager.getAirconSSID();
						cls = AirconSettingActivity.class;
					} else if ("purify".equals(allianceName)) {
						applianId = smartboxControlManager.getAircleanSSID();
						cls = PurifySettingActivity.class;
					} else if ("dehumidifier".equals(allianceName)) {
						applianId = smartboxControlManager.getDehSSID();
						cls = DehumidifierSettingActivity.class;
					} else if ("hotfan".equals(allianceName)) {
						applianId = smartboxControlManager.getHotfanSSID();
						cls = HotfanSettingActivity.class;
					}

					// The setting screen gets isExpertMode true only for a controllable slot; this
					// local shadows the field of the same name.
					boolean isExpertMode = "controllable"
							.equals(applianceState);

					// The alias is looked up by type name; it is null when deviceInfo has no such
					// key.
					String nikeName = deviceInfo.get(allianceName);

					if (applianId != null && cls != null) {
						Intent intent = new Intent();
						intent.setClass(SmartBoxHomeActivity.this, cls);
						intent.putExtra("applianceNikeName", nikeName);
						intent.putExtra("isExpertMode", isExpertMode);
						startSettingActivity(applianId, intent);
					}
				}

			} else if ("nosa".equals(applianceState)) {

				if (applianceIp != null && isGetStatus == true) {
					intent = new Intent(SmartBoxHomeActivity.this,
							BindingActivity.class);
					intent.putExtra("smartboxID", applianceId);
					intent.putExtra("applianceType", allianceName);
					intent.putExtra("applianceIp", applianceIp);
					// Makes the next onResume reload portal data, so the new binding and its alias
					// appear.
					isNeedRefreshNetData = true;
					startActivity(intent);
				} else {
					Util.showToast(SmartBoxHomeActivity.this,
							R.string.router_diff, Toast.LENGTH_SHORT);
				}
			} else {
				Util.showToast(
						SmartBoxHomeActivity.this,
						R.string.smartbox_appliance_status_offline,
						Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Adds the box and appliance ids and chooses control_type: "local" with the box IP when one is
	 * known, otherwise "cdn". Clearing isExpertMode makes onPause disconnect the box socket.
	 * Recording lunchDeviceId makes the next connection send the manual-mode command before
	 * restarting the updater.
	 */
	private void startSettingActivity(String applianId, Intent intent) {
		intent.putExtra("appliance_id", applianId);
		intent.putExtra("position", -1);
		intent.putExtra("isFromBox", true);
		intent.putExtra("smartBoxId", applianceId);

		if (applianceIp != null) {
			Log.d(TAG,
					"STATUS_ON_LOCAL , start local network control ...");
			intent.putExtra("control_type",
					"local");
			intent.putExtra("applianceBoxIp", applianceIp);
		} else {
			Log.d(TAG, "start cdn control ...");
			intent.putExtra("control_type",
					"cdn");
		}

		isExpertMode = false;
		lunchDeviceId = applianId;
		startActivity(intent);
	}

	/**
	 * When the popup already exists, it is dismissed and its overlay hidden; callers still show it
	 * and the overlay right after. Only the first call builds it.
	 */
	private void getPopupWindowInstance() {
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			view_sb_fugaihome.setVisibility(View.GONE);
			return;
		} else {
			initPopupWindow();
		}
	}

	@SuppressLint("InflateParams")
	private void initPopupWindow() {
		View popupWindow = LayoutInflater.from(this).inflate(
				R.layout.dialog_smartbox_bind_tip, null);

		// Focusable, with outside touches disabled. However it is dismissed, the listener hides
		// the overlay.
		mPopupWindow = new PopupWindow(popupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);

		mPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						view_sb_fugaihome.setVisibility(View.GONE);
					}
				});

		ColorDrawable color = new ColorDrawable(0x7DC0C0C0);
		mPopupWindow.setBackgroundDrawable(color);
		mPopupWindow.update();

		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		mPopupWindowWidth = mPopupWindow.getWidth();
		mPopupWindowHeight = mPopupWindow.getHeight();
	}

	/**
	 * Maps the three preset keys and the text "null" to localized names; any other value, such as
	 * a custom mode name, is shown as is.
	 */
	private void setRunModeText(String runMode) {

		if ("Normal".equals(runMode)) {
			tv_sb_runModeName.setText(getString(R.string.middleaged));
		} else if ("Child".equals(runMode)) {
			tv_sb_runModeName.setText(getString(R.string.teenager));
		} else if ("Old".equals(runMode)) {
			tv_sb_runModeName.setText(getString(R.string.old));
		} else if ("null".equals(runMode)) {
			tv_sb_runModeName.setText(getString(R.string.custom));
		} else {
			tv_sb_runModeName.setText(runMode);
		}

	}

	/**
	 * Synchronized so that overlapping portal loads do not fetch modes at the same time. Skips
	 * when the curve store is missing or the modes are already loaded.
	 */
	private synchronized void getSeltModeFromServer() {
		if (expertCurve == null) {
			return;
		}
		if (expertModes != null) {
			return;
		}
		Log.d(TAG, "getSeltModeFromServer ... ");
		isGetModeSucceed = false;
		Log.d(TAG, "isGetModeSucceed : " + isGetModeSucceed);
		try {
			// Pulls the box's curves from the server before reading the modes back from the local
			// cache folder.
			expertCurve.getSmartBoxTemperatureCurves(applianceId, 10000);
			expertModes = expertCurve.getDIYSmartBoxModeAndCurve(
					Environment.getExternalStorageDirectory() + "/smarthome",
					applianceId);

			// 不足三个自定义模式时补齐后重新获取
			if (expertModes.size() < 3) {
				for (int i = expertModes.size(); i < 3; i++) {
					String name = "自定义" + (i + 1);
					expertCurve.addSmarboxMode(applianceId, name,
							SmartBoxSetActivity.buildTemp(),
							SmartBoxSetActivity.buildHum());
				}
				expertCurve
						.getSmartBoxTemperatureCurves(applianceId, 10 * 1000);
				expertModes = expertCurve.getDIYSmartBoxModeAndCurve(
						Environment.getExternalStorageDirectory()
								+ "/smarthome", applianceId);
			}
		}  catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,e.getMessage());
		}catch (Throwable e) {
			e.printStackTrace();
		}

		// Set true after the attempt ends, including when an exception was caught, so it marks
		// that the load finished.
		isGetModeSucceed = true;
		
		Log.d(TAG, "isGetModeSucceed : " + isGetModeSucceed);

	}

	/**
	 * Returns without action until the service callback has supplied a binder. Otherwise it stops
	 * the updater and detaches the handler so no more messages reach this screen. It disconnects
	 * the box socket only after a setting screen was opened, then unbinds and clears the binder
	 * and the cached manager.
	 */
	private void unBinderApplianceControl() {

		if (applianceControlConnect == null || applianceControlBinder == null) {
			return;
		}
		Log.v(TAG,
				"unBinderApplianceControl , smartbox");
		applianceControlBinder.stopUpdataThread();
		applianceControlBinder.setHandler(null);

		if (!isExpertMode) {
			applianceControlBinder.disConnectControlSocket(applianceId);
		}

		unbindService(applianceControlConnect);
		isServiceBound = false;
		applianceControlBinder = null;
		smartboxControlManager = null;
	}

	/**
	 * Skips when already connected. The service is bound by action name with the package set to
	 * this app. A worker thread then polls every 500 ms until the binder has arrived and its
	 * socket service exists, giving up if unbinding cleared the bound flag. It then opens the
	 * control socket, attaches the handler, and starts the updater unless the manual-mode step is
	 * pending.
	 */
	private void bindApplianceControl() {

		if (applianceControlConnect == null || applianceControlBinder != null) {
			return;
		}
		Intent service = new Intent(
				"com.dorvadex.android.livehome.appliance.SBoxDevicesService");
		service.setPackage(getPackageName());
		isServiceBound = bindService(service, applianceControlConnect,
				Context.BIND_AUTO_CREATE);
		Log.v(TAG,
				"bindApplianceControl , smartbox");

		new Thread(new Runnable() {

			@Override
			public void run() {

				// 等待服务绑定完成且套接字服务可用
				SBoxDevicesService.ApplianceControlBinder binder = applianceControlBinder;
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
				// Re-reads the binder after the loop, since unbinding may have cleared it, and
				// returns in that case.
				binder = applianceControlBinder;
				if (binder == null) {
					return;
				}
				applianceControl = binder
						.getApplianceControl(applianceId);
				if (applianceControl != null) {
					// A local IP reported by the service replaces the one from the intent or the
					// cleared one.
					applianceIp = applianceControl.localIp;
				}
				isAllowSendComand = 0;
				if (binder != null) {
					if (applianceIp != null) {
						// Device type 136 here is the same value the handler checks before caching
						// a SmartBoxControl.
						binder.initControlConnectSocket(applianceIp,
								"9988", 1, false, 136, 1, applianceId);
					} else {
						binder.initControlConnectSocket(null,
								null, 0, false, 136, 1, applianceId);
					}
				}
				if (binder != null) {
					binder.setHandler(smartboxHandler);
				}
				// When a setting screen was opened, the updater is instead started from the
				// handler once the manual-mode command is sent.
				if (lunchDeviceId == null && binder != null) {
					binder.startUpdataThread();
				}
			}

		}).start();
	}

	/**
	 * Its callbacks run on the main thread. onServiceConnected stores the binder the polling
	 * thread waits for; a disconnect drops only the server reference, and the binder field stays
	 * set.
	 */
	private class ApplianceControlConnect implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder) service;
			mServer = applianceControlBinder.getServerInstance();
			Log.v(TAG,
					"(ApplianceControlBinder) service smartbox");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mServer = null;
		}
	}

	/**
	 * Wraps the string under SMARTBOX_RESULT_PARAM and posts it with the given code.
	 */
	private void sendStringValueMessage(String result, int msg) {
		Message message = new Message();
		message.what = msg;
		Bundle data = new Bundle();
		data.putString(SMARTBOX_RESULT_PARAM, result);
		message.setData(data);
		smartboxHandler.sendMessage(message);
	}

	/**
	 * Turns the boolean into a string via Util; the power case parses it back with false as
	 * fallback.
	 */
	private void sendToggleValueMessage(boolean result, int msg) {
		Message message = new Message();
		message.what = msg;
		Bundle data = new Bundle();
		data.putString(SMARTBOX_RESULT_PARAM, Util.changeBooleanToString(result));
		message.setData(data);
		smartboxHandler.sendMessage(message);
	}

	/**
	 * Redraws tiles, slots, mute, power and mode from the manager. It then posts the current power
	 * status, so the switch and its label follow the box on a later loop pass.
	 */
	private void refreshData() {
		queryState();
		initBindState();
		initMute();
		initPowerState();
		initRunMode();
		if (smartboxControlManager == null) {
			return;
		}
		sendToggleValueMessage(Util.changeStringToBoolean(smartboxControlManager.getSmartBoxPowerStatus()),MSG_SET_SMARTBOX_POWER_RESULT);
	}

	private static final int MSG_ERROR_INFO = 101;
	private static final int MSG_UNBIND_APPLIANCE_SUCCESSED = 102;

	/**
	 * Posts the error text as code 101. It reads the handler field once and returns quietly once
	 * onDestroy has nulled it.
	 */
	private void sendErrorMessage(String errorReason) {
		Bundle errorData = new Bundle();
		errorData.putString("result", errorReason);
		Handler handler = smartboxHandler;
		if (handler == null) {
			return;
		}
		Message message = Message.obtain(handler, MSG_ERROR_INFO);
		message.setData(errorData);
		message.sendToTarget();
	}

	/**
	 * Posts the unbound type name as code 102, with the same null check.
	 */
	private void sendSuccessMessage(String type) {
		Bundle successData = new Bundle();
		successData.putString("result", type);
		Handler handler = smartboxHandler;
		if (handler == null) {
			return;
		}
		Message message = Message.obtain(handler,
				MSG_UNBIND_APPLIANCE_SUCCESSED);
		message.setData(successData);
		message.sendToTarget();
	}

	/**
	 * Posts any code with a string payload; the refresh requests use it.
	 */
	private void sendInfoMessage(int what, String data) {
		Bundle successData = new Bundle();
		successData.putString("result", data);
		Message message = Message.obtain(smartboxHandler, what);
		message.setData(successData);
		message.sendToTarget();
	}

	/**
	 * Shows a loading dialog, then on a worker thread maps the slot index to a type name (1
	 * aircon, 2 dehumidifier, 3 purify, 4 hotfan). It asks the portal to remove that binding,
	 * passing the box's local SSID and its password plus the user's id and password. Success posts
	 * the type as code 102; failure or any exception closes the dialog after 1.5 s and posts an
	 * error toast.
	 */
	private void unbindApplianceProcess(final int positonValue) {
		createLoadingDialog(R.string.delete_bind_info);
		new Thread(new Runnable() {
			public void run() {
				String type = null;
				if (1 == positonValue) {
					type = "aircon";
					smartboxControlManager.getAirconSSID();
				} else if (2 == positonValue) {
					type = "dehumidifier";
					smartboxControlManager.getDehSSID();
				} else if (3 == positonValue) {
					type = "purify";
					smartboxControlManager.getAircleanSSID();
				} else if (4 == positonValue) {
					type = "hotfan";
					smartboxControlManager.getHotfanSSID();
				}

				boolean isSucceed = false;
				try {
					isSucceed = lhSmartBox.RemoveBandSA(type,
							lhSmartBox.getLocalSSID(),
							lhSmartBox.getLOCAL_SSID_PASSWORD(),
							user.getUSER_ID(), user.getUSER_PASSWD());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				if (isSucceed == true) {
					sendSuccessMessage(type);
				} else {
					setScheduleCloseLoadingDialog();
					sendErrorMessage(getResources().getString(
							R.string.unbind_appliance_fail));
				}
			}

		}).start();
	}

	/**
	 * Closes the loading dialog 1500 ms later on the timer's thread, then cancels the timer so its
	 * thread ends.
	 */
	private void setScheduleCloseLoadingDialog() {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				closeLoadingDialog();
				timer.cancel();
			}
		};
		timer.schedule(task, 1500);
	}

	/**
	 * Reuses an open dialog if there is one, shows it full width and centered, and sets the tip
	 * text.
	 */
	private void createLoadingDialog(int initTip) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(SmartBoxHomeActivity.this,
					R.style.MyLoading);
		}
		if (loadingDialog != null) {
			loadingDialog.show();
			Window window = loadingDialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.mystyle);
			loadingDialog.setLoadingTips(initTip);
		}
	}

	/**
	 * Nulls the field so the next createLoadingDialog builds a new dialog.
	 */
	private void closeLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Created in onCreate, so it runs on the main thread and may touch views. Each message carries
	 * its string payload under "result". Before the switch, it re-reads this box's appliance entry
	 * from the binder, and the case that reads appliance_cmd uses that entry.
	 */
	@SuppressLint("HandlerLeak")
	private class SmartboxHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString(SMARTBOX_RESULT_PARAM);
			String atCmd, atResult, atErrorNo;
			SBoxDevicesService.ApplianceControl applianceControl = null;
			if (applianceControlBinder != null) {
				applianceControl = applianceControlBinder
						.getApplianceControl(applianceId);
			}
			switch (msg.what) {

			// "1" requests a status query with the flag set; any other payload, or none, uses
			// false. The timeout helper restarts with each request.
			case MSG_REFRESH_ALL_VIEW:
				boolean isOn = false;
				if(result!=null){
					isOn = result.equals("1");
				}
				
				if (smartboxControlManager != null) {
					smartboxControlManager.getDevicesAllStatus(isOn);
					mTimeoutExitHelper.activityStartRefresh();
				}
				break;
			case MSG_SET_SMARTBOX_POWER_RESULT:
				// Sets only the toggle and its label; the run-mode label and house icon stay as
				// setPowerState drew them.
				if (result != null) {
					boolean isPowerOn = Util.parseGetToggleValue(result, false);
					tg_smartbox_home_switch.setChecked(isPowerOn);
					if (isPowerOn) {
						tv_smartbox_home_switch.setText(getString(R.string.smartbox_on));
					} else {
						tv_smartbox_home_switch
								.setText(getString(R.string.smartbox_off));
					}
				}
				break;
			case 128:

				atCmd = bundle.getString("appliance_cmd");
				atResult = bundle.getString("appliance_result");
				atErrorNo = bundle.getString("appliance_errorno");
				// Entries missing from the service, or with strType 0, are ignored.
				if (applianceControl == null
						|| applianceControl.strType == 0) {
					break;
				}

				Log.v(TAG, "atCmd = " + atCmd
								+ " , atResult = " + atResult
								+ " , atErrorNo = " + atErrorNo + "\n");

				// onlineStat 2 keeps the local IP from the service. Any other value clears it,
				// which routes later setting screens through cdn and blocks binding and unbinding.
				if (2 == applianceControl.onlineStat)
					applianceIp = applianceControlBinder
							.getApplianceIp(applianceId);
				else
					applianceIp = null;
				// A network change or a successful WHO drops the cached manager, so the check
				// below takes the current one from the entry. WHO successes also count toward the
				// manual-mode gate.
				if ("MOBILE".equals(atCmd)) {
					networkType = "MOBILE";
					smartboxControlManager = null;
				}

				if ("WIFI".equals(atCmd)) {
					networkType = "WIFI";
					smartboxControlManager = null;
				}
				if ("WHO".equals(atCmd)) {
					if ("SUCCEED".equals(atResult)) {
						smartboxControlManager = null;
						isAllowSendComand++;
					}
				}

				// Caches the entry's controller only when its type is 136; otherwise the manager
				// stays null or keeps the previous one.
				if (smartboxControlManager == null
						|| smartboxControlManager != applianceControl.deviceControl) {
					if (applianceControl.deviceControl != null
							&& 136 == applianceControl.deviceControl
									.GetDeivesType()) {
						smartboxControlManager = (SmartBoxControl) applianceControl.deviceControl;
					}
				}
				
				// An SBOXSQ reply marks status as received, redraws everything, stops the spinner,
				// and tells the user about the reconnect after a network change.
				if ("SBOXSQ".equals(atCmd)) {
					mTimeoutExitHelper.activityTimeReset();
					isGetStatus = true;
					refreshData();
					ibt_smartbox_refresh.setAnimation(null);
					ibt_smartbox_refresh.setImageDrawable(getResources()
							.getDrawable(R.drawable.refresh_animation));

					if (networkType != null) {
						if ("MOBILE".equals(networkType)) {
							Util.showToast(SmartBoxHomeActivity.this,
									R.string.reconnet_to_appliance);
							networkType = null;
						} else if ("WIFI".equals(networkType)) {
							Util.showToast(SmartBoxHomeActivity.this,
									R.string.reconnet_to_appliance);
							networkType = null;
						}
					}
				}

				if("SBOXSAUNB".equals(atCmd)){
					if("SUCCEED".equals(atResult)){
						Util.showToast(SmartBoxHomeActivity.this, R.string.unbind_appliance_succeed);
					}
				}
				
				if ("SBOXNQS".equals(atCmd)) {
					Log.d(TAG, "result:" + atResult);
				}

				// SBOXBEMC clears the pending manual-mode step.
				if ("SBOXBEMC".equals(atCmd)) {
					lunchDeviceId = null;
				}
				
				// When a setting screen is pending and exactly one WHO has succeeded, the
				// manual-mode command naming the user and appliance is sent and the updater
				// starts. Any later message repeats this while both conditions hold.
				if(smartboxControlManager!=null && lunchDeviceId!=null){
					if(isAllowSendComand == 1){
						smartboxControlManager.saEnterManualMode("0", userData.getUserLoginName(), lunchDeviceId);
						if (applianceControlBinder != null) {
							applianceControlBinder.startUpdataThread();
						}
					}
				}
				break;

			case MSG_ERROR_INFO:
				if (result != null) {
					Util.showToast(SmartBoxHomeActivity.this, result);
				}
				break;
			case MSG_UNBIND_APPLIANCE_SUCCESSED:
				// Needs both a manager and a type. It closes the loading dialog after 1.5 s,
				// removes the binding from the manager, and posts a refresh with flag false.
				if (smartboxControlManager != null) {
					if (result != null) {
						setScheduleCloseLoadingDialog();
						Log.d(TAG, "Delete : " + result
								+ " 。。。 ");
						smartboxControlManager.delSaToSmartBoxBind(result);
						sendInfoMessage(MSG_REFRESH_ALL_VIEW, "0");
					}
				}
				break;
			// Posted after the password check; the confirm dialog still holds the slot index
			// chosen by the long press.
			case 103:
				int positonValue = deleteApplianceConfirmDialog
						.getApplianceIndex();
				deleteApplianceConfirmDialog.dismiss();
				unbindApplianceProcess(positonValue);
				break;
			default:
				break;
			}
		}
	}

}
