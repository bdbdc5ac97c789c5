/*
 * Single-instance enum holding a process-wide string map; getString returns an empty string for
 * missing keys, so an absent key and an empty value read the same.
 */
package com.obdedex.shici.util;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 数据共享
 * 
 */
public enum DataUtil {
    instance;
    private Map<String, String> data = new HashMap<String, String>();

    public void addString(String name, String value) {
        data.put(name, value);
    }

    public String getString(String name) {
        String value = data.get(name);
        if (null == value) {
            value = "";
        }
        return value;
    }
}
