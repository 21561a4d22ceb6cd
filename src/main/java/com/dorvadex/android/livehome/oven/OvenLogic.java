/*
 * Builds AT command lines for a device and parses its replies into state this class shares with
 * its base class. Each builder starts with dev_applianceId, encodes a 32-bit uid as four
 * comma-separated bytes, and ends with CRLF. Some builders also copy the requested on/off value
 * into the status array ZD. parseAtCommand lets the base class try first, then splits
 * '+NAME:params' replies to fill the GN capability array, device_fd, and an OvenMenuInfo that is
 * built up over several replies. Reading a menu's curve needs getMenuName to run before its
 * replies arrive, because that call creates the OvenMenuInfo they fill.
 */
package com.dorvadex.android.livehome.oven;

import android.util.Log;

import com.dorvadex.android.livehome.beans.OvenMenuInfo;
import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OvenLogic extends HisenseDevicesLogic {	
	public static final int AT_AIRCON_POWER_PARAM_LENGTH = 1;
	public static final String CMD_AT_GET_STATUS_MARK = "?";
	public static final String ERROR_AT_CLIENT_UNSUPPORT = "Unsupport this client!";
	public static final String ERROR_AT_CMD_UNSUPPORT = "Unsupport this AT command!";
	private static final String TAG = "OvenLogic";
	private final  int GN_COUNT = 7;                                    //功能个数
	private static final int ZD_COUNT = 57;								//状态个数

	/**
	 * Created fresh by getMenuName and filled by OVGMN and OVGTC/OVGTCEx replies; it stays null
	 * until getMenuName is first called, so those replies must not arrive earlier.
	 */
	OvenMenuInfo ovenMenuInfo ;
	public int softVersion = 0;
	public int protoVersion = 0;
	/**
	 * Replaced by the first parameter of an OVGFD reply; starts as "0".
	 */
	String device_fd = "0";

	public OvenLogic()
	{
		At_QureyStatus = "OVSQ";
		At_QueryFuntion = "OVFQ";
		DevicesType = 39;
		DevicesAddress = 1;
		// 57 and 7 must agree with ZD_COUNT, GN_COUNT, the array sizes below, the loop bounds and
		// the fixed indices the getters read; changing one means changing all of them.
		At_Status_Num = 57;
		At_Funtion_Num = 7;
		ZD = new String[57];
		// Every status slot starts as the text "0", so getUid, the getters and the hex-joining
		// methods can parse it before any reply arrives.
		for (int i = 0; i < 57; i++) {
			ZD[i] = "0";
		}
		GN = new int[7];
		for (int i = 0; i < 7; i++) {
			GN[i] = 0;
		}
		GN_EN = new int[7];
		for (int i = 0; i < 7; i++) {
			GN_EN[i] = 0;
		}
		SaveDevicesAllFun("0,0");
	}

	/**
	 * Returns four fixed sample entries built in memory, not read from the device; only the
	 * dishes_id suffix, 0 to 3, differs between them.
	 */
	public   static List<HashMap<String , String>> getHistoryList()
	{
    	List<HashMap<String , String>> result = new ArrayList<HashMap<String , String>>(); 
    	for (int i = 0; i < 4; ++i) {
			HashMap<String , String> single = new HashMap<String , String>();
			single.put("create_time", "2014-01-01 00:00:00");
			single.put("dishes_id","菜肴编号14位0"+i);
			single.put("dishes_name", "菜肴名称");
			single.put("dishes_image", "http://a.hiphotos.baidu.com/image/pic/item/30adcbef76094b36ac7a5de4a1cc7cd98c109dca.jpg");
			result.add(single);
		}
    	return result;
    }

	//#########################################下发命令
	public String  getDevice_fd() {
		return device_fd;
	}

	public void setDevice_fd(String device_fd) {
		this.device_fd = device_fd;
	}

	// uid 拆成四个字节，高位在前
	String setUid(long uid)
	{
		// Each shift-and-mask keeps one byte from 0 to 255, so uid 16909060 (0x01020304) yields
		// the bytes 1, 2, 3, 4 in that order, and bits above the low 32 are dropped; getUid
		// rebuilds the value from ZD[0]–ZD[3] in the same order.
		return Util.changeIntergerToString((int) ((uid>>24) & 0xFF))+","+Util.changeIntergerToString((int) ((uid>>16) & 0xFF))+","+Util.changeIntergerToString((int) ((uid>>8) & 0xFF))+","+Util.changeIntergerToString((int) (uid & 0xFF));
	}
	/**
	 * Records the requested value in ZD[8] before building the line, so getStatuFS returns it at
	 * once; the uid bytes sit between the appliance id and the flag.
	 */
	public String setFS(long uid,boolean isOpen,boolean manualOrnot) {
		String isO = Util.changeBooleanToString(isOpen);
		ZD[8] = isO;
		return "AT+OVFP="+ dev_applianceId+","+setUid(uid)
		+","+ isO+","+Util.changeBooleanToString(manualOrnot) + "\r\n";

	}
	/**
	 * setKJ and setGJ both write ZD[5] and differ only in the command name; neither carries a uid.
	 */
	public String setKJ(boolean isOpen,boolean manualOrnot) {
		String isO = Util.changeBooleanToString(isOpen);
		ZD[5] = isO;
		return "AT+KLKJ="+ dev_applianceId+","+isO
		+","+Util.changeBooleanToString(manualOrnot) + "\r\n";
	}
	public String setGJ(boolean isOpen,boolean manualOrnot) {
		String isO = Util.changeBooleanToString(isOpen);
		ZD[5] = isO;
		return "AT+KLGJ="+ dev_applianceId+","+isO
		+","+Util.changeBooleanToString(manualOrnot) + "\r\n";
	}
	/**
	 * Same layout as setFS, copying the flag into ZD[7] for getStatuZC.
	 */
	public String setZC(long uid,boolean isOpen,boolean manualOrnot) {
		String isO = Util.changeBooleanToString(isOpen);
		ZD[7] = isO;
		return "AT+OVRF="+ dev_applianceId+","+setUid(uid)
		+","+ isO+","+Util.changeBooleanToString(manualOrnot) + "\r\n";
	}
	/**
	 * Copies the flag into ZD[6], which getStatuD reads back.
	 */
	public String setD(long uid,boolean isOpen,boolean manualOrnot) {
		String isO=Util.changeBooleanToString(isOpen);
		ZD[6] = Util.changeBooleanToString(isOpen);
		return "AT+OVLAMP="+ dev_applianceId+","+setUid(uid)
		+","+ isO+","+Util.changeBooleanToString(manualOrnot) + "\r\n";
	}

	// 设置上/中/下管温度上下限
	public String setUDTubeTemperature(long uid,int temperatureUH, int temperatureUL, int temperatureMH, int temperatureML,
			int temperatureDH, int temperatureDL, boolean manualOrnot) {

		// The six limits follow the uid in upper, middle, lower order, each high before low; no
		// status slot is updated here.
		return "AT+OVUDT="+ dev_applianceId+","+setUid(uid)
		+","+Util.changeIntergerToString(temperatureUH) +","+Util.changeIntergerToString(temperatureUL)
		+","+Util.changeIntergerToString(temperatureMH) +","+Util.changeIntergerToString(temperatureML)
		+","+Util.changeIntergerToString(temperatureDH) +","+Util.changeIntergerToString(temperatureDL)
		+","+
		Util.changeBooleanToString(manualOrnot) + "\r\n";
	}

	/**
	 * The literal "?" takes the place of the uid in this status query.
	 */
	public String getZD(boolean manualOrnot) {
		return "AT+OVSQ=" + dev_applianceId+",?," +Util.changeBooleanToString(manualOrnot) + "\r\n";
	}


	/**
	 * Capability query; parseAtCommand parses its OVFQ reply into GN.
	 */
	public String getGN(boolean manualOrnot) {
		return "AT+OVFQ=" + dev_applianceId+",?,"+Util.changeBooleanToString(manualOrnot) + "\r\n";
	}

	// 设置菜单名字
	public String setMenuName(long uid,int nub,int points,int timeA,int timeB,String nameASCII,boolean manualOrnot) {

		// The name is converted by OvenControl.stringToAscii; OVGMN replies return the name as hex
		// text, which asciiToString decodes.
		return "AT+OVSMN=" + dev_applianceId+","+setUid(uid)
		+ "," +Util.changeIntergerToString(nub)+ "," +Util.changeIntergerToString(points)
				+ ","+Util.changeIntergerToString(timeA)+ ","+Util.changeIntergerToString(timeB)
				+ "," + OvenControl.stringToAscii(nameASCII)+ ","+Util.changeBooleanToString(manualOrnot)
				+",0,1\r\n" ;
	}

	// 设置菜单曲线中某一节点的参数
	public String setMenuTemperatureExtend(long uid, int points,int sub_node, int timeA, int timeB,
			int temperatureUH, int temperatureUL, int temperatureMH, int temperatureML,
			int temperatureDH, int temperatureDL, boolean rotary_fork, boolean fan_power,
			boolean remind_suspend, boolean time_effective, boolean upper_tube_temperature_effective,
			boolean middle_tube_temperature_effective, boolean lower_tube_temperature_effective, boolean rotary_fork_effective,
			boolean fan_power_effective, boolean remind_suspend_effective, int a_x, boolean manualOrnot) {

		// Field order is fixed by position: uid, points, sub_node, two time values, six
		// temperature limits, three state flags, seven effective flags, the manual flag, then a_x,
		// which is appended as raw decimal rather than through Util.
		return "AT+OVSMTEx="+dev_applianceId+","+setUid(uid) +","
				+Util.changeIntergerToString(points) +"," +
				Util.changeIntergerToString(sub_node) +"," +
				Util.changeIntergerToString(timeA) +","+
				Util.changeIntergerToString(timeB) +","+
				Util.changeIntergerToString(temperatureUH) +"," +
				Util.changeIntergerToString(temperatureUL) +","+
				Util.changeIntergerToString(temperatureMH) +","+
				Util.changeIntergerToString(temperatureML) +"," +
				Util.changeIntergerToString(temperatureDH) +"," +
				Util.changeIntergerToString(temperatureDL)+"," +
				Util.changeBooleanToString(rotary_fork) +","+
				Util.changeBooleanToString(fan_power) +","+
				Util.changeBooleanToString(remind_suspend) +","+
				Util.changeBooleanToString(time_effective) +","+
				Util.changeBooleanToString(upper_tube_temperature_effective) +","+
				Util.changeBooleanToString(middle_tube_temperature_effective) +","+
				Util.changeBooleanToString(lower_tube_temperature_effective) +","+
				Util.changeBooleanToString(rotary_fork_effective) +"," +
				Util.changeBooleanToString(fan_power_effective) +","+
				Util.changeBooleanToString(remind_suspend_effective)+"," +
		Util.changeBooleanToString(manualOrnot) +"," +a_x+
				",0,1\r\n";
	}

	// 查询菜单曲线中某一节点的参数
	public String getMenuTemperatureExtend(int menuNub,int sub_node,int a_x,boolean manualOrnot) {

		// Asks for one curve node; the reply is parsed in the OVGTC/OVGTCEx branch, which needs
		// the OvenMenuInfo from getMenuName and inserts the node at the index the reply carries.
		return "AT+OVGTCEx="+dev_applianceId+",?,"+ menuNub +","
		+sub_node+","+
		Util.changeBooleanToString(manualOrnot) + ","+a_x+"\r\n";
	}


	public String getMenuName(int menuNub, boolean manualOrnot) {
		// 查询菜单远程控制名称
		//AT+命令头:设备fd,子命令标志,菜单编号,是否立即发送,命令超时
		ovenMenuInfo = new OvenMenuInfo();
		ovenMenuInfo.setMenuNob(menuNub);
		return "AT+OVGMN="+dev_applianceId+",?,"+ menuNub + "," +
		Util.changeBooleanToString(manualOrnot) + ",0\r\n";
	}



	// 检查曲线完整性
	public String checkCurveIntegrity(long uid,int points,boolean manualOrnot) {

		// parseAtCommand only logs and acknowledges the OVCIC reply; no state changes.
		return "AT+OVCIC="+ dev_applianceId+","+setUid(uid)
		+ "," +Util.changeIntergerToString(points)+ "," +
		Util.changeBooleanToString(manualOrnot) + ",0\r\n" ;
	}

	//执行烹饪命令
	public String excuteCurveCmd(long uid,int points,boolean manualOrnot) {

		// Here points is appended as plain decimal, not through Util; the OVCEC reply is only
		// logged.
		return "AT+OVCEC="+dev_applianceId+","+setUid(uid)
		+ "," +points+ "," +
		Util.changeBooleanToString(manualOrnot) + ",0\r\n";
	}

	//取消烹饪
	public String cancelExcuteCurveCmd(long uid,int points,boolean manualOrnot) {

		return "AT+OVCCE=" + dev_applianceId+","+setUid(uid)
		+ "," +points+ "," +
		Util.changeBooleanToString(manualOrnot) + ",0,1\r\n";
	}

	//暂停/继续本次烹调曲线
	public String pauseOrContinueCurve(long uid,int points,boolean pause_or_continue,boolean manualOrnot) {

		// pause_or_continue is its own field, placed before the manual flag.
		return "AT+OVPCC=" + dev_applianceId+","+setUid(uid)
		+ "," +points+ "," +
		Util.changeBooleanToString(pause_or_continue) + "," +
		Util.changeBooleanToString(manualOrnot) + ",0,1\r\n";
	}
	//#########################################下发命令

	//#########################################主动上报命令
	public void logAllStatus()
	{
		// The tenth printed field is ZD[9]*1000 + ZD[10], so "2" and "15" print as 2015, and
		// ZD[10] is not printed on its own; Integer.valueOf throws NumberFormatException if either
		// slot is not a decimal number.
		Log.i("OvenLogic", "status"+ZD[0]+","+ZD[1]+","
				+ZD[2]+","+ZD[3]+","+ZD[4]+","+ZD[5]+","+ZD[6]+","+ZD[7]+","+ZD[8]+","
				+(Integer.valueOf(ZD[9])*1000 +Integer.valueOf(ZD[10]) ) +","
				+ZD[11]+","+ZD[12]+","+ZD[13]+","+ZD[14]+","+ZD[15]+","+ZD[16]+","+ZD[17]+","+ZD[18]+","+ZD[19]+","+ZD[20]+","+ZD[21]+","+
				ZD[22]+","+ZD[23]+","+ZD[24]+","+ZD[25]+","+ZD[26]+","+ZD[27]+","+ZD[28]+","+ZD[29]+","+ZD[30]+","+ZD[31]+","+ZD[32]+","+ZD[33]
						+","+ZD[34]+","+ZD[35]+","+ZD[36]+","+ZD[37]+","+ZD[38]+","+ZD[39]+","+ZD[40]+","+ZD[41]+","+ZD[42]+","+ZD[43]+","+ZD[44]+","+ZD[45]+","+ZD[46]+","+ZD[47]+","+ZD[48]+","+ZD[49]+","+ZD[50]+","+ZD[51]+","+ZD[52]+","+ZD[53]+","+ZD[54]+","+ZD[55]+","+ZD[56]+"\r\n"+
						"======== GN==========\r\n"+
						GN[0]+","+GN[1]+","+GN[2]+","+GN[3]+","+GN[4]+","+GN[5]+","+GN[6]);
	}
	//获取用到的数据

	public long getUid() {
		long result = 0;
		// Only the top byte is widened to long before shifting; ZD values read as 1, 2, 3, 4 give
		// 16909060, the reverse of setUid.
		result = ((long) Util.changeStringToInterger(ZD[0]))<<24|Util.changeStringToInterger(ZD[1])<<16|Util.changeStringToInterger(ZD[2])<<8|Util.changeStringToInterger(ZD[3]);
		return result;
	}
	/**
	 * The status getters return raw ZD text without conversion; slots 5–8 are also written by
	 * setKJ/setGJ, setD, setZC and setFS, so they show the value last sent from here.
	 */
	public String getStatuYR() {
		return ZD[4];
	}
	public String getStatuKJ() {
		return ZD[5];
	}
	public String getStatuD() {
		return ZD[6];
	}
	public String getStatuZC() {
		return ZD[7];
	}
	public String getStatuFS() {
		return ZD[8];
	}

	/**
	 * ZD[10] and ZD[11] hold a two-part value that getStatuRunTime joins into one number.
	 */
	public String getStatuMenuNub() {
		return ZD[9];
	}
	public String geCompletedtRoastTimeH() {
		return ZD[10];
	}
	public String getCompletedRoastTimeL() {
		return ZD[11];
	}

	/**
	 * Set tube temperatures occupy ZD[12]–ZD[17] and actual ones ZD[18]–ZD[23], upper then middle
	 * then lower, each as a high/low pair.
	 */
	public String getCurrentSettedUTTH() {
		return ZD[12];
	}
	public String getCurrentSettedUTTL() {
		return ZD[13];
	}
	public String getCurrentActualUTTH() {
		return ZD[18];
	}
	public String getCurrentActualUTTL() {
		return ZD[19];
	}

	public String getCurrentSettedMTTH() {
		return ZD[14];//h
	}
	public String getCurrentSettedMTTL() {
		return ZD[15];
	}
	public String getCurrentActualMTTH() {
		return ZD[20];//h
	}
	public String getCurrentActualMTTL() {
		return ZD[21];
	}

	public String getCurrentSettedLTTH() {
		return ZD[16];//h
	}
	public String getCurrentSettedLTTL() {
		return ZD[17];
	}
	public String getCurrentActualLTTH() {
		return ZD[22];//h
	}
	public String getCurrentActualLTTL() {
		return ZD[23];
	}


	/**
	 * Tube power slots 24–26 follow the actual temperatures, then come the overall status at 27
	 * and device error flags at 28–32.
	 */
	public String getCurrentUpperTubePower() {
		return ZD[24];
	}
	public String getCurrentMeddleTubePower() {
		return ZD[25];
	}
	public String getCurrentLowerTubePower() {
		return ZD[26];
	}
	public String getOvenStatus() {

		return ZD[27];
	}

	public String getTemperatureSettedError() {
		return ZD[28];
	}
	public String getStorageDeviceError() {
		return ZD[29];
	}
	public String getHeatingDeviceError() {
		return ZD[30];
	}
	public String getTemperatureSensorError() {
		return ZD[31];
	}
	public String getI2CDeviceError() {
		return ZD[32];
	}


	/**
	 * Each get211_xCommandExecutedResult is followed by the detail flags for that result: 33 with
	 * 34–37, 38 with 39–44, 45 alone, 46 with 47–48, 51 with 49–50, 52 with 53–54, then 55 and 56
	 * alone.
	 */
	public String get211_0CommandExecutedResult() {
		return ZD[33];
	}
	public String getMenuNameError() {
		return ZD[34];
	}
	public String getTotalRoastTimeError() {
		return ZD[35];
	}
	public String getCurveNumbersError() {
		return ZD[36];
	}
	public String getMenuCurveError0() {
		return ZD[37];
	}


	public String get211_2CommandExecutedResult() {
		return ZD[38];
	}
	public String getSettedTimeError() {
		return ZD[39];
	}
	public String getULTTSettedError()    {
		return ZD[40];
	}
	public String getFanSettedError() {
		return ZD[41];
	}
	public String getRotaryForkSettedError() {
		return ZD[42];
	}
	public String getCurveSubnodeMoreThanEnoughError()  {
		return ZD[43];
	}
	public String getMenuCurveError2()  {
		return ZD[44];
	}

	public String get211_3CommandExecutedResult() {
		return ZD[45];
	}

	public String get211_4CommandExecutedResult() {
		return ZD[46];
	}
	public String getMenuCurveError4() {
		return ZD[47];
	}
	public String getCurveNotExistError() {
		return ZD[48];
	}

	public String get211_5CommandExecutedResult() {
		return ZD[51];
	}
	public String getNotPowerOnError() {
		return ZD[49];
	}
	public String getWorkingInRoastProcedureError() {
		return ZD[50];
	}

	public String get211_7CommandExecutedResult() {
		return ZD[52];
	}
	public String getCurveNotExistError7() {
		return ZD[53];
	}
	public String getCurveSubnodeNotExistError() {
		return ZD[54];
	}

	public String get211_8CommandExecutedResult() {
		return ZD[55];
	}


	public String get211_9CommandExecutedResult() {
		return ZD[56];
	}

	// ZD[10]、ZD[11] 的十六进制拼接
	public int getStatuRunTime() {
		int t1 = Integer.parseInt(ZD[10]);
		int t2 = Integer.parseInt(ZD[11]);
		// The two status bytes are joined as hex text, the low byte as two digits. For example
		// ZD[10]="1" and ZD[11]="44" give "1" + "2c" = "12c", which is 300.
		String t =  Integer.toHexString(t1) + String.format("%02x", t2);
		int tHex = Integer.parseInt(t, 16);
		return	tHex;
	}

	// ZD[12]、ZD[13] 的十六进制拼接
	public int getStatuNowTemperature() {
		// Same join as getStatuRunTime over ZD[12] and ZD[13]. While the low part is 0–255 the
		// result equals high*256+low, so "0" and "200" give "0c8" = 200. A low part above 255
		// formats as three hex digits and shifts the high part further.
		int t1 = Integer.parseInt(ZD[12]);
		int t2 = Integer.parseInt(ZD[13]);
		String t =  Integer.toHexString(t1) + String.format("%02x", t2);
		int tHex = Integer.parseInt(t, 16);
		return	tHex;
	}

	public int getHeatTubeNum() {
		// GN[0]–GN[6] stay 0 until an OVFQ reply fills them in order, and each getter reads one
		// slot.
		return	GN[0];
	}

	public int getOvenLampExitOrNot() {
		return	GN[1];
	}

	public int getRotaryForkExitOrNot() {
		return	GN[2];
	}

	public int getHeatAirCirculationOrNot() {
		return	GN[3];
	}

	public int getSupportThawingModeOrNot() {
		return	GN[4];
	}

	public int getSupportLowTemperatureFermentationOrNot() {
		return	GN[5];
	}

	public int getSupportAlarmOrNot() {
		return	GN[6];
	}

	public OvenMenuInfo getOvenMenuInfos()
	{
		// Returns the menu being assembled: null before getMenuName, and incomplete until
		// parseAtCommand reports the last node.
		return ovenMenuInfo;
	}
	//###################################主动上报命令

	//###################################被动应答
	@Override
	public boolean parseAtCommand(String result) {
		// A null reply is rejected before logging and before the base class sees it.
		if (null==result) {
			return false;
		}
		Log.i("OvenLogic", "OvenLogic parseAtCommand  result="+result);
		// The base class tries first; only replies it does not handle reach the branches below.
		if (super.parseAtCommand(result)) {
			return true;
		}
		// Replies have the shape '+NAME:p0,p1,...'. The name is the text between the first '+' and
		// the first ':', and everything after the colon is split on commas. Any parameter may
		// still carry the trailing CRLF, which is why each use strips it.
		int indexAdd = result.indexOf("+");
		if (-1 == indexAdd) {
			return false;
		}
		int indexColon = result.indexOf(":");
		if (-1 == indexColon) {
			return false;
		}
		String cmdType = result.substring(indexAdd +1, indexColon);
		String cmdParams = result.substring(indexColon +1);
		String[] params = cmdParams.split(",");

		// Success is assumed for every reply that gets here, including ones that end up unmatched
		// and return false; only the ERROR branch changes it.
		AtResult = "SUCCEED";
		AtErrorNo = "0";
		AtCmd = cmdType;

		// An ERROR first parameter takes priority over the command name, so any command's error
		// reply returns true with AtResult "ERROR".
		if ( "ERROR".equals((params[0]).replace("\r\n",""))){
			Log.i("OvenLogic", "OvenLogic parseAtCommand   ERROR result="+result);
			AtResult = "ERROR";
			AtErrorNo = "0";
			return true;
		}else	if ( "OVSMN".equals(cmdType)){
			Log.i("OvenLogic", "OvenLogic parseAtCommand  OVSMN（设置菜单名字）  result="+result);
			return true;
		}else	if ( "OVSMTEx".equals(cmdType)){
			Log.i("OvenLogic", "OvenLogic parseAtCommand  OVSMT（设置菜单温度）  result="+result);
			return true;
		}else	if ( "OVCIC".equals(cmdType)){
			Log.i("OvenLogic", "OvenLogic parseAtCommand  OVCIC（设置菜单温度）  result="+result);
			return true;
		}else	if ( "OVCEC".equals(cmdType)){
			Log.i("OvenLogic", "OvenLogic parseAtCommand  OVCIC（设置菜单温度）  result="+result);
			return true;
		}else	if ( "OVSTC".equals(cmdType)){
			Log.i("OvenLogic", "OvenLogic parseAtCommand  OVSTC（设置菜单温度）  result="+result);
			return true;
		}else	if ( "OVGTC".equals(cmdType) || "OVGTCEx".equals(cmdType)){
			//获取菜单温度
			Log.i("OvenLogic", "OvenLogic parseAtCommand  OVGTC（获取菜单温度）  result="+result);
			// This branch reads p0 as the menu number, p2–p3 as a time byte pair, p4–p5 as a
			// temperature byte pair and p7 as the node index. Each pair is joined in hex like
			// getStatuRunTime, so 1 and 44 give 300.
			int t1 = Integer.parseInt((params[4]).replace("\r\n",""));
			int t2 = Integer.parseInt((params[5]).replace("\r\n",""));
			String t =  Integer.toHexString(t1) + String.format("%02x", t2);
			int tHex = Integer.parseInt(t, 16);

			int d1 = Integer.parseInt((params[2]).replace("\r\n",""));
			int d2 = Integer.parseInt((params[3]).replace("\r\n",""));
			String d =  Integer.toHexString(d1) + String.format("%02x", d2);
			int dHex = Integer.parseInt(d, 16);

			Log.i("OvenLogic", "***********HexdHex:"+dHex+"  tHex:"+tHex);
			// List.add(index, value) throws IndexOutOfBoundsException when the node index is
			// greater than the current size, so nodes must arrive from 0 upward without gaps; a
			// repeated index inserts a second entry rather than replacing the first.
			ovenMenuInfo.setMenuNob(Integer.parseInt(params[0].replace("\r\n","")));
			ovenMenuInfo.getSetDates().add(Integer.parseInt(params[7].replace("\r\n","")),(dHex));
			ovenMenuInfo.getSetTemperatures().add(Integer.parseInt(params[7].replace("\r\n","")),(tHex));

			// 所有节点都收齐后才算完成
			return ovenMenuInfo.getPoints()==ovenMenuInfo.getSetDates().size();
		}else	if ( "OVGFD".equals(cmdType)){
			//获取设备描述符
			Log.i("OvenLogic", "OvenLogic parseAtCommand  OVGFD（获取设备描述符）  result="+result);
			// Stored for getDevice_fd; the command builders use dev_applianceId, not this value.
			device_fd = params[0].replace("\r\n","");
			return true;
		}else	if ( "OVGMN".equals(cmdType)){
			//查询菜单远程控制名称
			try{
				// p1 is the node count that the OVGTC branch compares against to decide
				// completion; p2–p3 are joined in hex into the roast time, and p4 is the
				// hex-encoded name.
				ovenMenuInfo.setPoints(Integer.parseInt(params[1].replace("\r\n","")));



				int t1 = Integer.parseInt((params[2]).replace("\r\n",""));
				int t2 = Integer.parseInt((params[3]).replace("\r\n",""));
				String t =  Integer.toHexString(t1) + String.format("%02x", t2);
				int tHex = Integer.parseInt(t, 16);

				ovenMenuInfo.setRoastTime(tHex);
				ovenMenuInfo.setName(asciiToString(params[4].replace("\r\n","")));
				Log.i("OvenLogic", "OvenLongic  OVGMN tHex:"+tHex+"Name:"+asciiToString(params[4].replace("\r\n","")));
				return true;

			}catch(Exception e){

				// Any parse failure, including a missing parameter or a null ovenMenuInfo, is
				// logged and reported as unhandled instead of thrown; fields set before the
				// failure keep their new values.
				Log.i("OvenLogic", "OvenLongic  OVGMN "+e.getMessage());
			}

			return false;
		}else	if ( "OVFQ".equals(cmdType)){
			//功能 查询远程控制功能
			for(int i=0; i< At_Funtion_Num && i < params.length; i++)
			{
				// Stops at 7 entries or at the reply's parameter count, whichever comes first, so
				// a short reply leaves later GN slots unchanged; a non-numeric parameter throws
				// out of this method.
				GN[i] = Integer.valueOf(params[i].replace("\r\n",""));
			}
			return true;
		}else	if ( "KT".equals(cmdType)){
			// KT replies are accepted without any effect; every other unmatched name returns
			// false.
			return true;
		}
		return false;
	}
	//###################################被动应答

	public static String asciiToString(String value){
		// Decodes with the platform default charset; only bytes 33–125 survive hexStringToBinary,
		// so spaces in a name are dropped.
		return new String(hexStringToBinary(value));
	}

	/**
	 * Hex字符串转byte，只保留可见字符
	 *
	 * @param hex 待转换的Hex字符串
	 * @return 转换后的byte
	 */
	public static byte[] hexStringToBinary(String hex){
		// Two hex digits make one byte, and an odd trailing digit is ignored. Only uppercase
		// digits are looked up, so "4142" gives bytes 65 and 66, i.e. "AB".
		int len  = hex.length()/2;
		byte[] bytes = new byte[len];
		List  List = new ArrayList();
		for (int i=0; i<len; i++){
			byte high = (byte)("0123456789ABCDEF".indexOf(hex.charAt(2*i))<<4);
			byte low  = (byte)"0123456789ABCDEF".indexOf(hex.charAt(2*i+1));
			bytes[i] = (byte) (high | low);
			// Bytes are signed, so values 128–255 are negative and filtered out along with control
			// codes, space, 126 and 127.
			if(bytes[i] > 32 && bytes[i] < 126)
				List.add(bytes[i]);

		}
		// The boxed list is copied back into a byte array sized to the kept count, so the result
		// may be shorter than len.
		Object[] b = List.toArray();
		byte[] bb = new byte[b.length];
		for(int i=0;i<b.length;i++)
			bb[i] =  (Byte)b[i];
		return bb;
	}
}
