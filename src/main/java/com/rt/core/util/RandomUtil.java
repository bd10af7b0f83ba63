/*
 * Builds random codes by taking the string from TimeUtil.getDateToLongString and inserting random
 * lowercase letters or decimal digits at random offsets, all drawn from one shared SecureRandom.
 * codeBeater and numberBeater do the inserting, and beater also rewrites some characters and
 * uppercases the result. The create methods call these for one code or a batch.
 * createRandomNumber(int,int,Map) instead draws distinct integers keyed by their index.
 */
package com.rt.core.util;

import com.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RandomUtil {
	private static Random		random				= new SecureRandom();     // 随机数生成器
	private static int			DEFAULT_LENGTH		= 25;             // Code默认长度

	/**
	 * Code组生成工具
	 * 
	 * @param size
	 * @param length
	 */
	 public static Map createCode(int size, int length) {
		Map codeArray = new JSONObject(new LinkedHashMap());
		for (int i = 0; i < size; i++) {
			// Each code becomes a key with a null value, and an equal code replaces the earlier
			// entry, so the map can hold fewer than size keys.
			codeArray.put(beater(createCode(), length), null);
		}
		return codeArray;
	}

	/**
	 * 核心生成器，生成Code
	 * 
	 * @param length
	 * @return
	 */
	 public static String beater(String base, int length) {
		StringBuffer s = new StringBuffer(base);
		// Inserts length minus 13 letters, and none when length is 13 or less; length 25 inserts
		// 12 letters.
		for (int i = 0; i < length - 13; i++) {
			insert(s,  genNum(s.length()),  genEnglish(1));
		}
		String r = s.toString();
		// These replacements run before toUpperCase, so they catch the digits 0 and 1 and
		// lowercase o and i. The final call then uppercases every remaining letter.
		r = r.replaceAll("0", "A");
		r = r.replaceAll("1", "B");
		r = r.replaceAll("o", "C");
		r = r.replaceAll("i", "D");
		r = r.toUpperCase();
		return r;
	}

	/**
	 * 生成一个RT of code
	 * 
	 * @return
	 */
	 public static String createRandomCode() {
		 return codeBeater(createCode(), DEFAULT_LENGTH);
	}
	
	/**
	 * 生成定长数字随机码
	 * 
	 * @param length
	 * @return
	 */
	public static String createRandomNumber(int length) {
		return numberBeater(createCode(), length);
	}

	/**
	 * 生成length个互不重复、非零且不在black中的小于digit的随机数，以序号为键
	 */
	public static JSONObject createRandomNumber(int length,int digit,Map black) {
		if(black==null)black=new HashMap();
		JSONObject m=new JSONObject();
		for (int i = 0; i < length;) {
			int n=genNum(digit);
			// i advances only on an accepted value, so the loop ends only if at least length
			// values in 1..digit-1 are outside black. The keys are 0 to length-1.
			if(m.containsValue(n) || black.containsKey(n) || n==0)continue;
			m.put(i, n);
			i++;
		}
		
		return m;
	}
	
	/**
	 * Code组生成工具
	 * 
	 * @param size
	 * @param length
	 */
	public static List createRandomCode(int size, int length) {
		List codeArray = new ArrayList();
		for (int i = 0; i < size; i++) {
			codeArray.add(codeBeater(createCode(), length));
		}
		return codeArray;
	}

	/**
	 * 基础生成器，生成基础时间字码Code部分
	 * 
	 * @return
	 */
	public static String createCode() {
		return TimeUtil.getDateToLongString();
	}

	/**
	 * 核心生成器，生成Code
	 * 
	 * @param length
	 * @return
	 */
	public static String codeBeater(String base, int length) {
		StringBuffer s = new StringBuffer(base);
		for (int i = 0; i < length; i++) {
			// Offsets come from nextInt(s.length()), so each letter lands before an existing
			// character and never after the last one. The result grows by exactly length
			// characters.
			insert(s,  genNum(s.length()), genEnglish(1));
		} 
		return s.toString();
	}

	/**
	 * 核心生成器，生成Code
	 * 
	 * @param length
	 * @return
	 */
	public static String numberBeater(String base, int length) {
		String s = base;
		for (int i = 0; i < length; i++) {
			s=insert(s,genNum(s.length()),genNum(10));
		}
		return s;
	}


	public static String insert(StringBuffer str, int offset, String insertCode) {
		return str.insert(offset, insertCode).toString();
	}

	public static String insert(String str, int offset, int insertCode) {
		StringBuffer sb = new StringBuffer(str);
		return sb.insert(offset, insertCode).toString();
	}

	/**
	 * 产生小于digit的随机数字
	 * 
	 * @param digit
	 * @return
	 */
	public static int genNum(int digit) {
		// nextInt throws IllegalArgumentException when digit is zero or negative, so an empty base
		// passed to a beater fails on its first insertion.
		return random.nextInt(digit);
	}

	/**
	 * 产生定长英文字符
	 * 
	 * @param amount
	 * @return
	 */
	public static String genEnglish(int amount) {
		byte[] letters = new byte[amount];
		for (int j = 0; j < amount; j++) {
			// 97 plus 0..25 covers the ASCII codes of 'a' through 'z'.
			letters[j] = (byte) (random.nextInt(26) + 97);
		}
		return new String(letters);
	}
}
