/*
 * Models a ventilation fan as a fixed array of 27 status strings and 8 function ints, and turns
 * requested changes into AT command text that starts with "AT+QR" and ends in "\r\n". Each setter
 * first writes the requested value into the status array and then returns the command for the
 * caller to send, so the getters report the requested state before any device reply. Temperature
 * and CO2 getters decode raw numeric strings and the others return entries as stored. The
 * constructor sets the superclass query names, address and counts, and the arrays must match those
 * counts. parseAtCommand defers to the superclass first, then accepts only replies whose command
 * name begins with "QR".
 */
package com.dorvadex.android.livehome.hotfan;

import android.util.Log;

import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.util.Util;

public class HisenseHotFanLogic extends HisenseDevicesLogic {
	
	
	/**
	 * Sizes the status array and becomes At_Status_Num; the getters read fixed indexes 0 to 26, so
	 * changing this count means changing those indexes too.
	 */
	final public int ZD_COUNT = 27;
	/**
	 * Sizes both GN and GN_EN and becomes At_Funtion_Num; the getGN accessors read indexes 0 to 7.
	 */
	final public int GN_COUNT = 8;
	
	private static final String TAG = "HotFanLogic";

	public final static String ERROR_AT_CLIENT_UNSUPPORT = "Unsupport this client!";
	public final static String ERROR_AT_CMD_UNSUPPORT = "Unsupport this AT command!";;
	public final static int AT_AIRCON_POWER_PARAM_LENGTH = 1;
	
	
	public final static String CMD_AT_GET_STATUS_MARK = "?";

	
	
	
	/**
	 * Positions 17 and 18 are logged as one number, ZD[17]*1000+ZD[18], so "1" and "44" print as
	 * 1044; a non-integer string in either throws NumberFormatException.
	 */
	public void logAllStatus() {
		Log.e("status", 
				ZD[0]+","+
				ZD[1]+","+
				ZD[2]+","+
				ZD[3]+","+
				ZD[4]+","+
				ZD[5]+","+
				ZD[6]+","+
				ZD[7]+","+
				ZD[8]+","+
				ZD[9]+","+
				ZD[10]+","+
				ZD[11]+","+
				ZD[12]+","+
				ZD[13]+","+
				ZD[14]+","+
				ZD[15]+","+
				ZD[16]+","+
				(Integer.valueOf(ZD[17])*1000+Integer.valueOf(ZD[18]))+","+
				ZD[19]+","+
				ZD[20]+","+
				ZD[21]+","+
				ZD[22]+","+
				ZD[23]+","+
				ZD[24]+","+
				ZD[25]+","+
				ZD[26]
		);
	}
	// The raw value is a signed byte; values outside -20..64 fall back to "-20"
	private  String  TempratureGetTrueCode(String complemental_temprature) {
		// Worked cases: "250" becomes 250-256 = -6 and returns "-6"; "200" becomes -56, below -20,
		// so "-20"; "30" stays 30. Non-numeric input throws NumberFormatException.
		int temperature = Integer.valueOf(complemental_temprature);
		int fanal_temperature;
		
		if (temperature > 127)
		{
			fanal_temperature = temperature - 256;
		}
		else
		{
			fanal_temperature = temperature;
		}
		
		if((fanal_temperature<-20)||fanal_temperature>64)
		{
			return "-20";
		}
		
		return Util.changeIntergerToString(fanal_temperature);
	}
	// GN
	//速度、全热、直流、内外、定时、电源
	public int getGNspeed() {
		return GN[0];
	}
	public int getGNfullheat() {
		return GN[1];
	}
	public int getGNdirect() {
		return GN[2];
	}
	public int getGNindoor() {
		return GN[3];
	}
	public int getGNtiming() {
		return GN[4];
	}
	public int getGNpower() {
		return GN[5];
	}
	public int getGNifUpdateEEPROM() {
		return GN[6];
	}
	public int getGNbatteryIFdetection() {
		return GN[7];
	}
	
	// ZD
	public String getSpeed() {
		return ZD[0];
	}
	@Override
	public String GetPower() {
		return ZD[1];
	}
	public String GetSuspendMode() {
		return ZD[2];
	}
	public String getMode() {
		return ZD[3];
	}
	public String getIsTiming() {
		return ZD[4];
	}
	public String getTimingTime() {
		return ZD[5];
	}

	public String getOuterFanSpeed() {
		return ZD[6];
	}
	public String getInnerFanSpeed() {
		return ZD[7];
	}
	public String getInnerTempratureValid() {
		return ZD[8];
	}
	public String getInnerHumidityValid() {
		return ZD[9];
	}
	public String getInnerco2DensityValid() {
		return ZD[10];
	}
	public String getOuterTempratureValid() {
		return ZD[11];
	}
	public String getOuterHumidityValid() {
		return ZD[12];
	}
	public String getInnerTemprature() {
		// Indexes 13 and 15 go through TempratureGetTrueCode, while the other status getters
		// return the stored string unchanged.
		return TempratureGetTrueCode(ZD[13]);
	}
	public String getInnerRelativeHumidity() {
		return ZD[14];
	}
	public String getOuterTemprature() {
		return TempratureGetTrueCode(ZD[15]);
	}
	public String getOuterRelativeHumidity() {
		return ZD[16];
	}
	public String getCo2Solubility() {
		// Combines two byte-sized entries as high*256+low, so "1" and "144" give "400".
		return String.valueOf(
				Integer.valueOf(ZD[17])*256+Integer.valueOf(ZD[18]));
	}
	public String getFilterIfReplace() {
		return ZD[19];
	}
	public String getOuterFanIfFault() {
		return ZD[20];
	}
	public String getInnerFanIfFault() {
		return ZD[21];
	}
	public String getOuterTemperatureSensorIfFault() {
		return ZD[22];
	}
	public String getOuterHumiditySensorIfFault() {
		return ZD[23];
	}
	public String getCo2SensorIfFault() {
		return ZD[24];
	}
	public String getInnerTemperatureSensorFault() {
		return ZD[25];
	}
	public String getInnerHumiditySensorFault() {
		return ZD[26];
	}
	
	public HisenseHotFanLogic() {
		super();
		
		
		// The superclass fields are set before the arrays are built, and each array is sized from
		// the same count it reports.
		At_QureyStatus = "QRZD";
		At_QueryFuntion = "QRGN";
		DevicesAddress =25;
		At_Status_Num = ZD_COUNT;
		At_Funtion_Num = GN_COUNT;
		
		// Every status entry starts as "0", so the numeric getters parse cleanly before any reply:
		// temperatures decode to "0" and CO2 to "0".
		ZD = new String[ZD_COUNT];
		for(int i=0;i<ZD_COUNT;i++) {
			ZD[i] = "0";
		}
		
		GN = new int[GN_COUNT];
		for(int i=0;i<GN_COUNT;i++) {
			GN[i] = 0;
		}
		
		GN_EN = new int[GN_COUNT];
		for(int i=0;i<GN_COUNT;i++) {
			GN_EN[i] = 0;
		}

		SaveDevicesAllFun("0,0");
	}

	public String setSpeed(String speed, boolean manualOrnot) {
		// The cached value changes here even if the caller never sends the returned command or the
		// send fails.
		ZD[0] = speed;
		return "AT+QRSD="+dev_applianceId + ","+speed+","+
		Util.changeBooleanToString(manualOrnot)+"\r\n";
	}
	
		public String setPowerGeneral(boolean isPowerOn, boolean manualOrnot) {
			// Unlike setPower, this leaves ZD[1] untouched and only builds and logs the superclass
			// power command.
			String b = super.SetPower(isPowerOn, manualOrnot);
			Log.i(TAG, "HotFanLogic_super.SetPower : "+b);
			return b;
	}
		
		public String setPower(boolean isPowerOn, boolean manualOrnot) {
			
			// ZD[1] holds the same text changeBooleanToString produces, which HotfanControl
			// compares against when it reads the cached power state.
			ZD[1] = String.valueOf(Util.changeBooleanToString(isPowerOn));
	
			return "AT+QRKJ="+dev_applianceId + ","
			+Util.changeBooleanToString(isPowerOn)+","
			+Util.changeBooleanToString(manualOrnot)+"\r\n";
	}
		
	public String setMode(String mode, boolean manualOrnot) {
		ZD[3] = mode;
		
		return "AT+QRMS="+dev_applianceId + ","+
		mode+","+
		Util.changeBooleanToString(manualOrnot)+"\r\n";
	}
	public String setTiming(String hour, boolean isOpen, boolean manualOrnot) {
		// When timing is closed, the hour argument is ignored and the literal "off" is both cached
		// in ZD[5] and sent.
		ZD[4] = Util.changeBooleanToString(isOpen);
		if(isOpen) {
			ZD[5] = hour;
			return "AT+QRDS="+dev_applianceId + ","+
			hour+","+
			Util.changeBooleanToString(isOpen)+","+
			Util.changeBooleanToString(manualOrnot)+"\r\n";
		} else {
			ZD[5] = "off";
			return "AT+QRDS="+dev_applianceId + ","+
			"off"+","+
			Util.changeBooleanToString(isOpen)+","+
			Util.changeBooleanToString(manualOrnot)+"\r\n";
		}
	}
	public String getStatus(boolean manualOrnot) {
		// The "?" in the value position asks the device for its status.
		return "AT+QRZD="+dev_applianceId + ","+
		"?"+","+
		Util.changeBooleanToString(manualOrnot)+"\r\n";
	} 
	
	/*
	 * 「SBox」命令：设置热风扇设置开关状态、运行模式及风速命令
	 *  用于控制热风扇开启或关闭，工作模式的设置及风速的调节
	 * */
	public String SetQRSBox(boolean on, String Mode, String WindSpeed_value, boolean manualOrnot) {
		// Speed, mode and power are cached together, and one AT+QRSBOX command carries power,
		// mode, speed and the manual flag in that order.
		ZD[0] = WindSpeed_value;
		ZD[3] = Mode;
		ZD[1] = Util.changeBooleanToString(on);
		return "AT+QRSBOX="+dev_applianceId + ","+
		Util.changeBooleanToString(on)+","+
		Mode+","+
		WindSpeed_value+","+
		Util.changeBooleanToString(manualOrnot)+"\r\n";
	}
	@Override
	public boolean parseAtCommand(String result) {
		// The superclass gets the first chance, and a true result ends handling here.
		if(super.parseAtCommand(result)) {
			return true;
		}
		
		if(null == result){
			return false;
		}
		if(super.parseAtCommand(result)){
			return true;
		}
		
		// The reply must contain '+', ':' and ','. For "+QRZD:1,2" the command name is "QRZD";
		// "+AB:1,2" is rejected, and so is a one-character name such as "Q", because it cannot
		// equal "QR".
		int indexAdd = result.indexOf("+");
		if(-1 == indexAdd){
			return false;
		}
		int indexColon = result.indexOf(":");
		if(-1 == indexColon){
			return false;
		}
		int indexSplit = result.indexOf(",");
		if(-1 == indexSplit){
			return false;
		}
		
		String cmdFunction = result.substring(indexAdd+1, indexColon);
		String[] params = result.substring(indexColon+1).split(",");
		
		if(params.length > 1)
			params[1].replaceAll("\r\n", "");

		String start_4str = cmdFunction.length() < 2 ? cmdFunction : cmdFunction.substring(0, 2);
		
		if(!"QR".equals(start_4str)){
			return false;
		}
		return true;
	}

	
}
