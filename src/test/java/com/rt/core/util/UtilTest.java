/*
 * Exercises the static helpers in BaseUtil, NumberUtil, TimeUtil, RandomUtil, RTConst and Log by
 * checking concrete inputs against expected outputs. The tests share only two pieces of static
 * state. keywordClearing swaps RTConst.OBJECT_KEYWORD_ARRAY and puts the original back in a
 * finally block. logsOntoAndroidLog clears the Robolectric log shadow before it reads it. The map
 * helper builds the HashMap arguments that several helpers take.
 */
package com.rt.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.json.JSONObject;
import com.rt.constant.RTConst;
import com.rt.core.log.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Robolectric runner is needed because Log writes onto android.util.Log, and ShadowLog records
 * those calls for logsOntoAndroidLog.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Reads arguments as key, value, key, value. A later duplicate key overwrites an earlier one,
	 * no arguments give an empty map, and an odd count throws ArrayIndexOutOfBoundsException on
	 * the last keyValues[i + 1].
	 */
	private static Map map(Object... keyValues) {
		Map map = new HashMap();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void conversionsAndStrings() throws Exception {
		assertEquals(42, BaseUtil.toInt("42"));
		// Unparsable text falls back to the given default, so "abc" yields 7.
		assertEquals(7, BaseUtil.toInt("abc", 7));
		assertEquals(Long.valueOf(-3), BaseUtil.toLong("-3"));
		assertEquals(1.5, BaseUtil.toDouble("1.5"), 0);
		assertEquals(new BigDecimal("1.10"), BaseUtil.toBigDecimal("1.10"));
		assertTrue(BaseUtil.toBoolean("TRUE"));
		// The match is case-insensitive for "TRUE", but "1" does not count as true.
		assertFalse(BaseUtil.toBoolean("1"));
		assertEquals("", BaseUtil.nullToSpace(null));
		assertEquals("d", BaseUtil.nullToSpace(null, "d"));
		assertTrue(BaseUtil.isEmpty(new int[0]));
		// isEmpty does not trim, so a single space is not empty, while a zero-length primitive
		// array is.
		assertFalse(BaseUtil.isEmpty(" "));

		// The default separator is a comma, and trailing empty pieces are dropped, so "a,b,,"
		// gives two items.
		assertArrayEquals(new String[] { "a", "b" }, BaseUtil.split("a,b,,"));
		assertEquals(Arrays.asList("a", "b"), BaseUtil.splitToList("a|b", "\\|"));
		// Matching ignores case: the pattern "id=" still finds "ID=42" and returns group 1, "42".
		assertEquals("42", BaseUtil.matcher("id=(\\d+)", "ID=42", 1));
		assertEquals(Arrays.asList("x", "y"), BaseUtil.matcherList("\\$\\{(.*?)\\}", "${x}-${y}", 1));
		// Each {n} is replaced by the array entry at index n.
		assertEquals("axby", BaseUtil.replaceProperties("a{0}b{1}", new String[] { "x", "y" }));
		// Wraps "a" in the placeholder form that replaceVariable fills; with the "p." argument and
		// a=1 the expected result is "p.1".
		assertEquals("p.1", BaseUtil.replaceVariable(BaseUtil.toVariable("a"), "p.", map("a", "1")));

		assertEquals("userFirstName", BaseUtil.dbColNameToMappingName("user_first_name"));
		assertEquals("getName", BaseUtil.attributeToMethodName("name", "get"));
		// The get prefix and a trailing "()" are stripped and the next letter is lowered. Names
		// without a prefix, or a bare "set", come back unchanged.
		assertEquals("userName", BaseUtil.methodNameToAttribute("getUserName()"));
		assertEquals("toString", BaseUtil.methodNameToAttribute("toString"));
		assertEquals("set", BaseUtil.methodNameToAttribute("set"));
		// getMethodMap indexes JSONObject's methods by name, so the first parameter type of
		// getString can be looked up.
		assertEquals(String.class, BaseUtil.getMethodFirstParameter(BaseUtil.getMethodMap(new JSONObject()), "getString"));
		assertEquals(3, BaseUtil.doMethod("abc", "length", new Class[0], new Object[0]));
		assertTrue(BaseUtil.getInstance("java.util.ArrayList") instanceof ArrayList);
		// An unknown class name yields null instead of an exception.
		assertNull(BaseUtil.getInstance("no.Such"));

		assertEquals(Arrays.asList(1, 2), BaseUtil.arrayToList(new int[] { 1, 2 }));
		// int arrays come back boxed, but doubles become plain decimal strings: 1e10 gives
		// "10000000000", not "1.0E10".
		assertEquals(Arrays.asList("10000000000"), BaseUtil.arrayToList(new double[] { 1e10 }));
		assertEquals(Arrays.asList("v"), BaseUtil.mapToList(map("k", "v")));
		// Keeps the first array's order and removes every entry found in the second.
		assertArrayEquals(new String[] { "a", "c" }, BaseUtil.arrayDiff(new String[] { "a", "b", "c" }, new String[] { "b" }));
		// An index past the end, here 5 in a one-element array, returns the default.
		assertEquals("d", BaseUtil.val(new Object[] { "a" }, 5, "d"));
	}

	@Test
	public void encodings() {
		// Text is encoded as UTF-8 before Base64.
		assertEquals("5Lit5paH", BaseUtil.toBase64("中文"));
		assertEquals("中文", BaseUtil.base64ToString("5Lit5paH"));
		// The Base64 output is then URL-encoded, which is why the expected text contains %2B.
		assertEquals("Pz8%2B", BaseUtil.toBase64URL("??>"));
		assertEquals("??>", BaseUtil.base64URLToString("Pz8%2B"));
		// Form encoding turns a space into "+" and "&" into %26.
		assertEquals("a+b%26", BaseUtil.toURLEncoder("a b&"));
		assertEquals("a b&", BaseUtil.urlEncoderToString("a+b%26"));
		assertEquals("a\\u00e9", BaseUtil.toUnicode("aé"));
		assertEquals("a&#233;", BaseUtil.toAscii("aé"));
		// The String form of toHex leaves é (U+00E9) raw and escapes only Ā and 中, so characters
		// from U+0100 upward are escaped.
		assertEquals("aé\\u0100\\u4e2d", BaseUtil.toHex("aéĀ中"));
		assertEquals("aéĀ中", BaseUtil.unicodeToString(BaseUtil.toHex("aéĀ中")));
		// Each byte becomes two lowercase digits, so -1 becomes "ff". hexToByte also accepts
		// uppercase.
		assertEquals("00ff10", BaseUtil.toHex(new byte[] { 0, -1, 16 }));
		assertArrayEquals(new byte[] { 0, -1, 16 }, BaseUtil.hexToByte("00FF10"));
	}

	@Test
	public void digestsAndCiphers() {
		// Digests are returned as lowercase hex strings.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", BaseUtil.getMD5Value("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", BaseUtil.getSHA1Value("abc"));
		// The key "12345678" is 8 bytes. The 11 UTF-8 bytes of the plaintext fill two 8-byte DES
		// blocks, which gives 32 hex digits.
		String code = BaseUtil.encryptDesByHex("12345678", "中文 text");
		assertTrue(code, code.matches("[0-9a-f]{32}"));
		assertEquals("中文 text", BaseUtil.decryptDesByHex("12345678", code));
		// Decrypting with a different key must not give the plaintext back.
		assertNotEquals("中文 text", BaseUtil.decryptDesByHex("87654321", code));
		// A key that is too short, or ciphertext that is not hex, yields null instead of throwing.
		assertNull(BaseUtil.encryptDesByHex("123", "text"));
		assertNull(BaseUtil.decryptDesByHex("12345678", "zz"));
	}

	@Test
	public void numbers() {
		// The pattern follows DecimalFormat: grouping separators and two fixed decimals.
		assertEquals("1,234.50", NumberUtil.format(1234.5, "#,##0.00"));
		// Rounding goes up at the given scale, so 1.231 becomes 1.24, not 1.23.
		assertEquals(1.24, NumberUtil.format(1.231, 2), 0);
		// An explicit ROUND_DOWN truncates 1.235 to 1.23.
		assertEquals(1.23, NumberUtil.format("1.235", 2, BigDecimal.ROUND_DOWN), 0);
		// With no scale given the quotient has scale 0, so 10/4 = 2.5 is expected as 3.
		assertEquals(new BigDecimal("3"), NumberUtil.divide(new BigDecimal("10"), new BigDecimal("4")));
		assertEquals(new BigDecimal("3.33"), NumberUtil.divide(new BigDecimal("10"), new BigDecimal("3"), 2));
		assertArrayEquals(new Integer[] { 1, 1 }, NumberUtil.fill(2, 1));
		// null and unparsable entries are skipped, and "3" is compared as a number.
		assertEquals(new BigDecimal("5"), NumberUtil.max(new Object[] { "3", new BigDecimal("5"), null, "x" }));
	}

	@Test
	public void times() {
		// The string is parsed and then re-rendered with the pattern, so a leap day survives
		// unchanged.
		assertEquals("2024-02-29 10:20:30", TimeUtil.format("2024-02-29 10:20:30", RTConst.DATE_FORMAT_FULL));
		// stringDateTolong returns a primitive and stringDateToLong a boxed Long; both must give
		// the same instant.
		long time = TimeUtil.stringDateTolong("2024-02-29", "yyyy-MM-dd");
		assertEquals(Long.valueOf(time), TimeUtil.stringDateToLong("2024-02-29", "yyyy-MM-dd"));
		assertEquals("2024/02/29", TimeUtil.longToDateString(String.valueOf(time), "yyyy/MM/dd"));
		assertEquals(time, TimeUtil.getCalendar(TimeUtil.longToDate(time)).getTimeInMillis());

		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -30);
		// A birthday exactly 30 years ago counts as 30, and the string overload is parsed as
		// yyyy-MM-dd.
		assertEquals(30, TimeUtil.getAgeOfBirthday(TimeUtil.dateToString(birthday.getTime(), "yyyy-MM-dd")));
		// Moving the birthday one day later means it has not arrived yet this year, so the age
		// drops to 29.
		birthday.add(Calendar.DATE, 1);
		assertEquals(29, TimeUtil.getAgeOfBirthday(birthday.getTime()));
		// Empty or unparsable input yields age 0 instead of an exception.
		assertEquals(0, TimeUtil.getAgeOfBirthday(""));
		assertEquals(0, TimeUtil.getAgeOfBirthday("not a date"));
	}

	@Test
	public void randomCodes() {
		assertTrue(RandomUtil.createRandomCode().matches("[0-9a-z]{38}"));
		assertTrue(RandomUtil.createRandomNumber(6).matches("[0-9]{19}"));
		// The codes are returned as map keys, so the test only checks that some exist and that
		// each is 25 characters from 2-9 and A-Z.
		Map codes = RandomUtil.createCode(3, 25);
		assertFalse(codes.isEmpty());
		for (Object code : codes.keySet()) {
			assertTrue((String) code, ((String) code).matches("[2-9A-Z]{25}"));
		}
		List list = RandomUtil.createRandomCode(2, 5);
		assertEquals(2, list.size());
		assertEquals(18, ((String) list.get(0)).length());
	}

	@Test
	public void keywordClearing() {
		// setObjectKeywordArray replaces this static array, so the original reference is kept and
		// restored in finally, leaving later tests unaffected.
		String[] keywords = RTConst.OBJECT_KEYWORD_ARRAY;
		try {
			Map object = map(RTConst.DB_TABLE_NAME, "t", RTConst.OBJECT_SELECTED, true, "name", "n", "extra", 1);
			// Adding "extra" grows the array by one, and passing null leaves it as it is.
			assertEquals(keywords.length + 1, RTConst.setObjectKeywordArray(new String[] { "extra" }).length);
			assertEquals(RTConst.OBJECT_KEYWORD_ARRAY.length, RTConst.setObjectKeywordArray(null).length);
			// clearObject removes every key listed in the keyword array, which here covers the
			// table name, the selected flag and "extra", and leaves only name.
			RTConst.clearObject(object);
			assertEquals(map("name", "n"), object);
		} finally {
			RTConst.OBJECT_KEYWORD_ARRAY = keywords;
		}
	}

	@Test
	public void logsOntoAndroidLog() {
		// Clears entries from earlier tests so that the indices and counts below see only this
		// test's output.
		ShadowLog.clear();
		Log.getLog(UtilTest.class).info("hello");
		Log named = Log.getLog("named");
		// An error call with a null throwable records nothing, so the named tag ends up with only
		// the warning.
		named.error("not logged", null);
		named.warn(new IllegalStateException("bad"));
		assertEquals("hello", ShadowLog.getLogsForTag(UtilTest.class.getName()).get(0).msg);
		assertEquals(android.util.Log.INFO, ShadowLog.getLogsForTag(UtilTest.class.getName()).get(0).type);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("named");
		assertEquals(1, logs.size());
		assertEquals(android.util.Log.WARN, logs.get(0).type);
		// A throwable is logged at WARN as its toString text, under the given name as the tag.
		assertEquals("java.lang.IllegalStateException: bad", logs.get(0).msg);
	}

	@Test
	public void rulesTheHelpersRestOn() {
		// conversions
		assertEquals(12, BaseUtil.toInt("12.7"));
		// null parses to 0 for the primitive form, while the boxed toInteger returns null for
		// empty text.
		assertEquals(0, BaseUtil.toInt(null));
		assertNull(BaseUtil.toInteger(""));
		assertEquals(2.0, BaseUtil.todouble("x", 2.0), 0);
		// emptiness of every kind of collection
		assertTrue(BaseUtil.isEmpty(new HashMap()));
		assertTrue(BaseUtil.isEmpty(new HashSet()));
		assertTrue(BaseUtil.isEmpty(Collections.emptyList()));
		assertFalse(BaseUtil.isEmpty(Collections.singleton(1)));
		// a missing variable is filled with its own name
		assertEquals("1-b", BaseUtil.replaceVariable("${a}-${b}", map("a", "1")));
		// An empty template returns null, not an empty string.
		assertNull(BaseUtil.replaceVariable("", map()));
		// escapes read back
		assertEquals("aéb", BaseUtil.unicodeToString("a\\u00e9b"));
		// Decimal entities are read back, including &#20013; for 中.
		assertEquals("aéb中", BaseUtil.asciiToString("a&#233;b&#20013;"));
		// days of a month, whatever today's day is, and dates out of range
		assertEquals(29, TimeUtil.getMaxDayOfMonth("2024", "2"));
		// 30 February is rejected instead of rolling over into March.
		assertNull(TimeUtil.stringToDate("2023-02-30", "yyyy-MM-dd"));
		// Month 13 yields 0 from the primitive form and null from the boxed form.
		assertEquals(0, TimeUtil.stringDateTolong("2023-13-01", "yyyy-MM-dd"));
		assertNull(TimeUtil.stringDateToLong("x", "yyyy-MM-dd"));
		// division by zero
		assertEquals(BigDecimal.ONE, NumberUtil.divide(BigDecimal.TEN, BigDecimal.ZERO, BigDecimal.ONE));
		// A zero with scale 2 still counts as zero, so the check compares the value and not the
		// scale.
		assertEquals(BigDecimal.ONE, NumberUtil.divide(BigDecimal.TEN, new BigDecimal("0.00"), 2, BigDecimal.ONE));
		assertNull(NumberUtil.divide(null, BigDecimal.TEN));
		// random numbers stay below digit, nonzero, distinct and out of the black list
		JSONObject numbers = RandomUtil.createRandomNumber(5, 10, map(1, null, 2, null, 3, null));
		assertEquals(5, new HashSet(numbers.values()).size());
		for (Object n : numbers.values()) {
			assertTrue(String.valueOf(n), (Integer) n >= 4 && (Integer) n <= 9);
		}
	}
}
