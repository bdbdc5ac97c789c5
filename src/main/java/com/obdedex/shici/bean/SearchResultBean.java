package com.obdedex.shici.bean;

/**
 * One row of the search results. type: 0 city, 1 user, 2 poet, 3 site, 4 poem, 5 opus;
 * uuid is the id of that city, user, poet, site, poem or opus.
 */
public class SearchResultBean {

    private String icon;
    private String text;
    private int uuid;
    private int type;
    // 景点所在的地区名称
    private String region;

    public SearchResultBean(String icon, String text, int uuid, int type) {
        this.icon = icon;
        this.text = text;
        this.uuid = uuid;
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public int getUuid() {
        return uuid;
    }

    public int getType() {
        return type;
    }

    public String getRegion() {
        return region;
    }
}
