/*
 * Stand-in for ShareSDK's entry class cn.sharesdk.framework.ShareSDK.
 * This is a stand-in written for this project; it is not the real SDK.
 */
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static Activity sActivity;

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    /**
     * The platform of that name, or null for a name this stand-in does not know.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    /**
     * Every platform this stand-in knows, in the order a share panel lists them.
     */
    public static Platform[] getPlatformList() {
        return new Platform[]{new Wechat(), new QQ(), new QZone(), new SinaWeibo()};
    }
}
