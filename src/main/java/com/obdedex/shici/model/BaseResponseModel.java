/*
 * Holds only the return code and message, both as strings. A success check is therefore a string
 * comparison such as "000".equals(getReturnCode()), which is also safe when the code is null.
 */
package com.obdedex.shici.model;

/**
 * 服务端返回数据的公共部分：{"returnCode":"000","returnMsg":"..."}，"000"表示成功
 * 各接口的Model继承它并加上自己的body
 */
public class BaseResponseModel {

    private String returnCode;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}
