/*
 * Encodes text as a square black-and-white QR code bitmap whose side is 200 dp, converted to
 * pixels through the density helper.
 */
package com.brameria.tasktree.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * @description 图片工具：生成二维码
 */
public class ImageUtil {

	/** 二维码边长（dp） */
	private static final int QR_SIZE_DP = 200;

	/**
	 * 把内容编码成黑白二维码图片
	 */
	public static Bitmap create2DCode(Context context, String content) throws WriterException {
		int size = DensityUtil.dip2px(context, QR_SIZE_DP);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
		// Width and height are read back from the matrix, not assumed to equal the requested size.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are row-major, so the cell at column x, row y goes to y * width + x; with
				// width 400, cell (3, 2) is index 803.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
