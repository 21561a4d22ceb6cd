/*
 * Models a networked air cleaner. It turns user actions into AT command strings and keeps a local
 * copy of the device state. ZD holds 24 status strings, GN and GN_EN hold per-function presence
 * and enable flags, and ZD_BEICHUAN holds three extended readings. Each setter raises
 * needRefreshData, refuses when checkError reports a fault, writes the new value into ZD before
 * any reply, and returns the command text, or null when refused. parseAtCommand lets the parent
 * class try a reply first, then stores extended replies and accepts any other header starting with
 * JH.
 */
package com.dorvadex.android.livehome.aircleaner;

import android.util.Log;

import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.util.Util;

public class HisenseAirCleanerLogic extends HisenseDevicesLogic {
	private static final String TAG = "HisenseAirCleanerLogic";
	/**
	 * Sizes for the status array (24 slots), the function arrays (19 slots) and the model code;
	 * the constructor passes them to the parent class.
	 */
	public final int KLJHQZD_COUNT = 24;
	public final int KLJHQGN_COUNT = 19;
	public final int KLPRODUCT_CODE_COUNT = 17;
	{ needRefreshData = true; } // 使用父类的刷新标志，初始为true
	boolean deviceError = false;
	//控制变量
	public final static String ON = "1";//开机
	public final static String OFF = "0";
	public final static String PARAM_VALUE_NOSOUND  = "0";//无声音
	//风速参数
	public final static String WIND_SPEED_AUTO = "auto";
	public final static String WIND_SPEED_STRONG = "strong";
	public final static String WIND_SPEED_MIDDLE = "middle";
	public final static String WIND_SPEED_WEAK = "weak";
	public final static String WIND_SPEED_CLEAR = "clear";//清香
	//模式参数
	public final static String MODE_CLEARDUST = "cleardust";
	public final static String MODE_CLEARSMELL = "clearsmell";//除味
	public final static String MODE_SMART = "smart";//智能
	public final static String MODE_MUTE = "mute";
	public final static String MODE_SLEEP = "sleep";
	
	//只负责生成AT指令
	public final static String AT_AIRCLEANER_MODE = "JHMS";//模式
	public final static String AT_AIRCLEANER_SPEED = "JHFS";//风速
	/**
	 * Each ON/OFF pair names the same command; the setter sends the on/off state as an argument.
	 */
	public final static String AT_AIRCLEANER_TIMER_ON = "JHDS";  //定时
	public final static String AT_AIRCLEANER_TIMER_OF = "JHDS";  //定时
	public final static String AT_AIRCLEANER_POWER_ON = "JHKJ";//开关机
	public final static String AT_AIRCLEANER_POWER_OFF= "JHKJ";//开关机
	public final static String AT_AIRCLEANER_CHILDREN_LOCK_ON = "JHRT";
	public final static String AT_AIRCLEANER_CHILDREN_LOCK_OFF = "JHRT";
	public final static String AT_AIRCLEANER_WATER_ION_ON = "JHSLZ";
	public final static String AT_AIRCLEANER_WATER_ION_OFF= "JHSLZ";
	public final static String AT_AIRCLEANER_HUMIDIFY_ON = "JHJSJ";
	public final static String AT_AIRCLEANER_HUMIDIFY_OFF = "JHJSJ";
	public final static String AT_AIRCLEANER_HUMIDIFY_SET = "JHHS";
	public final static String AT_AIRCLEANER_HUMIDTY_SET = "JHHS";	
	public final static String AT_AIRCLEANER_ALL_STATUS = "JHZD";  
	/******************存储空气净化器参数区域********************************/
	public final static String AT_AIRCLEANER_ALL_FUNCTIONS = "JHGN";
	/**
	 * Compared with the whole parsed reply header, not only a prefix, to pick out extended status
	 * replies in parseAtCommand.
	 */
	public final static String At_QureyStatus_BeiChuan = "JHEXTEND";//扩展状态查询
	public final static int ZD_BEICHUAN_COUNT = 3;
	/**
	 * Each instance holds its own three extended-status slots. The slots hold null
	 * until the first valid extended reply arrives.
	 */
	public String[] ZD_BEICHUAN = new String[ZD_BEICHUAN_COUNT];

	public HisenseAirCleanerLogic(){
		DevicesAddress = KLJHQZD_COUNT;		 					 //命令地址			
		super.At_QureyStatus =AT_AIRCLEANER_ALL_STATUS;			 //获取设备状态：
		super.At_QueryFuntion = AT_AIRCLEANER_ALL_FUNCTIONS;	 //获取设备功能：
		// These counts tell the parent class how many fields each reply carries.
		super.At_Status_Num = KLJHQZD_COUNT;						
		super.At_Funtion_Num = KLJHQGN_COUNT;
		super.At_Modle_Num =  KLPRODUCT_CODE_COUNT;
		// GN starts at 0 and GN_EN at the int default of 0, so GetJHFN returns 0 for every
		// function until a value of 2 enables it.
		GN = new int[KLJHQGN_COUNT];
		for (int i=0; i<KLJHQGN_COUNT; i++){
			GN[i] = 0;
		}
		GN_EN = new int[KLJHQGN_COUNT];
		ZD = new String[KLJHQZD_COUNT];
		// Every status slot starts as "0", not null, so the getters and the equals checks in
		// checkError and refreshFn have a value before the first reply.
		for (int i=0; i<KLJHQZD_COUNT; i++){
			ZD[i] = "0";
		}
		// Nineteen comma-separated flags, one per function slot: the first fifteen are 1 and the
		// last four are 0.
		SaveDevicesAllFun("1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,0,0,0,0");
	}

	//读取后清除刷新标志
	@Override
	public boolean GetNeedUpdateStatus(){
		// Read-and-clear: only the first call after a change returns true, so two polls in a row
		// give true and then false.
		boolean curr = needRefreshData;
		needRefreshData = false;
		return curr;
	}

	//开机时按当前模式启用或禁用智能风
	public void refreshFn(){
		// GetPower reads ZD[8], so this works on the locally stored power state.
		if(GetPower().equals(ON)){
			// Order matters: the function is enabled first and then disabled again in sleep, smart
			// or mute mode. The net result is that auto speed is enabled only in the other modes.
			SetCleanSpeedAutoFN("2");
			if(getModeStatus().equals(MODE_SLEEP) || getModeStatus().equals(MODE_SMART) || getModeStatus().equals(MODE_MUTE)){
				SetCleanSpeedAutoFN("3");
			}
		}
	}
	
	/*
	 * 直接生成开关机指令，关机时附带其余参数
	 * */
	public static String DirctSetPower(String devid, boolean power, boolean Manual){
		String AT;
		// Static and independent of instance state: the caller supplies the device id, no fault
		// check is made and ZD is not touched.
		if(power){
			AT = "AT+"+ "JHQKJ" +"="+devid + "," + Util.changeBooleanToString(power) + "," + Util.changeBooleanToString(Manual) + "\r\n";
		}else{
			// Powering off appends nine more fields (0,0,0,off,0,0,0,0,0) after the manual flag.
			AT = "AT+"+ "JHQKJ" +"="+devid + "," + Util.changeBooleanToString(power) + "," + Util.changeBooleanToString(Manual) + "," + "0,"
					+ "0,"+"0,"+"off,"+"0,"+"0,"+"0,"+"0,"+"0"+"\r\n";
		}
		 return AT;
	}
	 /**
	  * 控制风速：智能/睡眠/静音模式下不可设置
	  * 
	  * @ param	WindSpeed_value       风速 
	  * @ param	Manual                        是否勾选群控
	  **/
	public String SetWindSpeed(String WindSpeed_value, boolean Manual){
	    String AT =null;
	    needRefreshData = true;
	    if(checkError()){
	    	return AT;
	    }
	    // Constant-first equals keeps a null mode from throwing. These literals match MODE_SMART,
	    // MODE_SLEEP and MODE_MUTE, the modes in which fan speed is left to the device.
	    if(("smart".equals(getModeStatus())) || ("sleep".equals(getModeStatus())) || ("mute".equals(getModeStatus())))
	    {
	    	return AT;       
	    	
	    }  
	    // The local state changes before the device confirms, so getSpeedStatus shows the
	    // requested speed right away.
	    ZD[0] = WindSpeed_value;
	    AT = "AT+"+ AT_AIRCLEANER_SPEED +"="+ dev_applianceId +"," + WindSpeed_value  + "," + Util.changeBooleanToString(Manual) + "\r\n";
      
	    return AT;
	}
	/**
	 * 模式智能/自动/...
	 * @ param	mode                 模式      
	 * @ param	Manual                        是否勾选群控
	**/
	public String SetMode(String mode, boolean Manual){	
		needRefreshData = true;
		if(checkError()){
	    	return null;
	    }
		String AT = null;
		// The mode must not be null. Sleep, smart and mute disable the auto-speed function slot
		// and any other mode re-enables it, matching refreshFn.
		if(mode.equals(MODE_SLEEP) || mode.equals(MODE_SMART) || mode.equals(MODE_MUTE)){
			 SetCleanSpeedAutoFN("3");
			 // Repeats the flag already set at the top of the method.
			 needRefreshData = true;
		 }else{
			 SetCleanSpeedAutoFN("2");
		 }
		 ZD[1] = mode;  
		 Log.e("refresh", "mode = " +ZD[1] );
	
	
		 AT = "AT+"+ AT_AIRCLEANER_MODE +"="+ dev_applianceId +"," + mode +  "," + Util.changeBooleanToString(Manual)    + "\r\n";
		  	
		 return AT;//mode
	}
	/**
	 *定时器
	 * @param   timer_state_value          定时开关状态
	 * @param   time                        定时器数值
	 * @ param	Manual                        是否勾选群控
	 */
	public String TimerControl(boolean timer_state_value, String time, boolean Manual){/*增加定时功能*/
		 needRefreshData = true;
		 if(checkError()){
		    	return null;
		   }
		 // The state goes into ZD[2] and the value into ZD[3], but the command sends the value
		 // first. Example: TimerControl(true, "2", false) gives AT+JHDS=<id>,2,<true>,<false>.
		 ZD[2] = Util.changeBooleanToString(timer_state_value);//设置 定时开关
		 ZD[3] = time;//设置定时器数值
	     String AT = "AT+"+ AT_AIRCLEANER_TIMER_ON +"="+ dev_applianceId +"," + time +  "," + Util.changeBooleanToString(timer_state_value)   + "," + Util.changeBooleanToString(Manual)  + "\r\n";
	     return AT;
	}
	/*******************************Para for Set airCleaner*************************************************/
	/**
	 * 净化器的开关
	 * @ param	status_value                 开关
	 * @ param	Manual                        是否勾选群控
	**/
	public String setPower(boolean status_value, boolean Manual) {
		 needRefreshData = true;
		 if(checkError()){
		    return null;
		  }
		 // Stored in the form Util.changeBooleanToString produces; GetPower returns it and
		 // refreshFn compares it with ON.
		 ZD[8] = Util.changeBooleanToString(status_value);
		    String AT = "AT+"+ AT_AIRCLEANER_POWER_ON + "="+ dev_applianceId +"," + Util.changeBooleanToString(status_value) +
		            "," + Util.changeBooleanToString(Manual)  + "\r\n"; 
		    return AT;
	}
	/**
	 * 童锁
	 * @ param	status_value                 童锁开关
	 * @ param	Manual                        是否勾选群控
	**/
	public String ChildLock(boolean status_value, boolean Manual) {
	 needRefreshData = true;
	 if(checkError()){
		    return null;
		  }
	// Same pattern as setPower: slot 9 is updated first, then the JHRT command is built.
	ZD[9] = Util.changeBooleanToString(status_value);
	Log.e("refresh", "childLock="+ZD[9]);
	String AT = "AT+"+ AT_AIRCLEANER_CHILDREN_LOCK_ON + "="+ dev_applianceId +"," + Util.changeBooleanToString(status_value) +
	            "," + Util.changeBooleanToString(Manual)  + "\r\n"; 
	    return AT;
	}
	/**
	 * 负离子
	 * @ param	status_value                 负离子
	 * @ param	Manual                        是否勾选群控
	**/
	public String WaterIon(boolean status_value, boolean Manual) {
		needRefreshData = true;
		if(checkError()){
	    	return null;
	    }
		// Slot 10 mirrors the state returned by getWaterionStatus.
		ZD[10] = Util.changeBooleanToString(status_value);
	    String  AT = "AT+"+ AT_AIRCLEANER_WATER_ION_ON+"="+ dev_applianceId +"," + Util.changeBooleanToString(status_value) +
	            "," + Util.changeBooleanToString(Manual)  + "\r\n";
	    return AT;
	}
	
	/********************/
	public String Humidification(boolean status_value, boolean Manual){
		needRefreshData = true;
		if(checkError()){
	    	return null;
	    }
		// Slot 11 mirrors the state returned by getHumidityStatus.
		ZD[11] = Util.changeBooleanToString(status_value);
		String	AT = "AT+"+ AT_AIRCLEANER_HUMIDIFY_ON + "="+ dev_applianceId +"," + Util.changeBooleanToString(status_value) +
	            "," + Util.changeBooleanToString(Manual)  + "\r\n";
	    return AT;
	}
	/***********************************/
	public String HumidificationSet(int value, boolean Manual){
		needRefreshData = true;
		if(checkError()){
	    	return null;
	    }
		 // Only 40 through 80 inclusive are accepted. For example, 39 or 81 returns null and
		 // leaves ZD[23] unchanged, although needRefreshData has already been set.
		 if((value>80 || value <40)){//异常数据退出
		    return null;
		 }
		 ZD[23] = Util.changeIntergerToString(value);
		 String AT = "AT+"+ AT_AIRCLEANER_HUMIDTY_SET + "=" + dev_applianceId+"," + Util.changeIntergerToString(value) +  
				 		 "," +  Util.changeBooleanToString(Manual) + "\r\n";
		 return AT;	
	}

	/*****************************/
	public String SetAirCleanerSBox(boolean power_on, String Mode,  
								String WindSpeed_value,  boolean jsj_on, String humdity_value, boolean Manual){ 
		 // Unlike the other setters, this combined command skips checkError and leaves
		 // needRefreshData alone. Mode must not be null, and in mute, sleep or smart the speed is
		 // replaced by auto before it is stored and sent.
		 if(Mode.equals("mute") || Mode.equals("sleep") || Mode.equals("smart")){
			 WindSpeed_value = "auto";
		 }
		 ZD[0] = WindSpeed_value;
		 ZD[1] = Mode;
		 ZD[8] = Util.changeBooleanToString(power_on);
		 ZD[11] = Util.changeBooleanToString(jsj_on);
		 // The humidity string is stored and sent as given, without the 40–80 range check used by
		 // HumidificationSet.
		 ZD[23] = humdity_value;
		 
		return "AT+JHSBOX=" + dev_applianceId +
				 "," + Util.changeBooleanToString(power_on) +
				 "," + Mode +
				 "," +  WindSpeed_value+
				 "," + Util.changeBooleanToString(jsj_on) +
				 "," + humdity_value +
				 "," + Util.changeBooleanToString(Manual) + "\r\n";
	}
	/*********************功能数组*****/
	/**
	 * * 1、清净自动风速功能   ----------->智能风
        * 2、除烟自动风速功能
        * 3、强风功能
        * 4、中风功能
        * 5、弱风功能
        * 6、睡眠模式功能
        * 7、静音模式功能
        * 8、智能模式功能
        * 9、除味功能
        * 10、除烟功能
        * 11、普通定时功能
        * 12、童锁功能
        * 13、负离子功能
        * 14、加湿器功能
        * 15、杀菌功能
        * 16、连接功能
        * 17、电源检测提示功能
        * 18、保留
        * 19、保留
	 */
	
	public int GetCleanSpeedAutoFN(){//清净自动风速功能    
		int value = GetJHFN(0);
		return value;
	}
	public int GetCleanSpeedDelSmokeFN(){//除烟自动风速功能  
		int value = GetJHFN(1);
		return value;
	}
	public int GetCleanSpeedHighFN(){//强风功能
		int value = GetJHFN(2);
		return value;
	}
	public int GetCleanSpeedMiddleFN(){//中风功能
		int value = GetJHFN(3);
		return value;
	}
	public int GetCleanSpeedLowFN(){//弱风功能
		int value = GetJHFN(4);
		return value;
	}
	public int GetCleanModeSleepFN(){//睡眠模式功能
		int value = GetJHFN(5);
		return value;
	}
	public int GetCleanModeMuteFN(){//静音模式功能
		int value = GetJHFN(6);
		return value;
	}
	public int GetCleanModeSmartFN(){//智能模式功能 
		int value = GetJHFN(7);
		return value;
	}
	public int GetCleanModeDelTasteFN(){//除味功能   
		int value = GetJHFN(8);
		return value;
	}
	public int GetCleanModeDelSmokeFN(){//除烟功能  
		int value = GetJHFN(9);
		return value;
	}
	public int GetGeneralTimingFN(){//普通定时功能
		int value = GetJHFN(10);
		return value;
	}
	public int GetChildLockFN(){//童锁功能
		int value = GetJHFN(11);
		return value;
	}
	public int GetWaterIonFN(){//负离子功能
		int value = GetJHFN(12);
		return value;
	}
	public int GetDehumidifierFN(){//加湿器功能
		int value = GetJHFN(13);
		return value;
	}
	public int GetCleanMachineFN(){//杀菌功能
		int value = GetJHFN(14);
		return value;
	}
	public int GetEEpromReadWriteFN(){//连接功能
		int value = GetJHFN(15);
		return value;
	}
	public int GetPowerDetectFN(){//电源检测提示功能
		int value = GetJHFN(16);
		return value;
	}
	public int Get5ReserverdFN(){//保留
		int value = GetJHFN(17);
		return value;
	}
	public int Get6ReserverdFN(){//保留
		int value = GetJHFN(18);
		return value;
	}
	//功能存在且已启用时返回启用值，否则为0
	private int GetJHFN(int pos){ 
		// A function counts only when it is both present (GN) and enabled (GN_EN); the result is
		// the enable value, otherwise 0.
		if((GN[pos]>0) && (GN_EN[pos]>0)){
			return GN_EN[pos];
		}else{
			return 0;   
		}
	}
	/***************设置类*********************/
	private void SetJHFN(String value, int pos){
		// Codes 0 and 1 change only presence, and codes 2 and 3 change only enablement. Any other
		// text is parsed as an integer into GN, which throws NumberFormatException if it is not
		// numeric.
		if(value.equals("0")){
			GN[pos] = 0; //没有此功能
		}else if(value.equals("1")){
			GN[pos] = 1;//表明有此功能
		}else if(value.equals("2")){
			GN_EN[pos] = 1;//启用
		}else if(value.equals("3")){
			GN_EN[pos] = 0;//禁用
		}else{
			 GN[pos] = Integer.valueOf(value);
		}
	}
	public void SetCleanSpeedAutoFN(String value){          // ----------->              智能风
		SetJHFN(value, 0);
	}
	public void SetCleanSpeedDelSmokeFN(String value){
		SetJHFN(value, 1);
	}
	public void SetCleanSpeedHighFN(String value){
		SetJHFN(value, 2);
	}
	public void SetCleanSpeedMiddleFN(String value){
		SetJHFN(value, 3);
	}
	public void SetCleanSpeedLowFN(String value){
		SetJHFN(value, 4);
	}
	public void SetCleanModeSleepFN(String value){
		SetJHFN(value, 5);
	}
	public void SetCleanModeMuteFN(String value){
		SetJHFN(value, 6);
	}
	public void SetCleanModeSmartFN(String value){
		SetJHFN(value, 7);
	}
	public void SetCleanModeDelTasteFN(String value){
		SetJHFN(value, 8);
	}
	public void SetCleanModeDelSmokeFN(String value){
		SetJHFN(value, 9);
	}
	public void SetGeneralTimingFN(String value){
		SetJHFN(value, 10);
	}
	public void SetChildLockFN(String value){
		SetJHFN(value, 11);
	}
	public void SetWaterIonFN(String value){
		SetJHFN(value, 12);
	}
	public void SetHumidifierFN(String value){
		SetJHFN(value, 13); 
	}
	public void SetCleanMachineFN(String value){//杀菌功能
		SetJHFN(value, 14);   
	}
	public void SetEEpromReadWriteFN(String value){//连接功能
		SetJHFN(value, 15);   
	}
	
	public void SetPowerDetectFN(String value){//电源检测提示功能
		SetJHFN(value, 16);   
	}
	public void Set5ReserverdFN(String value){//保留
		SetJHFN(value, 17);   
	}
	public void Set6ReserverdFN(String value){//保留
		SetJHFN(value, 18);   
	}
	/**空气净化器相关信息**/
	public void setAirCleanerId(String airCleanerId){
		dev_applianceId = airCleanerId;
	}
	public String getAirCleanerId(){
		return dev_applianceId;
	}
	@Override
	public boolean parseAtCommand(String status_str) {
		// The parent class gets first chance at the reply; only replies it does not handle reach
		// the checks below.
		if(super.parseAtCommand(status_str)){
			return true;
		}	
		if(null == status_str){
			return false;
		}
		// A reply needs a '+', a ':' and at least one ',' somewhere, or it is rejected. The header
		// is the text between the first '+' and the first ':'.
		int preIndex = status_str.indexOf("+");
		if(-1 == preIndex){
			return false;
		}
		int postIndex = status_str.indexOf(":");
		if(-1 == postIndex){
			return false;
		}
		int pos = status_str.indexOf(",");
		if(-1 == pos){
			return false;
		}
		
		String header = status_str.substring(preIndex + 1, postIndex);
        String content = status_str.substring(postIndex + 1);
        String[] values = content.split(",");
        if(values.length > 1)
            values[1].replaceAll("\r\n", "");
 		String Sub_header = header.length() < 2 ? header : header.substring(0, 2);
         // Example: "+JHEXTEND:25,1,200\r\n" gives header JHEXTEND and content "25,1,200\r\n". All
         // three fields are stored, and the trailing CRLF stays on the last one.
         if(At_QureyStatus_BeiChuan.equals(header)) {
        	 setSaveBeiChuanStatusQuery(content);  
        	 return true;
         } 
		   // Any other header beginning with JH is reported as handled, although nothing is stored
		   // for it here.
		   return "JH".equals(Sub_header);
		}
	public void setSaveBeiChuanStatusQuery(String data) {
		if (data == null || ZD_BEICHUAN == null) {
			Log.e(TAG, "setSaveBeiChuanStatusQuery ZD_BEICHUAN_COUNT ="
					+ ZD_BEICHUAN_COUNT + " ZD_BEICHUAN = " + ZD_BEICHUAN);
			return;
		}
		// String.split drops trailing empty fields, so "25,1," yields two values and is rejected
		// by the count check.
		String[] values = data.split(",");
		if (values == null) {
			return;
		}
		int len = values.length;
		// On a wrong field count the previous readings are kept unchanged.
		if (len != ZD_BEICHUAN_COUNT) {
			Log.e(TAG, "setSaveBeiChuanStatusQuery ZD_BEICHUAN_COUNT = "
					+ ZD_BEICHUAN_COUNT + " len = " + len);
			return;
		}
		int index = 0;
		for (int i = 0; i < ZD_BEICHUAN_COUNT; i++) {
			ZD_BEICHUAN[index++] = values[i];
		}
	}
	public String getDevicesStatusOfBeiChuan(boolean Manual) {
		int len = At_QureyStatus_BeiChuan.length();
		if(len == 0){
			return "";
		}
		// Builds the extended query in the form AT+JHEXTEND=<id>,?,<manual>; the reply is handled
		// by parseAtCommand.
		String AT = "AT+" + At_QureyStatus_BeiChuan + "=" + dev_applianceId + "," + "?,"
                + Util.changeBooleanToString(Manual) + "\r\n" ;
        return AT;
	}
	//温度：摄氏度 Temperature_current_indoor,  
	public int getTemperatureCurrentIndoor(){
		// ZD_BEICHUAN holds null until the first valid extended reply, so this converts whatever
		// Util.changeStringToInterger returns for null.
		return Util.changeStringToInterger(ZD_BEICHUAN[0]);
	}
	//滤网剩余时间 = 高字节<<8 + 低字节
	public int getFilterLeftTime(){
		// Example: high byte 1 and low byte 200 give (1<<8)+200 = 456.
		return (getFilterLeftTimeHighByte()<<8) + getFilterLeftTimeLowerByte();
	}
	//FilterLeftTime_High_byte
	public int getFilterLeftTimeHighByte(){
		return Util.changeStringToInterger(ZD_BEICHUAN[1]);
	}
	//FilterLeftTime_lower_byte
	public int getFilterLeftTimeLowerByte(){
		String low = ZD_BEICHUAN[2];
		// Strips the CRLF that parseAtCommand leaves on the last field of the reply before
		// conversion.
		return Util.changeStringToInterger(low == null ? null : low.replace("\r\n", ""));
	}
	
	protected boolean checkError() {
		// A motor fault (ZD[19]), a tilt fault (ZD[22]) or a filter-change flag (ZD[12]) equal to
		// "1" makes every setter except SetAirCleanerSBox return null.
		if(getMotorError().equals("1")||getLeanError().equals("1")||ChangeFilter().equals("1")){//风机异常 ,倾倒异常 ,滤网更换
			return true;
		}
		return false;
	}
	/****请注意有些状态并不需要去设置，就是Get*********/
	public String getSpeedStatus(){
		// Only slots 0–3, 8–11 and 23 are written by this class; slots 4–7 and 12–22 are only read
		// here.
		return ZD[0];  //风速
	}
	public String getModeStatus(){
		return ZD[1];  //MODE
	}
	public String getTimeStatus(){
		return ZD[2];   //定时开关
	}
	public String getTimerValue(){
		return ZD[3];    //定时器数值
	}

	public String getMotorSpeed(){
		return ZD[4];  
	}
	public String getAirQuality(){
		return ZD[5];  //大气质量等级  
	}
	public String getAirQualityPercent(){
		return ZD[6];  //大气质量 百分比  
	}
	public String getRelativeHumidityValue(){
		return ZD[7];  
	}
	@Override
	public String GetPower(){
		return ZD[8];  //开关状态
	}
	public String getChildLockStatus(){
		return ZD[9];
	}
	public String getWaterionStatus(){
		return ZD[10];
	}
	public String getHumidityStatus(){
		return ZD[11];
	}
	public String ChangeFilter() {
		return ZD[12];//滤网更换  
	}
	public String infraredAndButtonBeforeCommand1(){
		return ZD[13];//红外按键执行前异常  
	}
	public String infraredAndButtonBeforeCommand2(){
		return ZD[14];//红外按键执行前异常  
	}
	public String getHumidityWheelError(){
		return ZD[15];
	}
	public String getWaterSinkEmptyError(){
		return ZD[16];
	}
	public String getWaterSinkNotSetup(){
		return ZD[17];
	}
	public String getHumiditySensorError(){
		return ZD[18];
	}
	public String getMotorError(){
		return ZD[19];
	}
	public String getDustSensorError(){
		return ZD[20];
	}
	public String geSmellSensorError(){
		return ZD[21];
	}
	public String getLeanError(){
		return ZD[22];
	}
	public String getSettingHumid(){
		// Written by HumidificationSet only within 40–80, and by SetAirCleanerSBox without any
		// check.
		return ZD[23];//设置的湿度  
	}
	
}
