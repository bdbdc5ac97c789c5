/*
 * Response holder whose body is a list of area codes; the explicit import makes these the bean
 * package's AreaCode, not this package's.
 */
package com.obdedex.shici.Item;

import com.obdedex.shici.base.BaseResponse;
import com.obdedex.shici.bean.AreaCode;

import java.util.List;

/**
 *
 * 描述：区号请求返回数据
 */
public class AreaCodeResponse extends BaseResponse {

    private List<AreaCode> body;

    public List<AreaCode> getBody() {
        return body;
    }

    public void setBody(List<AreaCode> body) {
        this.body = body;
    }
}
