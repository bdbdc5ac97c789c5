/*
 * Maps a grouped response: a top list of date groups, each holding its own list of entries with an
 * init value, a pass count and a contributor address id, all as strings. ShiBuFragment passes the
 * outer list to its adapter.
 */
package com.obdedex.shici.poetrymatch.model;

import java.util.List;

/**
 * 按日期分组的作品号（GetZJClassifyManuscript）
 */
public class ContributorAddressIdModel {

    private List<ListOfManuscriptBeanX> listOfManuscript;

    public List<ListOfManuscriptBeanX> getListOfManuscript() {
        return listOfManuscript;
    }

    public static class ListOfManuscriptBeanX {
        private String date;
        /**
         * Shares the JSON key name of the outer list. The field's nested type is what tells Gson
         * how to parse this inner level.
         */
        private List<ListOfManuscriptBean> listOfManuscript;

        public String getDate() {
            return date;
        }

        public List<ListOfManuscriptBean> getListOfManuscript() {
            return listOfManuscript;
        }

        public static class ListOfManuscriptBean {
            private String init;
            private String passCount;
            private String contributorAddressId;

            public String getInit() {
                return init;
            }

            public String getPassCount() {
                return passCount;
            }

            public String getContributorAddressId() {
                return contributorAddressId;
            }
        }
    }
}
