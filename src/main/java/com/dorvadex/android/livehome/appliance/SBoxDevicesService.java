/*
 * Has two roles. In the phone role, a client binds to ApplianceControlBinder, connects each
 * appliance with initControlConnectSocket, sets a Handler and starts polling. The control classes
 * send through sendCommand to that appliance's SocketManager, and replies come back in
 * onTextMessage. Parsed results pass through messageResult, which drives the cloud online and ID
 * handshake and then forwards each result to the Handler with post. When preferences mark this
 * device as a smart box, onCreate also starts the phone and module servers and a cloud channel,
 * whose traffic goes through boxCommand and the attached module controls. Network changes are
 * reported to the Handler and trigger reconnection.
 */
package com.dorvadex.android.livehome.appliance;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dorvadex.android.livehome.Stove.StoveControl;
import com.dorvadex.android.livehome.aircleaner.AirCleanerControl;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.cdn.CdnControl;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dcheater.DCHeatorControl;
import com.dorvadex.android.livehome.dehumidifiers.DehumidifiersControl;
import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.ftWaterHeater.FtHeaterControl;
import com.dorvadex.android.livehome.hisense.ProtocolNative;
import com.dorvadex.android.livehome.hotfan.HotfanControl;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.oven.OvenLogic;
import com.dorvadex.android.livehome.poss.LHSmartBox;
import com.dorvadex.android.livehome.seed.SeedMachineControl;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.socket.ISoketConnectListener;
import com.dorvadex.android.livehome.socket.PhoneSockeServerChannel;
import com.dorvadex.android.livehome.socket.PhoneSocketServer;
import com.dorvadex.android.livehome.socket.SaSockeServerChannel;
import com.dorvadex.android.livehome.socket.SaSocketServer;
import com.dorvadex.android.livehome.socket.SocketManager;
import com.dorvadex.android.livehome.socket.cdnSocketChannel;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.wificontrol.Udphelper;
import com.dorvadex.android.livehome.wificontrol.WifiControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 家电控制服务（手机端）：每个家电一个 ApplianceControl，持有按类型创建的控制类、云端（CDN）
 * 控制类和模组配置类，以及一条 SocketManager 连接（0 云端，1 控制器 9988，2/3 模组 8888）。
 * 服务是所有连接的 ISoketConnectListener：命令经它写到对应连接，应答交给控制类解析，
 * 解析结果以 Message.what=128 发给 setHandler 设置的 Handler。
 */
public class SBoxDevicesService extends Service implements ISoketConnectListener {
	private static final String TAG = "DevicesService";
	public static final int MSG_APPLIANCE_RESULT = 128;
	/**
	 * Shared by the phone polling thread and the smart-box polling thread.
	 */
	private static final int UPDATA_INTERVAL = 3000;// 状态轮询间隔，毫秒

	/**
	 * 一个家电的控制对象
	 */
	public static class ApplianceControl {
		/**
		 * All three controls share this service as listener, plus the appliance id, type, address
		 * and target. Only deviceControl is replaced, once messageResult learns the type.
		 */
		public DevicesControl deviceControl = null;
		public CdnControl cdnControl = null;
		public WifiControl wifiControl = null;
		public int strType = 0;// 设备类型码，0 为未知
		public int onlineStat = 0;// 0 未知，1 云端在线，2 局域网在线，3 离线
		public String localIp = null;
		public boolean isNeedUpgrade = false;
		/**
		 * -1 until initControlConnectSocket stores 0 to 3.
		 */
		public int connectTarget = -1;
		/**
		 * Cleared by onError and disConnectControlSocket. updata skips the appliance while this is
		 * false.
		 */
		public boolean isConnect = false;

		/**
		 * Kept so networkChanged can reconnect with the same parameters.
		 */
		private String ip;
		private String port;
		private int address;
	}

	private final ApplianceControlBinder binder = new ApplianceControlBinder();
	/**
	 * Keyed by appliance id, as sockets is. The listener callbacks look up their host or sessionId
	 * in these maps as an appliance id.
	 */
	private final Map<String, ApplianceControl> controls = new ConcurrentHashMap<String, ApplianceControl>();
	/**
	 * Null until onCreate, which is what getSocketService lets callers check.
	 */
	private Map<String, SocketManager> sockets = null;
	/**
	 * Version strings per appliance, created lazily by setVersionInfo.
	 */
	private final Map<String, Map<String, String>> versionInfo = new ConcurrentHashMap<String, Map<String, String>>();
	/**
	 * Written by setHandler on the caller's thread and read by socket and polling threads in post.
	 */
	private volatile Handler handler = null;
	// 连接的 +WHO:SUCCEED 到达时还没有 Handler：留给要连接的界面接着设置的 Handler（按家电 id，值为地址）
	private final Map<String, String> heldWho = new ConcurrentHashMap<String, String>();
	private volatile boolean isUpdating = false;
	private Thread updataThread = null;
	/**
	 * While set, networkChanged still records the new network but posts nothing and reconnects
	 * nothing.
	 */
	private volatile boolean deviceBinding = false;
	private int networkType = -1;// 当前网络：ConnectivityManager.TYPE_*，-1 无网络
	private BroadcastReceiver networkReceiver = null;

	@Override
	public void onCreate() {
		super.onCreate();
		sockets = new ConcurrentHashMap<String, SocketManager>();
		// Baseline for networkChanged, so a broadcast that reports the current network changes
		// nothing.
		networkType = currentNetwork();
		networkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				networkChanged(currentNetwork());
			}
		};
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// The smart-box role is read once, at creation.
		if (new SharedPreferenceManager(this).isSmartBoxRole()) {
			startSmartBox();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Polling is stopped before the controls and sockets are dropped.
		binder.stopUpdataThread();
		binder.clearControlSocket();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		stopSmartBox();
		Udphelper.instance().Stop();
		super.onDestroy();
	}

	/**
	 * 连接层是否就绪（onCreate 之后非空）
	 */
	public Map<String, SocketManager> getSocketService() {
		return sockets;
	}

	public class ApplianceControlBinder extends Binder {

		public SBoxDevicesService getServerInstance() {
			return SBoxDevicesService.this;
		}

		public ApplianceControl getApplianceControl(String applianceId) {
			return applianceId == null ? null : controls.get(applianceId);
		}

		/**
		 * 为家电建立控制连接
		 *
		 * @param ip            目标地址（connectTarget 为 0 时取数据库中的 CDN 节点）
		 * @param connectTarget 0 云端，1 控制器，2 局域网模组，3 模组热点
		 * @param flag          手机端总为 false
		 * @param deviceType    设备类型码，0 为未知（由 KLQDDM3 应答得知）
		 * @param deviceAddress 设备地址
		 * @return 连接是否建立
		 */
		public boolean initControlConnectSocket(String ip, String port, int connectTarget, boolean flag,
				int deviceType, int deviceAddress, String applianceId) {
			if (applianceId == null) {
				return false;
			}
			ApplianceControl old = controls.get(applianceId);
			// An existing live connection to the same target is reused. Otherwise the old socket
			// and control are torn down, so each appliance has at most one socket.
			if (old != null && old.isConnect && old.connectTarget == connectTarget) {
				return true;
			}
			disConnectControlSocket(applianceId);
			if (connectTarget == 0) {
				ArrayList<CdnInfo> cdnInfos = LivehomeDatabase.getInstance(SBoxDevicesService.this).queryAllCdnInfo();
				// The cloud target needs at least one stored CDN node, and only the first one is
				// used.
				if (cdnInfos.isEmpty()) {
					Log.e(TAG, "no cdn node");
					return false;
				}
				CdnInfo cdn = cdnInfos.get(0);
				ip = cdn.getIp() != null ? cdn.getIp() : cdn.getDomain();
				// The node's phone port is preferred when non-empty; otherwise its general port is
				// used.
				port = cdn.getPhonePort() != null && cdn.getPhonePort().length() != 0 ? cdn.getPhonePort() : cdn.getPort();
				Udphelper.instance().Start(10000);// 局域网搜索：云端连接的家电在手机所在网络时得知其地址
			}
			String userName = new SharedPreferenceManager(SBoxDevicesService.this).getUserLoginName();

			ApplianceControl applianceControl = new ApplianceControl();
			applianceControl.ip = ip;
			applianceControl.port = port;
			applianceControl.address = deviceAddress;
			applianceControl.connectTarget = connectTarget;
			applianceControl.strType = deviceType;
			// Cloud connections take the LAN address from the local search, which may be null.
			// Other targets use the address they connect to.
			applianceControl.localIp = connectTarget != 0 ? ip : lanIp(applianceId);
			applianceControl.deviceControl = initControl(createControl(deviceType), applianceId, deviceType,
					deviceAddress, connectTarget);
			applianceControl.cdnControl = (CdnControl) initControl(new CdnControl(), applianceId, deviceType,
					deviceAddress, connectTarget);
			applianceControl.cdnControl.SetCdnUser(userName);
			applianceControl.cdnControl.SetappVer(appVersion());
			applianceControl.wifiControl = (WifiControl) initControl(new WifiControl(), applianceId, deviceType,
					deviceAddress, connectTarget);
			// Registered before the socket opens, so onTextMessage and messageResult can find this
			// appliance as soon as the connection delivers data.
			controls.put(applianceId, applianceControl);

			SocketManager socketManager = new SocketManager(ip, port, connectTarget, applianceId, userName,
					SBoxDevicesService.this);
			sockets.put(applianceId, socketManager);
			boolean connected = false;
			try {
				// A port that is not a number counts as a failed connection.
				connected = socketManager.creatSocketClient();
			} catch (NumberFormatException e) {
				Log.e(TAG, applianceId + " , bad port : " + port);
			}
			applianceControl.isConnect = connected;
			if (!connected) {
				// The failed entry stays in controls and sockets, marked offline (3), so
				// networkChanged can retry it.
				applianceControl.onlineStat = 3;
				return false;
			}
			// Local targets count as LAN online (2) at once. A cloud connection stays unknown (0)
			// until messageResult handles the online answer. An unknown type is queried right away
			// so the right control can replace the generic one.
			if (connectTarget != 0) {
				applianceControl.onlineStat = 2;
				if (deviceType == 0) {
					applianceControl.deviceControl.QueryAddress();
				}
			}
			return true;
		}

		public void setHandler(Handler h) {
			handler = h;
			if (h != null) {
				// Each held WHO goes to the new Handler once and is then removed. Only the latest
				// one per appliance was kept.
				for (String id : heldWho.keySet()) {
					post(id, heldWho.remove(id), "WHO", "SUCCEED", null);
				}
			}
		}

		/**
		 * 开始周期查询各家电状态（可在 stopUpdataThread 之后再次开始）
		 */
		public synchronized void startUpdataThread() {
			// Only one polling thread: a second call does nothing while the first is alive.
			if (updataThread != null && updataThread.isAlive()) {
				return;
			}
			isUpdating = true;
			updataThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (isUpdating) {
						for (ApplianceControl applianceControl : controls.values()) {
							updata(applianceControl);
						}
						try {
							Thread.sleep(UPDATA_INTERVAL);
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			}, "updata");
			updataThread.start();
		}

		public synchronized void stopUpdataThread() {
			isUpdating = false;
			if (updataThread != null) {
				// The interrupt ends the sleep, so the thread stops without waiting out the 3 s
				// interval.
				updataThread.interrupt();
				updataThread = null;
			}
		}

		public void disConnectControlSocket(String applianceId) {
			if (applianceId == null) {
				return;
			}
			// A held WHO is dropped so a Handler set later is not told about a connection that is
			// gone.
			heldWho.remove(applianceId);
			SocketManager socketManager = sockets.remove(applianceId);
			if (socketManager != null) {
				socketManager.disConnetSocket();
			}
			ApplianceControl applianceControl = controls.remove(applianceId);
			if (applianceControl != null) {
				applianceControl.isConnect = false;
			}
		}

		public void clearControlSocket() {
			clearControlSocketExcept(null);
		}

		public void clearControlSocketExcept(String applianceId) {
			// The keys are copied because disConnectControlSocket removes entries during the loop.
			// Passing null keeps none.
			for (String id : new ArrayList<String>(controls.keySet())) {
				if (!id.equals(applianceId)) {
					disConnectControlSocket(id);
				}
			}
		}

		/**
		 * 家电的局域网地址：连接所用地址，否则局域网搜索得到的地址
		 */
		public String getApplianceIp(String applianceId) {
			ApplianceControl applianceControl = getApplianceControl(applianceId);
			// The address kept on the control is used first, then a fresh lookup in the LAN
			// search.
			if (applianceControl != null && applianceControl.localIp != null) {
				return applianceControl.localIp;
			}
			return lanIp(applianceId);
		}

		public String getVersionInfo(String applianceId, String key) {
			Map<String, String> info = versionInfo.get(applianceId);
			return info == null ? null : info.get(key);
		}

		public void setVersionInfo(String applianceId, String key, String value) {
			Map<String, String> info = versionInfo.get(applianceId);
			if (info == null) {
				info = new ConcurrentHashMap<String, String>();
				versionInfo.put(applianceId, info);
			}
			info.put(key, value);
		}

		/**
		 * 绑定设备期间手机会切换网络，此时不上报网络变化
		 */
		public void setDeviceBinding(boolean binding) {
			deviceBinding = binding;
		}
	}

	private DevicesControl createControl(int deviceType) {
		// Maps a device type code to its control class. Any other code, including 0, gets a
		// generic DevicesControl, which messageResult replaces once the reply reveals the type.
		switch (deviceType) {
		case 1:
			return new AirConditionControl();
		case 21:
			return new DehumidifiersControl();
		case 24:
			return new AirCleanerControl();
		case 25:
			return new HotfanControl();
		case 34:
			return new StoveControl();
		case 37:
			return new FtHeaterControl();
		case 39:// 烤箱：通用控制类配烤箱逻辑类
			DevicesControl oven = new DevicesControl();
			oven.DevicesControlLogic = new OvenLogic();
			return oven;
		case 40:
			return new SeedMachineControl();
		case 41:
			return new DCHeatorControl();
		case 54:
			return new MobileAirConditionControl();
		case 136:
			return new SmartBoxControl(this);
		default:
			return new DevicesControl();
		}
	}

	private DevicesControl initControl(DevicesControl control, String applianceId, int deviceType,
			int deviceAddress, int connectTarget) {
		control.setSoketConnectListener(this);
		control.setApplianceId(applianceId);
		control.SetDeivesType(deviceType);
		control.SetDeivesAddress(deviceAddress);
		control.SetConnectTarget(connectTarget);
		// Local mode is set for every target except the cloud (0).
		control.SetLocalType(connectTarget != 0);
		return control;
	}

	private String appVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 局域网搜索得到的家电地址，未搜索到为 null */
	private static String lanIp(String applianceId) {
		// Null when the LAN search has no record for this appliance.
		Map<?, ?> host = Udphelper.instance().getstat(applianceId);
		return host == null ? null : (String) host.get("ip");
	}

	/**
	 * 一次轮询：云端连接先取局域网搜索得到的地址并查询家电是否在线，类型未知的先查询类型和地址，其余查询状态
	 */
	private void updata(ApplianceControl applianceControl) {
		// Cloud appliances refresh their LAN address every round, even while disconnected.
		if (applianceControl.connectTarget == 0 && applianceControl.deviceControl != null) {
			applianceControl.localIp = lanIp(applianceControl.deviceControl.getApplianceId());
		}
		if (!applianceControl.isConnect || applianceControl.deviceControl == null) {
			return;
		}
		if (applianceControl.connectTarget == 0) {
			// A cloud appliance waits for an active session. It then repeats the online query each
			// round until the cloud reports it online, and only after that is it polled.
			if (!applianceControl.cdnControl.GetCdnActive()) {
				return;
			}
			if (!applianceControl.cdnControl.GetCdnOnline()) {
				applianceControl.cdnControl.packOnlineCommand();
				return;
			}
		}
		// An unknown type is queried for type and address instead of status.
		if (applianceControl.strType == 0) {
			applianceControl.deviceControl.QueryAddress();
		} else {
			applianceControl.deviceControl.getDevicesAllStatus(false);
		}
	}

	private void post(String applianceId, String address, String cmd, String result, String errorNo) {
		Handler h = handler;
		if (h == null) {
			// With no Handler, only a successful WHO for a known id is kept. A null address is
			// stored as "" because ConcurrentHashMap rejects null values. Every other result is
			// dropped.
			if ("WHO".equals(cmd) && "SUCCEED".equals(result) && applianceId != null) {
				heldWho.put(applianceId, address == null ? "" : address);
			}
			return;
		}
		// Uses what code 128; any field the caller passed as null is absent from the bundle.
		Message msg = h.obtainMessage(MSG_APPLIANCE_RESULT);
		Bundle data = new Bundle();
		data.putString("appliance_id", applianceId);
		data.putString("appliance_address", address);
		data.putString("appliance_cmd", cmd);
		data.putString("appliance_result", result);
		data.putString("appliance_errorno", errorNo);
		msg.setData(data);
		h.sendMessage(msg);
	}

	private int currentNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// -1 when there is no active, connected network; otherwise a ConnectivityManager.TYPE_*
		// value.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	/**
	 * 网络变化：上报 WIFI / MOBILE / NOWIFI / REWIFI（Wi-Fi 在断开后恢复），有网络时重连各家电
	 */
	private void networkChanged(int now) {
		int before = networkType;
		// A repeated report of the same network type is ignored.
		if (now == before) {
			return;
		}
		networkType = now;
		String cmd;
		if (now == ConnectivityManager.TYPE_WIFI) {
			// Examples: none (-1) to Wi-Fi sends REWIFI, mobile to Wi-Fi sends WIFI, Wi-Fi to
			// mobile sends MOBILE, and any network to none sends NOWIFI.
			cmd = before == -1 ? "REWIFI" : "WIFI";
		} else if (now == -1) {
			cmd = "NOWIFI";
		} else {
			cmd = "MOBILE";
		}
		Log.d(TAG, "network changed : " + cmd);
		// networkType is already updated, so a change that happens during binding is never
		// reported afterwards.
		if (deviceBinding) {
			return;
		}
		// The ids and controls are captured first, because reconnecting replaces the entries in
		// controls.
		final List<ApplianceControl> reconnect = new ArrayList<ApplianceControl>();
		final List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, ApplianceControl> e : controls.entrySet()) {
			post(e.getKey(), null, cmd, null, null);
			ids.add(e.getKey());
			reconnect.add(e.getValue());
		}
		// Without a network nothing reconnects. The controls stay so the next change can reconnect
		// them.
		if (now == -1) {
			return;
		}
		// Runs off the main thread, where onReceive is called, because each reconnect opens a
		// socket.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < ids.size(); i++) {
					ApplianceControl a = reconnect.get(i);
					// Disconnecting first clears isConnect, so initControlConnectSocket does not
					// return early on the old connection. For the cloud target it re-reads the CDN
					// node anyway.
					binder.disConnectControlSocket(ids.get(i));
					binder.initControlConnectSocket(a.ip, a.port, a.connectTarget, false, a.strType, a.address,
							ids.get(i));
				}
			}
		}).start();
	}

	// ---------------- ISoketConnectListener ----------------

	@Override
	public String sendCommand(String sessionId, String command) {
		SocketManager socketManager = sessionId == null ? null : sockets.get(sessionId);
		// Returns "ERROR" when the appliance has no socket.
		return socketManager == null ? "ERROR" : socketManager.sendCommand(command);
	}

	@Override
	public String sendCommand(String sessionId, byte[] command) {
		SocketManager socketManager = sessionId == null ? null : sockets.get(sessionId);
		return socketManager == null ? "ERROR" : socketManager.sendCommand(command);
	}

	/**
	 * 连接上收到的一条应答：云端/控制器的文本先交给 CDN 控制类，其余交给家电控制类，
	 * 家电控制类不认识的交给模组配置类
	 */
	@Override
	public void onTextMessage(String host, String message) {
		ApplianceControl applianceControl = host == null ? null : controls.get(host);
		if (applianceControl == null || message == null) {
			return;
		}
		Log.d(TAG, "recv : Id = " + host + " , result = " + message);
		// Cloud and controller traffic goes to cdnControl first. If cdnControl parses the message,
		// it is done there, and procresponse runs only when it asks for an update.
		if (applianceControl.connectTarget == 0 || applianceControl.connectTarget == 1) {
			CdnControl cdnControl = applianceControl.cdnControl;
			if (cdnControl.ParseResult(message)) {
				if (cdnControl.GetNeedUpdateStatus()) {
					cdnControl.procresponse();
				}
				return;
			}
		}
		DevicesControl deviceControl = applianceControl.deviceControl;
		// The appliance control gets the rest; the module configuration control gets only what the
		// appliance control does not parse.
		if (!deviceControl.ParseResult(message)) {
			applianceControl.wifiControl.ParseResult(message);
		}
	}

	@Override
	public void onError(String host, String error) {
		Log.e(TAG, host + " : " + error);
		ApplianceControl applianceControl = host == null ? null : controls.get(host);
		if (applianceControl != null) {
			// Marks the appliance disconnected and offline (3), so polling skips it until a
			// reconnect. The Handler is sent a message with only the id set.
			applianceControl.isConnect = false;
			applianceControl.onlineStat = 3;
		}
		post(host, null, null, null, null);
	}

	/**
	 * 控制类解析出结果：类型未知的家电由 KLQDDM3 应答得知类型并换成对应的控制类；
	 * 云端会话建立后查询家电是否在线，在线后查询 CDN 编号
	 */
	@Override
	public void messageResult(String applianceId, String address, String cmd, String result, String errorNo) {
		ApplianceControl applianceControl = applianceId == null ? null : controls.get(applianceId);
		if (applianceControl != null) {
			// Once the address query reveals a type, a control of the matching class replaces the
			// generic one. It keeps the address the old one parsed, and strType switches polling
			// to status queries.
			if (applianceControl.strType == 0 && HisenseDevicesLogic.At_QueryAddress.equals(cmd)) {
				int type = applianceControl.deviceControl.GetDeivesType();
				if (type != 0) {
					applianceControl.deviceControl = initControl(createControl(type), applianceId, type,
							applianceControl.deviceControl.GetDeivesAddress(), applianceControl.connectTarget);
					applianceControl.strType = type;
				}
			}
			CdnControl cdnControl = applianceControl.cdnControl;
			// Cloud handshake: a successful WHO triggers the online query. The online answer sets
			// onlineStat to 1 or 3, and if online, triggers the ID query. The ID answer gives the
			// appliance control its CDN address.
			if (applianceControl.connectTarget == 0 && "WHO".equals(cmd) && "SUCCEED".equals(result)) {
				cdnControl.packOnlineCommand();
			} else if (cdnControl.getOnlineCmd().equals(cmd) && applianceControl.connectTarget == 0) {
				applianceControl.onlineStat = cdnControl.GetCdnOnline() ? 1 : 3;
				if (cdnControl.GetCdnOnline()) {
					cdnControl.packGetIDCommand();
				}
			} else if (cdnControl.getCdnIdCmd().equals(cmd)) {
				applianceControl.deviceControl.setCdnId(cdnControl.GetCdnAddress());
			}
		}
		// Every result, including the handshake replies, is forwarded to the Handler.
		post(applianceId, address, cmd, result, errorNo);
	}

	@Override
	public void onConnected(String host) {
	}

	@Override
	public void onConnecting(String host) {
	}

	@Override
	public void onClosed(String host) {
	}

	@Override
	public void reconnect(String url) {
	}

	@Override
	public void processResult(String url, byte[] bytes) {
	}

	@Override
	public void disconnect(String url) {
	}

	// ---------------- 智能管家端：本机作为智能管家运行时（SharedPreferenceManager.isSmartBoxRole） ----------------
	// 手机连 9988（PhoneSocketServer），家电模组连 8899（SaSocketServer），本机经 cdnSocketChannel 连云端；
	// boxControl 是智能管家自己的控制表，连上来的模组按 saInfo 中的类型挂上对应的家电控制类。

	public static final int BOX_PHONE_PORT = 9988;
	/**
	 * Module server port, next to the phone port BOX_PHONE_PORT.
	 */
	public static final int BOX_SA_PORT = 8899;
	/**
	 * Parallel to SA_TYPE_CODES by index; for example, "purify" at index 2 maps to code 24.
	 */
	private static final String[] SA_TYPES = { "aircon", "dehumidifier", "purify", "hotfan" };
	private static final int[] SA_TYPE_CODES = { 1, 21, 24, 25 };

	private SmartBoxControl boxControl = null;
	private PhoneSocketServer phoneServer = null;
	private SaSocketServer saServer = null;
	private cdnSocketChannel cdnChannel = null;
	// 挂上的家电控制类和等应答的手机，按大写的模组 id
	private final Map<String, DevicesControl> saControls = new ConcurrentHashMap<String, DevicesControl>();
	/**
	 * One waiting phone per module. A later command from another phone replaces the earlier one,
	 * and the entry is removed when the module's reply arrives.
	 */
	private final Map<String, String> saWaitingPhones = new ConcurrentHashMap<String, String>();
	private volatile boolean isBoxRunning = false;

	/**
	 * 智能管家控制表（本机不是智能管家时为 null）
	 */
	public SmartBoxControl getSmartBoxControl() {
		return boxControl;
	}

	private void startSmartBox() {
		String boxId = new SharedPreferenceManager(this).getBoxId();
		// The box table is built and packed before the servers start, so the first commands find
		// it ready.
		boxControl = new SmartBoxControl(this);
		boxControl.setSoketConnectListener(this);
		boxControl.setApplianceId(boxId);
		boxControl.SetDeivesType(136);
		boxControl.packAllStatus();
		LHSmartBox.isPhone = false;// 门户接口走智能管家分支
		isBoxRunning = true;
		phoneServer = new PhoneSocketServer(BOX_PHONE_PORT, this);
		saServer = new SaSocketServer(BOX_SA_PORT, this);
		startCdnChannel();
		// 周期查询挂上的家电状态，应答经 saProcessResult 更新控制表
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stops within one interval of stopSmartBox clearing isBoxRunning.
				while (isBoxRunning) {
					for (DevicesControl control : saControls.values()) {
						control.getDevicesAllStatus(false);
					}
					try {
						Thread.sleep(UPDATA_INTERVAL);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}, "smartbox-updata").start();
	}

	private void stopSmartBox() {
		// Does nothing unless startSmartBox ran, which covers the phone role in onDestroy.
		if (!isBoxRunning) {
			return;
		}
		isBoxRunning = false;
		LHSmartBox.isPhone = true;
		phoneServer.stop();
		saServer.stop();
		if (cdnChannel != null) {
			cdnChannel.destroy();
		}
	}

	/**
	 * 连云端：数据库中的 CDN 节点（SBOXCONFIG 配置的），没有时为默认节点
	 */
	private void startCdnChannel() {
		String host = "service.example";
		String port = "5819";
		ArrayList<CdnInfo> cdnInfos = LivehomeDatabase.getInstance(this).queryAllCdnInfo();
		if (!cdnInfos.isEmpty()) {
			CdnInfo cdn = cdnInfos.get(0);
			host = cdn.getIp() != null ? cdn.getIp() : cdn.getDomain();
			// The smart box uses the node's general port, not its phone port.
			port = cdn.getPort();
		}
		if (cdnChannel != null) {
			// The old channel is destroyed, so a new SBOXCONFIG reconnects to the updated node.
			cdnChannel.destroy();
		}
		cdnChannel = new cdnSocketChannel(host, port, this, boxControl.getApplianceId());
	}

	/**
	 * 手机（直连或经云端）发来的一条 AT+SBOX 指令交给控制表处理，返回回应（无回应时为 null）
	 */
	private String boxCommand(String line) {
		// Locks the same boxControl object as the module callbacks and saProcessResult, so updates
		// to the box table do not interleave.
		synchronized (boxControl) {
			// Refreshed before parsing, so a reply reflects current module values, and refreshed
			// again afterwards to pick up changes the command made.
			updateBoxStatus();
			String reply = boxControl.parseAtBoxcmd(line.trim());
			if (reply == null) {
				// Null means the line was not a box command; phoneProcessResult then tries to
				// forward it to a module.
				return null;
			}
			if (reply.startsWith("+SBOXNTM:SUCCEED")) {
				// After types are set, every module already connected is attached.
				for (String moduleId : saServer.saClientList.keySet()) {
					attachSa(moduleId);
				}
			} else if (reply.startsWith("+SBOXSAUNB:SUCCEED")) {
				unbindSa(boxControl.getUnbindApplianceType());
			} else if (reply.startsWith("+SBOXCONFIG:SUCCEED")) {
				CdnInfo cdn = new CdnInfo();
				cdn.setDomain(boxControl.getCdnInfoDomain());
				cdn.setPort(boxControl.getCdnInfoPort());
				// The configuration is stored as a CDN record, then the channel restarts;
				// startCdnChannel uses the first stored record.
				LivehomeDatabase.getInstance(this).insertCdnInfo(cdn);
				startCdnChannel();
			}
			updateBoxStatus();
			return reply;
		}
	}

	/**
	 * 从挂上的家电控制类取值，再重算各家电的智能状态
	 */
	private void updateBoxStatus() {
		boxControl.updateAirconStatus();
		boxControl.updateDehumidifiersStatus();
		boxControl.updatePurifyStatus();
		boxControl.updateHotfanStatus();
		boxControl.packAllStatus();
	}

	/**
	 * 连上来的模组若已设置类型（SBOXNTM），为它建控制类（经 saSendCommand 发送）并挂到控制表
	 */
	private void attachSa(String moduleId) {
		// Upper-cased with Locale.ENGLISH, so keys do not depend on the device locale.
		String key = moduleId.toUpperCase(Locale.ENGLISH);
		String type = boxControl.getSaInfo().get(key);
		for (int i = 0; i < SA_TYPES.length; i++) {
			// Attaches only modules whose type is one of the four, and only if not already
			// attached. Other types are ignored.
			if (SA_TYPES[i].equals(type) && !saControls.containsKey(key)) {
				DevicesControl control = initControl(createControl(SA_TYPE_CODES[i]), moduleId, SA_TYPE_CODES[i], 1, 2);
				control.setSmartBox(true);
				saControls.put(key, control);
				setBoxSaControl(type, control);
				// An initial status query fills the table before the next polling round.
				control.getDevicesAllStatus(false);
			}
		}
	}

	private void detachSa(String moduleId) {
		String key = moduleId.toUpperCase(Locale.ENGLISH);
		// The box's slot for that type is cleared only if a control was actually attached.
		if (saControls.remove(key) != null) {
			setBoxSaControl(boxControl.getSaInfo().get(key), null);
		}
	}

	/**
	 * 解除一类家电的绑定：摘下其控制类，清除绑定标志和模组类型
	 */
	private void unbindSa(String type) {
		for (Map.Entry<String, String> e : boxControl.getSaInfo().entrySet()) {
			if (e.getValue().equals(type)) {
				boxControl.getSaInfo().remove(e.getKey());
			}
		}
		// Drops every attached control whose module no longer has a type after the removal above.
		for (String key : saControls.keySet()) {
			if (!boxControl.getSaInfo().containsKey(key)) {
				saControls.remove(key);
			}
		}
		setBoxSaControl(type, null);
		if ("aircon".equals(type)) {
			boxControl.setAirconBindSucced(false);
		} else if ("dehumidifier".equals(type)) {
			boxControl.setDehumidifiersBindSucced(false);
		} else if ("purify".equals(type)) {
			boxControl.setAirCleanerBindSucced(false);
		} else if ("hotfan".equals(type)) {
			boxControl.setHotfanBindSucced(false);
		}
	}

	private void setBoxSaControl(String type, DevicesControl control) {
		if ("aircon".equals(type)) {
			boxControl.setAirConditionControl((AirConditionControl) control);
		} else if ("dehumidifier".equals(type)) {
			boxControl.setDehumidifiersControl((DehumidifiersControl) control);
		} else if ("purify".equals(type)) {
			boxControl.setAirCleanerControl((AirCleanerControl) control);
		} else if ("hotfan".equals(type)) {
			boxControl.setHotfanControl((HotfanControl) control);
		}
	}

	@Override
	public void saConncetSucceed(String moduleId) {
		synchronized (boxControl) {
			attachSa(moduleId);
		}
	}

	@Override
	public void saConnectError(String moduleId) {
		synchronized (boxControl) {
			detachSa(moduleId);
			updateBoxStatus();
		}
	}

	@Override
	public void phoneConncetSucceed(String userId) {
		Log.d(TAG, "phone connected : " + userId);
	}

	@Override
	public void phoneConnectError(String userId) {
		Log.d(TAG, "phone disconnected : " + userId);
	}

	@Override
	public String saSendCommand(String moduleId, byte[] commond) {
		// Returns "ERROR" when the server is not running or the module is not connected.
		SaSockeServerChannel channel = saServer == null ? null : saServer.getSAClientSocket(moduleId);
		return channel == null ? "ERROR" : channel.sendByteCommand(commond);
	}

	@Override
	public String phoneSendCommand(String userId, String commond) {
		PhoneSockeServerChannel channel = phoneServer == null ? null : phoneServer.getPhoneClientSocket(userId);
		return channel == null ? "ERROR" : channel.sendStrCommand(commond);
	}

	/**
	 * 模组的应答交给它的控制类解析，然后更新控制表；有手机在等时，把应答的 AT 文本转给它
	 */
	@Override
	public void saProcessResult(String moduleId, byte[] response) {
		String key = moduleId.toUpperCase(Locale.ENGLISH);
		DevicesControl control = saControls.get(key);
		String hex = Util.Bytes2HexString(response);
		// The waiting phone is taken out even when no control is attached, so each reply is
		// relayed to at most one phone.
		String userId = saWaitingPhones.remove(key);
		if (control != null && userId != null) {
			// parsePara turns the hex reply into AT text for the control's device type.
			phoneSendCommand(userId, ProtocolNative.parsePara(hex, control.GetDeivesType()).trim());
		}
		// The box table is refreshed only when the control parsed the reply.
		if (control != null && control.ParseResult(hex)) {
			synchronized (boxControl) {
				updateBoxStatus();
			}
		}
	}

	/**
	 * 手机的 AT+SBOX 指令由控制表回应；给挂上的家电的指令（AT+<CMD>=<模组 id>,…）经其控制类转发给模组
	 */
	@Override
	public void phoneProcessResult(String userId, String response) {
		String reply = boxCommand(response);
		if (reply != null) {
			phoneSendCommand(userId, reply);
			return;
		}
		int begin = response.indexOf('=');
		int end = response.indexOf(',', begin);
		// Example: "AT+CMD=ab12,1" gives key "AB12". A key that matches no attached control drops
		// the command.
		String key = begin < 0 || end < 0 ? "" : response.substring(begin + 1, end).toUpperCase(Locale.ENGLISH);
		DevicesControl control = saControls.get(key);
		if (control != null) {
			// Records the phone so the module's next reply is relayed to it. The command is sent
			// trimmed, with CRLF appended.
			saWaitingPhones.put(key, userId);
			control.sendCommand(response.trim() + "\r\n");
		}
	}

	/**
	 * 云端转来的消息（可能多条连在一起）：心跳 AT+XMHB 应答 +XMHB:SUCCESS，其余按手机指令处理
	 */
	@Override
	public void cdnProcessResult(String result) {
		// Example: "AT+XMHB\r\nAT+SBOX…\r\n" splits into two lines. The heartbeat is answered
		// without touching the box table.
		for (String line : result.split("\r\n")) {
			String reply = line.trim().startsWith("AT+XMHB") ? "+XMHB:SUCCESS" : boxCommand(line);
			if (reply != null) {
				try {
					cdnChannel.sendMessage(reply);
				} catch (IOException e) {
					// A failed send is only logged, and the remaining lines are still processed.
					Log.e(TAG, "cdn send fail : " + reply);
				}
			}
		}
	}

	@Override
	public void cdnConnectError(int errorCount) {
	}

	@Override
	public void cdnSocketDisconnect() {
	}

	@Override
	public void cdnSocketReconnect() {
	}
}
