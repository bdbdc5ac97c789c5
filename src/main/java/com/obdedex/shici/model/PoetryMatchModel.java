/*
 * Response model whose body is a list of PoetryMatchBean records describing a match. Each record
 * holds an id, a rate, title, content, an image id, four time strings and a label, plus three
 * parallel groups of minimum and maximum contribute counts, each with a submission status. The
 * bean also holds an android.net.Uri for an image, separate from imageId; nothing here sets one
 * from the other. All accessors are plain assignments and reads, with no validation or conversion.
 */
package com.obdedex.shici.model;

import android.net.Uri;

import java.util.List;

public class PoetryMatchModel extends BaseResponseModel {

    private List<PoetryMatchBean> body;


    public List<PoetryMatchBean> getBody() {
        return body;
    }

    public void setBody(List<PoetryMatchBean> body) {
        this.body = body;
    }

    /**
     * Static nested class, so instances can be created without an enclosing PoetryMatchModel,
     * unlike the inner beans in several sibling models in this package.
     */
    public static class PoetryMatchBean {
        private int id;
        /**
         * Stored as a raw int; setRate enforces no range.
         */
        private int rate;
        private String title;
        private String content;
        private String imageId;
        /**
         * These four time fields are kept as Strings as received. Nothing here parses them, checks
         * their order or handles time zones.
         */
        private String contributeBeginTime;
        private String contributeEndTime;
        private String manuscriptReviewTime;
        private String awardTime;
        /**
         * A raw int with no set of allowed values defined in this class.
         */
        private int lable;
        /**
         * Not filled from imageId or any other field; it is set only through setImageUri and stays
         * null otherwise.
         */
        private Uri imageUri;

        /**
         * The s, c and l prefixes form three parallel groups, each with a max count, a min count
         * and a submission status string. The setters never check that a minimum is at most its
         * maximum, so a min of 5 with a max of 3 is stored unchanged.
         */
        private int smaxContribute;
        private int sminContribute;
        private int cmaxContribute;
        private int cminContribute;
        private int lmaxContribute;
        private int lminContribute;
        /**
         * Submission statuses are free Strings, one per prefix group, with no allowed values
         * defined here.
         */
        private String ssubmissionStatus;
        private String csubmissionStatus;
        private String lsubmissionStatus;

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getContributeBeginTime() {
            return contributeBeginTime;
        }

        public void setContributeBeginTime(String contributeBeginTime) {
            this.contributeBeginTime = contributeBeginTime;
        }

        public String getContributeEndTime() {
            return contributeEndTime;
        }

        public void setContributeEndTime(String contributeEndTime) {
            this.contributeEndTime = contributeEndTime;
        }

        public String getManuscriptReviewTime() {
            return manuscriptReviewTime;
        }

        public void setManuscriptReviewTime(String manuscriptReviewTime) {
            this.manuscriptReviewTime = manuscriptReviewTime;
        }

        public String getAwardTime() {
            return awardTime;
        }

        public void setAwardTime(String awardTime) {
            this.awardTime = awardTime;
        }

        public int getLable() {
            return lable;
        }

        public void setLable(int lable) {
            this.lable = lable;
        }

        public int getSminContribute() {
            return sminContribute;
        }

        public void setSminContribute(int sminContribute) {
            this.sminContribute = sminContribute;
        }

        public int getSmaxContribute() {
            return smaxContribute;
        }

        public void setSmaxContribute(int smaxContribute) {
            this.smaxContribute = smaxContribute;
        }

        public int getCminContribute() {
            return cminContribute;
        }

        public void setCminContribute(int cminContribute) {
            this.cminContribute = cminContribute;
        }

        public int getCmaxContribute() {
            return cmaxContribute;
        }

        public void setCmaxContribute(int cmaxContribute) {
            this.cmaxContribute = cmaxContribute;
        }

        public String getSsubmissionStatus() {
            return ssubmissionStatus;
        }

        public void setSsubmissionStatus(String ssubmissionStatus) {
            this.ssubmissionStatus = ssubmissionStatus;
        }

        public String getCsubmissionStatus() {
            return csubmissionStatus;
        }

        public void setCsubmissionStatus(String csubmissionStatus) {
            this.csubmissionStatus = csubmissionStatus;
        }

        public int getLminContribute() {
            return lminContribute;
        }

        public void setLminContribute(int lminContribute) {
            this.lminContribute = lminContribute;
        }

        public int getLmaxContribute() {
            return lmaxContribute;
        }

        public void setLmaxContribute(int lmaxContribute) {
            this.lmaxContribute = lmaxContribute;
        }

        public String getLsubmissionStatus() {
            return lsubmissionStatus;
        }

        public void setLsubmissionStatus(String lsubmissionStatus) {
            this.lsubmissionStatus = lsubmissionStatus;
        }

        public Uri getImageUri() {
            return imageUri;
        }

        public void setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
        }
    }
}
