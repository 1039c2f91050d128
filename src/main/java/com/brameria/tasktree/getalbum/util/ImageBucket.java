package com.brameria.tasktree.getalbum.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹里的图片。
 */
public class ImageBucket {
	/** 文件夹中的图片 */
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
