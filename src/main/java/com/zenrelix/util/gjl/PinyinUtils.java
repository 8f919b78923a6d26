/*
 * Returns the uppercased first letter of the first pinyin reading of the trimmed string's first
 * character, e.g. "abc" gives "A".
 */
package com.zenrelix.util.gjl;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils {
	public static String getPinYinHeader(String str) {
		String convert = "";
		if(str == null||str.trim().equals("")){
			return convert;
		}
		str = str.trim();
		char word = str.charAt(0);
		String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
		if (pinyinArray != null && pinyinArray.length != 0) {
			convert += pinyinArray[0].charAt(0);
		} else {
			// Characters without a pinyin reading are kept as they are.
			convert += word;
		}
		convert = convert.toUpperCase();
		return convert;
	}
}
