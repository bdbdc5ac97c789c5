/*
 * Response model whose body is a list of MatchPoemBean entries that adapt match manuscripts to the
 * CollectionBean interface. Each bean maps its manuscript fields onto the interface's generic
 * accessors and reports MeCollectionViewModel.CollectionType.MATCH as its type. It builds an image
 * address from its image id, and returns fixed values for location and collection status.
 */
package com.obdedex.shici.model;

import android.text.TextUtils;

import com.obdedex.shici.bean.CollectionBean;
import com.obdedex.shici.viewmodel.MeCollectionViewModel;

import java.util.List;

public class CollectionMatchPoemModel extends BaseResponseModel {

    private List<MatchPoemBean> body;



    public List<MatchPoemBean> getBody() {
        return body;
    }

    public void setBody(List<MatchPoemBean> body) {
        this.body = body;
    }


    /**
     * The overrides below map manuscriptId to the item id, matchId to the parent id, and the
     * manuscript title and content to the title and content.
     */
    public class MatchPoemBean implements CollectionBean {
        private String manuscriptId ;
        private String manuscriptTitle ;
        private String manuscriptContent;
        private int matchId;
        private String imageId;
        private int sequence;
        private int toUserId;

        @Override
        public MeCollectionViewModel.CollectionType getType() {
            return MeCollectionViewModel.CollectionType.MATCH;
        }

        /**
         * Builds the image address by appending imageId and a .jpeg suffix to a fixed server path;
         * for an imageId of abc the result ends in matchImages/abc.jpeg.
         */
        @Override
        public String getImageUrl() {
            // TextUtils.isEmpty is true for both null and an empty string. Either one returns an
            // empty string, instead of a path ending in /.jpeg or containing null.jpeg.
            if (TextUtils.isEmpty(imageId)) {
                return "";
            }
            String path = "http://www.poem-server.example/"
                    + "PoemServer/matchImages/"+imageId+".jpeg";
            return path;
        }

        @Override
        public String getItemId() {
            return manuscriptId;
        }

        @Override
        public int getParentId() {
            return matchId;
        }

        @Override
        public String getTitle() {
            return manuscriptTitle;
        }

        @Override
        public String getContent() {
            return manuscriptContent;
        }

        public String getManuscriptId() {
            return manuscriptId;
        }

        public void setManuscriptId(String manuscriptId) {
            this.manuscriptId = manuscriptId;
        }

        public String getManuscriptTitle() {
            return manuscriptTitle;
        }

        public void setManuscriptTitle(String manuscriptTitle) {
            this.manuscriptTitle = manuscriptTitle;
        }

        public String getManuscriptContent() {
            return manuscriptContent;
        }

        public void setManuscriptContent(String manuscriptContent) {
            this.manuscriptContent = manuscriptContent;
        }

        /**
         * Always null for this kind of entry, so callers of getLocationName must handle a null
         * result.
         */
        @Override
        public String getLocationName() {
            return null;
        }

        public int getMatchId() {
            return matchId;
        }

        public void setMatchId(int matchId) {
            this.matchId = matchId;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        /**
         * Always 0. The bean has no collection-status field, so this does not reflect any value
         * from the response.
         */
        @Override
        public int getCollectionStatus() {
            return 0;
        }
    }


}
