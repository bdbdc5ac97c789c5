/*
 * Response model whose body holds a single AuthorOpusBean rather than a list.
 */
package com.obdedex.shici.model;

import com.obdedex.shici.bean.AuthorOpusBean;

public class ArticleDetailModel extends BaseResponseModel {

    private AuthorOpusBean body;

    public AuthorOpusBean getBody() {
        return body;
    }

    public void setBody(AuthorOpusBean body) {
        this.body = body;
    }


}
