/*
 * Walks folders recursively. getFolderSize adds up file lengths, and deleteContents empties a tree
 * depth first but leaves the top folder in place. The external cache is counted and cleared only
 * when external storage is mounted.
 */
package com.brameria.tasktree.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @description 缓存大小统计与清除：内部缓存、外部缓存和指定目录
 */
public class DataClearUtils {

	/**
	 * 内部缓存与外部缓存的总大小，如 "0.0B"、"12.5KB"、"1.2MB"
	 */
	public static String getAllCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/**
	 * 清除内部缓存、外部缓存，以及给定目录下的内容
	 */
	public static void cleanApplicationData(Context context, String... dirs) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
		for (String dir : dirs) {
			cleanCustomCache(dir);
		}
	}

	/**
	 * 清除指定目录下的内容，目录本身保留
	 */
	public static void cleanCustomCache(String dir) {
		deleteContents(new File(dir));
	}

	private static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are deleted first because File.delete fails on a directory that is not
				// empty.
				deleteContents(file);
			}
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null) {
			return 0;
		}
		File[] files = file.listFiles();
		if (files == null) {
			// When listFiles returns null (a plain file, or nothing at that path), the path's own
			// length is used.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	private static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		int i = 0;
		// For example, 1,572,864 bytes is divided twice to give 1.5 and "1.5MB". The bound on i
		// stops at TB.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		// new BigDecimal(double) keeps the exact binary value, which is then rounded HALF_UP to
		// one decimal place.
		return new BigDecimal(size).setScale(1, RoundingMode.HALF_UP).toPlainString() + units[i];
	}
}
