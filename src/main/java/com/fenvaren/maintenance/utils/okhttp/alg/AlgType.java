package com.fenvaren.maintenance.utils.okhttp.alg;

/**
 * 加密算法类型
 */
public enum AlgType
{
	
	/**
	 * 仅使用DES算法
	 */
	DES_ONLY, 
	
	/**
	 * 使用DES算法后，再使用base64进行编码
	 */
	DES_WITH_BASE_64,
	
	/**
	 * 使用AES算法后，再使用base64进行编码
	 */
	AES_WITH_BASE_64
}
