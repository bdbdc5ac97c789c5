/*
 * Flips a 0/1 status: 1 becomes 0, and any other value, such as 2 or -1, becomes 1.
 */
package com.obdedex.shici.utils;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 状态取反：1（已点赞/已收藏/已关注）变为0，其余变为1
     */
    public static int getInverseStatus(int status) {
        return status == 1 ? 0 : 1;
    }
}
