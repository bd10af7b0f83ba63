/*
 * Offers a cache API whose methods do nothing: put and remove discard input, get returns an empty
 * string and hasCache returns false.
 */
package com.rt.core.util;

public class CacheUtil {

	public static void put(String key, Object value) {
		return;
	}

	public static Object get(String key) {
		return "";
	}

	public static boolean hasCache(String name) {
		return false;
	}

	public static void addCache(String name, int maxElementsInMemory, boolean overflowToDisk, boolean eternal,
			long timeToLiveSeconds, long timeToIdleSeconds, String diskStorePath) {
	}

	public static void remove(String key) {
		return;
	}
}
