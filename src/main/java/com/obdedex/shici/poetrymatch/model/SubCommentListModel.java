/*
 * Holds the replies to a comment as parsed from JSON. Each bean gives the replier's nickname and
 * ids, the nickname being replied to, and the text. CommentListModel stores lists of these beans
 * as a comment's children.
 */
package com.obdedex.shici.poetrymatch.model;

import java.util.List;

/**
 * 评论的回复（GetAgainComment）
 */
public class SubCommentListModel {

    private List<ListOfManuscriptBean> listOfManuscript;

    public List<ListOfManuscriptBean> getListOfManuscript() {
        return listOfManuscript;
    }

    public static class ListOfManuscriptBean {
        private String nickName;
        private String toCommentNickName;
        private String comment;
        private String userId;
        private String logonId;

        public String getNickName() {
            return nickName;
        }

        public String getToCommentNickName() {
            return toCommentNickName;
        }

        public String getComment() {
            return comment;
        }

        public String getUserId() {
            return userId;
        }

        public String getLogonId() {
            return logonId;
        }
    }
}
