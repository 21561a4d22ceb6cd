/*
 * Extends the appliance record with one extra value, the smart box's run mode, stored as a plain
 * string.
 */
package com.dorvadex.android.livehome.beans;

public class SmartboxInfo extends ApplianceInfo {
	private static final long serialVersionUID = 134250506;

	/**
	 * Stays null until set, and the setter stores any string, null included, without checks.
	 */
	private String smartboxRunMode = null;

	public String getSmartboxRunMode() {
		return smartboxRunMode;
	}

	public void setSmartboxRunMode(String smartboxRunMode) {
		this.smartboxRunMode = smartboxRunMode;
	}
}
