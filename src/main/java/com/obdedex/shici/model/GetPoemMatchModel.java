/*
 * Holds a list of poem matches. Every value in an entry is kept as a string, including ids, rates
 * and contribution limits, so callers must parse any number or time they need. The fields have
 * getters only, so entries are read-only in code.
 */
package com.obdedex.shici.model;

import java.util.List;

/**
 * 诗赛列表（GetPoemMatch），数值也是字符串
 */
public class GetPoemMatchModel {

    /**
     * Nothing initialises the list, so it is null when the response has none.
     */
    private List<ListOfMatchBean> listOfMatch;

    public List<ListOfMatchBean> getListOfMatch() {
        return listOfMatch;
    }

    public static class ListOfMatchBean {
        private String id;
        private String rate;
        private String lable;
        private String title;
        private String content;
        private String imageId;
        /**
         * Begin and end times are plain strings. Comparing them needs parsing in the server's
         * format, which this class does not define.
         */
        private String contributeBeginTime;
        private String contributeEndTime;
        /**
         * Three groups share one shape, marked by the prefixes s, c and l: a minimum, a maximum
         * and a submission status, all strings.
         */
        private String sminContribute;
        private String smaxContribute;
        private String ssubmissionStatus;
        private String cminContribute;
        private String cmaxContribute;
        private String csubmissionStatus;
        private String lminContribute;
        private String lmaxContribute;
        private String lsubmissionStatus;
        /**
         * Unprefixed, so it is separate from the three grouped statuses above it.
         */
        private String submissionStatus;

        public String getId() {
            return id;
        }

        public String getRate() {
            return rate;
        }

        public String getLable() {
            return lable;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageId() {
            return imageId;
        }

        public String getContributeBeginTime() {
            return contributeBeginTime;
        }

        public String getContributeEndTime() {
            return contributeEndTime;
        }

        public String getSminContribute() {
            return sminContribute;
        }

        public String getSmaxContribute() {
            return smaxContribute;
        }

        public String getSsubmissionStatus() {
            return ssubmissionStatus;
        }

        public String getCminContribute() {
            return cminContribute;
        }

        public String getCmaxContribute() {
            return cmaxContribute;
        }

        public String getCsubmissionStatus() {
            return csubmissionStatus;
        }

        public String getLminContribute() {
            return lminContribute;
        }

        public String getLmaxContribute() {
            return lmaxContribute;
        }

        public String getLsubmissionStatus() {
            return lsubmissionStatus;
        }

        public String getSubmissionStatus() {
            return submissionStatus;
        }
    }
}
