package com.dorvadex.android.livehome.beans;

/**
 * Same fields as WaterheaterInfo without the unit switch or alarm state. The temperature starts at
 * -1 until set. Accessors keep the names getTemprature and setTemprature.
 */
public class WaterheaterjrInfo extends ApplianceInfo {
	private static final String TAG = "WaterheaterjrInfo";

	private static final long serialVersionUID = 134250505; // for WaterheaterjrInfo

	/**
	 * The temperature of water which is set by user.
	 */
	private int temperature = -1;
	/**
	 * The power switch state for waterheaterjr.
	 */
	private boolean isPowerOn = false;
	
	private String waterheaterRunMode = null;
	
	/**
	 * For read
	 * 
	 * @return the temprature for waterheaterjr
	 */
	public int getTemprature() {
		return temperature;
	}

	/**
	 * For write
	 * 
	 * @param temp the temprature value
	 */
	public void setTemprature(int temp) {
		temperature = temp;
	}

	public boolean isPowerOn() {
		return isPowerOn;
	}

	public void setPowerOn(boolean isPowerOn) {
		this.isPowerOn = isPowerOn;
	}
	
	/**
	 * Type: String
	 */
	public String getWaterheaterRunMode() {
		return waterheaterRunMode;
	}

	/**
	 * Type: String
	 */
	public void setWaterheaterRunMode(String waterheaterRunMode) {
		this.waterheaterRunMode = waterheaterRunMode;
	}

}
