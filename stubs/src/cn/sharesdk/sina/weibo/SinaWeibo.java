/*
 * Stand-in for ShareSDK's platform class cn.sharesdk.sina.weibo.SinaWeibo (新浪微博).
 * This is a stand-in written for this project; it is not the real SDK.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
