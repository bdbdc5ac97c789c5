/*
 * Tracks one image by name and path together with a two-state STATUS flag, NORMAL or UPDATE. Both
 * getters turn a null or empty value into "", so callers never receive null text.
 */
package com.obdedex.shici.bean;

import android.text.TextUtils;

public class UploadImageBean {

    private STATUS status;

    private String imageName;

    private String imagePath;

    /**
     * Starts in NORMAL with no path, so getImagePath returns "" until setImagePath supplies one.
     */
    public UploadImageBean(String imageName){
        this.status = STATUS.NORMAL;
        this.imageName = imageName;
    }

    public UploadImageBean(STATUS status, String imageName, String imagePath) {
        this.status = status;
        this.imageName = imageName;
        this.imagePath = imagePath;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public String getImageName() {
        return TextUtils.isEmpty(imageName) ? "" : imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return TextUtils.isEmpty(imagePath) ? "" : imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public enum STATUS{
        NORMAL,
        UPDATE
    }
}
