/*
 * Stand-in for the Baidu Mobads SDK's com.baidu.mobad.feeds.NativeErrorCode.
 * This is a stand-in written for this project; it is not the real SDK.
 */
package com.baidu.mobad.feeds;

/**
 * Why a native ad request failed.
 */
public enum NativeErrorCode {
    /** No ad was returned. */
    LOAD_AD_FAILED
}
