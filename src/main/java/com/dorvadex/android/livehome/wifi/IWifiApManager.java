package com.dorvadex.android.livehome.wifi;

public interface IWifiApManager {

	/**
	 * Takes no SSID or password, unlike startWifiAp below.
	 */
	public abstract void stratWifiAp();

	/**
	 * 
	 * @param ssid
	 *            参数1：WIFI热点名称(HOTSPOTNAME)
	 * @param passwd
	 *            参数2：调用者自己的WIFI热点密码
	 */
	public abstract void startWifiAp(String ssid, String passwd);

}
