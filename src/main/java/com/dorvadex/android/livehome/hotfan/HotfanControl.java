/*
 * Binds the generic DevicesControl to a HisenseHotFanLogic, forwards the status getters to it, and
 * sends each command string it builds through sendContrlCommand. Reply text goes to the superclass
 * parser first, then to the fan logic, and messageResult runs only when the fan logic accepts it.
 * The combined operations read the cached power, mode and speed to fill the fields they do not
 * change. Power-on sends the general power command, waits sleeptime on the calling thread, and
 * then sends the fan-specific one.
 */
package com.dorvadex.android.livehome.hotfan;

import android.util.Log;

import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.devices.IDevicesControl;
import com.dorvadex.android.livehome.util.Util;

public class HotfanControl extends DevicesControl implements IDevicesControl {
	
	/**
	 * Pause in milliseconds between two commands sent back to back in setPowerOn and
	 * SetHotFanSBox; it blocks the calling thread.
	 */
	private long sleeptime = 500;

	public static final String TAG = "HotFanControl";
	/**
	 * Both constants are "auto", so the setters treat "auto" the same whichever constant they
	 * compare against.
	 */
	public static final String SPEED_AUTO = "auto";
	public static final String MODE_AUTO = "auto";

	private HisenseHotFanLogic hotfanControlLogic = null;

	
	public HotfanControl() {
		hotfanControlLogic = new HisenseHotFanLogic();
		// The same instance is stored in the superclass field, so superclass operations and this
		// class share one cached state.
		DevicesControlLogic = hotfanControlLogic;
	}
	
	@Override
	public boolean ParseResult(String result) {
		// Handles replies such as "+QRZD:1,2" that the superclass did not claim.
		boolean ret = super.ParseResult(result);
		if(!ret && null != hotfanControlLogic) {
			ret = hotfanControlLogic.parseAtCommand(result);
			if(ret) {
				messageResult();
			}
		}
		
		return ret;
	}
	public void logAllStatus() {
		hotfanControlLogic.logAllStatus();
	}
	public String getSpeed() {
		return hotfanControlLogic.getSpeed();
	}
	public String getPower() {
		return hotfanControlLogic.GetPower();
	}
	public String GetSuspendMode() {
		return hotfanControlLogic.GetSuspendMode();
	}

	public String getMode() {
		return hotfanControlLogic.getMode();
	}

	public String getIsTiming() {
		return hotfanControlLogic.getIsTiming();
	}
	public String getTimingTime() {
		return hotfanControlLogic.getTimingTime();
	}
	public String getOuterFanSpeed() {
		return hotfanControlLogic.getOuterFanSpeed();
	}
	public String getInnerFanSpeed() {
		return hotfanControlLogic.getInnerFanSpeed();
	}
	public String getInnerTempratureValid() {
		return hotfanControlLogic.getInnerTempratureValid();
	}
	public String getInnerHumidityValid() {
		return hotfanControlLogic.getInnerHumidityValid();
	}
	public String getInnerco2DensityValid() {
		return hotfanControlLogic.getInnerco2DensityValid();
	}
	public String getOuterTempratureValid() {
		return hotfanControlLogic.getOuterTempratureValid();
	}
	public String getOuterHumidityValid() {
		return hotfanControlLogic.getOuterHumidityValid();
	}
	public String getInnerTemprature() {
		return hotfanControlLogic.getInnerTemprature();
	}
	public String getInnerRelativeHumidity() {
		return hotfanControlLogic.getInnerRelativeHumidity();
	}
	public String getOuterTemprature() {
		return hotfanControlLogic.getOuterTemprature();
	}
	public String getOuterRelativeHumidity() {
		return hotfanControlLogic.getOuterRelativeHumidity();
	}
	public String getInnerCo2Solubility() {
		return hotfanControlLogic.getCo2Solubility();
	}
	public String getFilterIfReplace() {
		return hotfanControlLogic.getFilterIfReplace();
	}
	public String getOuterFanIfFault() {
		return hotfanControlLogic.getOuterFanIfFault();
	}
	public String getInnerFanIfFault() {
		return hotfanControlLogic.getInnerFanIfFault();
	}
	public String getOuterTemperatureSensorIfFault() {
		return hotfanControlLogic.getOuterTemperatureSensorIfFault();
	}
	public String getOuterHumiditySensorIfFault() {
		return hotfanControlLogic.getOuterHumiditySensorIfFault();
	}
	public String getCo2SensorIfFault() {
		return hotfanControlLogic.getCo2SensorIfFault();
	}
	public String getInnerTemperatureSensorFault() {
		return hotfanControlLogic.getInnerTemperatureSensorFault();
	}
	public String getInnerHumiditySensorFault() {
		return hotfanControlLogic.getInnerHumiditySensorFault();
	}
	public boolean setSpeed(String value, boolean flag) {	
		boolean on = false;
		
		// The cached ZD[1] is the source: "1" gives true, "0" gives false, and any other text
		// leaves on as false.
		String getPowerFromFan = getPower();
		Log.i(TAG, "setSpeed_Boolean_getPower : "+getPowerFromFan);
		if("1".equals(getPowerFromFan)){
			on = true;
		}else if("0".equals(getPowerFromFan)){
			on = false;
		}
		
		// An "auto" speed forces the mode to "auto"; any other speed keeps the cached mode. With
		// cached mode "2", setSpeed("3", …) sends mode "2" and speed "3". The value must not be
		// null.
		String mode = MODE_AUTO;
		String speed = SPEED_AUTO;
		if (value.equals(SPEED_AUTO)) {
			speed = value;// speed auto
		} else {
			mode = getMode();
			speed = value;
		}
		// SetQRSBox also overwrites the cached speed, mode and power before sending, so the cache
		// shows the request even when the send returns false.
		String cmd =  hotfanControlLogic.SetQRSBox(on, mode, speed, flag);
		Log.i(TAG, "setSpeed_cmd : "+cmd);
		boolean b = false;
		if(null == hotfanControlLogic) {
			b =  false;
		}else {
			b =  sendContrlCommand(
					cmd
				);
		}
		
		return b; 
	}
	public boolean setPower(boolean isPowerOn, boolean manualOrnot) {
		// Sends the fan-specific QRKJ power command, while setPowerGeneral sends the superclass
		// power command.
		String cmd = hotfanControlLogic.setPower(isPowerOn, manualOrnot);
		Log.i(TAG, "cmd = hotfanControlLogic.setPower ："+cmd);
		boolean b = false;
		if(null == hotfanControlLogic) {
		      b =  false;
		}else {
		      b =  sendContrlCommand(
		    		cmd
		        );
			Log.i(TAG, "setPower_sendContrlCommand ："+b);
		}
		return b;
	}
	public boolean setPowerGeneral(boolean isPowerOn, boolean manualOrnot) {
		String cmd = hotfanControlLogic.setPowerGeneral(isPowerOn, manualOrnot);
		Log.i(TAG, "cmd = hotfanControlLogic.setPowerGeneral : "+cmd);
		boolean b = false;
		if(null == hotfanControlLogic) {
		      b =  false;
		}else {
		      b = sendContrlCommand(
		    		cmd
		        );
		  Log.i(TAG, "setPowerGeneral_sendContrlCommand : "+b);
		}
		return b;
	}
	@Override
	public boolean setPowerOn(boolean isPowerOn, boolean manualOrnot){
		boolean result = false;
		// Power-on sends both commands and returns true only if both succeed; power-off sends only
		// the general one.
		if(true == isPowerOn){
			result = setPowerGeneral(isPowerOn, manualOrnot);
			sleep(sleeptime);
			result  &= setPower(isPowerOn, manualOrnot);
		} else {
			result = setPowerGeneral(isPowerOn, manualOrnot);
		}
		
		return  result;
	}
	private void sleep(long sleeptime) {
		try {
			Thread.sleep(sleeptime);
		} catch (InterruptedException e) {
			// An interrupt ends the pause early; the exception is printed and the method returns
			// normally.
			e.printStackTrace();
		}
	}
	public boolean setMode(String value, boolean flag) {

		String mode = value;
		String speed = SPEED_AUTO;
		boolean on = false;
		
		String getPowerFromFan = getPower();
		Log.i(TAG, "setSpeed_Boolean_getPower : "+getPowerFromFan);
		if("1".equals(getPowerFromFan)){
			on = true;
		}else if("0".equals(getPowerFromFan)){
			on = false;
		}
		Log.i(TAG, "setMode_Boolean.parseBoolean(getPower()) : "+on);
		
		// An "auto" mode forces the speed to "auto"; any other mode keeps the cached speed. With
		// cached speed "2", setMode("1", …) sends mode "1" and speed "2".
		if (value.equals(SPEED_AUTO)) {
			mode = value;// mode auto
		} else {
			speed = getSpeed();
		}
		String cmd =  hotfanControlLogic.SetQRSBox(on, mode, speed, flag);
		return  hotfanControlLogic == null ?
				false : 
				sendContrlCommand(cmd);
	}
	public boolean setTiming(String hour, boolean isOpen, boolean manualOrnot) {
		// Returns false only when there is no logic object, and otherwise returns the send result.
		return hotfanControlLogic == null ?
				false : 
				sendContrlCommand(
						hotfanControlLogic.setTiming(hour, isOpen, manualOrnot)
						);
	}
	
	/**
	 * Sends the AT+QRZD status query, whose reply returns through ParseResult.
	 */
	public boolean getStatus(boolean manualOrnot) {
	return hotfanControlLogic == null ?
			false :
			sendContrlCommand(
					hotfanControlLogic.getStatus(manualOrnot)
					);
	}
	public boolean SetHotFanSBox(boolean on, String Mode, String WindSpeed_value, boolean manualOrnot) {
		
		// If the requested mode or speed is "auto", the requested mode and speed are both
		// replaced with "auto".
		if("auto".equals(Mode)||"auto".equals(WindSpeed_value)) {
			WindSpeed_value = "auto";
			Mode = "auto";
		}
		
		boolean b = false;
		
		if(null != hotfanControlLogic) {
			// Sends nothing and reports true when the cached power, mode and speed already match
			// the request after normalisation. If power matches and the cache holds "auto"/"auto",
			// a request with mode "2" and speed "auto" is normalised to "auto"/"auto" and is
			// skipped.
			if(hotfanControlLogic.GetPower().equals(Util.changeBooleanToString(on))
					&&hotfanControlLogic.getMode().equals(Mode)
					&&hotfanControlLogic.getSpeed().equals(WindSpeed_value)){
				 b   = true;
			}else{				
				// Both commands are always sent, the general power command first and then, after
				// the pause, the full QRSBOX command; the result is true only if both sends
				// succeed.
				boolean result1 = setPowerGeneral(on, manualOrnot);
				sleep(sleeptime);
				String cmd = hotfanControlLogic.SetQRSBox(on, Mode, WindSpeed_value, manualOrnot);
				boolean result2 = sendContrlCommand(cmd);
				b   = result1 & result2;
				
			}
		}
		
		return b;
	}
}
