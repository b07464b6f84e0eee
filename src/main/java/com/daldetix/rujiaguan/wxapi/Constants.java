/*
 * Static configuration strings for this package: an app ID, a merchant number and an API key.
 */
package com.daldetix.rujiaguan.wxapi;

public class Constants {
    //appId
    public static final String APP_ID = "YOUR_WX_APP_ID";
    //商户号
    public static final String MCH_ID = "****";
    //API密钥
    public static final String API_KEY = "*****";
}
