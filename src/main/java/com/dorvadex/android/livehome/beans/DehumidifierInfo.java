/*
 * Dehumidifier record adding a run mode and an indoor temperature to the shared fields; the
 * temperature starts at -1, and the database also reads -1 back when indoor_temp is NULL.
 */
package com.dorvadex.android.livehome.beans;

public class DehumidifierInfo extends ApplianceInfo {
	private static final long serialVersionUID = 134250504;

	private String dehumidifierRunMode = null;
	/** -1：未知 */
	private int indoorTemprature = -1;

	public String getDehumidifierRunMode() {
		return dehumidifierRunMode;
	}

	public void setDehumidifierRunMode(String dehumidifierRunMode) {
		this.dehumidifierRunMode = dehumidifierRunMode;
	}

	public int getIndoorTemprature() {
		return indoorTemprature;
	}

	public void setIndoorTemprature(int indoorTemprature) {
		this.indoorTemprature = indoorTemprature;
	}
}
