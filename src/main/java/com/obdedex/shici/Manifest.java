/*
 * Groups three permission name strings as constants under a nested permission class.
 */
package com.obdedex.shici;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cn.rongcloud.im.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.obdedex.shici.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "cn.rongcloud.im.permission.MIPUSH_RECEIVE";
    }
}
