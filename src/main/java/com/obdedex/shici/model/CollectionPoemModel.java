/*
 * Carries a response body as a list of SceneryPoemBean entries, alongside the fields inherited
 * from BaseResponseModel.
 */
package com.obdedex.shici.model;

import com.obdedex.shici.bean.SceneryPoemBean;

import java.util.List;

public class CollectionPoemModel extends BaseResponseModel {

    /**
     * Null until setBody assigns it; getBody returns this same list reference.
     */
    private List<SceneryPoemBean> body;



    public List<SceneryPoemBean> getBody() {
        return body;
    }

    public void setBody(List<SceneryPoemBean> body) {
        this.body = body;
    }


}
