/*
 * Declares the Wi-Fi operations an appliance setup flow relies on: switching the radio, holding a
 * Wi-Fi lock, scanning, reading the current connection and adding or connecting networks. Scan
 * results and network details come back as the Android types ScanResult, WifiConfiguration and
 * WifiInfo.
 */
package com.dorvadex.android.livehome.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import java.util.HashMap;
import java.util.List;

public interface IApplianceWifiManager {

	public abstract void openWifi();

	public abstract void closeWifi();

	public abstract int isWifiContected(Context context);

	public abstract int checkState();

	/**
	 * None of the lock methods take or return a lock, so an implementation must keep it as its own
	 * state between creating, acquiring and releasing it.
	 */
	public abstract void acquireWifiLock();

	public abstract void releaseWifiLock();

	public abstract void creatWifiLock();

	public abstract List<WifiConfiguration> getConfiguration();

	public abstract void connectConfiguration(int index);

	public abstract void startScan();

	public abstract HashMap<String, List<ScanResult>> getWifiList();

	public abstract ScanResult isApplianceWifiOpened(String ssid);

	public abstract StringBuilder lookUpScan();

	public abstract String getMacAddress();

	public abstract String getBSSID();

	public abstract int getIPAddress();

	public abstract int getNetworkId();

	public abstract String getSSID();

	public abstract String getWifiInfo();

	public abstract void addNetwork(WifiConfiguration wcg);

	/**
	 * Takes the same three values that createWifiInfo uses to build a WifiConfiguration.
	 */
	public abstract void addNetwork(String Appliancessid, String mPassword,
			int Type);

	public abstract void disconnectWifi(int netId);

	public abstract boolean isWifiEnable();

	public abstract void connectApplianceWifi(String Appliancessid,
			int Applianceconnect_ssid, String ApplianceWifiPassWord);

	/**
	 * Takes a ScanResult instead of the SSID and password strings of the overload above.
	 */
	public abstract void connectApplianceWifi(
			ScanResult mApplianceWifi,
			int Applianceconnect_ssid);


	public abstract WifiConfiguration getWifiConfig(String SSID);

	public abstract WifiConfiguration createWifiInfo(String SSID,
			String Password, int Type);

	public abstract WifiInfo getConnectedWifiInfo();

	public abstract void disconnectCurrentApplianceWifi();

}
