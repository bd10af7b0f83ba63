/*
 * Extends commons-lang StringUtils with lenient helpers: null and empty normalising, number and
 * boolean conversion with fallbacks, Base64, URL, hex and escape encodings, and case-insensitive
 * regex lookups. Each numeric converter follows the same path: return the value if it already has
 * the target type, treat an empty value as the default, turn the rest into a string with
 * nullToNull, parse it through NumberUtil if isNumber or isNumeric accepts it, and otherwise try
 * toBigDecimal. The Base64 and URL helpers chain each other, and most of them swallow failures and
 * return null.
 */
package com.rt.core.util;

import com.json.JSONArray;
import com.rt.core.log.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

class StringUtil extends StringUtils {
	private static Log	log	= Log.getLog(StringUtil.class);

	public static String trimSpace(Object value) {
		// The pattern \s* removes every whitespace character, and null or "" yields "".
		return nullToSpace(value).replaceAll("\\s*", "");
	}

	public static InputStream toInputStream(String value) {
		// UTF-8 is a charset every Java runtime must support, so in practice this returns a
		// stream; a null value throws NullPointerException.
		try {
			return new ByteArrayInputStream(value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static InputStream toInputStream(String value, String encode) throws Exception {
		return new ByteArrayInputStream(value.getBytes(encode));
	}

	public static String inputStreamToString(InputStream is) throws IOException {
		// readLine strips line terminators, so the lines are joined with nothing between them:
		// "a\nb" becomes "ab".
		BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		while ((line = in.readLine()) != null) {
			buffer.append(line);
		}
		return buffer.toString();
	}

	public static String inputStreamToString(InputStream is, String encoding) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is, encoding));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		while ((line = in.readLine()) != null) {
			buffer.append(line);
		}
		return buffer.toString();
	}

	public static boolean equals(Long value1, Long value2) {
		// Two nulls compare as false, not equal.
		if (value1 != null && value2 != null && value1.longValue() == value2.longValue()) {
			return true;
		}
		return false;
	}

	/**
	 * 以逗号分割的数据转换为String[]数组
	 * @param str
	 * @return
	 */
	public static String[] split(String str) {
		if (str == null) {
			return null;
		}
		// String.split drops trailing empty strings, so "a,b,," gives two elements.
		return str.split(",");
	}
	/**
	 * 判断字符串是否包含非ASCII字符（如汉字）
	 * @param value
	 */
	public static boolean isAscii(String value) {
	   // Returns true as soon as any char above 127 appears, and false for an all-ASCII or empty
	   // string. null throws NullPointerException.
	   char[] csrc=value.toCharArray();
	   for (int i=0; i<csrc.length; i++) {
		   int iCode = csrc[i];
		   if (iCode > 127) {
			   return true;
		   }
	   }
	   return false;
	}
    /**
     * 判断字符是否为数字
     */
    public static boolean isNumber(String value) {
    	// commons-lang NumberUtils.isNumber accepts signs, decimals, exponents and hex forms, not
    	// just digits.
    	return NumberUtils.isNumber(value);
    	
    }
	public static boolean isNumeric(String str) {
		if (isEmpty(str)) {
			return false;
		}
		int sz = str.length();
		for (int i = 0; i < sz; i++) {
			// Character.isDigit allows no sign or point, so "-5" and "3.7" fail here and are
			// parsed through toBigDecimal by the integer converters.
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static String nullToSpace(String str, String defaultValue) {
		if (isEmpty(str)) {
			return defaultValue;
		}
		return str;
	}

	public static String nullToNull(Object obj) {
		// Only null and the exact String "" map to null; other objects are rendered with toString.
		if (obj == null || "".equals(obj)) {
			return null;
		}
		if (obj instanceof String) {
			return (String) obj;
		}
		return obj.toString();
	}

	public static String nullToSpace(Object obj) {
		if (obj == null || "".equals(obj)) {
			return "";
		}
		if (obj instanceof String) {
			return (String) obj;
		}
		return obj.toString();
	}

	public static String nullToSpace(Object obj, Object defaultValue) {
		// When obj is empty, a null default yields "" and any other default is rendered with
		// toString.
		if (obj == null || "".equals(obj)) {
			if (defaultValue == null) {
				return "";
			}
			if (defaultValue instanceof String) {
				return (String) defaultValue;
			}
			return defaultValue.toString();
		}
		return obj.toString();
	}

	public static String charSet(String str, String charset, String tochar) {
		String s = null;
		try {
			// Encodes str with charset and decodes those bytes as tochar. An unsupported name
			// leaves s null.
			s = new String(str.getBytes(charset), tochar);
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	public static String charSet(String str, String charset) {
		String s = null;
		try {
			s = new String(str.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	/**
	 * url字符集处理为utf-8
	 */
	public static String urlCharSet(String str) {
		// Reinterprets the ISO-8859-1 bytes of each char as UTF-8, which restores text that was
		// decoded with the wrong charset.
		return charSet(str, "ISO-8859-1", "UTF-8");
	}

	/**
	 * 判断参数是否为空
	 * 
	 * @param obj
	 * @return 为空返回true，否则false
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof Map) {
			return ((Map) obj).isEmpty();
		}
		if (obj instanceof Collection) {
			return ((Collection) obj).isEmpty();
		}
		// Arrays count as empty only by length; a one-element array holding null is not empty.
		if (obj.getClass().isArray()) {
			if (Array.getLength(obj) == 0) {
				return true;
			}
			return false;
		}
		// Any other object is empty when its toString is "", so an empty StringBuilder counts too.
		return "".equals(obj.toString());
	}

	/**
	 * 判断参数是否不为空
	 * 
	 * @param obj
	 * @return 不为空返回true，否则false
	 */
	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	/**
	 * 判断参数是否为空，会进行trim工作
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean isTrimEmpty(Object obj) {
		// Trimming after toString makes "  " empty, unlike isEmpty.
		if (obj == null || "".equals(obj.toString().trim())) {
			return true;
		}
		return false;
	}

	/**
	 * 判断参数是否不为空，调用isTrimEmpty
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean isTrimNotEmpty(Object obj) {
		return !isTrimEmpty(obj);
	}

	/**
	 * 使用Base64进行byte[]编码
	 * 
	 * @param bytes
	 * @return
	 */
	public static String toBase64(byte[] bytes) {
		return RTBase64.encode(bytes);
	}

	/**
	 * 使用Base64进行String编码
	 * 
	 * @param str
	 * @return utf-8字符串
	 */
	public static String toBase64(String str) {
		return toBase64(str, "UTF-8");
	}

	/**
	 * 按指定字符集使用Base64进行String编码
	 * 
	 * @param str
	 * @param charsetName
	 * @return 编码后的字符串
	 */
	public static String toBase64(String str, String charsetName) {
		try {
			return RTBase64.encode(str.getBytes(charsetName));
		} catch (Exception e) {
			// An unknown charset name is logged and the method returns null.
			log.error(e);
		}
		return null;
	}

	/**
	 * 使用Base64进行utf-8字符串编码，再进行URL编码
	 * 
	 * @param str
	 * @return
	 */
	public static String toBase64URL(String str) {
		// URL encoding escapes the '+', '/' and '=' that Base64 output may contain.
		return toURLEncoder(toBase64(str));
	}

	/**
	 * 判断对象是否为true boolean类型或者字符串类型的
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean isTrue(Object obj) {
		return toboolean(obj);
	}

	/**
	 * 判断对象是否为false boolean类型或者字符串类型的
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean isFalse(Object obj) {
		return !toboolean(obj);
	}

	/**
	 * 把对象转换为boolean
	 * 
	 * @param obj
	 *            字符串true（不区分大小写）为true，否则false
	 */
	public static boolean toboolean(Object obj) {
		return toBoolean(obj);
	}

	/**
	 * 把对象转换为Boolean
	 * 
	 * @param obj
	 *            字符串true（不区分大小写）为true，否则false
	 */
	public static Boolean toBoolean(Object obj) {
		if (obj instanceof Boolean) {
			return (Boolean) obj;
		}
		// Boolean.valueOf gives true only for "true" in any case, so null, "yes" and "1" all give
		// false and the result is never null.
		return Boolean.valueOf(nullToNull(obj));
	}

	/**
	 * 把对象转换为double， 支持int转换double类型
	 * 
	 * @param value
	 * @return
	 */
	public static double todouble(Object value) {
		return todouble(value, 0);
	}

	/**
	 * 把对象转换为double， 支持int转换double类型
	 * 
	 * @param value
	 * @param defaultValue
	 *            出现异常时返回的默认值
	 * @return
	 */
	public static double todouble(Object value, double defaultValue) {
		if (value instanceof Double) {
			return (Double) value;
		}
		// A non-Double value is turned into a string first, so Integer 5 becomes "5" and is parsed
		// as a number.
		if (isEmpty(value)) {
			return defaultValue;
		}
		String v = nullToNull(value);
		if (isNumber(v)) {
			return NumberUtil.toDouble(v, defaultValue);
		} else {
			// Strings that isNumber rejects get a second parse attempt as a BigDecimal, and the
			// default applies only if that also fails.
			BigDecimal bd = toBigDecimal(value);
			if (bd == null) {
				return defaultValue;
			}
			return bd.doubleValue();
		}
	}

	/**
	 * 把对象转换为double， 支持int转换double类型
	 * 
	 * @param value
	 * @return
	 */
	public static Double toDouble(Object value) {
		if (value instanceof Double) {
			return (Double) value;
		}
		if (isEmpty(value)) {
			return null;
		}
		String v = nullToNull(value);
		if (isNumber(v)) {
			return NumberUtil.toDouble(v);
		} else {
			BigDecimal bd = toBigDecimal(value);
			if (bd == null) {
				return null;
			}
			return bd.doubleValue();
		}
	}

	/**
	 * 把对象转换为double， 支持int转换double类型
	 * 
	 * @param value
	 * @param defaultValue
	 *            出现异常时返回的默认值
	 * @return
	 */
	public static Double toDouble(Object value, double defaultValue) {
		// Boxes the primitive result, so it never returns null.
		return todouble(value, defaultValue);
	}

	/**
	 * 把对象转换为int，默认为0
	 * 
	 * @param value
	 * @return
	 */
	public static int toInt(Object value) {
		return toInt(value, 0);
	}

	/**
	 * 把对象转换为int，非整数字符串先转换为BigDecimal，再转换为int类型
	 * 
	 * @param value
	 * @param defaultValue
	 *            出现异常时返回的默认值
	 * @return
	 */
	public static int toInt(Object value, int defaultValue) {
		// Integer input comes back as it is, but Long 5L is turned into the string "5" and then
		// parsed.
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (isEmpty(value)) {
			return defaultValue;
		}
		String v = nullToNull(value);
		if (isNumeric(v)) {
			return NumberUtil.toInt(v, defaultValue);
		} else {
			// For example, "3.7" becomes BigDecimal 3.7 and intValue truncates it to 3, and "-5"
			// gives -5. intValue keeps only the low 32 bits, so values outside the int range wrap.
			BigDecimal bd = toBigDecimal(value);
			if (bd == null) {
				return defaultValue;
			}
			return bd.intValue();
		}
	}

	/**
	 * 把对象转换为Integer
	 * 
	 * @param value
	 * @return
	 */
	public static Integer toInteger(Object value) {
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (isEmpty(value)) {
			return null;
		}
		String v = nullToNull(value);
		if (isNumeric(v)) {
			return NumberUtil.toInt(v);
		} else {
			BigDecimal bd = toBigDecimal(value);
			if (bd == null) {
				return null;
			}
			return bd.intValue();
		}
	}

	/**
	 * 把对象转换为Integer
	 * 
	 * @param value
	 * @param defaultValue
	 *            出现异常时返回的默认值
	 * @return
	 */
	public static Integer toInteger(Object value, int defaultValue) {
		// Delegates to toInt, so failures give the default, never null.
		return toInt(value, defaultValue);
	}

	/**
	 * 把对象转换为long，默认为0
	 * 
	 * @param value
	 * @return
	 */
	public static long tolong(Object value) {
		return tolong(value, 0);
	}

	/**
	 * 把对象转换为long，非整数字符串先转换为BigDecimal，再转换为long类型
	 * 
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	public static long tolong(Object value, long defaultValue) {
		if (value instanceof Long) {
			return (Long) value;
		}
		if (isEmpty(value)) {
			return defaultValue;
		}
		String v = nullToNull(value);
		if (isNumeric(v)) {
			return NumberUtil.toLong(v, defaultValue);
		} else {
			BigDecimal bd = toBigDecimal(value);
			if (bd == null) {
				return defaultValue;
			}
			// longValue truncates fractions and keeps only the low 64 bits of larger values.
			return bd.longValue();
		}
	}

	/**
	 * 把对象转换为Long
	 * 
	 * @param value
	 * @return
	 */
	public static Long toLong(Object value) {
		if (value instanceof Long) {
			return (Long) value;
		}
		if (isEmpty(value)) {
			return null;
		}
		String v = nullToNull(value);
		if (isNumeric(v)) {
			return NumberUtil.toLong(v);
		} else {
			BigDecimal bd = toBigDecimal(value);
			if (bd == null) {
				return null;
			}
			return bd.longValue();
		}
	}

	/**
	 * 把对象转换为Long
	 * 
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	public static Long toLong(Object value, long defaultValue) {
		return tolong(value, defaultValue);
	}

	public static BigDecimal toBigDecimal(Object value) {
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		if (BaseUtil.isEmpty(value)) {
			return null;
		}
		try {
			// Parses the toString form, so Double 0.1 becomes exactly 0.1 rather than its binary
			// expansion. Text that is not a number makes the constructor throw, which gives null.
			return new BigDecimal(value.toString());
		} catch (Exception e) {
			return null;
		}
	}

	public static BigDecimal toBigDecimal(Object value, long defaultValue) {
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		if (BaseUtil.isEmpty(value)) {
			// BigDecimal.valueOf(long) keeps scale 0, so a default of 7 gives 7.
			return BigDecimal.valueOf(defaultValue);
		}
		try {
			return new BigDecimal(value.toString());
		} catch (Exception e) {
			return BigDecimal.valueOf(defaultValue);
		}
	}

	public static BigDecimal toBigDecimal(Object value, double defaultValue) {
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		if (BaseUtil.isEmpty(value)) {
			return BigDecimal.valueOf(defaultValue);
		}
		try {
			return new BigDecimal(value.toString());
		} catch (Exception e) {
			return BigDecimal.valueOf(defaultValue);
		}
	}

	/**
	 * The given default is returned as it is, so a null default can make the result null.
	 */
	public static BigDecimal toBigDecimal(Object value, BigDecimal defaultValue) {
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		if (BaseUtil.isEmpty(value)) {
			return defaultValue;
		}
		try {
			return new BigDecimal(value.toString());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 把中文转成Unicode码
	 * 
	 * @return String
	 */
	public static String toUnicode(String str) {
		if (isEmpty(str)) {
			return "";
		}
		StringBuffer s = new StringBuffer();
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] > 127) {
				s.append(CharUtils.unicodeEscaped(c[i]));
			} else {
				s.append(c[i]);
			}
		}
		return s.toString();
	}

	/**
	 * 编码处理
	 * 
	 * @param code
	 * @return
	 */
	public static String toURLEncoder(String code) {
		return toURLEncoder(code, "UTF-8");
	}

	public static String toURLEncoder(String code, String charSet) {
		try {
			// URLEncoder uses form encoding, so a space becomes '+'. An unknown charset is printed
			// and gives null.
			return URLEncoder.encode(code, charSet);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将字符串转换为ASCII码形式，去除汉字
	 */
	public static String toAscii(String in) {
		char[] csrc = in.toCharArray();
		StringBuffer code = new StringBuffer();
		for (int i = 0; i < csrc.length; i++) {
			int iCode = csrc[i];
			if (iCode > 127) {
				// One decimal character reference is written per UTF-16 unit, so 233 gives
				// "&#233;". asciiToString reverses this.
				code.append("&#").append(iCode).append(";");
			} else {
				code.append(csrc[i]);
			}
		}
		return code.toString();
	}

	/**
	 * 自动转换型hex
	 */
	public static String toHex(String in) {
		char[] csrc = in.toCharArray();
		StringBuffer code = new StringBuffer();
		for (int i = 0; i < csrc.length; i++) {
			String hex = Integer.toHexString(csrc[i]);
			// Chars up to 0xFF stay as they are. Higher ones get a backslash, a u and four hex
			// digits, so 0x100 yields u0100 after the backslash.
			if (hex.length() <= 2) {
				code.append(csrc[i]);
			} else {
				code.append("\\u").append(hex.length() == 3 ? "0" : "").append(hex);
			}
		}
		return code.toString();
	}

	/**
	 * 数组相减
	 * 
	 * @param arr1
	 * @param arr2
	 * @return
	 */
	public static String[] arrayDiff(String[] arr1, String[] arr2) {
		if (arr1 == null) {
			return new String[0];
		}
		if (arr2 == null) {
			return arr1;
		}
		// Keeps the order and duplicates of arr1 and drops any element equal to an entry of arr2.
		JSONArray list = new JSONArray();
		List list2 = Arrays.asList(arr2);
		for (int i = 0; i < arr1.length; i++) {
			if (!list2.contains(arr1[i])) {
				list.add(arr1[i]);
			}
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * 输出String[]串，以split分隔
	 * 
	 * @param str
	 * @return
	 */
	public static StringBuffer arrayToString(String[] str, String split) {
		StringBuffer sb = new StringBuffer();
		if (str != null) {
			for (int i = 0; i < str.length; i++) {
				// The separator goes only between elements: {"a","b"} with "," gives "a,b". A null
				// array gives an empty buffer.
				if (i != 0)
					sb.append(split);
				sb.append(str[i]);
			}
			return sb;
		}
		return sb;
	}

	/**
	 * 将ascii码型数据转换为CHAR型汉字
	 * 
	 * @param ascii
	 * @return
	 */
	public static String asciiToString(String ascii) {
		// Splitting on ';' drops any semicolon in plain text. The part after "&#" must be decimal
		// or parseInt throws. "a&#233;b" gives "aéb".
		String[] as = ascii.trim().split(";");
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < as.length; i++) {
			int sp = as[i].indexOf("&#");
			if (sp == -1) {
				str.append(as[i]);
			} else {
				// The text before "&#" is kept, and the rest, with "&#" removed, is parsed as a
				// decimal code and cast to char.
				str.append(as[i].substring(0, sp)).append((char) Integer.parseInt(as[i].substring(sp, as[i].length()).replaceAll("&#", "")));
			}
		}
		return str.toString();
	}

	/**
	 * 判断字符是否为ASCII字符
	 */
	public static boolean isAscii(int c) {
		// Any value up to 127 counts, negatives included.
		return c <= 127;
	}

	/**
	 * base64解码后byte[] 转码为utf-8
	 */
	public static byte[] base64ToByte(byte[] base64) {
		try {
			// RTBase64.decode returns a String here, which is re-encoded as UTF-8 bytes. Any
			// exception is swallowed and gives null.
			return RTBase64.decode(base64).getBytes("UTF-8");
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * base64解码后byte[] 转码为utf-8
	 */
	public static byte[] base64ToByte(String base64) {
		try {
			return RTBase64.decode(base64.getBytes("UTF-8")).getBytes("UTF-8");
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * base64解码后utf-8字符串
	 */
	public static String base64ToString(String base64) {
		try {
			return RTBase64.decode(base64.getBytes("UTF-8"));
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * base64解码后utf-8字符串
	 */
	public static String base64ToString(byte[] base64) {
		return RTBase64.decode(base64);
	}

	/**
	 * base64解码后byte[]
	 */
	public static byte[] base64URLToByte(String base64Url, String charSet) {
		try {
			// A failed URL decode passes null on, and the resulting exception is caught and gives
			// null.
			return base64ToByte(urlEncoderToString(base64Url, charSet));
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * base64解码后utf-8字符串
	 */
	public static String base64URLToString(String base64Url, String charSet) {
		// If urlEncoderToString returns null, base64ToString catches the NullPointerException and
		// returns null.
		return base64ToString(urlEncoderToString(base64Url, charSet));
	}

	/**
	 * base64解码后utf-8字符串
	 */
	public static String base64URLToString(String base64Url) {
		return base64ToString(urlEncoderToString(base64Url, "UTF-8"));
	}

	/**
	 * 把byte []转换为Hex
	 * 
	 * @param array
	 * @return
	 */
	public static String toHex(byte[] array) {
		if (array == null) {
			return null;
		}
		int line = array.length;
		StringBuffer sb = new StringBuffer(line * 2);
		for (int i = 0; i < line; i++) {
			int tmp = array[i];
			// Adding 256 maps a signed byte to 0..255, so -1 becomes 255 and prints "ff".
			while (tmp < 0) {
				tmp += 256;
			}
			// Pads single-digit values so each byte takes two lowercase hex chars: 10 gives "0a".
			if (tmp < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(tmp, 16));
		}
		return sb.toString();
	}

	/**
	 * 16进制数转2进制
	 * 
	 * @param array
	 * @return
	 */
	public static byte[] hexToByte(byte[] array) {
		int line = array.length;
		byte[] rs = new byte[line / 2];
		// Reads two chars per byte, so the input needs even length or the final pair read throws.
		// The cast wraps values above 127: "ff" gives -1.
		for (int i = 0; i < line; i += 2) {
			String tmp = new String(array, i, 2);
			rs[i / 2] = (byte) Integer.parseInt(tmp, 16);
		}
		return rs;
	}

	/**
	 * 16进制数转2进制
	 * 
	 * @param str
	 * @return
	 */
	public static byte[] hexToByte(String str) {
		// Uses the platform default charset, which maps hex digits to single ASCII bytes.
		byte[] array = str.getBytes();
		int line = array.length;
		byte[] rs = new byte[line / 2];
		for (int i = 0; i < line; i += 2) {
			String tmp = new String(array, i, 2);
			rs[i / 2] = (byte) Integer.parseInt(tmp, 16);
		}
		return rs;
	}

	/**
	 * 16进制数转字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String hexToString(String str) {
		// The decoded bytes are turned into a String with the platform default charset.
		return new String(hexToByte(str));
	}

	
	public static boolean hasChar(String in) {
		char[] csrc = in.toCharArray();
		for (int i = 0; i < csrc.length; i++) {
			int iCode = csrc[i];
			// True on the first ASCII digit, ASCII letter or char above 127. Strings of only
			// punctuation, whitespace or control chars, and "", give false.
			if ((iCode >= 48 && iCode <= 57) || (iCode >= 65 && iCode <= 90) || (iCode >= 97 && iCode <= 122) || iCode > 127) {
					return true;
				}
			}
		return false;
	}
	/**
	 * 获取url最后/路径
	 * 
	 * @param str
	 * @return
	 */
	public static String lastSeparator(String str, String separator) {
		// If the separator is absent, lastIndexOf gives -1, so i is 0 and the whole string is
		// returned: "a/b/c" with "/" gives "c", and a trailing separator gives "".
		int i = str.lastIndexOf(separator) + 1;
		return str.substring(i, str.length());
	}

	/**
	 * 查找字符串，返回Matcher（不区分大小写）
	 * 
	 * @param content
	 * @param regx
	 * @return
	 */
	public static Matcher matcher(String content, String regx) {
		// The regex is compiled on every call, case-insensitively.
		Pattern pattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
		return pattern.matcher(content);
	}

	/**
	 * 查找字符串
	 * 
	 * @param regx
	 * @param content
	 * @return
	 */
	public static String matcher(String regx, String content, int groupIndex) {
		List ls = new JSONArray();
		Pattern pattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(content);
		// Collects every match but returns only the first, or "" if none matched. A group that did
		// not take part in the match yields null.
		while (matcher.find()) {
			ls.add(matcher.group(groupIndex));
		}
		if (ls.size() > 0) {
			return (String) ls.get(0);
		}
		return "";
	}

	/**
	 * 查找字符串
	 * 
	 * @param regx
	 * @param content
	 * @return
	 */
	public static List matcherList(String regx, String content, int groupIndex) {
		List ls = new JSONArray();
		Pattern pattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			ls.add(matcher.group(groupIndex));
		}
		return ls;
	}

	/**
	 * 查找字符串
	 * 
	 * @param regx
	 * @param content
	 * @return
	 */
	public static List matcherList(String regx, String content, int groupIndex[]) {
		List ls = new JSONArray();
		Pattern pattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			// Each match adds a String[] holding the requested groups in the order given.
			String gc[] = new String[groupIndex.length];
			for (int i = 0; i < groupIndex.length; i++) {
				gc[i] = matcher.group(groupIndex[i]);
			}
			ls.add(gc);
		}
		return ls;
	}

	/**
	 * 解码unicode码
	 * 
	 * @param str
	 * @return
	 */
	public static String unicodeToString(String str) {
		if (str == null) {
			return "";
		}
		// Matches a backslash, a u and exactly four chars from the class; the class as written
		// also admits a comma.
		List ml = StringUtil.matcherList("(\\\\u[a-f,A-F,0-9]{4,4})", str, 1);
		for (Iterator iterator = ml.iterator(); iterator.hasNext();) {
			String u = (String) iterator.next();
			char c = (char) Integer.parseInt(u.substring(2), 16);
			str = str.replaceFirst("(\\\\u[a-f,A-F,0-9]{4,4})", Matcher.quoteReplacement(String.valueOf(c)));
		}
		return str;
	}

	/**
	 * 将urlencoder码发成STRING类型的
	 * 
	 * @param code
	 */
	public static String urlEncoderToString(String code) {
		return urlEncoderToString(code, "UTF-8");
	}

	/**
	 * 将urlencoder码发成STRING类型的
	 * 
	 * @param code
	 */
	public static String urlEncoderToString(String code, String charSet) {
		try {
			// URLDecoder turns '+' into a space. A bad % escape or an unknown charset gives null.
			return URLDecoder.decode(code, charSet);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 将字符串的首字母转小写
	 * 
	 * @param str
	 * @return
	 */
	public static String toFirstLowerCase(String str) {
		if (isEmpty(str)) {
			return str;
		}
		// Only the first char changes: "Name" becomes "name".
		return new StringBuilder().append(str.substring(0, 1).toLowerCase()).append(str.substring(1, str.length())).toString();
	}

	/**
	 * 将字符串的首字母转大写
	 * 
	 * @param str
	 * @return
	 */
	public static String toFirstUpperCase(String str) {
		if (isEmpty(str)) {
			return str;
		}
		return new StringBuilder().append(str.substring(0, 1).toUpperCase()).append(str.substring(1)).toString();
	}

}
