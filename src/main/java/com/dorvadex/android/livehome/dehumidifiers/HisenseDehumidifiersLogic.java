/*
 * Models a dehumidifier as two shared tables: ZD holds the reported status strings by slot, and
 * GN/GN_EN hold function-slot values plus an enable flag. Each control method checks water-full or
 * pump-warning guards, updates the matching ZD slot, adjusts function flags, and returns an
 * "AT+CS…=id,args\r\n" command string, or null when the action is refused. Mode and heater changes
 * toggle GN_EN flags so that only compatible controls read as available through the GetXxxFN
 * getters. Almost every mutation raises needRefreshData, which GetNeedUpdateStatus reads and
 * clears. parseAtCommand only accepts replies whose key starts with "CS".
 */
package com.dorvadex.android.livehome.dehumidifiers;

import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.util.Util;

public class HisenseDehumidifiersLogic extends HisenseDevicesLogic {
	public final int KLCSQZD_COUNT = 20;// 状态指令集
	public final int KLCSQGN_COUNT = 18;// 功能指令集
	public final int KLPRODUCT_CODE_COUNT = 17;
	
	{ needRefreshData = true; } // 使用父类的刷新标志，初始为true
	/**
	 * Set while the pump warning is active. checkWaterPumpError uses it to snapshot GN only once
	 * on entry and to restore it once on exit.
	 */
	boolean deviceError = false;
	private int[] gnBeforeError;// 水泵故障前的功能值

	public final static String AT_DEHUMIDIFIERD_SB_POWER_ON = "CSSB";//开启水泵指令
	/**
	 * On and off share one command name; the on/off state travels in the first argument.
	 */
	public final static String AT_DEHUMIDIFIERD_SB_POWER_OFF = "CSSB";//关闭水泵指令

	public final static String AT_DEHUMIDIFIERD_ALL_STATUS = "CSZD";//查询所有状态
	public final static String AT_DEHUMIDIFIERD_ALL_FUNCTIONS = "CSGN";//查询所有功能

	public final static String AT_DEHUMIDIFIERD_TIMER_ON = "CSDS";//定时
	public final static String AT_DEHUMIDIFIERD_TIMER_OF = "CSDS";//取消定时

	public final static String AT_DEHUMIDIFIERD_DJR_POWER_ON = "CSDJR";//开启电热
	public final static String AT_DEHUMIDIFIERD_DJR_POWER_OFF = "CSDJR";// 关闭电热

	public final static String AT_DEHUMIDIFIERD_FLZ_POWER_ON = "CSFNZ";// 开启负离子
	public final static String AT_DEHUMIDIFIERD_FLZ_POWER_OFF = "CSFNZ";// 关闭负离子

	public final static String AT_DEHUMIDIFIERD_POWER_ON = "CSKJ";// 开启开关
	public final static String AT_DEHUMIDIFIERD_POWER_OFF = "CSKJ";// 关闭开关

	/***
	 * 目标温度
	 */
	public final static String AT_DEHUMIDIFIERD_SETWD = "CSWD";
	/***
	 * 目標濕度
	 */
	public final static String AT_DEHUMIDIFIERD_SETSD = "CSSD";

	/***
	 * 运行模式
	 */
	public final static String AT_DEHUMIDIFIERD_MODE = "CSMS";
	public final static String MODE_CONTINUE = "continue";
	public final static String MODE_AUTO = "auto";
	public final static String MODE_HEAT = "heat";

	/**
	 * 风扇风速
	 */
	public final static String AT_DEHUMIDIFIERD_SPEED = "CSFS";

	public static final String PARAM_VALUE_NOSOUND = "0";

	public final static String ON = "1";
	public final static String OFF = "0";

	public HisenseDehumidifiersLogic() {
		// Fills the inherited query settings with this device's commands and the status, function
		// and model counts. GN_EN starts all zero as a new int array, so every function getter
		// returns 0 until a flag is set.
		DevicesAddress = 21;
		At_QureyStatus = AT_DEHUMIDIFIERD_ALL_STATUS;
		At_QueryFuntion = AT_DEHUMIDIFIERD_ALL_FUNCTIONS;
		At_Status_Num = KLCSQZD_COUNT;
		At_Funtion_Num = KLCSQGN_COUNT;
		At_Modle_Num = KLPRODUCT_CODE_COUNT;
		GN = new int[KLCSQGN_COUNT];
		for (int i = 0; i < GN.length; i++) {
			GN[i] = 0;
		}
		GN_EN = new int[KLCSQGN_COUNT];
		ZD = new String[KLCSQZD_COUNT];
		for (int i = 0; i < ZD.length; i++) {
			ZD[i] = OFF;
		}
		// The list has 18 entries, matching KLCSQGN_COUNT.
		String FNurl = "1,1,0,1,1,1,1,1,0,0,1,0,0,0,1,1,0,0";
		SaveDevicesAllFun(FNurl);
	}

	@Override
	public boolean GetNeedUpdateStatus() {
		// Read-and-clear: two calls in a row return the pending flag and then false, unless a
		// setter raises it again in between.
		boolean ret = needRefreshData;
		needRefreshData = false;
		return ret;
	}

	public static String DirctSetPower(String devid, boolean isChecked,
			boolean isChecked2) {
		// Static, so it needs no instance: it uses the given id and leaves ZD untouched, unlike
		// setPower.
		String status = "AT+CSKJ=" + devid + ","
				+ Util.changeBooleanToString(isChecked) + ","
				+ Util.changeBooleanToString(isChecked2) + "\r\n";
		return status;
	}

	public String SetWindSpeed(String status, boolean isChecked) {
		// The refresh flag is raised even when the command is refused below.
		needRefreshData = true;
		if (checkWaterFullWarning())
			return null;
		if (getModeStatus().equals(HisenseDehumidifiersLogic.MODE_AUTO)) {
			return null;
		} else {		
			needRefreshData = true;
			ZD[0] = status;

			return "AT+CSFS=" + dev_applianceId + "," + status + ","
					+ Util.changeBooleanToString(isChecked) + "\r\n";
		}
	}

	public String SetMode(String mode, boolean isChecked) {
		String ret = null;
		if (checkWaterFullWarning())
			return ret;
		// First re-enables all four wind-speed slots and disables the humidity and
		// heat-temperature slots. The branch below then narrows this per mode.
		SetElectricHeatSetTemperatureFN("3");
		SetIndoorHumidityFN("3");
		SetSmartWindFN("2");
		SetHighWindFN("2");
		SetMediumWindFN("2");
		SetLowWindFN("2");
		needRefreshData = true;
		// The mode is recorded even when heating is on and no command is sent, so the status slot
		// can differ from what the device was told.
		ZD[1] = mode;
		// 电加热开启时不发送模式指令
		if (!Util.changeStringToBoolean(getEletricHeatingStatus())) {
			// Auto disables the wind-speed slots again, matching SetWindSpeed's refusal in auto.
			// "normal" is the only mode that re-enables humidity.
			if (mode.equals(HisenseDehumidifiersLogic.MODE_AUTO)) {
				SetSmartWindFN("3");
				SetHighWindFN("3");
				SetMediumWindFN("3");
				SetLowWindFN("3");
			} else if (mode.equals("normal")) {
				SetIndoorHumidityFN("2");
			}
			ret = "AT+CSMS=" + dev_applianceId + "," + mode + ","
					+ Util.changeBooleanToString(isChecked) + "\r\n";
		}
		return ret;

	}

	public String TimerControl(boolean isChecked, String status,
			boolean isChecked2) {
		needRefreshData = true;
		if (checkWaterFullWarning())
			return null;
		ZD[3] = status;
		ZD[2] = Util.changeBooleanToString(isChecked);
		return "AT+CSDS=" + dev_applianceId + "," + status
				+ "," + Util.changeBooleanToString(isChecked) + "," + Util.changeBooleanToString(isChecked2)
				+ "\r\n";
	}

	public String SetHumidity(int status, boolean isChecked) {
		needRefreshData = true;
		String ret = null;
		// Humidity can only be set in modes other than continue and auto. The target must lie in
		// 30..80 inclusive: 25 returns null, while 55 stores "55" in ZD[4] and sends
		// "AT+CSSD=<id>,55,<flag>\r\n".
		if (getModeStatus().equals(HisenseDehumidifiersLogic.MODE_CONTINUE))
			return ret;
		if (getModeStatus().equals(HisenseDehumidifiersLogic.MODE_AUTO))
			return ret;
		if (status < 30 || status > 80)
			return ret;
		ZD[4] = String.valueOf(status);
		ret = "AT+CSSD=" + dev_applianceId + "," + String.valueOf(status)
				+ "," + Util.changeBooleanToString(isChecked) + "\r\n";
		return ret;
	}

	public String SetTemperature(int status, boolean isChecked) {
		needRefreshData = true;
		String ret = null;

		// The target is stored and sent only when the electric-heat slot is available. Otherwise
		// null is returned and ZD[5] is kept.
		if (GetElectricHeatFN() > 0) {
			ZD[5] = String.valueOf(status);
			ret = "AT+CSWD=" + dev_applianceId + ","
					+ String.valueOf(status) + ","
					+ Util.changeBooleanToString(isChecked) + "\r\n";
		}

		return ret;
	}

	public String EletricHeatControl(boolean isChecked, boolean isChecked2) {
		// checkWaterPumpError runs first and may zero or restore GN slots as a side effect, even
		// when it returns false.
		String ret = null;
		if (checkWaterPumpError())
			return ret;

		// Turning heat on disables all three mode slots and humidity and enables heat temperature.
		// Turning it off re-enables modes and humidity but leaves the heat-temperature flag as it
		// was.
		if (isChecked) {
			SetContinueModeFN("3");
			SetAutoModeFN("3");
			SetNormalModeFN("3");
			SetIndoorHumidityFN("3");
			SetElectricHeatSetTemperatureFN("2");
		} else {
			SetContinueModeFN("2");
			SetAutoModeFN("2");
			SetNormalModeFN("2");
			SetIndoorHumidityFN("2");
		}
		needRefreshData = true;
		ZD[8] = Util.changeBooleanToString(isChecked);
		ret = "AT+CSDJR=" + dev_applianceId + ","
				+ Util.changeBooleanToString(isChecked) + "," + Util.changeBooleanToString(isChecked2)
				+ "\r\n";
		return ret;
	}

	public String WaterPumpControl(boolean isChecked, boolean isChecked2) {
		String ret = null;
		if (checkWaterPumpError())
			return ret;

		// Only sent while ZD[7] equals ON and the pump warning is not ON. Otherwise null is
		// returned and ZD[9] is unchanged.
		if (GetPower().equals(ON) && !getWaterPumpWarning().equals(ON)) {
			ZD[9] = Util.changeBooleanToString(isChecked);
			needRefreshData = true;
			ret = "AT+CSSB=" + dev_applianceId + ","
					+ Util.changeBooleanToString(isChecked) + "," + Util.changeBooleanToString(isChecked2)
					+ "\r\n";
		}
		return ret;
	}

	public String NegativeIonsControl(boolean isChecked, boolean isChecked2) {
		String ret = null;
		if (checkWaterPumpError())
			return ret;
		// Same power and pump-warning gate as WaterPumpControl, applied to the anion slot ZD[10].
		if (GetPower().equals(ON) && !getWaterPumpWarning().equals(ON)) {
			ZD[10] = Util.changeBooleanToString(isChecked);
			needRefreshData = true;
			ret = "AT+CSFNZ=" + dev_applianceId + ","
					+ Util.changeBooleanToString(isChecked) + "," + Util.changeBooleanToString(isChecked2)
					+ "\r\n";
		}
		return ret;
	}

	public String setPower(boolean isChecked, boolean isChecked2) {
		needRefreshData = true;
		if (checkWaterFullWarning())
			return null;
		String ret = null;
		ZD[7] = Util.changeBooleanToString(isChecked);
		ret = "AT+CSKJ=" + dev_applianceId + ","
				+ Util.changeBooleanToString(isChecked) + "," + Util.changeBooleanToString(isChecked2) + "\r\n";
		return ret;

	}

	/*
	 * 同时设置开关、运行模式、风速和湿度；自动模式下风速为auto，湿度为50
	 */
	public String SetCSSBox(boolean isChecked, String Mode, String WindSpeed,
			int humidity, boolean isChecked2) {
		// Unlike the single-setting methods, this applies no water guards, no range check on
		// humidity, and leaves needRefreshData alone.
		String ret = "";
		// In auto the caller's speed and humidity are overridden: Mode "auto" with speed "high"
		// and humidity 70 sends "auto,auto,50".
		if (Mode.equals(MODE_AUTO)) {
			WindSpeed = MODE_AUTO;
			humidity = 50;
		}
		ZD[0] = WindSpeed;
		ZD[1] = Mode;
		ZD[7] = Util.changeBooleanToString(isChecked);
		ZD[4] = String.valueOf(humidity);
		ret = "AT+CSSBOX=" + dev_applianceId + ","
				+ Util.changeBooleanToString(isChecked) + "," + Mode + ","
				+ WindSpeed + "," + humidity + ","
				+ Util.changeBooleanToString(isChecked2) + "\r\n";
		return ret;
	}

	private int GetCSFN(int n) {
		int ret = 0;
		// A slot reads as available only when both its value and its enable flag are positive. It
		// then returns the flag value, which is 1 after SetCSFN "2". For example, GN[8]=1 with
		// GN_EN[8]=0 gives 0.
		if (GN[n] > 0 && GN_EN[n] > 0)
			ret = GN_EN[n];
		return ret;
	}

	public int GetSmartWindFN() {
		return GetCSFN(0);
	}

	public int GetHighWindFN() {
		return GetCSFN(1);
	}

	public int GetMediumWindFN() {
		return GetCSFN(2);
	}

	public int GetLowWindFN() {
		return GetCSFN(3);
	}

	public int GetContinueModeFN() {
		return GetCSFN(4);
	}

	public int GetNormalModeFN() {
		return GetCSFN(5);
	}

	public int GeAutoModeFN() {
		return GetCSFN(6);
	}

	public int GetTimerControlFN() {
		return GetCSFN(7);
	}

	public int GetElectricHeatFN() {
		return GetCSFN(8);
	}
	
	public int GetElectricHeatSetTemperatureFN() {
		return GetCSFN(9);
	}
	
	public int GetIndoorHumidityFN() {
		return GetCSFN(10);
	}

	public int GetWaterPumpFN() {
		return GetCSFN(11);
	}

	public int GetAnionFN() {
		return GetCSFN(12);
	}

	public int GetElectronicDetectFN() {
		return GetCSFN(13);
	}

	@Override
	public int GetPowerFN() {
		return GetCSFN(14);
	}

	public int GetEEPROMWriteFN() {
		return GetCSFN(15);
	}

	public int Get7ReserverdFN() {
		return GetCSFN(16);
	}

	public int Get8ReserverdFN() {
		return GetCSFN(17);
	}

	private void SetCSFN(String status, int n) {
		// "0"/"1" write the value table GN and "2"/"3" write only the enable table GN_EN. Any
		// other string is parsed into GN, and a non-numeric string throws NumberFormatException.
		if (status.equals("0")) {
			GN[n] = 0;
		} else if (status.equals("1")) {
			GN[n] = 1;
		} else if (status.equals("2")) {
			// support
			GN_EN[n] = 1;
		} else if (status.equals("3")) {
			GN_EN[n] = 0;
		} else {
			int i = 0;
			i = Integer.valueOf(status);
			GN[n] = i;
		}
	}

	public void SetSmartWindFN(String status) {
		SetCSFN(status, 0);
	}

	public void SetHighWindFN(String status) {
		SetCSFN(status, 1);
	}

	public void SetMediumWindFN(String status) {
		SetCSFN(status, 2);
	}

	public void SetLowWindFN(String status) {
		SetCSFN(status, 3);
	}

	public void SetContinueModeFN(String status) {
		SetCSFN(status, 4);
	}

	public void SetNormalModeFN(String status) {
		SetCSFN(status, 5);
	}

	public void SetAutoModeFN(String status) {
		SetCSFN(status, 6);
	}

	public void SetTimerControlFN(String status) {
		SetCSFN(status, 7);
	}

	public void SetElectricHeatFN(String status) {
		SetCSFN(status, 8);
	}
	
	public void SetElectricHeatSetTemperatureFN(String status) {
		SetCSFN(status, 9);
	}
	
	public void SetIndoorHumidityFN(String status) {
		SetCSFN(status, 10);
	}

	public void SetWaterPumpFN(String status) {
		SetCSFN(status, 11);
	}

	public void SetAnionFN(String status) {
		SetCSFN(status, 12);
	}

	public void SetElectronicDetectFN(String status) {
		SetCSFN(status, 13);
	}

	public void SetPowerFN(String status) {
		SetCSFN(status, 14);
	}

	public void SetEEPROMWriteFN(String status) {
		SetCSFN(status, 15);
	}

	public void Set7ReserverdFN(String status) {
		SetCSFN(status, 16);
	}

	public void Set8ReserverdFN(String status) {
		SetCSFN(status, 17);
	}

	public String getWindSpeedStatus() {// speed
		// ZD slots 0..19 in order: speed, mode, timer on/off, timer value, target humidity, heat
		// target temperature, indoor temperature, power, heating, pump, anion, then remote, wifi
		// and warning or error flags, and finally the measured humidity.
		return ZD[0];
	}

	public String getModeStatus() {// model
		return ZD[1];
	}

	public String getTimeStatus() {// time
		return ZD[2];
	}

	public String getTimerValue() {// time_val
		return ZD[3];
	}

	public String getSettingHumidityValue() {
		return ZD[4];
	}

	public String getEletricHeatingTempratureStatus(){
		return ZD[5];
	}
	
	public String getIndoorTempStatus(){
		return ZD[6];
	}
	
	@Override
	public String GetPower() {
		return ZD[7];
	}

	public String getEletricHeatingStatus() {
		return ZD[8];
	}

	public String getWaterPumpStatus() {
		return ZD[9];
	}

	public String getAnionStatus() {
		return ZD[10];
	}

	public String getInfrarediKeypadControl() {
		return ZD[11];
	}

	public String getWifiControl() {
		return ZD[12];
	}

	public String getFilterNetCleanWarning() {
		return ZD[13];
	}

	public String getHumidSensorError() {
		return ZD[14];
	}

	public String gePumpTempratureError() {
		return ZD[15];
	}

	public String getIndoorTempratureError() {
		return ZD[16];
	}	
	
	public String getWaterFullWarning() {
		return ZD[17];
	}
	public String getWaterPumpWarning() {
		return ZD[18];
	}

	public String getRealHumidityValue() {// 实际湿度
		return ZD[19];
	}

	private boolean checkTwoError() {
		return checkWaterFullWarning() || checkWaterPumpError();
	}
	
	private boolean checkWaterFullWarning() {
		// The constant is compared on the left so a null ZD[17] yields false instead of throwing.
		if ("1".equals(getWaterFullWarning())) {
			return true;
		}
		return false;
	}

	/**
	 * This guard has side effects. While the pump warning is "1" it zeroes the mode, power, pump
	 * and anion slots and marks deviceError. On the first call after the warning clears it restores
	 * them and resets deviceError.
	 */
	private boolean checkWaterPumpError() {
		boolean res = false;
		// On the first call with the warning set, GN is cloned before the mode, power, pump and
		// anion slots are zeroed. Later calls keep that first snapshot, so repeated warnings do
		// not overwrite it with zeros.
		if (getWaterPumpWarning().equals("1")) {
			if (!deviceError)
				gnBeforeError = GN.clone();
			SetContinueModeFN("0");
			SetNormalModeFN("0");
			SetAutoModeFN("0");
			SetPowerFN("0");
			SetWaterPumpFN("0");
			SetAnionFN("0");
			res = true;
			needRefreshData = true;
			deviceError = true;
		} else {
			if (deviceError) {
				// Only the six zeroed slots are restored. Changes made to other slots during the
				// error stay in place.
				GN[4] = gnBeforeError[4];
				GN[5] = gnBeforeError[5];
				GN[6] = gnBeforeError[6];
				GN[14] = gnBeforeError[14];
				GN[11] = gnBeforeError[11];
				GN[12] = gnBeforeError[12];
				needRefreshData = true;
				deviceError = false;
			}
		}
		return res;
	}

	@Override
	public boolean parseAtCommand(String code) {
		// Falls back to its own check only when the parent rejects the line. It then requires '+',
		// ':' and ',' and a key beginning with "CS". For example, "+CSZD:1,0" gives key "CSZD" and
		// returns true. Nothing is stored in ZD or GN here.
		if (!super.parseAtCommand(code)) {
			if (code == null)
				return false;

			int add = code.indexOf("+");
			if (-1 == add)
				return false;

			int point = code.indexOf(":");
			if (-1 == point)
				return false;

			int dot = code.indexOf(",");
			if (-1 == dot)
				return false;

			String key = code.substring(add + 1, point);
			String value = code.substring(point + 1);
			String valueSet[] = value.split(",");
			if (valueSet.length > 1)
				valueSet[1].replaceAll("\r\n", "");
			// Keys shorter than two characters are compared whole, which avoids substring throwing
			// on a one-letter key.
			String head = key.length() < 2 ? key : key.substring(0, 2);
			if (!"CS".equals(head))
				return false;
		}
		return true;
	}
}
