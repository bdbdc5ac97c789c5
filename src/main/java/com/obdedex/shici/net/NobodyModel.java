package com.obdedex.shici.net;

/**
 * JSONServlet 的应答（LoadService.refreshdata）
 */
public class NobodyModel {
}
