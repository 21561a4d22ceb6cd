package com.dorvadex.android.livehome.util;

import android.os.Environment;

/**
 * 全局常量
 */
public class Constants {
	/**
	 * 家电照片保存目录
	 */
	public static String ImageSavePath = Environment.getExternalStorageDirectory()
			.getPath() + "/livehome/images/";

	/**
	 * 家电模组热点（soft AP）的地址；设置 livehome.module.ap 可指向别处
	 */
	public static String ModuleApIp = System.getProperty("livehome.module.ap", "192.168.1.10");

	/**
	 * 控制器热点的地址；设置 livehome.box.ap 可指向别处
	 */
	public static String BoxApIp = System.getProperty("livehome.box.ap", "192.168.43.1");

	/**
	 * 智能管家端服务（手机 9988、家电模组 8899）监听的地址；默认（null）为所有地址，设置 livehome.box.listen 可只听一个地址
	 */
	public static String BoxListenIp = System.getProperty("livehome.box.listen");
}
