/*
 * Checks RSAUtils on a fresh key pair: public-key encryption splits input longer than one block,
 * private-key encryption handles one short block, and a block sealed by a plain JCE
 * RSA/ECB/PKCS1Padding cipher opens with decryptByPrivateKey.
 */
package com.melrevo.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    @Test
    public void dataOfAnyLengthTravelsInPkcs1Blocks() throws Exception {
        RSAUtils keys = RSAUtils.genKeyPair();
        byte[] text = new byte[200];
        Arrays.fill(text, (byte) 'a');
        byte[] sealed = RSAUtils.encryptByPublicKey(text, keys.getPublicKey());
        // 256 bytes is two 128-byte blocks, so the 200 bytes were split in two; PKCS#1 padding on
        // a 1024-bit key takes at most 117 plaintext bytes per block.
        assertEquals(256, sealed.length);
        assertArrayEquals(text, RSAUtils.decryptByPrivateKey(sealed, keys.getPrivateKey()));

        byte[] shortText = "key".getBytes();
        byte[] signed = RSAUtils.encryptByPrivateKey(shortText, keys.getPrivateKey());
        // Three bytes fit one block, giving a single 128-byte output.
        assertEquals(128, signed.length);
        assertArrayEquals(shortText, RSAUtils.decryptByPublicKey(signed, keys.getPublicKey()));

        // one block sealed by a plain cipher, as the server seals its AES key, reads the same
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64Utils.decode(keys.getPublicKey()))));
        assertArrayEquals(shortText, RSAUtils.decryptByPrivateKey(cipher.doFinal(shortText), keys.getPrivateKey()));
    }
}
