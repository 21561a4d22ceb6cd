package com.dorvadex.android.livehome.multiaircondition;

import com.dorvadex.android.livehome.aircondition.AirConditionControl;

/**
 * 多联（商用）空调控制类，类型0xFD
 */
public class MultiAirConditionControl extends AirConditionControl {
}
