/*
 * Each configuration method builds its AT line through send, and the command names are shared
 * constants. WifiLogic is installed as DevicesControlLogic; it stores the module version and
 * server IP from replies, and getwifiModuleVersion and getServerIP read them back. The static
 * get…_Cmd methods give callers the names to match replies against.
 */
package com.dorvadex.android.livehome.wificontrol;

import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.util.Util;

/**
 * 无线模组自身的配置命令（路由器、服务器地址、本地标志、指示灯、版本等）。
 * 命令格式同家电命令 AT+<CMD>=<applianceId>[,p…]\r\n，不经协议封帧；模组的应答
 * +<CMD>:… 经服务的 ParseResult 解析后，以 128 消息上报，命令名见各 get…_Cmd。
 */
public class WifiControl extends DevicesControl {

	private static final String CMD_VERSION = "XMV";
	private static final String CMD_SERVER_IP = "XMSIP";
	private static final String CMD_CLEAR = "XMCLR";
	private static final String CMD_SWITCH_AP = "XMAP";
	private static final String CMD_ROUTER = "XMRW";
	private static final String CMD_SERVER = "XMRS";
	private static final String CMD_CONNECT_CDN = "XMCDN";
	private static final String CMD_LOCAL_FLAG = "XMLF";
	private static final String CMD_LED = "XMLED";
	private static final String CMD_HEARTBEAT = "XMHB";

	private WifiLogic wifiLogic = null;

	public WifiControl() {
		wifiLogic = new WifiLogic();
		DevicesControlLogic = wifiLogic;
	}

	/**
	 * Example: send(CMD_ROUTER, "home,pass") with appliance ID "A1" sends
	 * "AT+XMRW=A1,home,pass\r\n", and null params drop the comma, so the CDN command is
	 * "AT+XMCDN=A1\r\n".
	 */
	private boolean send(String cmd, String params) {
		return sendContrlCommand("AT+" + cmd + "=" + getApplianceId()
				+ (params == null ? "" : "," + params) + "\r\n");
	}

	public boolean querywifiModuleVersion() {
		// Passing "?" as the only parameter turns the command into a query: "AT+XMV=<id>,?\r\n".
		return send(CMD_VERSION, "?");
	}

	public String getwifiModuleVersion() {
		return wifiLogic.moduleVersion;
	}

	public boolean configRouterWifi(String ssid, String pwd) {
		return send(CMD_ROUTER, ssid + "," + pwd);
	}

	public boolean configwifiRSInfo(String serverIp, String port) {
		return send(CMD_SERVER, serverIp + "," + port);
	}

	public boolean configConnectedCDN() {
		return send(CMD_CONNECT_CDN, null);
	}

	public boolean setLocalFlag(String flag) {
		return send(CMD_LOCAL_FLAG, flag);
	}

	public boolean clearwifiConfigPars() {
		return send(CMD_CLEAR, null);
	}

	public boolean setApplianceWifiLED(boolean on, boolean manual) {
		// Both flags go as two comma-separated parameters, in the order on, manual.
		return send(CMD_LED, Util.changeBooleanToString(on) + "," + Util.changeBooleanToString(manual));
	}

	/** 模组应答的服务器地址（XMSIP 应答的第一个参数） */
	public String getServerIP() {
		return wifiLogic.serverIp;
	}

	/** 模组在线（心跳）应答的命令名 */
	public String getActiveCmd() {
		return CMD_HEARTBEAT;
	}

	/** 切换到本地控制应答的命令名 */
	public String getSwitchCmd() {
		// The switch reply uses the same XMLF name as setLocalFlag, so this returns the same
		// constant as getSetLocalFlag_Cmd.
		return CMD_LOCAL_FLAG;
	}

	public static String getServerIP_Cmd() {
		return CMD_SERVER_IP;
	}

	public static String getClearwifiConfigPars_Cmd() {
		return CMD_CLEAR;
	}

	public static String getSwitchToApStatus_Cmd() {
		return CMD_SWITCH_AP;
	}

	public static String getConfigRouterWifi_Cmd() {
		return CMD_ROUTER;
	}

	public static String getConfigwifiRSInfo_Cmd() {
		return CMD_SERVER;
	}

	public static String getConfigConnectedCDN_Cmd() {
		return CMD_CONNECT_CDN;
	}

	public static String getSetLocalFlag_Cmd() {
		return CMD_LOCAL_FLAG;
	}

	/**
	 * 只解析模组命令（XM…）的应答，其余应答交给家电控制类。
	 */
	private static class WifiLogic extends HisenseDevicesLogic {
		String moduleVersion = "";
		String serverIp = "";

		@Override
		public boolean parseAtCommand(String result) {
			// Example: "+XMV:1.2\r\n" passes this check and gives cmd "XMV" and params "1.2".
			if (result == null || !result.startsWith("+XM") || result.indexOf(":") < 0) {
				return false;
			}
			String cmd = result.substring(1, result.indexOf(":"));
			String params = result.substring(result.indexOf(":") + 1).replaceAll("\r\n", "");
			AtCmd = cmd;
			AtErrorNo = "0";
			// A reply counts as failed if its parameters contain ERROR anywhere, and the error
			// number is set to "0" in every case.
			AtResult = params.contains("ERROR") ? "ERROR" : "SUCCEED";
			if (CMD_VERSION.equals(cmd) && "SUCCEED".equals(AtResult)) {
				// The stored version and server IP change only on a successful reply, so a failed
				// reply leaves the earlier value in place.
				moduleVersion = params;
			} else if (CMD_SERVER_IP.equals(cmd) && "SUCCEED".equals(AtResult)) {
				serverIp = params.split(",")[0];
			}
			return true;
		}
	}
}
