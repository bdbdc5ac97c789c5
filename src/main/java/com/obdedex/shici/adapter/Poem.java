/*
 * Data for one poem row: ten values set by the constructor, each with a getter. isfavour is the
 * only field that can change after construction.
 */
package com.obdedex.shici.adapter;

/**
 * 城市或景点的一首诗（列表中的一行）；isfavour 为 "Y" 表示本机已收藏，"N" 表示未收藏
 */
public class Poem {

    private String title;
    private String author;
    private String period;
    private String poem;
    private String location;
    private String site;
    private String imageId;
    private int poemid;
    private String isfavour;
    private String siteId;

    public Poem(String title, String author, String period, String poem, String location, String site, String imageId, int poemid, String isfavour, String siteId) {
        this.title = title;
        this.author = author;
        this.period = period;
        this.poem = poem;
        this.location = location;
        this.site = site;
        this.imageId = imageId;
        this.poemid = poemid;
        this.isfavour = isfavour;
        this.siteId = siteId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPeriod() {
        return period;
    }

    public String getPoem() {
        return poem;
    }

    public String getLocation() {
        return location;
    }

    public String getSite() {
        return site;
    }

    public String getImageId() {
        return imageId;
    }

    public int getPoemid() {
        return poemid;
    }

    public String getIsfavour() {
        return isfavour;
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * Changes the favourite state read by MListAdapter's bind, where only "Y" counts as favoured;
     * the adapter must be refreshed before the row's icon redraws.
     */
    public void setIsfavour(String isfavour) {
        this.isfavour = isfavour;
    }
}
