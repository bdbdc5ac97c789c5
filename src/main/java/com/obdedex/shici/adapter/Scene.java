/*
 * Holds one scenic spot record as nine String fields, with a getter and a setter for each and no
 * other logic. Besides the general id, it keeps separate LocationID and SiteID values, along with
 * the rate, site name, description, location text, collect value and image id. Every value is
 * stored and returned as given, including null.
 */
package com.obdedex.shici.adapter;

public class Scene {
    String LocationID;
    String SiteID;
    String id;
    String Rate;
    String Site;
    String Description;
    String Location;
    String Collect;
    String ImageID;

    /**
     * Arguments are assigned in declaration order, so locationID comes first and imageID last. All
     * nine are Strings, so swapping two of them at a call site still compiles.
     */
    public Scene(String locationID, String siteID, String id, String rate, String site, String description, String location, String collect, String imageID) {
        LocationID = locationID;
        SiteID = siteID;
        this.id = id;
        Rate = rate;
        Site = site;
        Description = description;
        Location = location;
        Collect = collect;
        ImageID = imageID;
    }

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String locationID) {
        LocationID = locationID;
    }

    public String getSiteID() {
        return SiteID;
    }

    public void setSiteID(String siteID) {
        SiteID = siteID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getSite() {
        return Site;
    }

    public void setSite(String site) {
        Site = site;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getCollect() {
        return Collect;
    }

    public void setCollect(String collect) {
        Collect = collect;
    }

    public String getImageID() {
        return ImageID;
    }

    public void setImageID(String imageID) {
        ImageID = imageID;
    }
}
