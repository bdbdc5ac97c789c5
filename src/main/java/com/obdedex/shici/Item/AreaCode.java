/*
 * Serializable pair of country and area-number strings, built either with the two-argument
 * constructor or with the empty one followed by setters.
 */
package com.obdedex.shici.Item;

import java.io.Serializable;

/**
 * 描述：区号信息
 */

public class AreaCode implements Serializable {
    /**
     * Both values are kept as strings, so an area number keeps any leading zeros or plus sign.
     */
    private String country;
    private String areaNumber;

    public AreaCode() {
    }

    public AreaCode(String country, String areaNumber) {
        this.country = country;
        this.areaNumber = areaNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAreaNumber() {
        return areaNumber;
    }

    public void setAreaNumber(String areaNumber) {
        this.areaNumber = areaNumber;
    }
}
