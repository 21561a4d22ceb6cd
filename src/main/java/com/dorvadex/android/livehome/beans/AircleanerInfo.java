/*
 * Air-cleaner record that adds only a run-mode string, null until set, which the database keeps in
 * the run_mode column.
 */
package com.dorvadex.android.livehome.beans;

public class AircleanerInfo extends ApplianceInfo {
	private static final long serialVersionUID = 134250502;

	private String airconRunMode = null;

	public String getAirconRunMode() {
		return airconRunMode;
	}

	public void setAirconRunMode(String airconRunMode) {
		this.airconRunMode = airconRunMode;
	}
}
