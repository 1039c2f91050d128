package com.brameria.tasktree.contant;

/**
 * @description 常量
 */
public class Constants {

	/** 城市列表按首字母分组的键，A 到 Z */
	public static final String[] chars = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
}
