/*
 * Fixed record of one saved site, holding the five strings given to the constructor. Getters cover
 * id, description, location and name, while Order is kept only as a field.
 */
package com.obdedex.shici.adapter;

/**
 * 用户收藏的一个景点
 */
public class FavourSite {

    private String SiteID;
    private String Description;
    private String Location;
    private String Order;
    private String Name;

    public FavourSite(String SiteID, String Description, String Location, String Order, String Name) {
        this.SiteID = SiteID;
        this.Description = Description;
        this.Location = Location;
        this.Order = Order;
        this.Name = Name;
    }

    public String getSiteID() {
        return SiteID;
    }

    public String getDescription() {
        return Description;
    }

    public String getLocation() {
        return Location;
    }

    public String getName() {
        return Name;
    }
}
