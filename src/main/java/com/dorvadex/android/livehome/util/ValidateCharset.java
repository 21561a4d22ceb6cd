/*
 * Checks input text against fixed patterns; each method returns false for null and uses matches(),
 * so the pattern must cover the whole string.
 */
package com.dorvadex.android.livehome.util;

import java.util.regex.Pattern;

/**
 * 输入字符校验：用户名、密码、邮箱，英文名与中文名的区分
 */
public class ValidateCharset {
	private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_\\u4e00-\\u9fa5]+");
	/**
	 * Six or more characters, with no upper limit.
	 */
	private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9_]{6,}");
	private static final Pattern EMAIL = Pattern
			.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	private static final Pattern ENGLISH = Pattern.compile("[A-Za-z0-9_ ]+");
	/**
	 * '.' does not match line breaks, so a name containing one fails even with an ideograph in it.
	 */
	private static final Pattern CHINESE = Pattern.compile(".*[\\u4e00-\\u9fa5].*");

	/** 字母、数字、下划线、汉字 */
	public static boolean isValidateName(String name) {
		return name != null && NAME.matcher(name).matches();
	}

	/** 至少6位字母、数字或下划线 */
	public static boolean isValidatePassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isValidateEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** 不含汉字的名字 */
	public static boolean isValidateEnglishName(String name) {
		return name != null && ENGLISH.matcher(name).matches();
	}

	/** 含有汉字的名字 */
	public static boolean isValidateChineseName(String name) {
		return name != null && CHINESE.matcher(name).matches();
	}
}
