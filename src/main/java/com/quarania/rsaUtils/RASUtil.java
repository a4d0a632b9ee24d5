/*
 * RSA helpers. encryptDataFromStr encodes a string as UTF-8, encrypts it with a public key through
 * RsaHelper and returns the ciphertext as Base64 text. decryptData reverses the cipher step with a
 * private key using RSA/ECB/PKCS1Padding.
 */
package com.quarania.rsaUtils;

import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class RASUtil {

    // 加密传入参数 返回加密字符
    public static String encryptDataFromStr(String content, PublicKey pubKey) {
        byte[] dataByteArry;
        byte[] resultByte;
        // Stays empty if UTF-8 encoding fails, so callers get an empty string rather than null.
        String result = "";
        try {
            dataByteArry = content.getBytes("UTF-8");
            resultByte = RsaHelper.PublicencryptData(dataByteArry, pubKey); // 拿公钥 加密数据
            result = new String(Base64Helper.encode(resultByte)); // Base64编码加密数据
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

   // 解密数据
    public static byte[] decryptData(byte[] data, PrivateKey pirvKey) {
        byte[] encryptedData = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pirvKey);// 拿私钥解密。
            // Any failure, such as a wrong key or bad padding, is printed and yields null.
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

}
