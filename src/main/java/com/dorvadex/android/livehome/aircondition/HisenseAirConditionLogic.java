/*
 * Tracks one air conditioner's state in the ZD string array and its feature options in the GN and
 * GN_EN int arrays, and turns each user action into an AT command string. Each public setter
 * checks its feature through GetKtFN, writes the expected new values into ZD at once, and returns
 * the command ending in CRLF, or an empty string when the action is refused. Mode and power
 * changes switch other features on or off through SetKtFN with "2" or "3", so later setters see
 * the new availability. parseAtCommand reads replies and stores the ACQueryex and ACSETex fields
 * in ZD_102_1_ARRAY.
 */
package com.dorvadex.android.livehome.aircondition;

import android.util.Log;

import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.util.Util;

/**
 * 空调逻辑处理<br/>
 * -----M: KT GN/ZD 相关属性值<br/>
 * ------sub-----Ft: 相关属性对应的功能选项<br/>
 * ---------sub-----f: 相关属性的值
 */
public class HisenseAirConditionLogic extends HisenseDevicesLogic{
	
	/**
	 * Log tag used by the 102-1 reply handling in setSaveStatusQuery102_1.
	 */
	private static final String TAG = "HisenseAirConditionLogic";
	/** GN功能个数*/
	public final int GN_COUNT = 53;
	/** ZD状态个数*/
	public final int ZD_COUNT = 185;
	/** 102-1 ZD状态个数*/
	public static final int ZD_102_1_COUNT = 7; 
	/** 102-1 ZD状态值数组*/
	public String[] ZD_102_1_ARRAY = new String [ZD_102_1_COUNT];
	/** KLPRODUCT功能个数*/
	public final int KLPRODUCT_CODE_COUNT = 23;
	
	/** 华氏温度表示到代码功能的方法的索引表*/
	public final int fahrenheit[] = new int[]{16,18,20,22,23,25,27,29,31,32,34,36,37,39,41,43,45,
								46,48,50,52,54,55,57,59,61,63,64,66,68,70,72,73,75,77,79,81,82,84,86,88,90,91,93,95,97,99};
	/** 摄氏温度温度表示到代码功能的方法的索引表*/
	public final int celsius[] = new int[]{-9,-8,-7,-6,-5,-4,-3,-2,-1,0,1,2,3,4,5,6,7,8,9,10,
								11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37};
	/** 华氏温度的转换的数组*/
	public final int fahrenheitSwitch[] = new int[]{61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,
													81,82,83,84,85,86,87,88,89,90};
	/** 摄氏温度的转换的数组*/
	public final int celsiusSwitch[] = new int[]{16,16,17,18,18,19,19,20,20,21,21,22,23,23,24,24,25,25,26,26,27,
													28,28,29,29,30,30,31,31,32};
	
	/** 102-1 AT 设置的关键字 ： 设置状态值*/
	public final static String AT_SET_102_1_ACSETex="ACSETex";
	/** 102-1 AT 查询的关键字*/
	public final static String AT_QUERY_STATUS_102_1_ACQueryex="ACQueryex";
	/** AT查询的关键字：查询设备所有状态的标志*/
	public static final String CMD_AT_GET_STATUS_MARK="?";
	/** 空调开关机参数长度*/
	public static final int AT_AIRCON_POWER_PARAM_LENGTH = 1;
	/** 错误类型： 非本机客户端*/
	public final static String ERROR_AT_CLIENT_UNSUPPORT = "Unsupport this client!";
	/** 错误类型： 非法指令*/
	public final static String ERROR_AT_CMD_UNSUPPORT = "Unsupport this AT command!";
	
	private boolean isRealityPowerBoot = false;
	private boolean isRealityPowerShutdown = false;
	
	/**
	 * 华氏度转成摄氏温度功能值
	 * @param ft	华氏温度
	 * @return	摄氏温度功能值
	 */
	private int fahrenheitConvertToCelsius(int ft){
		// Maps a Fahrenheit set value to the Celsius value at the same index of the paired tables,
		// which are both 47 entries long. Inputs below 16 clamp to -9 and inputs above 99 clamp to
		// 37. Example: 77 is fahrenheit[34], so the result is celsius[34], which is 25. A value
		// inside the range that is not in the table, such as 17, comes back unchanged.
		if (ft<16) {
			ft= -9;
		} else if(ft>99){
			ft= 37;
		}else{  
			// The loop keeps scanning after a match. Every later fahrenheit entry is larger than
			// the Celsius value just stored, so no second match can occur.
			for(int i=0;i<fahrenheit.length;i++){
				if (fahrenheit[i]==ft) {
					ft=celsius[i];
				}
			}
		}
		return ft;
	}
	/**
	 * 摄氏地温转成华氏功能值
	 * @param cs
	 * @return
	 */
	private int celsiusConvertToFahrenheit(int cs){
		// Inputs below -9 clamp to 16 and inputs above 37 clamp to 99. Example inside the range:
		// 25 is celsius[34], which gives fahrenheit[34], 77.
		if (cs<-9) {
			cs= 16;
		} else if(cs>37){
			cs= 99;
		}else{  
			for(int i=0;i<celsius.length;i++){
				if (celsius[i]==cs) {
					cs=fahrenheit[i];
				}
			}
		}
		return cs;
	}
	
	/**输出设备所有功能状态*/
	public void logAllGN(){
		// Writes the GN array and then GN_EN to the error log, each as its length followed by a
		// comma-joined list. With an empty array the joined text stays null, so the line reads
		// GN:null.
		Log.e("GN", "Length:"+GN.length);	// 功能数组长度
		String str=null;
		for( int i=0; i<GN.length; i++) {
			if (str==null) {
				str = String.valueOf(GN[i]);
			}else {
				str+=","+String.valueOf(GN[i]);
			}
		}
		Log.e("GN", "GN:"+str);	// 格式化输出所有功能值
		Log.e("GN_EN", "Length:"+GN_EN.length);	// 功能使能数组长度
		String strEN=null;
		for( int i=0; i<GN_EN.length; i++) {
			if (strEN==null) {
				strEN = String.valueOf(GN_EN[i]);
			}else {
				strEN+=","+String.valueOf(GN_EN[i]);
			}
		}
		Log.e("GN_EN", "GN_EN:"+strEN);	// 格式化输出所有功能使能值
	};
	
	
	/**华氏温度转换为显示的摄氏温度*/
	private int fahrenheitSwitchCelsiusDisplay(int ft){
		// Turns a Fahrenheit value into the Celsius value shown, using the 30-entry
		// fahrenheitSwitch and celsiusSwitch tables. Inputs are first clamped to 61..90, and every
		// value in that range is in the table, so every input finds a match. Example: 77 is
		// fahrenheitSwitch[16], which gives celsiusSwitch[16], 25. 62 gives 16, the same result as
		// 61.
		if (ft<61) {
			ft= 16;
		} else if(ft>90){
			ft= 32;
		}else{  
			for(int i=0;i<fahrenheitSwitch.length;i++){
				if (fahrenheitSwitch[i]==ft) {
					ft=celsiusSwitch[i];
				}
			}
		}
		return ft;
	}
	
	/**摄氏温度转换为 华氏温度显示*/
	private int celsiusSwitchFahrenheitDisplay(int cs){
		// Clamps to 16..32 and then looks the value up in the celsius and fahrenheit tables rather
		// than the switch tables. Example: 25 is celsius[34], which gives fahrenheit[34], 77. The
		// ends 16 and 32 give 61 and 90, the same values the clamp uses.
		if (cs<16) {
			cs= 61;
		} else if(cs>32){
			cs= 90;
		}else{  
			for(int i=0;i<celsius.length;i++){
				if (celsius[i]==cs) {
					cs=fahrenheit[i];
				}
			}
		}
		return cs;
	}
	
	
	/**温度值转换，使显示为实际显示值*/
	public int temperatureSwitchDisplay(int temperature){
		int display;
		// 根据界面的显示切换温度成摄氏或者华氏
		if (Util.changeStringToBoolean(GetTemperatureValueSwitch())) {
			display= celsiusSwitchFahrenheitDisplay(temperature);
		}else if (!Util.changeStringToBoolean(GetTemperatureValueSwitch())) {
			display= fahrenheitSwitchCelsiusDisplay(temperature);
		}else {
			display = -1;
		}
		return display;
	};
	
	/**
	 * 获取真实温度值，当前直接返回原值。
	 * @param complemental_temprature ：当前需要显示的温度值
	 * @return 真实温度值
	 */
	private String TempratureGetTrueCode(String complemental_temprature){
		// Every temperature-type getter reads its ZD slot through this method, so a change here
		// changes all of them. For now the string is returned as given.
		return complemental_temprature;
	}

	/**
	 * Sets the address, the type, the three KT command keywords and the three counts, then
	 * allocates ZD with 185 strings, all "0", and GN with 53 ints, all 0. Both arrays must exist
	 * before SaveDevicesAllFun and SetPowerStatus run, because both index them. GN is all zero
	 * when GN_EN is filled, so every GN_EN entry starts at 0.
	 */
	public HisenseAirConditionLogic() {
		super();
		/// 必须添加以下参数，定义设备的地址、类型
		DevicesAddress = 1;		// 设备地址
		DevicesType = 1;		// 设备类型
		/// 必须添加以下参数，定义3条KT命令
		At_QureyStatus = "KTZD";// 查询设备当前状态;
		At_QueryFuntion = "KTGN";// 查询设备功能;
		AT_SET = "KTSET";
		/// 必须添加以下参数，定义3个设备计数
		At_Status_Num = ZD_COUNT;	// 空调当前状态个数;
		At_Funtion_Num = GN_COUNT;	// 空调功能个数;
		At_Modle_Num = KLPRODUCT_CODE_COUNT;	// 空调型号个数;

		ZD = new String[At_Status_Num];
		GN = new int[At_Funtion_Num];// 该型号的功能个数;
		for (int k = 0; k < GN.length; k++)
			GN[k] = 0;
		for (int k = 0; k < ZD.length; k++)
			ZD[k] = "0";
		
		GN_EN = new int[At_Funtion_Num];
		for(int y=0;y<GN_EN.length;y++){
			if(GN[y]>0)
				GN_EN[y] = 1;
			else
				GN_EN[y] = 0;
		}
		// 需要软件初始化设置的设备功能
		String unfresh = 
			"4,4,1,1,1,1,0,1,0,0,0,0,0,0,1,1,1,1,0,1,1,0,1,1,1,1,0,0,0,0,1,0,1,0,1,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0";
		// The string holds 53 comma-separated values, one for each GN slot, and is handed to the
		// inherited SaveDevicesAllFun. SetPowerStatus(false) then applies the powered-off
		// availability on top, so a new object starts in the off layout.
		SaveDevicesAllFun(unfresh);
		SetPowerStatus(false);			
	}
	
	@Override
	public void SetPowerStatus(boolean PowerOn){
	    // Passing "2" to a Set...FN helper sets that feature's GN_EN flag to 1, and passing "3"
	    // sets it to 0. Each block therefore first enables a feature and then disables it again
	    // when the current mode or another ZD value rules it out, so the order of each pair
	    // matters. Example: in blow mode, energy saving, share, efficient and dual mode are each
	    // enabled and then disabled again.
	    if (PowerOn){
	    	SetWindSpeedFN("2");
	    	// Wind speed stays disabled in dehumidify mode, or while sleep is anything other than
	    	// "off".
	    	if(GetMode().equals("dehumidify") || !GetSleepMode().equals("off"))
	    		SetWindSpeedFN("3");
		
			SetSleepModeFN("2");
			// Sleep cannot be chosen in auto or blow mode.
			if (GetMode().equals("auto") || GetMode().equals("blow"))
				SetSleepModeFN("3");
			
			SetModeFN("2");
			
			SetTemperatureFN("2");
			SetHumidityFN("2");
			setSomatosensoryRealityTemperatureFN("2");
			SetTemperatureCompensationFN("2");
			SetTemperatureValueSwitchFN("2");
		
			SetGeneralTimingShutdownFN("2");
			SetRealityTimeFN("2");
			SetVerticalWindFN("2");
			SetHorizontalWindFN("2");
			SetNatureWindFN("2");
			// Electric heating is enabled only in heat mode and only when GetCoolModeFN is above
			// 0. There is no else branch, so otherwise its flag keeps the value it already had.
			// GetCoolModeFN reads slot 2, which SetModeFN has just enabled above.
			if(GetMode().equals("heat") && GetCoolModeFN()>0)
				SetElectricalHeatingFN("2");
			// In the same way, the dehumidification option is only ever enabled here, never
			// disabled, and only in dehumidify mode.
			if(GetMode().equals("dehumidify"))
				SetDehumidificationModeFN("2");
		
			SetEnergyConservationFN("2");
			SetShareFN("2");
			if(GetMode().equals("blow") || GetDualMode().equals("1")){
				SetEnergyConservationFN("3");
				SetShareFN("3");
			}
		
			SetEfficientFN("2");
			// Efficient is ruled out while energy saving is on (ZD[30] is "1"), and in blow or
			// auto mode.
			if(GetEnergyConservation().equals("1") || GetMode().equals("blow") || GetMode().equals("auto")){
				SetEfficientFN("3");
			}
			SetDualModeFN("2"); // 共享、节能开启或送风模式时，不能选择双模
			if(GetShare().equals("1") || GetEnergyConservation().equals("1") || GetMode().equals("blow")){
				SetDualModeFN("3");
			}
			
			SetFreshnessFN("2");
			SetFreshAirFN("2");
			SetClernIndoorFN("2");
			SetClernOutdoorFN("2");
			SetSmartEyeFN("2");
			SetMuteFN("2");
			SetVoiceFN("2");
			SetClernSmokeFN("2");
			SetBackgroundLampFN("2");
			SetScreenFN("2");
			SetLEDFN("2");
			SetIndoorOutdoorSwitchFN("2");
	    }else{
	    	// In the off layout most features are disabled, but the temperature value switch stays
	    	// enabled. The real time option gets "4", which SetKtFN stores as GN_EN 4, so GetKtFN
	    	// keeps returning 4 for it while the unit is off. The flags for mode, temperature,
	    	// setSomatosensoryRealityTemperatureFN, temperature compensation and vertical wind
	    	// keep their earlier values.
	    	SetWindSpeedFN("3");
			SetSleepModeFN("3");
			SetHumidityFN("3");
			SetTemperatureValueSwitchFN("2");	
			SetGeneralTimingShutdownFN("3");
			SetRealityTimeFN("4");		
			SetHorizontalWindFN("3");
			SetNatureWindFN("3");
			SetElectricalHeatingFN("3");
			SetDehumidificationModeFN("3");
			SetEnergyConservationFN("3");
			SetShareFN("3");
			SetEfficientFN("3");
			SetDualModeFN("3");
			SetFreshnessFN("3");
			SetFreshAirFN("3");
			SetClernIndoorFN("3");
			SetClernOutdoorFN("3");
			SetSmartEyeFN("3");
			SetMuteFN("3");
			SetVoiceFN("3");
			SetClernSmokeFN("3");
			SetBackgroundLampFN("3");
			SetScreenFN("3");
			SetLEDFN("3");
			SetIndoorOutdoorSwitchFN("3");
	    }
		// needRefreshFun is set on both paths, once all the flags have changed.
		needRefreshFun= true;
	}
	
	/*** 查询空调状态开始 */
	public String GetWindSpeed() {		return ZD[0];	}//风速模式:0(weak)/1(middle)/2(strong)/3(auto)/4(wind):55:76:96:Z:J:3:C
	public String GetSleepMode() {		return ZD[1];	}//睡眠模式:0(off)/1(sleepOff)/2(sleepOn):55:76:96:Z:J:2:C 
	/**
	 * The setters compare GetMode against "auto", "cool", "heat", "dehumidify" and "blow". ZD[2]
	 * must hold these words, not numeric codes, for those checks to match.
	 */
	public String GetMode() {			return ZD[2];	}//工作模式:0(off)/1(auto)/2(cool)/3(heat)/4(dehumidify)/5(blow):55:76:96:Z:J:6:C 
	/**
	 * SetMode treats the unit as running only when ZD[3] equals "1".
	 */
	@Override
	public String GetPower() {			return ZD[3];	}//开关机控制值:0(off)/1(on):55:76:96:Z:J:2:C 
	public String GetWindDirection() {	return ZD[4];	}//风向模式:0(fixed)/1(sweep):55:76:96:Z:J:2:C 
	public String GetSetingTemperature() {return TempratureGetTrueCode(ZD[5]);}//设置温度:98:126128:66:ZR:J:99:C
	public String GetHumidity() {		return ZD[6];	}//湿度设置:0(low)/1(high):55:76:96:Z:J:2:C
	public String GetSomatosensoryRealityTemperature() {return TempratureGetTrueCode(ZD[7]);}//体感得实温度:98:126128:66:ZR:J:99:C
	public String GetIndoorRealityTemperature() {return TempratureGetTrueCode(ZD[8]);}//室内实温温度:98:126128:66:ZR:J:99:C
	public String GetIndoorPipeTemperature() {	return TempratureGetTrueCode(ZD[9]);}//室内管温:99:129195:66:ZR:J:255:C
	public String GetIndoorRealityHumidity() {	return TempratureGetTrueCode(ZD[10]);}//室内实温湿度:55:76:96:Z:J:255:C
	public String GetSomatosensoryCompensation() {return TempratureGetTrueCode(ZD[11]);}//体感补偿值:108:147:66:ZR:J:255:C
	public String GetSomatosensoryContrl() {	return ZD[12];	}//体感控制状态:55:76:96:Z:J:2:C
	public String GetTemperatureCompensation() {return TempratureGetTrueCode(ZD[13]);}//温度补偿值:108:147:66:ZR:J:255:C
	/**
	 * ZD[14] also chooses the default temperatures in SetMode and setExportSalesEfficient, and the
	 * conversion direction in temperatureSwitchDisplay.
	 */
	public String GetTemperatureValueSwitch() {	return ZD[14];	}//温度值切换:55:76:96:Z:J:2:C
	public String GetGeneralTimingShutdownValue() {return ZD[15];}//普通定时关机值:55:76:96:Z:J:2:C
	public String GetRealityHour() {			return ZD[16];}//实时时钟:00:00:24:SJ:H:255:C 
	public String GetRealityMinute() {			return ZD[17];}//实时时钟:00:00:24:SJ:M:255:C 
	public String GetRealityBootContrl() {		return ZD[18];}//实时开机控制值:55:76:96:Z:J:2:C
	public String GetRealityBootHour() {		return ZD[19];}//实时定时开机小时:00:00:24:DS:H:255:C 
	public String GetRealityBootMinute() {		return ZD[20];}//实时定时开机分钟:00:00:24:DS:M:255:C 
	public String GetRealityShutdownContrl() {	return ZD[21];}//实时关机控制值:55:76:96:Z:J:2:C
	public String GetRealityShutdownHour() {	return ZD[22];}//实时定时关机小时:00:00:24:DS:H:255:C 
	public String GetRealityShutdownMinute() {	return ZD[23];}//实时定时关机分钟:00:00:24:DS:M:255:C 
	public String GetDehumidificationMode() {	return ZD[24];}//除湿模式温度值:55:76:96:Z:J:0:C
	/**
	 * This getter can write as well as read. When GN slot 15 gives 0 through GetKtFN, it rebuilds
	 * ZD[25] as "sweep" or "fixed" from the flag in ZD[26] before returning it. That overwrites
	 * any mode string SetVerticalWind stored.
	 */
	public String GetVerticalWindMode() {
		// 不支持上下风模式时，根据上下风控制值决定扫风或固定
		if(0 == GetVerticalWindModeNum()) {
			if(Util.changeStringToBoolean(GetVerticalWindContrl())) {
				ZD[25] = "sweep";
			}else{
				ZD[25] = "fixed";
			}
		}
		return ZD[25];
		}//上下风功能:0(fixed)/1(sweep):55:76:96:Z:J:2:C 
	public String GetVerticalWindContrl() {		return ZD[26];}//上下风控制值:55:76:96:Z:J:2:C 
	public String GetHorizontalWindContrl() {	return ZD[27];}//左右风控制值:55:76:96:Z:J:2:C
	public String GetNatureWindContrl() {		return ZD[28];}//自然风控制值:55:76:96:Z:J:2:C
	public String GetElectricalHeating() {		return ZD[29];}//电辅热控制值:55:76:96:Z:J:2:C
	public String GetEnergyConservation() {		return ZD[30];}//节能控制值:55:76:96:Z:J:2:C
	public String GetShare() {					return ZD[31];}//共享控制值:55:76:96:Z:J:2:C 
	public String GetEfficient() {				return ZD[32];}//有效控制值:55:76:96:Z:J:2:C
	public String GetDualMode() {				return ZD[33];}//双模控制值:55:76:96:Z:J:2:C
	public String GetFreshness() {				return ZD[34];}//鲜度控制值:55:76:96:Z:J:2:C
	public String GetFreshAir() {				return ZD[35];}//新风控制值:55:76:96:Z:J:2:C
	public String GetClernIndoor() {			return ZD[36];}//室内洁净控制值:55:76:96:Z:J:2:C
	public String GetClernOutdoor() {			return ZD[37];}//室外洁净控制值:55:76:96:Z:J:2:C
	public String GetSmartEye() {				return ZD[38];}//智能眼控制值:55:76:96:Z:J:2:C
	public String GetMute() {					return ZD[39];}//静音控制值:55:76:96:Z:J:2:C 
	public String GetVoice() {					return ZD[40];}//语音控制值:55:76:96:Z:J:2:C
	public String GetClernSmoke() {				return ZD[41];}//除烟控制值:55:76:96:Z:J:2:C
	public String GetBackgroundLamp() {			return ZD[42];}//背景灯控制值:55:76:96:Z:J:2:C
	public String GetScreen() {					return ZD[43];}//显示屏控制值:55:76:96:Z:J:2:C
	public String GetLED() {					return ZD[44];}//LED控制值:55:76:96:Z:J:2:C
	public String GetIndoorOutdoorSwitch() {	return ZD[45];}//内外机切换控制值:55:76:96:Z:J:2:C
	public String GetIndoorFilterClear() {		return ZD[46];}//过滤网清洗控制值:55:76:96:Z:J:2:C
	public String GetLeftWind() {				return ZD[47];}//左风机:55:76:96:Z:J:2:C 
	public String GetRightWind() {				return ZD[48];}//右风机:55:76:96:Z:J:2:C
	public String GetChargeBorad() {			return ZD[49];}//是否存在充电板:55:76:96:Z:J:2:C
	public String GetHaveIRContrl() {			return ZD[50];}//是否存在红外控制:55:76:96:Z:J:2:C
	public String GetHaveWIFIContrl() {			return ZD[51];}//是否存在WIFI控制:55:76:96:Z:J:2:C
	public String GetModel() {					return ZD[52];}//型号

	/**
	 * The setters in this class read slots 53 to 184 but write only slots 180, 181 and 184. Those
	 * writes come from SetScreenLuminance, SetGeneralTimingShutdown, SetPower and
	 * set8DegreeHeatPowerSaver.
	 */
	public String GetEEPROMUpdate() {			return ZD[53];}//EEPROM更新标志位
	public String GetIndoorTemperatureSensorTrouble() {return ZD[54];}//室内温度传感器故障
	public String GetIndoorPipeTemperatureSensorTrouble() {return ZD[55];}//室内管温传感器故障
	public String GetIndoorHumiditySensorTrouble() {return ZD[56];}//室内湿度传感器故障
	public String GetIndoorDrainsWaterPumpTrouble() {return ZD[57];}//室内排水泵
	public String GetIndoorFanMotorTrouble() {	return ZD[58];}//室内风机电机故障
	public String GetPioneerGrillingProtectTrouble() {return ZD[59];}//先锋栅保护故障
	public String GetIndoorVoltageZeroCrossDetectionTrouble() {return ZD[60];}//室内电压过零检测故障
	public String GetIndoorOutdoorCommunicationTrouble() {return ZD[61];}//室内外通信故障
	public String GetIndoorContrlScreenCommunicationTrouble() {return ZD[62];}//室内外控和显示屏的通信故障
	public String GetIndoorContrlKeypadCommunicationTrouble() {return ZD[63];}//室内控制和键盘的通信故障
	public String GetIndoorContrlWIFICommunicationTrouble() {return ZD[64];}//室内控制和WIFI的通信故障
	public String GetIndoorContrlChargeCommunicationTrouble() {return ZD[65];}//室内控制和充电板的通信故障
	public String GetIndoorContrlEEPROMTrouble() {return ZD[66];}//室内控制EEPROM故障
	public String GetRunFrequency() {			return ZD[67];}//运转频率
	public String GetTargetFrequency() {		return ZD[68];}//目标频率
	public String GetDriveFrequency() {			return ZD[69];}//驱动频率
	public String GetEnvironmentTemperature() {	return TempratureGetTrueCode(ZD[70]);}//环境温度
	public String GetCondenserTemperature() {	return TempratureGetTrueCode(ZD[71]);}//冷凝器温度
	public String GetExhaustTemperature() {		return ZD[72];}//排气温度
	public String GetTargetExhaustTemperature() {return ZD[73];}//目标排气温度
	public String GetOutdoorElectronicExpansion() {return ZD[74];}//室外电子膨胀
	/**
	 * The UAB, UBC and UCA values sit in separate high and low slots. Nothing in this class
	 * combines them.
	 */
	public String GetUABH() {					return ZD[75];}//UAB交流电压的高字节
	public String GetUABL() {					return ZD[76];}//UAB交流电压的低字节
	public String GetUBCH() {					return ZD[77];}//UBC交流电压的高字节
	public String GetUBCL() {					return ZD[78];}//UBC交流电压的低字节
	public String GetUCAH() {					return ZD[79];}//UCA交流电压的高字节
	public String GetUCAL() {					return ZD[80];}//UCA交流电压的低字节
	public String GetIAB() {					return ZD[81];}//IAB电流
	public String GetIBC() {					return ZD[82];}//IBC电流
	public String GetICA() {					return ZD[83];}//ICA电流
	public String GetIUV() {					return ZD[84];}//IUV电流
	public String GetCocurrentBusVoltageH() {	return ZD[85];}//同流母线电压高位
	public String GetCocurrentBusVoltageL() {	return ZD[86];}//同流母线电压低位
	public String GetFourWayLimen() {			return ZD[87];}//四通阀阈值
	public String GetOutdoorRealityRuning() {	return ZD[88];}//室外实际运行的数据
	public String GetFanRuning() {				return ZD[89];}//风扇运行位
	public String GetOutdoorForceIndoorWindPosition() {	return ZD[90];}//室外强制室内风位置
	public String GetOutdoorForceIndoorWindSpeed() {	return ZD[91];}//室外强制室内风速度
	public String GetOutdoorForceIndoorStop() {			return ZD[92];}//室外强制室内停止
	public String GetShutdownByTemperatureContrl() {	return ZD[93];}//温控停机
	public String GetOne4All() {		return ZD[94];}//One4All状态
	public String GetDehumidifierLimen() {	return ZD[95];}//除湿阈值
	public String GetOutdoorDefrosting() {	return ZD[96];}//室外机除霜
	public String GetOutdoorBypassDefrosting() {return ZD[97];}//室外除霜旁通
	public String GetOilReturn() {	return ZD[98];}//室外回油
	public String GetOutdoorTroubleDisplay() {return ZD[99];}//室外故障显示
	public String GetOutdoorEEPROMDownload() {return ZD[100];}//室外EEPROM下载
	public String GetOutdoorChargeBoard() {	return ZD[101];}//室外充电板
	public String GetcompressorRibbonHeater() {	return ZD[102];}//压缩机带式加热
	public String GetcompressorBeforeHandheat() {	return ZD[103];}//压缩机预热
	public String GetReinflation() {	return ZD[104];}//再充气
	public String GetOutdoorModeClash() {	return ZD[105];}//室外模式冲突
	public String GetOutdoorEEPROMTrouble() {	return ZD[106];}//室外EEPROM故障
	public String GetOutdoorPipeTemperatureSensorTrouble() {	return ZD[107];}//室外管温温度传感器故障
	public String GetOutdoorExhausTemperatureSensorTrouble() {	return ZD[108];}//室外排气温度传感器故障
	public String GetOutdoorEnvironmentTemperatureSensorTrouble() {	return ZD[109];}//室外环温温度传感器故障
	public String GetVoltageTransformerTrouble() {	return ZD[110];}//电压传感器故障
	public String GetCurrentTransformerTrouble() {	return ZD[111];}//电流传感器故障
	public String GetOutdoorContrlDriveCommunicationTrouble() {	return ZD[112];}//室外控和驱动的通信故障
	public String GetIPMOvercurrentProtect() {	return ZD[113];}//IPM过电流保护
	public String GetIPMOverheatingProtect() {	return ZD[114];}//IPM过热保护
	public String GetAlternatingCurrentOvervoltageProtect() {	return ZD[115];}//交流过压保护
	public String GetAlternatingCurrentUndervoltageProtect() {	return ZD[116];}//交流欠压保护
	public String GetBusbarVoltageOvervoltageProtect() {	return ZD[117];}//母线电压过压保护
	public String GetBusbarVoltageUndervoltageProtect() {	return ZD[118];}//母线电压欠压保护
	public String GetPFCOvercurrentProtect() {	return ZD[119];}//PFC电流保护
	public String GetOutdoorMaximumCurrentProtect() {	return ZD[120];}//室外最大电流保护
	public String GetOutdooEnvironmentOvertemperatureProtect() {	return ZD[121];}//室外环温过温保护
	public String GetExhaustOvertemperatureProtect() {	return ZD[122];}//排气过温保护
	public String GetCompressoPipeShellTemperatureProtect() {	return ZD[123];}//压缩机管壳过温保护
	public String GetIndoorAntiFreezingProtect() {		return ZD[124];}//室内防冻结保护
	public String GetOutdoorPFCProtect() {	return ZD[125];}//室外PFC保护
	public String GetCompressoBootFail() {	return ZD[126];}//压缩机启动失败
	public String GetCompressoStepOut() {	return ZD[127];}//压缩机失步
	public String GetOutdoorFanLockRotor() {	return ZD[128];}//室外风扇堵转
	public String GetOutdoorPieOverloadProtect() {	return ZD[129];}//室外管超载保护
	public String GetRefrigerantLeakage() {	return ZD[130];}//冷媒泄漏
	public String GetCompressoModelMismatch() {return ZD[131];}//压机型号不匹配
	public String GetSystemLowFrequencyVibrationProtect() {return ZD[132];}//系统低频振荡保护
	public String GetOutdoorRadiatorOvertemperatureProtect() {return ZD[133];}//室外散热器过温保护
	public String GetSystemHypertonusProtect() {return ZD[134];}//系统高压保护
	public String GetInverterCocurrentOvervoltageTrouble() {return ZD[135];}//逆变器母线电压过压故障
	public String GetInverterCocurrentUndervoltageTrouble() {return ZD[136];}//逆变器母线电压欠压故障
	public String GetInverterCocurrentOvercurrentTrouble() {return ZD[137];}//逆变器母线过流故障
	public String GetStepOutDetection() {return ZD[138];}//失步检测
	public String GetSpeedPulseFault() {	return ZD[139];}//速度超脉冲
	public String GetCurrentPulseFault() {	return ZD[140];}//电流超脉冲
	public String GetInverterEdgeFault() {	return ZD[141];}//逆变器边故障
	public String GetInverterLevelFault() {	return ZD[142];}//逆变器水平故障
	public String GetPFC_IPMEdgeFault() {	return ZD[143];}//PFC_IPM边故障
	public String GetPFC_IPMLevelFault() {	return ZD[144];}//PFC_IPM水平故障
	public String GetPFCPowerCutFault() {	return ZD[145];}//PFC停电故障
	public String GetPFCOvercurrentFault() {	return ZD[146];}//PFC过流故障
	public String GetDCVException() {	return ZD[147];}//DCV异常
	public String GetPFCLowVoltageFault() {	return ZD[148];}//PFC低电压故障
	public String GetADOffsetAnomaliesFault() {	return ZD[149];}//AD偏移异常故障
	public String GetInverterPWMLogicFault() {	return ZD[150];}//逆变器PWM逻辑故障
	public String GetInverterPWMInitFault() {	return ZD[151];}//逆变器PWMINIT故障
	public String GetPFCPWMLogicFault() {		return ZD[152];}//PFC_PWM逻辑故障
	public String GetPFC_PWMInitFault() {	return ZD[153];}//PFC_PWMINIT故障
	public String GetTemperatureAnomaly() {		return ZD[154];}//温度异常
	public String GetCurrentSamplingFault() {	return ZD[155];}//电流采样故障
	public String GetMotorDataFault() {		return ZD[156];}//电机数据故障
	public String GetMCEFault() {	return ZD[157];}//MCE故障;
	public String GetEEPROMFault() {	return ZD[158];}//EEPROM故障
	public String GetOutdoorCoilOverloadUpFrequency() {	return ZD[159];}//室外盘管超载升频
	public String GetOutdoorCoilOverloadDownFrequency() {return ZD[160];}//室外盘管超载降频
	public String GetIndoorCoilOverloadUpFrequency() {	return ZD[161];}//室内盘管超载升频
	public String GetIndoorCoilOverloadDownFrequency() {return ZD[162];}//室内盘管超载降频
	public String GetPressureUpFrequency() {	return ZD[163];}//压排升频
	public String GetPressureDownFrequency() {	return ZD[164];}//压排降频
	public String GetIndoorCoilFreezingUpFrequency() {	return ZD[165];}//室内盘管防冻结升频
	public String GetIndoorCoilFreezingDownFrequency() {return ZD[166];}//室内盘管防冻结降频
	public String GetCommunicationDownFrequency() {		return ZD[167];}//通信降频
	public String GetModuleTemperaturelimitFrequency() {return ZD[168];}//模块温度限频
	public String GetModulationRatelimitFrequency() {	return ZD[169];}//调制率限频
	public String GetPhaseCurrentlimitFrequency() {		return ZD[170];}//相电流限频
	public String GetPowerSaveUpFrequency() {		return ZD[171];}//省电升频
	public String GetPowerSaveDownFrequency() {		return ZD[172];}//省电降频
	public String GetOvercurrentUpFrequency() {		return ZD[173];}//过流升频
	public String GetOvercurrentDownFrequency() {	return ZD[174];}//过流降频
	public String GetIndoorFanSpeedH() {		return ZD[175];}//室内风机转速H
	public String GetIndoorFanSpeed00L() {		return ZD[176];}//室内风机转速L
	public String GetPM25() {		return ZD[177];}//PM2.5
	public String GetPM25Level() {		return ZD[178];}//PM2.5等级
	public String GetPM25Percent() {		return ZD[179];}//PM2.5百分比
	public String GetScreenLuminance() {		return ZD[180];}//屏幕亮度：55:127:155:ZR:J:255:C
	public String GetGeneralTimingShutdown() {		return ZD[181];}//普通定时关机：55:127:155:ZR:J:255:C 
	public String getVOCIsValidStatus() {		return ZD[182];}//VOC是否有效的状态：1为有效，0为无效
	public String getVOCLevelStatus() {			return ZD[183];}//VOC当前检测等级值：0-空气优，1-空气良，2-空气中，3-空气差
	/**
	 * ZD[184] is the last slot, which matches ZD_COUNT of 185.
	 */
	public String get8DegreeHeatPowerSaverStatus() {		return ZD[184];}//8℃热保护状态：55:76:96:Z:J:2:C
	/*** 查询空调状态结束 */
	
	/*** 查询空调功能开始 */
	/**
	 * 设置GN值，以及是否能使用该功能
	 * @param str
	 * @param m
	 */
	private void SetKtFN(String str,int m) {
		// "0" and "1" write GN[m]. "2", "3" and "4" write GN_EN[m] as 1, 0 and 4. Any other string
		// is parsed into GN[m], so "5" stores 5. A null str throws NullPointerException at equals.
		// A non-numeric str throws NumberFormatException from Integer.valueOf.
		if (str.equals("0")) {
			GN[m] = 0;
		} else if (str.equals("1")) {
			GN[m] = 1;
		} else if (str.equals("2")) {
			GN_EN[m] = 1;
		} else if (str.equals("3")) {
			GN_EN[m] = 0;
		} else if (str.equals("4")) {
			GN_EN[m] = 4;	// 界面不显示，但是发码的，置为4
		} else {
			GN[m] = Integer.valueOf(str);
		}
	}
	
	/**
	 * 获得是否有该功能
	 * @param m
	 * @return
	 */
	private int GetKtFN(int m) {
		// Returns the option value in GN[m] only while GN[m] is above 0 and GN_EN[m] is 1 to 3.
		// Once GN_EN[m] is 4 or more, it returns GN_EN[m] itself, whatever GN holds. Examples: GN
		// 3 with GN_EN 1 gives 3, with GN_EN 0 gives 0, and with GN_EN 4 gives 4. GN 0 with GN_EN
		// 1 gives 0. Every setter gate of the form FN()>0 depends on this result.
		if (GN[m]>0 && GN_EN[m]>0 && GN_EN[m]<4) {
			return GN[m];
		} else if (GN_EN[m]>=4) {
			return GN_EN[m];
		} else {
			return 0;
		}
	}

	/**
	 * 获取GN值
	 * @param GN_syn				是否获取实际值（还是 替换过处理值）
	 * @param m						功能值 位置索引
	 * @return
	 */
	private int GetKtFN(boolean GN_syn, int m) {
		// Unlike GetKtFN(m), this returns the raw GN value when GN_syn is true, or the raw GN_EN
		// flag otherwise, with no masking.
		int result=0;
		if (GN_syn) {
			result = GN[m];
		}else {
			result = GN_EN[m];
		}
		return result;
	}
	
	/**
	 * Each FN getter maps to one GN slot, and the slot numbers skip. Slots 7, 10, 11, 40 to 42 and
	 * 44 to 50 have no getter in this class, so the index in each getter is its own and not its
	 * position in the list.
	 */
	public int GetWindSpeedNum() {		return GetKtFN(0);}//风速模式功能选项:0(none)/1(weak)/2(middle)/3(strong)/4(auto):20:30:64:GN:Z:3
	public int GetSleepModeFN() {		return GetKtFN(1);}//睡眠模式功能选项:0(none)/1(sleepOff)/2(sleepOn)/3(sleepAuto):20:30:64:GN:Z:3 
	public int GetCoolModeFN() {		return GetKtFN(2);}//制冷模式功能选项:0(none)/1(cool)/2(heat):20:30:64:GN:Z:3
	@Override
	public int GetPowerFN() {			return GetKtFN(3);}//开关机控制值功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetWindDirectionFN() {	return GetKtFN(4);}//风向模式功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetTemperatureFN() {		return GetKtFN(5);}//设置温度功能选项:20:30:99:KT:ZR:J:77
	public int GetHumidityFN() {		return GetKtFN(6);}//湿度设置功能选项:20:30:64:GN:Z:3	
	public int GetSomatosensoryRealityTemperatureFN() {return GetKtFN(8);}//体感得实温度功能选项:20:30:52:GN:Z:3
	public int GetTemperatureCompensationFN() {return GetKtFN(9);}//温度补偿值功能选项:20:30:52:GN:Z:3
	public int GetTemperatureValueSwitchFN() {return GetKtFN(12);}//温度值切换功能选项:20:30:52:GN:Z:3
	public int GetGeneralTimingShutdownFN() {return GetKtFN(13);}//普通定时关机功能选项:20:30:52:GN:Z:3
	public int GetRealityTimeFN() {		return GetKtFN(14);}//实时时钟功能选项:0(none)/1(gm)/2(gt)/3(gmDs)/4(gtDs):20:30:90:GN:Z:5	
	public int GetVerticalWindModeNum() {	return GetKtFN(15);}//上下风模式功能选项
	public int GetVerticalWindFN() {	return GetKtFN(16);}//上下风功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetHorizontalWindFN() {	return GetKtFN(17);}//左右风功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetNatureWindFN() {		return GetKtFN(18);}//自然风功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetElectricalHeatingFN() {return GetKtFN(19);}//电辅热功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetDehumidificationModeFN() {return GetKtFN(20);}//除湿功能选项:0(none)/1(hum)/2(aa):20:30:68:GN:Z:4
	public int GetEnergyConservationFN() {return GetKtFN(21);}//节能功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetShareFN() {			return GetKtFN(22);}//共享功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetEfficientFN() {		return GetKtFN(23);}//有效功能选项:20:30:96:GN:Z:3
	public int GetDualModeFN() {		return GetKtFN(24);}//双模功能选项:20:30:96:GN:Z:3
	public int GetFreshnessFN() {		return GetKtFN(25);}//鲜度功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetFreshAirFN() {		return GetKtFN(26);}//新风功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetClernIndoorFN() {		return GetKtFN(27);}//室内洁净功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetClernOutdoorFN() {	return GetKtFN(28);}//室外洁净功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetSmartEyeFN() {		return GetKtFN(29);}//智能眼功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetMuteFN() {			return GetKtFN(30);}//静音功能选项:0(none)/1(support):20:30:64:GN:Z:3 
	public int GetMuteFN(boolean GN_syn) {return GetKtFN(GN_syn, 30);}//静音功能选项:0(none)/1(support):20:30:64:GN:Z:3 
	public int GetVoiceFN() {			return GetKtFN(31);}//语音功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetClernSmokeFN() {		return GetKtFN(32);}//除烟功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetBackgroundLampFN() {	return GetKtFN(33);}//背景灯功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetScreenFN() {			return GetKtFN(34);}//显示屏功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetLEDFN() {				return GetKtFN(35);}//LED功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetIndoorOutdoorSwitchFN() {return GetKtFN(36);}//内外机切换功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetIndoorFilterClearFN() {return GetKtFN(37);}//过滤网清洗功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetLeftFanContrlFN() {	return GetKtFN(38);}//左风机控制功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetRightFanContrlFN() {	return GetKtFN(39);}//右风机控制功能选项:0(none)/1(support):20:30:64:GN:Z:3
	public int GetContrlRate() {		return GetKtFN(43);}//按键下发一次等待下一条时间
	public int getVOCFunction() {		return GetKtFN(51);}//VOC功能选项:0(not support)/1(support):75:38:64:GN:Z:3
	public int get8DegreeHeatPowerSaverFunction() {		return GetKtFN(52);}//8℃热保护功能选项:75:38:64:GN:Z:3
	/*** 查询空调功能结束 */
	
	private void SetWindSpeedFN(String str){		SetKtFN(str,0);	}
	private void SetSleepModeFN(String str){		SetKtFN(str,1);	}
	/**
	 * SetModeFN writes slot 2, the same slot GetCoolModeFN reads. As a result, the SetModeFN("2")
	 * call in SetPowerStatus(true) also affects whether heat is accepted.
	 */
	private void SetModeFN(String str){		SetKtFN(str,2);	}
	private void SetPowerFN(String str){		SetKtFN(str,3);	}
	private void SetTemperatureFN(String str){		SetKtFN(str,5);	}
	private void SetHumidityFN(String str){		SetKtFN(str,6);	}
	private void setSomatosensoryRealityTemperatureFN(String str){		SetKtFN(str,8);	}
	private void SetTemperatureCompensationFN(String str){		SetKtFN(str,9);	}
	private void SetTemperatureValueSwitchFN(String str){		SetKtFN(str,12);	}
	private void SetGeneralTimingShutdownFN(String str){		SetKtFN(str,13);	}
	private void SetRealityTimeFN(String str){		SetKtFN(str,14);	}
	private void SetVerticalWindFN(String str){		SetKtFN(str,16);	}
	private void SetHorizontalWindFN(String str){		SetKtFN(str,17);	}
	private void SetNatureWindFN(String str){		SetKtFN(str,18);	}
	private void SetElectricalHeatingFN(String str){		SetKtFN(str,19);	}
	private void SetDehumidificationModeFN(String str){		SetKtFN(str,20);	}
	private void SetEnergyConservationFN(String str){		SetKtFN(str,21);	}
	private void SetShareFN(String str){		SetKtFN(str,22);	}
	private void SetEfficientFN(String str){		SetKtFN(str,23);	}
	private void SetDualModeFN(String str){		SetKtFN(str,24);	}
	private void SetFreshnessFN(String str){		SetKtFN(str,25);	}
	private void SetFreshAirFN(String str){		SetKtFN(str,26);	}
	private void SetClernIndoorFN(String str){		SetKtFN(str,27);	}
	private void SetClernOutdoorFN(String str){		SetKtFN(str,28);	}
	private void SetSmartEyeFN(String str){		SetKtFN(str,29);	}
	private void SetMuteFN(String str){		SetKtFN(str,30);	}
	private void SetVoiceFN(String str){		SetKtFN(str,31);	}
	private void SetClernSmokeFN(String str){		SetKtFN(str,32);	}
	private void SetBackgroundLampFN(String str){		SetKtFN(str,33);	}
	private void SetScreenFN(String str){		SetKtFN(str,34);	}
	private void SetLEDFN(String str){		SetKtFN(str,35);	}
	private void SetIndoorOutdoorSwitchFN(String str){		SetKtFN(str,36);	}
	private void SetIndoorFilterClearFN(String str){		SetKtFN(str,37);	}

	
	
	public String SetWindSpeed(String windspeed, boolean NoAutoBeep){
		String str_temp;
		// A null speed returns an empty string and changes no state.
		if(windspeed!=null){
			// In dehumidify mode the requested speed is replaced by "auto" and the speed option is
			// disabled. The checks below then run on "auto".
			if(GetMode().equals("dehumidify")){
				windspeed = "auto";
				SetWindSpeedFN("3");
				needRefreshData=true;
			}if(GetMode().equals("auto") && windspeed.equals("mute")){
				str_temp = "";
				needRefreshData=true;
			}else if(GetMode().equals("blow") && windspeed.equals("auto")){
				str_temp = "";
			}else{
				//改变风量就退出睡眠模式
				boolean beep =false;
				// Any accepted speed ends sleep and efficient: ZD[1] becomes "off" and ZD[32]
				// becomes "0". The mute flag in ZD[39] and in the fifth command field is true only
				// for "mute". Example: "strong" gives AT+KTFL= followed by the appliance id,
				// strong, off, 0, the converted false mute flag and the beep flag.
				if(windspeed.equals("mute"))
					beep =true;
				needRefreshData=true;
				ZD[0]=windspeed;
				ZD[1]="off";
				ZD[32]="0";
				ZD[39]=Util.changeBooleanToString(beep);	// 表示静音状态
				str_temp = "AT+KTFL="+dev_applianceId+","+windspeed+","+"off"+","+"0"+","+Util.changeBooleanToString(beep)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}
		}else
			str_temp = "";
		return str_temp;
	}
	
	public String SetSleepMode(String mode, boolean NoAutoBeep){
		String str_temp;
		String WindSpeed = "auto";
		// Requires a non-null mode and an available sleep option in GN slot 1. Auto and blow modes
		// refuse the request: they disable the option, set ZD[1] to "off" and raise
		// needRefreshData.
		if(mode!=null && GetSleepModeFN()>0){
			if(GetMode().equals("auto")){
				SetSleepModeFN("3");
				ZD[1]="off";
				needRefreshData=true;
				str_temp = "";
				return str_temp;
			}
			else if(GetMode().equals("blow")){
				SetSleepModeFN("3");
				ZD[1]="off";
				needRefreshData=true;
				str_temp = "";
				return str_temp;
			}
			else{
				// Wind speed is disabled while sleep is active and re-enabled only when the mode
				// is "off". Any other sleep mode forces the speed to "weak"; with "off" it is
				// recorded as "auto".
				SetWindSpeedFN("3");
			}
			if(mode.equals("off"))
				SetWindSpeedFN("2");
			else
				WindSpeed = "weak";
			needRefreshData=true;
			ZD[0]=WindSpeed;
			ZD[1]=mode;
			ZD[32]="0";
			ZD[39]="0";	// 表示静音状态
			// After the id, the command carries the sleep mode, the wind speed, two "0" fields and
			// the beep flag. The two "0" fields match the resets of ZD[32] and ZD[39] above.
			str_temp = "AT+KTSM="+dev_applianceId+","+mode+","+WindSpeed+","+"0"+","+"0"+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else
			str_temp = "";
		return str_temp;
	}

	public String SetMode(String mode, boolean NoAutoBeep){
		String str_temp;
		boolean isSwitchDiaplay = Util.changeStringToBoolean(GetTemperatureValueSwitch());	//华氏度true/摄氏度false
		String Temperature;
		// Default set temperature: 25, or 77 when ZD[14] selects Fahrenheit. The cool and heat
		// blocks below raise or lower it.
		if (isSwitchDiaplay) {
			Temperature = String.valueOf("77");
		}else{
			Temperature = String.valueOf("25");
		}
		String WindSpeed = "auto";
		String SleepMove = "off";
		String IsExportSalesEfficientON =  "0";	// 表示非出口
		String IsEfficientON =  "0";
		// needRefreshData is raised before any check, so even a refused or null mode request sets
		// it.
		needRefreshData=true;
		
		if(mode!=null){
			// Availability flags are rearranged only while ZD[3] is "1". A stopped unit gets only
			// the ZD resets in the else branch.
			boolean on = GetPower().equals("1");
			if(on){
				// 空调在开机状态才能处理节能、有效、共享、双模、电辅热、除湿等模式的切换
				boolean isTurnON = false;
				// On a unit whose GN slot 2 gives 0, a request for heat returns an empty string
				// before any ZD value changes.
				if(mode.equals("heat") && GetCoolModeFN()==0){//空调不支持制热时不响应
					str_temp = "";
					isTurnON = false;
					return str_temp;
				}else{
					isTurnON = true;
				}
				if(isTurnON){
					// 切换模式时重置各功能的可用状态
					SetDehumidificationModeFN("3");
					SetWindSpeedFN("2");	// 切换模式,同样切换风量
					SetSleepModeFN("3");
					SetElectricalHeatingFN("3");
					SetDualModeFN("2");
					SetTemperatureFN("2");	// 控制设置温度功能
					SetEfficientFN("2");	// 控制有效和出口自动地功能
					SetEnergyConservationFN("2");	// 控制节能自动地功能
					SetShareFN("2");	// 控制共享自动地功能
					SetMuteFN("2");		// 控制静音功能
					
					ZD[0] = "auto";		// 风速为自动
					ZD[1] = "off";		// 睡眠模式关
					ZD[5] = "25";		// 
					ZD[29] = "0";		//电辅热关
					ZD[32]="0";
					ZD[39]="0";
				
					// Examples in Celsius: cool sends 26 and re-enables sleep. Heat sends 23 and
					// enables sleep and electric heating. Blow keeps 25 but sends "middle" as the
					// wind speed.
					if(mode.equals("cool")){
						if (isSwitchDiaplay) {	//华氏度
							Temperature = String.valueOf("79");
						}else{
							Temperature = String.valueOf("26"); //默认26度
						}
						SetSleepModeFN("2");			
					}
					if(mode.equals("heat") && GetCoolModeFN()>0){
						if (isSwitchDiaplay) {	//华氏度
							Temperature = String.valueOf("73");
						}else{
							Temperature = String.valueOf("23"); //默认23度
						}
						SetSleepModeFN("2");			
						SetElectricalHeatingFN("2");	
					}	
					if(mode.equals("blow")){
						WindSpeed = "middle";
						ZD[0]="middle";
						//模式切换为送风时,双模菜单为灰色,不能选择双模; 送风时，双模状态为关
						SetDualModeFN("3");
						//模式切换为送风时，温度控制为灰无温度控制；因此温度控制为关闭；
						SetTemperatureFN("3");	// 控制设置温度自动地功能
						//模式切换为送风时，有效和出口控制为灰无有效和出口控制；因此有效和出口为关闭；
						SetEfficientFN("3");	// 控制有效和出口自动地功能
						//模式切换为送风时,选择节能状态为灰；因此节能状态为关闭；
						SetEnergyConservationFN("3");
						//模式切换为送风时,选择共享状态为灰；因此共享状态为关闭；
						SetShareFN("3");
					}
					if(mode.equals("dehumidify")){
						//模式为除湿状态时，可设置除湿模式和睡眠，风速不可调
						SetDehumidificationModeFN("2");
						SetSleepModeFN("2");
						SetWindSpeedFN("3");
				
					}
					if(mode.equals("auto")){
						//模式为自动状态时，静音为灰；因此静音状态为关闭；
						SetMuteFN("3");	// 控制静音自动地功能
						//模式为自动状态时，有效状态为灰；因此有效状态为关闭；
						SetEfficientFN("3");	// 控制有效和出口自动地功能
					}
				}
			}else{
				// 控制风速、睡眠模式、有效模式关闭 
				ZD[0] = "auto";		// 风速为自动
				ZD[1] = "off";		// 睡眠模式关
				ZD[5] = "25";		// 
				ZD[29] = "0";		//电辅热关
				ZD[32]="0";
				ZD[39]="0";
				
				// With the unit off, the default temperature and wind speed are still chosen per
				// mode, so ZD and the command carry them, but no availability flag changes. Heat
				// gets 23 only when GetCoolModeFN is above 0; otherwise it keeps 25.
				if(mode.equals("cool")){
					if (isSwitchDiaplay) {	//华氏度
						Temperature = String.valueOf("79");
					}else{
						Temperature = String.valueOf("26"); //默认26度
					}
				}
				if(mode.equals("heat") && GetCoolModeFN()>0){
					if (isSwitchDiaplay) {	//华氏度
						Temperature = String.valueOf("73");
					}else{
						Temperature = String.valueOf("23"); //默认23度
					}
				}	
				if(mode.equals("blow")){
					WindSpeed = "middle";
					ZD[0]="middle";
				}
				if(mode.equals("dehumidify")){
				}
				if(mode.equals("auto")){
				}
			}
			// Whichever branch ran, ZD[5] ends with the chosen default. ZD[24] is set to "auto",
			// matching the "auto" field in the command.
			ZD[5]=Temperature;
			ZD[2]=mode;
			ZD[24] = "auto";	// 除湿设置为	auto
			// After the id, the command carries mode, wind speed, temperature, two "0" efficient
			// fields, sleep "off", "0", dehumidification "auto" and the beep flag. Example,
			// powered on in Celsius with mode cool: AT+KTYX= followed by the id, cool, auto, 26,
			// 0, 0, off, 0, auto and the beep flag.
			str_temp = "AT+KTYX="+dev_applianceId+","+mode+","+WindSpeed+","+Temperature+","+IsEfficientON+","+IsExportSalesEfficientON+","+SleepMove+","+"0"+","+"auto"+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else
			str_temp = "";
		return str_temp;
	}

	@Override
	public String SetPower(boolean on, boolean NoAutoBeep) {
		String str_temp;
		needRefreshData=true;
		// When GN slot 3 gives 0, nothing is sent, but needRefreshData has already been raised.
		if (GetPowerFN()>0) {
						
			if (on) {			
				// SetPowerStatus(true) runs before ZD[3] becomes "1". It reads the current mode,
				// sleep, dual mode, energy saving and share values to choose which options to
				// enable.
				SetPowerStatus(true);
				ZD[3]="1";
				str_temp = "AT+KTKJ="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}else {
				// Powering off records the timers, efficient, sleep, electric heating, energy
				// saving, share, smoke removal and dual mode as off. After the on and beep flags,
				// the command carries nine more constant fields.
				SetPowerStatus(false);
				//空调在关机状态，其它功能保持关闭状态
				ZD[3]="0";
				ZD[181]="0";	// 定时关机,保持关闭状态
				ZD[21]="0";		// 定时关机,保持关闭状态
				ZD[32]="0";		// 将有效修改为关闭
				
				ZD[1]="off";
				ZD[29]="0";

				ZD[30]="0";	//将节能控制值改为 关
				ZD[31]="0";// 将共享控制值改为 关,需要设置ZD值

				ZD[41]="0";
				ZD[33]="0";
				str_temp = "AT+KTKJ="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+",0,0,0,off,0,0,0,0,0"+"\r\n";
			}
		}else {
			str_temp="";
		}
		return str_temp;
	}
	
	/**一次性设置开关机、模式、风速、温度、静音和风门*/
	public String SetKtSBox(boolean on, String mode, String windspeed, int temperature,
							boolean isMute, String situation, boolean beep) {
		// No GN availability is checked. When isMute is true, the wind speed stored and sent is
		// "mute", whatever windspeed was passed. Example: on, cool, strong, 24, mute true gives
		// ZD[0] "mute", ZD[2] "cool" and ZD[5] "24". The KTSBOX command places the situation field
		// just before the beep flag.
		String windspeedTemp = windspeed;
		if (isMute) {
			windspeedTemp = "mute";
		}
		ZD[0]=windspeedTemp;
		ZD[2]=mode;
		ZD[3]=Util.changeBooleanToString(on);
		ZD[5]=String.valueOf(temperature);
		ZD[39]=Util.changeBooleanToString(isMute);
		String str_temp="AT+KTSBOX="+dev_applianceId+","+Util.changeBooleanToString(on)+","+mode+","+windspeedTemp+","+temperature+","+Util.changeBooleanToString(isMute)+","+situation+","+Util.changeBooleanToString(beep)+"\r\n";
		return str_temp;
	}

	public String SetWindDirection(boolean on, boolean NoAutoBeep) {
		String str_temp;
		// Shared pattern for the simpler setters below: the gate is the option value from GetKtFN,
		// and ZD is updated only when the command is built. An unavailable option yields an empty
		// string and leaves ZD unchanged.
		if (GetWindDirectionFN()>0) {
			ZD[4]=Util.changeBooleanToString(on);
			str_temp = "AT+KTFX="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}else {
			str_temp = "";
		}
		return str_temp;
	}

	public String SetTemperature(int temperature, boolean NoAutoBeep) {
		String str_temp;
		// The value is stored and sent as given, with no conversion or range check. In blow mode
		// ZD[5] becomes 25 even when ZD[14] selects Fahrenheit.
		if (GetTemperatureFN()>0) {
			// 送风模式
			if(GetMode().equals("blow") ){
				// 设置不了温度
				SetTemperatureFN("3");
				// 默认显示25度
				ZD[5]="25";
				needRefreshData=true;
				str_temp = "";
				return str_temp;
			}
			
			ZD[5]=String.valueOf(temperature);
			str_temp = "AT+KTWD="+dev_applianceId+","+String.valueOf(temperature)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetHumidity(int hum, boolean NoAutoBeep) {
		String str_temp;
		// The humidity integer is written to ZD[6] as text and sent without a range check.
		if (GetHumidityFN()>0) {
			ZD[6]=String.valueOf(hum);
			str_temp = "AT+KTSD="+dev_applianceId+","+String.valueOf(hum)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}
	
	public String setSomatosensoryRealityTemperature(boolean onOrOff , int temperature , int compensation, boolean NoAutoBeep) {
		String str_temp;
		// One call stores the temperature in ZD[7], the compensation in ZD[11] and the on flag in
		// ZD[12]. It sends them in the order flag, temperature, compensation.
		if (GetSomatosensoryRealityTemperatureFN()>0) {
			ZD[7]=String.valueOf(temperature);
			ZD[11]=String.valueOf(compensation);
			ZD[12]=Util.changeBooleanToString(onOrOff);
			str_temp = "AT+KTTG="+dev_applianceId+","+Util.changeBooleanToString(onOrOff)+","+String.valueOf(temperature)+","+String.valueOf(compensation)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetTemperatureCompensation(int temperature, boolean NoAutoBeep) {
		String str_temp;
		// Stored in ZD[13]. GetTemperatureCompensation reads it back through
		// TempratureGetTrueCode.
		if (GetTemperatureCompensationFN()>0) {
			ZD[13]=String.valueOf(temperature);
			str_temp = "AT+KTWDBC="+dev_applianceId+","+String.valueOf(temperature)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetTemperatureValueSwitch(boolean Switch, boolean NoAutoBeep) {
		String str_temp;
		// Changing ZD[14] switches the scale used by the display conversions and by the SetMode
		// defaults. ZD[5] is not converted here, so the stored set temperature keeps its old scale
		// until the next temperature is set.
		if (GetTemperatureValueSwitchFN()>0) {
			ZD[14]=Util.changeBooleanToString(Switch);
			str_temp = "AT+KTHS="+dev_applianceId+","+Util.changeBooleanToString(Switch)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetGeneralTimingShutdown(boolean on, String time,  boolean NoAutoBeep) {
		String str_temp;
		// The hours go to ZD[15] without the "h" suffix, as the status reply carries them, and the
		// on flag to ZD[181].
		if (time != null && GetGeneralTimingShutdownFN()>0) {
			// Example: time "2h" stores "2" in ZD[15] and sends "2h".
			ZD[15]=time.replace("h", "");
			ZD[181]=Util.changeBooleanToString(on);
			str_temp = "AT+KTGTT="+dev_applianceId+","+Util.changeBooleanToString(on)+","+time+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetRealityTime(String Hour, String Minute, boolean NoAutoBeep) {
		String str_temp;
		// Sends the clock time only. ZD[16] and ZD[17] keep their earlier values.
		if (Hour!= null && Minute!=null && GetRealityTimeFN()>0) {
			str_temp = "AT+KTSS="+dev_applianceId+","+Hour+","+Minute+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetRealityTimeBoot(boolean on ,  String Realityhour, String Realityminute,
								String boothour, String bootminute,
								String remainingHour, String remainingMinute, boolean NoAutoBeep) {
		String str_temp;
		// Stores the remaining hour and minute in ZD[19] and ZD[20], not the boot time. The
		// command carries the boot time first and the current time second.
		if (Realityminute != null && Realityhour != null && boothour !=null && bootminute != null && GetRealityTimeFN()>0) {
			ZD[20]=remainingMinute;
			ZD[19]=remainingHour;
			ZD[18]=Util.changeBooleanToString(on);
			str_temp = "AT+KTKT="+dev_applianceId+","+Util.changeBooleanToString(on)+","+boothour+","+bootminute+","+Realityhour+","+Realityminute+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetRealityTimeShutdown(boolean on ,  String Realityhour, String Realityminute,
										String shutdownhour, String shutdownminute,
										String remainingHour, String remainingMinute, boolean NoAutoBeep) {
		String str_temp;
		// Mirrors SetRealityTimeBoot, using ZD[21] to ZD[23] and the KTGT keyword.
		if (Realityminute != null && Realityhour != null && shutdownhour !=null && shutdownminute != null && GetRealityTimeFN()>0) {
			ZD[23]=remainingMinute;
			ZD[22]=remainingHour;
			ZD[21]=Util.changeBooleanToString(on);
			str_temp = "AT+KTGT="+dev_applianceId+","+Util.changeBooleanToString(on)+","+shutdownhour+","+shutdownminute+","+Realityhour+","+Realityminute+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetDehumidificationMode(String mode, boolean NoAutoBeep) {
		String str_temp;
		// The mode is stored and sent only in dehumidify mode. In any other mode the option is
		// disabled, ZD[24] is set to "0" and nothing is sent.
		if (mode != null && GetDehumidificationModeFN()>0) {
			if(!GetMode().equals("dehumidify")){
				SetDehumidificationModeFN("3");	// 控制除湿模式自动地功能
				ZD[24]="0";
				needRefreshData=true;
				str_temp = "";
				return str_temp;
			}
			else{
				ZD[24]=mode;
				str_temp = "AT+KTCS="+dev_applianceId+","+mode+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetVerticalWind(String mode,boolean on, boolean NoAutoBeep) {
		String str_temp;
		// Stores the mode and flag in ZD[25] and ZD[26]. GetVerticalWindMode may later overwrite
		// ZD[25] when GN slot 15 gives 0.
		if (mode != null && GetVerticalWindFN()>0) {
			ZD[25]=mode;
			ZD[26]=Util.changeBooleanToString(on);
			str_temp = "AT+KTVF="+dev_applianceId+","+mode+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}
	
	public String SetHorizontalWind(boolean on,boolean left, boolean right, boolean NoAutoBeep) {
		String str_temp;
		if (GetHorizontalWindFN()>0) {
			
			// A side without its own fan option (GN slot 38 or 39 gives 0) is forced to false
			// before it is stored and sent. ZD[47] and ZD[48] therefore never show an unsupported
			// side as on.
			if(GetLeftFanContrlFN()==0){
				left = false;
			}
			if(GetRightFanContrlFN()==0){
				right = false;
			}
			
			ZD[47]=Util.changeBooleanToString(left);
			ZD[48]=Util.changeBooleanToString(right);
			ZD[27]=Util.changeBooleanToString(on);
			str_temp = "AT+KTHFM="+dev_applianceId+",";
			str_temp+=Util.changeBooleanToString(on);
			str_temp+=","+Util.changeBooleanToString(left)+","+Util.changeBooleanToString(right)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}
	
	public String SetNatureWind(boolean on, boolean NoAutoBeep) {
		String str_temp;
		if (GetNatureWindFN()>0) {
			ZD[28]=Util.changeBooleanToString(on);
			str_temp = "AT+KTZRF="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetElectricalHeating(boolean on, boolean NoAutoBeep) {
		String str_temp;
		if (GetElectricalHeatingFN()>0) {
			
			// Accepted only in heat mode. Elsewhere the option is disabled and ZD[29] set to "0";
			// SetMode re-enables the option on a powered-on switch to heat.
			if(!GetMode().equals("heat")){
				SetElectricalHeatingFN("3");
				ZD[29]="0";
				needRefreshData=true;
				str_temp = "";
				return str_temp;
			}
			else{
				ZD[29]=Util.changeBooleanToString(on);
				str_temp = "AT+KTDR="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetEnergyConservation(boolean on, boolean NoAutoBeep) {
		String str_temp;
		// Blow mode, and an active dual mode (ZD[33] "1"), both refuse the request and disable
		// energy saving and share together. An accepted change turns efficient off in ZD[32] and
		// sends "0" after the flag.
		if (GetEnergyConservationFN()>0) {
			needRefreshData = true;
			if(GetMode().equals("blow")){

				SetEnergyConservationFN("3");	// 控制节能控自动地功能
				SetShareFN("3");	// 控制共享自动地功能
				ZD[30]="0";	//将节能控制值改为 关
				str_temp = "";
				return str_temp;
			}
			else if(GetDualMode().equals("1")){

				SetEnergyConservationFN("3");	// 控制节能控自动地功能
				SetShareFN("3");	// 控制共享自动地功能
				ZD[30]="0";	//将节能控制值改为 关
				str_temp = "";
				return str_temp;
			}
			else{
				ZD[30]=Util.changeBooleanToString(on);
				ZD[32]="0";	//将有效控制值改为 关
				str_temp = "AT+KTJN="+dev_applianceId+","+Util.changeBooleanToString(on)+","+"0"+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetShare(boolean on, boolean NoAutoBeep) {
		String str_temp;
		// Uses the same refusal rules as SetEnergyConservation. An accepted change stores ZD[31]
		// and clears ZD[32]. Share and energy saving do not clear each other here; dual mode is
		// what disables both.
		if (GetShareFN()>0) {
			needRefreshData = true;
			if(GetMode().equals("blow")){

				SetEnergyConservationFN("3");	// 控制节能控自动地功能
				SetShareFN("3");	// 控制共享自动地功能
				ZD[31]="0";	//将共享控制值改为 关
				str_temp = "";
				return str_temp;
			}
			else if(GetDualMode().equals("1")){

				SetEnergyConservationFN("3");	// 控制节能控自动地功能
				SetShareFN("3");	// 控制共享自动地功能
				ZD[31]="0";	//将共享控制值改为 关
				str_temp = "";
				return str_temp;
			}
			else{
				ZD[31]=Util.changeBooleanToString(on);
				// 共享模式开，有效模式关。
				ZD[32]="0";	//将有效控制值改为 关
				str_temp = "AT+KTBY="+dev_applianceId+","+Util.changeBooleanToString(on)+","+"0"+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String setExportSalesEfficient(boolean on, boolean NoAutoBeep) {
		String str_temp;
		boolean isSwitchDiaplay = Util.changeStringToBoolean(GetTemperatureValueSwitch());	//华氏度true/摄氏度false
		// Works like SetEfficient and sends the same KTGXex command. Switching on in cool mode
		// also sets ZD[5] to 16 (61 in Fahrenheit), and in heat mode to 32 (90), the two ends of
		// the display range.
		if (GetEfficientFN()>0) {
			
			if(GetMode().equals("blow")){
				SetEfficientFN("3");
				ZD[32]="0";	//将有效控制值改为 关
				needRefreshData = true;
				str_temp = "";
				return str_temp;
			}
			else if(GetMode().equals("auto")){
				SetEfficientFN("3");
				ZD[32]="0";	//将有效控制值改为 关
				needRefreshData = true;
				str_temp = "";
				return str_temp;
			}
			else{
				if(on){
					if(GetMode().equals("cool")){
						if (isSwitchDiaplay) {
							ZD[5]=String.valueOf("61");	//华氏度61度
						}else{
							ZD[5]=String.valueOf("16"); //默认显示16度
						}
					}else if(GetMode().equals("heat")){
						if (isSwitchDiaplay) {
							ZD[5]=String.valueOf("90");	//华氏度90度
						}else{
							ZD[5]=String.valueOf("32"); //默认显示32度
						}
					}
				}
				// needRefreshData is raised only when switching on, but the ZD resets below run
				// either way.
				if(on)needRefreshData = true;
				ZD[32]=Util.changeBooleanToString(on);
				ZD[39]="0";	// 表示静音状态为 关
				ZD[0]="auto";	// 风速为自动
				ZD[1]="off";
				ZD[30]="0";	//将节能控制值改为 关
				ZD[31]="0";// 将共享控制值改为 关,需要设置ZD值
				
				str_temp = "AT+KTGXex="+dev_applianceId+","+Util.changeBooleanToString(on)+","+"0"+","+"auto"+","+"off"+","+"0"+","+"0"+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}
		}else {
			str_temp="";
		}
		return str_temp;
		
	}
	
	public String SetEfficient(boolean on, boolean NoAutoBeep) {
		String str_temp;
		// Refused in blow and auto mode. Switching on or off both reset mute, wind speed to auto,
		// sleep, energy saving and share. The command sends those reset values after the flag.
		if (GetEfficientFN()>0) {
			
			if(GetMode().equals("blow")){
				SetEfficientFN("3");
				ZD[32]="0";	//将有效控制值改为 关
				needRefreshData = true;
				str_temp = "";
				return str_temp;
			}
			else if(GetMode().equals("auto")){
				SetEfficientFN("3");
				ZD[32]="0";	//将有效控制值改为 关
				needRefreshData = true;
				str_temp = "";
				return str_temp;
			}
			else{
				if(on)needRefreshData = true;
				ZD[32]=Util.changeBooleanToString(on);
				ZD[39]="0";	// 表示静音状态为 关
				ZD[0]="auto";	// 风速为自动
				ZD[1]="off";
				ZD[30]="0";	//将节能控制值改为 关
				ZD[31]="0";// 将共享控制值改为 关,需要设置ZD值
				
				str_temp = "AT+KTGXex="+dev_applianceId+","+Util.changeBooleanToString(on)+","+"0"+","+"auto"+","+"off"+","+"0"+","+"0"+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetDualMode(boolean dualmode, boolean NoAutoBeep) {
		String str_temp;
		if (GetDualModeFN()>0) {
			needRefreshData = true;
			// Blow mode refuses dual mode whatever the flag: the option is disabled and ZD[33]
			// cleared.
			if(GetMode().equals("blow")){
				if(dualmode){
					SetDualModeFN("3");
					ZD[33]="0";
				}else{
					SetDualModeFN("3");
					ZD[33]="0";
				}
				str_temp = "";
				return str_temp;
			}
			else{
				// Turning dual mode on disables and clears energy saving and share, where their
				// options exist. Turning it off re-enables both options without restoring their
				// earlier values.
				if(GetEnergyConservationFN()>0 && dualmode) {
					SetEnergyConservationFN("3");			
					ZD[30]="0";	//将节能控制值改为 关
				}
				
				if(GetShareFN()>0 && dualmode) {
					SetShareFN("3");
					ZD[31]="0";
				}
				if(!dualmode){
					SetEnergyConservationFN("2");			
					SetShareFN("2");
				}
				ZD[33]=Util.changeBooleanToString(dualmode);
				// 开关双模时节能和共享都发送0
				str_temp = "AT+KTDM="+dev_applianceId+","+Util.changeBooleanToString(dualmode)+","+0+","+0+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetFreshness(boolean on, boolean NoAutoBeep) {
		String str_temp;
		// Example: with appliance id 7 the command starts AT+KTJH=7, followed by the converted on
		// flag and the beep flag.
		if (GetFreshnessFN()>0) {
			ZD[34]=Util.changeBooleanToString(on);
			str_temp = "AT+KTJH="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetFreshAir(boolean on, boolean NoAutoBeep) {
		String str_temp;
		if (GetFreshAirFN()>0) {
			ZD[35]=Util.changeBooleanToString(on);
			str_temp = "AT+KTHF="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetClernIndoor(boolean on, boolean NoAutoBeep) {
		String str_temp;
		if (GetClernIndoorFN()>0) {
			ZD[36]=Util.changeBooleanToString(on);
			str_temp = "AT+KTQJ="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetClernOutdoor(boolean on, boolean NoAutoBeep) {
		String str_temp;
		if (GetClernOutdoorFN()>0) {
			ZD[37]=Util.changeBooleanToString(on);
			str_temp = "AT+KTSWQJ="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetSmartEye(boolean on, boolean NoAutoBeep) {
		String str_temp;
		if (GetSmartEyeFN()>0) {
			ZD[38]=Util.changeBooleanToString(on);
			str_temp = "AT+KTZN="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetMute(boolean on, boolean NoAutoBeep) {
		String str_temp;
		// Refused in auto mode. Otherwise the wind speed is recorded as "mute" and sleep and
		// efficient are ended, matching the "0", "off" and "mute" fields sent after the flag.
		if (GetMuteFN()>0) {
			if(GetMode().equals("auto")){
				
				SetMuteFN("3");	// 控制静音控自动地功能
				ZD[39]="0";	// 表示静音状态为 关
				needRefreshData = true;
				str_temp = "";
				return str_temp;
			}
			else{
				// 静音时风量设定为mute
				needRefreshData = true;
				ZD[0]="mute";
				ZD[1]="off";
				ZD[32]="0";
				ZD[39]=Util.changeBooleanToString(on);	// 表示静音状态
				str_temp = "AT+KTJY="+dev_applianceId+","+Util.changeBooleanToString(on)+","+"0"+","+"off"+","+"mute"+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
			}
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetVoice(boolean on, boolean NoAutoBeep) {
		String str_temp;
		if (GetVoiceFN()>0) {
			ZD[40]=Util.changeBooleanToString(on);
			str_temp = "AT+KTYY="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetClernSmoke(boolean on, boolean NoAutoBeep) {
		String str_temp;
		// SetPower also clears ZD[41] when the unit is switched off.
		if (GetClernSmokeFN()>0) {
			ZD[41]=Util.changeBooleanToString(on);
			str_temp = "AT+KTCY="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetBackgroundLamp(boolean on, boolean NoAutoBeep) {
		String str_temp;
		// Gated by GN slot 33. The 102-1 background lamp colour values are kept separately in
		// ZD_102_1_ARRAY.
		if (GetBackgroundLampFN()>0) {
			ZD[42]=Util.changeBooleanToString(on);
			str_temp = "AT+KTBJD="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetScreen(boolean on, boolean NoAutoBeep) {
		String str_temp;
		if (GetScreenFN()>0) {
			ZD[43]=Util.changeBooleanToString(on);
			str_temp = "AT+KTXSP="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetLED(boolean on, boolean NoAutoBeep) {
		String str_temp;
		if (GetLEDFN()>0) {
			ZD[44]=Util.changeBooleanToString(on);
			str_temp = "AT+KTLED="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetIndoorOutdoorSwitch(boolean on, boolean NoAutoBeep) {
		String str_temp;
		if (GetIndoorOutdoorSwitchFN()>0) {
			ZD[45]=Util.changeBooleanToString(on);
			str_temp = "AT+KTSRW="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
	}

	public String SetIndoorFilterClear(boolean on, boolean NoAutoBeep) {
		String str_temp;
		// Uses GN slot 37, which SetPowerStatus neither enables nor disables, so powering on or
		// off does not change its availability.
		if (GetIndoorFilterClearFN()>0) {

			ZD[46]=Util.changeBooleanToString(on);
			str_temp = "AT+KTGLW="+dev_applianceId+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp="";
		}
		return str_temp;
		
	}

	public String SetScreenLuminance(int Luminance, boolean NoAutoBeep) {
		String str_temp;
		// Brightness is gated by the screen option in GN slot 34, not by a slot of its own. It is
		// stored in ZD[180] without a range check.
		if (GetScreenFN() > 0) {
			ZD[180] = String.valueOf(Luminance);
			str_temp = "AT+KTLD=" + dev_applianceId + "," + String.valueOf(Luminance) + "," + Util.changeBooleanToString(NoAutoBeep) + "\r\n";
		} else {
			str_temp = "";
		}
		return str_temp;

	}
	
	/**
	 * 发送控制包（发送开关机指令）
	 * @param devid					发送给该设备ID的控制包
	 * @param on					开关机
	 * @param NoAutoBeep			是否需要蜂鸣
	 * @return
	 */
	public static String DirctSetPower(String devid, boolean on, boolean NoAutoBeep){
		// Static form that needs no instance: the caller supplies the id, and no ZD or GN value is
		// touched. Its off command carries eleven constant fields with the beep flag last, whereas
		// SetPower places the beep flag before its nine constant fields.
		String str_temp;
		if (on) {				
			str_temp = "AT+KTKJ="+devid+","+Util.changeBooleanToString(on)+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}else {
			str_temp = "AT+KTKJ="+devid+","+Util.changeBooleanToString(on)+","+"0,0,0,off,0,0,0,0,0,0,0,"+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
		}
		return str_temp;
	}
	/**
	 * 功能：获取空调当前的状态AT
	 * @return AT
	 */
	public static String GetAirConditionStatusAT(){
		// Returns the same keyword the constructor stores in At_QureyStatus, and can be called
		// without an instance.
		return "KTZD";
	}
	
	/**
	 * 功能：获取空调当前的状态的个数
	 * @return int
	 */
	public  int GetAirConditionStatusCount(){
		// Equals At_Status_Num and the ZD length set up in the constructor.
		return ZD_COUNT;
	}
	
	/**
	 * 功能：拼接空调获取的当前状态指令，并返回
	 */
	public  String GetAirConditionAllStatus(boolean NoAutoBeep){
		//AT+KTZD=0,?,1\r\n
		return "AT+KTZD="+dev_applianceId+","+CMD_AT_GET_STATUS_MARK+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
	}
	
	public String set8DegreeHeatPowerSaver(boolean isSet, boolean NoAutoBeep) {
		String str_temp;
		// Gated by GN slot 52 and stored in ZD[184]. It uses the AC8PwrSvr keyword rather than a
		// KT one.
		if (get8DegreeHeatPowerSaverFunction() > 0) {
			ZD[184] = Util.changeBooleanToString(isSet);
			str_temp = "AT+AC8PwrSvr=" + dev_applianceId + "," + Util.changeBooleanToString(isSet) + ","
					+ Util.changeBooleanToString(NoAutoBeep) + "\r\n";
		} else {
			str_temp = "";
		}
		return str_temp;
	}
	
	public String set8DegreeHeatPowerSaverTest(boolean isSet, boolean NoAutoBeep) {
		String str_temp;
		// Builds the same command with no availability check and no ZD update.
		str_temp = "AT+AC8PwrSvr=" + dev_applianceId + "," + Util.changeBooleanToString(isSet) + ","
				+ Util.changeBooleanToString(NoAutoBeep) + "\r\n";
		return str_temp;
	}
	
	/**
	 * 设置102-1前景背景灯和风向跟随开关
	 * @param foregroundLampControlFlag
	 * @param foregroundLampRedValue
	 * @param forgroundLampGreenValue
	 * @param foregListLampBlueValue
	 * @param backgroundLampControlFlag
	 * @param backgListLampRedValue
	 * @param backListLampGreenValue
	 * @param backListLampBlueValue
	 * @param windDirectionFollowControlFlag
	 * @param windDirecFollowControl
	 * @param NoAutoBeep
	 * @return
	 */
	public String setForegroundBackgroundLampAndWindDirectionFollow(
			boolean foregroundLampControlFlag, 
			int foregroundLampRedValue, 
			int forgroundLampGreenValue, 
			int foregListLampBlueValue,
			boolean backgroundLampControlFlag,
			int backgListLampRedValue, 
			int backListLampGreenValue,
			int backListLampBlueValue, 
			boolean windDirectionFollowControlFlag, 
			int windDirecFollowControl,
			boolean NoAutoBeep) {
		//构造关键字ACSETex的指令
		if( foregroundLampControlFlag ) {
			// Only the groups whose flag is set update ZD_102_1_ARRAY. Indices 0 to 2 hold
			// foreground red, green and blue, 3 to 5 the background, and 6 the wind direction
			// follow value.
			ZD_102_1_ARRAY[0] = Util.changeIntergerToString(foregroundLampRedValue);
			ZD_102_1_ARRAY[1] = Util.changeIntergerToString(forgroundLampGreenValue);
			ZD_102_1_ARRAY[2] = Util.changeIntergerToString(foregListLampBlueValue);
		}
		if( backgroundLampControlFlag ) {
			ZD_102_1_ARRAY[3] = Util.changeIntergerToString(backgListLampRedValue);
			ZD_102_1_ARRAY[4] = Util.changeIntergerToString(backListLampGreenValue);
			ZD_102_1_ARRAY[5] = Util.changeIntergerToString(backListLampBlueValue);
		}
		if( windDirectionFollowControlFlag ) {
			ZD_102_1_ARRAY[6] = Util.changeIntergerToString(windDirecFollowControl);
		}
		
		
		// The command always carries all three flags and all seven values, including groups whose
		// flag is false and whose values were therefore not stored above. Example: with only the
		// wind direction flag true and value 1, ZD_102_1_ARRAY[6] becomes "1", but every lamp
		// value passed is still sent.
		String str_temp = 
		"AT+"
		+AT_SET_102_1_ACSETex
		+"="
		+dev_applianceId
		+","
		+Util.changeBooleanToString(foregroundLampControlFlag)
		+","
		+String.valueOf(foregroundLampRedValue)
		+","
		+String.valueOf(forgroundLampGreenValue)
		+","
		+String.valueOf(foregListLampBlueValue)
		+","
		+Util.changeBooleanToString(backgroundLampControlFlag)
		+","
		+String.valueOf(backgListLampRedValue)
		+","
		+String.valueOf(backListLampGreenValue)
		+","
		+String.valueOf(backListLampBlueValue)
		+","
		+Util.changeBooleanToString(windDirectionFollowControlFlag)
		+","
		+String.valueOf(windDirecFollowControl)
		+","
		+Util.changeBooleanToString(NoAutoBeep)
		+"\r\n";
		
		return str_temp;
	}

	/**
	 * 功能：获取102-1空调当前的状态指令，并返回
	 */
	public String setQueryStatusBy102_1(boolean NoAutoBeep) {
		// Builds AT+ACQueryex= with the appliance id, the "?" mark and the beep flag.
		// parseAtCommand later passes the reply to setSaveStatusQuery102_1.
		if( AT_QUERY_STATUS_102_1_ACQueryex.length() == 0)
			return "";
		//AT+ACQueryex=devid,?,1\r\n
		return "AT+"+AT_QUERY_STATUS_102_1_ACQueryex+"="+dev_applianceId+","+CMD_AT_GET_STATUS_MARK+","+Util.changeBooleanToString(NoAutoBeep)+"\r\n";
	}
	/**
	 * 保存102-1前景背景灯和风向跟随开关当前的状态
	 * @param value
	 */
	public void setSaveStatusQuery102_1(String value) {
		if(value != null && ZD_102_1_ARRAY != null){
			// Accepts a comma list of exactly 7 fields, or 9 fields whose first two are skipped.
			// Any other count is only logged, and ZD_102_1_ARRAY keeps its old values.
			// String.split drops trailing empty fields, so "1,2,3,4,5,6," yields 6 fields and is
			// rejected.
			String[] valueList = value.split(",");
			int m = 0;
			Log.e(TAG, "setSaveStatusQuery102_1......");
			for(String s: valueList)
			    Log.i(TAG, "value[" + (m++) +"] = " + s);
			
			if(valueList != null){
				Log.e(TAG, "value.length = " + valueList.length);
				if(valueList.length == ZD_102_1_COUNT 
						|| valueList.length - 2 == ZD_102_1_COUNT) {
					//根据102-1协议返回结构体
					int j = 0;
					if( valueList.length == ZD_102_1_COUNT ) {
						for(int i=0; i<ZD_102_1_COUNT; ++i) {
							ZD_102_1_ARRAY[j++] = valueList[i];
						}
					}else if( valueList.length - 2 == ZD_102_1_COUNT ) {
						// 跳过前两个字段
						for(int i=2; i<ZD_102_1_COUNT + 2; ++i) {
							ZD_102_1_ARRAY[j++] = valueList[i];
						}
					}
					m = 0;
					Log.e(TAG, "setSaveStatusQuery102_1......");
					for(String s: ZD_102_1_ARRAY)
					    Log.i(TAG, "ZD_102_1_ARRAY[" + (m++) +"] = " + s);
				}else
					Log.e(TAG, "setSaveStatusQuery102_1 ZD_102_1_COUNT="+ZD_102_1_COUNT+", value.length = "+valueList.length);
			}
		}else
			Log.e(TAG, "saveDeviceStatusSetReturn ZD_102_1_COUNT="+ZD_102_1_COUNT+", ZD_102_1_ARRAY"+ZD_102_1_ARRAY);

	}
	/**
	 * 获取当前前景灯红色值
	 * @return
	 */
	public int getForegroundLampRedValueStatus(){
		
		// Reads slot 0 as written by setForegroundBackgroundLampAndWindDirectionFollow or by the
		// last saved reply. Until either runs, the slot is null.
		return Util.changeStringToInterger(ZD_102_1_ARRAY[0]);
	}
	/**
	 * 获取当前前景灯绿色值
	 * @return
	 */
	public int getForegroundLampGreenValueStatus(){
	
		return Util.changeStringToInterger(ZD_102_1_ARRAY[1]);
	}
	/**
	 * 获取当前前景灯蓝色值
	 * @return
	 */
	public int getForegroundLampBlueValueStatus(){
		
		return Util.changeStringToInterger(ZD_102_1_ARRAY[2]);
	}
	/**
	 * 获取当前背景灯红色值
	 * @return
	 */
	public int getBackgroundLampRedValueStatus(){
	
		return Util.changeStringToInterger(ZD_102_1_ARRAY[3]);
	}
	/**
	 * 获取当前背景灯绿色值
	 * @return
	 */
	public int getBackgroundLampGreenValueStatus(){
	
		return Util.changeStringToInterger(ZD_102_1_ARRAY[4]);
	}
	/**
	 * 获取当前背景灯蓝色值
	 * @return
	 */
	public int getBackgroundLampBlueValueStatus(){
	
		return Util.changeStringToInterger(ZD_102_1_ARRAY[5]);
	}
	/**
	 * 获取风向跟随开关状态值
	 * @return
	 */
	public int getWindDirectionFollowControlStatus() {
		
		// Slot 6 holds the wind direction follow value, stored the same way as the lamp colours.
		return Util.changeStringToInterger(ZD_102_1_ARRAY[6]);
	}
	
	@Override
	public boolean parseAtCommand(String sz) {
		boolean ok = false;
		if(sz != null) {
			// The inherited parser tries first, and the line is split here only when it declines.
			// The result is true when the superclass handled the line, when the keyword is
			// ACQueryex or ACSETex, or when it starts with KT. This method does not store KT
			// replies.
			if(super.parseAtCommand(sz)){
				ok = true;
			} else {
				// The line needs a '+', a ':' and a ',', or it is declined. The first '+' must
				// come before the first ':', or substring throws StringIndexOutOfBoundsException.
				int iBegin = sz.indexOf("+");
				if(-1 == iBegin)
					return ok;
				int iSeperator = sz.indexOf(":");
				if(-1 == iSeperator)
					return ok;
				int iComma = sz.indexOf(",");
				if(-1 == iComma)
					return ok;
				
				// Example: "+ACQueryex:5,?,10,20,30,40,50,60,1\r\n" gives at "ACQueryex" and nine
				// params. setSaveStatusQuery102_1 saves them from the third field on.
				String at = sz.substring(iBegin+1,iSeperator);
				String params = sz.substring(iSeperator + 1).replaceAll("\r\n", "");
				String [] paramBuf = params.split(",");

				if(paramBuf.length > 1)
					paramBuf[1].replaceAll("\r\n", "");
				// Keywords shorter than two characters are compared whole.
				String prefixTwo = at.length() < 2 ? at : at.substring(0,2);
				
				// 102-1 replies are saved here and count as handled, like the "KT" keywords.
				if(AT_QUERY_STATUS_102_1_ACQueryex.equals(at) || AT_SET_102_1_ACSETex.equals(at)) {
					//保存至数组中
					setSaveStatusQuery102_1(params);
					ok = true;
				}
				// KT开头的指令由空调处理
				if( "KT".equals(prefixTwo) )
					ok = true;
			}

		}
		return ok;
	}
}
