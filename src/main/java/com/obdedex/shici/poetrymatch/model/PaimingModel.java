/*
 * Holds two values from a JSON response, an address number and a praise number, both kept as
 * strings.
 */
package com.obdedex.shici.poetrymatch.model;

/**
 * 作品的排号和人气排名（GetManuscriptNumber）
 */
public class PaimingModel {

    private String addressNumber;
    private String praiseNumber;

    public String getAddressNumber() {
        return addressNumber;
    }

    public String getPraiseNumber() {
        return praiseNumber;
    }
}
