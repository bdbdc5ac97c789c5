/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform.
 * This is a stand-in written for this project; it is not the real SDK. There is no third-party
 * app or network: asking for the signed-in user's info ends in onComplete with the user id that
 * the system property shici.openid gives (see PlatformDb), or, unset, in onCancel (the user did
 * not sign in); signing in and sharing end in onCancel. Results are posted to the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    /** Action: authorize (sign in). */
    public static final int ACTION_AUTHORIZING = 1;
    /** Action: fetch the signed-in user's info. */
    public static final int ACTION_USER_INFOR = 8;
    /** Action: share. */
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private PlatformActionListener listener;
    private boolean ssoEnabled = true;
    private final PlatformDb db;

    protected Platform() {
        this.db = new PlatformDb(getName());
    }

    /** The platform's name, e.g. "Wechat", "QQ", "SinaWeibo". */
    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.ssoEnabled = !disable;
    }

    /** Never signed in here. */
    public boolean isAuthValid() {
        return false;
    }

    public boolean isClientValid() {
        return false;
    }

    /** Sign in: answered as cancelled by the user. */
    public void authorize() {
        postCancel(ACTION_AUTHORIZING);
    }

    /** Ask for a user's info (null = the signed-in user): the user of the setting, else cancelled by the user. */
    public void showUser(String account) {
        if (db.getUserId().isEmpty()) {
            postCancel(ACTION_USER_INFOR);
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                }
            }
        });
    }

    /** Share: answered as cancelled by the user. */
    public void share(ShareParams params) {
        postCancel(ACTION_SHARE);
    }

    public void removeAccount(boolean removeCookie) {
    }

    private void postCancel(final int action) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }

    /**
     * What is shared.
     */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public ShareParams() {
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public String getText() {
            return (String) params.get("text");
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public String getTitle() {
            return (String) params.get("title");
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public String getUrl() {
            return (String) params.get("url");
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return (String) params.get("imageUrl");
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return (String) params.get("imagePath");
        }
    }
}
