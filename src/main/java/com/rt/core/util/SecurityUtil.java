package com.rt.core.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES under a text key (its first 8 UTF-8 bytes), with the cipher text written as hex. A
 * failure, such as a key shorter than 8 bytes or a code that is not hex, gives null.
 */
public class SecurityUtil {

	public static String encryptDesByHex(String key, String str) {
		try {
			return StringUtil.toHex(des(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	public static String decryptDesByHex(String key, String code) {
		try {
			return new String(des(Cipher.DECRYPT_MODE, key).doFinal(StringUtil.hexToByte(code)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher des(int mode, String key) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		return cipher;
	}
}
