/*
 * Static helpers that parse and format times held as strings, mostly in the "yyyy-MM-dd HH:mm:ss"
 * shape, creating a new SimpleDateFormat on each call with the default locale and time zone. Each
 * parsing method catches ParseException, prints it and returns an empty string instead of
 * throwing. The relative formatters compare a parsed time with the current Calendar to choose a
 * label such as today, yesterday, the day before or a weekday. formatNum pads fields to two digits
 * for customeTimeFormat.
 */
package com.zenrelix.util.gjl;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {

	@SuppressLint("SimpleDateFormat")
	public static String formatCurrentTime(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTime(String srcPattern, String targetPattern,
			String time) {
		// Parses with srcPattern and re-formats with targetPattern; for example a "HH:mm:ss"
		// source "13:05:00" with target "HH:mm" gives "13:05".
		String re = "";
		SimpleDateFormat sdf = new SimpleDateFormat(srcPattern);
		SimpleDateFormat sdf2 = new SimpleDateFormat(targetPattern);
		try {
			Date date = sdf.parse(time);
			re = sdf2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re;
	}

	@SuppressLint("SimpleDateFormat")
	public static String istimeDistace(String startTime, String endTime) {
		// Returned unchanged only when both times parse and the start is not after the end; an
		// empty result marks a parse failure or a reversed range.
		String res = "12123";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = null, date2 = null;
		try {
			date1 = sdf.parse(startTime);// 开始时间
			date2 = sdf.parse(endTime);// 结束时间
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		System.out.println("startTime>>" + startTime);
		System.out.println("endTime>>" + endTime);

		if (date1 == null || date2 == null) {
			res = "";
		} else {
			if (date1.getTime() > date2.getTime()) {
				res = "";
			}
		}
		return res;
	}

	/**
	 * @param startTime
	 *            2015-1-1 12:59:59
	 * @param endTime
	 *            2015-1-1 13:59:59
	 * @return 超过7天返回“7天以上”，否则返回相差时间，格式为 4天12时36分
	 */
	@SuppressLint("SimpleDateFormat")
	public static String timeDistace(String startTime, String endTime) {
		String res = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = null, date2 = null;
		try {
			date1 = sdf.parse(startTime);// 开始时间
			Date curDate = new Date();
			// A start that is already past is replaced by the current time, so the result measures
			// what remains from the later of start and now until endTime.
			if (curDate.getTime() > date1.getTime()) {
				date1 = curDate;
			}
			date2 = sdf.parse(endTime);// 结束时间
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date1 == null || date2 == null) {
			res = "";
		} else {
			if (date1.getTime() > date2.getTime()) {
				res = "";
			} else {
				long d = date2.getTime() - date1.getTime();
				// Example: d = 95,400,000 ms gives day 1 with remainder 9,000,000, then hour 2 and
				// minute 30, producing "1天2时30分".
				long day = d / (24 * 60 * 60 * 1000);
				long dayY = d % (24 * 60 * 60 * 1000);
				long hour = dayY / (60 * 60 * 1000);
				long hourY = dayY % (60 * 60 * 1000);
				long minute = hourY / (60 * 1000);
				long minuteY = hourY % (60 * 1000);
				long sec = minuteY / (1000);
				// Zero parts are left out, so a gap shorter than one minute returns an empty
				// string.
				if (day != 0) {
					res += day + "天";
				}
				if (hour != 0) {
					res += hour + "时";
				}
				if (minute != 0) {
					res += minute + "分";
				}
				// Applies only above 7 whole days; a gap of exactly 7 days still gives the
				// detailed text.
				if (day > 7) {
					res = "7天以上";
				}
			}
		}
		return res;
	}

	/**
	 * @param calendar
	 * @return 周几
	 */
	public static String getWeekZH(Calendar calendar) {
		String week = "";
		// Maps Calendar.SUNDAY through SATURDAY to Chinese weekday names; any other value leaves
		// the empty string.
		int we = calendar.get(Calendar.DAY_OF_WEEK);
		switch (we) {
		case Calendar.SUNDAY:
			week = "星期日";
			break;
		case Calendar.MONDAY:
			week = "星期一";
			break;
		case Calendar.TUESDAY:
			week = "星期二";
			break;
		case Calendar.WEDNESDAY:
			week = "星期三";
			break;
		case Calendar.THURSDAY:
			week = "星期四";
			break;
		case Calendar.FRIDAY:
			week = "星期五";
			break;
		case Calendar.SATURDAY:
			week = "星期六";
			break;
		default:
			break;
		}
		return week;
	}

	/**
	 * Adds a leading zero to one-character values, so 5 becomes "05" and 12 stays "12".
	 */
	private static String formatNum(int num) {
		String numStr = num + "";
		if (numStr.length() < 2) {
			numStr = "0" + numStr;
		}
		return numStr;
	}

	@SuppressLint("SimpleDateFormat")
	public static String customeTimeFormat(String time) {
		String timeStr = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(time);
			Calendar nowCalendar = Calendar.getInstance();
			Calendar timeCalendar = Calendar.getInstance();
			timeCalendar.setTime(date);
			int nowY = nowCalendar.get(Calendar.YEAR);
			int nowM = nowCalendar.get(Calendar.MONTH) + 1;
			int nowD = nowCalendar.get(Calendar.DATE);
			int timeY = timeCalendar.get(Calendar.YEAR);
			int timeM = timeCalendar.get(Calendar.MONTH) + 1;
			int timeD = timeCalendar.get(Calendar.DATE);
			int timeH = timeCalendar.get(Calendar.HOUR_OF_DAY);
			int timeF = timeCalendar.get(Calendar.MINUTE);

			// Labels follow calendar-day fields, not elapsed hours, so a time from late last night
			// becomes 昨天 even if only minutes have passed.
			if (nowY == timeY && nowM == timeM && nowD == timeD) {
				timeStr = "今天 " + formatNum(timeH) + ":" + formatNum(timeF);
			} else {
				// Reuses nowCalendar after its fields were read: moving the parsed time forward
				// one day and matching today's fields detects yesterday, and the next branch moves
				// it two days to detect 前天.
				nowCalendar.setTime(date);
				nowCalendar.add(Calendar.DATE, 1);
				int yesY = nowCalendar.get(Calendar.YEAR);
				int yesM = nowCalendar.get(Calendar.MONTH) + 1;
				int yesD = nowCalendar.get(Calendar.DATE);

				if (nowY == yesY && nowM == yesM && nowD == yesD) {
					timeStr = "昨天 " + formatNum(timeH) + ":" + formatNum(timeF);
				} else {
					nowCalendar.setTime(date);
					nowCalendar.add(Calendar.DATE, 2);
					int qianY = nowCalendar.get(Calendar.YEAR);
					int qianM = nowCalendar.get(Calendar.MONTH) + 1;
					int qianD = nowCalendar.get(Calendar.DATE);

					if (nowY == qianY && nowM == qianM && nowD == qianD) {
						timeStr = "前天 " + formatNum(timeH) + ":" + formatNum(timeF);
					} else {
						String year = timeY + "";
						year = year.substring(year.length() - 2);
						// Older times, and future times after today, fall through to an
						// unpadded-year "MM-dd" label.
						timeStr = formatNum(timeM) + "-" + formatNum(timeD);
					}
				}
			}
		} catch (Exception e) {
			// Any exception here is caught and printed with the input, and the method returns the
			// empty string.
			e.printStackTrace();
			System.out.println("customeTimeFormat>>>" + time);
		}
		return timeStr;
	}

	@SuppressLint("SimpleDateFormat")
	private String timeFormat(String time) {
		String timeStr = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(time);
			Calendar nowCalendar = Calendar.getInstance();
			Calendar timeCalendar = Calendar.getInstance();
			Calendar yesCalendar = Calendar.getInstance();
			timeCalendar.setTime(date);
			int nowY = nowCalendar.get(Calendar.YEAR);
			int nowM = nowCalendar.get(Calendar.MONTH) + 1;
			int nowD = nowCalendar.get(Calendar.DATE);
			int timeY = timeCalendar.get(Calendar.YEAR);
			int timeM = timeCalendar.get(Calendar.MONTH) + 1;
			int timeD = timeCalendar.get(Calendar.DATE);
			int timeH = timeCalendar.get(Calendar.HOUR_OF_DAY);
			int timeF = timeCalendar.get(Calendar.MINUTE);
			// 1,早于当前时间的传回XX-XX-XX格式
			if (timeCalendar.getTimeInMillis() < nowCalendar.getTimeInMillis()) {

				String year = timeY + "";
				year = year.substring(year.length() - 2);
				timeStr = year + "-" + timeM + "-" + timeD;
			}// 2,今天的传回上午/下午XX：XX
			else if (nowY == timeY && nowM == timeM && nowD == timeD) {
				String preStr = "";
				// Hours 6–11 map to 上午, 12 to 中午, 13–17 to 下午, 18–23 to 晚上 and 0–5 to 凌晨; hour and
				// minute are not padded and are joined by a full-width colon.
				if (timeH >= 6 && timeH < 12) {
					preStr = "上午";
				} else if (timeH >= 12 && timeH < 13) {
					preStr = "中午";
				} else if (timeH >= 13 && timeH < 18) {
					preStr = "下午";
				} else if (timeH >= 18 && timeH < 24) {
					preStr = "晚上";
				} else {
					preStr = "凌晨";
				}
				timeStr = preStr + " " + timeH + "：" + timeF;
			}// 3,昨天的传回“昨天”
			else {
				yesCalendar.setTime(date);
				yesCalendar.add(Calendar.DATE, 1);
				int yesY = yesCalendar.get(Calendar.YEAR);
				int yesM = yesCalendar.get(Calendar.MONTH) + 1;
				int yesD = yesCalendar.get(Calendar.DATE);

				if (nowY == yesY && nowM == yesM && nowD == yesD) {
					timeStr = "昨天";
				} else {
					long timeLong = timeCalendar.getTimeInMillis();
					long nowLong = nowCalendar.getTimeInMillis();
					// Integer division drops partial days, so a gap of 7 days 23 hours counts as 7
					// and still gives a weekday name.
					long between_days = (nowLong - timeLong) / (1000 * 60 * 60 * 24);
					if (between_days <= 7) {
						timeStr = getWeekZH(timeCalendar);
					} else {
						String year = timeY + "";
						year = year.substring(year.length() - 2);
						timeStr = year + "-" + timeM + "-" + timeD;
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStr;
	}
}
