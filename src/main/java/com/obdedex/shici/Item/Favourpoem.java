/*
 * An immutable record of one favourite poem. The constructor sets all eleven fields once and only
 * getters read them, so changing a poem means building a new object.
 */
package com.obdedex.shici.Item;

/**
 * 用户在本机收藏的一首诗（dao.PoemDAO 存入表 favour_poem 的一行）
 */
public class Favourpoem {

    private String title;
    private String author;
    private String period;
    private String poem;
    private String location;
    private String site;
    private String imageID;
    private int poemid;
    private String m_uid;
    private int cityid;
    private String siteId;

    /**
     * Nine of the eleven arguments are Strings, so swapping two of them still compiles and
     * silently mislabels fields. Callers must keep this exact order.
     */
    public Favourpoem(String title, String author, String period, String poem, String location, String site,
                      String imageID, int poemid, String m_uid, int cityid, String siteId) {
        this.title = title;
        this.author = author;
        this.period = period;
        this.poem = poem;
        this.location = location;
        this.site = site;
        this.imageID = imageID;
        this.poemid = poemid;
        this.m_uid = m_uid;
        this.cityid = cityid;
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

    public String getImageID() {
        return imageID;
    }

    public int getPoemid() {
        return poemid;
    }

    public String getM_uid() {
        return m_uid;
    }

    public int getCityid() {
        return cityid;
    }

    public String getSiteId() {
        return siteId;
    }
}
