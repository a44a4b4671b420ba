/*
 * Decrypts Base64 text with DES in CBC mode and returns the plaintext decoded as UTF-8, building a
 * new Cipher on every call.
 */
package lib.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding 解密，密文为 Base64 文字；密钥取前 8 字节，向量为 1..8
 */
public class DES {
    private static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};

    public static String decryptDES(String content, String key) throws Exception {
        byte[] data = android.util.Base64.decode(content, android.util.Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException if
        // there are fewer.
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(IV));
        // doFinal throws BadPaddingException when the key or data do not match; it reaches the
        // caller.
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
