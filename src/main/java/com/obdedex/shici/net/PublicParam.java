package com.obdedex.shici.net;

/**
 * JSONServlet 的请求参数（LoadService.refreshdata）
 */
public class PublicParam {
}
