/*
 * Record for the hotfan type that adds a run mode and a CO2 value, both strings, which the
 * database keeps in run_mode and co2.
 */
package com.dorvadex.android.livehome.beans;

public class HotfanInfo extends ApplianceInfo {
	private static final long serialVersionUID = 134250505;

	private String hotfanRunMode = null;
	private String hotfanCo2 = null;

	public String getHotfanRunMode() {
		return hotfanRunMode;
	}

	public void setHotfanRunMode(String hotfanRunMode) {
		this.hotfanRunMode = hotfanRunMode;
	}

	public String getHotfanCo2() {
		return hotfanCo2;
	}

	public void setHotfanCo2(String hotfanCo2) {
		this.hotfanCo2 = hotfanCo2;
	}
}
