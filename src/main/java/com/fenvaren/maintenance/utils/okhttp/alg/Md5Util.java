/*
 * Computes MD5 digests as hex strings. encryptPassword hashes a salt followed by a password and
 * returns lowercase hex. MD5 hashes one string and returns uppercase hex. Both return null on any
 * exception, including a null argument.
 */
package com.fenvaren.maintenance.utils.okhttp.alg;

import java.security.MessageDigest;

public abstract class Md5Util {
    /**
     * 加密，clientPass为空串时只对serverPass取摘要
     * 
     * @param clientPass  密码
     * @param serverPass  盐
     * @return 小写十六进制的MD5值，失败时返回null
     */
    public static final String encryptPassword(String clientPass,String serverPass) {
    	try {
			// getBytes uses the platform default charset, so the same text must be hashed on a
			// platform with the same default to match.
			byte[] cb = clientPass.getBytes();
			byte[] sb = serverPass.getBytes();
			MessageDigest md5 = MessageDigest.getInstance("MD5".toUpperCase());
			// The salt is fed first, so the result equals the MD5 of serverPass bytes followed by
			// clientPass bytes.
			md5.update(sb);
			if(!clientPass.equals("")) md5.update(cb);
			byte[] md5Array = md5.digest();
            StringBuffer hexString = new StringBuffer(""); 
            for (int i = 0; i < md5Array.length; i++) { 
                // Masking turns a signed byte into 0..255, so -1 becomes 255 and renders as "ff".
                int tempInt = md5Array[i] & 0xff; 
                // Pads single digits, so 10 becomes "0a" and every byte yields two characters, 32
                // in all.
                if (tempInt < 16) { 
                    hexString.append("0"); 
                } 
                hexString.append("" + Integer.toString(tempInt, 16)); 
            } 
            return hexString.toString(); 
		} catch (Exception e) {
			return null;
		}
	}

	public static final String MD5(String s) {
	     char hexDigits[] = {
	            '0', '1', '2', '3', '4', '5', '6', '7',
	            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	        };    
	        try {
	            byte[] btInput = s.getBytes();
	            // 获得MD5摘要算法的 MessageDigest 对象
	            MessageDigest mdInst = MessageDigest.getInstance("MD5");
	            // 使用指定的字节更新摘要
	            mdInst.update(btInput);
	            // 获得摘要
	            byte[] md = mdInst.digest();
	            // 把摘要转换成十六进制的字符串形式
	            int j = md.length;
	            char str[] = new char[j * 2];
	            int k = 0;
	            // The fixed bound of 16 equals the MD5 digest length, so str is filled exactly.
	            for (int i = 0; i < 16; i++) {
	                byte byte0 = md[i];
	                // Takes the high nibble, then the low one. For example, byte 0xAB gives 'a'
	                // then 'b'.
	                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
	                str[k++] = hexDigits[byte0 & 0xf];
	            }
	            // The table is lowercase, so toUpperCase makes this output differ in case from
	            // encryptPassword.
	            return new String(str).toUpperCase();
	        } catch (Exception e) {
	            return null;
	        }
	}
}
