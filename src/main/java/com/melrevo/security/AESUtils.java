/*
 * Turns Base64 ciphertext into text with the given key. It gives null when CommonUtils.aesDecrypt
 * gives no bytes.
 */
package com.melrevo.security;

import com.melrevo.utils.CommonUtils;

import java.nio.charset.Charset;

/**
 * AES解密：Base64 解码后按 AES/ECB/PKCS5Padding 解密
 */
public class AESUtils {

    public static String decryptByKey(String data, String key) {
        byte[] result = CommonUtils.aesDecrypt(Base64Utils.decode(data), key);
        return result == null ? null : new String(result, Charset.forName("UTF-8"));
    }
}
