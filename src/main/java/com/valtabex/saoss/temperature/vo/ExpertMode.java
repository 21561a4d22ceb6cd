/*
 * Serializable holder for one expert mode's id, name, pro_id and list of SmartDayTemperatureVo
 * entries, set and read through getters and setters that do no checks.
 */
package com.valtabex.saoss.temperature.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpertMode implements Serializable {

	/**
	 * Fixed so that earlier serialized instances still deserialize after recompiling.
	 */
	private static final long serialVersionUID = 900426330760426363L;
	
	/**
	 * 专家模式
	 */
	private String expert_mode_id;
	private String expert_mode_name;
	private String pro_id;
	
	private ArrayList<SmartDayTemperatureVo> list;

	public String getExpert_mode_id() {
		return expert_mode_id;
	}

	public void setExpert_mode_id(String expert_mode_id) {
		this.expert_mode_id = expert_mode_id;
	}

	public String getExpert_mode_name() {
		return expert_mode_name;
	}

	public void setExpert_mode_name(String expert_mode_name) {
		this.expert_mode_name = expert_mode_name;
	}

	public String getPro_id() {
		return pro_id;
	}

	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}

	/**
	 * Returns the stored list itself, not a copy, and null until setList is called.
	 */
	public ArrayList<SmartDayTemperatureVo> getList() {
		return list;
	}

	public void setList(ArrayList<SmartDayTemperatureVo> list) {
		this.list = list;
	}
}
