/*
 * Stand-in for ShareSDK's platform class cn.sharesdk.tencent.qzone.QZone (QQ空间).
 * This is a stand-in written for this project; it is not the real SDK.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
