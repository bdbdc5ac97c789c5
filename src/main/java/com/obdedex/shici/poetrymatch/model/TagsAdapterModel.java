/*
 * Pairs a tag text with a color string. Both are set once in the constructor and only read
 * afterwards.
 */
package com.obdedex.shici.poetrymatch.model;

/**
 * 作品号标签：文字和颜色（"1"审核通过，"2"审核不通过）
 */
public class TagsAdapterModel {

    private String tag;
    private String color;

    public TagsAdapterModel(String tag, String color) {
        this.tag = tag;
        this.color = color;
    }

    public String getTag() {
        return tag;
    }

    public String getColor() {
        return color;
    }
}
