/*
 * Response model whose body is one AuthorBaseInfo record describing a user: ids, nickname, article
 * count, two attention counts and an attention status. The record's fields are public and also
 * have getters and setters, so callers may read or write them either way with the same effect.
 */
package com.obdedex.shici.model;

public class AuthorInfoModel extends BaseResponseModel {

    private AuthorBaseInfo body;



    public AuthorBaseInfo getBody() {
        return body;
    }

    public void setBody(AuthorBaseInfo body) {
        this.body = body;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing AuthorInfoModel to exist.
     */
    public class AuthorBaseInfo
        
    {
        /**
         * Public field; the setter adds no checks, so direct assignment and setToUserId behave
         * identically.
         */
        public int toUserId;

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        /**
         * A String identifier kept apart from the numeric toUserId; neither is derived from the
         * other.
         */
        public String toLogonId;

        public String getToLogonId() {
            return toLogonId;
        }

        public void setToLogonId(String toLogonId) {
            this.toLogonId = toLogonId;
        }

        public String toNickName;

        public String getToNickName() {
            return toNickName;
        }

        public void setToNickName(String toNickName) {
            this.toNickName = toNickName;
        }

        public int articleCount;

        public int getArticleCount() {
            return articleCount;
        }

        public void setArticleCount(int articleCount) {
            this.articleCount = articleCount;
        }

        public int attentionCount;

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int toAttentionCount;

        public int getToAttentionCount() {
            return toAttentionCount;
        }

        public void setToAttentionCount(int toAttentionCount) {
            this.toAttentionCount = toAttentionCount;
        }

        /**
         * Held as a raw int; no codes are defined or checked here, so its meaning depends on
         * whoever reads it.
         */
        public int attentionStatus;

        public int getAttentionStatus() {
            return attentionStatus;
        }

        public void setAttentionStatus(int attentionStatus) {
            this.attentionStatus = attentionStatus;
        }
    }
}
