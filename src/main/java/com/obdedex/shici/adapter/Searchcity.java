/*
 * Holds the text of one city entry (ID, name, cover poem, cover image reference and description)
 * as a mutable object with one getter and setter per field.
 */
package com.obdedex.shici.adapter;

public class Searchcity {
    /**
     * The fields are package-private, so classes in this package can read them directly as well as
     * through the getters.
     */
    String ID;
    String Name;
    String cityCoverPoem;
    String cityCoverImage;
    String cityDescription;

    /**
     * Assigns all five values in parameter order and does not check them, so any field may hold
     * null.
     */
    public Searchcity(String ID, String name, String cityCoverPoem, String cityCoverImage, String cityDescription) {
        this.ID = ID;
        // No "this." is needed here because the field is the capitalized Name and the parameter is
        // the lowercase name.
        Name = name;
        this.cityCoverPoem = cityCoverPoem;
        this.cityCoverImage = cityCoverImage;
        this.cityDescription = cityDescription;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCityCoverPoem() {
        return cityCoverPoem;
    }

    public void setCityCoverPoem(String cityCoverPoem) {
        this.cityCoverPoem = cityCoverPoem;
    }

    public String getCityCoverImage() {
        return cityCoverImage;
    }

    public void setCityCoverImage(String cityCoverImage) {
        this.cityCoverImage = cityCoverImage;
    }

    public String getCityDescription() {
        return cityDescription;
    }

    public void setCityDescription(String cityDescription) {
        this.cityDescription = cityDescription;
    }
}
