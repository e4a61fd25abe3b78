/*
 * Static helpers that turn loosely typed values and maps into strings, URL query text and Base64,
 * plus AES decryption of a byte array with a string key. Both map methods use isNull to decide
 * that a value becomes an empty string.
 */
package com.melrevo.utils;

import android.util.Base64;

import com.melrevo.log.ZGLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtils {

	public static final String DB_KEY = "YOUR_DB_KEY_HERE";

	/**
	 * A value counts as null when it is null, when it renders to an empty string, or when it
	 * renders to the literal text "null", so the string "null" is treated the same as a missing
	 * value.
	 */
	public static boolean isNull(Object obj) {
		if (obj == null) {
			return true;
		}

		String value = String.valueOf(obj);

		if (value == null || value.length() == 0 || value.equals("null")) {
			return true;
		}

		return false;
	}

	/**
	 * Joins key=value pairs with '&' in the map's iteration order. Values are URL-encoded as UTF-8
	 * and keys are appended as they are. For example, {a=1, b=null} gives "a=1&b=", with the order
	 * set by the map.
	 */
	public static String mergeMap2UrlParam(Map<String, Object> map) {
		String resultStr = "";

		if (map == null || map.isEmpty()) {
			return resultStr;
		}

		StringBuilder builder = new StringBuilder();

		Set<Entry<String, Object>> entrys = map.entrySet();

		for (Entry<String, Object> entry : entrys) {

			// Null-like values still emit their key with an empty value instead of being dropped.
			if (isNull(entry.getValue())) {
				builder.append(entry.getKey()).append("=").append("")
						.append("&");
			} else {
				try {
					builder.append(entry.getKey())
							.append("=")
							.append(URLEncoder.encode(
									String.valueOf(entry.getValue()), "UTF-8"))
							.append("&");
				} catch (UnsupportedEncodingException e) {
					ZGLog.e("exception", "抛出异常？");
					e.printStackTrace();
				}
			}
		}

		String str = builder.toString();
		builder.delete(0, builder.length());

		// Every pair ends in '&', so the last character is cut off to remove the trailing
		// separator.
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 根据密钥使用AES算法进行对字符串解密。
	 *
	 * @param inputStr
	 *            需解密的字符串。
	 * @param key
	 *            解密时所使用的密钥。
	 * @return 返回inputStr进行AES运算后生成的字节数组。
	 */
	public static byte[] aesDecrypt(byte[] inputStr, String key) {
		byte[] result = null;

		if (inputStr == null) {
			return result;
		}

		try {

			// The key string's bytes, in the platform default charset, are used directly as the
			// AES key. Their length must therefore be a valid AES key size such as 16, 24 or 32
			// bytes, or init throws.
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// Any failure, including bad padding from a wrong key, is caught below and leaves
			// result null, so callers must check for null.
			result = cipher.doFinal(inputStr);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null rather than an empty map for null or empty input. Otherwise each value becomes
	 * "" if isNull holds, else String.valueOf of it.
	 */
	public static Map<String, String> convertObjMap2StrMap(
			Map<String, Object> objectMap) {
		if (objectMap == null || objectMap.isEmpty()) {
			return null;
		}

		Map<String, String> strMap = new HashMap<String, String>();

		Set<Entry<String, Object>> objectMapEntrys = objectMap.entrySet();
		for (Entry<String, Object> entry : objectMapEntrys) {
			strMap.put(
					entry.getKey(),
					isNull(entry.getValue()) ? "" : String.valueOf(entry
							.getValue()));
		}

		return strMap;
	}

	public static int[] MAGIC = { 36, 71, 24, 34, 34, 56, 41, 48, 53, 50, 54,
			25, 70, 56, 79, 72, 56, 78, 84, 23, 67, 19, 58, 88, 35, 17, 53, 52,
			67, 33, 16, 45, 41, 17, 20, 44, 69, 71, 58, 19, 34, 56, 25, 70, 39,
			56, 20, 48, 69, 54, 46, 57, 36, 56, 54, 88, 68, 78, 25, 24, 56, 72,
			75, 45, 36, 87, 80, 49, 43, 87, 76, 15, 34, 56, 41, 37, 67, 38, 24,
			49, 69, 40, 17, 25, 53, 33, 29, 29 };

	/**
	 * Encodes the string's bytes in the platform default charset. NO_WRAP keeps the output on one
	 * line with no newline characters.
	 */
	public static String base64Encode(String str) {
		return new String(Base64.encode(str.getBytes(), Base64.NO_WRAP));
	}
}
