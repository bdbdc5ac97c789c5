/*
 * Models a district tag whose selection is an int, not a boolean. The text is fixed at
 * construction, and only setIndex changes the selection.
 */
package com.obdedex.shici.homepage.model;

/**
 * 区县标签：文字和是否选中（1选中，0未选中）
 */
public class GridViewDataModel {

    private String text;
    private int index;

    public GridViewDataModel(String text, int index) {
        this.text = text;
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
