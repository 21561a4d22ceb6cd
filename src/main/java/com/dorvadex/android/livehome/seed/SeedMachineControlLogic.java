/*
 * Builds the seed machine's AT command strings and decodes its status, which is held as 26 decimal
 * string fields in ZD. Every builder produces "AT+<name>=<applianceId>,<args>\r\n". Apart from
 * setPower, which also writes ZD[0], the builders leave the stored state unchanged. The getters
 * parse fixed ZD positions into flags, bytes and scaled numbers. parseAtCommand first lets the
 * base parser try a reply and only then classifies ERROR and SEEDStat replies.
 */
package com.dorvadex.android.livehome.seed;

import android.util.Log;

import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.util.Util;

public class SeedMachineControlLogic extends HisenseDevicesLogic {

	/**
	 * Sets the length of GN, GN_EN and ZD and the value given to At_Status_Num, so ZD indexes 0 to
	 * 25 are valid.
	 */
	private static final int WIFIPGN_COUNT = 26;
	private static final int WIFIPZD_COUNT = 26;
	
	private static final String CMD_AT_WARN_DISMISS ="SEEDCWarn";
	private static final String CMD_AT_PM25 ="SEEDPm25";
	private static final String CMD_AT_WaterPump ="WaterPump";
	private static final String CMD_AT_SEEDSTAT ="SEEDStat";
	private static final String CMD_AT_ANION = "SEEDAnion";
	private static final String CMD_AT_MUSIC = "SEEDMSet";
	private static final String CMD_AT_LIGHTTIMER = "SEEDLTime";
	private static final String CMD_AT_LIGHT = "SEEDLSet";
	private static final String CMD_AT_POWER = "SEEDPSet";
	private static final String CMD_AT_PM25Value = "SEEDSetPm25";
	
	private static final String TAG = "SeedMachine";
	
	/**
	 * Starts as true, so the first getNeedUpdateStatus call reports that an update is needed.
	 */
	public boolean isNeedUpdate = true;
	
	public boolean mark = false;
	
	/**
	 * Holds -1 when no value is available; only hasPm2_5Value writes it.
	 */
	private int pm2_5Value = -1;
	
	
	public SeedMachineControlLogic(){
		super();
		At_QureyStatus = CMD_AT_SEEDSTAT;
		At_Status_Num = WIFIPGN_COUNT;
		At_QueryFuntion = "";
		DevicesAddress = 1;
		DevicesType = 40;
		GN = new int[WIFIPGN_COUNT];
		for(int i = 0; i < WIFIPGN_COUNT; i++){
			GN[i] = 0;
		}
		GN_EN = new int[WIFIPGN_COUNT];
		// Every slot is seeded with "0" so the getters can parse before any status arrives;
		// Integer.parseInt would throw on null.
		ZD = new String[WIFIPZD_COUNT];
		for(int i = 0; i < WIFIPZD_COUNT; i++){
			ZD[i] = "0";
		}
	}

	public boolean getNeedUpdateStatus(){
		// Reports the flag and then clears it, so a second call returns false until
		// setNeedUpdateStatus sets it again.
		boolean isNeed = isNeedUpdate;
		 isNeedUpdate = false;
		 return isNeed;
	}
	
	public String setPower( int set){
		// Records the requested state locally so getPowerStat reflects it at once; any positive
		// value is stored as "1" and zero or negative as "0".
		ZD[0] = set > 0 ? "1": "0";
		return "AT+" + CMD_AT_POWER + "=" + dev_applianceId + "," + Util.changeIntergerToString(set) + "\r\n";
	}

	public String setLight( int set){
		return "AT+" + CMD_AT_LIGHT + "=" + dev_applianceId + "," + Util.changeIntergerToString(set) + "\r\n";
	}
	
	public String setMusic( int set){
		return "AT+" + CMD_AT_MUSIC + "=" + dev_applianceId + "," + Util.changeIntergerToString(set) + "\r\n";
	}
	
	public String setVolume( int volume){
		return "AT+SEEDVSet=" + dev_applianceId + "," + Util.changeIntergerToString(volume) + "\r\n";
	}
	
	public String setAnion( int set){
		return "AT+" + CMD_AT_ANION + "=" + dev_applianceId + "," + Util.changeIntergerToString(set) + "\r\n";
	}

	public String setLightTimer(int curhour, int curmin, int set, int onOroff,int hour, int min, int lights){
		return "AT+" + CMD_AT_LIGHTTIMER + "=" + dev_applianceId 
				+ "," + Util.changeIntergerToString(curhour) 
				+ "," + Util.changeIntergerToString(curmin) 
				+ "," + Util.changeIntergerToString(set) 
				+ "," + Util.changeIntergerToString(onOroff) 
				+ "," + Util.changeIntergerToString(hour) 
				+ "," + Util.changeIntergerToString(min) 
				+ "," + Util.changeIntergerToString(lights) 
				+ "\r\n";
	}

	public String dismissWarning(int level, int pump, int nutrition){
		// Any nonzero argument becomes 1. For example, level=5, pump=0, nutrition=2 sends
		// ",1,0,1".
		int _data1 = (nutrition == 0 ? 0 : 1);
		int _data2 = (pump == 0 ? 0 : 1);
		int _data3 = (level ==0? 0 : 1);
		return "AT+" + CMD_AT_WARN_DISMISS + "=" + dev_applianceId 
				+ "," + Util.changeIntergerToString(_data3)
				+ "," + Util.changeIntergerToString(_data2)
				+ "," + Util.changeIntergerToString(_data1)
				+ "\r\n";
	}

	public String setPm25(int set){
		return "AT+" + CMD_AT_PM25 + "=" + dev_applianceId + "," + Util.changeIntergerToString(set) + "\r\n";
	}

	public String setWaterPump(int set){
		return "AT+" + CMD_AT_WaterPump + "=" + dev_applianceId + "," + Util.changeIntergerToString(set) + "\r\n";
	}
	
	public String setPM25Value(int value){
		// value is sent as high byte, low byte
		return "AT+" + CMD_AT_PM25Value + "=" + dev_applianceId + "," 
								+ Util.changeIntergerToString((value & 0xff00) >> 8) 
								+ "," + Util.changeIntergerToString(value & 0x00ff) + "\r\n";
	}
	
	public int getPowerStat(){
		return Integer.parseInt(ZD[0]);
	}
	
	public int getMusicStat(){
		return Integer.parseInt(ZD[1]);
	}
	
	public int getAnionStat(){
		return Integer.parseInt(ZD[2]);
	}
	
	public int getLightTimerStat(){
		return Integer.parseInt(ZD[3]);
	}
	
	public int getLightStat(){
		return Integer.parseInt(ZD[4]);
	}
	
	public float getCurTemp(){
		// Joins a whole-number field with a hundredths field; ZD[5]=25 and ZD[6]=7 give 25.07.
		return Integer.parseInt(ZD[5]) + Integer.parseInt(ZD[6]) / 100.0f;
	}
	
	public float getCurHumi(){
		return Integer.parseInt(ZD[7]) + Integer.parseInt(ZD[8]) / 100.0f;
	}
	
	public int hasExtralSensor(){
		return Integer.parseInt(ZD[9]);
	}
	
	public float getExtralHumi(){
		// Joins a high byte and a low byte in tenths; ZD[14]=2 and ZD[15]=88 give 648, which
		// returns 64.8.
		return ((Integer.parseInt(ZD[14]) << 8) | (Integer.parseInt(ZD[15])))/10.0f ;
	}
	
	public float getExtralTemp(){
		// The raw 16-bit value is offset by 500 and counted in tenths; 755 gives 25.5.
		return (((Integer.parseInt(ZD[16]) << 8)| (Integer.parseInt(ZD[17]) )) - 500)/10.0f ;
	}

	public int getExtralPm2_5(){
		// Combines ZD[10] to ZD[13] as big-endian bytes, with the shifts done in int before the
		// result is widened to long. The scaling multiplies by 15 before dividing, so 100000 gives
		// 15.
		long val = (((Integer.parseInt(ZD[10])) << 24) | ((Integer.parseInt(ZD[11]))  << 16) | ((Integer.parseInt(ZD[12])) << 8)|(Integer.parseInt(ZD[13]))) ;
		int pm2_5 = (int)(15 * val / 100000);
	    return  pm2_5;
	}
	
	public int lightWarn(){
		return Integer.parseInt(ZD[18]);
	}
	
	public int lightWarnInfo(){
		return Integer.parseInt(ZD[19]);
	}
	
	public int waterLevelWarn(){
		return Integer.parseInt(ZD[20]);
	}
	
	public int pumpWarn(){
		return Integer.parseInt(ZD[21]);
	}
	
	public boolean waterPumpStat(){
		// Only the exact string "1" counts as running.
		return ZD[23].equals("1");
	}
	
	public boolean hasPm2_5Value(){
		boolean return_value = false;
		// When the flag in ZD[24] is "1", ZD[10] and ZD[11] are read as a 16-bit value, so 0 and
		// 35 give 35. Otherwise the cache is reset to -1.
		if(ZD[24].equals("1")){
			pm2_5Value = (Integer.parseInt(ZD[10]) << 8 | Integer.parseInt(ZD[11]));
			return_value = true;
		}else{
			pm2_5Value = -1;
		}
		return return_value;
	}
	
	public int getPm2_5Value(){
		return pm2_5Value;
	}
	
	public int nutritionWarn(){
		return Integer.parseInt(ZD[22]);
	}
	
	public boolean usbPowerException(){
		boolean result = false;
		if(ZD[25].equals("1")){
			result = true;
		}
		return result;
	}
	
	@Override
	public boolean parseAtCommand(String result){
		boolean handle = false;
		// A null reply is reported as not handled before anything is logged or parsed.
		if(result == null){
			return handle;
		}
		Log.i(TAG,"SeedMachineControlLogic parseAtCommand  result=" + result);
	    // Any reply the base parser accepts is treated as handled here without further parsing.
	    if(super.parseAtCommand(result)){
	    	handle = true;
	    	return handle;
	    }
		String cmd;
		String[] paramsStr;
		int indexAdd = result.indexOf("+");
		int indexColon = result.indexOf(":");
		if(-1 != indexAdd && -1 != indexColon){
			// The command name is the text between the first '+' and the first ':';
			// "+SEEDStat:1,0" gives "SEEDStat", with the parameters "1" and "0".
			cmd = result.substring(indexAdd+1, indexColon);
			paramsStr = result.substring(indexColon+1).split(",");
			// These success values are set before the parameters are checked, so they are also
			// left set for replies that end up unhandled.
			AtResult = "SUCCEED";
			AtErrorNo = "0";
			AtCmd = cmd;
			// The line terminator is removed first, so that a reply such as "+X:ERROR\r\n" is
			// still recognised as an error.
			if("ERROR".equals(paramsStr[0].replace("\r\n", ""))){
				Log.i(TAG,"SeedMachineControlLogic parseAtCommand   ERROR result=" + result);
				handle = true;
				AtResult = "ERROR";
				AtErrorNo = "0";
			}else if(CMD_AT_SEEDSTAT.equals(cmd)){
				Log.i(TAG,"SeedMachineControlLogic parseAtCommand " + CMD_AT_SEEDSTAT + " result=" + result);
				handle = true;
			}
		}
			
		return handle;
	}
}
