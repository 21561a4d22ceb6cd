/*
 * Holds the last known state of a water heater (set temperature, power, temperature unit switch,
 * run mode), plus an alarm bit field and a counter that together decide whether another alarm may
 * be raised. Callers store the status with setAlarmStatus and bump the counter with
 * setDeviceAlarmCountAddOne. getIsAllowAlarm then masks the status against the CO and gas flag
 * constants to pick a threshold and compares the counter with it.
 */
package com.dorvadex.android.livehome.beans;

public class WaterheaterInfo extends ApplianceInfo {
	private static final String TAG = "WaterheaterInfo";

	private static final long serialVersionUID = 134250503; // for WaterheaterInfo

	/**
	 * The temperature of water which is set by user.
	 */
	private int temprature = -1;
	/**
	 * The power switch state for waterheater.
	 */
	private boolean isPowerOn = false;
	
	/**
	 * The temp unit switch state for waterheater.
	 */
	private boolean isTempUnitSwitchOn = false;
	
	private String waterheaterRunMode = null;
	
	/**
	 * Bit field tested against the WATERHEATER_STATUS_* masks; 0 means no flag is set.
	 */
	private int alarmStatus = 0;
	
	public static final int WATERHEATER_STATUS_UNKNOW			= -1;
	/**
	 * The CO flags sit in the low byte and the gas flags in the high byte, so one status can carry
	 * both.
	 */
	public static final int WATERHEATER_STATUS_NOMAL			= 0x0000;
	public static final int WATERHEATER_STATUS_SENSOR_ERROR_CO =0x0020;
	public static final int WATERHEATER_STATUS_LOW_ALARM_CO = 0x0040;
	public static final int WATERHEATER_STATUS_HIGHT_ALARM_CO = 0x0080;
	
	public static final int WATERHEATER_STATUS_SENSOR_ERROR_GAS = 0x2000;
	public static final int WATERHEATER_STATUS_LOW_ALARM_GAS = 0x4000;
	public static final int WATERHEATER_STATUS_HIGHT_ALARM_GAS = 0x8000;
	
	/**
	 * Incremented by setDeviceAlarmCountAddOne with no upper bound; it goes back down only through
	 * setDeviceAlarmCount.
	 */
	private int deviceAlarmCount = 0;
	private static int ALARM_TIMES_NO       = 0;
	private static int ALARM_TIMES_L        = 3;  //Low alarm
	private static int ALARM_TIMES_H        = 3;  //High alarm
	
	/**
	 * For read
	 * 
	 * @return the temprature for waterheater
	 */
	public int getTemprature() {
		return temprature;
	}

	/**
	 * For write
	 * 
	 * @param temp the temprature value
	 */
	public void setTemprature(int temp) {
		temprature = temp;
	}

	public boolean isPowerOn() {
		return isPowerOn;
	}

	public void setPowerOn(boolean isPowerOn) {
		this.isPowerOn = isPowerOn;
	}
	
	/**
	 * Type: String
	 */
	public String getWaterheaterRunMode() {
		return waterheaterRunMode;
	}

	/**
	 * Type: String
	 */
	public void setWaterheaterRunMode(String waterheaterRunMode) {
		this.waterheaterRunMode = waterheaterRunMode;
	}
	
	public boolean getTempUnitSwitch() {
		return isTempUnitSwitchOn;
	}

	public void setTempUnitSwitch(boolean isTempUnitSwitchOn) {
		this.isTempUnitSwitchOn = isTempUnitSwitchOn;
	}
	
	public int getAlarmStatus(){
		return alarmStatus;
	}
	
	public void setAlarmStatus(int alarmStatus){
		this.alarmStatus=alarmStatus;
	}
	
	public int getDeviceAlarmCount() {
		return deviceAlarmCount;
	}

	public void setDeviceAlarmCount(int deviceAlarmCount) {
		this.deviceAlarmCount = deviceAlarmCount;
	}
	public void setDeviceAlarmCountAddOne() {
		this.deviceAlarmCount++;
	}
	public boolean getIsAllowAlarm(){
		int temp_alarm_times;
		// A sensor error on either source allows an alarm only when the count is exactly 3; for
		// example, status 0x0020 with count 3 returns true here.
		if(((alarmStatus & WATERHEATER_STATUS_SENSOR_ERROR_CO) == WATERHEATER_STATUS_SENSOR_ERROR_CO ||
				(alarmStatus & WATERHEATER_STATUS_SENSOR_ERROR_GAS) == WATERHEATER_STATUS_SENSOR_ERROR_GAS) && this.deviceAlarmCount == 3){
			return true;
		}
		// Low is checked before high, so a status that has both kinds of bit uses ALARM_TIMES_L.
		if ((alarmStatus & WATERHEATER_STATUS_LOW_ALARM_CO) == WATERHEATER_STATUS_LOW_ALARM_CO ||
				(alarmStatus & WATERHEATER_STATUS_LOW_ALARM_GAS) == WATERHEATER_STATUS_LOW_ALARM_GAS) {
			temp_alarm_times = ALARM_TIMES_L;
		}else if((alarmStatus & WATERHEATER_STATUS_HIGHT_ALARM_CO) == WATERHEATER_STATUS_HIGHT_ALARM_CO ||
				(alarmStatus & WATERHEATER_STATUS_HIGHT_ALARM_GAS) == WATERHEATER_STATUS_HIGHT_ALARM_GAS){
			temp_alarm_times = ALARM_TIMES_H;
		}else{
			temp_alarm_times = ALARM_TIMES_NO;
		}
		// Allows an alarm while the count is below the threshold: status 0x4000 with count 2 gives
		// 2 <= 2, true, and count 3 gives false. With no alarm bit the threshold is 0, so any
		// count of 0 or more returns false.
		if (deviceAlarmCount <= (temp_alarm_times - 1)) {
			return true;
		}
		return false;
	}

}
