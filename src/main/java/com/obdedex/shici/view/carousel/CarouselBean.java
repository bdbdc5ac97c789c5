/*
 * Holds one entry's fields and copies them through a Parcel. The reading constructor and
 * writeToParcel must list the fields in the same order, or values land in the wrong fields after
 * unparcelling.
 */
package com.obdedex.shici.view.carousel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One carousel entry on the home page. type 1 is a banner (opens the banner detail page),
 * type 2 is a poem classification (opens its reading-aloud list); label is the classification's
 * label. Parcelable so it can ride in a slider bundle and an Intent.
 */
public class CarouselBean implements Parcelable {

    private int type;
    private int id;
    private String title;
    private String imageId;
    private String imageUrl;
    private String content;
    private String description;
    private int label;

    public CarouselBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, id, the five strings, then label.
     */
    private CarouselBean(Parcel in) {
        type = in.readInt();
        id = in.readInt();
        title = in.readString();
        imageId = in.readString();
        imageUrl = in.readString();
        content = in.readString();
        description = in.readString();
        label = in.readInt();
    }

    /**
     * Required by Parcelable; Android uses this static CREATOR to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<CarouselBean> CREATOR = new Creator<CarouselBean>() {
        @Override
        public CarouselBean createFromParcel(Parcel in) {
            return new CarouselBean(in);
        }

        @Override
        public CarouselBean[] newArray(int size) {
            return new CarouselBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added here and in the Parcel constructor at the same place.
        dest.writeInt(type);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(imageId);
        dest.writeString(imageUrl);
        dest.writeString(content);
        dest.writeString(description);
        dest.writeInt(label);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // content and description are left out of the text.
        return "CarouselBean{type=" + type + ", id=" + id + ", title='" + title + "', imageId='" + imageId
                + "', label=" + label + ", imageUrl='" + imageUrl + "'}";
    }
}
