/*
 * Response model whose body is a list of AuthorItemBean rows. Each row holds a user's sequence,
 * ids, nickname, article count, attention counts and two attention status values. Unlike
 * AuthorInfoModel's record, these fields are private and reached only through the accessors
 * declared next to each field.
 */
package com.obdedex.shici.model;

import java.util.List;

public class AuthorListModel extends BaseResponseModel {

    private List<AuthorItemBean> body;

    public List<AuthorItemBean> getBody() {
        return body;
    }

    public void setBody(List<AuthorItemBean> body) {
        this.body = body;
    }

    /**
     * Non-static inner class, so every row keeps a hidden reference to its enclosing
     * AuthorListModel and cannot be created without one.
     */
    public class AuthorItemBean
    {
        /**
         * Stored as given; nothing here sorts rows by sequence or checks for duplicates.
         */
        private int sequence;

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        /**
         * Numeric user id, while toLogonId below is a separate String identifier; the two are not
         * derived from each other.
         */
        private int toUserId;

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }
        private String toNickName;

        public String getToNickName() {
            return toNickName;
        }

        public void setToNickName(String toNickName) {
            this.toNickName = toNickName;
        }
        private String toLogonId;

        public String getToLogonId() {
            return toLogonId;
        }

        public void setToLogonId(String toLogonId) {
            this.toLogonId = toLogonId;
        }
        private int articleCount;

        public int getArticleCount() {
            return articleCount;
        }

        public void setArticleCount(int articleCount) {
            this.articleCount = articleCount;
        }
        private int attentionCount;

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }
        private int toAttentionCount;

        public int getToAttentionCount() {
            return toAttentionCount;
        }

        public void setToAttentionCount(int toAttentionCount) {
            this.toAttentionCount = toAttentionCount;
        }
        /**
         * Paired with toAttentionStatus below. Both are plain ints set independently, so the bean
         * does not keep them consistent with each other or with the counts above.
         */
        private int attentionStatus;

        public int getAttentionStatus() {
            return attentionStatus;
        }

        public void setAttentionStatus(int attentionStatus) {
            this.attentionStatus = attentionStatus;
        }
        private int toAttentionStatus;

        public int getToAttentionStatus() {
            return toAttentionStatus;
        }

        public void setToAttentionStatus(int toAttentionStatus) {
            this.toAttentionStatus = toAttentionStatus;
        }
    }
}
