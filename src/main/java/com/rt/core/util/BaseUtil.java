/*
 * Static helpers for reflection-driven bean handling, placeholder templating, list conversion and
 * hashing, built on StringUtil's emptiness and matching helpers. Name converters move between
 * column, attribute and accessor forms. The method and field maps index an object's public members
 * by name. convertDataForGet and convertDataForSet carry values as text, with dates as epoch
 * milliseconds.
 */
package com.rt.core.util;

import com.json.JSONArray;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseUtil extends StringUtil {
	/**
	 * Used as a set: only keys matter. hasKey checks it, so methodNameToAttribute returns these
	 * exact names unchanged, e.g. getClass stays getClass.
	 */
	private static Map METHOD_NAME_ARRAY = new HashMap();
	static {
		METHOD_NAME_ARRAY.put("get", null);
		METHOD_NAME_ARRAY.put("is", null);
		METHOD_NAME_ARRAY.put("has", null);
		METHOD_NAME_ARRAY.put("set", null);
		METHOD_NAME_ARRAY.put("toString", null);
		METHOD_NAME_ARRAY.put("hashCode", null);
		METHOD_NAME_ARRAY.put("getClass", null);

	}

	public static <T> T val(Object[] array, int index) {
		return val(array, index, "");
	}

	/**
	 * An in-range index returns array[index] even when it is null. A null or empty array, or an
	 * index out of range, gives the default, and an empty default becomes the empty string. The
	 * cast to T is unchecked.
	 */
	public static <T> T val(Object[] array, int index, Object defaultValue) {
		if (isEmpty(defaultValue))
			defaultValue = "";
		if (array == null || array.length == 0)
			return (T) defaultValue;
		if (index < 0) {
			return (T) defaultValue;
		} else if (index < array.length) {
			return (T) array[index];
		}
		return (T) defaultValue;
	}

	public static void removeMapObject(Map object, String[] keyArray) {
		if (keyArray == null)
			return;
		for (int i = 0; i < keyArray.length; i++) {
			object.remove(keyArray[i]);
		}
	}

	public static Object getInstance(String className) {
		if (StringUtil.isEmpty(className))
			return null;
		Object regClass = null;
		try {
			regClass = Class.forName(className).newInstance();
		} catch (Exception e) {
			
		}
		return regClass;

	}

	public static Class getClass(String className) {
		if (StringUtil.isEmpty(className))
			return null;
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (Exception e) {
			
		}
		return clazz;

	}

	/**
	 * The first segment is kept as written and each later one gets an upper-cased first letter,
	 * e.g. user_first_name becomes userFirstName. Empty segments from doubled underscores are
	 * skipped, and USER_ID becomes USERID.
	 */
	public static String dbColNameToMappingName(String colName) {
		if (StringUtil.isNotEmpty(colName)) {
			String real[] = colName.split("_");
			StringBuffer realName = new StringBuffer();
			for (int i = 0; i < real.length; i++) {
				if (i == 0) {
					realName.append(real[i]);
				} else if (real[i].length() > 0) {
					realName.append((real[i].substring(0, 1)).toUpperCase());
					realName.append(real[i].substring(1, real[i].length()));
				}
			}
			return realName.toString();
		}
		return colName;
	}

	/**
	 * With name and get this gives getName. An empty attribute yields the empty string, not the
	 * bare prefix.
	 */
	public static String attributeToMethodName(String attributeName,
			String getOrSet) {
		StringBuffer methodName = new StringBuffer();
		if (StringUtil.isNotEmpty(attributeName)) {
			methodName.append(getOrSet);
			methodName
					.append((attributeName.substring(0, 1)).toUpperCase());
			methodName.append(attributeName.substring(1, attributeName.length()));
		}
		return methodName.toString();
	}

	public static boolean hasKey(String key) {
		return METHOD_NAME_ARRAY.containsKey(key);
	}

	/**
	 * Strips the leading get, is, has or set and any (), then lower-cases the first letter, e.g.
	 * getUserName() becomes UserName and then userName.
	 */
	public static String methodNameToAttribute(String methodName) {
		if (StringUtil.isEmpty(methodName))
			return "";
		if (hasKey(methodName))
			return methodName;

		if (methodName.startsWith("get") || methodName.startsWith("is")

				|| methodName.startsWith("has") || methodName.startsWith("set")) {
			methodName = methodName.replaceFirst("get|is|has|set", "");
			methodName = methodName.replaceAll("\\(\\)", "");
		}

		return new StringBuffer().append(
				methodName.substring(0, 1).toLowerCase()).append(
				methodName.substring(1, methodName.length())).toString();
	}

	/**
	 * Overloads share a name, so only the last one getMethods returns is kept, and the parameter
	 * lookups below see just that one.
	 */
	public static Map getMethodMap(Object obj) {
		Map methodMap = new LinkedHashMap();
		Method[] methods = obj.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			methodMap.put(methods[i].getName(), methods[i]);
		}
		return methodMap;
	}

	/**
	 * Returns null both when the name is absent and when the method takes no parameters.
	 */
	public static Class getMethodFirstParameter(Map methodMap, String methodName) {
		Class[] classArray = getMethodParameter(methodMap, methodName);
		if (classArray != null && classArray.length > 0)
			return classArray[0];
		return null;
	}

	public static Class[] getMethodParameter(Map methodMap, String methodName) {
		if (methodMap.containsKey(methodName)) {
			Method method = (Method) methodMap.get(methodName);
			return method.getParameterTypes();
		}
		return null;
	}

	public static Map getFieldMap(Object obj) {
		Map fieldMap = new LinkedHashMap();
		Field[] field = obj.getClass().getFields();
		for (int i = 0; i < field.length; i++) {
			fieldMap.put(field[i].getName(), field[i]);
		}
		return fieldMap;
	}

	/**
	 * replaceChar is a regular expression whose first match is removed before lower-casing, so
	 * with m_ the field m_UserName is keyed username. Fields that reduce to the same key overwrite
	 * earlier ones.
	 */
	public static Map getMethodFieldMap(Object obj, String replaceChar) {
		Map fieldMap = new LinkedHashMap();
		Field[] field = obj.getClass().getFields();
		for (int i = 0; i < field.length; i++) {
			fieldMap.put(field[i].getName().replaceFirst(replaceChar, "")
					.toLowerCase(), field[i]);
		}
		return fieldMap;
	}

	/**
	 * getMethod needs a public method with exactly these parameter types. Lookup and invocation
	 * exceptions reach the caller.
	 */
	public static Object doMethod(Object obj, String methodName,
			Class[] parameterTypes, Object[] parameters) throws Exception {
		return obj.getClass().getMethod(methodName, parameterTypes).invoke(obj, parameters);
	}

	/**
	 * Dates become epoch milliseconds as text, the form convertDataForSet parses back. Null stays
	 * null.
	 */
	public static String convertDataForGet(Object obj) {
		String value = null;
		if (obj != null)
			if (obj instanceof java.util.Date)
				value = String.valueOf(((java.util.Date) obj).getTime());
			else
				value = String.valueOf(obj);
		return value;
	}

	/**
	 * Converts in place and returns the same array. Each element's text is parsed by the class at
	 * the same index, so clazz must be at least as long as obj. Bad numbers throw
	 * NumberFormatException. Types not listed are left unchanged.
	 */
	public static Object[] convertDataForSet(Object obj[], Class clazz[]) {
		for (int i = 0; i < obj.length; i++) {
			String type = clazz[i].getName();
			if (type.equals(java.util.Date.class.getName())) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(Long.parseLong(obj[i].toString()));
				obj[i] = cal.getTime();
			} else if (type.equals(BigDecimal.class.getName())) {
				obj[i] = new BigDecimal(obj[i].toString());
			} else if (type.equals(Integer.class.getName())) {
				obj[i] = new Integer(obj[i].toString());
			} else if (type.equals(Long.class.getName())) {
				obj[i] = new Long(obj[i].toString());
			} else if (type.equals(Byte.class.getName())) {
				obj[i] = new Byte(obj[i].toString());
			}
		}
		return obj;
	}

	/**
	 * The update clause adds the value for the key the body just read, so values follow the key
	 * iteration order.
	 */
	public static List mapToList(Map map) {
		List list = new ArrayList();
		Object object;
		if (map == null)
			return list;
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); list
				.add(map.get(object)))
			object = iterator.next();

		return list;
	}

	/**
	 * The overloads return a JSONArray used as a List, and a null array gives an empty one.
	 */
	public static List arrayToList(Object array[]) {
		JSONArray list = new JSONArray();
		if (array == null)
			return list;
		for (int i = 0; i < array.length; i++)
			list.add(array[i]);

		return list;
	}

	public static List arrayToList(int array[]) {
		JSONArray list = new JSONArray();
		if (array == null)
			return list;
		for (int i = 0; i < array.length; i++)
			list.add(Integer.valueOf(array[i]));

		return list;
	}

	/**
	 * Values are stored as plain decimal strings, e.g. 1.0E10 is stored as 10000000000.
	 */
	public static List arrayToList(double array[]) {
		JSONArray list = new JSONArray();
		if (array == null)
			return list;
		for (int i = 0; i < array.length; i++)
			list.add(BigDecimal.valueOf(array[i]).toPlainString());

		return list;
	}

	/**
	 * Only the leftmost {...} is replaced, so a{0}b{1} with x gives axb{1}. A $ or backslash in
	 * propertie is special to replaceFirst.
	 */
	public static String replaceProperties(String varStr, String propertie) {
		if (isEmpty(varStr) || isEmpty(propertie)) {
			return varStr;
		}
		varStr = varStr.replaceFirst("\\{(.*?)\\}", propertie);
		return varStr;
	}

	/**
	 * Fills placeholders left to right, so a{0}b{1} with x and y gives axby. Surplus values change
	 * nothing.
	 */
	public static String replaceProperties(String varStr, String propertie[]) {
		if (isEmpty(varStr) || isEmpty(propertie))
			return varStr;
		for (int i = 0; i < propertie.length; i++)
			varStr = replaceProperties(varStr, propertie[i]);

		return varStr;
	}

	public static String replaceVariable(String varStr, String value) {
		if (varStr == null)
			return null;
		varStr = varStr.replaceFirst("\\$\\{(.*?)\\}", value);
		return varStr;
	}

	public static String toVariable(String name) {
		return new StringBuffer("${").append(name).append("}").toString();
	}

	/**
	 * Each name from matcherList is looked up, and the name itself is used when its value is
	 * empty. The update clause then replaces the leftmost remaining ${...}.
	 */
	public static String replaceVariable(String expression, Map variableMap) {
		if (isEmpty(expression))
			return null;
		if (variableMap == null)
			return expression;
		List var = matcherList("\\$\\{(.*?)\\}", expression, 1);
		String code;
		Object key;
		for (Iterator iterator = var.iterator(); iterator.hasNext(); expression = replaceVariable(
				expression, code)) {
			key = iterator.next();
			code = nullToSpace(variableMap.get(key));
			if (isEmpty(code))
				code = nullToSpace(key);
		}

		return expression;
	}

	/**
	 * Like the map form, but every replacement is prefixed with variablePrefix, fallback names
	 * included.
	 */
	public static String replaceVariable(String expression,
			String variablePrefix, Map variableMap) {
		if (isEmpty(expression))
			return null;
		if (variableMap == null)
			return expression;
		List var = matcherList("\\$\\{(.*?)\\}", expression, 1);
		String code;
		Object key;
		for (Iterator iterator = var.iterator(); iterator.hasNext(); expression = replaceVariable(
				expression, variablePrefix + code)) {
			key = iterator.next();
			code = nullToSpace(variableMap.get(key));
			if (isEmpty(code))
				code = nullToSpace(key);
		}

		return expression;
	}

	public static List splitToList(String str) {
		return splitToList(str, ",");
	}

	/**
	 * split is a regular expression, so . or | need escaping. A null string or a bad pattern is
	 * caught and gives an empty list.
	 */
	public static List splitToList(String str, String split) {
		String p[] = null;
		try {
			p = str.split(split);
		} catch (Exception e) {

			return new JSONArray();
		}
		return arrayToList(p);
	}

	public static String getUUID() {
		return java.util.UUID.randomUUID().toString();
	}

	/**
	 * Masking with 0xff stops negative bytes sign-extending, and single digits get a leading zero,
	 * giving 32 hex characters. Any failure, a null input included, returns null.
	 */
	public static String getMD5Value(String str) {
		StringBuffer strResult = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("md5");
			md.update(str.getBytes("UTF-8"));
			byte encryptedBytes[] = md.digest();
			for (int n = 0; n < encryptedBytes.length; n++) {
				String stmp = Integer.toHexString(encryptedBytes[n] & 0xff);
				if (stmp.length() == 1) {
					strResult.append("0");
					strResult.append(stmp);
				} else {
					strResult.append(stmp);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return strResult.toString();
	}

	/**
	 * Uses the same encoding with 40 characters, but bytes come from the default charset and only
	 * NoSuchAlgorithmException is caught.
	 */
	public static String getSHA1Value(String str) {
		StringBuffer strResult = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(str.getBytes());
			byte encryptedBytes[] = md.digest();
			for (int n = 0; n < encryptedBytes.length; n++) {
				String stmp = Integer.toHexString(encryptedBytes[n] & 0xff);
				if (stmp.length() == 1) {
					strResult.append("0");
					strResult.append(stmp);
				} else {
					strResult.append(stmp);
				}
			}
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		return strResult.toString();
	}

	public static String encryptDesByHex(String key, String str) {
		return SecurityUtil.encryptDesByHex(key, str);
	}

	public static String decryptDesByHex(String key, String code) {
		return SecurityUtil.decryptDesByHex(key, code);
	}

}
