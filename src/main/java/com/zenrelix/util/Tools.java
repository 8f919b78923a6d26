package com.zenrelix.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Unit conversion and the input checks of the forms.
 */
public class Tools {

	/** 2 to 32 Chinese characters or letters. */
	private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z]{2,32}$");
	/** Digits only (at least one). */
	private static final Pattern NUM = Pattern.compile("^[0-9]+$");
	/** Digits, letters or both (at least one). */
	private static final Pattern BUILDING = Pattern.compile("^[0-9a-zA-Z]+$");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 11 digits starting with 13 to 19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9][0-9]{9}$");
	private static final Pattern ID_15 = Pattern.compile("^[0-9]{15}$");
	private static final Pattern ID_18 = Pattern.compile("^[0-9]{17}[0-9Xx]$");
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	/** dip to pixels on this screen, rounded. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Pixels to dip on this screen, rounded. */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static boolean checkName(String name) {
		return NAME.matcher(name).matches();
	}

	public static boolean checkNum(String num) {
		return NUM.matcher(num).matches();
	}

	/** Area code, building or unit number: digits, letters or both. */
	public static boolean checkAllBuilding(String building) {
		return BUILDING.matcher(building).matches();
	}

	/** Building or unit number: digits, letters or both. */
	public static boolean checkBuidNum(String buidNum) {
		return BUILDING.matcher(buidNum).matches();
	}

	public static boolean checkEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNO(String mobiles) {
		return MOBILE.matcher(mobiles).matches();
	}

	/**
	 * A resident identity card number: 15 digits (old form, birth date yyMMdd at 6), or 17 digits
	 * and a check character (birth date yyyyMMdd at 6, check digit by ISO 7064 mod 11-2).
	 */
	public static boolean isIdCardValid(String idCard) {
		if (ID_15.matcher(idCard).matches()) {
			return isDate("19" + idCard.substring(6, 12));
		}
		if (!ID_18.matcher(idCard).matches() || !isDate(idCard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/** Whether yyyyMMdd is a real date. */
	private static boolean isDate(String yyyyMMdd) {
		int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
		int max = (month == 2 && leap) ? 29 : days[month - 1];
		return day <= max;
	}
}
