/*
 * Parses a response whose body is a list of adverts. Each advert pairs an image id with a page
 * address to open. The return code and message are inherited.
 */
package com.obdedex.shici.model;

import java.util.List;

/**
 * 广告列表（news/getFriendAdvertisement）
 */
public class AdvertModel extends BaseResponseModel {

    /**
     * Stays null until set or parsed, so callers must check for null before iterating, for example
     * after a failed request.
     */
    private List<AdvertItem> body;

    public List<AdvertItem> getBody() {
        return body;
    }

    public void setBody(List<AdvertItem> body) {
        this.body = body;
    }

    /**
     * imageId 是广告图片，imageUrl 是点击后打开的网页
     */
    public static class AdvertItem {
        private String imageId;
        private String imageUrl;

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
