/*
 * Serializable holder that pairs a country string with an area number string, both stored exactly
 * as given; the no-argument constructor leaves both null until the setters fill them.
 */
package com.obdedex.shici.bean;

import java.io.Serializable;

public class AreaCode implements Serializable {

    private String country;
    private String areaNumber;


    public AreaCode(){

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
