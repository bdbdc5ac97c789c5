/*
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.UiError.
 * This is a stand-in written for this project; it is not the real SDK.
 */
package com.tencent.tauth;

public class UiError {

    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
