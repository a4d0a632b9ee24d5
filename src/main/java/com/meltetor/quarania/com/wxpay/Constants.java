/*
 * Static WeChat Pay key, app ID and merchant number, read by classes such as AppRegister.
 */
package com.meltetor.quarania.com.wxpay;

public class Constants {
    public static final String API_KEY = "YOUR_API_KEY"; //API密钥,在商户平台设置
    public static final String APP_ID = "YOUR_APP_ID"; //微信开放平台审核通过的应用APPID
    public static final String MCH_ID = "YOUR_MCH_ID"; //微信支付商户号

}
