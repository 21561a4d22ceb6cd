/*
 * Lists the string values that expert-mode device curves use for scenes, smart modes, and each
 * device's run state, mode and wind setting, covering air conditioners, air cleaners,
 * dehumidifiers, atmosphere lamps and hot fans. Several values repeat across groups, such as
 * "auto", "cool", "heat" and "sleep", so a bare value does not show which setting it belongs to;
 * the field it was read from decides. String.equals is case-sensitive, so these exact spellings
 * must be kept.
 */
package com.valtabex.saoss.temperature.vo;

/**
 * 用于专家模式设备曲线的常量类
 */
public class ExpertCurveInitContants {

	/**
	 * 普通
	 */
	public static final String SCENE_COMMON ="common";
	/**
	 * 睡眠
	 */
	public static final String SCENE_SLEEP = "sleep";
	
	/**
	 * Smart mode values begin with a capital letter, unlike every other value here, so "child"
	 * would not equal CHILD_SMART_MODE.
	 */
	public static final String CHILD_SMART_MODE = "Child";
	public static final String OLD_SMART_MODE = "Old";
	public static final String NORMAL_SMART_MODE = "Normal";
	
	// 空调


	/**
	 * 空调运行状态：可控，不可控，无空调
	 */
	public static final String AIRCONDITION_RUN_CONTROLLABLE = "controllable";
	/**
	 * The three run-state strings are identical for all four device kinds in this class, so a
	 * run-state value compares equal to the matching constant of any device.
	 */
	public static final String AIRCONDITION_RUN_UNCONTROLLABLE = "uncontrollable";
	public static final String AIRCONDITION_RUN_NOSA = "nosa";
	
	/**
	 * 空调模式：制冷，制热，送风，除湿，自动
	 */
	public static final String AIRCONDITION_MODE_COOL = "cool";
	public static final String AIRCONDITION_MODE_HEAT = "heat";
	public static final String AIRCONDITION_MODE_BLOW = "blow";
	public static final String AIRCONDITION_MODE_DEHUMIDIFY = "dehumidify";
	public static final String AIRCONDITION_MODE_AUTO = "auto";
	
	/**
	 * 空调风速：自动，强，中，弱；档位1-6
	 */
	public static final String AIRCONDITION_WIND_AUTO = "auto";
	/**
	 * Same text as AIRCONDITION_MODE_AUTO, so "auto" is told apart only by whether it sits in the
	 * mode or the wind setting.
	 */
	public static final String AIRCONDITION_WIND_STRONG = "strong";
	public static final String AIRCONDITION_WIND_MIDDLE = "middle";
	public static final String AIRCONDITION_WIND_WEAK = "weak";
	/**
	 * Gears are strings, so gear 3 is matched as "3" with equals; comparing gears as numbers needs
	 * parsing first.
	 */
	public static final String	AIRCONDITION_WIND_SWING_ONE = "1";
	public static final String	AIRCONDITION_WIND_SWING_TWO = "2";
	public static final String	AIRCONDITION_WIND_SWING_THREE = "3";
	public static final String	AIRCONDITION_WIND_SWING_FOUR = "4";
	public static final String	AIRCONDITION_WIND_SWING_FIVE = "5";
	public static final String	AIRCONDITION_WIND_SWING_SIX = "6";
	/**
	 * 小范围强力模式：制冷/制热
	 */
	public static final String	AIRCONDITION_STRONG_MODE_COOL = "cool";
	public static final String	AIRCONDITION_STRONG_MODE_HEAT = "heat";
	
	
	/**
	 * 设备运行状态：可控，不可控，无设备
	 */
	public static final String AIRCLEANER_RUN_CONTROLLABLE = "controllable";
	public static final String AIRCLEANER_RUN_UNCONTROLLABLE = "uncontrollable";
	public static final String AIRCLEANER_RUN_NOSA = "nosa";
	
	/**
	 * 空气净化器模式：智能，睡眠，祛味，除尘，静音
	 */
	public static final String AIRCLEANER_MODE_SMART = "smart";
	public static final String AIRCLEANER_MODE_CLEARDUST ="cleardust";
	public static final String AIRCLEANER_MODE_MUTE = "mute";
	/**
	 * Same text as SCENE_SLEEP, so a sleep scene value and this cleaner mode compare equal.
	 */
	public static final String AIRCLEANER_MODE_SLEEP = "sleep";
	public static final String AIRCLEANER_MODE_CLEARSMELL = "clearsmell";
	
	/**
	 * 空气净化器风速：强，中，弱，自动
	 */
	public static final String AIRCLEANER_WIND_STRONG = "strong";
	public static final String AIRCLEANER_WIND_MIDDLE = "middle";
	public static final String AIRCLEANER_WIND_WEAK = "weak";
	public static final String  AIRCLEANER_WIND_AUTO= "auto";

	
	
	/**
	 * 设备运行状态：可控，不可控，无设备
	 */
	public static final String DEHUMIDIFIER_RUN_CONTROLLABLE = "controllable";
	public static final String DEHUMIDIFIER_RUN_UNCONTROLLABLE = "uncontrollable";
	public static final String DEHUMIDIFIER_RUN_NOSA = "nosa";
	
	/**
	 * 除湿机模式：自动，连续，加热，普通
	 */
	public static final String DEHUMIDIFIER_MODE_AUTO = "auto";
	public static final String DEHUMIDIFIER_MODE_CONTINUE ="continue";
	/**
	 * Same text as AIRCONDITION_MODE_HEAT and, through it, AIRCONDITION_STRONG_MODE_HEAT.
	 */
	public static final String DEHUMIDIFIER_MODE_HEAT = "heat";
	public static final String DEHUMIDIFIER_MODE_NORMAL = "normal";
	
	/**
	 * 除湿机风速：强，弱，自动
	 */
	public static final String DEHUMIDIFIER_WIND_STRONG ="strong";
	public static final String DEHUMIDIFIER_WIND_WEAK = "weak";
	public static final String DEHUMIDIFIER_WIND_AUTO = "auto";
	
	/**
	 * 大气灯模式：红，橙，绿，黄，紫，栗色
	 */
	public static final String ATMOSPHERELAMP_MODE_RED ="red";
	public static final String ATMOSPHERELAMP_MODE_ORANGE = "orange";
	public static final String ATMOSPHERELAMP_MODE_GREEN = "green";
	public static final String ATMOSPHERELAMP_MODE_YELLOW = "yellow";
	public static final String ATMOSPHERELAMP_MODE_PURPLE = "purple";
	public static final String ATMOSPHERELAMP_MODE_MAROON = "maroon";
	
	/**
	 * 设备运行状态：可控，不可控，无设备
	 */
	public static final String HOTFAN_RUN_CONTROLLABLE = "controllable";
	public static final String HOTFAN_RUN_UNCONTROLLABLE = "uncontrollable";
	public static final String HOTFAN_RUN_NOSA = "nosa";
	
	/**
	 * 暖风机模式：快热，循环，对流，自动
	 */
	public static final String HOTFAN_MODE_FULLHEAT = "fullheat";
	public static final String HOTFAN_MODE_INDOOR ="indoor";
	public static final String HOTFAN_MODE_DIRECT = "direct";
	public static final String HOTFAN_MODE_AUTO = "auto";
	
	/**
	 * 暖风机风速：强，中，弱，自动
	 */
	public static final String HOTFAN_WIND_STRONG = "strong";
	public static final String HOTFAN_WIND_MIDDLE = "middle";
	public static final String HOTFAN_WIND_WEAK = "weak";
	public static final String HOTFAN_WIND_AUTO = "auto";
	
}
