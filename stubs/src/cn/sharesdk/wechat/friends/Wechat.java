/*
 * Stand-in for ShareSDK's platform class cn.sharesdk.wechat.friends.Wechat (微信).
 * This is a stand-in written for this project; it is not the real SDK.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
