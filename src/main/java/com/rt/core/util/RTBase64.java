package com.rt.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 with padding and no line breaks, on Android's codec.
 */
public class RTBase64 {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/**
	 * @return the decoded bytes read as UTF-8 text
	 */
	public static String decode(byte[] base64) {
		return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
