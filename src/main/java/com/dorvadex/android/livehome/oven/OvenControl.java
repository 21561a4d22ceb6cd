/*
 * Turns a menu name into a hex string of its bytes in the platform default charset.
 */
package com.dorvadex.android.livehome.oven;

import com.dorvadex.android.livehome.util.Util;

/**
 * 烤箱控制
 */
public class OvenControl {

	/**
	 * 菜单名转为大写Hex字符串（每字节两位），与OvenLogic.asciiToString互逆
	 */
	public static String stringToAscii(String value) {
		// A null name yields an empty string.
		if (value == null) {
			return "";
		}
		return Util.Bytes2HexString(value.getBytes());
	}
}
