/*
 * Response model whose body is a FollowResult. The result holds the two user ids, the new
 * attention status, the target user's fan count, and a ResponseStatus carried inside the body
 * itself.
 */
package com.obdedex.shici.model;

import com.obdedex.shici.constants.ResponseStatus;

public class SetFollowModel extends BaseResponseModel {

    private FollowResult body;


    public FollowResult getBody() {
        return body;
    }

    public void setBody(FollowResult body) {
        this.body = body;
    }

    /**
     * Static nested class, so a FollowResult can be built without an enclosing SetFollowModel.
     */
    public static class FollowResult {
        private int userId;
        private int toUserId;
        private int attentionStatus;
        /**
         * A plain int copied from the response; nothing here recomputes it from the attention
         * status.
         */
        private int toUserFansCount;
        /**
         * Held inside the body, apart from the enclosing response; it stays null if the response
         * never sets it.
         */
        private ResponseStatus responseStatus;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public int getAttentionStatus() {
            return attentionStatus;
        }

        public void setAttentionStatus(int attentionStatus) {
            this.attentionStatus = attentionStatus;
        }

        public int getToUserFansCount() {
            return toUserFansCount;
        }

        public void setToUserFansCount(int toUserFansCount) {
            this.toUserFansCount = toUserFansCount;
        }

        public ResponseStatus getResponseStatus() {
            return responseStatus;
        }

        public void setResponseStatus(ResponseStatus responseStatus) {
            this.responseStatus = responseStatus;
        }

    }

}
