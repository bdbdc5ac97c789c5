package com.obdedex.shici.constants;

/**
 * 网络相关常量
 */
public class HttpConstants {

    /** 检查应用更新的地址（GET） */
    public static final String CHECK_UPDATE_URL = "https://www.poetry-server.example/PoemServer/app/checkUpdate";
}
