/*
 * Immutable triple of id, name and image id, all strings, set by the constructor and read through
 * getters.
 */
package com.obdedex.shici.adapter;

/**
 * 一个节气：id、名称和图片id
 */
public class Jieqi {
    private String id;
    private String name;
    private String imageId;

    public Jieqi(String id, String name, String imageId) {
        this.id = id;
        this.name = name;
        this.imageId = imageId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageId() {
        return imageId;
    }
}
