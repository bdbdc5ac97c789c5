/*
 * Parses a list of collected scenic spots and adapts each one to the CollectionBean interface, so
 * they can be shown with other kinds of collection. Each SceneryBean maps its fields onto the
 * interface: siteId becomes the item id string, siteName the title, siteDescription the content
 * and location the location name. getType returns SCENERY.
 */
package com.obdedex.shici.model;

import com.obdedex.shici.bean.CollectionBean;
import com.obdedex.shici.viewmodel.MeCollectionViewModel;

import java.util.List;

/**
 * 收藏的景点列表
 */
public class CollectionSceneryModel extends BaseResponseModel {

    /**
     * Stays null until set or parsed, so callers must check before iterating.
     */
    private List<SceneryBean> body;


    public List<SceneryBean> getBody() {
        return body;
    }

    public void setBody(List<SceneryBean> body) {
        this.body = body;
    }

    /**
     * An inner class, not a static one, so code can construct it only through an enclosing
     * CollectionSceneryModel.
     */
    public class SceneryBean implements CollectionBean {
        private int siteId;
        private String siteName;
        private String siteDescription;
        private String location;
        private String imageUrl;
        private int sequence;
        private int collectionStatus;

        @Override
        public MeCollectionViewModel.CollectionType getType() {
            return MeCollectionViewModel.CollectionType.SCENERY;
        }

        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        @Override
        public String getItemId() {
            // Turns the int id into text, for example siteId 42 into "42". An unset siteId gives
            // "0".
            return String.valueOf(siteId);
        }

        @Override
        public int getParentId() {
            // Scenery has no parent item, so this method returns 0 for every entry.
            return 0;
        }

        @Override
        public String getTitle() {
            return siteName;
        }

        @Override
        public String getContent() {
            return siteDescription;
        }

        @Override
        public String getLocationName() {
            return location;
        }

        @Override
        public int getCollectionStatus() {
            // The only interface value with a setter here, so a caller can change a spot's
            // collection status after parsing without rebuilding the bean.
            return collectionStatus;
        }

        public void setCollectionStatus(int collectionStatus) {
            this.collectionStatus = collectionStatus;
        }

        public int getSiteId() {
            return siteId;
        }

        public void setSiteId(int siteId) {
            this.siteId = siteId;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getSiteDescription() {
            return siteDescription;
        }

        public void setSiteDescription(String siteDescription) {
            this.siteDescription = siteDescription;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }
    }
}
