/*
 * Shared, lazily created helper that reports whether the device API level permits hardware
 * acceleration.
 */
package com.dorvadex.android.livehome.linechart.util;

import android.os.Build;

public class SysinfoHelper {

    private static SysinfoHelper instance = null;
    /**
     * 获取组件单例
     * @return 组件的实例化对象
     */
    public static synchronized SysinfoHelper getInstance() {
        // Being synchronized keeps two threads from each creating an instance.
        if (instance == null) {
            instance = new SysinfoHelper();
        }
        return instance;
    }
	
    public boolean supportHardwareAccelerated() {
        boolean rs = true;
        // Hardware acceleration arrived in API level 11, so earlier levels answer false.
        if (Build.VERSION.SDK_INT < 11) {
            rs = false;
        }
        return rs;
    }
}
