/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using Base64 for the
 * ciphertext. A single key string supplies both the IV and the key. The IV is its first 16 UTF-8
 * bytes, and the key is its bytes zero-padded or truncated to 32 by getKey. Encrypt64 throws on
 * failure, while Decrypt64 returns null.
 */
package com.fenvaren.maintenance.utils.okhttp.alg;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密及解密工具类
 */
public class AESHelper
{
    // 加解密统一使用的算法模式
    private static final String CipherMode = "AES/CBC/PKCS7Padding";

    /**
     * AES 加密操作
     * 
     * Data 字符明文
     * 
     * Key 密钥
     * 
     * 返回Base64编码的密文
     */
	public static String Encrypt64(String Data, String Key) throws Exception {
		byte[] bToEncrypt = Data.getBytes("UTF8");
		byte[] iv = new byte[16];
		// The key string must encode to at least 16 UTF-8 bytes, or arraycopy throws. Encrypt64
		// propagates that exception, while Decrypt64 returns null.
		System.arraycopy(Key.getBytes("UTF8"), 0, iv, 0, 16);
		SecretKeySpec spec = getKey(Key);
		Cipher c = Cipher.getInstance(CipherMode);
		c.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
		byte[] bResult = c.doFinal(bToEncrypt);

		// The DEFAULT flag inserts line breaks, which Base64.decode with DEFAULT accepts in
		// Decrypt64.
		return android.util.Base64.encodeToString(bResult,
				android.util.Base64.DEFAULT);
	}
    /**
     * AES 解密操作
     * 
     * Data Base64编码的密文
     * 
     * Key 密钥
     * 
     * 返回字符明文，失败时返回null
     */
    public static String Decrypt64(String Data, String Key) throws Exception {
        try {
        	byte[] iv = new byte[16];
			System.arraycopy(Key.getBytes("UTF8"), 0, iv, 0, 16);
			SecretKeySpec spec = getKey(Key);
			Cipher c = Cipher.getInstance(CipherMode);
			c.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv));
			byte[] bToDecrypt = android.util.Base64.decode(Data, android.util.Base64.DEFAULT);
			try {
				byte[] decryptBytes = c.doFinal(bToDecrypt);
				// Decodes with the platform default charset, which is UTF-8 on Android and matches
				// the UTF8 bytes Encrypt64 encrypted.
				return new String(decryptBytes);
			} catch (Exception e) {
				System.out.println(e.toString());
			}
            return null;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }
	private static SecretKeySpec getKey(String strKey)
			throws UnsupportedEncodingException {

		// The key is always 32 bytes, so AES-256 is used. A 20-byte key gets 12 trailing zero
		// bytes, and only the first 32 bytes of a longer key are kept.
		byte[] arrBTmp = new byte[32];
		Arrays.fill(arrBTmp, (byte) 0);
		byte[] bytes = strKey.getBytes("UTF-8");
		for (int i = 0; i < bytes.length && i < arrBTmp.length; i++) {
			arrBTmp[i] = bytes[i];
		}
		SecretKeySpec skey = new SecretKeySpec(arrBTmp, "AES");
		return skey;
	}
}
