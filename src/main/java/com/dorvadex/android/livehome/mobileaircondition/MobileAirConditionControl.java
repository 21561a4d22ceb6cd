/*
 * Gives the mobile air conditioner's screen its fault and purify readings under names of its own,
 * while commands and state stay those of AirConditionControl. Each getter returns exactly what the
 * inherited method it wraps returns, so the mobile and plain readings cannot differ.
 */
package com.dorvadex.android.livehome.mobileaircondition;

import com.dorvadex.android.livehome.aircondition.AirConditionControl;

/**
 * 移动空调（类型0x36）控制类。与空调使用同一套KT指令和状态，另提供移动空调界面读取的故障和净化状态
 */
public class MobileAirConditionControl extends AirConditionControl {

	/** 室内温度传感器故障，"1"为故障 */
	public String GetMobileIndoorTemperatureSensorTrouble() {
		return GetIndoorTemperatureSensorTrouble();
	}

	/** 室内管温传感器故障，"1"为故障 */
	public String GetMobileIndoorPipeTemperatureSensorTrouble() {
		return GetIndoorPipeTemperatureSensorTrouble();
	}

	/** 室外管温传感器故障，"1"为故障 */
	public String GetMobileOutdoorPipeTemperatureSensorTrouble() {
		return GetOutdoorPipeTemperatureSensorTrouble();
	}

	/** 排水泵故障，"1"为故障 */
	public String GetMobileIndoorDrainsWaterPumpTrouble() {
		return GetIndoorDrainsWaterPumpTrouble();
	}

	/** 净化（过滤网清洗）是否开启 */
	public boolean isMobilePurifyOn() {
		return isPurifyOn();
	}
}
