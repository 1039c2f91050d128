/*
 * One shared instance holds a pinyin4j output format that getSelling passes to
 * PinyinHelper.toHanYuPinyinString. The format is set up once in the private constructor, and
 * every later call reuses it.
 */
package com.brameria.tasktree.main.parser;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：小写、不带声调，例如 "北京" 得 "beijing"；不是汉字的字符原样保留。
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as the letter v, so the output is made only of plain Latin letters.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 把一段文字转成拼音，多音字按词读，例如 "重庆" 得 "chongqing"
	 */
	public String getSelling(String chs) {
		try {
			// The empty separator joins syllables with nothing between them. The final true is
			// what keeps non-Chinese characters in the result.
			return PinyinHelper.toHanYuPinyinString(chs, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			// On a bad format combination the input comes back unchanged, so the caller still gets
			// a string.
			return chs;
		}
	}
}
