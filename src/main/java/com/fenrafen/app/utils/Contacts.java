/*
 * Holds app-wide constants: the app name, the distinct int codes 101 to 104, and a Weixin app ID
 * string.
 */
package com.fenrafen.app.utils;

public class Contacts {

    public  static  final String appName = "临安e行";

    public static final int IMG_CAMERA = 101;
    public static final int IMG_GALLERY = 102;
    public static final int COUPON = 103;
    public static final int PAY_BANK = 104;

    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
}
