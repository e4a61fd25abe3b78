/*
 * Wraps Java RSA operations: creating a 1024-bit key pair held by an instance, encrypting and
 * decrypting with Base64-encoded PKCS#8 private or X.509 public keys, and signing and verifying
 * with MD5withRSA. Each of the four cipher methods decodes its key, builds a PKCS1-padded cipher
 * and hands it to doFinalInBlocks. That method splits the input into chunks and joins the outputs,
 * using 117-byte chunks for encryption and 128-byte chunks for decryption to match a 128-byte
 * modulus. Only genKeyPair fills the key fields that getPublicKey and getPrivateKey read.
 * getSecureRandom stands apart from the rest.
 */
package com.melrevo.security;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;

public class RSAUtils {
    private RSAPublicKey publicKey;
    private RSAPrivateKey privateKey;

    /*
     * 将自2010-01-01起经过的秒数转为36进制字符串
     */
    static String getSecureRandom() {
        SimpleDateFormat simpletime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            // If parsing fails, date keeps the current time, so the difference is about zero and
            // the result is an empty string.
            date = simpletime.parse("2010-01-01 0:0:0");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date nowdate = new Date();
        // Milliseconds are divided by 1000 to give whole seconds since the parsed reference time.
        long a = (nowdate.getTime() - date.getTime()) / 1000;
        long mod;
        String ret = "";
        StringBuilder sb = new StringBuilder();
        // Base-36 digits are produced least significant first and reversed at the end. For
        // example, 100 gives remainder 28 ('S'), then 2 ('2'), which reverses to "2S".
        for (long i = a; i > 0; a = i) {
            i = a / 36;
            mod = a % 36;
            if (mod < 10) {
                sb.append("" + mod);
            } else {
                // Adding 55 maps remainders 10 to 35 onto 'A' to 'Z', since 55 + 10 = 65 is 'A'.
                sb.append(String.valueOf((char) (55 + mod)));
            }
        }
        ret = sb.reverse().toString();
        return ret;

    }


    /*
        * 生成RSA密钥对
     */
    private void init() {
        KeyPairGenerator kpg;
        try {
            kpg = KeyPairGenerator.getInstance("RSA");
            // The fixed 117 and 128 block sizes below match this 1024-bit, 128-byte modulus.
            kpg.initialize(1024, new SecureRandom());
            KeyPair keyPair = kpg.generateKeyPair();
            publicKey = (RSAPublicKey) keyPair.getPublic();
            privateKey = (RSAPrivateKey) keyPair.getPrivate();
        } catch (NoSuchAlgorithmException e) {
            // If RSA is unavailable, the exception is printed and both key fields stay null.
            e.printStackTrace();
        }
    }

    static RSAUtils genKeyPair() {
        RSAUtils util = new RSAUtils();
        util.init();
        return util;
    }

    /*
     * 使用私钥进行数据加密
     */
    static byte[] encryptByPrivateKey(byte[] data, String priKey) throws Exception {
        // 对私钥进行Base64解码
        byte[] keyBytes = Base64Utils.decode(priKey);
        // 取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);

        // PKCS#1 v1.5 padding takes 11 bytes of each 128-byte block, leaving 117. For example, 300
        // bytes become chunks of 117, 117 and 66, giving 384 bytes of ciphertext.
        int blockSize = 117;
        return doFinalInBlocks(cipher, data, blockSize);
    }

    static byte[] decryptByPrivateKey(byte[] data, String priKey) throws Exception {
        // A null key returns null here, while encryptByPublicKey throws on null input.
        if (priKey == null) {
            return null;
        }
        byte[] keyBytes = Base64Utils.decode(priKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        // Each ciphertext block is a full 128 bytes, so the input is expected to be a multiple of
        // 128 bytes, as the encrypt methods produce.
        int blockSize = 128;
        return doFinalInBlocks(cipher, data, blockSize);
    }

    static byte[] encryptByPublicKey(byte[] data, String pubKey) throws Exception {
        if (data == null || pubKey == null) {
            throw new NullPointerException("no data or no pubKey");
        }
        byte[] keyBytes = Base64Utils.decode(pubKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // The chunk size matches encryptByPrivateKey, so the output can be read back with
        // decryptByPrivateKey.
        int blockSize = 117;
        return doFinalInBlocks(cipher, data, blockSize);
    }

    static byte[] decryptByPublicKey(byte[] data, String pubKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(pubKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        int blockSize = 128;
        return doFinalInBlocks(cipher, data, blockSize);
    }

    /*
     * 按块处理，末块可不足 blockSize
     */
    private static byte[] doFinalInBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Math.min shortens the last chunk. Empty data skips the loop and returns an empty array.
        for (int offSet = 0; offSet < data.length; offSet += blockSize) {
            byte[] cache = cipher.doFinal(data, offSet, Math.min(blockSize, data.length - offSet));
            out.write(cache, 0, cache.length);
        }
        byte[] result = out.toByteArray();
        out.close();
        return result;
    }

    String getPrivateKey() {
        // The key encoding is Base64-encoded, and the static methods accept that form as priKey.
        return Base64Utils.encode(privateKey.getEncoded());
    }

    String getPublicKey() {
        return Base64Utils.encode(publicKey.getEncoded());
    }

    /*
         * 用私钥对信息生成数字签名
     */
    static String sign(byte[] data, String key) throws Exception {
        byte[] keyBytes = Base64Utils.decode(key);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // The algorithm must match the one in verify, or verification of a correct signature
        // fails.
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initSign(privateKey);
        signature.update(data);
        return Base64Utils.encode(signature.sign());
    }

    /*
         * 校验数字签名
     */
    static boolean verify(byte[] data, String pubKey, String sign) throws Exception {
        byte[] keyBytes = Base64Utils.decode(pubKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initVerify(publicKey);
        signature.update(data);
        // The signature string is expected in the Base64 form that sign returns.
        return signature.verify(Base64Utils.decode(sign));
    }

}
