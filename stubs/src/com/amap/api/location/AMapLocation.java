/*
 * Stand-in for the AMap (Gaode) location SDK's com.amap.api.location.AMapLocation.
 * This is a stand-in written for this project; it is not the real SDK.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A position with its address, as reported by {@link AMapLocationClient}.
 * Error code 0 means the position is valid; any other code carries an error text.
 */
public class AMapLocation extends Location {

    /** The position was found. */
    public static final int LOCATION_SUCCESS = 0;
    /** The position setting could not be read. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;

    /** Result source: GPS. */
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType = LOCATION_TYPE_GPS;
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String cityCode = "";
    private String adCode = "";
    private String aoiName = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Only the coordinates, province, city, district and error code go into this text, unlike
        // the SDK's AMapLocation.toString, which lists many more fields, among them the address,
        // street, city code, ad code, error info and location type.
        return "AMapLocation{" + getLatitude() + "," + getLongitude() + " " + province + city + district
                + " errorCode=" + errorCode + "}";
    }
}
