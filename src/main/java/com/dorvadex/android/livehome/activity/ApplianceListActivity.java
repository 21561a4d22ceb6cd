/*
 * Lists the user's appliances of one type, keeps each row's power, mode and online state current,
 * and sends a tap to the matching control screen. On resume it binds a devices service in the same
 * package, opens a control socket for each stored appliance of the type, and attaches
 * ApplianceHandler, whose status replies update the in-memory list and redraw it; on pause it
 * detaches and unbinds. A row's registered status picks cloud control, LAN control or a connection
 * through the appliance's own access point. A long press starts a password-confirmed unbind that
 * runs on worker threads and reports back through HandleData, which removes the row and its photo.
 * Worker threads and the two handlers share the stopWhile and enableRefresh flags and several
 * success flags.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.android.livehome.R;
import com.valtabex.saoss.appliances.sp.TUserProductSP;
import com.dorvadex.android.livehome.adapter.ApplianceAdapter;
import com.dorvadex.android.livehome.aircleaner.AirCleanerControl;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.AircleanerInfo;
import com.dorvadex.android.livehome.beans.AirconInfo;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.DehumidifierInfo;
import com.dorvadex.android.livehome.beans.HotfanInfo;
import com.dorvadex.android.livehome.beans.SmartboxInfo;
import com.dorvadex.android.livehome.cdn.CdnControl;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dehumidifiers.DehumidifiersControl;
import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.dialog.DeleteApplianceConfirm;
import com.dorvadex.android.livehome.dialog.DeleteBindDialog;
import com.dorvadex.android.livehome.dialog.DialogUtil;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.hotfan.HotfanControl;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import com.dorvadex.android.livehome.wificontrol.Udphelper;
import com.dorvadex.android.livehome.wificontrol.WifiControl;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import poss.address.CAddress;
import poss.client.api.SIT;
import poss.weather.CWeather;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;
import poss.xml.adapter.XML2Data;

public class ApplianceListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, android.widget.CompoundButton.OnCheckedChangeListener{

	private static final String TAG = "ApplianceListActivity";
	private ImageButton return_bt_oem;
	private ImageButton manualRefreshImage;
	private Animation operatingAnim;
	private TextView appliance_show_address = null;
	private TextView appliance_show_temperature = null;
	private TextView appliance_humidity = null;
	private TextView appliance_humidity_number = null;
	private TextView appliance_show_weather = null;
	private ImageView showHomeIocn = null;
	private ImageView showWeather = null;
	/**
	 * Single alert used by noWifiDialogTip; it is reused while non-null and set back to null when
	 * its button is pressed.
	 */
	private Dialog builder;

	private TipsDialog tipsDialog = null;
	private TipsDialog noConnectDialog = null;
	private TipsDialog sureopenDialog = null;
	private TipsDialog upgradeDialog = null;
	private TipsDialog forceUpgradeDialog = null;
	/**
	 * Shared by both createLoadingDialog overloads and closed by closeLoadingDialog, which worker
	 * and Timer threads also call; null means no dialog is held.
	 */
	private LoadingDialog loadingDialog = null;
	/**
	 * Saved configuration of the network the phone was on in onCreate; onResume re-enables it
	 * after the phone has been moved onto an appliance access point.
	 */
	private WifiConfiguration wifiConfig = null;

	private SharedPreferenceManager userInfo = null;
	/**
	 * Ports used by reinitControlSocket for LAN connections: this one for every appliance type
	 * except 136, the next one for type 136.
	 */
	private static final String DEFAULT_MODULE_INFO_PORT = "8888";
	private static final String DEFAULT_SMARTBOX_INFO_PHONE_PORT = "9988";
	/**
	 * Message code for a manual refresh of every appliance, posted by the refresh button and
	 * handled in ApplianceHandler.
	 */
	private static final int UPDATE_ALL_DATA = 300;
	
	private static final String PARAMS_POSITION = "position";
	private static final String PARAM_DELETE_APPLIANCE_ERROR_INFO = "delete_error";
	
	/**
	 * Appliances of applianceType loaded from the database; appliancesPhoto is filled in the same
	 * order, so the two lists must stay the same size and be changed at the same index.
	 */
	private ArrayList<ApplianceInfo> appliances = null;
	private ArrayList<String> appliancesPhoto = null;

	private HandleData mHandleData = null;
	private ApplianceHandler applianceHandler = null;
	
	private DeleteBindDialog dialog = null;
	private DeleteApplianceConfirm deleteApplianceConfirmDialog = null;
	private ApplianceAdapter listViewAdapter;
	private ListView listView;
	/**
	 * Id and model of the row tapped last; the access-point flow and the wifi switch reply in
	 * ApplianceHandler reuse them to open the control screen.
	 */
	private String preControlApplianceId = null;
	private String preControlApplianceModel = null;
	private String preControlApplianceIp = null;
	/**
	 * SSID the phone was on in onCreate, compared in onResume before the saved router network is
	 * re-enabled.
	 */
	private String routerWifiSsid = null;
	
	/**
	 * Delete types stored on the confirm dialog: 0 removes only this user's binding, 1 removes
	 * every user's binding and, for an online appliance, also sends reset commands to it.
	 */
	private static final int DELETE_APPLIANCE_TYPE_MYSELF = 0;
	private static final int DELETE_APPLIANCE_TYPE_ALL_PERSON = 1;
	
	private String applianceType = null;
	private String upgradeUrl = null;
	
	//For WEATHER
	private int oldWeatherValue = 0x1a;
	private CWeather weather = null;
	private CAddress address = null;
	private long lastTime = System.currentTimeMillis();

	private static final int MSG_CANNOT_OPEN_EXPERT_MODE = 0x02;
	
	private static final String APPLIANCE_TYPE_AIRCONMOBILE = "airconmobile" ;
	
	/**
	 * ApplianceHandler sets some of these on SUCCEED replies; the unbind worker threads clear them
	 * before a retry loop and poll them to stop the loop early.
	 */
	private boolean isCleanWifiConfigSucceed = false;
	private boolean isSwitchToApSucceed = false;
	private boolean isOffline = false;
	private boolean isUnbindSmartboxSucceed = false;
	
	private boolean offlinelogin = false;
	/**
	 * True while the activity is resumed; onPause sets it false, which ends the service-wait loops
	 * and the access-point retry loop.
	 */
	private boolean stopWhile = true;
	/**
	 * While false, status replies (message 128) are ignored; a power toggle clears it and
	 * enableRefreshCounter sets it back two seconds after the command is sent.
	 */
	private boolean enableRefresh = true;
	
	/**
	 * Recomputed from each smartbox status reply through canTurnOnExpertMode; while false,
	 * switching a smartbox row on is refused.
	 */
	private boolean isCanSetExpertMode = false;
	private boolean isForceOffline = false;

	private LHUser user = null;
	/**
	 * Access-point connect worker started from onItemClick; the worker sets this back to null when
	 * it ends, so only one runs at a time.
	 */
	private Thread thread = null;

	/**
	 * Passed as the last argument of every upgrade request sent through cdnControl.
	 */
	private static final String UPGRADE_MARK = "50";
	/**
	 * Shows a loading dialog that closes itself after 1.5 s; posted by the worker that sends a
	 * power command.
	 */
	private static final int MSG_REFRESH_DAILOG = 0x12d;
	
	/**
	 * Reads the offline flag and appliance type from the launching intent, builds the views,
	 * dialogs and both handlers, loads the list, and when online remembers the current router
	 * network. Any exception finishes the activity. The handlers and applianceControlConnect must
	 * exist before onResume, which binds the service and posts to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			Intent extras = getIntent();
			if(extras != null){
				offlinelogin = extras.getBooleanExtra("offline", false);
				applianceType = extras.getStringExtra("APPLIANCETYPE");
				Log.d(TAG, "applianceType = " + applianceType);
			}
			// Initialises the wifi manager singleton with this context; every later call in this
			// class passes null instead.
			DorvaDexWifiManager.instance(this);
			operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);    
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setFillAfter(true);
	        operatingAnim.setInterpolator(lin);
			
			initView();
			showHomeIocn = (ImageView) findViewById(R.id.appliance_list_image);
			showWeather = (ImageView) findViewById(R.id.appliance_cloudy);
			dialog = new DeleteBindDialog(this, R.style.RememberPasswordDialog, this);
			dialog.setOfflineLogin(offlinelogin);
			userInfo = new SharedPreferenceManager(this);
			deleteApplianceConfirmDialog = new DeleteApplianceConfirm(this, R.style.RememberPasswordDialog, this);
			applianceHandler = new ApplianceHandler();
			mHandleData = new HandleData();
			// Loads appliances and photos and creates the list adapter, so initView must already
			// have set listView.
			initDataBase();
			applianceControlConnect = new ApplianceControlConnect();
			// Both branches register the activity with the application; only offline mode shows
			// the home icon, and only online mode records the router network.
			if (offlinelogin) {
				MyApplication.getInstance().addActivity(this);
				showHomeIocn.setVisibility(View.VISIBLE);
			}else{
				// Captured before any access-point switch so onResume can return the phone to this
				// network.
				routerWifiSsid = DorvaDexWifiManager.instance(null).getCurrentWifiSSID();
				wifiConfig = DorvaDexWifiManager.instance(null).getWifiConfig(routerWifiSsid);
				MyApplication.getInstance().addActivity(this);
			}
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}
		
	}

	/**
	 * Re-enables the worker loops and the list and rebinds the devices service. Offline with wifi
	 * turned off, it posts 0x79, which asks the user to turn wifi on; online, it leaves any
	 * appliance access point and posts 111 to redraw the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			stopWhile = true;
			listView.setEnabled(true);
			bindApplianceControl();
			if (offlinelogin) {
				if (!DorvaDexWifiManager.instance(null).isWifiEnable()){
					Message msg  = new Message();
					msg.what = 0x79;
					mHandleData.sendMessage(msg);
				}
			}else{
				// When the phone is still joined to an appliance access point, for example after
				// the access-point flow in onItemClick, it is disconnected and the saved router
				// network is restored.
				if(DorvaDexWifiManager.instance(null).isApplianceWifiConnected()){
					DorvaDexWifiManager.instance(null).disconnectCurrentApplianceWifi();
					if(wifiConfig != null){
						String wifiSsid = DorvaDexWifiManager.instance(null).getCurrentWifiSSID();
						// The router network is re-enabled only when the phone now reports a
						// different SSID; a null SSID skips it.
						if(wifiSsid != null && !wifiSsid.equals(routerWifiSsid)){
							DorvaDexWifiManager.instance(null).enableNetwork(wifiConfig);
						}
					}
				}
				applianceHandler.sendEmptyMessage(111);
			}
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}
	}

	
	/**
	 * Clears stopWhile first so the waiting loops end rather than keep polling for a binder that
	 * unBinderApplianceControl is about to drop, then frees the list bitmaps and unbinds.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			stopWhile = false;
			listViewAdapter.bitmapRecycle();
			unBinderApplianceControl();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyAllDailog();
	}

	/**
	 * Dismisses every dialog the activity may hold and nulls each reference, so none stays
	 * attached to the destroyed window.
	 */
	private void destroyAllDailog() {
		closeLoadingDialog();
		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
		
		if(noConnectDialog != null){
			noConnectDialog.dismiss();
			noConnectDialog = null;
		}
		
		if (sureopenDialog != null) {
			sureopenDialog.dismiss();
			sureopenDialog = null;
		}
		
		if(upgradeDialog != null){
			upgradeDialog.dismiss();
			upgradeDialog = null;
		}
		
		if(forceUpgradeDialog != null){
			forceUpgradeDialog.dismiss();
			forceUpgradeDialog = null;
		}
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if(dialog !=null){
			dialog.dismiss();
			dialog = null;
		}
		if(deleteApplianceConfirmDialog !=null){
			deleteApplianceConfirmDialog.dismiss();
			deleteApplianceConfirmDialog = null;
		}
		
		if (builder !=null) {
			builder.dismiss();
			builder = null;
		}
	}

	/**
	 * Accepts codes 0x00 to 0x2f and keeps the last valid one in oldWeatherValue, so an
	 * out-of-range code redraws the previous state; the field starts at 0x1a, which the switch
	 * maps to the cloudy image. Codes 0x23, 0x2e and 0x2f match no case and leave the image
	 * unchanged. The text is read from weather_state_array at the same index, so that array needs
	 * at least 0x30 entries.
	 */
	private void setWeatherImg(int WeatherValue) {
		if (WeatherValue >= 0x00 && WeatherValue <= 0x2f){
			oldWeatherValue = WeatherValue;
		}
		
		switch (oldWeatherValue){
		case 0x00:
		case 0x01:
		case 0x02:
		case 0x17:
		case 0x18:
		case 0x19:
		case 0x1a:
		case 0x1b:
		case 0x1c:
		case 0x1d:
		case 0x1e:
			showWeather.setBackgroundResource(R.drawable.cloudy);
			break;
		case 0x03:
		case 0x04:
			showWeather.setBackgroundResource(R.drawable.thunder);
			break;
		case 0x5:
		case 0x6:
		case 0x7:
			showWeather.setBackgroundResource(R.drawable.sleet);
			break;
		case 0x8:
		case 0x9:
		case 0xa:
		case 0xb:
			showWeather.setBackgroundResource(R.drawable.light_rain);
			break;
		case 0xc:
		case 0xd:
		case 0xe:
			showWeather.setBackgroundResource(R.drawable.light_snow);
			break;
		case 0x0f:
		case 0x10:
			showWeather.setBackgroundResource(R.drawable.heavy_snow);
			break;
		case 0x11:
		case 0x12:
			showWeather.setBackgroundResource(R.drawable.hailstone);
			break;
		case 0x13:
		case 0x14:
		case 0x15:
		case 0x16:
			showWeather.setBackgroundResource(R.drawable.fog);
			break;
		case 0x1f:
			showWeather.setBackgroundResource(R.drawable.night_fine);
			break;
		case 0x20:
			showWeather.setBackgroundResource(R.drawable.sunny);
			break;
		case 0x21:
		case 0x22:
			showWeather.setBackgroundResource(R.drawable.overcast_to_clear);
			break;
		case 0x24:
		case 0x25:
		case 0x26:
		case 0x2b:
		case 0x2d:
			showWeather.setBackgroundResource(R.drawable.thunder);
			break;
		case 0x27:
		case 0x28:
		case 0x29:
		case 0x2a:
		case 0x2c:
			showWeather.setBackgroundResource(R.drawable.heavy_snow);
			break;
		default:
			break;
		}
		
		String WeatherState = getResources().getStringArray(
				R.array.weather_state_array)[oldWeatherValue];
		appliance_show_weather.setText(WeatherState);
	}

	/**
	 * Inflates the layout and wires both header buttons to onClick. A long press opens the delete
	 * dialog at the bottom of the screen with that row's index, and returning true consumes the
	 * press so the ordinary item click does not also fire.
	 */
	private void initView() {
		setContentView(R.layout.appliance_list_oem);
		return_bt_oem = (ImageButton) findViewById(R.id.return_bt_oem);
		return_bt_oem.setOnClickListener(this);
		manualRefreshImage = (ImageButton) findViewById(R.id.refrush_bt_oem);
		manualRefreshImage.setOnClickListener(this);
		
		appliance_show_address = (TextView) findViewById(R.id.appliance_show_address);
		appliance_show_temperature = (TextView) findViewById(R.id.appliance_show_temperature);
		appliance_humidity = (TextView) findViewById(R.id.appliance_show_humidity);
		appliance_humidity_number = (TextView) findViewById(R.id.appliance_humidity_number);
		appliance_show_weather = (TextView) findViewById(R.id.appliance_show_weather);
		listView = (ListView) findViewById(R.id.appliance_listview);
        listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int positon, long id) {
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				dialog.setApplianceIndex(positon);
				dialog.show();
				return true;
			}
		});
	}

	/**
	 * Handles the header buttons and the buttons of every dialog created with this activity as
	 * listener. The three delete buttons copy the long-pressed index and a delete type into the
	 * confirm dialog; the cancel and confirm ids are shared by several TipsDialogs, so each branch
	 * acts on whichever of them is still non-null.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_bt_oem:// 返回
			// Closes the service's control sockets before leaving, as onBackPressed does.
			if (applianceControlBinder != null) {
				applianceControlBinder.clearControlSocket();
			}
			finish();
			break;
		case R.id.refrush_bt_oem:// 刷新
			
			manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
			manualRefreshImage.startAnimation(operatingAnim);
			
			// The animation started above is cleared when ApplianceHandler finishes
			// UPDATE_ALL_DATA.
			applianceHandler.sendEmptyMessage(UPDATE_ALL_DATA);
			
			break;
		// This button and dialog_delete_oneself_bind both set type 0; only dialog_delete_all_bind
		// sets type 1.
		case R.id.dialog_delete_bind_btn:// 删除设备
			deleteApplianceConfirmDialog.setApplianceIndex(dialog.getApplianceIndex());
			deleteApplianceConfirmDialog.setDeleteType(DELETE_APPLIANCE_TYPE_MYSELF);
			dialog.dismiss();
			deleteApplianceConfirmDialog.show();
			// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's password field bring up the soft
			// keyboard.
			deleteApplianceConfirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			break;
		case R.id.dialog_delete_oneself_bind:// 取消自己绑定
			deleteApplianceConfirmDialog.setApplianceIndex(dialog.getApplianceIndex());
			deleteApplianceConfirmDialog.setDeleteType(DELETE_APPLIANCE_TYPE_MYSELF);
			dialog.dismiss();
			deleteApplianceConfirmDialog.show();
			deleteApplianceConfirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			break;
		case R.id.dialog_delete_all_bind:// 取消全部绑定
			deleteApplianceConfirmDialog.setApplianceIndex(dialog.getApplianceIndex());
			deleteApplianceConfirmDialog.setDeleteType(DELETE_APPLIANCE_TYPE_ALL_PERSON);
			dialog.dismiss();
			deleteApplianceConfirmDialog.show();
			deleteApplianceConfirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			break;
		case R.id.delete_confirm_ok:
			//Check password
			if (deleteApplianceConfirmDialog.getPassword().equals(userInfo.getUserLoginPassword())) {
				// The typed password must equal the stored login password exactly; the unbind
				// itself starts from HandleData.
				mHandleData.sendEmptyMessage(HandleData.DELETE_APPLIANCE_PROCESS);
			}else {
				//显示错误文本提示
				Util.showToast(this, R.string.error_password_unsame, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.cancel:
			if (sureopenDialog != null) {
				sureopenDialog.dismiss();
				sureopenDialog = null;
			}
			
			if(upgradeDialog != null){
				if (applianceControlBinder != null && upgradeDialog.getKey() != null) {
					// Declining an upgrade stores is_reminded = 1 under the dialog's key in the
					// service's version info.
					applianceControlBinder.setVersionInfo(upgradeDialog.getKey(), "is_reminded", "1");	
				}
				upgradeDialog.dismiss();
				upgradeDialog = null;
			}
			if(forceUpgradeDialog != null){
				forceUpgradeDialog.dismiss();
				forceUpgradeDialog = null;
			}
			break;
		case R.id.confirm:
			if (sureopenDialog != null) {
				sureopenDialog.dismiss();
				sureopenDialog = null;
				DorvaDexWifiManager.instance(null).openWifi();
			}
			
			if(upgradeDialog != null){
				if (applianceControlBinder != null && upgradeDialog.getKey() != null) {
					// The upgrading mark is stored before the request is posted, so if HandleData
					// has to reconnect through reinitControlSocket, that method sees the mark,
					// sets isNeedUpgrade, and the upgrade goes out on the next cdn id reply.
					applianceControlBinder.setVersionInfo(upgradeDialog.getKey(), "is_upgrading", "1");	
				}
				sendStringValueMessage(0x84, upgradeDialog.getKey());
				upgradeDialog.dismiss();
				upgradeDialog = null;
			}
			if(forceUpgradeDialog != null){
				if (applianceControlBinder != null && forceUpgradeDialog.getKey() != null) {
					applianceControlBinder.setVersionInfo(forceUpgradeDialog.getKey(), "is_upgrading", "1");	
				}
				// 0x85 also flags a forced version upgrade on the portal user before sending the
				// same request that 0x84 sends.
				sendStringValueMessage(0x85, forceUpgradeDialog.getKey());
				forceUpgradeDialog.dismiss();
				forceUpgradeDialog = null;
			}
			if(noConnectDialog != null){
				noConnectDialog.dismiss();
				noConnectDialog = null;
				// Confirming the cannot-connect tip closes this screen.
				finish();
			}
			break;
		}
	}
	
	/**
	 * Opens control for the tapped row by its registered status: 1 uses cloud control, 2 uses LAN
	 * control at the IP the service holds (nothing happens if it has none), 3 first joins the
	 * appliance's own access point, and any other value shows error_no_appliance.
	 */
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		final ApplianceInfo applianceInfo = appliances.get(position);
		int registStatus = applianceInfo.getRegistedStatus();
		preControlApplianceId = applianceInfo.getAppliancesId();
		preControlApplianceModel = applianceInfo.getAppliancesModel();
		String currentMode = null;
		// Only the two air-conditioner list types carry a run mode, so the row is cast to
		// AirconInfo just for them.
		if("aircon".equals(applianceType) || APPLIANCE_TYPE_AIRCONMOBILE.equals(applianceType)){
			AirconInfo airconInfo = (AirconInfo) applianceInfo;
			currentMode = airconInfo.getAirconRunMode();
		}
		if(1 == registStatus){
			Log.d(TAG, "start cdn control ...");
			startApplianceSettingActivity(position, preControlApplianceId, "cdn", preControlApplianceModel, null, currentMode);
		}else if(2 == registStatus){
			if(applianceControlBinder != null){
				String ip = applianceControlBinder.getApplianceIp(preControlApplianceId);
				if(ip != null && ip.length() != 0){
					Log.d(TAG, "STATUS_ON_LOCAL , start local network control ...");
					startApplianceSettingActivity(position, preControlApplianceId, "local", preControlApplianceModel, ip, currentMode);
				}
			}
		}
		else if(3 == registStatus){
			// A second tap while a connect worker is alive only shows a toast.
			if(thread != null && thread.isAlive()){
				Util.showToast(ApplianceListActivity.this, R.string.ap_goin_error,0);
			}else if(thread == null){
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						boolean havessid = false;
						ScanResult scanResult = DorvaDexWifiManager.instance(null).isApplianceWifiAvailable(preControlApplianceId);
						if(scanResult != null){
							havessid = true;
						}
						// Once the access point is found, the loading dialog is shown (122) and up
						// to 10 one-second attempts follow; each pass without a connection rescans
						// and reconnects, and once connected the gateway address becomes the
						// control IP. Example: if the phone never connects, retry falls from 10 to
						// 0 after about ten seconds and 123 asks the user to repower the
						// appliance; if onPause clears stopWhile first, the loop ends with retry
						// above 0 and no error is shown.
						if(havessid){
							applianceHandler.sendEmptyMessage(122);
							int retry = 10;
							while (retry > 0 && stopWhile) {
								if(! DorvaDexWifiManager.instance(null).isApplianceWifiConnected()){
									retry--;
									applianceHandler.sendEmptyMessage(125);
									scanResult = DorvaDexWifiManager.instance(null).isApplianceWifiAvailable(preControlApplianceId);
									if(scanResult != null)
										DorvaDexWifiManager.instance(null).connectApplianceAP(scanResult);
									try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}
									continue;
								}else
								{
									String ip = DorvaDexWifiManager.instance(null).getGatewayAddress();
									startApplianceSettingActivity(position, preControlApplianceId, "local", preControlApplianceModel, ip, null);
									applianceHandler.sendEmptyMessage(124);
									break;
								}
							}
							if(tipsDialog != null){
								tipsDialog.dismiss();
								tipsDialog = null;
							}
							if(retry == 0){
								applianceHandler.sendEmptyMessage(123);
								Log.d(TAG, "=====scanResult error on appliance==========");
							}
							closeLoadingDialog();
						}else{
							applianceHandler.sendEmptyMessage(106);
						}
						// Clearing the field lets the next tap start a new worker.
						thread = null;
					}
				});
				thread.start();
			}
		}
		else
		{
			if(tipsDialog != null){
				tipsDialog.dismiss();
				tipsDialog = null;
			}
			applianceHandler.sendEmptyMessage(106);
		}
	}

	/**
	 * Handles only the power toggle of a row; the row index comes from the button's tag, which
	 * must hold an Integer.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView != null){
			final int position = (Integer) buttonView.getTag();
			switch (buttonView.getId()) {
			case R.id.home_item_show_power_tb:
				
				final ApplianceInfo currentAppliance = appliances.get(position);
				// A smartbox may be switched on only while the last status reply allowed expert
				// mode; otherwise the switch is set back off and a toast explains why.
				if (!isCanSetExpertMode && currentAppliance.getAppliancesType().equals("smartbox")) {
					buttonView.setChecked(false);
					mHandleData.sendEmptyMessage(HandleData.MSG_HANDLE_CANNOT_OPEN_EXPERT);
					break;
				}
				
				// Acts only when the switch differs from the stored state, so a callback that
				// merely matches the row's current value sends no command.
				if (isChecked != currentAppliance.isPowerOn()) {
					// Status replies are ignored from here until two seconds after the command has
					// been sent (see enableRefreshCounter).
					enableRefresh = false;
					final String applianceId = currentAppliance.getAppliancesId();
					
					if (applianceControlBinder != null) {
						// The command is sent off the UI thread; the binder is checked again
						// inside because onPause may null it in the meantime.
						new Thread(new Runnable() {
							public void run() {
								
								if (applianceControlBinder != null && applianceControlBinder.getApplianceControl(applianceId) != null) {
									DevicesControl devicesControl = applianceControlBinder.getApplianceControl(applianceId).deviceControl;
									if (devicesControl != null) {
										devicesControl.setPowerOn(isChecked, true);
										mHandleData.sendEmptyMessage(MSG_REFRESH_DAILOG);
										enableRefreshCounter();
									}
								}

							}
						}).start();
					}
					
					// The row is changed at once, before the command completes, so the list shows
					// the new state immediately.
					currentAppliance.setPowerOn(isChecked);
					refreshAppalianceListData();
				}
				break;
			default:
				break;
			}
		}
	}
	
	//////////////////////////////// LoadingDialog ////////////////////////
	private void createLoadingDialog(int initTip) {
		// Reuses the held dialog if there is one, shows it full width and centred, and sets the
		// given tip text.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.MyLoading);
		}
		if (loadingDialog != null) {
			loadingDialog.show();
			Window window = loadingDialog.getWindow();
			window.setLayout(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.mystyle);
			loadingDialog.setLoadingTips(initTip);
		}
	}

	/**
	 * Also called from worker threads and Timer threads once their work ends.
	 */
	private void closeLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	//////////////////////////////// DataBase  ////////////////////////////
	private void initDataBase() {
		// Builds appliancesPhoto in the same order as appliances, one entry per appliance, which
		// keeps the two lists index-aligned.
		LivehomeDatabase database = LivehomeDatabase
				.getInstance(this);
		appliances = database.queryApplianceByType(applianceType);
		appliancesPhoto = new ArrayList<String>();
		for (ApplianceInfo currentAppliance : appliances) {
			String currentApplianceId = currentAppliance.getAppliancesId();
			appliancesPhoto.add(database.queryPhotoByApplianceId(currentApplianceId));
		}
		refreshAppalianceListData();
	}
	
	/**
	 * On a separate thread, sets enableRefresh back to true after two seconds; nothing starts if
	 * refresh is already enabled.
	 */
	private void enableRefreshCounter(){
		if(! enableRefresh){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					enableRefresh = true;
				}
			}).start();
		}
	}
	/**
	 * Refuses expert mode only when all four smart statuses equal nosa; a null or any other value
	 * in one of them allows it. Example: nosa, nosa, nosa, on returns true.
	 */
	private boolean canTurnOnExpertMode(String statusA, String statusB,
			String statusC, String statusD) {
		if ("nosa".equals(statusA) && "nosa".equals(statusB)
				&& "nosa".equals(statusC) && "nosa".equals(statusD)) {
			return false;
		}
		return true;
	}
	/**
	 * Reloads appliances only if the list is missing, then notifies the existing adapter, or
	 * creates and sets it the first time.
	 */
	private void refreshAppalianceListData() {
		if(appliances == null){
			LivehomeDatabase database = LivehomeDatabase
					.getInstance(this);
			appliances = database.queryApplianceByType(applianceType);
		}
		if (listViewAdapter != null) {
			listViewAdapter.notifyDataSetChanged();
		}else{
		listViewAdapter = new ApplianceAdapter(this, appliancesPhoto,
				appliances, this, this);
		listView.setAdapter(listViewAdapter);
		}
	}
	
	/**
	 * Starts the control screen that matches applianceType with the appliance id, control type
	 * (cdn or local), model, IP, row position and run mode. Request code 0x37 is what
	 * onActivityResult matches, and the position sent here is read back there to pick the row to
	 * update.
	 */
	private void startApplianceSettingActivity(int position, String applianId, String controlType, String applianceModel, String ip, String currentMode){
		Intent intent = new Intent();
		intent.putExtra("appliance_id", applianId);
		intent.putExtra("control_type", controlType);
		intent.putExtra("appliance_model", applianceModel);
		intent.putExtra("appliance_ip", ip);
		intent.putExtra(PARAMS_POSITION, position);
		intent.putExtra("offline", offlinelogin);
		intent.putExtra("currentMode", currentMode);
		intent.putExtra("applianceType", applianceType);
		if("smartbox".equals(applianceType)){
			intent.setClass(this, SmartBoxHomeActivity.class);
		}else if("aircon".equals(applianceType)){
			intent.setClass(this,
					AirconSettingActivity.class);
		}else if("purify".equals(applianceType)){
			intent.setClass(this,
					PurifySettingActivity.class);
		}else if("dehumidifier".equals(applianceType)){
			intent.setClass(this,
					DehumidifierSettingActivity.class);
		}else if("hotfan".equals(applianceType)){
			intent.setClass(this,
					HotfanSettingActivity.class);
		}else if(APPLIANCE_TYPE_AIRCONMOBILE.equals(applianceType)){
			intent.setClass(this,
					MobileAirconSettingActivity.class);
		}
		startActivityForResult(intent, 0x37);
	}

	/**
	 * Detaches the handler and stops the update thread before unbinding, then nulls the binder so
	 * the next bindApplianceControl, which runs only while it is null, binds again.
	 */
	private void unBinderApplianceControl(){
		if(applianceControlConnect != null && isApplianceControlBound){
			if(applianceControlBinder != null){
				applianceControlBinder.setHandler(null);
				applianceControlBinder.stopUpdataThread();
			}
			unbindService(applianceControlConnect);
			isApplianceControlBound = false;
			applianceControlBinder = null;
		}
	}
	
	/**
	 * Binds the devices service by action name, restricted to this package, then on a worker waits
	 * in 500 ms steps until the binder and its socket service exist or onPause ends the wait. It
	 * asks the service to open a connection with no IP and target 0 for every stored appliance of
	 * this type, using the same codes ApplianceHandler compares strType with: smartbox 136, aircon
	 * 1, purify 24, dehumidifier 21, hotfan 25, airconmobile 54. The handler is attached before
	 * the update thread starts.
	 */
	private void bindApplianceControl(){
		if(applianceControlConnect != null && applianceControlBinder == null){
			Intent service = new Intent("com.dorvadex.android.livehome.appliance.SBoxDevicesService");
			service.setPackage(getPackageName());
			isApplianceControlBound = bindService(service, applianceControlConnect, Context.BIND_AUTO_CREATE);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					// If stopWhile drops first the loop ends with the binder possibly still null,
					// which is why every later call on it is guarded.
					while (stopWhile && (applianceControlBinder == null || applianceControlBinder.getServerInstance().getSocketService() == null)) {
						try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
					}
					LivehomeDatabase database = LivehomeDatabase.getInstance(ApplianceListActivity.this);
					ArrayList<ApplianceInfo> tempAppliances = database.queryApplianceByType(applianceType);
					int deviceType = 0;
					if("smartbox".equals(applianceType)){
						deviceType = 136;
					}else if("aircon".equals(applianceType)){
						deviceType = 1;
					}else if("purify".equals(applianceType)){
						deviceType = 24;
					}else if("dehumidifier".equals(applianceType)){
						deviceType = 21;
					}else if("hotfan".equals(applianceType)){
						deviceType = 25;
					}else if(APPLIANCE_TYPE_AIRCONMOBILE.equals(applianceType)){
						deviceType = 54;
					}
					for(int i=0; i < tempAppliances.size(); i++){
						if(applianceControlBinder != null){
							if(offlinelogin){
								applianceControlBinder.initControlConnectSocket(null, null, 0, false, deviceType, 1, tempAppliances.get(i).getAppliancesId());
							}else{
								applianceControlBinder.initControlConnectSocket(null, null, 0, false, deviceType, 1, tempAppliances.get(i).getAppliancesId());
							}
						}
					}
					
					if(applianceControlBinder != null){
						applianceControlBinder.setHandler(applianceHandler);
					}
					
					if(applianceControlBinder != null){
						applianceControlBinder.startUpdataThread();
					}
				}
			}).start();
		}
	}
	
	/**
	 * Runs on the UI thread and handles both the devices service's status reports and the
	 * activity's own message codes, applying them to the rows.
	 */
	private class ApplianceHandler extends Handler {

		private static final String TAG_MOBILE = "mobile";

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			
			/////////// filter the unregister appliances /////////////
			SBoxDevicesService.ApplianceControl applianceControl = null;
			// A message naming an appliance that is not in this list is dropped; messages without
			// an id pass through with a null control.
			Bundle data = message.getData();
			String applianceId = data.getString("appliance_id");
			ApplianceInfo currentAppliance = null;
			if(applianceId != null){
				for(ApplianceInfo currentAppliances: appliances){
					if(applianceId.equals(currentAppliances.getAppliancesId())){
						currentAppliance = currentAppliances;
						break;
					}
				}
				if(currentAppliance == null)
					return ;
			}
			
			if(applianceControlBinder != null){
				applianceControl = applianceControlBinder.getApplianceControl(applianceId);
			}
			/////////////////////////////////////////////////////////
			
			switch (message.what) {
				// 122, 123 and 106 are posted by the access-point flow in onItemClick, and 111 by
				// onResume.
				case 122:
					createLoadingDialog(R.string.load);
					break;
				case 123:
					Util.showToast(ApplianceListActivity.this, R.string.error_repower_appliance, Toast.LENGTH_LONG);
					break;
				case 106:
					Util.showToast(ApplianceListActivity.this, R.string.error_no_appliance, Toast.LENGTH_SHORT);
					break;
				case 108:
					if(noConnectDialog == null){
						noConnectDialog = DialogUtil.showTipsDialog(ApplianceListActivity.this,
								ApplianceListActivity.this, R.string.error_connect_appliance, -1);
					}
					break;
				case 111:
					refreshAppalianceListData();
					break;
				// Connected appliances are asked for all their status; an appliance whose control
				// exists but is disconnected is reconnected at its last local IP and type; one
				// without a control is skipped.
				case UPDATE_ALL_DATA:// 手动刷新：查询各家电的状态，未连接的重新连接
					for (ApplianceInfo info : appliances) {
						SBoxDevicesService.ApplianceControl control = applianceControlBinder == null ? null
								: applianceControlBinder.getApplianceControl(info.getAppliancesId());
						if (control != null && control.isConnect && control.deviceControl != null) {
							control.deviceControl.getDevicesAllStatus(false);
						} else if (control != null) {
							reinitControlSocket(control.localIp, control.strType, info.getAppliancesId());
						}
					}
					manualRefreshImage.clearAnimation();
					break;
				// Status reply carrying the command, result and error number in the message data.
				// It is skipped while enableRefresh is false and when the appliance has no control
				// or a zero type. Each type branch copies the control's state into the row only
				// when the reply's command equals that control's query command, then copies the
				// control's onlineStat into the row's registered status.
				case 128:
					/** Check enableRefresh if refresh or not */
					if(!enableRefresh){
						Log.d(TAG, applianceId + " , Do not refresh !");
						break;
					}
					if(applianceControl != null && applianceControl.strType != 0){
						String atCmd = data.getString("appliance_cmd");
						String atResult = data.getString("appliance_result");
						String atErrorNo = data.getString("appliance_errorno");
						Log.v(TAG_MOBILE,  applianceId + " , atCmd = " + atCmd + " , atResult = " + atResult + " , atErrorNo = " +atErrorNo + "\n");
						Log.v(TAG, "strType:" + applianceControl.strType);
						/** Check the Device Mobile Network whether available */
						if("NOWIFI".equals(atCmd)){
							// A NOWIFI reply while the phone also has no mobile network returns to
							// the login screen with a network error tip and finishes both
							// HomeActivity and this screen.
							if(!DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()){
								Intent intent = new Intent();
								intent.setClass(ApplianceListActivity.this, LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("NETWORK_ERROR_TIP", "true");
								HomeActivity.instance.finish();
								startActivity(intent);
								finish();
							}
						}
						if(1 == applianceControl.strType){
							AirconInfo currentAircon = (AirconInfo) currentAppliance;
							AirConditionControl airConditionControl = (AirConditionControl) applianceControl.deviceControl;
							if(airConditionControl != null){
								String QueryCmd = airConditionControl.getQueryCmd();
								if (atCmd != null && atCmd.equals(QueryCmd)) {
									currentAircon.setAirconRunMode(airConditionControl.getMode());
									currentAircon.setPowerOn(airConditionControl.isPowerOn());
									currentAircon.setTempUnitSwitch(airConditionControl.isTemperatureValueSwitchOn());
									currentAircon.setIndoorTemprature(airConditionControl.getIndoorTemprature());
									/**Modify register status*/
									currentAppliance.setRegistedStatus(applianceControl.onlineStat);
									refreshAppalianceListData();
								}
							}
						}
						else if(54 == applianceControl.strType){
							AirconInfo currentAircon = (AirconInfo) currentAppliance;
							MobileAirConditionControl mobileairConditionControl = (MobileAirConditionControl) applianceControl.deviceControl;
							if(mobileairConditionControl != null){
								String QueryCmd = mobileairConditionControl.getQueryCmd();
								Log.d(TAG_MOBILE, "------------ QueryCmd = "+QueryCmd);
								if (atCmd != null && atCmd.equals(QueryCmd)) {
									currentAircon.setAirconRunMode(mobileairConditionControl.getMode());
									currentAircon.setPowerOn(mobileairConditionControl.isPowerOn());
									currentAircon.setTempUnitSwitch(mobileairConditionControl.isTemperatureValueSwitchOn());
									currentAircon.setIndoorTemprature(mobileairConditionControl.getIndoorTemprature());
									/**Modify register status*/
									currentAppliance.setRegistedStatus(applianceControl.onlineStat);
									refreshAppalianceListData();
								}
							}
						}
						else if(21 == applianceControl.strType){
							DehumidifierInfo currentDehumidifier = (DehumidifierInfo) currentAppliance;
							DehumidifiersControl dehumidifiersControl = (DehumidifiersControl) applianceControl.deviceControl;
							if(dehumidifiersControl != null){
								String QueryCmd = dehumidifiersControl.getQueryCmd();
								if (atCmd != null && atCmd.equals(QueryCmd)) {
									currentDehumidifier.setDehumidifierRunMode(dehumidifiersControl.getMode());
									currentDehumidifier.setPowerOn(dehumidifiersControl.isPowerOn());
									// The humidity reading is stored through setIndoorTemprature;
									// Integer.valueOf needs a numeric string here.
									currentDehumidifier.setIndoorTemprature(Integer.valueOf(dehumidifiersControl.getRealHumidityValue()));
									/**Modify register status*/
									currentAppliance.setRegistedStatus(applianceControl.onlineStat);
									refreshAppalianceListData();
								}
							}
						}else if(24 == applianceControl.strType){
							AircleanerInfo currentAirCleaner = (AircleanerInfo) currentAppliance;
							AirCleanerControl airCleanerControl = (AirCleanerControl) applianceControl.deviceControl;
							if(airCleanerControl != null){
								String QueryCmd = airCleanerControl.getQueryCmd();
								if (atCmd != null && atCmd.equals(QueryCmd)) {
									currentAirCleaner.setAirconRunMode(airCleanerControl.getModeStatus());
									currentAirCleaner.setPowerOn(airCleanerControl.isPowerOn());
									/**Modify register status*/
									currentAppliance.setRegistedStatus(applianceControl.onlineStat);
									refreshAppalianceListData();
								}
							}
						}else if(25 == applianceControl.strType){
							HotfanInfo currentHotfan = (HotfanInfo) currentAppliance;
							HotfanControl hotfanControl = (HotfanControl) applianceControl.deviceControl;
							if(hotfanControl != null){
								String QueryCmd = hotfanControl.getQueryCmd();
								if (atCmd != null && atCmd.equals(QueryCmd)) {
									currentHotfan.setHotfanRunMode(hotfanControl.getMode());
									currentHotfan.setHotfanCo2(hotfanControl.getInnerCo2Solubility());
									currentHotfan.setPowerOn(hotfanControl.isPowerOn());
									/**Modify register status*/
									currentAppliance.setRegistedStatus(applianceControl.onlineStat);
									refreshAppalianceListData();
								}
							}
						}else if(136 == applianceControl.strType){
							//Connect target
							if(1 == applianceControl.connectTarget 
									&& "WHO".equals(atCmd)
									&& "SUCCEED".equals(atResult)){
								// Target 1 is what reinitControlSocket uses for LAN smartbox
								// connections; a successful WHO reply on it restarts the update
								// thread.
								if(applianceControlBinder != null){
									applianceControlBinder.startUpdataThread();
								}
							}
							
							SmartboxInfo currentSmartbox = (SmartboxInfo) currentAppliance;
							SmartBoxControl smartboxControl = (SmartBoxControl) applianceControl.deviceControl;
							if(smartboxControl != null){
								String QueryCmd = smartboxControl.getQueryCmd();
								if (atCmd != null && atCmd.equals(QueryCmd)) {
									// Expert mode and the displayed run mode both depend on the
									// four smart statuses; when expert mode is refused the row's
									// run mode is blanked.
									String statusA = smartboxControl.getAirconSmartStatus(); 
									String statusB = smartboxControl.getPurifySmartStatus(); 
									String statusC = smartboxControl.getDehSmartStatus();
									String statusD = smartboxControl.getHotfanSmartStatus();
									Log.d(TAG, "statusA= " + statusA + " statusB= " + statusB);
									Log.d(TAG, "statusC= " + statusC + " statusD= " + statusD);
									isCanSetExpertMode = canTurnOnExpertMode(statusA, statusB, statusC, statusD);
									if (!isCanSetExpertMode) {
										currentSmartbox.setSmartboxRunMode("");
									}else {
										currentSmartbox.setSmartboxRunMode(smartboxControl.getSmartControlMode());
									}
									currentSmartbox.setPowerOn(Util.changeStringToBoolean(smartboxControl.getSmartBoxPowerStatus()));
									/**Modify register status*/
									currentAppliance.setRegistedStatus(applianceControl.onlineStat);
									refreshAppalianceListData();
								}
							}
						}
						
						// A reply to the online query that reports offline sets the control and
						// the row to status 0.
						if(applianceControl.cdnControl != null){
							String QueryCmd = applianceControl.cdnControl.getOnlineCmd();
							boolean isOnline = applianceControl.cdnControl.GetCdnOnline();
							if (atCmd != null && atCmd.equals(QueryCmd)){
								if(!isOnline){
									applianceControl.onlineStat = 0;
									/**Modify register status*/
									currentAppliance.setRegistedStatus(applianceControl.onlineStat);
									refreshAppalianceListData();
								}
							}
						}
						
						//Upgrade
						if(applianceControl.cdnControl != null){
							// When reinitControlSocket has flagged a pending upgrade, the first
							// cdn id reply sends it; the flag is cleared first so the request goes
							// out once.
							String QueryCmd = applianceControl.cdnControl.getCdnIdCmd();
							if (atCmd != null && atCmd.equals(QueryCmd)){
								if(applianceControl.isNeedUpgrade){
									applianceControl.isNeedUpgrade = false;
									applianceControl.cdnControl.mobileRequestCdnUpgradeWifiCmd(applianceId, ApplianceListActivity.this.upgradeUrl, UPGRADE_MARK);
								}
							}
						}
						
						if(applianceControl.cdnControl != null){
							String QueryCmd = applianceControl.cdnControl.getUpgradeCmd();
							// Upgrade replies: PROGRESS shows the upgrading text followed by the
							// value in the error number field; SUCCEED clears the row status, the
							// stored app version and the upgrading mark; ERROR clears the row
							// status and the upgrading mark.
							if (atCmd != null && atCmd.equals(QueryCmd) && atResult != null ){
								if(atResult.equals("PROGRESS")){
									currentAppliance.setApplianceStatus(getResources().getString(R.string.upgrading_now) + " " + atErrorNo);
								}else if(atResult.equals("SUCCEED")){
									Util.showToast(ApplianceListActivity.this, R.string.module_upgrade_succeed,Toast.LENGTH_SHORT);
									currentAppliance.setApplianceStatus("");
									if (applianceControlBinder != null) {
										applianceControlBinder.setVersionInfo(applianceId, "app_version", "");	
										applianceControlBinder.setVersionInfo(applianceId, "is_upgrading", "0");
									}
								}else if(atResult.equals("ERROR")){
									Util.showToast(ApplianceListActivity.this, R.string.module_upgrade_fail,Toast.LENGTH_SHORT);
									currentAppliance.setApplianceStatus("");
									if (applianceControlBinder != null) {
										applianceControlBinder.setVersionInfo(applianceId, "is_upgrading", "0");
									}
								}
								refreshAppalianceListData();
							}
						}
						
						if(applianceControl.wifiControl != null){
							String QueryCmd = applianceControl.wifiControl.getActiveCmd();
							if (atCmd != null && atCmd.equals(QueryCmd)){
								/**Modify register status*/
								currentAppliance.setRegistedStatus(applianceControl.onlineStat);
								refreshAppalianceListData();
							}
						}
						
						if(applianceControl.wifiControl != null){
							String QueryCmd = applianceControl.wifiControl.getSwitchCmd();
							if (atCmd != null && atCmd.equals(QueryCmd)){
								/**Start the next activity*/
								preControlApplianceIp = applianceControl.localIp;
								startApplianceSettingActivity(appliances.indexOf(currentAppliance), preControlApplianceId, "local", preControlApplianceModel, preControlApplianceIp, null);
							}
						}
						
						if(applianceControl.wifiControl != null){
							String QueryCmd = WifiControl.getServerIP_Cmd();
							if (atCmd != null && atCmd.equals(QueryCmd)){
								// Records the server IP the appliance reports as its local IP for
								// later LAN reconnects.
								applianceControl.localIp = applianceControl.wifiControl.getServerIP();
							}
						}
						
						if(applianceControl.wifiControl != null){
							String QueryCmd = WifiControl.getClearwifiConfigPars_Cmd();
							// This and the next two checks set the success flags that the unbind
							// workers poll.
							if (atCmd != null && atCmd.equals(QueryCmd) && atResult != null && atResult.equals("SUCCEED")){
								isCleanWifiConfigSucceed = true;
								Log.d(TAG, "isCleanWifiConfigSucceed = true");
							}
						}
						
						if(applianceControl.wifiControl != null){
							String QueryCmd = WifiControl.getSwitchToApStatus_Cmd();
							if (atCmd != null && atCmd.equals(QueryCmd) && atResult != null && atResult.equals("SUCCEED")){
								isSwitchToApSucceed = true;
								Log.d(TAG, "isSwitchToApSucceed = true");
							}
						}
						
						if(applianceControl.deviceControl != null){
							String QueryCmd = "SBOXUNB";
							if (atCmd != null && atCmd.equals(QueryCmd) && atResult != null && atResult.equals("SUCCEED")){
								isUnbindSmartboxSucceed = true;
							}
						}
						
						//Check error
						if(atCmd == null && atResult == null && atErrorNo == null ){
							// A reply with no command, result or error number is treated as a lost
							// connection: status 3 becomes 0, a 0 status is written to the row,
							// and a target-0 control with a known local IP is reconnected over LAN
							// unless an upgrade is marked in progress.
							if(applianceControl.onlineStat == 3){
								applianceControl.onlineStat = 0;
							}
							
							if(applianceControl.onlineStat == 0){
								/**Modify register status*/
								currentAppliance.setRegistedStatus(applianceControl.onlineStat);
								refreshAppalianceListData();
							}
							
							if(0 == applianceControl.connectTarget){
								if(applianceControlBinder != null){
									String isUpgrading = applianceControlBinder.getVersionInfo(applianceId, "is_upgrading");
									if (applianceControl.localIp != null && !"1".equals(isUpgrading)) {
										reinitControlSocket(applianceControl.localIp, applianceControl.strType, currentAppliance.getAppliancesId());
									}
								}
							}
						}
						
						//Check the cdn socket status
						if(applianceControl.cdnControl != null){
							// A disconnected cdn socket sets the row offline unless its status is
							// 2.
							boolean isDisconnect = applianceControl.cdnControl.isDisconnect();
							if(isDisconnect && applianceControl.onlineStat != 2){
								/** Modify register status */
								applianceControl.onlineStat = 0;
								currentAppliance.setRegistedStatus(applianceControl.onlineStat);
								refreshAppalianceListData();
							}
						}
					}
					break;
			}
		}
	} 
	
	/**
	 * Handles UI work requested by the activity and its worker threads: the delete flow, upgrade
	 * requests, the weather header and wifi prompts. String payloads arrive under the result key
	 * of the message data.
	 */
	private class HandleData extends Handler {
		/**
		 * Posted after the password check; 0x65 and 0x66 then report failure and success of the
		 * unbind.
		 */
		public static final int DELETE_APPLIANCE_PROCESS = 0x67;
		public static final int MSG_HANDLE_CANNOT_OPEN_EXPERT = 0x02;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("result");
			switch (msg.what) {
			case MSG_REFRESH_DAILOG:
				createLoadingDialog(R.string.setting_dialog, true);
				break;
			case MSG_HANDLE_CANNOT_OPEN_EXPERT:
				Util.showToast(ApplianceListActivity.this,
						R.string.can_not_open_expert, Toast.LENGTH_SHORT);
				break;
			// Shows the server or network error text and closes the delete dialog.
			case 0x65:
				Bundle failData = msg.getData();
				Util.showToast(
						ApplianceListActivity.this,
						failData.getString(PARAM_DELETE_APPLIANCE_ERROR_INFO));
				dialog.dismiss();
				break;
			// On success the parent gets result 100 with shouldRefresh, the appliance's database
			// records are removed, the row and its photo are removed at the same index, and
			// HomeActivity is started; an emptied list also finishes this screen. An index outside
			// the list only finishes.
			case 0x66:
				Util.showToast(ApplianceListActivity.this,
						R.string.success_delete_appliances);
				int position = msg.getData().getInt(PARAMS_POSITION);
				Intent homeIntent = new Intent();
				homeIntent.putExtra("shouldRefresh", true);
				setResult(100, homeIntent);
				
				if(position >= 0 && position < ApplianceListActivity.this.appliances.size()){
					LivehomeDatabase database = LivehomeDatabase
							.getInstance(ApplianceListActivity.this);
					// Repeats until queryApplianceById finds no record, so every stored record
					// with this id is removed.
					while(database.queryApplianceById(appliances.get(position).getAppliancesId()) != null){
						database.deleteApplianceById(appliances.get(position).getAppliancesId());
					}
					
					appliances.remove(position);
					appliancesPhoto.remove(position);
					refreshAppalianceListData();
							
					if(appliances.size() == 0){
						finish();
					}
					 Intent i =  new Intent(ApplianceListActivity.this, HomeActivity.class);
					  startActivity(i);
				}
				else{
					finish();
				}
				break;
			case DELETE_APPLIANCE_PROCESS:
				// An index outside the list closes the dialog and shows delete_bind_fail instead
				// of starting an unbind.
				int positonValue = deleteApplianceConfirmDialog.getApplianceIndex();
				if(positonValue >= 0 && positonValue < appliances.size()){
					deleteApplianceConfirmDialog.dismiss();
					if ("smartbox"
							.equals(applianceType)) {
						unbindSmartboxProcess();
					} else {
						unbindApplianceProcess();
					}
				}
				else{
					deleteApplianceConfirmDialog.dismiss();
					Util.showToast(ApplianceListActivity.this, R.string.delete_bind_fail);
				}
				break;
			// arg1 carries the weather code; the address name is Chinese when the default language
			// is zh, otherwise English.
			case 0x6e:
				int weatherValue = msg.arg1;
				setWeatherImg(weatherValue);
				if (Locale.getDefault().getLanguage().equalsIgnoreCase("ZH")) {
					appliance_show_address.setText(address.getCNName());
				}else {//英文默认
					appliance_show_address.setText(address.getENName());
				}
				appliance_show_temperature.setText(weather.getLow_temp() + "-"
						+ weather.getHigh_temp());
				appliance_humidity.setText(R.string.humidity);
				appliance_humidity_number.setText(weather.getHumidity());

				break;
			case 0x79:
				if (sureopenDialog == null) {
					sureopenDialog = DialogUtil.showTipsDialogd(
							ApplianceListActivity.this,
							ApplianceListActivity.this,
							getString(R.string.Sure_open_wifi), -1);
				}
				break;
			case 0x7c://Wifi config
				listView.setEnabled(true);
				break;
			case 0x7d://Wifi unconfig
				listView.setEnabled(false);
				break;
			// Requests a module upgrade for the appliance id in result, directly through
			// cdnControl when present; otherwise it reconnects, and reinitControlSocket sets
			// isNeedUpgrade because onClick has just stored the upgrading mark.
			case 0x84:
				if(applianceControlBinder != null){
					SBoxDevicesService.ApplianceControl applianceControl = applianceControlBinder.getApplianceControl(result);
					if(applianceControl != null){
						if(applianceControl.cdnControl != null){
							applianceControl.cdnControl.mobileRequestCdnUpgradeWifiCmd(result, ApplianceListActivity.this.upgradeUrl, UPGRADE_MARK);							
						}else{
							reinitControlSocket(null, applianceControl.strType, result);
						}
					}
				}
				break;
			case 0x85://With force
				
				// The portal user is created once from the stored login and kept in user; a
				// failure leaves it null and forceVersionUp is skipped.
				if(user == null){
					try {
						user = LHUser.getInstance(userInfo.getUserLoginName(), userInfo.getUserLoginPassword(), "http://portal.example:6819/PortalServer/Server");
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				if(user != null){
					try {
						Log.d(TAG , "set forceVersionUp !");
						user.forceVersionUp();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				if(applianceControlBinder != null){
					SBoxDevicesService.ApplianceControl applianceControl = applianceControlBinder.getApplianceControl(result);
					if(applianceControl != null){
						if(applianceControl.cdnControl != null){
							applianceControl.cdnControl.mobileRequestCdnUpgradeWifiCmd(result, ApplianceListActivity.this.upgradeUrl, UPGRADE_MARK);							
						}else{
							reinitControlSocket(null, applianceControl.strType, result);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Returns true only when the reply has a resultinfo element whose result attribute is success,
	 * ignoring case. A null reply or missing resultinfo posts a network error message, and any
	 * other result posts the error_reason attribute, so on false the caller only has to close its
	 * loading dialog.
	 */
	private boolean analysUnbindUserAppliance(ElementData resultData,
			int positonValue) {
		if (resultData == null) {
			sendErrorMessage(getString(R.string.error_moblie_network_info));
		} else {
			ElementData resultInfo = resultData.getElementData("resultinfo");
			if (resultInfo == null) {
				sendErrorMessage(getString(R.string.error_moblie_network_info));
			} else {
				String opresult = resultInfo.getAttributeValue("result");
				if (true == "success".equalsIgnoreCase(opresult)){
					return true;
				}else{
					String errorReason = resultData.getElementData("resultinfo")
							.getAttributeValue("error_reason");
					sendErrorMessage(errorReason);
				}
			}
		}
		return false;
	}

	/**
	 * Points the shared SIT client at the portal, sends the request and decodes the XML reply. Any
	 * Throwable is swallowed and yields null, which analysUnbindUserAppliance reports as a network
	 * error.
	 */
	public static ElementData invokeService(XMLObject req) {
		ElementData resultData = null;
		try {
			SIT.getInstance().setRealPortalURL("http://portal.example:6819/PortalServer/Server");
			resultData = XML2Data.decodeXMLObject(SIT.getInstance().invokeService(req));
		} catch (Throwable e) {
		}
		return resultData;
	}
	
	/**
	 * Posts msg to HandleData with the string under the result key that HandleData reads.
	 */
	private void sendStringValueMessage(int msg, String result){
		Message message = new Message();
		message.what = msg;
		Bundle data = new Bundle();
		data.putString("result", result);
		message.setData(data);
		mHandleData.sendMessage(message);
	}
	
	/**
	 * Posts 0x65 with the error text, which HandleData shows as a toast before closing the delete
	 * dialog.
	 */
	private void sendErrorMessage(String errorReason) {
		Bundle errorData = new Bundle();
		errorData.putString(PARAM_DELETE_APPLIANCE_ERROR_INFO, errorReason);
		Message message = Message.obtain(mHandleData, 0x65);
		message.setData(errorData);
		message.sendToTarget();
	}

	/**
	 * Posts 0x66 with the row index that HandleData removes.
	 */
	private void sendSuccessMessage(int positon) {
		Bundle successData = new Bundle();
		successData.putInt(PARAMS_POSITION, positon);
		Message message = Message.obtain(mHandleData, 0x66);
		message.setData(successData);
		message.sendToTarget();
	}

	/**
	 * Unbinds a non-smartbox appliance. Offline it reports success at once; otherwise a worker
	 * pauses the update thread and calls the portal unbind for this user or for all users, and on
	 * failure closes the loading dialog after 1.5 s and returns. For an all-users unbind of an
	 * appliance with status 1 or 2 it then sends reset commands. It ends by dropping the socket,
	 * resuming updates, deleting the database row and reporting success.
	 */
	private void unbindApplianceProcess(){
		final int positonValue = deleteApplianceConfirmDialog.getApplianceIndex();
		if(offlinelogin){// 离线登录
			sendSuccessMessage(positonValue);
		}else{
			// 弹出loading框，提示进度
			createLoadingDialog(R.string.delete_bind_info);
			new Thread(new Runnable() {
	
				@Override
				public void run() {
					
					int deleteType = deleteApplianceConfirmDialog.getDeleteType();
					int onlineStatus = appliances.get(positonValue).getRegistedStatus();
					String applianceId = appliances.get(positonValue).getAppliancesId();
					String userName = userInfo.getUserLoginName();
					String password = deleteApplianceConfirmDialog.getPassword();
					if(applianceControlBinder != null)
						applianceControlBinder.stopUpdataThread();
					if (deleteType == DELETE_APPLIANCE_TYPE_MYSELF) {
						ElementData resultData = invokeService(TUserProductSP
								.packUnbindSignalAppliance("", "APP", "", "", "",
										"", userName, applianceId, password));
						boolean isSucceed = analysUnbindUserAppliance(resultData, positonValue);
						if(! isSucceed){
							TimerTask task = new TimerTask() {
								public void run() {
									closeLoadingDialog();
								}
							};
							Timer timer = new Timer();
							timer.schedule(task, 1500);
							// A failed portal call returns before the socket or the database is
							// touched, so the row stays listed.
							return;
						}
					}else if(DELETE_APPLIANCE_TYPE_ALL_PERSON == deleteType){
						ElementData resultData = invokeService(TUserProductSP
								.packUnbindAllAppliance("", "APP", "", "", "", "",
										userName, applianceId, 
										DorvaDexWifiManager.instance(null).getCurrentWifiSSID(), password));
						boolean isSucceed = analysUnbindUserAppliance(resultData, positonValue);
						Log.d(TAG, "DELETE_APPLIANCE_TYPE_ALL_PERSON");
						if(! isSucceed){
							TimerTask task = new TimerTask() {
								public void run() {
									closeLoadingDialog();
								}
							};
							Timer timer = new Timer();
							timer.schedule(task, 1500);
							return;
						}
						
						if( 1 == onlineStatus || 2 == onlineStatus ){
							isCleanWifiConfigSucceed = false;
							isSwitchToApSucceed = false;
							isOffline = false;
							boolean isInitSucceed = false;
							// Waits up to 3 s, checking once per second, for the service to hold a
							// control for the appliance.
							int retry = 3;
							while(! isInitSucceed && retry > 0 ){
								--retry;
								Log.d(TAG, "isInitSucceed...");
								try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}
								if(applianceControlBinder != null && applianceControlBinder.getApplianceControl(applianceId) != null){
									isInitSucceed = true;
								}
							}
							
							WifiControl wifiControl = null;
							if(applianceControlBinder != null && applianceControlBinder.getApplianceControl(applianceId) != null){
								wifiControl = applianceControlBinder.getApplianceControl(applianceId).wifiControl;
							}
							CdnControl cdnControl = null;
							if(applianceControlBinder != null && applianceControlBinder.getApplianceControl(applianceId) != null){
								cdnControl = applianceControlBinder.getApplianceControl(applianceId).cdnControl;
							}
							
							// Up to three clear-config attempts 200 ms apart, ending as soon as
							// ApplianceHandler sets isCleanWifiConfigSucceed. Example: a success
							// reply after the first send breaks the loop on the second pass, so
							// one command is sent.
							retry = 3;
							while(retry > 0){
								--retry;
								Log.d(TAG, "clearwifiConfigPars...");
								if(wifiControl != null){
									if(isCleanWifiConfigSucceed){
										Log.d(TAG, "CleanWifiConfig Succeed !");
										break;
									}
									else{
										wifiControl.clearwifiConfigPars();
									}
								}
								if(! isCleanWifiConfigSucceed){
									try {Thread.sleep(200);} catch (InterruptedException e) {e.printStackTrace();}
								}
							}
							// Then up to two exit commands 100 ms apart, ending early once
							// isOffline is set.
							retry = 2;
							while(retry > 0){
								--retry;
								Log.d(TAG, "cdnControl.packExitCommand...");
								if(cdnControl != null){
									if(isOffline){
										Log.d(TAG, "appliance offline !");
										break;
									}
									else{
										cdnControl.packExitCommand();
									}
								}
								if(! isOffline){
									try {Thread.sleep(100);} catch (InterruptedException e) {e.printStackTrace();}
								}
							}
						}
					}
					
					// Reached after either delete type succeeds: the appliance's socket is
					// dropped, updates resume, and the database row is removed before success is
					// posted.
					if(applianceControlBinder != null)
						applianceControlBinder.disConnectControlSocket(applianceId);
					if(applianceControlBinder != null)
						applianceControlBinder.startUpdataThread();
					// 在数据库中删除设备信息
					LivehomeDatabase database = LivehomeDatabase
							.getInstance(ApplianceListActivity.this);
					database.deleteApplianceById(applianceId);
					
					sendSuccessMessage(positonValue);
				}
			}).start();
		}
	}

	/**
	 * Unbinds a smartbox. A row whose status text is Local reports success without contacting
	 * anything. Otherwise a worker pauses updates and removes either this user's binding or, after
	 * checking that the control is connected, every binding; any failure closes the loading dialog
	 * after 1.5 s. For an online all-users unbind it waits up to 10 s for the control, resends the
	 * delete-binding command until ApplianceHandler sees SBOXUNB succeed, and then calls
	 * Udphelper.devClear.
	 */
	private void unbindSmartboxProcess() {
		final int positonValue = deleteApplianceConfirmDialog.getApplianceIndex();
		if ("Local".equals(appliances.get(positonValue).getApplianceStatus())) {
			sendSuccessMessage(positonValue);
		}else{
			// 弹出loading框，提示进度
			createLoadingDialog(R.string.delete_bind_info);
			new Thread(new Runnable() {

				@Override
				public void run() {

					int deleteType = deleteApplianceConfirmDialog
							.getDeleteType();
					int onlineStatus = appliances.get(positonValue)
							.getRegistedStatus();
					String applianceId = appliances.get(positonValue)
							.getAppliancesId();
					String userName = userInfo.getUserLoginName();
					String password = deleteApplianceConfirmDialog
							.getPassword();
					if (applianceControlBinder != null) {
						applianceControlBinder.stopUpdataThread();
					}
					if (deleteType == DELETE_APPLIANCE_TYPE_MYSELF) {
						boolean isSucceed = false;
						try {
							isSucceed = LHUser.getInstance().removeSmartBoxUserBind(userName, applianceId);
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
						if (!isSucceed) {
							TimerTask task = new TimerTask() {
								public void run() {
									closeLoadingDialog();
								}
							};
							Timer timer = new Timer();
							timer.schedule(task, 1500);
							return;
						}
					} else if (DELETE_APPLIANCE_TYPE_ALL_PERSON == deleteType) {

						// Unbinding all users needs a live connection; a missing binder, a missing
						// control or a closed connection reports error_connect_socket.
						boolean ok = true;
						if (applianceControlBinder != null) {
							if (applianceControlBinder
									.getApplianceControl(applianceId) != null) {
								ok = applianceControlBinder
										.getApplianceControl(applianceId).isConnect;
							}else {
								ok = false;
							}
						}else {
							ok = false;
						}
						if(!ok ){
							sendErrorMessage(getString(R.string.error_connect_socket));
							TimerTask task = new TimerTask() {
								public void run() {
									closeLoadingDialog();
								}
							};
							Timer timer = new Timer();
							timer.schedule(task, 1500);
							return;
						}
						
						boolean isSucceed = false;
						try {
							isSucceed = LHUser.getInstance().removeAllSmartBoxUserBind(applianceId);
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
						if(! isSucceed){
							TimerTask task = new TimerTask() {
								public void run() {
									closeLoadingDialog();
								}
							};
							Timer timer = new Timer();
							timer.schedule(task, 1500);
							return;
						}
						if (1 == onlineStatus || 2 == onlineStatus) {
							isUnbindSmartboxSucceed = false;
							boolean isInitSucceed = false;
							int retry = 10;
							while (!isInitSucceed && retry > 0) {
								--retry;
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (applianceControlBinder != null
										&& applianceControlBinder.getApplianceControl(applianceId) != null) {
									isInitSucceed = true;
								}
							}

							SmartBoxControl smartboxControl = null;
							if (applianceControlBinder != null
									&& applianceControlBinder.getApplianceControl(applianceId) != null) {
								smartboxControl = (SmartBoxControl) applianceControlBinder.getApplianceControl(applianceId).deviceControl;
							}
							retry = 5;
							// Example: with no success reply, five commands go out with a 3 s
							// sleep after each, about 15 s in all.
							while (retry > 0) {
								--retry;
								if (smartboxControl != null) {
									if (isUnbindSmartboxSucceed) {
										Log.d(TAG, "UnbindSmartbox Succeed !");
										break;
									} else {
										smartboxControl
												.delSmartBoxBind();
									}
								}
								if (!isUnbindSmartboxSucceed) {
									try {
										Thread.sleep(3000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							Udphelper.instance();
							Udphelper.devClear();
							
						}
					}
					if(applianceControlBinder != null)
						applianceControlBinder.disConnectControlSocket(applianceId);
					if(applianceControlBinder != null)
						applianceControlBinder.startUpdataThread();
					sendSuccessMessage(positonValue);
				}
			}).start();
		}
	}

	/**
	 * Detaches the handler, stops updates and drops the appliance's socket, then on a worker waits
	 * in 200 ms steps for the service. With an IP it connects over LAN: type 136 uses port 9988
	 * and target 1, every other type port 8888 and target 2. Without an IP it opens target 0 and,
	 * if the appliance is marked upgrading, sets isNeedUpgrade so the next cdn id reply sends the
	 * upgrade. The handler is reattached before updates restart.
	 */
	private synchronized void reinitControlSocket(String applianceIp, int applianceType, String applianceId){
		Log.d(TAG, applianceId + " , reinit Control Socket to : " + applianceIp);
		if(applianceControlBinder != null){
			applianceControlBinder.setHandler(null);
			applianceControlBinder.stopUpdataThread();
			applianceControlBinder.disConnectControlSocket(applianceId);
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				while (stopWhile && (applianceControlBinder == null || applianceControlBinder.getServerInstance().getSocketService() == null)) {
					try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
				}
				
				if(applianceControlBinder != null){
					if(applianceIp != null && applianceIp.length() != 0){
						String port = null;
						int connectTarget = 2;
						if(136 == applianceType){
							port = DEFAULT_SMARTBOX_INFO_PHONE_PORT;
							connectTarget = 1;
							Log.d(TAG, "Connect SmartBox " + applianceId + " " + applianceIp + ":" + port + " ... ");
						}else{
							port = DEFAULT_MODULE_INFO_PORT;
							Log.d(TAG, "Connect QCA4004 from LAN " + applianceId + " " + applianceIp + ":" + port + " ... ");
						}
						applianceControlBinder.initControlConnectSocket(applianceIp, port, connectTarget, false, applianceType, 1, applianceId);
					}else{
						applianceControlBinder.initControlConnectSocket(null, null, 0, false, applianceType, 1, applianceId);
						String isUpgrading = applianceControlBinder.getVersionInfo(applianceId, "is_upgrading");
						SBoxDevicesService.ApplianceControl applianceControl = applianceControlBinder.getApplianceControl(applianceId);
						if ("1".equals(isUpgrading) && applianceControl != null) {
							applianceControl.isNeedUpgrade = true;
						}
					}
				}
				
				if(applianceControlBinder != null){
					applianceControlBinder.setHandler(applianceHandler);
				}
				
				if(applianceControlBinder != null){
					applianceControlBinder.startUpdataThread();
				}
			}
		}).start();
	}
	
	/**
	 * Set by onServiceConnected and nulled by unBinderApplianceControl; worker threads read it
	 * too, so every use checks it for null.
	 */
	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	private ServiceConnection applianceControlConnect = null;
	private boolean isApplianceControlBound = false;
	private SBoxDevicesService mServer;
	/**
	 * Casts the IBinder directly to the service's binder class, which works only because the
	 * service runs in this process.
	 */
	private class ApplianceControlConnect implements ServiceConnection{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder) service;
			mServer = applianceControlBinder.getServerInstance();
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mServer = null;
		}
	}
	
	/**
	 * Unlike the one-argument version, the window is configured only when the dialog is created;
	 * with autoExit a Timer closes it after 1.5 s.
	 */
	private void createLoadingDialog(int initTip, boolean autoExit) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.MyLoading);
			Window window = loadingDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.mystyle);
		}
		if (loadingDialog != null) {
			loadingDialog.show();
			loadingDialog.setLoadingTips(initTip);
		}
		
		if(autoExit){
			TimerTask task = new TimerTask() {
				public void run() {
					closeLoadingDialog();
				}
			};
			Timer timer = new Timer();
			timer.schedule(task, 1500);
		}
	}
	
	/**
	 * Closes the service's control sockets before the default back handling finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (applianceControlBinder != null) {
			applianceControlBinder.clearControlSocket();
		}
		super.onBackPressed();
	}
	
	/**
	 * Handles the control screen's result for request 0x37. A missing intent or position -1
	 * changes nothing; otherwise the row takes the returned alias and photo, a forced-offline
	 * result sets its status to 0, and each error flag shows its own tip.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0x37:
			if(data == null){
				return ;
			}
			isForceOffline = data.getBooleanExtra("OFFLINE", false);
			boolean isGnError = data.getBooleanExtra("GN_ERROR", false);
			boolean istimeout = data.getBooleanExtra("TIMEOUT", false);
			Log.d(TAG, "value returned , isForceOffline : " + isForceOffline);
			String alias = data.getStringExtra("alias");
			String photoSrc = data.getStringExtra("photosrc");
			int position = data.getIntExtra(PARAMS_POSITION, -1);
			if(position != -1){
				ApplianceInfo info = appliances.get(position);
				if (info != null) {
					if (isForceOffline) {
						info.setRegistedStatus(0);
					}
					if (alias != null) {
						info.setAppliancesNikeName(alias);
					}
					appliances.set(position, info);
				}
				// All three tips share one alert, so when several flags are set the later message
				// replaces the earlier one.
				if (isForceOffline) {
					noWifiDialogTip(getString(R.string.error_connect_appliance_tip));
				}
				if (isGnError) {
					noWifiDialogTip(getString(R.string.error_gn_list_info));
				}
				if (istimeout) {
					noWifiDialogTip(getString(R.string.appliance_response_timeout));
				}
				appliancesPhoto.set(position, photoSrc);
				listViewAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * Keeps one alert at a time: the first call creates and shows it, later calls replace its
	 * message and show it again, and pressing its button clears the reference so the next call
	 * builds a new one.
	 */
	public void noWifiDialogTip(String content) {
		if (builder == null) {
			builder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.user_dialog_tips))
					.setMessage(content)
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
			((AlertDialog) builder).setMessage(content);
			builder.show();
		}
	}
}
