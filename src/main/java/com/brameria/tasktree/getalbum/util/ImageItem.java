package com.brameria.tasktree.getalbum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张图片：文件路径，以及按需从该路径解码出的位图。
 */
public class ImageItem {
	private static final int MAX_SIDE = 1024;

	/** 图片文件的路径 */
	public String imagePath;
	private Bitmap bitmap;

	/**
	 * Decodes imagePath the first time it is asked for, scaled down so its longer side stays
	 * near MAX_SIDE, and keeps the result.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			int sample = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= MAX_SIDE) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
