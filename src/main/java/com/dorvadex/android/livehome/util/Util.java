/*
 * Static helpers that share no state beyond the HEX digit table: conversions between protocol text
 * and booleans, integers and bytes, IP and time formatting, toasts, reachability and foreground
 * checks, and photo crop and rotation. Each method stands alone, and the toast methods post to the
 * main looper so any thread may call them.
 */
package com.dorvadex.android.livehome.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * 通用工具类：协议值转换（"1"/"0"、十进制、十六进制）、提示、网络与图片处理
 */
public class Util {
	private static final String TAG = "Util";

	/**
	 * A character's index in this string is its hex value, and charAt of a value gives the
	 * uppercase digit.
	 */
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * 协议开关值：true → "1"，false → "0"
	 */
	public static String changeBooleanToString(boolean value) {
		return value ? "1" : "0";
	}

	/**
	 * 协议开关值："1" → true，其余（"0"、""、null）→ false
	 */
	public static boolean changeStringToBoolean(String value) {
		// Surrounding whitespace is ignored, so " 1 " is true, while "true" is false.
		return value != null && "1".equals(value.trim());
	}

	public static String changeIntergerToString(int value) {
		return String.valueOf(value);
	}

	/**
	 * 十进制文本转整数，空值或非数字返回0
	 */
	public static int changeStringToInterger(String value) {
		if (value == null) {
			return 0;
		}
		try {
			// Surrounding whitespace is trimmed; overflowing text such as "99999999999" also
			// throws NumberFormatException and gives 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			Log.w(TAG, "changeStringToInterger : " + value);
			return 0;
		}
	}

	/**
	 * 界面开关值："1"/"0" 转 boolean，无法识别时返回默认值
	 */
	public static boolean parseGetToggleValue(String value, boolean defaultValue) {
		if (value != null) {
			value = value.trim();
			if ("1".equals(value)) {
				return true;
			} else if ("0".equals(value)) {
				return false;
			}
		}
		// Reached for null and for anything other than "1" or "0" after trimming.
		return defaultValue;
	}

	/**
	 * 十六进制文本（大小写均可）转字节
	 */
	public static byte[] hexStringToBinary(String hex) {
		if (hex == null) {
			return null;
		}
		hex = hex.toUpperCase();
		// Odd-length input drops its last character.
		int len = hex.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			// Example: "a5" is uppercased to "A5", giving 10 << 4 | 5 = 0xA5.
			result[i] = (byte) (HEX.indexOf(hex.charAt(2 * i)) << 4 | HEX
					.indexOf(hex.charAt(2 * i + 1)));
		}
		return result;
	}

	public static byte[] hexStringToBytes(String hex) {
		return hexStringToBinary(hex);
	}

	/**
	 * 字节转大写十六进制文本，每字节两位，无分隔符
	 */
	public static String Bytes2HexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		if (bytes != null) {
			for (byte b : bytes) {
				// The shift sign-extends negative bytes, so both nibbles are masked: byte -91
				// (0xA5) gives "A5". A null array gives "".
				sb.append(HEX.charAt((b >> 4) & 0x0F)).append(HEX.charAt(b & 0x0F));
			}
		}
		return sb.toString();
	}

	/**
	 * WifiInfo的IP（低字节在前）转点分格式
	 */
	public static String intToIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
				+ "." + ((ip >> 24) & 0xFF);
	}

	/**
	 * 家电热点密码：取SSID（去掉引号）的最后8个字符，不足8个时为整个SSID
	 */
	public static String getPassWord(String ssid) {
		if (ssid == null) {
			return "";
		}
		ssid = ssid.replace("\"", "");
		// Example: "\"Dev_ABCDEFGH12\"" loses its quotes and keeps "CDEFGH12"; a null SSID gives
		// "".
		return ssid.length() > 8 ? ssid.substring(ssid.length() - 8) : ssid;
	}

	/**
	 * 定时显示 "HH:MM"
	 */
	public static String formatIntValueToTime(int hour, int minute) {
		// (7, 5) gives "07:05"; values over 99 are printed in full, not cut.
		return String.format("%02d:%02d", hour, minute);
	}

	public static void showToast(Context context, int resId) {
		showToast(context, resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, final int resId,
			final int duration) {
		if (context == null) {
			return;
		}
		// Posting to the main looper lets any thread call this; the toast appears later, after
		// this method has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, resId, duration).show();
			}
		});
	}

	public static void showToast(final Context context, final String text) {
		if (context == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 主机是否可达（ICMP或echo端口7）
	 */
	public static boolean isReachable(String host, int timeout) {
		try {
			// An unknown host name raises UnknownHostException, an IOException, so it returns
			// false just as a timeout does.
			return InetAddress.getByName(host).isReachable(timeout);
		} catch (IOException e) {
			Log.w(TAG, "isReachable " + host + " : " + e);
			return false;
		}
	}

	/**
	 * 主机端口能否建立TCP连接
	 */
	public static boolean isReachable(String host, int port, int timeout) {
		Socket socket = new Socket();
		try {
			// timeout is in milliseconds and 0 waits without limit; the socket is closed in
			// finally whether or not it connected.
			socket.connect(new InetSocketAddress(host, port), timeout);
			return true;
		} catch (IOException e) {
			Log.w(TAG, "isReachable " + host + ":" + port + " : " + e);
			return false;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 应用是否不在前台
	 */
	public static boolean isActivityRunningBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am
				.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())) {
					// Any importance other than IMPORTANCE_FOREGROUND, visible included, counts as
					// background.
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// No process list, or no entry for this package, also counts as background.
		return true;
	}

	/**
	 * 裁剪图片（正方形），结果写入outUri，返回requestCode
	 */
	public static void cropImageUri(Activity activity, Uri outUri, Uri inUri,
			int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(inUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// With return-data false the cropped 300×300 JPEG is written to outUri instead of being
		// put in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 读取照片EXIF中的旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				// Flipped and transposed orientations, and a missing tag, all give 0.
				return 0;
			}
		} catch (IOException e) {
			Log.w(TAG, "readPictureDegree " + path + " : " + e);
			return 0;
		}
	}

	/**
	 * 按角度旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// Returns the same object for angle 0, so callers get no copy in that case.
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
