/*
 * Runs a step-by-step wizard that joins a Wi-Fi appliance or smart box to the user's account, or
 * to an existing smart box. The screens are: router password (1), device discovery (2), barcode
 * entry (4), configure, verify and register (5), and the result (6). Blocking Wi-Fi, socket and
 * server work runs on short-lived threads that report back to BindHandler by message codes, so
 * each step ends by sending the next message. Responses from the appliance arrive as message 128
 * and set flags that the worker loops poll. The volatile-free field exitthread tells every loop to
 * stop.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.adapter.BindDeviceListAdapter;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.BindListCell;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.poss.LHModelType;
import com.dorvadex.android.livehome.poss.LHSmartBox;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import com.dorvadex.android.livehome.wificontrol.Udphelper;
import com.dorvadex.android.livehome.wificontrol.WifiControl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is also the click listener for the back button that every layout shows, and onClick
 * finishes the wizard from any step.
 */
public class BindingActivity extends Activity implements OnClickListener{
	
	/**
	 * CHECK_BARCODE and GET_BARCODE select the mode of checkBarCodeorOnline; the CONNECT_* values
	 * are connection targets for initControlConnectSocket, and configType only ever holds
	 * CONNECT_LAN or CONNECT_SOFTAP after a device is picked.
	 */
	private static final String TAG = "BindingActivity";
	private final static int CHECK_BARCODE = 1;
	private final static int GET_BARCODE = 2;
	private final static int CONNECT_CDN = 0;
	private final static int CONNECT_SMARTBOX = 1;
	private final static int CONNECT_LAN = 2;
	private final static int CONNECT_SOFTAP = 3;
	
	/**
	 * Read once in onCreate; a language code ending in "ar" selects the alternate password layout
	 * in step 1.
	 */
	private String language = null;
	/**
	 * Pixel width of the display, used in step 2 to cap the list title at 15 ems up to 480 px or
	 * 19 ems from 720 px.
	 */
	private int mScreenWidth; 
	
	private TextView showStepText = null;
	private TextView showInitApplianceText = null;
	private TextView showConfigApplianceText = null;
	private TextView showSwitchToOnlineText = null;
	private TextView showRegisterApplianceText = null;
	private TextView showBindText = null;
	private TextView routerWifiSsidText = null;
	private TextView refreshingTitleTv = null;
	private TextView refreshingTitleText;
	
	private EditText qrCodeText = null;
	private EditText barCodeText = null;
	private EditText routerWifiPasswordText = null;
	
	private ImageView registerAppliance = null;
	private ImageView configAppliance = null;
	private ImageView switchApplianceToOnline = null;
	
	private Button bunNext = null;
	private Button bunScanBarCode = null;
	private Button bunBindingSucceed = null;
	private ImageButton return_bt_oem;
	
	private LoadingDialog checkBarcodeDialog = null;
	
	/**
	 * Number of the screen now inflated (1, 2, 4, 5 or 6); handler cases check it before touching
	 * views, because each view field only points at a view of the layout that set it.
	 */
	private int bindingStep = 0;
	/**
	 * Stays -1 until a list item is picked; then CONNECT_SOFTAP when the item's IP label contains
	 * "Ap", otherwise CONNECT_LAN.
	 */
	private int configType = -1;//判断不同的配置方式，LAN,SoftAp
	private int deviceTypeCode = 0;
	/**
	 * Upper-cased ID of the chosen device; it is the key for control sockets, server lookups and
	 * the local database.
	 */
	private String qrCode = null;
	private String barCode = null;
	private String nikeName = null;
	private String routerWifiSsid = null;
	private String cdnInfoIp = null;
	private String cdnInfoDomain = null;
	private String cdnInfoPort = null;
	/**
	 * Prefix of the ID plus its last 12 characters in lower case; this mixed-case form is what the
	 * Wi-Fi helper looks up and removes as the appliance network.
	 */
	private String deviceId = "";
	private String saaddress = "";
	private String saaddressdetail = "";
	private String applianceType = null;//设备类型，如空调 热风机 除湿机 灶具 净化器
	private String defaultBindType = "";
	
	private String smartBoxId = null;
	private String smartBoxIp = null;
	private String applianceIp = null;
	private String moduleVersion = null;
	/**
	 * "1" when the login is offline and "0" otherwise; configModule sends it to the module before
	 * the CDN settings.
	 */
	private String localFlag = "";
	private String applianceFunction = null;
	/**
	 * Static, so a password typed once is still set when the activity is created again in the same
	 * process, and step 1 refills the field from it.
	 */
	private static String routerWifiPassword = null;
	
	/**
	 * Server answer to whether the device is already bound; step 6 shows the "already bound" text
	 * when it is set.
	 */
	private boolean isBind = false;
	private boolean isOnline = false;
	/**
	 * Set when the router name stored on the server differs from the SSID the phone is on now;
	 * binding is then refused.
	 */
	private boolean isDifferentRouter = false;
	private boolean isGetApplianceWifi = false;
	private boolean isGetEasylinkStatusFinish = false;
	/**
	 * True only after the configure stage reports success; the step 5 Next button returns to
	 * discovery while it is false.
	 */
	private boolean isConfigSucceed = false;
	private boolean isBindSucceed = false;
	private boolean isGetOnlineSucceed = false;
	private boolean offlinelogin = false;
	/**
	 * These flags up to isBindApplianceToSmartbox are written by the message 128 case on the main
	 * thread and polled by worker loops, which is how a worker learns that the device accepted a
	 * command.
	 */
	private boolean isConfigRouterWifi = false;
	private boolean isSetlocalFlag = false;
	private boolean isConfigwifiRSInfo = false;
	private boolean isConfigConnectedCDN = false;
	private boolean isConfigSmartbox = false;
	private boolean isRegisterAppliance = false;
	private boolean isBindApplianceToSmartbox = false;
	/**
	 * True when the caller passed a smart box ID, so the device is bound to that box and only
	 * devices of its type are listed.
	 */
	private boolean isBindFromBox = false;
	/**
	 * Set when extras exist but carry no smart box ID; checkBarCodeorOnline and
	 * MSG_VERIFY_ONLINE_STATUS read it.
	 */
	private boolean isBindSingle = false;
	/**
	 * Set once a device is picked so the 120 s overtime text in step 6 is not shown for a bind
	 * that did start in time.
	 */
	private boolean isStopRefreshList = false;
	private boolean isBarcodeOk = false;
	/**
	 * Shared stop signal for all worker loops; onPause, onDestroy, the overtime timer and a cancel
	 * in step 1 set it, onResume and the step 1 Next button clear it.
	 */
	private boolean exitthread = false;
	
	private ListView bindEquipmentView = null;
	/**
	 * Devices found by UDP discovery; UdpThread and the handler both lock on this list before
	 * reading or changing it.
	 */
	private ArrayList<BindListCell> easylinkList = null;//UDP搜索到的设备
	private ArrayList<BindListCell> refreshTypeList = null;
	private ArrayList<BindListCell> softAPList = null;
	/**
	 * Soft AP list of the previous refresh, used to spot an AP that shows up again while its
	 * device is also seen on the LAN.
	 */
	private ArrayList<BindListCell> softAPListLast = null;
	/**
	 * Backing list of the step 2 adapter, rebuilt on each MSG_DEVICE_LIST_REFRESH from the UDP and
	 * soft AP lists.
	 */
	private ArrayList<BindListCell> showDeveciList = null;
	/**
	 * Device type and function strings by device ID, filled from message 128 responses; only the
	 * first answer per ID is kept.
	 */
	private HashMap<String, String> deviceTypeMap = null;
	private HashMap<String, String> deviceFunctionMap = null;
	/**
	 * IDs already bound to the smart box; matching rows are hidden from the discovery list.
	 */
	private ArrayList<String> bindedIdList = null;
	private BindDeviceListAdapter bindDeviceListAdapter = null;
	private UdpThread udpThread = null;
	private ProgressBar processBar = null; 
	/**
	 * SSID-to-IP snapshot that UdpThread clears and refills on every pass.
	 */
	private Hashtable<String, String> deviceHashTable = new Hashtable<String, String>();
	
	private BindHandler bindHandler = null;
	private SharedPreferenceManager userData = null;
	private WifiConfiguration wifiConfig = null;
	private Intent intent = null;
	private LHUser user = null;
	private LHSmartBox lhSmartBox = null;
	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	private ServiceConnection applianceControlConnect = null;
	/**
	 * Multicast lock held while discovery or the online check listens for UDP announcements.
	 */
	private WifiManager.MulticastLock lock = null;
	/**
	 * Start time of the 120 s discovery limit in milliseconds; 0 means the timer is off and ends
	 * its thread.
	 */
	private long bindTimerstart;
	
	/**
	 * Each of these thread fields is non-null only while its worker runs; the handler starts a
	 * worker only when its field is null, so a repeated message never starts a second copy.
	 */
	private Thread getModuleThread = null;
	private Thread initControlConnectSocketThread = null;
    private Thread getBindStatusthread = null;
	private Thread getSAInfothread = null;
	private Thread getSAInfofailthread = null;
	private Thread getonlinestatusthread = null;
	private Thread getcndonlinestatusthread = null;
	private Thread senddevicetypethread = null;
	private Thread sendDeviceBindSucceedThread = null;
	private Thread connectmodulethread = null;
	private Thread getmodulemodel = null;
	private Thread configdevicethread = null;
	private Thread connectroutethread = null;
	private Thread sendbindthread = null;
	private Thread getroutestatusthread = null;
	private Thread udpcheckthread = null;
	private Thread checkBarcodeAndBindThread = null;
	private Thread bindTimerThread = null;
	
	/**
	 * Bundle key under which MSG_GET_MODULE_STATUS passes the found ScanResult to
	 * MSG_CONNECT_MODULE.
	 */
	private static final String EQUIPMENT_SCANRESULT = "scan_result";
	private static final String EQUIPMENT_CAPABILITIES_PARAM = "capabilities";
	private final static String APPLIANCE_TYPE_SMARTBOX = "smartbox";
    private final static String APPLIANCE_TYPE_AIRCONMOBILE = "airconmobile";
	private final static String APPLIANCE_TYPE_AIRCON = "aircon";//空调
	private final static String APPLIANCE_TYPE_PURIFY = "purify";//空气净化器
	private final static String APPLIANCE_TYPE_DEHUMIDIFIER = "dehumidifier";//除湿机
	private final static String APPLIANCE_TYPE_STOVE = "stove";//灶具
	private final static String APPLIANCE_TYPE_OVEN = "oven";//烤箱
	private final static String APPLIANCE_TYPE_BUSINESS_AIRCON = "airconset";
    private final static String APPLIANCE_TYPE_HOTFAN = "hotfan";//热风机
	private final static String DEFAULT_MODEL_BRAND = "kelong_oem";
    /**
     * The module listens on port 8888 on the LAN and on its own AP; 8899 is the box port handed to
     * configModule, and 9988 is the phone port used to open and register the smart box.
     */
    private static final String DEFAULT_MODULE_INFO_IP = Constants.ModuleApIp;
    private static final String DEFAULT_MODULE_INFO_PORT = "8888";
	private static final String DEFAULT_SMARTBOX_INFO_MODULE_IP = Constants.BoxApIp;
	private static final String DEFAULT_SMARTBOX_INFO_MODULE_PORT = "8899";
	private static final String DEFAULT_SMARTBOX_INFO_PHONE_PORT = "9988";
	private final static String SERVER_TYPE_LOCAL = "local";
	private final static String SERVER_TYPE_REMOTE = "remote";
	/**
	 * Fixed barcodes substituted for some selections: the smart box and business aircon paths set
	 * one so they skip the barcode screen.
	 */
	private final static String DEFAULT_AIRCON_BARCODE = "1KK0500AIRCON0000000000";
	private final static String DEFAULT_SMARTBOX_BARCODE = "1SMARTBOX12345678912345";
	private final static String APPLIANCE_QCODE_START = "1";
	private final static String DEFAULT_STOVE_BARCODE = "1KK0500EEN0000000000000";
	private final static String DEFAULT_BUSINESS_BARCODE = "5KH00000A00000000000000";
	/**
	 * BindHandler message codes; 7 to 40 are listed here and 1 to 6 below, and 128 is used for
	 * device command responses, so no two cases share a value.
	 */
	private static final int MSG_GET_MODULE_STATUS = 7;
	private static final int MSG_GET_MODULE_STATUS_SUCCEED = 8;
	private static final int MSG_GET_MODULE_STATUS_FAIL = 9;
	private static final int MSG_CONNECT_MODULE = 10;
	private static final int MSG_CONNECT_MODULE_SUCCEED = 11;
	private static final int MSG_CONNECT_MODULE_FAIL = 12;
	private static final int MSG_GET_MODULE_MODEL = 13;
	private static final int MSG_GET_MODULE_MODEL_SUCCEED = 14;
	private static final int MSG_GET_MODULE_MODEL_FAIL = 15;
	private static final int MSG_CONFIG_DEVICE = 16;
	private static final int MSG_CONFIG_DEVICE_SUCCEED = 17;
	private static final int MSG_CONFIG_DEVICE_FAIL = 18;
	private static final int MSG_CONNECT_ROUTER = 19;
	private static final int MSG_CONNECT_ROUTER_SUCCEED = 20;
	private static final int MSG_CONNECT_ROUTER_FAIL = 21;
	private static final int MSG_VERIFY_ONLINE_STATUS = 22;
	private static final int MSG_VERIFY_ONLINE_STATUS_SUCCEED = 23;
	private static final int MSG_VERIFY_ONLINE_STATUS_FAIL = 24;
	private static final int MSG_SEND_BIND_INFO = 25;
	private static final int MSG_SEND_BIND_INFO_SUCCEED = 26;
	private static final int MSG_SEND_BIND_INFO_FAIL = 27;
	private static final int MSG_GET_ROUTER_STATUS = 28;
	private static final int MSG_GET_ROUTER_STATUS_SUCCEED = 29;
	private static final int MSG_GET_ROUTER_STATUS_FAIL = 30;
	private static final int MSG_SEND_DEVICE_TYPE_TO_SMARTBOX = 31;
	private static final int MSG_SEND_DEVICE_BIND_SUCCEED_TO_SMARTBOX = 32;
	private static final int MSG_NOT_AOLLOWED_BIND = 33;
	private static final int MSG_GET_ONLINE_STATUS_FROM_CDN = 34;
	private static final int MSG_GET_MODULE_TYPE_FAIL = 35;
	private static final int MSG_DEVICE_FIND_START = 36;
	private static final int MSG_DEVICE_LIST_GET = 37;
	private static final int MSG_DEVICE_LIST_REFRESH	= 38;
	private static final int MSG_CHECK_BARCODE_TYPE = 39;
	private static final int MSG_CHECK_BIND_STAUS = 40;
    private static final int MSG_GET_BIND_STATUS = 1;
    private static final int MSG_GET_BIND_STATUS_SUCCEED = 2;
    private static final int MSG_GET_BIND_STATUS_FAIL = 3;
    private static final int MSG_GET_ONLINE_STATUS = 4;
    private static final int MSG_GET_ONLINE_STATUS_SUCCEED = 5;
    private static final int MSG_GET_ONLINE_STATUS_FAIL = 6;
    
    @Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
    	// Must run before any content is set; setContentView only happens later inside setLayout.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		Locale locale = getResources().getConfiguration().locale;
	    language = locale.getLanguage();
	    DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		
		// Clears discovery results from an earlier run so old devices do not appear in the new
		// list.
		Udphelper.instance();
		Udphelper.devClear();
		bindHandler = new BindHandler();
		userData = new SharedPreferenceManager(this);
		applianceControlConnect = new ApplianceControlConnect();
		DorvaDexWifiManager.instance(this);
		// The SSID and saved configuration of the network the phone is on now; they are used later
		// to return to the router after joining an appliance AP.
		routerWifiSsid = DorvaDexWifiManager.instance(this)
				.getCurrentWifiSSID();
		wifiConfig = DorvaDexWifiManager.instance(this).getWifiConfig(
				routerWifiSsid);
		WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Created here but only acquired by the discovery and online-check threads while they run.
		lock = manager.createMulticastLock("test wifi");
		
		Bundle extras = getIntent().getExtras();
		// A smart box ID in the extras means the appliance is bound to that box; then its type is
		// fixed to the caller's applianceType and its code comes from switchDeivesTypeInt.
		if (extras != null) {
			offlinelogin = extras.getBoolean("offline", false);
			smartBoxId = extras.getString("smartboxID");//控制器的ID
			smartBoxIp = extras.getString("applianceIp", null);
			Log.d(TAG, "smartBoxIp = " + smartBoxIp);
			applianceType = extras.getString("applianceType", "");
			Log.d(TAG, "applianceType = " + applianceType);
			
			if (smartBoxId != null) {
				isBindFromBox = true;
			} else {
				isBindFromBox = false;
			}
			if (isBindFromBox) {
				defaultBindType = applianceType;
				deviceTypeCode = switchDeivesTypeInt(defaultBindType);
				Log.d(TAG, "deviceTypeCode = " + deviceTypeCode);
			} else {
				isBindSingle = true;
			}
			Log.d(TAG, "defaultBindType = " + defaultBindType);
		}
		// The offline flag decides the local flag sent to the module and whether server calls are
		// made at all.
		if (offlinelogin) {
			localFlag = "1";
		} else {
			localFlag = "0";
		}
		applianceControlConnect = new ApplianceControlConnect();
		// CDN address and port come from the first stored row; when the table is empty they stay
		// null.
		readCDNInfo();
		if (!offlinelogin) {
			/*
			 * 保存用户登录得到的LHUser对象
			 */
			Thread getUserThread = new Thread(new Runnable() {

				@Override
				public void run() {
					int count = 5;
					while (count-- > 0 && user == null) {
						try {
							user = LHUser.getInstance(userData.getUserLoginName(),
										userData.getUserLoginPassword(),
										"http://portal.example:6819/PortalServer/Server");
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					if (user == null) {
						Log.e(TAG, "can not get LHUser instance!!");
					}
				}
			});
			getUserThread.start();
		}else{
			Util.showToast(BindingActivity.this,
					R.string.bind_offline_login, Toast.LENGTH_SHORT);
		}
		// The wizard always starts at the password screen.
		setLayout(1);
	}
    
    @Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		// Lets worker loops run again after onPause stopped them; in step 2 the discovery thread
		// is also restarted, because onPause discarded it.
		exitthread = false;
		if (bindingStep == 2) {
			isGetEasylinkStatusFinish = false;
			exitthread = false;
			if (udpThread == null) {
				udpThread = new UdpThread(bindHandler);
				udpThread.startThread();
			}
		}
		// Binds the device service only while no binder is held, so calling it on every resume is
		// harmless.
		bindApplianceControl();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Zeroing the timer ends the overtime thread and exitthread ends the workers before the
		// service is unbound.
		bindTimerstart = 0;
		exitthread = true;
		unBinderApplianceControl();
		// If the phone is still on an appliance AP or another network, reconnect it to the router
		// saved in onCreate.
		if (wifiConfig != null) {
			String wifiSsid = DorvaDexWifiManager.instance(this)
					.getCurrentWifiSSID();
			if (wifiSsid != null && !wifiSsid.equals(routerWifiSsid)) {
				DorvaDexWifiManager.instance(this).enableNetwork(wifiConfig);
			}
		}
		if (udpThread != null) {
			udpThread.stopThread();
			udpThread = null;
		}
		bindTimerThread = null;
	}
	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		// Stops discovery and signals all loops, so switching away pauses the wizard; onResume
		// lets them run again.
		exitthread = true;
		if (udpThread != null) {
			udpThread.stopThread();
			udpThread = null;
		}
	}
	/**
	 * Fetches on a background thread the IDs already bound to the given smart box so the list can
	 * hide them.
	 */
	private void getkbindedDeviceId(final String boxId) {
		/*
		 * 使用另一个线程获取SmartBoxForDv,否则会导致主线程阻塞
		 */
		Log.d(TAG, "get SmartBox binded DeviceId...");
		Thread getBindedThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Up to 5 passes while the list is empty; when user is not yet logged in a pass
				// waits 1 s, so a missing login costs about 5 s in total.
				int trygetid = 5;
				while (bindedIdList.size() < 1 && trygetid-- > 0) {
					if (user != null && boxId != null) {
						int trynum = 3;
						// The box object is fetched with up to 3 attempts and kept in lhSmartBox
						// for later passes.
						while (lhSmartBox == null && trynum-- > 0) {
							try {
								lhSmartBox = user.getSmartBox(smartBoxId);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
						if (lhSmartBox != null) {
							try {
								bindedIdList = lhSmartBox.getSmartBoxForDv();
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
						if (bindedIdList.size() > 0) {
							Log.i(TAG, " smartbox bindedlist= "
									+ bindedIdList.toString());
						}
					} else {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		getBindedThread.start();
	}
	/**
	 * Inflates the layout for the given step, wires its views and starts that step's work; steps
	 * 1, 2, 4, 5 and 6 are handled and any other value does nothing.
	 */
	public void setLayout(int Step) {
		switch (Step) {//根据各个步骤来填充界面
			case 1://路由器Wifi密码输入界面
				if (language.endsWith("ar")) {
					 setContentView(R.layout.bind_third_step_second);
				} else {
				     setContentView(R.layout.bind_third_step);
				}
				bindingStep = 1;
				Log.d(TAG, "setLayout 1");
				// A fresh empty list each time step 1 is shown, so the refresh filter never uses
				// IDs from an earlier box.
				bindedIdList = new ArrayList<String>();
				if (isBindFromBox) {
					getkbindedDeviceId(smartBoxId);
				}
				return_bt_oem=(ImageButton)findViewById(R.id.return_bt_oem);//回退按钮
				return_bt_oem.setOnClickListener(this);
				showStepText = (TextView) findViewById(R.id.bind_third_step_advice_text);//第一个文本显示
				routerWifiSsidText = (TextView) findViewById(R.id.wifi_name_text);//wifi名称文本显示
				routerWifiSsidText.setText(routerWifiSsid);
				routerWifiPasswordText = (EditText) findViewById(R.id.input_passwold);//密码输入框
				// Shows the typed characters instead of dots so the user can check the password.
				routerWifiPasswordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//使输入字符显示
				if (routerWifiPassword != null) {//填入缓存的密码
					routerWifiPasswordText.setText(routerWifiPassword);
				}
				bunNext = (Button) findViewById(R.id.button_next_step_third);//下一步按钮
				bunNext.setEnabled(true);
				bunNext.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						exitthread = false;
						// Empty input is replaced by a fixed default; any other input under 8
						// characters is rejected, so 7 characters give a toast and 8 go on to
						// discovery.
						routerWifiPassword = routerWifiPasswordText.getText().toString();
						if (TextUtils.isEmpty(routerWifiPassword)) {
							routerWifiPassword = "12345678";//如果密码是空的，设置密码字符串
						}
						if (routerWifiPassword != null && !routerWifiPassword.equals("")
								&& routerWifiPassword.length() < 8) {
							Util.showToast(BindingActivity.this,
									R.string.bind_input_wifi_password,
									Toast.LENGTH_SHORT);
						} else {
							// Hides the keyboard before the discovery screen replaces this layout.
							InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									routerWifiPasswordText.getWindowToken(), 
									InputMethodManager.HIDE_NOT_ALWAYS);
							setLayout(2);
						}
					}
				});
				break;
			case 2://扫描设备列表的界面
				setContentView(R.layout.bind_two);
				// Starts the 120 s discovery limit checked by the timer thread.
				bindTimerstart = System.currentTimeMillis();
				deviceTypeMap = new HashMap<String, String>();
				deviceFunctionMap = new HashMap<String, String>();
				bindingStep = 2;
				Log.d(TAG, "setLayout 2");
				// Returns the phone to the router if an earlier attempt left it on an appliance
				// AP, because UDP discovery needs the router's network.
				if (wifiConfig != null) {
					String wifiSsid = DorvaDexWifiManager.instance(this)
							.getCurrentWifiSSID();
					if (wifiSsid != null && !wifiSsid.equals(routerWifiSsid)) {
						DorvaDexWifiManager.instance(this).enableNetwork(wifiConfig);
					}
				}
				return_bt_oem=(ImageButton)findViewById(R.id.return_bt_oem);
				return_bt_oem.setOnClickListener(this);
				bindHandler.sendEmptyMessage(MSG_DEVICE_FIND_START);
				easylinkList = new ArrayList<BindListCell>();
				softAPList = new ArrayList<BindListCell>();
				softAPListLast = new ArrayList<BindListCell>();
				showDeveciList = new ArrayList<BindListCell>();
				refreshTypeList = new ArrayList<BindListCell>();
				
				refreshingTitleTv  = (TextView) findViewById(R.id.refreshing_list_title);
                refreshingTitleText = (TextView) findViewById(R.id.list_title);
				// Widths from 481 to 719 px keep the limit set in the layout.
				if (mScreenWidth <= 480) {
					refreshingTitleText.setMaxEms(15);
				}else if (mScreenWidth >= 720) {
					refreshingTitleText.setMaxEms(19);
				}
				
				bindEquipmentView = (ListView) findViewById(R.id.ls_bind_equipment);
				processBar = (ProgressBar) findViewById(R.id.refresh_progressBar);
				processBar.setVisibility(View.VISIBLE);
			    bindDeviceListAdapter = new BindDeviceListAdapter(BindingActivity.this, showDeveciList);
			    bindEquipmentView.setAdapter(bindDeviceListAdapter);
			    // Picking a row stops discovery and derives the device identity; a row label
			    // containing "Ap" means the module is only reachable on its own AP.
			    bindEquipmentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						BindListCell cell = showDeveciList.get(position);
						// Offline there is no server to ask, so a row without a discovered type
						// cannot be bound.
						if (offlinelogin) {
							applianceType = cell.getDeviceType();
							if (TextUtils.isEmpty(applianceType)) {
								Util.showToast(BindingActivity.this,
										R.string.bind_get_device_type_fail,
										Toast.LENGTH_SHORT);
								return;
							}
						}
						// Turns off the overtime limit and marks the list as stopped so step 6
						// does not report overtime.
						bindTimerstart = 0;
						isStopRefreshList = true;
						if (udpThread != null) {
							udpThread.stopThread();
							udpThread = null;
						}
						if (cell.getIp().contains("Ap")) {
							configType = CONNECT_SOFTAP;
						} else {
							configType = CONNECT_LAN;
						}
						qrCode = cell.getId();
						qrCode = qrCode.toUpperCase(Locale.ENGLISH);
						// Closes every control socket except the chosen device's, so the sockets
						// opened during discovery are released.
						if (applianceControlBinder != null) {
							applianceControlBinder.clearControlSocketExcept(qrCode);
						}
						// IDs containing the CMD-W01- marker take the smart box path: dashes in
						// the last 12 characters become '0' for the nickname, and the box ID and
						// IP come from the row, or the default box AP address when the row is a
						// soft AP.
						if (qrCode.contains("CMD-W01-")) {
							//如果是控制器添加的话
							nikeName = qrCode.substring(qrCode.length() - 12);
							nikeName = nikeName.replace("-", "0");
							deviceId = qrCode;
							barCode = DEFAULT_SMARTBOX_BARCODE;
							applianceType = APPLIANCE_TYPE_SMARTBOX;
							if (!cell.getIp().equals("Soft Ap")) {
								applianceIp = cell.getIp();
							} else {
								applianceIp = DEFAULT_SMARTBOX_INFO_MODULE_IP;
							}
							smartBoxId = qrCode;
							if (!cell.getIp().equals("Soft Ap")) {
								smartBoxIp = cell.getIp();
							} else {
								smartBoxIp = DEFAULT_SMARTBOX_INFO_MODULE_IP;
							}
						} else {
							// For an ID such as "XYZ-AB12CD34EF56" the nickname is "AB12CD34EF56"
							// and deviceId is "XYZ-ab12cd34ef56"; IDs shorter than 12 characters
							// would make substring throw.
							nikeName = qrCode.substring(qrCode.length() - 12);
							deviceId = qrCode.substring(0, qrCode.length() - 12)+ nikeName.toLowerCase(Locale.ENGLISH);
							barCode = cell.getBarCode();
							if (isBindFromBox) {
								applianceType = defaultBindType;
							} else {
								applianceType = cell.getDeviceType();
							}
							if (!cell.getIp().equals("Soft Ap")) {
								applianceIp = cell.getIp();
							} else {
								applianceIp = DEFAULT_MODULE_INFO_IP;
							}
						}
						// For the business aircon type the first 4 of the 12 nickname characters
						// are replaced by a fixed string resource, and a fixed barcode is used.
						if (!cell.getDeviceType().equals("")) {
							if (applianceType.equals(APPLIANCE_TYPE_BUSINESS_AIRCON)) {
								barCode = DEFAULT_BUSINESS_BARCODE;
								nikeName = getString(R.string.airconset_nikename_top)+ nikeName.substring(4, nikeName.length());
							}
							deviceTypeCode = cell.getTypeCode();
						}
						/*
						 * 对查找设备得到的显示列表赋空
						 */
						synchronized (easylinkList) {
							easylinkList.clear();
						}
						softAPList.clear();
						showDeveciList.clear();
						// A known barcode goes straight to configuration; otherwise an online user
						// not binding to a box asks the server for it, and the rest enter it in
						// step 4.
						if (barCode != null && !barCode.equals("")) {
							barCode = barCode.toUpperCase(Locale.ENGLISH);
							setLayout(5);
						} else {
							if (!offlinelogin && !isBindFromBox) {
								checkBarCodeorOnline(GET_BARCODE);
							} else {
								setLayout(4);
							}
						}
						Log.i(TAG, "qrCode : " + qrCode + "\n" 
								+ "nikeName : " + nikeName + "\n"
								+ "deviceId : " + deviceId + "\n"
								+ "applianceIp : " + applianceIp + "\n"
								+ "deviceTypeCode : " + deviceTypeCode + "\n"
								+ "defaultBindType : " + defaultBindType + "\n"
								+ "applianceType : " + applianceType + "\n");
					}
				});
				// Starts UDP discovery and the overtime timer through the handler.
				bindHandler.sendEmptyMessage(MSG_DEVICE_LIST_GET);
				break;
			// Lets the user type or scan the 23-character barcode; a scan comes back through
			// onActivityResult with request code 208.
			case 4://扫描设备型号以检查barcode是否正确的界面
				setContentView(R.layout.bind_fourth_step);
				bindingStep = 4;
				Log.d(TAG, "setLayout 4");
				barCodeText = (EditText) findViewById(R.id.input_appliance_model);
				bunScanBarCode = (Button) findViewById(R.id.button_scan_bar_code);
				return_bt_oem=(ImageButton)findViewById(R.id.return_bt_oem);
				return_bt_oem.setOnClickListener(this);
				bunScanBarCode.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						intent = new Intent(BindingActivity.this,
								BarCodeZbarActivity.class);
						startActivityForResult(intent, 208);
					}
				});
				bunNext = (Button) findViewById(R.id.button_next_step_fourth);
				bunNext.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.button_next_step_fourth:
							// Only the length is checked here; for a box bind the server also
							// checks that the barcode's type matches the box's type.
							if (barCodeText.getText().toString().length() != 23) {
								Util.showToast(BindingActivity.this,
										R.string.bind_input_barcode_error_length,
										Toast.LENGTH_SHORT);
							} else {
								barCode = barCodeText.getText().toString();
								if (barCode != null) {
									barCode = barCode.toUpperCase(Locale.ENGLISH);
								}
								// Offline binds need a type already known from discovery because
								// no server check is possible.
								if (isBindFromBox) {
									checkBarCodeorOnline(CHECK_BARCODE);
								} else if (offlinelogin) {
									if (TextUtils.isEmpty(applianceType)) {
										Util.showToast(BindingActivity.this,
												R.string.bind_get_device_type_fail,
												Toast.LENGTH_SHORT);
									} else {
										Log.d(TAG, "offline bind type= "+ applianceType);
										setLayout(5);
									}
								} else {
									setLayout(5);
								}
							}
							break;
						}
					}
				});
				break;
			// Shows the three progress rows and starts the chain of messages that configures,
			// verifies and registers the device.
			case 5://配置设备并注册的界面
				setContentView(R.layout.bind_fifth_step);
				bindingStep = 5;
				Log.d(TAG, "setLayout 5");
				return_bt_oem=(ImageButton)findViewById(R.id.return_bt_oem);
				return_bt_oem.setOnClickListener(this);
				showConfigApplianceText = (TextView) findViewById(R.id.config_appliance);
				showSwitchToOnlineText = (TextView) findViewById(R.id.switch_appliance_to_online);
				showRegisterApplianceText = (TextView) findViewById(R.id.register_appliance);
				showStepText = (TextView) findViewById(R.id.bind_fifth_step_advice_text);
				configAppliance = (ImageView) findViewById(R.id.config_appliance_ok);
				configAppliance.setVisibility(View.INVISIBLE);
				switchApplianceToOnline = (ImageView) findViewById(R.id.switch_appliance_to_online_ok);
				switchApplianceToOnline.setVisibility(View.INVISIBLE);
				registerAppliance = (ImageView) findViewById(R.id.register_appliance_ok);
				registerAppliance.setVisibility(View.INVISIBLE);
				bunNext = (Button) findViewById(R.id.button_next_step_fifth);
				// Enabled again only by an outcome message, so the user cannot leave
				// mid-configuration through Next.
				bunNext.setEnabled(false);
				bunNext.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.button_next_step_fifth:
							// After a failure, Next closes every socket and reruns discovery;
							// after success it opens the result screen.
							if (!isConfigSucceed) {//当配置设备失败
								if (applianceControlBinder != null) {
									applianceControlBinder.clearControlSocket();
								}
								setLayout(2);
							} else {
								setLayout(6);
							}
							break;
						}
					}
				});
				
				Log.d(TAG, "select binding type");
				// Soft AP devices are first joined over Wi-Fi; LAN devices under a box first get
				// their type sent to the box, and a LAN smart box skips straight to router
				// reconnection.
				if (CONNECT_SOFTAP == configType) {
					if (applianceControlBinder != null) {
						applianceControlBinder.clearControlSocket();
					}
					Log.d(TAG, "Device is Soft Ap mode, binding device to cdn!");
					bindHandler.sendEmptyMessage(MSG_GET_MODULE_STATUS);
				}else if (CONNECT_LAN == configType) {// 设备已连接路由器
					if (isBindFromBox) {
						Log.d(TAG, "Device is connet to router, binding appliance to smartbox!");
						bindHandler.sendEmptyMessage(MSG_SEND_DEVICE_TYPE_TO_SMARTBOX);
					} else {
						if (APPLIANCE_TYPE_SMARTBOX.equals(applianceType)){
							//如果是控制器，配置方式就与普通的不一样了
							Log.d(TAG, "Device is connet to router, binding smartbox to cdn!");
							bindHandler.sendEmptyMessage(MSG_CONFIG_DEVICE_SUCCEED);
						} else {
							Log.d(TAG, "Device is connet to router, binding appliance to cdn!");
							bindHandler.sendEmptyMessage(MSG_CONFIG_DEVICE);
						}
					}
				}
				break;
			// Shows one result text and icon and finishes the wizard when its button is pressed.
			case 6://设备配置结束后显示绑定结果
				setContentView(R.layout.bind_sixth_step);
				bindingStep = 6;
				Log.d(TAG, "setLayout 6");
				showBindText = (TextView) findViewById(R.id.show_bind_content);
				ImageView bind_icon = (ImageView)this.findViewById(R.id.bind_icon);
				return_bt_oem=(ImageButton)findViewById(R.id.return_bt_oem);
				return_bt_oem.setOnClickListener(this);
				// Conditions are tested in this order, so overtime wins over all others, then
				// already bound, different router, already online, failed configuration, failed
				// registration and finally success.
				if ((System.currentTimeMillis() - bindTimerstart) > 120000
						&& !isStopRefreshList) {
					showBindText.setText((R.string.bind_overtime));
					bind_icon.setBackgroundResource(R.drawable.icon_passwrong);
				} else if (isBind) {
					showBindText.setText(getString(R.string.bind_is_bound));
					bind_icon.setBackgroundResource(R.drawable.icon_ok);
				} else if (isDifferentRouter) {
					showBindText.setText(getString(R.string.bind_is_different_router));
					bind_icon.setBackgroundResource(R.drawable.icon_passwrong);
				} else if (isOnline) {
					showBindText.setText(getString(R.string.bind_is_online));
					bind_icon.setBackgroundResource(R.drawable.icon_ok);
				} else if (!isConfigSucceed) {
					showBindText.setText(getString(R.string.bind_config_appliance_fail));
					bind_icon.setBackgroundResource(R.drawable.icon_passwrong);
				} else if (!isBindSucceed) {
					showBindText.setText(getString(R.string.bind_is_fail));
					bind_icon.setBackgroundResource(R.drawable.icon_passwrong);
				} else {
					showBindText.setText(getString(R.string.bind_is_succeed));
					bind_icon.setBackgroundResource(R.drawable.icon_ok);
				}
				bunBindingSucceed = (Button) findViewById(R.id.button_binding_succeed);
				bunBindingSucceed.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Offline binds are stored only in the local database: a new record is
						// inserted, or an existing record whose status is "Local" is updated.
						if (offlinelogin) {
							if (isBindSucceed) {
								LivehomeDatabase database = LivehomeDatabase.getInstance(BindingActivity.this);
								ApplianceInfo tempDecice = database.queryApplianceById(qrCode);
								String appliaceFun = null;
								if (user != null) {
									try {
										// The first 14 barcode characters are the product code
										// used to look up functions, online when user exists and
										// otherwise in the local table.
										appliaceFun = LHModelType.getSAModelFuctions(barCode.substring(0, 14));
									} catch (Throwable e) {
										e.printStackTrace();
									}
								} else {
									appliaceFun = LivehomeDatabase.getInstance(BindingActivity.this).queryApplianceType(barCode.substring(0, 14));
								}
								if (tempDecice == null && qrCode != null) {
									ApplianceInfo appliaceInfo = new ApplianceInfo();
									appliaceInfo.setAppliancesId(qrCode);
									appliaceInfo.setApplianceStatus("Local");
									appliaceInfo.setAppliancesType(applianceType);
									appliaceInfo.setAppliancesModel(barCode);
									appliaceInfo.setAppliancesNikeName(nikeName);
									appliaceInfo.setAppliancesFun(appliaceFun);
									database.insertApplianceInfo(appliaceInfo);
								} else {
									if ("Local".equals(tempDecice.getApplianceStatus())) {
										tempDecice.setAppliancesId(qrCode);
										tempDecice.setAppliancesType(applianceType);
										tempDecice.setAppliancesModel(barCode);
										tempDecice.setAppliancesNikeName(nikeName);
										tempDecice.setAppliancesFun(appliaceFun);
										database.updateApplianceInfo(tempDecice);
									}
								}
							}
						}
						// Result code 100 with shouldRefresh tells the caller to reload its device
						// list; without success the wizard just finishes.
						if (isBindSucceed) {
							Intent homeIntent = new Intent();
							homeIntent.putExtra("shouldRefresh", true);
							setResult(100, homeIntent);
						}
						finish();
					}
				});
				// When binding through a box its socket is kept for later use; otherwise every
				// socket is closed.
				if (applianceControlBinder != null) {
					if (isBindFromBox) {
						applianceControlBinder.clearControlSocketExcept(smartBoxId);
					} else {
						applianceControlBinder.clearControlSocket();
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Copies domain, port and IP of the first CDN row into fields; configuration later sends the
	 * domain as the CDN address.
	 */
	private void readCDNInfo() {
		LivehomeDatabase database = LivehomeDatabase
				.getInstance(BindingActivity.this);
		ArrayList<CdnInfo> cdnsInfo = database.queryAllCdnInfo();
		if (cdnsInfo != null && cdnsInfo.size() > 0) {
			CdnInfo currentCdnInfo = cdnsInfo.get(0);
			cdnInfoDomain = currentCdnInfo.getDomain();
			cdnInfoPort = currentCdnInfo.getPort();
			cdnInfoIp = currentCdnInfo.getIp();
			Log.i(TAG, "Domain : " + cdnInfoDomain + "\n" 
					+ "Ip : " + cdnInfoIp + "\n" 
					+ "Port : " + cdnInfoPort+ "\n");
		}
	}
	/**
	 * Opens a socket to the smart box and repeats the config command once a connected smart box
	 * control exists, for up to 10 passes of 1 or 2 s. Success depends on message 128 setting
	 * isConfigSmartbox when SBOXCONFIG returns SUCCEED, so the result is that flag.
	 */
	private boolean configSmartbox(String applianceId, String applianceIp,
			String cdnIp, String cdnport, int connectType, int deviceType,
			String ssid, String passwd) {
		isConfigSmartbox = false;
		int retry = 10;
		Log.i(TAG, "routerWifiSsid= " + ssid);
		Log.i(TAG, "cdnInfoIp= " + cdnIp + " cdnInfoPort= " + cdnport);
		while (retry-- > 0 && !isConfigSmartbox) {
			// The control must exist, be connected and report the expected type; otherwise a new
			// connection is requested.
			if (applianceControlBinder != null
					&& applianceControlBinder.getApplianceControl(applianceId) != null
					&& applianceControlBinder
							.getApplianceControl(applianceId).isConnect
					&& applianceControlBinder
							.getApplianceControl(applianceId).deviceControl != null 
					&& applianceControlBinder
							.getApplianceControl(applianceId).deviceControl
							.GetDeivesType() == deviceType) {
				applianceControlBinder.setHandler(bindHandler);
				SBoxDevicesService.ApplianceControl applianceControl = applianceControlBinder
						.getApplianceControl(applianceId);
				if (applianceControl.deviceControl != null
						&& applianceControl.deviceControl
								.GetDeivesType() == deviceType) {
					SmartBoxControl smartBoxControl = (SmartBoxControl) applianceControl.deviceControl;
					smartBoxControl.configSmartBox(ssid, passwd, cdnIp,
							cdnport);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				initControlConnectSocket(connectType, applianceId,
						applianceIp, deviceType);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return isConfigSmartbox;
	}
	/**
	 * Drives the module through its setup with up to 20 passes of 2 s or more: query version, wait
	 * for type and functions, set the local flag, send router and CDN settings, then confirm the
	 * CDN link. Each step waits for message 128 to set its flag, and the result is
	 * isConfigConnectedCDN.
	 */
	private boolean configModule(String applianceId, String applianceIp,
			String cdnIp, String cdnport, String boxIp, String boxport,
			int connectType, int deviceType, String ssid, String passwd) {
		/*
		 * 配置模块包括连接路由器和CDN两步
		 */
		isConfigConnectedCDN = false;
		isConfigwifiRSInfo = false;
		isSetlocalFlag = false;
		int retry = 20;
		Log.i(TAG, "routerWifiSsid= " + ssid);
		Log.i(TAG, "cdnInfoIp= " + cdnIp + " cdnInfoPort= " + cdnport);
		while (retry-- > 0 && !isConfigConnectedCDN) {
			// Without the service binder no socket can be made, so configuration stops at once and
			// returns false.
			if (applianceControlBinder == null) {
				break;
			}
			if (applianceControlBinder != null
					&& applianceControlBinder.getApplianceControl(applianceId) != null
					&& applianceControlBinder.getApplianceControl(applianceId).isConnect) {
				applianceControlBinder.setHandler(bindHandler);
				WifiControl wifiControl = applianceControlBinder.getApplianceControl(applianceId).wifiControl;
				if (!isConfigwifiRSInfo) {
					if (isBindFromBox) {
						if (wifiControl != null) {
							Log.d(TAG, "configRouterWifi : " + ssid);
							wifiControl.configRouterWifi(ssid, passwd);
						}
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (wifiControl != null) {
							Log.d(TAG, "configwifiRSInfo : " + boxIp
									+ " , " + boxport);
							wifiControl.configwifiRSInfo(boxIp, boxport);
						}
					} else {
						// Until the module reports its version, each pass only asks for it;
						// message 128 stores the answer in moduleVersion.
						if (moduleVersion == null || moduleVersion.length() == 0) {
							if (wifiControl != null) {
								Log.d(TAG, applianceIp
										+ " , querywifiModuleVersion...");
								wifiControl.querywifiModuleVersion();//查询模块版本
							}
						} else if (!"3.6.5".equals(moduleVersion)) {
							if (applianceType == null
									|| "".equals(applianceType)) {
								Log.v(TAG, applianceId+ " , get applianceType wait 2s ...");
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue ;
							} else {
								if (deviceFunctionMap != null) {
									applianceFunction = deviceFunctionMap.get(applianceId);
								}
								if (applianceFunction == null
										|| "".equals(applianceFunction)) {
									if (applianceControlBinder.getApplianceControl(applianceId).deviceControl != null) {
										Log.v(TAG, applianceId+ " , get applianceFunction wait 2s ...");
										applianceControlBinder
												.getApplianceControl(applianceId).deviceControl
												.setDevicesAllFunction();//查询并设置功能
									}
									try {
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									continue ;
								} else {
									// The local flag is sent first; only after message 128
									// confirms it do the router settings (soft AP only) and CDN
									// settings follow.
									if (!isSetlocalFlag){
										if (wifiControl != null) {
											Log.d(TAG, "setLocalFlag : "+ localFlag);
											wifiControl.setLocalFlag(localFlag);
										}
										try {
											Thread.sleep(2000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									} else {
										if (configType == CONNECT_SOFTAP) {
											if (wifiControl != null) {
												Log.d(TAG, "configRouterWifi : "
																+ ssid);
												wifiControl.configRouterWifi(ssid, passwd);//配置router
											}
											try {
												Thread.sleep(2000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										if (wifiControl != null) {
											Log.d(TAG, "configwifiRSInfo : "
															+ cdnIp + " , " + cdnport);
											wifiControl.configwifiRSInfo(cdnIp, cdnport);
										}//配置了CDN
									}
								}
							}
						} else {
							Log.d(TAG, "config v3.6.5 module... ");
							if (wifiControl != null) {
								Log.d(TAG, "configRouterWifi : " + ssid);
								wifiControl.configRouterWifi(ssid, passwd);
							}
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (wifiControl != null) {
								Log.d(TAG, "configwifiRSInfo : " + cdnIp
										+ " , " + cdnport);
								wifiControl.configwifiRSInfo(cdnIp, cdnport);
							}
						}
					}
				} else {
					// Once the CDN settings are confirmed, each pass asks whether the CDN link is
					// up until a response sets isConfigConnectedCDN.
					if (wifiControl != null) {
						Log.d(TAG, "configConnectedCDN...");
						wifiControl.configConnectedCDN();
					}
					// A soft AP module counts as done when the last pass is reached, because after
					// joining the router it may not answer over its AP.
					if (CONNECT_SOFTAP == configType && retry <= 0) {
						isConfigConnectedCDN = true;
					}
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {//若模块状态还没有连接上
				Log.d(TAG, "configModule ininSocket...");
				// The socket target follows configType: soft AP uses the module's fixed AP
				// address, LAN uses the device IP and anything else goes through the CDN.
				if (configType == CONNECT_SOFTAP) {
					initControlConnectSocket(CONNECT_SOFTAP, applianceId,
							DEFAULT_MODULE_INFO_IP, deviceType);
				} else if (configType == CONNECT_LAN) {
					initControlConnectSocket(CONNECT_LAN, applianceId,
							applianceIp, deviceType);
				} else {
					initControlConnectSocket(CONNECT_CDN, applianceId, null,
							deviceType);
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return isConfigConnectedCDN;
	}
	/*
	 * 判断条形码的正确性和获取设备型号
	 */
	private void checkBarCodeorOnline(final int checkType) {
		// Shows a waiting dialog and checks the barcode's type on the server (CHECK_BARCODE) or
		// fetches the barcode for the picked device (GET_BARCODE), then reports by message.
		Log.v(TAG, "checkBarCodeorOnline : " + checkType);
		isBarcodeOk = false;
		checkBarcodeDialog = null;
		if (checkType == CHECK_BARCODE) {
			createLoadingDialog(R.string.bind_checking_barCode);
		} else if (checkType == GET_BARCODE) {
			createLoadingDialog(R.string.bind_checking_register);
		}
		// While a check thread runs, a second call only shows the dialog again.
		if (checkBarcodeAndBindThread == null) {
			checkBarcodeAndBindThread = new Thread(
					new Runnable() {
						@Override
						public void run() {
							String tempType = null;
							// Only the first 14 barcode characters are sent; with no logged-in
							// instance tempType stays null and the barcode counts as wrong.
							if (checkType == CHECK_BARCODE) {//条形码类型检查
								if (LHUser.getInstance() != null
										) {
									try {
										tempType = LHModelType
												.getSAModelType(barCode
														.substring(0, 14));
									} catch (Throwable e) {
										e.printStackTrace();
									}
								}
							} else if (checkType == GET_BARCODE) {//获取条形码
								if (user != null) {
									// The fetch runs on its own thread, started from the UI
									// thread, while this thread polls barCode once a second for up
									// to 7 s.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Thread getBarcodeThread = new Thread(
													new Runnable() {
														@Override
														public void run() {
															String tempBarcode = null;
															String tempApplianceType = null;
															try {
																HashMap<String, String> tempInfo = user
																		.getSAInfoFromModuleID(qrCode);
																if (tempInfo != null) {
																	tempBarcode = tempInfo
																			.get("pro_code");
																	tempApplianceType = tempInfo
																			.get("sa_total_type");
																}
																// Server values only fill fields that are still
																// empty, so a barcode or type already known is never
																// replaced.
																if (tempBarcode != null
																		&& TextUtils
																				.isEmpty(barCode)) {
																	barCode = tempBarcode;
																	Log.i(TAG,
																			qrCode
																					+ " , get barCode online : "
																					+ barCode);
																}
																if (tempApplianceType != null
																		&& TextUtils
																				.isEmpty(applianceType)) {
																	applianceType = tempApplianceType;
																	Log.i(TAG,
																			qrCode
																					+ " , get applianceType online : "
																					+ applianceType);
																}
															} catch (Throwable e) {
																e.printStackTrace();
															}
														}
													});
											getBarcodeThread.start();
										}
									});
									int count = 7;
									while (count-- > 0) {
										if (TextUtils.isEmpty(barCode)) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										} else {
											break;
										}
									}
								}
							}
							// A dialog closed by the user stops the check silently: no message is
							// sent and the thread field is cleared.
							if (checkBarcodeDialog != null && checkBarcodeDialog.isShowing()) {
								if (checkType == CHECK_BARCODE) {// 检查条形码的情况
									if (tempType != null) {
										// In both branches the barcode is accepted only when its
										// type equals the type the caller fixed, so a single bind
										// with no fixed type always fails here.
										if (defaultBindType != null
												&& defaultBindType.equals(tempType)
												&& !isBindSingle) {//条形码匹配到了正确的类型
											isBarcodeOk = true;
									        applianceType = tempType;
										} else if (defaultBindType != null
												&& defaultBindType.equals(tempType)
												&& isBindSingle) {
											isBarcodeOk = true;
											applianceType = tempType;
										} else {
											isBarcodeOk = false;
										}
									}
									bindHandler.sendEmptyMessage(MSG_CHECK_BARCODE_TYPE);
								} else if (checkType == GET_BARCODE) {
									bindHandler.sendEmptyMessage(MSG_CHECK_BIND_STAUS);
								}
							} else {
								checkBarcodeAndBindThread = null;
							}
						}
					});
			checkBarcodeAndBindThread.start();
		}
	}
	/*
	 * 处理扫描结果以获取设备的barcode码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 208 returns a scanned barcode, upper-cased and written into the step 4 field
		// with the cursor at its end; request 209 returns a device ID.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 208:
				if (data==null){
					Util.showToast(this, R.string.error_bar_code_tip);
					break;
				}	
				barCode = data.getStringExtra("appliance_model");
				if (barCode != null) {
					barCode = barCode.toUpperCase(Locale.ENGLISH);
					barCodeText.setText(barCode);
					barCodeText.setSelection(barCode.length());
				}
				Log.d(TAG, "RESULT_SCAN_MODEL_CODE :" + barCode);
				break;
			case 209:
				if(data != null){
					qrCode = data.getStringExtra("appliance_id");
					if (qrCode != null) {
						qrCode = qrCode.toUpperCase(Locale.ENGLISH);
						qrCodeText.setText(qrCode);
						qrCodeText.setSelection(qrCode.length());
					}
					Log.d(TAG, "RESULT_SCAN_APPLIANCE_ID :" + qrCode);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Releases the service: box binds keep the box socket, others close all, and the binder leaves
	 * binding mode before being dropped.
	 */
	private void unBinderApplianceControl() {
		if (applianceControlConnect != null) {
			if (applianceControlBinder != null) {
				if (isBindFromBox) {
					applianceControlBinder.clearControlSocketExcept(smartBoxId);
				} else {
					applianceControlBinder.clearControlSocket();
				}
				applianceControlBinder.setDeviceBinding(false);
				Log.i(TAG, "unBinderApplianceControl");
				applianceControlBinder = null;
			}
			unbindService(applianceControlConnect);
		}
	}
    /*
	 * 绑定控制设备服务
	 */
	private void bindApplianceControl() {
		// Binds by explicit package so only this app's service is used, and only when no binder is
		// held yet.
		if (applianceControlConnect != null && applianceControlBinder == null) {
			Log.i(TAG, "bindApplianceControl");
			Intent service = new Intent(
					"com.dorvadex.android.livehome.appliance.SBoxDevicesService");
			service.setPackage(getPackageName());
			bindService(service, applianceControlConnect, Context.BIND_AUTO_CREATE);
		}
	}
	/**
	 * Opens one control socket on a background thread; while a socket thread is running further
	 * calls are ignored, so callers retry in their own loops.
	 */
	private void initControlConnectSocket(final int connectTarget,
			final String id, final String ip, final int type) {
		if (initControlConnectSocketThread == null) {
			initControlConnectSocketThread = new Thread(new Runnable() {
				@Override
				public void run() {
					String strIp = ip;//设备的IP地址
					String strId = id;//设备的ID
					if (applianceControlBinder != null) {
						// With no IP for a soft AP or smart box target, the Wi-Fi gateway is used,
						// since the phone is joined to that device's AP.
						if (CONNECT_SOFTAP == connectTarget && strIp == null) {
							strIp = DorvaDexWifiManager.instance(null).getGatewayAddress();
							Log.d(TAG, "Get applianceIp : " + strIp);
						}
						if (CONNECT_SMARTBOX == connectTarget && strIp == null) {
							strIp = DorvaDexWifiManager.instance(null).getGatewayAddress();
							Log.d(TAG, "Get smartBoxIp : " + strIp);
						}
						if (connectTarget == CONNECT_CDN) {//连接CDN
							Log.d(TAG, "Connect CDN ... ");
							// CDN connections take no address here; the other targets use the
							// default module or box phone port.
							if (!applianceControlBinder.initControlConnectSocket(null, null,
									connectTarget, false, type, 1, strId)) {
								Log.e(TAG, "Connect CDN fail ");
							}
						} else if (CONNECT_SMARTBOX == connectTarget) {//连接控制器
							Log.d(TAG, "Connect SmartBox " + strId + " " + strIp + ":"
									+ DEFAULT_SMARTBOX_INFO_PHONE_PORT + " ... ");
							if (!applianceControlBinder.initControlConnectSocket(strIp,
									DEFAULT_SMARTBOX_INFO_PHONE_PORT,
									connectTarget, false, type,
									1, strId)) {
								Log.e(TAG, "Connect SmartBox fail ");
							}
						} else if (CONNECT_LAN == connectTarget) {//通过局域网连接模块
							Log.d(TAG, "Connect QCA4004 from LAN " + strId + " "
									+ strIp + ":" + DEFAULT_MODULE_INFO_PORT
									+ " typecode= " + type + " ... ");
							if (!applianceControlBinder.initControlConnectSocket(strIp,
									DEFAULT_MODULE_INFO_PORT, connectTarget,
									false, type, 1, strId)) {
								Log.e(TAG, "Connect QCA4004 LAN fail " + strId);
							}
						} else if (CONNECT_SOFTAP == connectTarget) {//连接模块的soft AP
							Log.d(TAG, "Connect QCA4004 Soft AP " + strId + " "
									+ strIp  + ":" + DEFAULT_MODULE_INFO_PORT + " ... ");
							if (!applianceControlBinder.initControlConnectSocket(strIp,
									DEFAULT_MODULE_INFO_PORT, connectTarget,
									false, type, 1, strId)) {
								Log.e(TAG, "Connect QCA4004 AP fail ");
							}
						}
						// Handler is set again after connecting because the binder may have been
						// dropped meanwhile.
						if (applianceControlBinder != null) {
							applianceControlBinder.setHandler(bindHandler);
						}
					}
					// Clearing the field lets the next call start a new connection thread.
					initControlConnectSocketThread = null;
				}
			});
			initControlConnectSocketThread.start();
		}
	}
	/**
	 * Closes the device's socket through the binder and logs the kind of target; nothing happens
	 * without a binder.
	 */
	private void disconnectControlSocket(int connectTarget, String id) {
		if (applianceControlBinder != null) {
			applianceControlBinder.disConnectControlSocket(id);
			if (connectTarget == CONNECT_CDN) {
				Log.d(TAG, "Disconnect CDN ... ");
			} else if (CONNECT_SMARTBOX == connectTarget) {
				Log.d(TAG, "Disconnect SmartBox " + id + " ... ");
			} else if (CONNECT_LAN == connectTarget) {
				Log.d(TAG, "Disconnect QCA4004 from LAN " + id + " ... ");
			} else if (CONNECT_SOFTAP == connectTarget) {
				Log.d(TAG, "Disconnect QCA4004 Soft AP " + id + " ... ");
			}
		}
	}
	/**
	 * Merges one discovery snapshot into easylinkList: known IDs get the new IP, new IDs with the
	 * AEH-W4A1 marker are added, and entries not seen in this snapshot are dropped. Callers hold
	 * the easylinkList lock.
	 */
	private void hashTableToArrayList(Hashtable<String, String> deviceList) {
		Iterator<Map.Entry<String, String>> devices = deviceList.entrySet()
				.iterator();
		while (devices.hasNext()) {
			Map.Entry<String, String> entry = devices.next();
			String key = entry.getKey();
			String value = entry.getValue();
			boolean isNewCell = true;
			if (easylinkList.size() > 0) {
				for (int i = 0; i < easylinkList.size(); i++) {
					BindListCell object = easylinkList.get(i);
					if (object.getId().equalsIgnoreCase(key)) {//判断其ID是否已经在easylinkList里了
						object.setIp(value);
						object.setNeedUpdate(true);
						isNewCell = false;
						break;
					}
				}
			}
			if (isNewCell) {
				Log.v(TAG, "find new device : " + key);
				BindListCell cell = new BindListCell(key, value);
				cell.setNeedUpdate(true);
				if (cell.getId().contains("AEH-W4A1")) {//添加新设备到easylinkList
					Log.i(TAG, "add new device : " + key);
					// Box binds list only devices of the box's type or of unknown type; offline
					// single binds hide smart boxes.
					if (isBindFromBox) {
						if (cell.getDeviceType().equals(defaultBindType)
								|| cell.getDeviceType().equals("")) {
							easylinkList.add(cell);
						}
					} else {
						if (offlinelogin) {
							if (!cell.getDeviceType().equals(APPLIANCE_TYPE_SMARTBOX)) {
								easylinkList.add(cell);
							}
						} else {
							easylinkList.add(cell);
						}
					}
				}
			}
		}
		/*
		 * 检查easylinkList是否有更新和更新deviceType
		 */
		int i = 0;
		// Mark-and-sweep: entries touched in this pass have their mark cleared, untouched ones are
		// removed, so a device vanishes after one snapshot without it.
		while (i < easylinkList.size()) {
			if (!easylinkList.get(i).isNeedUpdate()) {
				easylinkList.remove(i);
			} else {
				easylinkList.get(i).setNeedUpdate(false);
				i++;
			}
		}
		// Fills in types learned from message 128 for entries whose type is still empty.
		HashMap<String, String> typeMap = deviceTypeMap;
		synchronized (typeMap) {
			Iterator<Map.Entry<String, String>> iter = typeMap
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String id = entry.getKey();
				String type = entry.getValue();
				for (i = 0; i < easylinkList.size(); i++) {
					if (easylinkList.get(i).getId().equals(id)
							&& easylinkList.get(i).getDeviceType().equals("")) {//更新
						easylinkList.get(i).setDeviceType(type);
						Log.i(TAG, "updated id= " + id + " type= " + type);
					}
				}
			}
		}
	}
	/**
	 * Adds Wi-Fi networks whose SSID contains the AEH-W4A1 marker to softAPList, labelled "Soft
	 * Ap", and drops those missing from this scan.
	 */
	private void getAPList(){
		WifiManager wifiManager =(WifiManager) getSystemService(Context.WIFI_SERVICE);
		// startScan only starts a scan; getScanResults returns the latest finished scan, so a new
		// AP may appear one refresh later.
		wifiManager.startScan();
		List<ScanResult> scanResults = wifiManager.getScanResults();
		for (int i = 0; i < scanResults.size(); i++) {
			String ssid = scanResults.get(i).SSID;
			if (ssid.contains("AEH-W4A1")) {
				Log.v(TAG, "getAPList : find new soft ap, ssid = " + ssid);
				boolean isNewCell = true;
				if (softAPList.size() > 0) {
					for (int j = 0; j < softAPList.size(); j++) {
						BindListCell object = softAPList.get(j);
						if (object.getId().equalsIgnoreCase(ssid)) {
							object.setNeedUpdate(true);
							isNewCell = false;
							break;
						}
					}
				}
				if (isNewCell) {
					BindListCell cell = new BindListCell(ssid, "Soft Ap");
					cell.setNeedUpdate(true);
					if (isBindFromBox) {
						if (cell.getDeviceType().equals(defaultBindType)
								|| cell.getDeviceType().equals("")) {
							softAPList.add(cell);
						}
					} else {
						if (offlinelogin) {
							if (!cell.getDeviceType().equals(APPLIANCE_TYPE_SMARTBOX)) {
								softAPList.add(cell);
							}
						} else {
							softAPList.add(cell);
						}
					}
				}
			}
		}
		// Same mark-and-sweep as the UDP list, so an AP gone from one scan leaves the list.
		int i = 0;
		while (i < softAPList.size()) {
			if (!softAPList.get(i).isNeedUpdate()) {
				softAPList.remove(i);
			} else {
				softAPList.get(i).setNeedUpdate(false);
				i++;
			}
		}	
	}
	/**
	 * Discovery loop: every 3 s it reads UDP hosts, merges them into easylinkList, opens sockets
	 * to new devices and asks the handler to redraw, until its own flag or exitthread is set.
	 */
	class UdpThread extends Thread {
		/*
		 * 这个线程用于通过UDP搜索设备，并为搜索到的设备建立控制连接
		 */
		public BindHandler handler;
		/**
		 * Volatile so a stop from the UI thread is seen by the loop at its next check.
		 */
		public volatile boolean exit = false;
		public UdpThread(BindHandler bindHandler) {
			handler = bindHandler;
		}
		/**
		 * Touches the progress bar, so it must be called on the UI thread.
		 */
		public void stopThread() {
			exit = true;
			processBar.setVisibility(View.INVISIBLE);
		}

		public void startThread() {
			exit = false;
			processBar.setVisibility(View.VISIBLE);
			super.start();
		}
		@Override
		public void run() {
			Log.d(TAG, "Start devDiscovery list ...");
			Long clear = System.currentTimeMillis();
			if (lock != null) {
				lock.acquire();
			}
			Udphelper.instance();
			Udphelper.devClear();
			while (!exitthread && !exit) {
				// Only the first IP seen for an SSID in a pass is kept.
				deviceHashTable.clear();
				try {//得到Ip
					Hashtable<String, Hashtable> host = Udphelper.instance().gethost();
					if (host != null) {
						Enumeration<String> e1 = host.keys();
						while (e1.hasMoreElements()) {
							String key = e1.nextElement();
							Hashtable<String, String> tempdevice = host.get(key);
							if (tempdevice != null) {
								if (!deviceHashTable.containsKey(
										tempdevice.get("ssid"))) {
									deviceHashTable.put(
											tempdevice.get("ssid"), 
											tempdevice.get("ip"));
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				synchronized (easylinkList) {
					if (deviceHashTable != null && !deviceHashTable.isEmpty()) {
						hashTableToArrayList(deviceHashTable);
					} else {
						easylinkList.clear();
					}
					for (int i = 0; i < easylinkList.size(); i++) {
						BindListCell cell = easylinkList.get(i);
						String applianceId = cell.getId();
						// A socket is opened to each listed device without one, type code 0x88 for
						// smart boxes and 0 otherwise, so responses with type and functions can
						// reach message 128.
						if (applianceControlBinder != null
								&& applianceControlBinder
										.getApplianceControl(applianceId) == null) {
							initControlConnectSocket(applianceId.contains("CMD-W01-") ?
											CONNECT_SMARTBOX : CONNECT_LAN, applianceId, cell
									.getIp(), applianceId.contains("CMD-W01-") ? 
											0x88 : 0);
						}
					}
				}
				// The list is redrawn on the UI thread by the handler, not here.
				handler.sendEmptyMessage(MSG_DEVICE_LIST_REFRESH);
                // Restarts the UDP helper when more than 20 s have passed since the last restart,
                // so with 3 s sleeps that happens about every 21 s.
                if (System.currentTimeMillis() - clear > 20 * 1000) {
                	clear = System.currentTimeMillis();
                	Udphelper.instance().Stop();
					Udphelper.instance().Start(10000);//每20秒重启Udphelper
                }
				try {
					Thread.sleep(3000); 
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (lock != null) {
				lock.release();
			}
			// Lets the next redraw show the finished title once discovery stops.
			isGetEasylinkStatusFinish = true;
		}
	}
    /**
     * Stores the service binder when binding completes and puts the service in binding mode; a
     * disconnect leaves the old binder in place.
     */
    private class ApplianceControlConnect implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder) service;
			if (applianceControlBinder != null) {
				applianceControlBinder.setDeviceBinding(true);
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}
    /**
     * Shows the shared loading dialog full width and centred with the given tip; cancelling it
     * ends the work of step 1, or restarts discovery and the timer in step 2.
     */
    private void createLoadingDialog(int initTip) {
		if (checkBarcodeDialog == null) {
			checkBarcodeDialog = new LoadingDialog(BindingActivity.this,
					R.style.MyLoading);
		}
		if (checkBarcodeDialog != null) {
			checkBarcodeDialog.show();
			Window window = checkBarcodeDialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.mystyle);
			checkBarcodeDialog.setLoadingTips(initTip);
			checkBarcodeDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							Log.v(TAG, "onCancel !");
							if (1 == bindingStep) {
								exitthread = true;
								closeLoadingDialog();
							} else if (2 == bindingStep) {
								closeLoadingDialog();
								bindHandler.sendEmptyMessage(MSG_DEVICE_LIST_GET);
								bindHandler.sendEmptyMessage(MSG_DEVICE_FIND_START);
								bindTimerstart = System.currentTimeMillis();
							}
						}
					});
		}
	}

	/**
	 * Dismisses and forgets the dialog; checkBarCodeorOnline reads the null field to know the user
	 * cancelled.
	 */
	private void closeLoadingDialog() {
		if (checkBarcodeDialog != null) {
			checkBarcodeDialog.dismiss();
			checkBarcodeDialog = null;
		}
	}
	/**
	 * Maps a type name to its numeric device code; names without a branch, such as oven and
	 * airconset, give -1.
	 */
	private int switchDeivesTypeInt(String deviceType) {
		int returnTypeCode = -1;
		if (deviceType.equals(APPLIANCE_TYPE_AIRCON)) {
			returnTypeCode = 0x01;//空调
		} else if (deviceType.equals(APPLIANCE_TYPE_PURIFY)) {
			returnTypeCode = 0x18;//净化器
		} else if (deviceType.equals(APPLIANCE_TYPE_DEHUMIDIFIER)) {
			returnTypeCode = 0x15;//除湿机
		}else if (deviceType.equals(APPLIANCE_TYPE_HOTFAN)) {
			returnTypeCode = 0x19;//热风机
		} else if (deviceType.equals(APPLIANCE_TYPE_SMARTBOX)) {
			returnTypeCode = 0x88;//控制器
		} else if (deviceType.equals(APPLIANCE_TYPE_STOVE)) {
			returnTypeCode = 0x22;//灶具
		} else if (deviceType.equals(APPLIANCE_TYPE_AIRCONMOBILE)) {
			returnTypeCode = 0x36;// aircon mobile
		}
		return returnTypeCode;
	}
	/**
	 * Reverse of switchDeivesTypeInt, also knowing 0xfd; codes without a case give an empty
	 * string, which other code treats as an unknown type.
	 */
	private String switchDeivesTypeString(int deviceType) {
		String returnType = "";
		switch (deviceType) {
		case 0x01:
			returnType = APPLIANCE_TYPE_AIRCON;
			break;
		case 0x15:
			returnType = APPLIANCE_TYPE_DEHUMIDIFIER;
			break;
		case 0x18:
			returnType = APPLIANCE_TYPE_PURIFY;
			break;
		case 0x19:
        	returnType = APPLIANCE_TYPE_HOTFAN;
        	break;
		case 0x88:
			returnType = APPLIANCE_TYPE_SMARTBOX;
			break;
		case 0x22:
			returnType = APPLIANCE_TYPE_STOVE;
			break;
         case 0x36:
            returnType = APPLIANCE_TYPE_AIRCONMOBILE;
            break;
		case 0xfd:
			returnType = APPLIANCE_TYPE_BUSINESS_AIRCON;
			break;
		default:
			break;
		}
		return returnType;
	}
	@Override
	public void onClick(View v) {
		// Only the back button is handled; it ends the wizard from any step.
		switch(v.getId()){
		    case R.id.return_bt_oem:
			    this.finish();//销毁当前Activity
				break;
		}
	}
	
    /**
     * Runs on the main thread, so it may update views; long work in each case is moved to a worker
     * that sends the next message code.
     */
    private class BindHandler extends Handler{
        @Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			Bundle data = message.getData();
			switch (message.what) {
			// Offline there is no server to ask, so the flow goes straight to barcode entry.
			case MSG_GET_BIND_STATUS ://get bind status
				Log.d(TAG, "MSG_GET_BIND_STATUS");
				if (3 == bindingStep) {
					showInitApplianceText.setTextColor(getResources().getColor(
							R.color.oem_appliance_list_text_color));
				}
				if (offlinelogin) {
					setLayout(4);
				} else {
					if (getBindStatusthread == null) {
						getBindStatusthread = new Thread(new Runnable() {
							@Override
							public void run() {
								isBind = false;
								if (exitthread) {
									getBindStatusthread = null;
									return;
								}
								try {
									// isBind stores the server answer; both the answer and an
									// error continue with MSG_GET_BIND_STATUS_FAIL, which checks
									// the router and then the online state.
									isBind =  user.getBindStatusFromModuleID(qrCode);
									if (isBind) {// 绑定过
										Log.d(TAG, "isBind = true");
									} else {
										Log.d(TAG, "isBind = false");
									}
									bindHandler.sendEmptyMessage(MSG_GET_BIND_STATUS_FAIL);
								} catch (Throwable e) {
									e.printStackTrace();
									Log.e(TAG, "MSG_GET_BIND_STATUS : Throwable e");
									bindHandler.sendEmptyMessage(MSG_GET_BIND_STATUS_FAIL);
								}
								getBindStatusthread = null;
							}
						});
						getBindStatusthread.start();
					}
				}
				break;
			// Asks the server which router the device was bound on; bound devices and devices on
			// another router go to the refusal message, others to the online check.
			case MSG_GET_BIND_STATUS_SUCCEED:// get bind status succeed
				Log.d(TAG, "MSG_GET_BIND_STATUS_SUCCEED");
				if (offlinelogin) {
					Log.d(TAG, " don't need check WifiSSID, offlinelogin = "+ offlinelogin);
					bindHandler.sendEmptyMessage(MSG_GET_ONLINE_STATUS);
				} else {
					if (getSAInfothread == null) {
						getSAInfothread = new Thread(new Runnable() {
							@Override
							public void run() {
								isDifferentRouter = false;
								if (exitthread) {
									getSAInfothread = null;
									return;
								}
								try {
									user.getSAInfoFromModuleID(qrCode);
									String BindSsid = user.getRouteName();
									Log.i(TAG, "BindSsid = " + BindSsid);
									if (BindSsid != null&& BindSsid.length() != 0) {
										if (!BindSsid.equals(DorvaDexWifiManager.instance(
														null).getCurrentWifiSSID())) {
											Log.d(TAG, "isDifferentRouter = true !");
											isDifferentRouter = true;// 不同的路由器
										}
									}
								} catch (Throwable e) {
									e.printStackTrace();
									Log.e(TAG, "MSG_GET_BIND_STATUS_SUCCEED : Throwable e");
								}
								if (isBind) {
									bindHandler.sendEmptyMessage(MSG_NOT_AOLLOWED_BIND);
								} else if (isDifferentRouter) {//用户不能跨路由器绑定
									bindHandler.sendEmptyMessage(MSG_NOT_AOLLOWED_BIND);
								} else {
									bindHandler.sendEmptyMessage(MSG_GET_ONLINE_STATUS);
								}
								getSAInfothread = null;
							}
						});
						getSAInfothread.start();
					}
				}
				break;
			// Same router comparison as above, but the flow always continues to the online check.
			case MSG_GET_BIND_STATUS_FAIL:// 获取绑定状态失败
				Log.d(TAG, "MSG_GET_BIND_STATUS_FAIL");
				if (getSAInfofailthread == null) {
					getSAInfofailthread = new Thread(new Runnable() {
						@Override
						public void run() {
							isDifferentRouter = false;
							if (exitthread) {
								getSAInfofailthread = null;
								return;
							}
							try {
								user.getSAInfoFromModuleID(qrCode);
								String BindSsid = user.getRouteName();
								Log.i(TAG, "BindSsid = " + BindSsid);
								if (BindSsid != null
										&& BindSsid.length() != 0) {
									if (!BindSsid.equals(DorvaDexWifiManager.instance(null).getCurrentWifiSSID())) {//若模块原来的路由器与当前连接的不同，则是不同路由器
										Log.d(TAG, "isDifferentRouter = true !");
										isDifferentRouter = true;
									}
								}
							} catch (Throwable e) {
								e.printStackTrace();
								Log.e(TAG, "MSG_GET_BIND_STATUS_FAIL : Throwable e");
							}
							bindHandler.sendEmptyMessage(MSG_GET_ONLINE_STATUS);
							getSAInfofailthread = null;
						}
					});
					getSAInfofailthread.start();
				}
				break;
			// Reads the online state from the server; an error falls back to asking the CDN
			// through a control socket.
			case MSG_GET_ONLINE_STATUS:// 获取设备在线状态
				Log.d(TAG, "MSG_GET_ONLINE_STATUS");
				isOnline = false;
				if (getonlinestatusthread == null) {
					getonlinestatusthread = new Thread(new Runnable() {
						@Override
						public void run() {
							isOnline = false;
							if (exitthread) {
								getonlinestatusthread = null;
								return;
							}
							try {
								user.getSAInfoFromModuleID(qrCode);
								isOnline = user.getOnline();
								if (isOnline) {
									Log.d(TAG, "isOnline = true");
									String proCode = user.getProuctCode();
									Log.i(TAG, "proCode : " + proCode);
									if (proCode != null) {
										// A server product code shorter than 23 characters clears
										// barCode, so a full barcode is asked for later.
										if (proCode.length() < 23) {
											barCode = null;
										} else {
											barCode = proCode;
										}
									}
								}
								bindHandler.sendEmptyMessage(MSG_GET_ONLINE_STATUS_SUCCEED);
							} catch (Throwable e) {
								e.printStackTrace();
								Log.e(TAG, "MSG_GET_ONLINE_STATUS : Throwable e");
								bindHandler.sendEmptyMessage(MSG_GET_ONLINE_STATUS_FROM_CDN);
							}
							getonlinestatusthread = null;
						}
					});
					getonlinestatusthread.start();
				}
				break;
			// Waits for the appliance AP to appear in scans, checking up to 20 times 2 s apart,
			// and passes the ScanResult on; if it never appears no message is sent.
			case MSG_GET_MODULE_STATUS:// get module status
				Log.d(TAG, "MSG_GET_MODULE_STATUS");
				if (getModuleThread == null) {
					getModuleThread = new Thread(new Runnable() {
						@Override
						public void run() {
							isGetApplianceWifi = false;
							int retryCount = 20;
							while (!exitthread && retryCount-- > 0) {
								ScanResult currentResult = DorvaDexWifiManager
										.instance(null).isApplianceWifiAvailable(deviceId);
								if (currentResult != null) {
									isGetApplianceWifi = true;
									Message message = new Message();
									message.what = MSG_CONNECT_MODULE;
									Bundle data = new Bundle();
									data.putParcelable(EQUIPMENT_SCANRESULT,
											currentResult);
									message.setData(data);
									bindHandler.sendMessage(message);
									break;
								} else {
									if (!isGetApplianceWifi) {
										try {
											Thread.sleep(2000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}
							getModuleThread = null;
						}
					});
					getModuleThread.start();
				}
				break;
			// Leaves the current network, then makes up to 3 join attempts, each waiting up to 20
			// s, a minute in all.
			case MSG_CONNECT_MODULE:// connect appliance wifi
				Log.d(TAG, "MSG_CONNECT_MODULE");
				if (5 == bindingStep) {
					showConfigApplianceText.setTextColor(getResources().getColor(
							R.color.oem_appliance_list_text_color));
				}
				final ScanResult scanResult = data.getParcelable(EQUIPMENT_SCANRESULT);
				if (connectmodulethread == null) {
					connectmodulethread = new Thread(new Runnable() {
						@Override
						public void run() {
							boolean isApplianceConnect = false;
							int retry = 3;
							DorvaDexWifiManager.instance(null).disconnectWifi();
							while (!exitthread && !isApplianceConnect && retry-- > 0) {
								Log.v(TAG, "connectApplianceAP : " + retry + " , "
												+ scanResult.SSID);
								DorvaDexWifiManager.instance(null).connectApplianceAP(scanResult);
								int trynum = 20;
								while(!exitthread && !isApplianceConnect && trynum-- > 0) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (DorvaDexWifiManager.instance(null).isApplianceWifiConnected()) {
										isApplianceConnect = true;
										break;
									}
								}
							}							
							if (isApplianceConnect) {
								bindHandler.sendEmptyMessage(MSG_CONNECT_MODULE_SUCCEED);
							} else {
								bindHandler.sendEmptyMessage(MSG_CONNECT_MODULE_FAIL);
							}
							connectmodulethread = null;
						}
					});
					connectmodulethread.start();
				}
				break;
			// Configuration only starts while step 5 is shown.
			case MSG_CONNECT_MODULE_SUCCEED:
				Log.d(TAG, "MSG_CONNECT_MODULE_SUCCEED");
				if (5 == bindingStep) {
					bindHandler.sendEmptyMessage(MSG_CONFIG_DEVICE);
				}
				break;
			// Marks the configure row as failed and turns Next into a retry that reruns discovery.
			case MSG_CONNECT_MODULE_FAIL:// 连接设备Wifi失败
				Log.d(TAG, "MSG_CONNECT_MODULE_FAIL");
				if (5 == bindingStep) {
					configAppliance.setVisibility(View.VISIBLE);
					configAppliance
							.setBackgroundResource(R.drawable.icon_passwrong);
					showStepText.setText(getString(R.string.bind_config_appliance_fail));
					bunNext.setText(getString(R.string.a_step));
					bunNext.setEnabled(true);
				}
				break;
			// Soft AP modules are asked for their model over a socket up to 10 times 1 s apart;
			// LAN devices take the model stored in refreshTypeList.
			case MSG_GET_MODULE_MODEL://get moudule model
				Log.d(TAG, "MSG_GET_MODULE_MODEL");
				if (configType == CONNECT_SOFTAP) {
					if (getmodulemodel == null) {
						getmodulemodel = new Thread(new Runnable() {
							@Override
							public void run() {
								int retry = 10;
								String strModel = "";
								while (!exitthread && retry-- > 0) {
									if (applianceControlBinder != null
											&& applianceControlBinder
													.getApplianceControl(qrCode) != null
											&& applianceControlBinder
													.getApplianceControl(qrCode).isConnect) {
										strModel = applianceControlBinder
												.getApplianceControl(qrCode).deviceControl
												.GetModel();
										if (!strModel.equals("")) {
											break;
										} else {
											applianceControlBinder
													.getApplianceControl(qrCode).deviceControl
													.queryModel();
										}
									} else {
										initControlConnectSocket(
												CONNECT_SOFTAP, qrCode,
												DEFAULT_MODULE_INFO_IP,
												deviceTypeCode);
									}
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								if (!strModel.equals("")) {
									barCode = strModel;
									Log.d(TAG, "barCode = " + barCode);
									bindHandler.sendEmptyMessage(MSG_GET_MODULE_MODEL_SUCCEED);
								}  else {
									bindHandler.sendEmptyMessage(MSG_GET_MODULE_MODEL_FAIL);
								}
								getmodulemodel = null;
							}
						});
						getmodulemodel.start();
					}
				} else {
					String strModel = "";
					int tempSize = refreshTypeList.size();
					for (int i = 0; i < tempSize; i++ ) {
						BindListCell tempCell = refreshTypeList.get(i);
						if (tempCell.getId().equalsIgnoreCase(qrCode)) {
							strModel = tempCell.getDeviceModel();
						}
					}
					if (!strModel.equals("")) {
						barCode = strModel;
						Log.d(TAG, "barCode = " + barCode);
						bindHandler.sendEmptyMessage(MSG_GET_MODULE_MODEL_SUCCEED);
					} else {
						bindHandler.sendEmptyMessage(MSG_GET_MODULE_MODEL_FAIL);
					}
				}
				break;
			case MSG_GET_MODULE_MODEL_SUCCEED:
				Log.d(TAG, "MSG_GET_MODULE_MODEL_SUCCEED");
				// Writes into the step 4 barcode field, so it relies on step 4 views being set.
				barCodeText.setText(barCode);
				bunNext.setEnabled(true);
				break;
			case MSG_GET_MODULE_MODEL_FAIL:// 获取设备型号失败
				Log.d(TAG, "MSG_GET_MODULE_MODEL_FAIL");
				break;
			// Configures either the smart box or a module on a worker, then restarts UDP discovery
			// so the next check hears the device's new announcements.
			case MSG_CONFIG_DEVICE: //config device
				Log.d(TAG, "MSG_CONFIG_DEVICE");
				if (5 == bindingStep) {
					showConfigApplianceText.setTextColor(getResources().getColor(
							R.color.oem_appliance_list_text_color));
				}
				if (configdevicethread == null) {
					configdevicethread = new Thread(new Runnable() {
						@Override
						public void run() {
							isConfigSucceed = false;
							if (APPLIANCE_TYPE_SMARTBOX.equals(applianceType)){
								Log.d(TAG, "configSmartbox() ...");
								isConfigSucceed = configSmartbox(qrCode, smartBoxIp, cdnInfoDomain, cdnInfoPort,
												CONNECT_SMARTBOX, 0x88, routerWifiSsid, routerWifiPassword);
							} else {
								Log.d(TAG, "configModule() ...");
								isConfigSucceed = configModule(qrCode, applianceIp, cdnInfoDomain, cdnInfoPort,
												smartBoxIp, DEFAULT_SMARTBOX_INFO_MODULE_PORT, configType, deviceTypeCode,
												routerWifiSsid, routerWifiPassword);
							}
							Udphelper.instance().Stop();
							Udphelper.instance().Start(10000);
							// Exiting is treated as failure even when configuration had succeeded.
							if (exitthread || !isConfigSucceed) {
								bindHandler.sendEmptyMessage(MSG_CONFIG_DEVICE_FAIL);
							} else {
								bindHandler.sendEmptyMessage(MSG_CONFIG_DEVICE_SUCCEED);
							}
							configdevicethread = null;
						}
					});
					configdevicethread.start();
				}
				break;
			// Marks configuration done and starts the return to the router.
			case MSG_CONFIG_DEVICE_SUCCEED:
				Log.d(TAG, "MSG_CONFIG_MODULE_SUCCEED");
				if (5 == bindingStep) {
					isConfigSucceed = true;
					showConfigApplianceText.setTextColor(getResources().getColor(
									R.color.oem_appliance_list_text_color));
					configAppliance.setVisibility(View.VISIBLE);
					configAppliance.setBackgroundResource(R.drawable.icon_passok);
					showSwitchToOnlineText.setTextColor(getResources().getColor(
									R.color.oem_appliance_list_text_color));
					bindHandler.sendEmptyMessage(MSG_CONNECT_ROUTER);
				}
				break;
			case MSG_CONFIG_DEVICE_FAIL:// 配置设备失败
				Log.d(TAG, "MSG_CONFIG_MODULE_FAIL");
				if (5 == bindingStep) {
					configAppliance.setVisibility(View.VISIBLE);
					configAppliance.setBackgroundResource(R.drawable.icon_passwrong);
					// An empty type means the device never reported it, so a type-specific message
					// replaces the general failure.
					if (applianceType == null
							|| "".equals(applianceType)) {
						showStepText.setText(getString(R.string.bind_not_allowed_get_device_type));
					} else {
						showStepText.setText(getString(R.string.bind_config_appliance_fail));
					}
					bunNext.setText(getString(R.string.a_step));
					bunNext.setEnabled(true);
				}
				break;
			// Forgets the appliance AP, then rejoins the saved router with up to 3 tries of 20 s;
			// success needs the router connected and no appliance AP.
			case MSG_CONNECT_ROUTER:// connect route
				Log.d(TAG, "MSG_CONNECT_ROUTER");
				if (connectroutethread == null) {
					connectroutethread = new Thread(new Runnable() {
						@Override
						public void run() {
							boolean isRouteConnect = false;
							int retry = 3;
							Log.d(TAG, "removeNetworkConfig : " + deviceId);//移除该网络配置
							DorvaDexWifiManager.instance(null).removeNetworkConfig(deviceId);
							String wifiSsid = DorvaDexWifiManager.instance(null).getCurrentWifiSSID();
							// When the phone is already on the router no reconnection is made.
							if (wifiSsid != null && wifiSsid.equals(routerWifiSsid)) {
								isRouteConnect = true;
							}
							while (!exitthread && !isRouteConnect && retry-- > 0) {//若没有连上，则再次进行连接
								Log.v(TAG, "connetRouter : " + retry);
								DorvaDexWifiManager.instance(null).enableNetwork(wifiConfig);//使能该网络
								int trynum = 20;
								while (!exitthread && !isRouteConnect && trynum-- > 0) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (DorvaDexWifiManager.instance(null).isNetworkWifiConnected()
											&& !DorvaDexWifiManager.instance(null).isApplianceWifiConnected()) {
										isRouteConnect = true;
										break;
									}
								}
							}
							if (isRouteConnect) {
								bindHandler.sendEmptyMessage(MSG_CONNECT_ROUTER_SUCCEED);
							} else {
								bindHandler.sendEmptyMessage(MSG_CONNECT_ROUTER_FAIL);
							}
							connectroutethread = null;
						}
					});
					connectroutethread.start();
				}
				break;
			case MSG_CONNECT_ROUTER_SUCCEED:
				Log.d(TAG, "MSG_CONNECT_ROUTER_SUCCEED");
				bindHandler.sendEmptyMessage(MSG_VERIFY_ONLINE_STATUS);
				break;
			case MSG_CONNECT_ROUTER_FAIL:
				Log.d(TAG, "MSG_CONNECT_ROUTER_FAIL");
				showStepText.setText(getString(R.string.bind_connect_route_fail));
				bunNext.setText(getString(R.string.a_step));
				bunNext.setEnabled(true);
				break;
			// A 3.6.5 module bound alone over soft AP is treated as online at once; other devices
			// must announce their IP over UDP within 60 checks 1 s apart.
			case MSG_VERIFY_ONLINE_STATUS:
				Log.d(TAG, "MSG_VERIFY_ONLINE_STATUS");
				if (isBindSingle && configType == CONNECT_SOFTAP
						&& !applianceType.equals(APPLIANCE_TYPE_SMARTBOX)
						&& "3.6.5".equals(moduleVersion)){
					Log.d(TAG, "v3.6.5 Soft Ap Binding!");
					bindHandler.sendEmptyMessage(MSG_VERIFY_ONLINE_STATUS_SUCCEED);
				} else { 
					Log.d(TAG, "Udp find checking qrCode= " + qrCode);
					if (udpcheckthread == null) {
						udpcheckthread = new Thread(new Runnable() {
							@Override
							public void run() {
								int retry = 60;
								boolean isdevFind = false;
								if (lock != null) {
									lock.acquire();
								}
								while (!exitthread && !isdevFind && retry-- > 0) {
									try {
										// getstat returns the device's last announcement; a
										// non-empty IP means it reached the router.
										String localIp = (String) Udphelper
												.instance().getstat(qrCode)
												.get("ip");
										if (localIp != null
												&& localIp.length() != 0) {
											Log.d(TAG, "qrCode : " + qrCode + " , " + "ip : "
															+ localIp);
											isdevFind = true;
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									if (!isdevFind) {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
								if (lock != null) {
									lock.release();
								}
								Log.d(TAG, "devFindSsid = " + isdevFind);
								if (isdevFind) {
									bindHandler.sendEmptyMessage(MSG_VERIFY_ONLINE_STATUS_SUCCEED);
								} else {
									bindHandler.sendEmptyMessage(MSG_VERIFY_ONLINE_STATUS_FAIL);
								}
								udpcheckthread = null;
							}
						});
						udpcheckthread.start();
					}
				}
				break;
			case MSG_VERIFY_ONLINE_STATUS_SUCCEED:
				Log.d(TAG, "MSG_VERIFY_ONLINE_STATUS_SUCCEED");
				if (5 == bindingStep) {
					// The router name and password are saved only once the device is proven
					// online.
					if (userData != null) {
						userData.setApName(routerWifiSsid);
						userData.setApPassword(routerWifiPassword);
					}
					switchApplianceToOnline.setVisibility(View.VISIBLE);
					switchApplianceToOnline
							.setBackgroundResource(R.drawable.icon_passok);
					bindHandler.sendEmptyMessage(MSG_SEND_BIND_INFO);
				}
				break;
			case MSG_VERIFY_ONLINE_STATUS_FAIL:
				Log.d(TAG, "MSG_VERIFY_ONLINE_STATUS_FAIL");
				isConfigSucceed = false;
				if (5 == bindingStep) {
					switchApplianceToOnline.setVisibility(View.VISIBLE);
					switchApplianceToOnline
							.setBackgroundResource(R.drawable.icon_passwrong);
					showStepText.setText(getString(R.string.bind_switch_appliance_to_online_fail));
					bunNext.setText(getString(R.string.a_step));
					bunNext.setEnabled(true);
				}
				break;
			// Registers the binding: offline succeeds at once, online picks smart box, box or
			// single appliance registration on a worker.
			case MSG_SEND_BIND_INFO://send bind infomation to server
				Log.d(TAG, "MSG_SEND_BIND_INFO");
				if (5 == bindingStep) {
					showRegisterApplianceText.setTextColor(getResources().getColor(
									R.color.oem_appliance_list_text_color));
				}
				isBindSucceed = false;
				if (offlinelogin) {
					isBindSucceed = true;
					bindHandler.sendEmptyMessage(MSG_SEND_BIND_INFO_SUCCEED);
				} else {
					if (sendbindthread == null) {
						sendbindthread = new Thread(new Runnable() {
							@Override
							public void run() {
								if (exitthread) {
									sendbindthread = null;
									return ;
								}
								try {
									// A missing type is looked up from the first 14 barcode
									// characters; if it is still empty the flow returns to barcode
									// entry.
									if ((applianceType == null || "".equals(applianceType))
											&& barCode != null) {
										String proCode = barCode.substring(0, 14);
										Log.v(TAG, "get applianceType online , proCode : "+ proCode);
										applianceType = LHModelType.getSAModelType(proCode);
										Log.d(TAG, "get applianceType online , applianceType : "
												+ applianceType);
									}
								} catch (Throwable e) {
									e.printStackTrace();
									Log.e(TAG, "get applianceType online error");
								}
								if (applianceType == null
										|| "".equals(applianceType)) {
									bindHandler.sendEmptyMessage(MSG_GET_MODULE_TYPE_FAIL);
									sendbindthread = null;
									return ;
								}
								try {
									// Logs in again if no user instance exists, so registration
									// does not depend on the login thread of onCreate.
									if (LHUser.getInstance() == null) {
										Log.i(TAG, "LoginName : "
												+ userData.getUserLoginName()
												+ "\n");
										LHUser.getInstance(
												userData.getUserLoginName(),
												userData.getUserLoginPassword(),
												"http://portal.example:6819/PortalServer/Server");
									}
									if (APPLIANCE_TYPE_SMARTBOX.equals(applianceType)) {
										Log.i(TAG, "qrCode : " + qrCode + "\n"
												+ "nikeName : " + nikeName + "\n"
												+ "barCode : " + barCode + "\n"
												+ "smartBoxId : " + smartBoxId + "\n"
												+ "smartBoxIp : " + smartBoxIp + "\n"
												+ "routerWifiSsid : "
												+ routerWifiSsid + "\n"
												+ "applianceType : "
												+ applianceType + "\n");
										isBindSucceed = LHUser.getInstance()
												.registerSmartBoxUser(userData.getUserLoginName(),
														smartBoxId, nikeName,
														smartBoxIp, DEFAULT_SMARTBOX_INFO_PHONE_PORT, "", 
														routerWifiSsid,
														saaddress, saaddressdetail,
														"off", "", "", "TE-R001", qrCode, barCode, applianceType);
									} else if (isBindFromBox) {
										Log.i(TAG, "qrCode : " + qrCode + "\n"
												+ "nikeName : " + nikeName + "\n"
												+ "barCode : " + barCode + "\n"
												+ "routerWifiSsid : "
												+ routerWifiSsid + "\n"
												+ "applianceType : "
												+ applianceType + "\n");
										if (smartBoxId != null) {
											// The box is synced from the server before the
											// appliance is added to it.
											LHUser.getInstance().getSmartBox(smartBoxId).syncFromDatabases();
											isBindSucceed = LHUser.getInstance().getSmartBox(smartBoxId)
													.AddBandSA(qrCode, barCode, routerWifiSsid,
																routerWifiPassword, nikeName, applianceType);
										} else {
											isBindSucceed = false;
										}
									} else {
										Log.i(TAG, "qrCode : " + qrCode + "\n"
												+ "nikeName : " + nikeName + "\n"
												+ "barCode : " + barCode + "\n"
												+ "routerWifiSsid : "
												+ routerWifiSsid + "\n"
												+ "applianceType : "
												+ applianceType + "\n"
												+ "applianceFunction : "
												+ applianceFunction + "\n");
										isBindSucceed = LHUser.getInstance().AddBandApplianceOemUser(qrCode, nikeName,
														barCode, "", saaddress, saaddressdetail, routerWifiSsid, 
													applianceType, DEFAULT_MODEL_BRAND, applianceFunction);
									}
								} catch (Throwable e) {
									e.printStackTrace();
									Log.e(TAG, "MSG_SEND_BIND_INFO : Throwable e");
								}
								Log.d(TAG, "isBindSucceed = " + isBindSucceed);
								if (isBindSucceed) {
									// Box binds must also tell the box about the bind before
									// success is shown.
									if (isBindFromBox) {
										bindHandler
												.sendEmptyMessage(MSG_SEND_DEVICE_BIND_SUCCEED_TO_SMARTBOX);
									} else {
										bindHandler
												.sendEmptyMessage(MSG_SEND_BIND_INFO_SUCCEED);
									}
								} else {
									bindHandler
											.sendEmptyMessage(MSG_SEND_BIND_INFO_FAIL);
								}
								sendbindthread = null;
							}
						});
						sendbindthread.start();
					}
				}
				break;
			case MSG_SEND_BIND_INFO_SUCCEED:
				Log.d(TAG, "MSG_SEND_BIND_INFO_SUCCEED");
				if (5 == bindingStep) {
					registerAppliance.setVisibility(View.VISIBLE);
					registerAppliance.setBackgroundResource(R.drawable.icon_passok);
					showStepText.setText(getString(R.string.bind_register_appliance_succeed));
					bunNext.setEnabled(true);
				} else {
					// Outside step 5 success opens the result screen directly.
					setLayout(6);
				}
				break;
			case MSG_SEND_BIND_INFO_FAIL:
				Log.d(TAG, "MSG_SEND_BIND_INFO_FAIL");
				if (5 == bindingStep) {
					registerAppliance.setVisibility(View.VISIBLE);
					registerAppliance.setBackgroundResource(R.drawable.icon_passwrong);
					showStepText.setText(getString(R.string.bind_register_appliance_fail));
					bunNext.setEnabled(true);
				}
				break;
			// Joins the router with the typed password to test it, up to 3 tries of 10 s; in step
			// 1 a loading dialog shows meanwhile.
			case MSG_GET_ROUTER_STATUS://get router status from router wifi
				Log.d(TAG, "MSG_GET_ROUTER_STATUS");
				if (1 == bindingStep) {
					createLoadingDialog(R.string.bind_verify_wifi_password);
				}
				if (getroutestatusthread == null) {
					getroutestatusthread = new Thread(new Runnable() {
						@Override
						public void run() {
							boolean isRouteConnect = false;
							Log.v(TAG, "routerWifiSsid : "+ routerWifiSsid);
							if (routerWifiSsid != null&& routerWifiPassword != null) {
								// For a box bind already on the saved router with the same
								// password, no reconnection is made.
								if (userData != null 
										&& routerWifiSsid.equals(userData.getApName())
										&& routerWifiPassword.equals(userData.getApPassword())
										&& DorvaDexWifiManager.instance(null).isNetworkWifiConnected() 
										&& !DorvaDexWifiManager.instance(null).isApplianceWifiConnected()
										&& isBindFromBox) {
									//已连接上保存过的路由器，且是从控制器绑定
									isRouteConnect = true;
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									int retry = 3;
									while (!exitthread && !isRouteConnect && retry-- > 0) {
										Log.v(TAG, "connetRouter : " + retry);
										ScanResult scanResult = DorvaDexWifiManager.instance(null)
														.getScanResult(routerWifiSsid);
										DorvaDexWifiManager.instance(null).connectWifi(scanResult,
														routerWifiPassword);
										int trynum = 10;
										while (!exitthread && !isRouteConnect && trynum-- > 0) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											if (DorvaDexWifiManager.instance(null).isNetworkWifiConnected()
													&& !DorvaDexWifiManager.instance(null).isApplianceWifiConnected()) {
												isRouteConnect = true;
												break;
											}
										}
									}
									Log.v(TAG, "exitthread : " + exitthread);
								}
							}
							if (isRouteConnect) {
								bindHandler.sendEmptyMessage(MSG_GET_ROUTER_STATUS_SUCCEED);
							} else {
								bindHandler.sendEmptyMessage(MSG_GET_ROUTER_STATUS_FAIL);
							}
							getroutestatusthread = null;
						}
					});
					getroutestatusthread.start();
				}
				break;
			// Saves the tested router credentials and opens discovery.
			case MSG_GET_ROUTER_STATUS_SUCCEED://get router status success
				Log.d(TAG, "MSG_GET_ROUTER_STATUS_SUCCEED");
				if (userData != null) {
					userData.setApName(routerWifiSsid);
					userData.setApPassword(routerWifiPassword);
				}
				closeLoadingDialog();
				setLayout(2);
				break;
			case MSG_GET_ROUTER_STATUS_FAIL:
				Log.d(TAG, "MSG_GET_ROUTER_STATUS_FAIL");
				if (1 == bindingStep) {
					showStepText.setText(getString(R.string.bind_connect_router_fail));
				}
				closeLoadingDialog();
				break;
			// Sends the appliance type and deviceId to the smart box up to 20 times until the box
			// confirms with SBOXNTM, opening the box socket when needed.
			case MSG_SEND_DEVICE_TYPE_TO_SMARTBOX://send device type to smartbox
				Log.d(TAG, "MSG_SEND_DEVICE_TYPE_TO_SMARTBOX");
				if (5 == bindingStep) {
					showConfigApplianceText.setTextColor(getResources().getColor(
									R.color.oem_appliance_list_text_color));
				}
				if (senddevicetypethread == null) {
					senddevicetypethread = new Thread(new Runnable() {
						@Override
						public void run() {
							isRegisterAppliance = false;
							int retry = 20;
							while (!exitthread && !isRegisterAppliance
									&& retry-- > 0) {
								if (applianceControlBinder != null
										&& applianceControlBinder
												.getApplianceControl(smartBoxId) != null
										&& applianceControlBinder
												.getApplianceControl(smartBoxId).isConnect
										&& applianceControlBinder
												.getApplianceControl(smartBoxId).deviceControl != null
										&& applianceControlBinder
												.getApplianceControl(smartBoxId).deviceControl
												.GetDeivesType() == 0x88) {
									applianceControlBinder
											.setHandler(bindHandler);
									SmartBoxControl smartBoxControl = (SmartBoxControl) applianceControlBinder
											.getApplianceControl(smartBoxId).deviceControl;
									smartBoxControl.setType(applianceType, deviceId);//给控制器设置设备地址和类型
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									initControlConnectSocket(CONNECT_SMARTBOX,
											smartBoxId, smartBoxIp,
											switchDeivesTypeInt(APPLIANCE_TYPE_SMARTBOX));
									try {
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							// After the box accepts the type, the appliance itself is configured.
							if (isRegisterAppliance) {
								bindHandler.sendEmptyMessage(MSG_CONFIG_DEVICE);
							} else {
								Log.d(TAG, "send device type to smartbox fail");
								bindHandler.sendEmptyMessage(MSG_CONFIG_DEVICE_FAIL);
							}
							senddevicetypethread = null;
						}
					});
					senddevicetypethread.start();
				}
				break;
			// Tells the box the bind succeeded, up to 20 times until SBOXBSAS is confirmed, then
			// reports the registration result.
			case MSG_SEND_DEVICE_BIND_SUCCEED_TO_SMARTBOX:
				Log.d(TAG, "MSG_SEND_DEVICE_BIND_SUCCEED_TO_SMARTBOX");
				if (sendDeviceBindSucceedThread == null) {
					sendDeviceBindSucceedThread = new Thread(
							new Runnable() {
								@Override
								public void run() {
									isBindApplianceToSmartbox = false;
									int retry = 20;
									while (!exitthread
											&& !isBindApplianceToSmartbox
											&& retry-- > 0) {
										if (applianceControlBinder != null
												&& applianceControlBinder
														.getApplianceControl(smartBoxId) != null
												&& applianceControlBinder
														.getApplianceControl(smartBoxId).isConnect
												&& applianceControlBinder
														.getApplianceControl(smartBoxId).deviceControl != null
												&& applianceControlBinder
														.getApplianceControl(smartBoxId).deviceControl
														.GetDeivesType() == 0x88) {
											SmartBoxControl smartBoxControl = (SmartBoxControl) applianceControlBinder
													.getApplianceControl(
															smartBoxId).deviceControl;
											smartBoxControl.bindSaSuccedToBox(applianceType);
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										} else {
											initControlConnectSocket(
													CONNECT_SMARTBOX, smartBoxId,
													smartBoxIp,
													switchDeivesTypeInt(APPLIANCE_TYPE_SMARTBOX));
											try {
												Thread.sleep(2000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
									if (isBindApplianceToSmartbox) {
										bindHandler.sendEmptyMessage(MSG_SEND_BIND_INFO_SUCCEED);
									} else {
										bindHandler.sendEmptyMessage(MSG_SEND_BIND_INFO_FAIL);
									}
									sendDeviceBindSucceedThread = null;
								}
							});
					sendDeviceBindSucceedThread.start();
				}
				break;
			// The result screen is shown only if the user is still in step 2.
			case MSG_NOT_AOLLOWED_BIND:
				Log.d(TAG, "MSG_NOT_AOLLOWED_BIND");
				if (2 == bindingStep) {
					setLayout(6);
				}
				break;
			// Opens a CDN socket and polls for its control up to 9 times 1 s apart; retryCount
			// starts at 10 and is decremented before each test, so it only reaches 0, and sends
			// the failure, when all 9 passes find nothing.
			case MSG_GET_ONLINE_STATUS_FROM_CDN:
				Log.d(TAG, "MSG_GET_ONLINE_STATUS_FROM_CDN");
				initControlConnectSocket(CONNECT_CDN, qrCode, null,
						deviceTypeCode);
				if (getcndonlinestatusthread == null) {
					getcndonlinestatusthread = new Thread(new Runnable() {
						@Override
						public void run() {
							int retryCount = 10;
							isGetOnlineSucceed = false;
							while (!exitthread && !isGetOnlineSucceed && --retryCount > 0) {
								if (applianceControlBinder != null
										&& applianceControlBinder.getApplianceControl(qrCode) != null) {
									SBoxDevicesService.ApplianceControl applianceControl = 
											applianceControlBinder.getApplianceControl(qrCode);
									if (applianceControl != null 
											&& applianceControl.cdnControl != null) {
										isOnline = applianceControlBinder
												.getApplianceControl(qrCode).cdnControl
												.GetCdnOnline();
										bindHandler.sendEmptyMessage(MSG_GET_ONLINE_STATUS_SUCCEED);
										break;
									}
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							if (retryCount == 0) {
								bindHandler.sendEmptyMessage(MSG_GET_ONLINE_STATUS_FAIL);
							}
							getcndonlinestatusthread = null;
						}
					});
					getcndonlinestatusthread.start();
				}
				break;
			// The barcode gave no known type, so the user is sent back to enter another.
			case MSG_GET_MODULE_TYPE_FAIL:
				Util.showToast(BindingActivity.this,
						R.string.bind_get_model_type_fail, Toast.LENGTH_SHORT);
				setLayout(4);
				break;
			case MSG_DEVICE_FIND_START:
				Log.d(TAG, "MSG_DEVICE_FIND_START");
				if (2 == bindingStep
						&& processBar != null) {
					processBar.setVisibility(View.VISIBLE);
				}
				break;
			// Starts discovery and the overtime timer unless they are already running.
			case MSG_DEVICE_LIST_GET:
				Log.d(TAG, "MSG_DEVICE_LIST_GET");
				isGetEasylinkStatusFinish = false;
				isStopRefreshList = false;
				if (udpThread == null) {
					udpThread = new UdpThread(bindHandler);
					udpThread.start();
				}
				if (bindTimerThread == null) {
					bindTimerThread = new Thread(new Runnable() {
						@Override
						public void run() {
							// Checks every 5 s, so overtime fires between 120 and 125 s; started
							// at t, a check at t+123 s gives 123 and ends discovery.
							while (bindTimerstart > 0) {
								try {
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (bindTimerstart > 0) {
									long timeOut = (System.currentTimeMillis() - bindTimerstart) / 1000;
									Log.v(TAG, "Binding timeout : " + timeOut);
									if (timeOut >= 120) {
										bindTimerstart = 0;
										// View changes for overtime must run on the UI thread.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Log.e(TAG, "bind overtime");
												if (udpThread != null) {
													udpThread.exit = true;
													udpThread = null;
												}
												exitthread = true;
												setLayout(6);
											}
										});
									}
								}
								if (bindTimerstart == 0) {
									break;
								}
							}
							bindTimerThread = null;
						}
					});
					bindTimerThread.start();
				}
				break;
			case MSG_DEVICE_LIST_REFRESH:  {
				// Redraws only while discovery runs, so a late refresh after a stop leaves the
				// list alone.
				if (udpThread != null && !udpThread.exit) {
					showDeveciList.clear();
					synchronized (easylinkList) {
						if (!easylinkList.isEmpty()) {
							showDeveciList.addAll(easylinkList);
						}
					}
					// Soft AP rows are merged only for binds not going through a box.
					if (!isBindFromBox) {
						getAPList();//获取softAPList
						if (softAPList.size() > 0) {
							boolean isFalseSoftAp = false;
							for (int i = 0; i < showDeveciList.size(); i++) {
								String tempid = showDeveciList.get(i).getId();
								for (int j = 0; j < softAPList.size(); j++) {
									String softApId = softAPList.get(j).getId();
									if (softApId != null) {
										if (softApId.toUpperCase(
												Locale.ENGLISH).equals(tempid)) {
											// An AP also seen in the UDP list is dropped from the
											// AP list if it was in the previous refresh; otherwise
											// the UDP row is dropped and the UDP helper cleared,
											// so each device shows once.
											for (int k = 0; k < softAPListLast.size(); k++) {//查看是不是错误的softap list
												String softApIdLast = softAPListLast.get(k).getId();
												if (softApIdLast != null
														&& softApIdLast.equals(softApId)) {
													isFalseSoftAp = true;
													break;
												}
												
											}
											if (isFalseSoftAp) {
												softAPListLast.clear();
												softAPListLast.addAll(softAPList);
												softAPList.remove(j);
												Log.w(TAG, "remove soft ap device ID : " + softApId);
											} else {
												//说明这个soft ap已经在easylink list里
												showDeveciList.remove(i);
												i--;
												Udphelper.instance();
												Udphelper.devClear();
												Log.w(TAG, "remove udp find device ID : " + tempid);
											}
											break;
										}
									}
								}
							}
							if (!softAPList.isEmpty()) {
								showDeveciList.addAll(softAPList);
								if (!isFalseSoftAp) {
									softAPListLast.clear();
									softAPListLast.addAll(softAPList);
								}
							}
						}
					}
					// Hides rows whose ID is already bound to the box; the match is
					// case-sensitive.
					if (bindedIdList.size() > 0) {
						int i = 0;
						while (i < showDeveciList.size()) {
							boolean isContainBinded = false;
							String tempid = showDeveciList.get(i).getId();
							for (int j = 0; j < bindedIdList.size(); j++) {
								String bindedId = bindedIdList.get(j);
								if (tempid.equals(bindedId)) {
									isContainBinded = true;
									break;
								}
							}
							if (isContainBinded) {
								showDeveciList.remove(i);//隐藏已绑定到控制器的设备
							} else {
								i++;
							}
						}
					}
					bindDeviceListAdapter.notifyDataSetChanged();
					
					// Once discovery has stopped the title shows whether anything was found.
					if (isGetEasylinkStatusFinish) {
						if (showDeveciList.isEmpty()) {
                            refreshingTitleTv.setText("no devices detected!");
						} else {
							refreshingTitleTv.setText("refresh finish!");
						}
						refreshingTitleTv.setTextColor(getResources().
								        getColor(R.color.black));
					}
				}
				break;
			}
			// Ends the check thread, closes the dialog and moves to configuration only when the
			// type matched.
			case MSG_CHECK_BARCODE_TYPE:
				checkBarcodeAndBindThread = null;
				closeLoadingDialog();
				Log.d(TAG, "MSG_CHECK_BARCODE :" + barCode);
				if (isBarcodeOk) {
					setLayout(5);
				} else {
					Util.showToast(BindingActivity.this,
							R.string.bind_input_barcode_error, Toast.LENGTH_SHORT);
				}
				break;
			// A barcode found online goes to configuration; otherwise the user types it in step 4.
			case MSG_CHECK_BIND_STAUS:
				checkBarcodeAndBindThread = null;
				closeLoadingDialog();
				if (barCode == null || barCode.equals("")) {
					setLayout(4);
				} else {
					setLayout(5);
				}
				break;
			// Response to a command sent to a device: the command and result are compared against
			// known commands, and each match stores data or sets a flag that a waiting worker loop
			// polls.
			case 128://AT命令响应
				String id = data.getString("appliance_id");
				String atCmd = data.getString("appliance_cmd");
				String atResult = data.getString("appliance_result");
				String atErrorNo = data.getString("appliance_errorno");
				Log.v(TAG, id + " , " + "atCmd = " + atCmd + " , "
								+ "atResult = " + atResult + " , "
								+ "atErrorNo = " + atErrorNo + "\n");
				WifiControl wifiControl = null;
				if (applianceControlBinder != null
						&& applianceControlBinder
								.getApplianceControl(id) != null) {
					wifiControl = applianceControlBinder
							.getApplianceControl(id).wifiControl;
				}
				if (wifiControl == null) {
					Log.v(TAG, "wifiControl == null !");
				}
				DevicesControl devicesControl = null;
				if (applianceControlBinder != null
						&& applianceControlBinder
								.getApplianceControl(id) != null) {
					devicesControl = applianceControlBinder
							.getApplianceControl(id).deviceControl;
				}
				if (devicesControl == null) {
					Log.v(TAG, "devicesControl == null !");
				}
				// The type query response stores the device's type and records it per ID for the
				// discovery list.
				if (wifiControl != null) {
					String QueryCmd = "KLQDDM3";
					if (atCmd != null 
							&& atCmd.equals(QueryCmd) 
							&& devicesControl != null) {
						int tempDeviceTypeCode = devicesControl.GetDeivesType();
						String type = switchDeivesTypeString(tempDeviceTypeCode);
						Log.d(TAG, "" + id + " , " + "type : " + type);
						applianceType = type;
						synchronized (deviceTypeMap) {
							if (!deviceTypeMap.containsKey(id)) {
								deviceTypeMap.put(id, type);
							}
						}
					}
				}
				// A response to the device's function query records its function string for
				// configModule.
				if (wifiControl != null 
						&& devicesControl != null) {
					String QueryCmd = devicesControl.getQueryFunctionCmd();
					if (atCmd != null 
							&& atCmd.equals(QueryCmd)) {
						String function = devicesControl
								.getDeivesFunctionValue();
						Log.d(TAG, id + " , " + "function : " + function);
						if (!deviceFunctionMap.containsKey(id)) {
							deviceFunctionMap.put(id, function);
						}
					}
				}
				if (wifiControl != null) {
					String QueryCmd = "SBOXCONFIG";
					if (atCmd != null 
							&& atCmd.equals(QueryCmd)
							&& atResult != null
							&& atResult.equals("SUCCEED")) {
						isConfigSmartbox = true;
						Log.d(TAG,"ConfigSmartbox Succeed !");
					}
				}
				if (wifiControl != null) {
					String QueryCmd = "SBOXNTM";
					if (atCmd != null 
							&& atCmd.equals(QueryCmd)
							&& atResult != null
							&& atResult.equals("SUCCEED")) {
						isRegisterAppliance = true;
						Log.d(TAG,"RegisterAppliance Succeed !");
					}
				}
				if (wifiControl != null) {
					String QueryCmd = "SBOXBSAS";
					if (atCmd != null 
							&& atCmd.equals(QueryCmd)
							&& atResult != null
							&& atResult.equals("SUCCEED")) {
						isBindApplianceToSmartbox = true;
						Log.d(TAG,"BindApplianceToSmartbox Succeed !");
					}
				}
				if (wifiControl != null) {
					String QueryCmd = WifiControl.getConfigRouterWifi_Cmd();
					if (atCmd != null 
							&& atCmd.equals(QueryCmd)
							&& atResult != null
							&& atResult.equals("SUCCEED") ) {
						isConfigRouterWifi = true;
						Log.d(TAG,"ConfigRouterWifi Succeed !");
					}
				}
				
				if (wifiControl != null) {
					String QueryCmd = WifiControl.getConfigwifiRSInfo_Cmd();
					if (atCmd != null 
							&& atCmd.equals(QueryCmd)
							&& atResult != null
							&& atResult.equals("SUCCEED")) {
						isConfigwifiRSInfo = true;
						Log.d(TAG,"ConfigwifiRSInfo Succeed !");
					}
				}
				if (wifiControl != null) {
					String QueryCmd = WifiControl.getConfigConnectedCDN_Cmd();
					if (atCmd != null 
							&& atCmd.equals(QueryCmd)) {
						isConfigConnectedCDN = true;
						Log.d(TAG,"ConfigConnectedCDN Succeed !");
					}
				}
				// Stores the module version reported by the version query, which decides the
				// configuration path.
				if (wifiControl != null) {
					String QueryCmd = "XMV";
					if (atCmd != null 
							&& atCmd.equals(QueryCmd)
							&& atResult != null
							&& atResult.equals("SUCCEED")) {
						moduleVersion = wifiControl.getwifiModuleVersion();
						Log.d(TAG,"moduleVersion : " + moduleVersion);
					}
				}
				if (wifiControl != null) {
					String QueryCmd = WifiControl.getSetLocalFlag_Cmd();
					if (atCmd != null 
							&& atCmd.equals(QueryCmd)
							&& atResult != null
							&& atResult.equals("SUCCEED")) {
						isSetlocalFlag = true;
						Log.d(TAG,"setLocalFlag succeed !");
					}
				}
				// A successful response with an empty command name sets the first still-unset flag
				// among router settings, CDN settings and CDN link, in that order.
				if (wifiControl != null) {
					String QueryCmd = "";
					if (atCmd != null 
							&& atCmd.equals(QueryCmd)
							&& atResult != null
							&& atResult.equals("SUCCEED")) {
						if (!isConfigRouterWifi) {
							isConfigRouterWifi = true;
							Log.d(TAG,"ConfigRouterWifi Succeed !");
						} else if (!isConfigwifiRSInfo) {
							isConfigwifiRSInfo = true;
							Log.d(TAG,"ConfigwifiRSInfo Succeed !");
						} else if (!isConfigConnectedCDN) {
							isConfigConnectedCDN = true;
							Log.d(TAG,"ConfigConnectedCDN Succeed !");
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
