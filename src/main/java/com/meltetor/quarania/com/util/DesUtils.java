/*
 * Turns a Base64 DES/ECB string back into UTF-8 text using one fixed key.
 */
package com.meltetor.quarania.com.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES解密:支付接口返回的"params"是 Base64(DES/ECB/PKCS5Padding(UTF-8订单串))
 */
public class DesUtils {

	/**
	 * 8字节DES密钥,商户服务器用同一密钥加密
	 */
	public static final String DES_KEY = "YOUR_KEY";

	public static String decode(String data) throws Exception {
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// DESKeySpec reads the first 8 key bytes and throws if fewer than 8 are given.
		SecretKey key = keyFactory.generateSecret(new DESKeySpec(DES_KEY.getBytes("UTF-8")));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// Base64 decode, then decrypt, then UTF-8; a wrong key or bad padding reaches the caller
		// as an exception.
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}
