/*
 * Keeps one shared product-test report holding only the Wi-Fi state, which callers map from a
 * status code with changWifiStatutoString, store with setWifiStatu and read back as "wifi=<word>"
 * through toString.
 */
package com.dorvadex.android.livehome.smartbox;

import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

/**
 * 智能管家产测报告（AT+SBOXPT 的回应数据）
 */
public class ProductTest {
    private static ProductTest instance = null;

    // Wi-Fi连接状态：connected、connecting、failed
    private String wifiStatu = null;

    public static synchronized ProductTest getInstance() {
        if (instance == null) {
            instance = new ProductTest();
        }
        return instance;
    }

    /**
     * DorvaDexWifiManager.isWifiConnected() 的结果转为报告中的文字
     */
    public String changWifiStatutoString(int status) {
        switch (status) {
        case DorvaDexWifiManager.WIFI_CONNECTED:
            return "connected";
        case DorvaDexWifiManager.WIFI_CONNECTING:
            return "connecting";
        // Every other code, unknown values included, reads as "failed".
        default:
            return "failed";
        }
    }

    public void setWifiStatu(String wifiStatu) {
        this.wifiStatu = wifiStatu;
    }

    @Override
    public String toString() {
        // Gives "wifi=null" until setWifiStatu has been called.
        return "wifi=" + wifiStatu;
    }
}
