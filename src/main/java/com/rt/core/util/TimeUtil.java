package com.rt.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <pre>
 * 类 名 称 : TimeUtil.java
 * 类 描 述 : 时间处理工具
 * </pre>
 */
public class TimeUtil {

	/**
	 * 获取系统现在时间
	 * 
	 * @return
	 */
	public static Date getDate() {
		return new Date();
	}

	/**
	 * 获取一个Date转换器
	 * 
	 * @param format
	 *            转换格式
	 * @return DateFormatter
	 */
	private static SimpleDateFormat getDateFormatter(final String format) {
		// A new formatter is built on every call because SimpleDateFormat keeps mutable state and
		// is not thread-safe, so callers never share one.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		formatter.setTimeZone(TimeZone.getDefault());
		// Non-lenient parsing rejects out-of-range fields, so "2023-02-30" with "yyyy-MM-dd" fails
		// and callers get null instead of a date rolled into March.
		formatter.setLenient(false);
		return formatter;
	}

	/**
	 * 获取Calendar实例
	 * 
	 * @param date
	 * @return Calendar实例
	 */
	public static Calendar getCalendar(final Date date) {
		// A null date yields null rather than the current time.
		if (date == null)
			return null;
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		return now;
	}

	/**
	 * 获取Calendar实例
	 * 
	 * @param longDate
	 * @return Calendar实例
	 */
	public static Calendar getCalendar(final Long longDate) {
		if (longDate == null)
			return null;
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(longDate);
		return now;
	}

	/**
	 * 将字符串日期转化为字符串日期格式
	 * 
	 * @param date
	 *            字符串日期
	 * @param format
	 *            转化格式
	 * @return 字符串日期
	 */
	public static String format(final String date, final String format) {
		// The input is parsed and re-formatted with the same pattern; an unparseable input is
		// treated as 0, the epoch instant.
		long time = stringDateTolong(date, format);
		return longToDateString(time, format);
	}

	/**
	 * 获取时间并以字符串格式返回
	 * 
	 * @param format
	 *            日期格式
	 * @return 日期
	 */
	public static String getDateToString(String format) {
		return getDateFormatter(format).format(getDate());
	}

	/**
	 * 获取系统当前时间(毫秒)
	 * 
	 * @return
	 */
	public static String getSecondToString() {
		// "SSS" formats only the millisecond-of-second field, so the result is always three digits
		// from "000" to "999", not epoch milliseconds.
		return getDateToString("SSS");
	}

	/**
	 * 把字符串类型转换为日期格式
	 * 
	 * @param stringDate
	 *            字符串
	 * @param format
	 *            日期格式
	 * @return 日期
	 */
	public static Date stringToDate(final String stringDate, final String format) {
		// Unparseable input returns null, so callers must check for it.
		try {
			return getDateFormatter(format).parse(stringDate);
		} catch (ParseException e) {
			return null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 日期格式化
	 * 
	 * @param date
	 *            日期
	 * @param format
	 *            日期格式
	 * @return 字符串日期
	 */
	public static String dateToString(final Date date, final String format) {
		return getDateFormatter(format).format(date);
	}

	/**
	 * 系统当前时间（毫秒）
	 * 
	 * @return
	 */
	public static long getDateTolong() {
		return getDate().getTime();
	}

	/**
	 * 系统当前时间（毫秒）
	 * 
	 * @return
	 */
	public static Long getDateToLong() {
		return new Long(getDate().getTime());
	}

	/**
	 * 系统当前时间（毫秒）
	 * 
	 * @return
	 */
	public static String getDateToLongString() {
		return String.valueOf(getDate().getTime());
	}

	/**
	 * 把long字符串转换成date类型
	 * 
	 * @param longDate
	 * @return
	 */
	public static Date longToDate(final String longDate) {
		return new Date(BaseUtil.tolong(longDate));
	}

	/**
	 * 把一个long型的数字转换成date类型
	 * 
	 * @param longDate
	 *            long型数字
	 * @return 日期
	 */
	public static Date longToDate(final long longDate) {
		return new Date(longDate);
	}

	/**
	 * 把Long型数字转换成date类型
	 * 
	 * @param longDate
	 * @return
	 */
	public static Date longToDate(final Long longDate) {
		if (longDate == null)
			return null;
		return new Date(longDate);
	}

	/**
	 * 把字符串类型的日期，转换成日期类型的long型数字
	 * 
	 * @param stringDate
	 *            字符串
	 * @param format
	 *            日期格式
	 * @return long型新式日期
	 */
	public static long stringDateTolong(final String stringDate, final String format) {
		Date date = stringToDate(stringDate, format);
		// An unparseable string maps to 0, so a failure cannot be told apart from the epoch
		// instant itself.
		return (date == null ? 0 : date.getTime());
	}

	/**
	 * 把字符串类型的日期，转换成日期类型的Long型数字
	 * 
	 * @param stringDate
	 *            字符串
	 * @param format
	 *            日期格式
	 * @return long型新式日期
	 */
	public static Long stringDateToLong(final String stringDate, final String format) {
		Date date = stringToDate(stringDate, format);
		return (date == null ? null : new Long(date.getTime()));
	}

	/**
	 * 把long字符串转换成指定格式的日期字符串
	 * 
	 * @param longDate
	 *            long字符串型式的日期
	 * @param format
	 *            日期格式
	 * @return 字符串日期
	 */
	public static String longToDateString(final String longDate, final String format) {
		return dateToString(longToDate(BaseUtil.tolong(longDate)), format);
	}

	/**
	 * 把长整型时间转换成指定格式的字符串
	 * 
	 * @param longDate
	 *            long型日期数字
	 * @param format
	 *            日期格式
	 * @return 字符串日期
	 */
	public static String longToDateString(final long longDate, final String format) {
		return dateToString(longToDate(longDate), format);
	}

	/**
	 * 把长整型时间转换成指定格式的字符串
	 * 
	 * @param longDate
	 *            long型日期数字
	 * @param format
	 *            日期格式
	 * @return 字符串日期
	 */
	public static String longToDateString(final Long longDate, final String format) {
		if (longDate == null)
			return null;
		return dateToString(longToDate(longDate), format);
	}

	/**
	 * 获取指定月份的天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getMaxDayOfMonth(final String year, final String month) {
		Calendar c = Calendar.getInstance();
		// Cleared so that today's day of the month cannot roll a short month into the next.
		c.clear();
		c.set(Calendar.YEAR, Integer.parseInt(year));
		// month is 1-based here while Calendar months are 0-based, so "4" becomes Calendar month 3
		// (April). A non-numeric year or month throws NumberFormatException.
		c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		return c.getActualMaximum(Calendar.DATE);
	}

	/**
	 * 获取生日的年龄
	 * 
	 * @param birthday
	 *            生日
	 * @return
	 */
	public static int getAgeOfBirthday(final String birthday) {
		// An empty birthday gives age 0.
		if (BaseUtil.isEmpty(birthday))
			return 0;
		return getAgeOfBirthday(TimeUtil.stringToDate(birthday, "yyyy-MM-dd"));
	}

	/**
	 * 获取生日的年龄
	 * 
	 * @param birthday
	 *            生日
	 * @return
	 */
	public static int getAgeOfBirthday(final Date birthday) {
		// No date, as from a birthday string that does not parse, gives age 0 like an empty one.
		if (birthday == null)
			return 0;
		Calendar birth = TimeUtil.getCalendar(birthday);
		Calendar now = TimeUtil.getCalendar(TimeUtil.getDate());
		// Age counts whole years, so a birthday not yet reached this year subtracts one. Example:
		// born 2000-05-20, today 2024-05-19 gives age 24, month 0 and day -1. Month then becomes
		// -1 and the age 23.
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		int day = now.get(Calendar.DAY_OF_MONTH) - birth.get(Calendar.DAY_OF_MONTH);
		if (day < 0)
			month = month - 1;
		if (month < 0)
			age = age - 1;
		return age;
	}

	/**
	 * 把一个Data类型转换成long型
	 * 
	 * @param date
	 * @return
	 */
	public static Long getDateToLong(Date date) {
		if (date == null)
			return null;
		return date.getTime();
	}

}
