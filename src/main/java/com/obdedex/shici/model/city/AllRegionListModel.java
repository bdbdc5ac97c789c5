/*
 * Holds a server response whose body sorts selectable regions into six lists: mainland provinces,
 * mainland cities and scenic places, mainland popular places, and the same three kinds for
 * overseas areas. The outer class adds one body object to the shared response fields it inherits
 * from BaseResponseModel. The inner bean only stores and returns the lists, with no copying,
 * sorting or null handling, so any list that is never set stays null.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.bean.SelectRegionBean;
import com.obdedex.shici.model.BaseResponseModel;

import java.util.List;

/**
 * Callers read the region lists through getBody(); the body stays null until setBody is called or
 * a deserializer fills it.
 */
public class AllRegionListModel extends BaseResponseModel {

    /**
     * Single payload object; all six region lists live inside it, not on this class.
     */
    private AllRegionListBean body;

    public AllRegionListBean getBody() {
        return body;
    }

    public void setBody(AllRegionListBean body) {
        this.body = body;
    }

    /*
    * 国内省份等列表
    * 国外省份等列表
    *
    * */
    public class AllRegionListBean {

//        中国大陆-省份列表
        private List<SelectRegionBean> chinaStateList;

//        中国大陆-城市、景点、名胜等列表
        private List<SelectRegionBean> chinaRegionList;

//        中国大陆-热门地点
        private List<SelectRegionBean> chinaHostList;

//        海外地区-地区列表国家、地区、港澳台、等列表
        private List<SelectRegionBean> otherStateList;
//        海外地区-城市、景点、名胜等列表
        private List<SelectRegionBean>  otherRegionList;
//        海外地区-热门地点
        private List<SelectRegionBean> otherHostList;

        public List<SelectRegionBean> getChinaStateList() {
            return chinaStateList;
        }

        public void setChinaStateList(List<SelectRegionBean> chinaStateList) {
            this.chinaStateList = chinaStateList;
        }

        public List<SelectRegionBean> getChinaRegionList() {
            return chinaRegionList;
        }

        public void setChinaRegionList(List<SelectRegionBean> chinaRegionList) {
            this.chinaRegionList = chinaRegionList;
        }

        public List<SelectRegionBean> getChinaHostList() {
            return chinaHostList;
        }

        public void setChinaHostList(List<SelectRegionBean> chinaHostList) {
            this.chinaHostList = chinaHostList;
        }

        public List<SelectRegionBean> getOtherStateList() {
            return otherStateList;
        }

        public void setOtherStateList(List<SelectRegionBean> otherStateList) {
            this.otherStateList = otherStateList;
        }

        public List<SelectRegionBean> getOtherRegionList() {
            return otherRegionList;
        }

        public void setOtherRegionList(List<SelectRegionBean> otherRegionList) {
            this.otherRegionList = otherRegionList;
        }

        public List<SelectRegionBean> getOtherHostList() {
            return otherHostList;
        }

        public void setOtherHostList(List<SelectRegionBean> otherHostList) {
            this.otherHostList = otherHostList;
        }
    }
}
