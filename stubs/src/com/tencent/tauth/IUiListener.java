/*
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.IUiListener.
 * This is a stand-in written for this project; it is not the real SDK.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
