/*
 * Network constants, plus a helper that can point fixed server addresses at another host named by
 * a system property.
 */
package com.obdedex.shici.constants;

/**
 * 网络相关常量
 */
public class HttpConstants {

    /** 服务器的设置（系统属性）：设置后，代码中写明的服务器地址都改为指向它，例如 http://127.0.0.1:8080/ */
    public static final String SERVER_PROPERTY = "shici.server";

    /** 检查应用更新的地址（GET） */
    public static final String CHECK_UPDATE_URL = server("https://www.poetry-server.example/PoemServer/app/checkUpdate");

    /**
     * 服务器地址：未设置 {@link #SERVER_PROPERTY} 时就是代码中写明的地址，否则是设置的服务器上的同一路径
     */
    public static String server(String address) {
        String base = System.getProperty(SERVER_PROPERTY);
        return base == null ? address : address.replaceFirst("^https?://[^/]+/", base);
    }
}
