/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (the signed-in account's data).
 * This is a stand-in written for this project; it is not the real SDK. The signed-in user's id is
 * the system property shici.openid (unset: nobody is signed in); every other value is empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** The setting that names the third-party user id (the same id on every platform). */
    public static final String PROPERTY_USER_ID = "shici.openid";

    public String getUserId() {
        return System.getProperty(PROPERTY_USER_ID, "");
    }

    public String getUserName() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public String getPlatformNname() {
        return platformName;
    }

    public boolean isValid() {
        return false;
    }
}
