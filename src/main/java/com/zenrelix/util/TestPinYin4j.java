package com.zenrelix.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin initials, for sorting names by letter.
 */
public class TestPinYin4j {

	/**
	 * The upper-case pinyin initial of every Chinese character in str; other characters are
	 * kept (letters upper-cased). "长沙市" gives "CSS", "c长沙" gives "CCS", "138" gives "138".
	 */
	public static String getPinYinHeadChar(String str) {
		StringBuilder convert = new StringBuilder();
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null && pinyinArray.length > 0) {
				convert.append(pinyinArray[0].charAt(0));
			} else {
				convert.append(word);
			}
		}
		return convert.toString().toUpperCase();
	}
}
