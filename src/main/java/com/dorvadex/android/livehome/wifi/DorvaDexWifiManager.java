/*
 * Wraps the Android WifiManager and ConnectivityManager to scan for appliance access points, which
 * are recognised by SSID marks, to join those or a saved home router, and to report the phone's
 * current Wi-Fi state and addresses. Most scan-based lookups go through startScan, which blocks
 * for two seconds and then refreshes the shared mWifiDevicesList before they iterate it. Every
 * call to getConnectedWifiInfo overwrites the shared mWifiInfo. Joining runs createWifiInfo, then
 * connect to fill in the SSID and keys, then connectWcg to add or reuse the saved network and
 * enable it. Appliance SSIDs are saved with their last 12 characters lower-cased and read back
 * upper-cased, so comparisons between the two forms ignore case. saveRouterInfo or
 * switchToConnectAppliance records the router config in a static field, which
 * switchToConnectRouter later rejoins by polling with sleeps until a scan shows the phone on it.
 */
package com.dorvadex.android.livehome.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.dorvadex.android.livehome.util.Util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Normally reached through instance(), though the public constructor also allows separate objects;
 * the saved router config is static, so all of them share it.
 */
public class DorvaDexWifiManager {
    private static final String TAG = "DorvaDexWifiManager";

    public static final int APPLIANCE_WIFI_SSID_SIZE = 20;
    public static final int APPLIANCE_WIFI_HISENS_SSID_SIZE = 21;

    //"ProductName" "DIiver Char" "MAC" ProductName is TE-M001, Wifi_Diliver_Char = "_"
    public static final String APPLIANCE_WIFI_FIRST_MARK = "TE-M001-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_HISENSE = "AIH-W401-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_HISENSE_KELON = "AIH-W411-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_HISENSE_JD = "AIH-W413-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_HISENSE_GUODIAN = "AIH-W417-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_HISENSE_OEM = "AEH-W4A1-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_KELON = "AIK-W411-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_KELON_JD = "AIK-W413-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_FT = "FT-JACGD-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_FT_WATERHEATER = "FTT-R010-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_XLF = "XLF-D401-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_OVEN = "CST-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_OVEN_YIBAKER = "Yibaker_";
    public static final String APPLIANCE_WIFI_FIRST_MARK_PLANT_TE = "ZCT-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_PLANT_JF = "ZZT-";
    public static final String APPLIANCE_WIFI_FIRST_MARK_DINCHEN = "DCT-";

    /**
     * An SSID containing this mark counts as an appliance in isApplianceWifi, and getScanResult
     * and isApplianceWifiAvailable drop everything up to the first '=' before matching, so
     * te-id=ABC is looked up as ABC.
     */
    public static final String APPLIANCE_WIFI_HTTP_FIRST_MARK = "te-id=";
    public static final String APPLIANCE_WIFI_FIRST_MARK_SMARTBOX = "CMD-W01-";

    public static final String APPLIANCE_WIFI_DILIVER_CHAR = "_";

    /**
     * Results of isWifiConnected, which maps the Wi-Fi NetworkInfo detailed state onto these three
     * values.
     */
    public static final int WIFI_CONNECTED = 1;
    public static final int WIFI_CONNECT_FAILED = 2;
    public static final int WIFI_CONNECTING = 3;

    /**
     * Filled only by getConfiguration; connectConfiguration indexes into this snapshot.
     */
    private List<WifiConfiguration> mWifiConfigurationList;
    /**
     * Last scan results, refreshed only by startScan and null until the first scan.
     */
    private List<ScanResult> mWifiDevicesList;
    /**
     * Saved networks captured alongside each scan in startScan.
     */
    private List<WifiConfiguration> mWifiConfiguration;
    private WifiManager mWifiManager = null;
    private Context mContext = null;
    private HashMap<String,List<ScanResult>> mApplianceScanResult = null;
    /**
     * Overwritten with the latest connection info on every call to getConnectedWifiInfo; callers
     * use the return value rather than reading this field.
     */
    private WifiInfo mWifiInfo = null;
    /**
     * Null until creatWifiLock runs; acquireWifiLock and releaseWifiLock dereference it.
     */
    private WifiManager.WifiLock mWifiLock = null;

    private int connectType = -1;
    /**
     * Security kinds produced by getSecurity and consumed by the switch in connect, which sets up
     * keys only for NONE, WEP and PSK.
     */
    private static final int SECURITY_NONE = 0;
    private static final int SECURITY_WEP = 1;
    private static final int SECURITY_PSK = 2;
    private static final int SECURITY_EAP = 3;
    private static final int SECURITY_WPA = 4;
    private static final int TYPE_NO_PASSWD = 0x11;
    private static final int TYPE_WEP = 0x12;
    private static final int TYPE_WPA = 0x13;

    /**
     * Router config saved by saveRouterInfo or switchToConnectAppliance and rejoined by
     * switchToConnectRouter; being static, it outlives any one instance and stays set until
     * replaced.
     */
    private static WifiConfiguration routeInfo = null;

    private static DorvaDexWifiManager Appliancewifimanager = null;

    public DorvaDexWifiManager(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mApplianceScanResult = new HashMap<String,List<ScanResult>>();
    }

    /**
     * Creates the instance on the first call and keeps that call's Context; later calls return the
     * same object and ignore their argument.
     */
    public static DorvaDexWifiManager instance(Context context) {
        if (Appliancewifimanager == null) {
            Appliancewifimanager = new DorvaDexWifiManager(context);
        }
        return Appliancewifimanager;
    }

    /**
     * setWifiEnabled only requests the change, so Wi-Fi may still be off when this returns;
     * connectAPWithType and connectAPWithScanResult therefore poll isWifiEnable after calling it.
     */
    public void openWifi() {
        if(mWifiManager!=null) {
            if (!mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(true);
            }
        }
    }

    public boolean isWifiEnable(){
        return mWifiManager!=null ? mWifiManager.isWifiEnabled():false;
    }

    public void closeWifi() {
        if(mWifiManager!=null) {
            if (mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(false);
            }
        }
    }

    /*
    * this function is called to check whether appliance wifi is open or not
    * @return ScanResult info if scan hit
    */
    public ScanResult isApplianceWifiOpened(String ssid) {

        // Scans, blocking for two seconds, then returns the first result whose SSID contains the
        // given name with its appliance tail lower-cased; the substring test is case-sensitive.
        if(mWifiManager != null) {
            if (isWifiEnable()) {
                startScan();
                for (ScanResult result : mWifiDevicesList) {
                    if (result.SSID.contains(convertSSIDToLowerCase(ssid))) {
                        return result;
                    }
                }
            } else {
                Log.e(TAG, "wifi disabled");
            }
        }
        return null;
    }

    /**
     * Saved configs keep the SSID in double quotes, so the name is lower-cased at the tail and
     * wrapped in quotes before the exact comparison; removeNetworkConfig relies on this lookup.
     */
    private WifiConfiguration isWifiConfigExsits(String SSID) {
        if(mWifiManager!=null) {
            List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
            if (existingConfigs == null) return null;
            for (WifiConfiguration existingConfig : existingConfigs) {
                if (existingConfig.SSID.equals("\"" + convertSSIDToLowerCase(SSID) + "\"")) {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * Starts from WIFI_CONNECTED and downgrades it: CONNECTING or OBTAINING_IPADDR gives
     * WIFI_CONNECTING, and any other state except CONNECTED gives WIFI_CONNECT_FAILED. The
     * isConnectedOrConnecting value is only logged and does not affect the result.
     */
    public int isWifiConnected()
    {
        int i=1;
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nic= connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Log.v(TAG, "isConnectedOrConnecting = " + nic.isConnectedOrConnecting());
        if((nic.getDetailedState()==NetworkInfo.DetailedState.OBTAINING_IPADDR)||(nic.getDetailedState()==NetworkInfo.DetailedState.CONNECTING)){
            i=WIFI_CONNECTING;
        }
        else if(nic.getDetailedState()!=NetworkInfo.DetailedState.CONNECTED)
        {
        	i=WIFI_CONNECT_FAILED;
        }
        return i;
    }

    /**
     * disableNetwork stops the saved network from being rejoined automatically, and disconnect
     * then drops the current link.
     */
    public void disconnectWifi(int netId) {
        if(mWifiManager!=null) {
            mWifiManager.disableNetwork(netId);
            mWifiManager.disconnect();
        }
    }

    /**
     * A non-null info implies that Wi-Fi is enabled and mWifiManager exists, because
     * getConnectedWifiInfo returns null otherwise.
     */
    public void disconnectWifi() {
        WifiInfo mWifiInfo = getConnectedWifiInfo();
        if(mWifiInfo!=null) {
            mWifiManager.disableNetwork(mWifiInfo.getNetworkId());
            mWifiManager.disconnect();
        }
    }

    /**
     * Case-sensitive substring test against every mark, so a mark anywhere in the name counts and
     * the quotes that WifiInfo.getSSID adds make no difference; the quoted name AIH-W401-x
     * matches, while aih-w401-x does not.
     */
    public static boolean isApplianceWifi(String ssid) {
        return ssid != null && (ssid.contains(APPLIANCE_WIFI_FIRST_MARK) || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_HISENSE)  || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_HISENSE_KELON)
                || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_HISENSE_JD) || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_HISENSE_GUODIAN) || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_HISENSE_OEM) || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_KELON) || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_KELON_JD) ||
                ssid.contains(APPLIANCE_WIFI_HTTP_FIRST_MARK)  || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX) || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_FT) ||ssid.contains(APPLIANCE_WIFI_FIRST_MARK_FT_WATERHEATER)
                || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_XLF)
                || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_OVEN) || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_OVEN_YIBAKER) || ssid.contains(APPLIANCE_WIFI_FIRST_MARK_PLANT_TE)||ssid.contains(APPLIANCE_WIFI_FIRST_MARK_PLANT_JF)||ssid.contains(APPLIANCE_WIFI_FIRST_MARK_DINCHEN));
    }

    /**
     * Drops the link only when the current network's SSID carries an appliance mark; a router
     * connection is left alone.
     */
    public void disconnectCurrentApplianceWifi() {
        WifiInfo mWifiInfo = getConnectedWifiInfo();
        if (mWifiInfo == null) {
            return;
        }
        String ssid = mWifiInfo.getSSID();
        boolean isApplianceWifi = isApplianceWifi(ssid);
        if (isApplianceWifi) {
            disconnectWifi(mWifiInfo.getNetworkId());
        }
    }
    /**
     *@return phone wifi is state,
     *
     */
    public int checkState() {
        // Returns one of the WifiManager.WIFI_STATE_* values, or WIFI_STATE_UNKNOWN when the
        // service could not be obtained.
        return mWifiManager!=null? mWifiManager.getWifiState() : WifiManager.WIFI_STATE_UNKNOWN;
    }
    /**
     * creatWifiLock must run first, since mWifiLock starts null.
     */
    public void acquireWifiLock() {
        mWifiLock.acquire();
    }
    public void releaseWifiLock() {
        // if wifi is keep on until lock is released.
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }
    public void creatWifiLock() {
        if(mWifiManager!=null)
            mWifiLock = mWifiManager.createWifiLock("LiveHome");
    }
    /**
     * Refreshes the snapshot that connectConfiguration indexes; without the service, the previous
     * snapshot, or null, is returned.
     */
    public List<WifiConfiguration> getConfiguration() {
        if(mWifiManager!=null){
            mWifiConfigurationList = mWifiManager.getConfiguredNetworks();
        }
        return mWifiConfigurationList;
    }
    /**
     * Must follow getConfiguration, which fills the list, and an index at or past its size is
     * ignored. Passing true to enableNetwork asks the system to connect to this network and
     * disable the others.
     */
    public void connectConfiguration(int index) {
        if (index >= mWifiConfigurationList.size()) {
            return;
        }
        mWifiManager.enableNetwork(mWifiConfigurationList.get(index).networkId, true);
    }
    public HashMap<String,List<ScanResult>> getWifiList(){
        return mApplianceScanResult;
    }
    /**
     * Returns null when Wi-Fi is off or the service is missing. Otherwise it returns the current
     * connection info, even when the phone is not associated, and each call also updates
     * mWifiInfo.
     */
    public WifiInfo getConnectedWifiInfo() {
        if(mWifiManager!=null && mWifiManager.isWifiEnabled()) {
            mWifiInfo = mWifiManager.getConnectionInfo();
            return mWifiInfo;
        }
        return null;
    }

    /**
     * Blocks the calling thread for two seconds between requesting a scan and reading the results,
     * so every caller inherits that delay. The list read may still hold an earlier scan if the new
     * one has not finished.
     */
    public void startScan() {
        if(mWifiManager!=null){
            mWifiManager.startScan();
            sleep(2000);
            mWifiDevicesList = mWifiManager.getScanResults();
            mWifiConfiguration = mWifiManager.getConfiguredNetworks();
        }
    }

    public List<ScanResult> getDeviceList() {
        startScan();
        return mWifiDevicesList;
    }
    /*
    * get appliances Ap list, have removed the wifi which not the appliance wifi
    */
    public List<ScanResult> getApplianceApList() {
        List<ScanResult> list = null;
        startScan();
        // Returns null rather than an empty list when the scan found nothing; otherwise it returns
        // a new list of only the results whose SSID carries an appliance mark, and that list may
        // itself be empty.
        if(mWifiDevicesList!=null&&mWifiDevicesList.size()>0){
            list = new ArrayList<ScanResult>();
        }else{
            return null;
        }
        for(ScanResult result : mWifiDevicesList){
            if(isApplianceWifi(result.SSID)){
                list.add(result);
            }
        }
        return list;
    }

    /**
     * @return -1 if connect failed
     */
    public int getNetworkId() {
        // Gives -1 both when Wi-Fi is off and when the phone has no current network, since
        // WifiInfo reports -1 in that case.
        mWifiInfo = getConnectedWifiInfo();
        return mWifiInfo == null ? -1 : mWifiInfo.getNetworkId();
    }

    /**
     * Looks up the saved config by the appliance-adjusted, quoted name, so the result is -1 for an
     * empty name or for one that was never saved.
     */
    public int getNetworkId(String SSID) {
        if (!TextUtils.isEmpty(SSID)) {
            WifiConfiguration wifiConfiguration = getWifiConfig(SSID);
            if (null != wifiConfiguration) {
                return wifiConfiguration.networkId;
            }
        }
        return -1;
    }

    /**
     * Formats the most recent scan without rescanning, one "Index_1:<result>"-style line per entry
     * numbered from 1; a prior startScan is needed because mWifiDevicesList starts null.
     */
    public StringBuilder lookUpScan() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mWifiDevicesList.size(); i++) {
            stringBuilder.append("Index_" + new Integer(i + 1).toString() + ":");
            stringBuilder.append((mWifiDevicesList.get(i)).toString());
            stringBuilder.append("\n");
        }
        return stringBuilder;
    }
    /**
     * Compares each saved SSID with the name converted by convertSSIDToLowerCase and wrapped in
     * double quotes, the form saved configs use; for example, AIH-W401-ABCDEF123456 is looked for
     * as the quoted AIH-W401-abcdef123456.
     */
    public WifiConfiguration getWifiConfig(String SSID) {
        if(mWifiManager!=null) {
            List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
            if (null != existingConfigs && existingConfigs.size() > 0) {
                for (WifiConfiguration existingConfig : existingConfigs) {
                    if (existingConfig.SSID.equals("\"" + convertSSIDToLowerCase(SSID) + "\"")) {
                        return existingConfig;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the text "NULL" rather than a null reference when Wi-Fi is off.
     */
    public String getWifiInfo() {
        mWifiInfo = getConnectedWifiInfo();
        return mWifiInfo == null ? "NULL" : mWifiInfo.toString();
    }

    /**
     * getNetworkInfo gives null on devices without a mobile interface; that case and a
     * disconnected mobile link both give false.
     */
    public boolean isMobileNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo MobileNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (MobileNetInfo != null && MobileNetInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when Wi-Fi is enabled and the detailed state is CONNECTED; connecting states count
     * as not connected.
     */
    public boolean isNetworkWifiConnected() {

        boolean isConnected = false;
        if(mWifiManager!=null) {
            boolean bWifi = mWifiManager.isWifiEnabled();
            if(bWifi&&isWifiConnected()==WIFI_CONNECTED)
            {
                isConnected =true;
            }
        }

        return isConnected;
    }

    /**
     * True for a connected Wi-Fi network whose SSID carries an appliance mark; the quoted SSID
     * from WifiInfo is checked as it is, since the mark test is a substring match.
     */
    public boolean isApplianceWifiConnected() {
        boolean isApplianceWifi = false;
        if(mWifiManager!=null){
            if(isNetworkWifiConnected()){
                Log.d(TAG, "isNetworkWifiConnected = true");
                mWifiInfo = getConnectedWifiInfo();
                if(mWifiInfo == null){
                    Log.d(TAG, "mWifiInfo = null");
                }else{
                    Log.d(TAG, "getSSID = " + mWifiInfo.getSSID());
                    isApplianceWifi = isApplianceWifi(mWifiInfo.getSSID());
                    if(isApplianceWifi){
                        Log.d(TAG, "isApplianceWifi = true");
                        isApplianceWifi = true;
                    }else{
                        Log.d(TAG, "isApplianceWifi = false");
                    }
                }
            }
        }
        return isApplianceWifi;
    }

    /**
     * Internet counts as reachable over mobile data, or over Wi-Fi that is not an appliance access
     * point; being on an appliance AP or on no network gives false.
     */
    public boolean isNetworkAvailable(Context mContext) {

        boolean isAvailable = true;
        if (mWifiManager != null) {

            if (isMobileNetworkAvailable()) {
                isAvailable = true;
            } else {
                if (isNetworkWifiConnected()) {
                    if (isApplianceWifiConnected()) {
                        //Appliance wifi, need 2 Network change
                        isAvailable = false;
                    } else {
                        isAvailable = true;
                    }
                } else {
                    isAvailable = false;
                }
            }
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }


    /**
     * Returns null unless the phone is on a non-appliance Wi-Fi network. Only then does it scan
     * and match the name, after stripping any te-id= prefix, against scan SSIDs, ignoring case.
     */
    public ScanResult isApplianceWifiAvailable(String ssid) {

        if(ssid==null) return null;

        if (false == isNetworkWifiConnected()) //PHONE NOT Connect to wifi
        {
            return null;
        }

        if (isApplianceWifiConnected()) //is appliance wifi, need switch to router
        {
            return null;
        }

        if(mWifiManager!=null) {
            if(ssid.contains(APPLIANCE_WIFI_HTTP_FIRST_MARK))
            {
                int index = ssid.indexOf("=");
                ssid = ssid.substring(index+1);
            }

            startScan();
            for (ScanResult result : mWifiDevicesList) {
                if (ssid.equalsIgnoreCase(result.SSID)) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Same scan match as isApplianceWifiAvailable, without the connection checks; the comparison
     * is exact apart from case, so home matches a scan SSID HOME but not HOME-5G.
     */
    public ScanResult getScanResult(String ssid) {

        if(ssid==null) return null;

        if(mWifiManager!=null) {
            if(ssid.contains(APPLIANCE_WIFI_HTTP_FIRST_MARK))
            {
                int index = ssid.indexOf("=");
                ssid = ssid.substring(index+1);
            }

            startScan();
            for (ScanResult result : mWifiDevicesList) {
                if (ssid.equalsIgnoreCase(result.SSID)) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Reads only NetworkInfo.isConnected for the Wi-Fi interface, without asking WifiManager
     * whether Wi-Fi is enabled.
     */
    public boolean isWifiNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo MobileNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (MobileNetInfo != null && MobileNetInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 0 stands for no address when Wi-Fi is off; getCurrentWifiAddress passes it to Util.intToIp
     * unchanged.
     */
    private int getConnectedWifiIp() {
        mWifiInfo = getConnectedWifiInfo();
        return mWifiInfo == null ? 0 : mWifiInfo.getIpAddress();
    }

    /**
     * Strips one pair of surrounding double quotes, as WifiInfo.getSSID adds them to a named
     * network: the quoted Home becomes Home, while a bare name or one quoted on only one side is
     * returned unchanged.
     */
    public String filterConnectedWifiSSID(String sourceSSID) {
        String filtedSSID = null;
        if (TextUtils.isEmpty(sourceSSID)) {
            return null;
        } 
        else {
            filtedSSID = sourceSSID;
            int sourceSSIDSize = sourceSSID.length();
            if (String.valueOf(sourceSSID.charAt(0)).equals("\"") && String.valueOf(sourceSSID.charAt(sourceSSIDSize - 1)).equals("\"")) {
                filtedSSID = filtedSSID.substring(1, sourceSSIDSize - 1);
            }
        }
        return filtedSSID;
    }

    public String getCurrentWifiAddress() {	    
        int ipAddress = getConnectedWifiIp();
        return Util.intToIp(ipAddress);
    }

    /**
     * Unquotes the current SSID and upper-cases an appliance tail, reversing the lower-casing
     * applied when saving, so AIH-W401-abcdef123456 reads back as AIH-W401-ABCDEF123456.
     */
    public String getCurrentWifiSSID() {
        String SSID = null;
        if(mWifiManager!=null&&mWifiManager.isWifiEnabled()) {
            mWifiInfo = getConnectedWifiInfo();
            if (mWifiInfo != null) {
                SSID = filterConnectedWifiSSID(mWifiInfo.getSSID());
                SSID = convertSSIDToUpperCase(SSID);
            }
        }
        return SSID;
    }

    /**
     * Same lookup as getConnectedWifiInfo, but it leaves mWifiInfo untouched.
     */
    public WifiInfo getCurrentWifiInfo() {
        WifiInfo wifiInfo = null;
        if(mWifiManager!=null&&mWifiManager.isWifiEnabled())
        {
            wifiInfo = mWifiManager.getConnectionInfo();
            if(wifiInfo == null)
                wifiInfo  = null;
        }
        return wifiInfo;
    }

    public String getMacAddress() {
        mWifiInfo = getConnectedWifiInfo();
        return mWifiInfo == null ? null : mWifiInfo.getMacAddress();
    }

    public String getBSSID() {
        mWifiInfo = getConnectedWifiInfo();
        return mWifiInfo == null ? null : mWifiInfo.getBSSID();
    }

    public String getSSID() {
        return getCurrentWifiSSID();
    }

    public String getIPAddress() {
        return getCurrentWifiAddress();
    }

    /**    
     * Returns the gateway address taken from the DHCP info.
     */
    public String getGatewayAddress() {
        String ipStr = null;
        // DhcpInfo.gateway is an int with the first octet in its low byte, the order
        // Formatter.formatIpAddress expects; null is returned below ICE_CREAM_SANDWICH or without
        // the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && mWifiManager != null) {		
            DhcpInfo d = mWifiManager.getDhcpInfo();
            ipStr = Formatter.formatIpAddress(d.gateway);
            Log.d(TAG, "Get gateway Ip : " + ipStr);
        }
        return ipStr;
    }

    public String getBroadcastAddress() {
        String ipStr = null;
        if (mWifiManager != null) {
            DhcpInfo d = mWifiManager.getDhcpInfo();
            if (d != null) {
                int broadcast = (d.ipAddress & d.netmask)
                        | ~d.netmask;
                byte[] quads = new byte[4];
                // Takes bytes from the low end first, so quads[0] is the first octet, matching the
                // low-byte-first order of DhcpInfo values.
                for (int k = 0; k < 4; k++) {
                    quads[k] = (byte) (broadcast >> k * 8 & 0xFF);
                }
                try {
                    // getByAddress throws only for an illegal address length, and four bytes is a
                    // legal IPv4 length.
                    ipStr = InetAddress.getByAddress(quads).getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "Could not get broadcast address");
            }
        }
        return ipStr;
    }

    /**
     * Checks WEP, then PSK, then EAP in the capabilities text, so [WPA2-PSK-CCMP][ESS] yields
     * SECURITY_PSK, and text naming none of them, such as [ESS], yields SECURITY_NONE.
     */
    private int getSecurity(ScanResult result) {
        if (result.capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (result.capabilities.contains("PSK")) {
            return SECURITY_PSK;
        } else if (result.capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    /**
     * 
     * @param SSID source
     * @return SSID convert or SSID no convert!
     */
    private String convertSSIDToLowerCase(String SSID) {

        if(TextUtils.isEmpty(SSID)){
            return null;
        }

        // Smartbox names, whose prefix is tested after upper-casing, and names with either oven
        // prefix are returned unchanged.
        if(SSID.toUpperCase().startsWith(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX) || SSID.startsWith(APPLIANCE_WIFI_FIRST_MARK_OVEN) || SSID.startsWith(APPLIANCE_WIFI_FIRST_MARK_OVEN_YIBAKER)) {
            return SSID;
        }

        // Any other appliance name has its last 12 characters lower-cased wherever they occur, so
        // AIH-W401-ABCDEF123456 becomes AIH-W401-abcdef123456; the name must be at least 12
        // characters long for the substring.
        if (isApplianceWifi(SSID)) {
            String mStr = SSID.substring(SSID.length() - 12);
            SSID = toLowerCase(SSID, mStr);
        }
        return SSID;
    }

    /**
     * 
     * @param SSID source
     * @return SSID convert or SSID no convert!
     */
    private String convertSSIDToUpperCase(String SSID) {

        // Mirror of convertSSIDToLowerCase that upper-cases the tail instead, skipping the same
        // prefixes.
        if(TextUtils.isEmpty(SSID)){
            return null;
        }

        if(SSID.toUpperCase().startsWith(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX) || SSID.startsWith(APPLIANCE_WIFI_FIRST_MARK_OVEN) || SSID.startsWith(APPLIANCE_WIFI_FIRST_MARK_OVEN_YIBAKER)) {
            return SSID;
        }

        if (isApplianceWifi(SSID)) {
            String mStr = SSID.substring(SSID.length() - 12);
            SSID = toUpperCase(SSID, mStr);
        }
        return SSID;
    }

    /**
     * replaceAll reads target as a regular expression, so a tail containing characters such as '.'
     * or '+' matches as a pattern rather than literally.
     */
    private String toLowerCase(String src ,String target) {
        return src.replaceAll(target,target.toLowerCase());
    }

    private String toUpperCase(String src ,String target) {
        return src.replaceAll(target,target.toUpperCase());
    }

    private String convertToQuotedString(String string) {
        return "\"" + string + "\"";
    }

    /**
     * Fills an empty config from createWifiInfo: it quotes the appliance-adjusted SSID, marks the
     * network hidden so the system probes for it by name, and sets key management by security kind
     * before passing the config to connectWcg. For WEP or PSK the password must be non-null,
     * because its length is read.
     */
    private void connect(WifiConfiguration config, String SSID, int security, String password) {

        config.SSID = convertToQuotedString(convertSSIDToLowerCase(SSID));
        config.hiddenSSID = true;
        switch (security) {
            case SECURITY_NONE:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case SECURITY_WEP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                // The key goes in slot 0. A 10, 26 or 58 character all-hex key is stored raw,
                // while anything else, such as abc12, is wrapped in quotes so that it is read as
                // text.
                if (password.length() != 0) {
                    int length = password.length();
                    // WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
                    if ((length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")) {
                        config.wepKeys[0] = password;
                    } else {
                        config.wepKeys[0] = '"' + password + '"';
                    }
                }
                break;
            case SECURITY_PSK:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                if (password.length() != 0) {
                    // Exactly 64 hex digits counts as a raw key and is stored unquoted; any other
                    // password, such as an 8 to 63 character passphrase, is quoted so that the
                    // system treats it as text.
                    if (password.matches("[0-9A-Fa-f]{64}")) {
                        config.preSharedKey = password;
                    } else {
                        config.preSharedKey = '"' + password +'"';
                    }
                }
                break;
            // Other values, including SECURITY_EAP, leave key management empty and still reach
            // connectWcg.
            default:
                break;
        }
        connectWcg(config);
    }

    /**
     * All five bit sets are cleared, so only the bits that connect sets afterwards are present.
     */
    private WifiConfiguration createWifiInfo() {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        return config;
    }

    /**
     * Unlike getWifiConfig, this compares the stored SSID directly, so the argument must already
     * be quoted; connectWcg passes wcg.SSID, which connect has quoted.
     */
    private WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals(SSID)) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * Obtains a network id for wcg and enables it with attemptConnect set to true, logging rather
     * than throwing when adding or enabling fails.
     */
    private void connectWcg(WifiConfiguration wcg) {

        int wcgID = -1;
        if(mWifiManager!=null) {
            Log.d(TAG,"begin to add network")    ;
            // Above API level 22, a network already saved under the same quoted SSID is reused by
            // its id, and wcg itself is not saved, so keys in wcg are not applied. On older
            // levels, the saved network is removed and wcg is added fresh. addNetwork returns -1
            // on failure, which skips the enable step.
            if (Build.VERSION.SDK_INT > 22){
                WifiConfiguration isexit = isExsits(wcg.SSID);
                if (isexit != null) {
                    wcgID = isexit.networkId;
                }
                if (wcgID == -1){
                    wcgID = mWifiManager.addNetwork(wcg);
                }
            }
            else{
                // removeNetworkConfig expects the unquoted name, so the quotes added by connect
                // are stripped here; it then re-applies the appliance lower-casing and the quotes
                // itself.
                removeNetworkConfig(filterConnectedWifiSSID(wcg.SSID));
                wcgID = mWifiManager.addNetwork(wcg);
            }
            Log.d(TAG,"end to add network");

            if (wcgID != -1) {
                Log.d(TAG,"begin to enable network");
                if(!mWifiManager.enableNetwork(wcgID, true)) {
                    Log.e(TAG,"enable network failed");
                }
                Log.d(TAG,"end to enable network");
            } else {
                Log.e(TAG,"add network failed");
            }
        }
    }
    /**
     * Rejoins by saved id only when the network is both saved and present in a fresh scan;
     * otherwise config goes to connectWcg. getScanResult blocks for the two-second scan.
     */
    public void enableNetwork(WifiConfiguration config){
        int netId = getNetworkId(filterConnectedWifiSSID(config.SSID));
        boolean isFound = false;
        if(netId != -1){
            isFound = getScanResult(filterConnectedWifiSSID(config.SSID)) != null;
        }
        if(!isFound ){
            connectWcg(config);
        }else{
            mWifiManager.enableNetwork(netId, true);
        }
    }


    /**
     * Always builds a new config from the scan result's SSID and security; unlike connectRouter,
     * it does not look for a saved network first.
     */
    public synchronized void connectWifi(ScanResult mScanResult, String pswd) {
        if(mScanResult!=null) {
            connect(createWifiInfo(), mScanResult.SSID, getSecurity(mScanResult), pswd);
        }
    }

    public synchronized void connectRouter(ScanResult mScanResult, String pswd) {
        if(mScanResult!=null) {
            int netId = getNetworkId(mScanResult.SSID);
            // A saved network is rejoined by its id, and if the phone is already on it, it is
            // disabled and then enabled again. An unsaved network is configured from scratch with
            // pswd.
            if (netId != -1) {
                WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
                if(mWifiInfo.getSSID().equals("\"" + mScanResult.SSID + "\""))
                {
                    mWifiManager.disableNetwork(netId);
                }

                mWifiManager.enableNetwork(netId, true);
            } else {
                connect(createWifiInfo(), mScanResult.SSID, getSecurity(mScanResult), pswd);
            }
        }
    }

    /**
     * The password comes from Util.getPassWord for this SSID, not from the caller.
     */
    public synchronized void connectApplianceAP(ScanResult mScanResult) {
        if(mScanResult!=null) {
            connect(createWifiInfo(),  mScanResult.SSID, getSecurity(mScanResult), Util.getPassWord(mScanResult.SSID));
        }
    }

    public synchronized void connectApplianceAP(ScanResult mScanResult, String pwd) {
        if(mScanResult!=null) {
            // A null pwd becomes an empty string, which lets connect read its length and leaves
            // the key fields unset.
            if (null == pwd) {
                pwd = "";
            }
            connect(createWifiInfo(), mScanResult.SSID, getSecurity(mScanResult), pwd);
        }
    }

    /**
     * wifiCipherType goes straight to connect as the security kind, so only the values of
     * SECURITY_NONE, SECURITY_WEP and SECURITY_PSK (0, 1 and 2) set up keys; other values leave
     * key management empty.
     */
    public synchronized boolean connectAPWithType(String ssid, String password, int wifiCipherType){
        if(ssid == null || password == null){
            Log.e(TAG, "ssid or password is invalid!");
        }
        boolean bResult = false;

	    int nCount = 5;
        // With nCount at 5 and a pre-decrement, this waits at most four times for two seconds
        // each, calling openWifi after every wait, before giving up.
        while(!isWifiEnable() && (--nCount)>0){
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            openWifi();
        }

        if(!isWifiEnable()){
            Log.e(TAG,"open wifi failed");
        }else{
            nCount = 10;
            // The do-while with nCount at 10 makes up to ten connect attempts seven seconds apart,
            // about 70 seconds in all, and stops early once the phone is connected to ssid.
            do{
                connect(createWifiInfo(), ssid, wifiCipherType, password);
                try {
                    Thread.sleep(7000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bResult = isNetworkWifiConnected();
                if(bResult){
                    String currssid = getCurrentWifiSSID();
                    if(currssid!=null){
                        // getCurrentWifiSSID upper-cases an appliance tail that connect
                        // lower-cased, so this comparison ignores case; a connection to some other
                        // network leaves bResult false, and the loop retries.
                        bResult = filterConnectedWifiSSID(currssid).equalsIgnoreCase(ssid);
                        if(bResult){
                            break;
                        }
                    }else{
                        bResult = false;
                    }
                }
                Log.v(TAG,"wifi connect status = " + bResult);
            }while ((--nCount)>0);
        }        
        					
        return bResult;
	         
    }
	
    /**
     * Like connectAPWithType, but it takes the security kind from a fresh scan of ssid and makes
     * no attempt, returning false, when the scan does not list that network.
     */
    public synchronized boolean connectAPWithScanResult(String ssid, String password){		
        if(ssid == null || password == null){
            Log.e(TAG, "ssid or password is invalid!");
        }
        boolean bResult = false;
        
    	int nCount = 5;
        while(!isWifiEnable() && (--nCount)>0){
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            openWifi();
        }
        
        if(!isWifiEnable()){
            Log.e(TAG,"open wifi failed");
        }else{
        	
        	ScanResult mScanResult = getScanResult(ssid);
        	if(mScanResult != null)
        	{        		
        		nCount = 10;
            	do{
                    connect(createWifiInfo(), ssid, getSecurity(mScanResult), password);
                    try {
                        Thread.sleep(7000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    bResult = isNetworkWifiConnected();
                    if(bResult){
                        String currssid = getCurrentWifiSSID();
                        if(currssid!=null){
                            bResult = filterConnectedWifiSSID(currssid).equalsIgnoreCase(ssid);
                            if(bResult){
                                break;
                            }
                        }else{
                            bResult = false;
                        }
                    }
                    Log.v(TAG,"wifi connect status = " + bResult);
            	}while ((--nCount)>0);
        	}
        }        
    
        
	    return bResult;    	
    }

    /**
     * this function is called to check whether wifi config scan result
     * @return ScanResult info if scan hit
     */
    public ScanResult isWifiConfigOpened(String ssid) {
        // openWifi only requests that Wi-Fi be turned on; the scan below runs straight afterwards,
        // whether or not Wi-Fi has come up.
        if (!isWifiEnable()) {
            openWifi();
        }
        if (mWifiManager != null) {

            startScan();
            for (ScanResult result : mWifiDevicesList) {
                // Returns a result only when the SSID is in the scan and the phone is connected to
                // that SSID (getCurrentWifiSSID upper-cases an appliance SSID's tail, so the compare
                // ignores case). If the phone is connected to another network, it returns null at
                // the first match.
                if (result.SSID.equals(convertSSIDToLowerCase(ssid))) {
                    if (isNetworkWifiConnected()) {
                        if (!result.SSID.equalsIgnoreCase(getCurrentWifiSSID())) {
                            return null;
                        }else {
                            return result;
                        }
                    }
                }
            }
        }
        // Reached when no scan SSID equals the converted name exactly, or when matches exist but
        // the phone's Wi-Fi is not connected.
        Log.e(TAG, "No scan to this " + ssid + " config!");
        return null;
    }

    /**
     * maxtimes is a timeout in milliseconds, checked at the top of each pass. Each pass scans for
     * ssid (two seconds), joins it with the password from Util.getPassWord if found, sleeps five
     * seconds and scans again in isWifiConfigOpened, so a pass takes at least nine seconds, and
     * 30000 allows at most four passes before false.
     */
    public boolean switchToConnectAppliance(String ssid, int maxtimes) {

        if (!isWifiEnable()) {
            Log.e(TAG, "switch_Route:wifi is close!!!");
            return false;
        }

        //if appliance connected, no need connect again
        if (null != isWifiConfigOpened(ssid)) {
            Log.d(TAG, "switch_Route:wifi is Appliance!!!");
            return true;
        }

        if (isApplianceWifiConnected()) {
            Log.e(TAG, "switch_Route:wifi is other Appliance!!!");
            return false;
        }

        if (mWifiManager != null) {

            // The router config is captured only when none is saved yet, taken from the current
            // network; routeInfo stays null if that network has no saved config.
            if (routeInfo == null) {
                routeInfo = getWifiConfig(getCurrentWifiSSID());
            }

            long time = System.currentTimeMillis();
            do {
                if ((System.currentTimeMillis() - time) >= maxtimes) {
                    return false;
                }

                ScanResult mScanResult = getScanResult(ssid);
                if(mScanResult != null){
                    connectApplianceAP(mScanResult);
                }

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (null ==  isWifiConfigOpened(ssid));

            return true;

        } 
        return false;
    }
    
    /**
     * Returns true whenever the service exists, even if getWifiConfig finds no saved config and
     * routeInfo becomes null; switchToConnectRouter then refuses with false.
     */
    public boolean saveRouterInfo(){

        if (!isWifiEnable()) {
            Log.e(TAG, "switch_Route:wifi is close!!!");
            return false;
        }

        if (isApplianceWifiConnected()) {
            Log.e(TAG, "switch_Route:wifi is other Appliance!!!");
            return false;
        }

        if (mWifiManager != null) {
            routeInfo = getWifiConfig(getCurrentWifiSSID());
            return true;
        }
    	
    	return false;
    }

    /**
     * maxtimes is a timeout in milliseconds. Each pass calls enableNetwork on the saved router,
     * which may itself scan for two seconds, waits one second, then repeats until the scan in
     * isWifiConfigOpened shows the phone on the router's SSID.
     */
    public synchronized boolean switchToConnectRouter(int maxtimes){

        if (!isWifiEnable()) {
            Log.e(TAG, "switch_Route:wifi is close!!!");
            return false;
        }

        if (routeInfo == null) {
            Log.e(TAG, "switch_Route:route not save!!!");
            return false;
        }

        if (mWifiManager != null) {

            long time = System.currentTimeMillis();
            do {
                if ((System.currentTimeMillis() - time) >= maxtimes) {
                    Log.e(TAG, "switch_Route:connect timeout!!!");
                    return false;
                }

                enableNetwork(routeInfo);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (null ==  isWifiConfigOpened(filterConnectedWifiSSID(routeInfo.SSID)));
            return true;
        } 
        return false;
    }

    /**
     * Unquoted SSID of the saved router, or null if none has been saved.
     */
    public String getroutessid(){
        if(routeInfo != null){
            return filterConnectedWifiSSID(routeInfo.SSID);
        }else
            return null;
    }

    /**
     * Takes an unquoted name; removeNetwork runs only when a saved config matches the converted,
     * quoted form of that name.
     */
    public void removeNetworkConfig(String SSID){
        if (mWifiManager != null) {
            WifiConfiguration tempConfig = isWifiConfigExsits(SSID);
            if (tempConfig != null) {
                mWifiManager.removeNetwork(tempConfig.networkId);
            }
        }
    }


    /**
     * An interrupt only cuts the wait short; it is logged and not rethrown.
     */
    private void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike isWifiConfigOpened, this does not wait after requesting a scan, so it matches against
     * whatever results the system already holds. It uses a local list that leaves mWifiDevicesList
     * untouched and compares exactly against the converted name.
     */
    public ScanResult isAPWifiOpened(String ssid) {
        if (!isWifiEnable()) {
            openWifi();
        }

        mWifiManager.startScan() ;
        List<ScanResult> mWifiDevicesList = mWifiManager.getScanResults();
        for (ScanResult result : mWifiDevicesList) {
            if (result.SSID.equals(convertSSIDToLowerCase(ssid))) {
                return result;
            }
        }

        Log.e(TAG, "No scan to this " + ssid + " ap or 4004!");
        return null;
    }
}

/*
* discription, open wifi, close wifi, get conected wifi info, filter Appliance wifi from scan results
*/
