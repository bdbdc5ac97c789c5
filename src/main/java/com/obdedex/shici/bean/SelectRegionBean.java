/*
 * One row of the region picker: a province, a city, or a heading when type is null. Rows are
 * either filled field by field or built with the three-value constructor.
 */
package com.obdedex.shici.bean;

import com.obdedex.shici.constants.CityConstants;

/**
 * 选择地区列表中的一项（省份、城市或分组标题）
 * 由 Gson 从 city/getStateRegion 的各列表解析，字段名即 JSON 的键名；
 * type 由代码设置，为 null 时表示分组标题行。
 */
public class SelectRegionBean {

    // 地区类型，null 表示标题
    private CityConstants.RegionType type;
    // 城市id
    private int regionId;
    // 省份id
    private int stateId;
    // 名称
    private String name;
    // 所属省份名称
    private String stateName;

    /**
     * A no-argument constructor for the JSON parser to create empty instances.
     */
    public SelectRegionBean() {
    }

    /**
     * Rows built here keep stateId at 0 and stateName at null.
     */
    public SelectRegionBean(CityConstants.RegionType type, int regionId, String name) {
        this.type = type;
        this.regionId = regionId;
        this.name = name;
    }

    public CityConstants.RegionType getType() {
        return type;
    }

    public void setType(CityConstants.RegionType type) {
        this.type = type;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Write-only: no getter in this class reads stateName back.
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
