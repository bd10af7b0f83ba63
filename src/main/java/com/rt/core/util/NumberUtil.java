package com.rt.core.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.apache.commons.lang.math.NumberUtils;

/**
 * 数字工具类
 * <p>
 * commons.lang 内没有的方法
 */
public class NumberUtil extends NumberUtils {

	/**
	 * 格式化double BigDecimal.doubleValue为format
	 * <p>
	 * 返回 String 类型
	 */
	public static String format(BigDecimal number, String format) {
		return new DecimalFormat(format).format(number.doubleValue());
	}

	/**
	 * 格式化double 为format
	 * <p>
	 * 返回 String 类型
	 */
	public static String format(double number, String format) {
		return format(BigDecimal.valueOf(number), format);
	}

	/**
	 * 按ROUND_UP方式保留newScale位小数
	 * @param val 不为null的任意数
	 * @param newScale 小数点后保留多少位
	 */
	public static double format(double val, int newScale) {
		return format(val, newScale, BigDecimal.ROUND_UP);
	}

	/**
	 * 按roundingMode方式保留newScale位小数
	 * @param val 字符串数字，为null时按0处理
	 * @param newScale 小数点后保留多少位
	 */
	public static double format(String val, int newScale, int roundingMode) {
		return new BigDecimal(BaseUtil.nullToSpace(val, 0)).setScale(newScale,roundingMode).doubleValue();
	}

	/**
	 * 按roundingMode方式保留newScale位小数
	 * @param val 不为null的任意数
	 * @param newScale 小数点后保留多少位
	 */
	public static double format(double val, int newScale, int roundingMode) {
		return BigDecimal.valueOf(val).setScale(newScale,roundingMode).doubleValue();
	}
	
	/**
	 * 获取BigDecimal相除
	 * <p>
	 * @param divisor  被除数
	 * @param dividend 除数
	 * @param defaultValue dividend的值为0时的返回值
	 * @return 相除结果 保留被除数的小数位数，四舍五入
	 */
	public static BigDecimal divide(BigDecimal divisor, BigDecimal dividend, BigDecimal defaultValue) {
		BigDecimal rs = divide(divisor, dividend);
		return rs == null ? defaultValue : rs;
	}
	
	/**
	 * 获取BigDecimal相除
	 * <p>
	 * @param divisor  被除数
	 * @param dividend 除数
	 * @param scale 保留小数位数
	 * @param defaultValue dividend的值为0时的返回值
	 * @return 相除结果 保留scale位小数，四舍五入
	 */
	public static BigDecimal divide(BigDecimal divisor, BigDecimal dividend, int scale, BigDecimal defaultValue) {
		BigDecimal rs = divide(divisor, dividend, scale);
		return rs == null ? defaultValue : rs;
	}

	/**
	 * 获取BigDecimal相除
	 * <p>
	 * @param divisor             被除数
	 * @param dividend            除数
	 * @return 相除结果 保留被除数的小数位数，四舍五入
	 */
	public static BigDecimal divide(BigDecimal divisor, BigDecimal dividend) {
		if (divisor == null || dividend == null) {
			return null;
		}
		if (dividend.compareTo(BigDecimal.ZERO) == 0) {
			return null;
		}
		return divisor.divide(dividend, BigDecimal.ROUND_HALF_UP);
	}


	/**
	 * 获取BigDecimal相除
	 * <p>
	 * @param divisor  被除数
	 * @param dividend 除数
	 * @param scale 保留小数位数
	 * @return 相除结果 保留scale位小数，四舍五入
	 */
	public static BigDecimal divide(BigDecimal divisor, BigDecimal dividend, int scale) {
		if (divisor == null || dividend == null) {
			return null;
		}
		if (dividend.compareTo(BigDecimal.ZERO) == 0) {
			return null;
		}
		return divisor.divide(dividend, scale, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 获取默认值数组
	 * @param length 参数个数
	 * @param defaultValue 默认值
	 * @return fill好的默认值数组
	 */
	public static BigDecimal[] fill(int length,BigDecimal defaultValue) {
		BigDecimal[] array = new BigDecimal[length];
		for (int i = 0; i < length; i++) {
			array[i] = defaultValue;
		}
		return array;
	}

	/**
	 * 获取默认值数组
	 * @param length 参数个数
	 * @param defaultValue 默认值
	 * @return fill好的默认值数组
	 */
	public static Integer[] fill(int length, Integer defaultValue) {
		Integer[] array = new Integer[length];
		for (int i = 0; i < length; i++) {
			array[i] = defaultValue;
		}
		return array;
	}
	
	
	/**
	 * 比较返回最大的那个值 (BigDecimal) 转成 double 前提正数
	 */
	public static Object max(Object[] array) {
		if (array == null || array.length == 0) {
			return BigDecimal.ZERO;
		}
		double[] dArray = new double[array.length];
		for(int i=0;i<array.length;i++){
			if (array[i] == null) {
				dArray[i] =0;
			}
			if (array[i] instanceof String && NumberUtil.isNumber(array[i].toString())) {
				dArray[i] = Double.valueOf(array[i].toString());
			} else if (array[i] instanceof BigDecimal) {
				dArray[i] = ((BigDecimal)array[i]).doubleValue();
			} else {
				dArray[i] =0;
				continue;
			}
		}
		double rs = NumberUtils.max(dArray);
		for(int i=0;i<dArray.length;i++){
			if(rs == dArray[i]){
				return array[i];
			}
		}
		return BigDecimal.ZERO;
	}

	
}
