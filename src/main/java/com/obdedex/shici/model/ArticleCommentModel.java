/*
 * Response model whose body is a list of AuthorCommentBean items. The field is typed as ArrayList,
 * so the setter accepts only that implementation.
 */
package com.obdedex.shici.model;

import com.obdedex.shici.bean.AuthorCommentBean;

import java.util.ArrayList;

public class ArticleCommentModel extends BaseResponseModel {

    private ArrayList<AuthorCommentBean> body;

    public ArrayList<AuthorCommentBean> getBody() {
        return body;
    }

    public void setBody(ArrayList<AuthorCommentBean> body) {
        this.body = body;
    }

}
