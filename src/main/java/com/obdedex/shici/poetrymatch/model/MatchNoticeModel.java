/*
 * Holds match notices parsed from JSON as a list of beans, each with an id, a title and a content
 * string. There are only getters, so values are fixed once parsed.
 */
package com.obdedex.shici.poetrymatch.model;

import java.util.List;

/**
 * 诗赛公告（GetMatchNotice）
 */
public class MatchNoticeModel {

    private List<ListOfMatchBean> listOfMatch;

    public List<ListOfMatchBean> getListOfMatch() {
        return listOfMatch;
    }

    public static class ListOfMatchBean {
        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
