/*
 * An immutable event that carries one WeChat callback result. Its three values are fixed in the
 * constructor and read back through getters.
 */
package com.obdedex.shici.Item;

/**
 * 微信回调结果（通过 EventBus 发给登录界面）：type 1 为登录，errCode 0 为成功，code 为换取 access_token 的授权码
 */
public class WeiXin {

    private int type;
    private int errCode;
    private String code;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
