/*
 * Persists app settings and login details as key-value pairs in one private SharedPreferences
 * file, "appliance_data". Each setter writes through a single Editor created in the constructor
 * and commits at once, so the value is stored before the setter returns and a new instance sees
 * it. Getters read straight from the preferences with per-key defaults: null for the access point
 * and box fields, "" for the login fields and the Wi-Fi MAC, and false for most flags. The pull
 * service, software update and boil-complete switches default to true. Per-appliance child lock
 * flags share one key prefix with the appliance id appended.
 */
package com.dorvadex.android.livehome.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {
	private static final String TAG = "SharedPreferenceManager";
	private static final String APPLIANCE_DATA_FILE = "appliance_data";
	private static final String AP_NAME = "ap_name";
	private static final String SMARTBOXID = "SmartBoxId";
	private static final String SMARTBOXIP = "SmartBoxIp";
	private static final String SMARTBOX_ROLE = "smartbox_role";
	private static final String AP_PASSWORD = "ap_password";
	private static final String ISNEED_PULL_SERVICE = "isNeedPullService";
	private static final String REMBER_USER_NAME = "rember_user_name";
	private static final String REMBER_USER_PASSWORD = "rember_user_password";
	private static final String ATUO_LOGIN = "auto_login";
	private static final String APPLIANCE_WIFI_MAC = "appliance_wifi_mac";
	/**
	 * A prefix, not a full key: the appliance id is appended, so id "7" gives the key
	 * "WaterHeaterChildLOck:7".
	 */
	private static final String WATERHEATER_CHILD_LOCK = "WaterHeaterChildLOck:";
	private static final String WATERHEATER_SOFTWARE_UPDATE="software_update";
	private static final String WATERHEATER_BOIL_COMPLETE="Boil_complete";
	
	private static final String USER_LOGIN_EMAIL = "user_login_email";
	private static final String USER_LOGIN_MOBILE = "user_login_mobile";
	private static final String USER_LOGIN_NAME = "user_login_name";
	private static final String USER_LOGIN_PASSWORD = "user_login_password";
	private Context mContext;
	/**
	 * Both are created once in the constructor and reused by every setter; each setter commits
	 * right after its put, so no change is left pending.
	 */
	private SharedPreferences mSharedPreferences = null;
	private SharedPreferences.Editor mEditor = null;

	public SharedPreferenceManager(Context context) {
		mContext = context;
		// MODE_PRIVATE limits the file to this app.
		mSharedPreferences = mContext.getSharedPreferences(APPLIANCE_DATA_FILE, Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}

	/**
	 * Gives callers direct access to the same file, including keys this class does not wrap.
	 */
	public SharedPreferences getSharedPreferences() {
		return mSharedPreferences;
	}
	
	public void setApName(String apName) {
		mEditor.putString(AP_NAME, apName);
		// commit writes synchronously on the calling thread; its boolean result is not used here.
		mEditor.commit();
	}
	
	public String getApName() {
		// Returns null, not "", when nothing has been saved, so callers must null-check; the login
		// getters further down default to "" instead.
		String apName = mSharedPreferences.getString(AP_NAME, null);
		return apName;
	}
	
	public void setBoxId(String SmartBoxId) {
		mEditor.putString(SMARTBOXID, SmartBoxId);
		mEditor.commit();
	}
	
	public String getBoxId() {
		String apName = mSharedPreferences.getString(SMARTBOXID, null);
		return apName;
	}
	
	public void setBoxIp(String SmartBoxIp) {
		mEditor.putString(SMARTBOXIP, SmartBoxIp);
		mEditor.commit();
	}
	
	public String getBoxIp() {
		String boxIp = mSharedPreferences.getString(SMARTBOXIP, null);
		return boxIp;
	}
	
	
	
	public void setApPassword(String apPassword) {
		mEditor.putString(AP_PASSWORD, apPassword);
		mEditor.commit();
	}
	
	public String getApPassword() {
		String apPassword = mSharedPreferences.getString(AP_PASSWORD, null);
		return apPassword;
	}
	
	public void setIsNeedPullService(boolean isNeedPullService) {
		mEditor.putBoolean(ISNEED_PULL_SERVICE, isNeedPullService);
		mEditor.commit();
	}
	
	public boolean getIsNeedPullService() {
		// Defaults to true, so a fresh install reads as needing the pull service until it is set
		// to false.
		return mSharedPreferences.getBoolean(ISNEED_PULL_SERVICE, true);
	}
	
	public void setRememberUserName(boolean remberName) {
		mEditor.putBoolean(REMBER_USER_NAME, remberName);
		mEditor.commit();
	}
	
	public boolean isRememberUserName() {
		boolean remberName = mSharedPreferences.getBoolean(REMBER_USER_NAME, false);
		return remberName;
	}
	
	public void setAutoLogin(boolean autologin) {
		mEditor.putBoolean(ATUO_LOGIN, autologin);
		mEditor.commit();
	}
	
	public boolean isAutoLogin() {
		boolean autologin = mSharedPreferences.getBoolean(ATUO_LOGIN, false);
		return autologin;
	}
	
	public void setRememberUserPassword(boolean remberPassword) {
		mEditor.putBoolean(REMBER_USER_PASSWORD, remberPassword);
		mEditor.commit();
	}
	
	public boolean isRememberUserPassword() {
		boolean remberPassword = mSharedPreferences.getBoolean(REMBER_USER_PASSWORD, false);
		return remberPassword;
	}
	
	public void setUserLoginName(String name) {
		mEditor.putString(USER_LOGIN_NAME, name);
		mEditor.commit();
	}
	
	public String getUserLoginName() {
		// Defaults to "" rather than null, unlike the access point and box getters.
		String userLoginName = mSharedPreferences.getString(USER_LOGIN_NAME, "");
		return userLoginName;
	}
	
	public void setUserLoginPassword(String password) {
		mEditor.putString(USER_LOGIN_PASSWORD, password);
		mEditor.commit();
	}
	
	public String getUserLoginPassword() {
		String userLoginPassword = mSharedPreferences.getString(USER_LOGIN_PASSWORD, "");
		return userLoginPassword;
	}
	
	public void setApplianceWifiMac(String wifiMac) {
		mEditor.putString(APPLIANCE_WIFI_MAC, wifiMac);
		mEditor.commit();
	}
	
	public String getApplianceWifiMac() {
		String applianceWifiMac = mSharedPreferences.getString(APPLIANCE_WIFI_MAC, "");
		return applianceWifiMac;
	}
	
	public String getUserLoginEmail() {
		String email = mSharedPreferences.getString(USER_LOGIN_EMAIL, "");
		return email;
	}
	
	
	public String getUserLoginMobile() {
		String mobile = mSharedPreferences.getString(USER_LOGIN_MOBILE, "");
		return mobile;
	}
	
	
	public void setUserLoginEmail(String email) {
		mEditor.putString(USER_LOGIN_EMAIL, email);
		mEditor.commit();
	}
	
	
	public void setUserLoginMobile(String mobile) {
		mEditor.putString(USER_LOGIN_MOBILE, mobile);
		mEditor.commit();
	}
	
	public void setWaterHeaterChildLOck(String id, boolean isLock) {
		// The id becomes part of the key, so each appliance keeps its own flag; a null id yields
		// the key ending in "null".
		mEditor.putBoolean(WATERHEATER_CHILD_LOCK+id, isLock);
		mEditor.commit();
	}
	
	public boolean getWaterHeaterChildLOck(String id) {
		// An id that was never stored reads as false.
		boolean mobile = mSharedPreferences.getBoolean(WATERHEATER_CHILD_LOCK+id, false);
		return mobile;
	}
	
	public void setSoftwareUpdateSwitch(boolean isOn) {
		mEditor.putBoolean(WATERHEATER_SOFTWARE_UPDATE, isOn);
		mEditor.commit();
	}
	
	public boolean getSoftwareUpdateSwitch() {
		// Default true: the switch counts as on until it is explicitly turned off.
		return mSharedPreferences.getBoolean(WATERHEATER_SOFTWARE_UPDATE, true);
	}
	
	public void setBoilCompleteSwitch(boolean isOn) {
		mEditor.putBoolean(WATERHEATER_BOIL_COMPLETE, isOn);
		mEditor.commit();
	}
	
	public boolean getBoilCompleteSwitch() {
		return mSharedPreferences.getBoolean(WATERHEATER_BOIL_COMPLETE, true);
	}

	/**
	 * 本机作为智能管家运行（智能管家安装时打开，默认关闭）；其 id 为 getBoxId()
	 */
	public void setSmartBoxRole(boolean isSmartBox) {
		mEditor.putBoolean(SMARTBOX_ROLE, isSmartBox);
		mEditor.commit();
	}

	public boolean isSmartBoxRole() {
		// Defaults to false, so the device does not take the smart box role until it is set.
		return mSharedPreferences.getBoolean(SMARTBOX_ROLE, false);
	}
	
	
}
