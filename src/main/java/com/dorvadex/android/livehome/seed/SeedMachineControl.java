/*
 * Exposes the seed machine's controls and status to callers by delegating to one
 * SeedMachineControlLogic instance. Each command method asks the logic object for an AT command
 * string, logs it, and hands it to the inherited sendContrlCommand only when the string is not
 * null. Each getter returns a value the logic object decodes from its status fields. The
 * constructor also stores the logic instance in the inherited DevicesControlLogic field, so this
 * wrapper and the DevicesControl code share one state object.
 */
package com.dorvadex.android.livehome.seed;

import android.util.Log;

import com.dorvadex.android.livehome.devices.DevicesControl;

public class SeedMachineControl extends DevicesControl {

	private static final String TAG = "SeedMachine";
	
	/**
	 * Holds the same instance as the inherited DevicesControlLogic field, kept with its concrete
	 * type so the seed-specific builders and getters can be called without casts.
	 */
	private SeedMachineControlLogic seedControlLogic = null;
	
	public SeedMachineControl(){
		super();
		seedControlLogic = new SeedMachineControlLogic();
		// The base class must get this same instance, or the status it works with would not be the
		// state these getters read.
		DevicesControlLogic = seedControlLogic;
	}
	/**
	 * Sets the flag that the logic's getNeedUpdateStatus reports once and then clears; this method
	 * always returns true.
	 */
	public boolean setNeedUpdateStatus(boolean isNeedUpdate){
		seedControlLogic.isNeedUpdate = isNeedUpdate;
		 return true;
	}
	
	/**
	 * Returns false without sending anything when the logic builds no query command, and otherwise
	 * returns the send result.
	 */
	public boolean queryMachineStatus(){
		boolean retValue = false;
		String cmd = seedControlLogic.GetDevicesAllStatus(true);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	public boolean setPower(int set){
		boolean retValue = false;
		String cmd = seedControlLogic.setPower(set);
		Log.i(TAG, "====== setPower  ======" + cmd);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	/**
	 * The seven ints go to the logic in this order and are sent comma-separated after the
	 * appliance id, so callers must keep the parameter order.
	 */
	public boolean setLightTimer(int curhour, int curmin, int set, int onOroff,int hour, int min, int lights){
		boolean retValue = false;
		String cmd = seedControlLogic.setLightTimer(curhour, curmin, set, onOroff, hour, min, lights);
		Log.i(TAG, "====== setLightTimer  ======" + cmd);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	/**
	 * The logic reduces each argument to 0 or 1 and sends them in the order level, pump,
	 * nutrition.
	 */
	public boolean dismissWarning(int level, int pump, int nutrition){
		boolean retValue = false;
		String cmd = seedControlLogic.dismissWarning(level, pump, nutrition);
		Log.i(TAG, "====== dismissWarning  ======" + cmd);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	public boolean setLight(int set){
		boolean retValue = false;
		String cmd = seedControlLogic.setLight(set);
		Log.i(TAG, "====== setLight  ======" + cmd);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	public boolean setAnion(int set){
		boolean retValue = false;
		String cmd = seedControlLogic.setAnion(set);
		Log.i(TAG, "====== setAnion  ======" + cmd);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	public boolean setMusic(int set){
		boolean retValue = false;
		String cmd = seedControlLogic.setMusic(set);
		Log.i(TAG, "====== setMusic  ======" + cmd);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	public boolean setVolume(int volume){
		boolean retValue = false;
		String cmd = seedControlLogic.setVolume(volume);
		Log.i(TAG, "====== setVolume  ======" + cmd);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	public boolean setPm25(int set){
		boolean retValue = false;
		String cmd = seedControlLogic.setPm25(set);
		Log.i(TAG, "====== setPm25  ======" + cmd);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	public boolean setWaterPump(int set){
		boolean retValue = false;
		String cmd = seedControlLogic.setWaterPump(set);
		Log.i(TAG, "====== setWaterPump  ======" + cmd);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	/**
	 * The logic sends only the low 16 bits, as a high byte and a low byte; 300 goes out as 1 and
	 * 44.
	 */
	public boolean setPM25Value(int value){
		boolean retValue = false;
		String cmd = seedControlLogic.setPM25Value(value);
		Log.i(TAG, "====== setPM25Value  ======" + cmd);
		if(cmd != null){
			retValue = sendContrlCommand(cmd);
		}
		return retValue;
	}
	
	public int getPowerStat(){
		return seedControlLogic.getPowerStat();
	}
	
	public int getMusicStat(){
		return seedControlLogic.getMusicStat();
	}
	
	public int getAnionStat(){
		return seedControlLogic.getAnionStat();
	}
	
	public int getLightStat(){
		return seedControlLogic.getLightStat();
	}
	
	public float getCurTemp(){
		return seedControlLogic.getCurTemp();
	}
	
	public float getCurHumi(){
		return seedControlLogic.getCurHumi();
	}
	
	/**
	 * Collapses the raw sensor field to 1 when it is positive and to 0 for zero or negative
	 * values.
	 */
	public int hasExtralSensor(){
		return (seedControlLogic.hasExtralSensor() > 0 ? 1 : 0);
	}
	
	public float getExtralTemp(){
		return seedControlLogic.getExtralTemp();
	}
	
	public float getExtralHumi(){
		return seedControlLogic.getExtralHumi();
	}
	
	/**
	 * Returns the four-byte raw reading scaled by 15/100000, and not the cached value from
	 * getPm2_5Value.
	 */
	public int getExtralPm2_5(){
		return seedControlLogic.getExtralPm2_5();
	}
	
	public int lightWarn(){
		return seedControlLogic.lightWarn() ;
	}
	
	public int lightWarnInfo(){
		return seedControlLogic.lightWarnInfo();
	}
	
	public int waterLevelWarn(){
		return seedControlLogic.waterLevelWarn();
	}
	
	public int pumpWarn(){
		return seedControlLogic.pumpWarn();
	}
	
	public int nutritionWarn(){
		return seedControlLogic.nutritionWarn();
	}
	
	public boolean usbPowerException(){
		return seedControlLogic.usbPowerException();
	}
	
	public boolean waterPumpStat(){
		return seedControlLogic.waterPumpStat();
	}
	
	/**
	 * Must run before getPm2_5Value, because only this call refreshes the value that method
	 * returns.
	 */
	public boolean hasPm2_5Value(){
		return seedControlLogic.hasPm2_5Value();
	}
	
	public int getPm2_5Value(){
		return seedControlLogic.getPm2_5Value();
	}
}
