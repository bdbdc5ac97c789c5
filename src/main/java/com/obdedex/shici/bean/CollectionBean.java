/*
 * Read-only view of a collected item: a status, a CollectionType, an image URL, text fields, a
 * string item ID and an int parent ID.
 */
package com.obdedex.shici.bean;

import com.obdedex.shici.viewmodel.MeCollectionViewModel;

public interface CollectionBean {

    int getCollectionStatus();

    MeCollectionViewModel.CollectionType getType();

    String getImageUrl();

    String getContent();

    String getLocationName();

    String getTitle();

    String getItemId();

    int getParentId();
}
