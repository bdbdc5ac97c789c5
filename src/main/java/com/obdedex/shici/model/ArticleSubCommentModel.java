/*
 * Response model whose body is an ArrayList of AuthorSubCommentBean entries, with no behaviour
 * beyond getting and setting that list.
 */
package com.obdedex.shici.model;

import com.obdedex.shici.bean.AuthorSubCommentBean;

import java.util.ArrayList;

public class ArticleSubCommentModel extends BaseResponseModel {

    private ArrayList<AuthorSubCommentBean> body;



    public ArrayList<AuthorSubCommentBean> getBody() {
        return body;
    }

    public void setBody(ArrayList<AuthorSubCommentBean> body) {
        this.body = body;
    }




}
