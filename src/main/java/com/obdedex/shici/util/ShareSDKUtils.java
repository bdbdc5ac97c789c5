package com.obdedex.shici.util;

/**
 * ShareSDK 第三方平台操作的类型
 */
public class ShareSDKUtils {

    /** 第三方授权登录 */
    public static final int LOGINTYPE = 1;
}
