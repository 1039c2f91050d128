package com.brameria.tasktree.getalbum.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把拍下的照片存到外部存储的 SDPATH 文件夹。
 */
public class FileUtils {

	/** 照片文件夹，以 / 结尾 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/TaskTree/Photo/";

	/**
	 * Writes bm as a JPEG to SDPATH + picName + ".JPEG", making the folder when missing.
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		new File(SDPATH).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(SDPATH + picName + ".JPEG");
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
