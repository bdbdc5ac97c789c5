/*
 * Null-tolerant list helpers: a null collection is empty and has size 0, and every index in it is
 * out of bounds.
 */
package com.obdedex.shici.utils;

import java.util.Collection;
import java.util.List;

/**
 * 列表工具，都可传入null
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * position 是否是列表中的有效下标
     */
    public static boolean inBounds(List<?> list, int position) {
        // Valid indices run from 0 to size-1: for a 3-item list, 3 and -1 are out of bounds.
        return list != null && position >= 0 && position < list.size();
    }

    /**
     * position 是否越界（列表为null时也算越界）
     */
    public static boolean outBounds(List<?> list, int position) {
        return !inBounds(list, position);
    }
}
