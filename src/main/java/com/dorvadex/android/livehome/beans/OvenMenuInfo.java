/*
 * Oven menu entry with a number, a name, a point count, a roast time and two parallel integer
 * lists holding the times and temperatures of the curve nodes. The getters return the lists
 * themselves, so callers fill them in place.
 */
package com.dorvadex.android.livehome.beans;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 烤箱菜单：编号、名称、曲线节点（时间、温度）
 */
public class OvenMenuInfo {
	private int menuNob;
	private String name;
	private int points;
	private int roastTime;
	private List<Integer> setDates = new ArrayList<Integer>();
	private List<Integer> setTemperatures = new ArrayList<Integer>();
	/**
	 * Set once at construction from the current time in the default time zone, in year-month-day
	 * hour:minute form; no setter changes it.
	 */
	private String saveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

	public int getMenuNob() {
		return menuNob;
	}

	public void setMenuNob(int menuNob) {
		this.menuNob = menuNob;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getRoastTime() {
		return roastTime;
	}

	public void setRoastTime(int roastTime) {
		this.roastTime = roastTime;
	}

	public List<Integer> getSetDates() {
		return setDates;
	}

	public List<Integer> getSetTemperatures() {
		return setTemperatures;
	}

	public String getSaveTime() {
		return saveTime;
	}
}
