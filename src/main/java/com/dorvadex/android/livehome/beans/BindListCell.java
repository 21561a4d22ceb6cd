/*
 * A device found while binding, keyed by module id and address. The constructor marks an id
 * containing CMD-W01- in any letter case as a smartbox; otherwise the type stays empty until set,
 * and getTypeCode turns the type into a numeric code.
 */
package com.dorvadex.android.livehome.beans;

/**
 * 绑定时搜索到的设备（UDP或热点）
 */
public class BindListCell {
	private String id;
	/** 局域网IP，热点为"Soft Ap" */
	private String ip;
	/** 家电类型，未知为"" */
	private String deviceType = "";
	private String barCode = "";
	private String deviceModel = "";
	private boolean needUpdate = false;

	public BindListCell(String id, String ip) {
		this.id = id;
		this.ip = ip;
		// 智能盒子的模块ID带有 CMD-W01- 前缀
		if (id != null && id.toUpperCase().contains("CMD-W01-")) {
			deviceType = "smartbox";
		}
	}

	public String getId() {
		return id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		// Null becomes "", so deviceType is never null for callers.
		this.deviceType = deviceType == null ? "" : deviceType;
	}

	/**
	 * 家电类型代码
	 */
	public int getTypeCode() {
		// The match is exact and case-sensitive: "smartbox" gives 0x88 (136), while "Smartbox",
		// "oven" or "" all fall through to 0.
		if ("aircon".equals(deviceType)) {
			return 0x01;
		} else if ("dehumidifier".equals(deviceType)) {
			return 0x15;
		} else if ("purify".equals(deviceType)) {
			return 0x18;
		} else if ("hotfan".equals(deviceType)) {
			return 0x19;
		} else if ("stove".equals(deviceType)) {
			return 0x22;
		} else if ("airconmobile".equals(deviceType)) {
			return 0x36;
		} else if ("smartbox".equals(deviceType)) {
			return 0x88;
		} else if ("airconset".equals(deviceType)) {
			return 0xFD;
		}
		return 0;
	}

	public String getBarCode() {
		return barCode;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}
}
