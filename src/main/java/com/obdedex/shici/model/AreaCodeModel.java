/*
 * Response model whose body is a list of AreaCode entries, exposed through a plain getter and
 * setter.
 */
package com.obdedex.shici.model;

import com.obdedex.shici.bean.AreaCode;

import java.util.List;

public class AreaCodeModel extends BaseResponseModel {

    private List<AreaCode> body;



    public List<AreaCode> getBody() {
        return body;
    }

    public void setBody(List<AreaCode> body) {
        this.body = body;
    }


}
