/*
 * Holds shared constants for the expert-curve temperature code: scene names, error values, curve
 * season types, per-device sensor and control keys for air conditioners, air cleaners,
 * dehumidifiers, hot fans and smart boxes, and air quality and comfort levels. There is no state
 * and there are no methods, so callers only compare against or send these values, and changing a
 * value changes what those callers match. The string error value is the text form of the int one:
 * String.valueOf(errorValueInt) gives "10000", which equals errorValueStr.
 */
package com.valtabex.saoss.temperature.vo;

public class ExpertCurveContants {
	
	/**
	 * 普通
	 */
	public static final String SCENE_COMMON ="common";
	/**
	 * 睡眠
	 */
	public static final String SCENE_SLEEP = "sleep";
	
	/**
	 * 用于表示字符串错误的常量值
	 */
	public static final String errorValueStr = "10000";
	
	/**
	 * 用于表示int类型错误的常量值
	 */
	public static final int errorValueInt = 10000;
	
	/**
	 * 1单制冷  2制冷制热
	 */
	public static final int CURVE_SEASON_TYPE_SUMMER = 1;
	/**
	 * Season types are the plain ints 1 and 2, so any other int, errorValueInt (10000) included,
	 * matches neither.
	 */
	public static final int CURVE_SEASON_TYPE_WINTER = 2;
	
	/*****************  空调  *************************/
	public static final String SA_Aircon_OuterTemp = "SA_Aircon_OuterTemp"; // 结构型传感器 ，对应value中setTemp，roomTemp，outTemp
	/**
	 * Each key below holds text spelled exactly like its constant name, so a key read as text can
	 * be matched with equals against the constant.
	 */
	public static final String SA_Aircon_IndoorTemp = "SA_Aircon_IndoorTemp"; // 普通传感器，但是同样需要存储
	public static final String SA_Aircon_SettingTemp = "SA_Aircon_SettingTemp"; // 普通传感器，但是同样需要存储
	public static final String SA_Aircon_Status = "SA_Aircon_Status"; // suspend:permit/forbid; mutex:on/off
	public static final String SA_Aircon_Mode ="SA_Aircon_Mode"; // suspend:permit/forbid; mutex:heat/cool/blow/dehumidify/auto
	public static final String SA_Aircon_WindSpeed = "SA_Aircon_WindSpeed"; // suspend:permit/forbid; mutex:1,2,3,4,auto
	public static final String SA_Aircon_ManualCtr = "SA_Aircon_ManualCtr"; // mutex:free/manual
	public static final String SA_Aircon_SmartMode = "SA_Aircon_SmartMode"; // suspend:permit/forbid,
	
	/******************  空气净化器 ****************************/
	public static final String SA_AirCleaner_Status = "SA_AirCleaner_Status"; // suspend:permit/forbid; mutex:on/off
	public static final String SA_AirCleaner_Mode ="SA_AirCleaner_Mode"; // suspend:permit/forbid; mutex:smart/sleep/clearsmell/cleardust/mute
	public static final String SA_AirCleaner_WindSpeed = "SA_AirCleaner_WindSpeed"; // suspend:permit/forbid; mutex:1,2,3,4,auto
	public static final String SA_AirCleaner_ManualCtr = "SA_AirCleaner_ManualCtr"; // free/manual
	/**
	 * These three cleaner keys carry no value notes, unlike the control keys around them, so their
	 * allowed values are not shown here.
	 */
	public static final String SA_AirCleaner_IndoorHumidity = "SA_AirCleaner_IndoorHumidity";
	public static final String SA_AirCleaner_HumidityStatus = "SA_AirCleaner_HumidityStatus";
	public static final String SA_AirCleaner_AirQuality = "SA_AirCleaner_AirQuality";
	public static final String SA_AirCleaner_SmartMode = "SA_AirCleaner_SmartMode"; // suspend:permit/forbid,
	
	/****************** 除湿机 *******************************/
	public static final String SA_Dehumidifier_SettingHumidity="SA_Dehumidifier_SettingHumidity"; 
	public static final String SA_Dehumidifier_Mode ="SA_Dehumidifier_Mode"; // suspend:permit/forbid; mutex:normal/auto
	public static final String SA_Dehumidifier_Status = "SA_Dehumidifier_Status";
	public static final String SA_Dehumidifier_WindSpeed = "SA_Dehumidifier_WindSpeed"; // suspend:permit/forbid; mutex:strong/weak
	public static final String SA_Dehumidifier_ManualCtr = "SA_Dehumidifier_ManualCtr"; 
	public static final String SA_Dehumidifier_IndoorHumidity = "SA_Dehumidifier_IndoorHumidity";
	public static final String SA_Dehumidifier_SmartMode = "SA_Dehumidifier_SmartMode"; // suspend:permit/forbid,
	
	/******************* 暖风机 **********************************/
	public static final String SA_HotFan_Mode ="SA_HotFan_Mode"; // suspend:permit/forbid; mutex:strong/weak/middle/auto
	public static final String SA_HotFan_Status = "SA_HotFan_Status";
	/**
	 * The value is "SA_HotFan_OutDoor_Temp", not the constant's own name, so code that matches
	 * this key must use the constant rather than retyping its name; the humidity key below follows
	 * the same pattern.
	 */
	public static final String SA_HotFan_Outer_Temp = "SA_HotFan_OutDoor_Temp"; 
	public static final String SA_HotFan_Outer_Humidity = "SA_HotFan_OutDoor_Humidity"; 
	public static final String SA_HotFan_CO2 = "SA_HotFan_CO2"; 
	public static final String SA_HotFan_ManualCtr = "SA_HotFan_ManualCtr"; 
	public static final String SA_HotFan_SmartMode = "SA_HotFan_SmartMode"; // suspend:permit/forbid,
	
	/******************** 智能盒子 *******************************/
	public static final String SA_SmartBox_Mode ="SA_SmartBox_Mode"; 
	public static final String SA_SmartBox_Status = "SA_SmartBox_Status";
	/**
	 * Like the other smart-box keys, this is only a key name; the hourly averages it refers to are
	 * not held in this class.
	 */
	public static final String SA_SmartBox_TemperatureCurve = "SA_SmartBox_TemperatureCurve"; // 每小时平均温度
	public static final String SA_SmartBox_HumidityCurve = "SA_SmartBox_HumidityCurve";
	public static final String SA_SmartBox_PM25 = "SA_SmartBox_PM25";
	public static final String SA_SmartBox_HCHO = "SA_SmartBox_HCHO";
	public static final String SA_SmartBox_AirQuality = "SA_SmartBox_AirQuality";
	public static final String SA_SmartBox_MuteStatus = "SA_SmartBox_MuteStatus"; 
	public static final String SA_SmartBox_AirComfort = "SA_SmartBox_AirComfort"; 
	
	/**
	 * 空气质量 ：良；一般；差
	 */
	public static final String AIR_QUALITY_GOOD = "AIR_QUALITY_GOOD";
	public static final String AIR_QUALITY_GENERAL = "AIR_QUALITY_GENERAL";
	public static final String AIR_QUALITY_BAD = "AIR_QUALITY_BAD";
	
	/**
	 * 舒适度：很舒适；舒适；不舒适
	 */
	public static final String AIR_COMFORT_GOOD = "AIR_COMFORT_GOOD";
	/**
	 * Comfort and quality levels are separate string sets: "AIR_COMFORT_GOOD" never equals
	 * "AIR_QUALITY_GOOD", so a comfort value cannot be checked against a quality constant.
	 */
	public static final String AIR_COMFORT_GENERAL = "AIR_COMFORT_GENERAL";
	public static final String AIR_COMFORT_BAD = "AIR_COMFORT_BAD";
}
