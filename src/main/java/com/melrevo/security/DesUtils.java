/*
 * Encrypts and decrypts strings with Triple DES in CBC mode, without cipher padding, and moves
 * ciphertext as Base64 text. encrypt pads the text itself with spaces to a multiple of 8 UTF-8
 * bytes, encrypts, then removes the line breaks that Base64.DEFAULT inserts. decrypt reverses
 * these steps but leaves the padding spaces on the result. Both directions use the same fixed IV
 * and raw key bytes. Any failure is caught and printed, and the method returns an empty string.
 */
package com.melrevo.security;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密算法
 * 
 */
public class DesUtils {
    /** 默认向量 */
    private static final byte[] defaultIV = new byte[] { '0', '0', '0', '0',
            '0', '0', '0', '0' };

    /**
     * 3DES加密
     * 
     * @param sourceStr
     *            需要加密的字符串
     * @param deskey
     *            密钥
     * @return
     */
    public static String encrypt(String sourceStr, String deskey) {
        StringBuffer sorstr = null;
        // 按UTF-8字节长度补齐到8的倍数
        int k = sourceStr.getBytes(Charset.forName("utf-8")).length % 8;
        if (k != 0) {
            sorstr = new StringBuffer(sourceStr);
            k = 8 - k;
            for (int i = 0; i < k; i++) {
                sorstr.append(' ');
            }
        } else {
            // Text already at a multiple of 8 bytes, including the empty string, is used unpadded.
            sorstr = new StringBuffer(sourceStr);
        }

        String str = "";
        try {
            byte[] src = new String(sorstr).getBytes("utf-8");
            byte[] btenc3des = cryptBy3Des(Cipher.ENCRYPT_MODE, src, deskey);
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the next
            // line strips every CR and LF to give a single-line result.
            str = new String(Base64.encode(btenc3des, Base64.DEFAULT));
            str = str.replaceAll("[\\n\\r]", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 3DES解密
     * 
     * @param encryptedStr
     *            需要解密的字符串
     * @param deskey
     *            密钥
     * @return
     */
    public static String decrypt(String encryptedStr, String deskey) {
        String desStr = "";
        try {
            // Malformed Base64, or a decoded length that is not a multiple of 8, throws and ends
            // with "".
            byte[] btdecode = Base64.decode(encryptedStr, Base64.DEFAULT);
            byte[] btendes3des = cryptBy3Des(Cipher.DECRYPT_MODE, btdecode,
                    deskey);
            // Padding spaces added by encrypt remain here. Spaces that were really at the end of
            // the original text cannot be told apart from padding.
            desStr = new String(btendes3des, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desStr;
    }

    /**
     * 3DES加密算法
     * 
     * @param mode
     *            加密：Cipher.ENCRYPT_MODE 解密：Cipher.DECRYPT_MODE
     * @param buffbyte
     *            加密/解密的内容
     * @param deskey
     *            密钥
     * @return
     * @throws Exception
     */
    private static byte[] cryptBy3Des(int mode, byte[] buffbyte, String deskey)
            throws Exception {
        // The key material is deskey's bytes in the platform default charset, not UTF-8; the
        // provider rejects a byte length it cannot use as a DESede key.
        SecretKey desKey = new SecretKeySpec(deskey.getBytes(), "DESede");
        // NoPadding accepts only input whose length is a multiple of 8 bytes, which is why encrypt
        // pads by hand.
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        // Decryption succeeds only with the same IV that was used to encrypt, so both directions
        // share defaultIV.
        cipher.init(mode, desKey, new IvParameterSpec(defaultIV));
        return cipher.doFinal(buffbyte);
    }
}
