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
import com.dorvadex.android.livehome.hotfan.HotfanControl;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.oven.OvenLogic;
import com.dorvadex.android.livehome.seed.SeedMachineControl;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.socket.ISoketConnectListener;
import com.dorvadex.android.livehome.socket.SocketManager;
import com.dorvadex.android.livehome.wificontrol.Udphelper;
import com.dorvadex.android.livehome.wificontrol.WifiControl;

import java.util.ArrayList;
import java.util.List;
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
	private static final int UPDATA_INTERVAL = 3000;// 状态轮询间隔，毫秒

	/**
	 * 一个家电的控制对象
	 */
	public static class ApplianceControl {
		public DevicesControl deviceControl = null;
		public CdnControl cdnControl = null;
		public WifiControl wifiControl = null;
		public int strType = 0;// 设备类型码，0 为未知
		public int onlineStat = 0;// 0 未知，1 云端在线，2 局域网在线，3 离线
		public String localIp = null;
		public boolean isNeedUpgrade = false;
		public int connectTarget = -1;
		public boolean isConnect = false;

		private String ip;
		private String port;
		private int address;
	}

	private final ApplianceControlBinder binder = new ApplianceControlBinder();
	private final Map<String, ApplianceControl> controls = new ConcurrentHashMap<String, ApplianceControl>();
	private Map<String, SocketManager> sockets = null;
	private final Map<String, Map<String, String>> versionInfo = new ConcurrentHashMap<String, Map<String, String>>();
	private volatile Handler handler = null;
	private volatile boolean isUpdating = false;
	private Thread updataThread = null;
	private volatile boolean deviceBinding = false;
	private int networkType = -1;// 当前网络：ConnectivityManager.TYPE_*，-1 无网络
	private BroadcastReceiver networkReceiver = null;

	@Override
	public void onCreate() {
		super.onCreate();
		sockets = new ConcurrentHashMap<String, SocketManager>();
		networkType = currentNetwork();
		networkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				networkChanged(currentNetwork());
			}
		};
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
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
		binder.stopUpdataThread();
		binder.clearControlSocket();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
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
			if (old != null && old.isConnect && old.connectTarget == connectTarget) {
				return true;
			}
			disConnectControlSocket(applianceId);
			if (connectTarget == 0) {
				ArrayList<CdnInfo> cdnInfos = LivehomeDatabase.getInstance(SBoxDevicesService.this).queryAllCdnInfo();
				if (cdnInfos.isEmpty()) {
					Log.e(TAG, "no cdn node");
					return false;
				}
				CdnInfo cdn = cdnInfos.get(0);
				ip = cdn.getIp() != null ? cdn.getIp() : cdn.getDomain();
				port = cdn.getPhonePort() != null && cdn.getPhonePort().length() != 0 ? cdn.getPhonePort() : cdn.getPort();
			}
			String userName = new SharedPreferenceManager(SBoxDevicesService.this).getUserLoginName();

			ApplianceControl applianceControl = new ApplianceControl();
			applianceControl.ip = ip;
			applianceControl.port = port;
			applianceControl.address = deviceAddress;
			applianceControl.connectTarget = connectTarget;
			applianceControl.strType = deviceType;
			if (connectTarget == 2 || connectTarget == 3) {
				applianceControl.localIp = ip;
			}
			applianceControl.deviceControl = initControl(createControl(deviceType), applianceId, deviceType,
					deviceAddress, connectTarget);
			applianceControl.cdnControl = (CdnControl) initControl(new CdnControl(), applianceId, deviceType,
					deviceAddress, connectTarget);
			applianceControl.cdnControl.SetCdnUser(userName);
			applianceControl.cdnControl.SetappVer(appVersion());
			applianceControl.wifiControl = (WifiControl) initControl(new WifiControl(), applianceId, deviceType,
					deviceAddress, connectTarget);
			controls.put(applianceId, applianceControl);

			SocketManager socketManager = new SocketManager(ip, port, connectTarget, applianceId, userName,
					SBoxDevicesService.this);
			sockets.put(applianceId, socketManager);
			boolean connected = false;
			try {
				connected = socketManager.creatSocketClient();
			} catch (NumberFormatException e) {
				Log.e(TAG, applianceId + " , bad port : " + port);
			}
			applianceControl.isConnect = connected;
			if (!connected) {
				applianceControl.onlineStat = 3;
				return false;
			}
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
		}

		/**
		 * 开始周期查询各家电状态（可在 stopUpdataThread 之后再次开始）
		 */
		public synchronized void startUpdataThread() {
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
				updataThread.interrupt();
				updataThread = null;
			}
		}

		public void disConnectControlSocket(String applianceId) {
			if (applianceId == null) {
				return;
			}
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
			if (applianceControl != null && applianceControl.localIp != null) {
				return applianceControl.localIp;
			}
			Map<?, ?> host = Udphelper.instance().getstat(applianceId);
			return host == null ? null : (String) host.get("ip");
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

	/**
	 * 一次轮询：云端连接先查询家电是否在线，类型未知的先查询类型和地址，其余查询状态
	 */
	private void updata(ApplianceControl applianceControl) {
		if (!applianceControl.isConnect || applianceControl.deviceControl == null) {
			return;
		}
		if (applianceControl.connectTarget == 0) {
			if (!applianceControl.cdnControl.GetCdnActive()) {
				return;
			}
			if (!applianceControl.cdnControl.GetCdnOnline()) {
				applianceControl.cdnControl.packOnlineCommand();
				return;
			}
		}
		if (applianceControl.strType == 0) {
			applianceControl.deviceControl.QueryAddress();
		} else {
			applianceControl.deviceControl.getDevicesAllStatus(false);
		}
	}

	private void post(String applianceId, String address, String cmd, String result, String errorNo) {
		Handler h = handler;
		if (h == null) {
			return;
		}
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
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	/**
	 * 网络变化：上报 WIFI / MOBILE / NOWIFI / REWIFI（Wi-Fi 在断开后恢复），有网络时重连各家电
	 */
	private void networkChanged(int now) {
		int before = networkType;
		if (now == before) {
			return;
		}
		networkType = now;
		String cmd;
		if (now == ConnectivityManager.TYPE_WIFI) {
			cmd = before == -1 ? "REWIFI" : "WIFI";
		} else if (now == -1) {
			cmd = "NOWIFI";
		} else {
			cmd = "MOBILE";
		}
		Log.d(TAG, "network changed : " + cmd);
		if (deviceBinding) {
			return;
		}
		final List<ApplianceControl> reconnect = new ArrayList<ApplianceControl>();
		final List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, ApplianceControl> e : controls.entrySet()) {
			post(e.getKey(), null, cmd, null, null);
			ids.add(e.getKey());
			reconnect.add(e.getValue());
		}
		if (now == -1) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < ids.size(); i++) {
					ApplianceControl a = reconnect.get(i);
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
		if (!deviceControl.ParseResult(message)) {
			applianceControl.wifiControl.ParseResult(message);
		}
	}

	@Override
	public void onError(String host, String error) {
		Log.e(TAG, host + " : " + error);
		ApplianceControl applianceControl = host == null ? null : controls.get(host);
		if (applianceControl != null) {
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
			if (applianceControl.strType == 0 && HisenseDevicesLogic.At_QueryAddress.equals(cmd)) {
				int type = applianceControl.deviceControl.GetDeivesType();
				if (type != 0) {
					applianceControl.deviceControl = initControl(createControl(type), applianceId, type,
							applianceControl.deviceControl.GetDeivesAddress(), applianceControl.connectTarget);
					applianceControl.strType = type;
				}
			}
			CdnControl cdnControl = applianceControl.cdnControl;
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

	// 以下为控制器端（SaSocketServer / PhoneSocketServer / cdnSocketChannel）的回调，手机端不使用

	@Override
	public void saConncetSucceed(String moduleId) {
	}

	@Override
	public void saConnectError(String moduleId) {
	}

	@Override
	public void phoneConncetSucceed(String userId) {
	}

	@Override
	public void phoneConnectError(String userId) {
	}

	@Override
	public String saSendCommand(String moduleId, byte[] commond) {
		return "ERROR";
	}

	@Override
	public String phoneSendCommand(String userId, String commond) {
		return "ERROR";
	}

	@Override
	public void saProcessResult(String moduleId, byte[] response) {
	}

	@Override
	public void phoneProcessResult(String userId, String response) {
	}

	@Override
	public void cdnProcessResult(String result) {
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
