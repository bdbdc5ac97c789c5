/*
 * Legacy endpoint address, computed at class load through HttpConstants.server; it is public and
 * non-final, so any code can reassign it.
 */
package com.obdedex.shici.net;

import com.obdedex.shici.constants.HttpConstants;

/**
 * 旧版接口地址：所有旧版请求都以表单（CTAG + SCOBJ）POST 到这一个地址
 */
public class AppContent {

    public static String url = HttpConstants.server("https://www.poetry-server.example/PoemServer/JSONServlet");
}
