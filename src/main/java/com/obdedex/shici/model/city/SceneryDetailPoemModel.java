/*
 * Holds a server response whose body is a list of SceneryPoemBean entries, the poems shown under a
 * scenery category.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.bean.SceneryPoemBean;
import com.obdedex.shici.model.BaseResponseModel;

import java.util.List;

public class SceneryDetailPoemModel extends BaseResponseModel {

//    不同的分类也诗词列表
    private List<SceneryPoemBean> body;

    public List<SceneryPoemBean> getBody() {
        return body;
    }

    public void setBody(List<SceneryPoemBean> body) {
        this.body = body;
    }
}
