/*
 * Android Base64 wrapper: encoding yields one unbroken line via NO_WRAP, and decoding uses the
 * default flags.
 */
package com.quarania.rsaUtils;

import android.util.Base64;

/**
 * Base64编码(不换行)
 */
public class Base64Helper {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
