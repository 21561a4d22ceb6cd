/*
 * Base record for one appliance, shared by the type-specific subclasses and mapped column by
 * column to the local appliance table. Fields start null except status (empty string),
 * registration state (0) and power (false). The type string decides which subclass the database
 * builds when reading a row back. Because the class is Serializable, each subclass declares its
 * own serialVersionUID.
 */
package com.dorvadex.android.livehome.beans;

import java.io.Serializable;

/**
 * 家电信息（本地数据库的一行）
 */
public class ApplianceInfo implements Serializable {
	private static final long serialVersionUID = 134250500;

	private String appliancesId = null;
	/** aircon, airconmobile, purify, dehumidifier, hotfan, smartbox, oven ... */
	private String appliancesType = null;
	private String appliancesModel = null;
	private String appliancesNikeName = null;
	private String appliancesFun = null;
	/** "Local"：离线绑定；含"%"时为升级进度 */
	private String applianceStatus = "";
	/**
	 * Barcode and location have no setters and are not written to the appliance table by the
	 * database.
	 */
	private String applianceBarCode = null;
	private String applianceLocation = null;
	/** 0 未知，1 云端在线，2 本地在线，3 离线 */
	private int registedStatus = 0;
	private boolean isPowerOn = false;

	public String getAppliancesId() {
		return appliancesId;
	}

	public void setAppliancesId(String appliancesId) {
		this.appliancesId = appliancesId;
	}

	public String getAppliancesType() {
		return appliancesType;
	}

	public void setAppliancesType(String appliancesType) {
		this.appliancesType = appliancesType;
	}

	public String getAppliancesModel() {
		return appliancesModel;
	}

	public void setAppliancesModel(String appliancesModel) {
		this.appliancesModel = appliancesModel;
	}

	public String getAppliancesNikeName() {
		return appliancesNikeName;
	}

	public void setAppliancesNikeName(String appliancesNikeName) {
		this.appliancesNikeName = appliancesNikeName;
	}

	public String getAppliancesFun() {
		return appliancesFun;
	}

	public void setAppliancesFun(String appliancesFun) {
		this.appliancesFun = appliancesFun;
	}

	public String getApplianceStatus() {
		return applianceStatus;
	}

	public void setApplianceStatus(String applianceStatus) {
		// Null is stored as an empty string, so callers can test the status, e.g. for "Local" or a
		// "%", without a null check.
		this.applianceStatus = applianceStatus == null ? "" : applianceStatus;
	}

	public String getApplianceBarCode() {
		return applianceBarCode;
	}

	public String getApplianceLocation() {
		return applianceLocation;
	}

	public int getRegistedStatus() {
		return registedStatus;
	}

	public void setRegistedStatus(int registedStatus) {
		this.registedStatus = registedStatus;
	}

	public boolean isPowerOn() {
		return isPowerOn;
	}

	public void setPowerOn(boolean isPowerOn) {
		this.isPowerOn = isPowerOn;
	}
}
