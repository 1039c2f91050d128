/*
 * Blank checks on strings: trimming makes whitespace-only text count as empty, and null counts as
 * empty too.
 */
package com.brameria.tasktree.util;

/**
 * @description 字符串判空
 */
public class StringUtil {

	/**
	 * null、空串或只有空白时为 true
	 */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotNull(String s) {
		return !isNullOrEmpty(s);
	}
}
