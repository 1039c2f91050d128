/*
 * Checks whether a whole string matches a simple email address pattern.
 */
package com.brameria.tasktree.util;

import java.util.regex.Pattern;

/**
 * @description 邮箱格式校验
 */
public class EmailUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmail(String email) {
		return EMAIL.matcher(email).matches();
	}
}
