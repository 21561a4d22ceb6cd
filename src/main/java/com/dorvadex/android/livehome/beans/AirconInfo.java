/*
 * Air-conditioner record adding run mode, indoor temperature and a temperature-unit flag to the
 * shared appliance fields; the database builds it for both aircon and airconmobile rows.
 */
package com.dorvadex.android.livehome.beans;

public class AirconInfo extends ApplianceInfo {
	private static final long serialVersionUID = 134250501;

	private String airconRunMode = null;
	/** -1：未知 */
	private int indoorTemprature = -1;
	/**
	 * Saved as 1 or 0 in temp_unit and read back as true only when the column holds exactly 1.
	 */
	private boolean isTempUnitSwitchOn = false;

	public String getAirconRunMode() {
		return airconRunMode;
	}

	public void setAirconRunMode(String airconRunMode) {
		this.airconRunMode = airconRunMode;
	}

	public int getIndoorTemprature() {
		return indoorTemprature;
	}

	public void setIndoorTemprature(int indoorTemprature) {
		this.indoorTemprature = indoorTemprature;
	}

	public boolean getTempUnitSwitch() {
		return isTempUnitSwitchOn;
	}

	public void setTempUnitSwitch(boolean isTempUnitSwitchOn) {
		this.isTempUnitSwitchOn = isTempUnitSwitchOn;
	}
}
