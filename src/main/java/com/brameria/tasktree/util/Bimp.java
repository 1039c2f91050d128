/*
 * One static list is shared across screens. Nothing here resets it, so entries stay until some
 * caller removes them.
 */
package com.brameria.tasktree.util;

import com.brameria.tasktree.getalbum.util.ImageItem;

import java.util.ArrayList;

/**
 * @description 已选图片的共享列表，相册、详情页和个人信息页共用
 */
public class Bimp {

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
