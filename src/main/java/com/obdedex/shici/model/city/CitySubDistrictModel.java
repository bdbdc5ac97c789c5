/*
 * Extends the shared response base with a list of a city's districts, each an int id and a name,
 * both read-only.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.model.BaseResponseModel;

import java.util.List;

public class CitySubDistrictModel extends BaseResponseModel {

//    城市下的区县列表
    private List<DistrictItem> body;

    public List<DistrictItem> getBody() {
        return body;
    }

    public void setBody(List<DistrictItem> body) {
        this.body = body;
    }

    /**
     * An inner class, so an instance needs an enclosing CitySubDistrictModel.
     */
    public class DistrictItem {
//        区县id
        private int districtId;
//        区县名称
        private String districtName;

        public int getDistrictId() {
            return districtId;
        }

        public String getDistrictName() {
            return districtName;
        }
    }
}
