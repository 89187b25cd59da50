/*
 * Provides RSA with PKCS1 padding over Base64-encoded keys. The first getInstance call generates a
 * 1024-bit key pair into the static keyMap. The getters export those keys as Base64. The encrypt
 * and decrypt methods take any Base64 key string: X.509 for public keys and PKCS#8 for private
 * keys, matching the getters' encodings. A string from getPublicKey therefore pairs with
 * encryptByPublicKey and decryptByPublicKey, and a string from getPrivateKey with the private-key
 * methods.
 */
package com.fenvaren.maintenance.utils.okhttp.alg;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA加解密功能类
 */
public final class RsaUtil
{
	/**
	 * RSA密钥算法
	 */
	private static final String KEY_ALGORITHM = "RSA";

	/**
	 * RSA加解密模式，写明填充方式：单写"RSA"时Android默认不填充
	 */
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	/**
	 * 公钥、私钥在存储对象中的键
	 */
	private static final String PUBLIC_KEY = "RSAPublicKey";
	/**
	 * Together with PUBLIC_KEY, this is the map key under which initKey stores each half of the
	 * pair.
	 */
	private static final String PRIVATE_KEY = "RSAPrivateKey";
	/**
	 * 秘钥存储对象
	 */
	private static Map<String,Object> keyMap = new HashMap<String, Object>();

	private static RsaUtil instance = null;
	
	/**
	 * Creates the instance, and with it the key pair, on the first call only. Key generation is
	 * slow, so this call is slow the first time.
	 */
	public static final RsaUtil getInstance()
	{
		if ( instance == null )
		{
			instance = new RsaUtil();
		}
		return instance;
	}
	
	/**
	 * If generation fails, the exception is printed and keyMap stays empty, so both getters return
	 * null.
	 */
	private RsaUtil()
	{
		try {
			initKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化密钥
	 */
	private final void initKey() throws Exception
	{
		//生成KeyPairGenerator实例对象，指定采用RSA算法
		KeyPairGenerator keyPairGenerator = 
				KeyPairGenerator.getInstance(KEY_ALGORITHM);
		//指定密钥的长度，初始化密钥生成器对象
		keyPairGenerator.initialize(1024);
		//生成密钥对
		KeyPair keyPair = keyPairGenerator.generateKeyPair();
		//获得公钥
		RSAPublicKey publicKey = (RSAPublicKey)keyPair.getPublic();
		//获取私钥
		RSAPrivateKey privateKey = (RSAPrivateKey)keyPair.getPrivate();
		//存储公钥和私钥
		keyMap.put(PUBLIC_KEY, publicKey);
		// The map is static, so these keys are shared by every caller of the getters.
		keyMap.put(PRIVATE_KEY, privateKey);
	}
	
	/**
	 * 用私钥对信息进行解密
	 */
	public final byte[] decryptByPrivateKey( byte[] encryptedData, String privateKey )
			throws Exception
	{
		//Base64解码私钥
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        //获取私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);
        //对数据解密
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // Reverses encryptByPublicKey when given the private key of the same pair.
        cipher.init(Cipher.DECRYPT_MODE, key);
        // With a 1024-bit key, the ciphertext is 128 bytes and is the input doFinal expects here.
        return cipher.doFinal(encryptedData);
	}
	
	/**
	 * 用公钥解密
	 */
	public final byte[] decryptByPublicKey(byte[] data, String key)
			throws Exception 
	{
        // Base64解码公钥
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key publicKey = keyFactory.generatePublic(x509KeySpec);
        // 对数据解密
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // Reverses encryptByPrivateKey when given the matching public key.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
	
	/**
	 * 用公钥加密
	 */
	public final byte[] encryptByPublicKey(byte[] data, String key)
			throws Exception 
	{
        // Base64解码公钥
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);

        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key publicKey = keyFactory.generatePublic(x509KeySpec);

        // 对数据加密
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With a 1024-bit key and PKCS1 padding, at most 128 - 11 = 117 data bytes fit in one
        // call, and the output is 128 bytes.
        return cipher.doFinal(data);
    }
	
	/**
	 * 用私钥加密
	 */
	public final byte[] encryptByPrivateKey(byte[] data, String key)
			throws Exception 
	{
        // Base64解码私钥
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);

        // 取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        // 对数据加密
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        // The same 117-byte limit for a 1024-bit key applies here, and the result can be read back
        // only with the public key.
        return cipher.doFinal(data);
    }
	
	/**
	 * 取得私钥
	 */
	public final String getPrivateKey() throws Exception 
	{
        Key key = (Key) keyMap.get(PRIVATE_KEY);

        // The lookup above returns null for a missing key, but this check returns before that null
        // is used.
        if(!keyMap.containsKey(PRIVATE_KEY)){
            System.err.println("请先调用initKey()");
            return null;
        }

        // The private key's encoding is PKCS#8, so this string is accepted by decryptByPrivateKey
        // and encryptByPrivateKey.
        return Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
    }

	/**
	 * 取得公钥
	 */
    public static String getPublicKey() throws Exception 
    {
        // Because this method is static, it can run before getInstance. keyMap is then empty and
        // the method returns null.
        Key key = (Key) keyMap.get(PUBLIC_KEY);

        if(!keyMap.containsKey(PUBLIC_KEY)){
            System.err.println("请先调用initKey()");
            return null;
        }

        // The public key's encoding is X.509, so this string is accepted by encryptByPublicKey and
        // decryptByPublicKey.
        return Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
    }
}
