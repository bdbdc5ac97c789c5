/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (the signed-in account's data).
 * This is a stand-in written for this project; it is not the real SDK. No account is ever signed
 * in, so every value is empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getUserId() {
        return "";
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
