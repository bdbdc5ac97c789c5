/*
 * Serializable data holder for one comment entry with two sets of identity fields, one plain
 * (logonId, nickName, userId) and one prefixed "to" (toCommentLogonId, toCommentNickName,
 * toUserId), plus the comment text, creation time, a sequence number and articleAgainCommentId.
 * Every getter returns its field untouched and no setter checks its input, so string fields stay
 * null until set.
 */
package com.obdedex.shici.bean;

import java.io.Serializable;

public class AuthorSubCommentBean implements Serializable {

    /**
     * Defaults to 0 when never set, so an unset sequence cannot be told apart from an explicit 0.
     */
    private int sequence;
    private String logonId;
    /**
     * Kept as raw text; nothing here parses it, so any ordering by time has to work on the string
     * itself.
     */
    private String creationTime;
    private String articleAgainCommentId;
    private String nickName;
    private String toCommentNickName;
    private String comment;
    /**
     * Like userId, an int that reads as 0 when never set, while the matching logon ID and nickname
     * strings read as null.
     */
    private int toUserId;
    private int userId;
    private String toCommentLogonId;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getLogonId() {
        return logonId;
    }

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getArticleAgainCommentId() {
        return articleAgainCommentId;
    }

    public void setArticleAgainCommentId(String articleAgainCommentId) {
        this.articleAgainCommentId = articleAgainCommentId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToCommentNickName() {
        return toCommentNickName;
    }

    public void setToCommentNickName(String toCommentNickName) {
        this.toCommentNickName = toCommentNickName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToCommentLogonId() {
        return toCommentLogonId;
    }

    public void setToCommentLogonId(String toCommentLogonId) {
        this.toCommentLogonId = toCommentLogonId;
    }
}
