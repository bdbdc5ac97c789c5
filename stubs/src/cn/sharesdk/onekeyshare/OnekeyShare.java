/*
 * Stand-in for ShareSDK's one-click share panel cn.sharesdk.onekeyshare.OnekeyShare.
 * This is a stand-in written for this project; it is not the real SDK. It keeps what is to be
 * shared; show() opens no panel and shares nothing (there is no network or third-party app): it
 * reports that the user cancelled, through the callback's onCancel, for the first platform that
 * is not hidden, on the main thread.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import com.obdedex.shici.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class OnekeyShare {

    private final Platform.ShareParams shareParams = new Platform.ShareParams();
    private final Set<String> hiddenPlatforms = new HashSet<>();
    private String titleUrl;
    private String comment;
    private String site;
    private String siteUrl;
    private boolean ssoDisabled;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        shareParams.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        shareParams.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        shareParams.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        shareParams.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        shareParams.setUrl(url);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void addHiddenPlatform(String platformName) {
        hiddenPlatforms.add(platformName);
    }

    /** What is to be shared (title, text, url, image). */
    public Platform.ShareParams getShareParams() {
        return shareParams;
    }

    /**
     * Would open the share panel; here the user is taken to have closed it.
     */
    public void show(Context context) {
        Platform chosen = null;
        for (Platform platform : ShareSDK.getPlatformList()) {
            if (!hiddenPlatforms.contains(platform.getName())) {
                chosen = platform;
                break;
            }
        }
        if (chosen == null) {
            chosen = ShareSDK.getPlatformList()[0];
        }
        final Platform platform = chosen;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel(platform, Platform.ACTION_SHARE);
                }
            }
        });
    }
}
