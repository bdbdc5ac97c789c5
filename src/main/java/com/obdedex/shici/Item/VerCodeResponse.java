/*
 * Response holder that adds a VerCodeBean body, taken from the VerCodeModel class, to the fields
 * inherited from BaseResponse.
 */
package com.obdedex.shici.Item;

import com.obdedex.shici.base.BaseResponse;
import com.obdedex.shici.model.VerCodeModel.VerCodeBean;

/**
 *
 * 描述：过去验证码请求返回数据
 */
public class VerCodeResponse extends BaseResponse {

    private VerCodeBean body;

    public VerCodeBean getBody() {
        return body;
    }

    public void setBody(VerCodeBean body) {
        this.body = body;
    }
}
