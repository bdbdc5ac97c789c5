/*
 * Wraps a response whose body is a list of AuthorOpusBean entries, added to the fields inherited
 * from BaseResponseModel.
 */
package com.obdedex.shici.model;

import com.obdedex.shici.bean.AuthorOpusBean;

import java.util.List;

public class AuthorOpusModel extends BaseResponseModel {
    
    /**
     * Null until setBody assigns it; no empty default list is created.
     */
    private List<AuthorOpusBean> body;



    public List<AuthorOpusBean> getBody() {
        return body;
    }

    public void setBody(List<AuthorOpusBean> body) {
        this.body = body;
    }

    
}
