/*
 * Stand-in for RongCloud's IM client io.rong.imlib.RongIMClient (its connect callback and error
 * codes). This is a stand-in written for this project; it is not the real SDK.
 */
package io.rong.imlib;

public class RongIMClient {

    /** Why a connect failed. */
    public enum ErrorCode {
        /** No IM server could be reached. */
        NOT_CONNECTED
    }

    /** Result of RongIM.connect. */
    public abstract static class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
