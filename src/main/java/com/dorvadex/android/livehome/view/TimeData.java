package com.dorvadex.android.livehome.view;

/**
 * 定时时长: the timer lengths, in hours, that the hour wheels of the timer screens offer. An
 * entry is the device's timer value without its "h" ("2.5h" is "2.5"); the screens append the
 * "h" when they return the pick and strip it when they look a device value up here.
 */
public class TimeData {

	// 除湿机: 0.5 to 10 hours in half hours, then 11 to 24 hours (34 entries, all of which
	// DehumilifierClockPowerOnActivity looks a device value up in)
	public static final String[] HOURS_DEHUMILIFIER = { "0.5", "1", "1.5", "2", "2.5", "3", "3.5", "4",
			"4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10", "11", "12", "13",
			"14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24" };

	// 净化器: 1 to 12 hours in half hours (23 entries, all of which PurifyClockPowerOnActivity
	// looks a device value up in)
	public static final String[] HOURS_PURIFIER = { "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5",
			"5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10", "10.5", "11", "11.5", "12" };
}
