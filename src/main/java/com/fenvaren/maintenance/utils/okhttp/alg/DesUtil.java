package com.fenvaren.maintenance.utils.okhttp.alg;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encryption of request and answer bodies (MyHttpAbsFactory): DES/CBC/PKCS5Padding with the
 * 8-byte key also as IV, text as UTF-8; the *64 forms carry the cipher text as Base64. A bad key
 * or cipher text gives IllegalArgumentException.
 */
public final class DesUtil {
    private static final String CIPHER_MODE = "DES/CBC/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private DesUtil() {
    }

    public static byte[] encrypt(String data, String key) {
        return crypt(Cipher.ENCRYPT_MODE, data.getBytes(UTF8), key);
    }

    public static byte[] encrypt64(String data, String key) {
        return Base64.encodeToString(encrypt(data, key), Base64.DEFAULT).getBytes(UTF8);
    }

    public static String decrypt(byte[] data, String key) {
        return new String(crypt(Cipher.DECRYPT_MODE, data, key), UTF8);
    }

    public static String decrypt64(String data, String key) {
        return decrypt(Base64.decode(data, Base64.DEFAULT), key);
    }

    private static byte[] crypt(int mode, byte[] data, String key) {
        try {
            byte[] keyBytes = key.getBytes(UTF8);
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(mode, new SecretKeySpec(keyBytes, "DES"), new IvParameterSpec(keyBytes));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
