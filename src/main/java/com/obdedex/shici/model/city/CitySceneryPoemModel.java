/*
 * Extends the shared response base with poems grouped by site: each group pairs a site summary
 * (paging sequence, name and place) with that site's list of SceneryPoemBean entries. Everything
 * below body is read-only.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.bean.SceneryPoemBean;
import com.obdedex.shici.model.BaseResponseModel;

import java.util.List;

public class CitySceneryPoemModel extends BaseResponseModel {

//    按景点分组的诗词列表
    private List<PoemSceneryItem> body;

    public List<PoemSceneryItem> getBody() {
        return body;
    }

    public void setBody(List<PoemSceneryItem> body) {
        this.body = body;
    }

    /**
     * An inner class, like SiteItem, so an instance needs an enclosing CitySceneryPoemModel.
     */
    public class PoemSceneryItem {
//        景点
        private SiteItem site;
//        景点相关的诗词
        private List<SceneryPoemBean> poemList;

        public SiteItem getSite() {
            return site;
        }

        public List<SceneryPoemBean> getPoemList() {
            return poemList;
        }
    }

    /**
     * Unrelated to SearchResultModel.SiteItem, even though the two share a simple name.
     */
    public class SiteItem {
//        序号，从1开始，用于翻页
        private int sequence;
//        景点名称
        private String siteName;
//        景点所在地
        private String locationName;

        public int getSequence() {
            return sequence;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getLocationName() {
            return locationName;
        }
    }
}
