package com.brameria.tasktree.getalbum.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 读取设备相册：外部存储的 DCIM 与 Pictures 文件夹（含子文件夹）里的 jpg、jpeg、png 文件，
 * 每个含有图片的文件夹成为一个 ImageBucket。
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private Context context;

	/** The last scan, kept until a refresh is asked for or init gets another context. */
	private List<ImageBucket> bucketList;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * Binds the helper to the application. A new context drops the kept scan.
	 */
	public void init(Context context) {
		if (this.context != context) {
			this.context = context;
			bucketList = null;
		}
	}

	/**
	 * @param refresh true 时重新扫描，否则沿用上次的结果（没有则扫描）
	 * @return 每个文件夹一个 ImageBucket，DCIM 在前，Pictures 在后
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || bucketList == null) {
			List<ImageBucket> list = new ArrayList<ImageBucket>();
			scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), list);
			scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), list);
			bucketList = list;
		}
		return bucketList;
	}

	/**
	 * Adds a bucket for dir when it holds images, then walks its sub folders, in name order.
	 */
	private void scan(File dir, List<ImageBucket> list) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		ImageBucket bucket = new ImageBucket();
		List<File> subDirs = new ArrayList<File>();
		for (File file : files) {
			if (file.isDirectory()) {
				subDirs.add(file);
			} else if (isImage(file.getName())) {
				ImageItem item = new ImageItem();
				item.imagePath = file.getAbsolutePath();
				bucket.imageList.add(item);
			}
		}
		if (bucket.imageList.size() > 0) {
			list.add(bucket);
		}
		for (File subDir : subDirs) {
			scan(subDir, list);
		}
	}

	private boolean isImage(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}
}
