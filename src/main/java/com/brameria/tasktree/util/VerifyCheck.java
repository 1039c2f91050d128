/*
 * Whole-string match: 1380000 fails on its length, and 12912345678 fails on its second digit.
 */
package com.brameria.tasktree.util;

import java.util.regex.Pattern;

/**
 * @description 手机号校验（中国大陆：11 位，1 开头，第二位 3-9）
 */
public class VerifyCheck {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobilePhoneVerify(String phone) {
		return MOBILE.matcher(phone).matches();
	}
}
