/*
 * Stand-in for ShareSDK's platform class cn.sharesdk.tencent.qq.QQ (QQ).
 * This is a stand-in written for this project; it is not the real SDK.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
