/*
 * Builds RSA keys from XML whose elements hold Base64 big-endian numbers, and encrypts with a
 * public key. Both key readers turn every exception into null, and encryption prints its error and
 * then returns null, so each result needs a null check.
 */
package com.quarania.rsaUtils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * 读取.NET格式的RSA密钥(&lt;RSAKeyValue&gt; XML),用公钥加密
 */
public class RsaHelper {

    // 从XML读取公钥,格式不对返回null
    public static PublicKey decodePublicKeyFromXml(String xml) {
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(xmlValue(xml, "Modulus"),
                    xmlValue(xml, "Exponent"));
            return KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            return null;
        }
    }

    // 从XML读取私钥,格式不对返回null
    public static PrivateKey decodePrivateKeyFromXml(String xml) {
        try {
            RSAPrivateCrtKeySpec spec = new RSAPrivateCrtKeySpec(xmlValue(xml, "Modulus"),
                    xmlValue(xml, "Exponent"), xmlValue(xml, "D"), xmlValue(xml, "P"),
                    xmlValue(xml, "Q"), xmlValue(xml, "DP"), xmlValue(xml, "DQ"),
                    xmlValue(xml, "InverseQ"));
            return KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (Exception e) {
            return null;
        }
    }

    // 公钥加密,失败返回null
    public static byte[] PublicencryptData(byte[] data, PublicKey pubKey) {
        try {
            // PKCS#1 v1.5 padding caps one call's input at the key size in bytes minus 11, e.g.
            // 117 bytes for a 1024-bit key; longer data makes doFinal throw and the method return
            // null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 取<tag>...</tag>中的Base64值,转为无符号大整数;没有该标签时抛出异常
    private static BigInteger xmlValue(String xml, String tag) {
        // Skips past the opening tag: for Exponent, "<Exponent>" is 8 + 2 characters long.
        int start = xml.indexOf("<" + tag + ">") + tag.length() + 2;
        int end = xml.indexOf("</" + tag + ">");
        // Sign argument 1 keeps a leading byte of 0x80 or more from making the value negative.
        return new BigInteger(1, Base64Helper.decode(xml.substring(start, end)));
    }
}
