/*
 * Keeps one RSA key pair, generated when getInstance is first called, and an AES key received from
 * the server. The public key is handed out. The server's reply, RSA-encrypted with that key and
 * Base64-encoded, is decrypted with the private key by setAESKey. decryptByAES then uses that AES
 * key, or returns its input unchanged while no key is set.
 */
package com.melrevo.security;

import android.text.TextUtils;

/**
 * 安全工具
 * 
 */
public class SecurityUtils {
    private static SecurityUtils mInstance;

    private String mRSAPublicKey  ;
    private String mRSAPrivateKey ;
    private String mAESKey        ;

    /**
     * A new key pair is generated on each construction, so a server must receive the public key
     * from this same instance.
     */
    private SecurityUtils() {
        RSAUtils rsaUtils = RSAUtils.genKeyPair();
        mRSAPublicKey = rsaUtils.getPublicKey();
        mRSAPrivateKey = rsaUtils.getPrivateKey();
    }

    public static synchronized SecurityUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SecurityUtils();
        }
        return mInstance;
    }

    /** 服务端加密 */
    public boolean setAESKey(String rsaString) {
        try {
            // The decrypted bytes become the key text through the platform default charset.
            mAESKey = new String(RSAUtils.decryptByPrivateKey(
                    Base64Utils.decode(rsaString), mRSAPrivateKey));
        } catch (Exception e) {
            e.printStackTrace();
            // A failed call clears any key set earlier, so decryptByAES goes back to passing text
            // through.
            mAESKey = null;
        }
        return !TextUtils.isEmpty(mAESKey);
    }

    public String getRSAPublicKey() {
        return mRSAPublicKey;
    }

    /** 客户端解密 */
    public String decryptByAES(String aesString) {
        // Empty or missing key means no decryption: the input is returned as is.
        return TextUtils.isEmpty(mAESKey) ? aesString : AESUtils
                .decryptByKey(aesString, mAESKey);
    }
}
