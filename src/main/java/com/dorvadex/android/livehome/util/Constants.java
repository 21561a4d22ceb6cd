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
}
