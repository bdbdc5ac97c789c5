/*
 * Holds one top-level comment with its author, time and text, plus a nested list of replies and a
 * reply count kept apart from that list. It is plain data with getters and setters and no logic.
 * Being Serializable lets a whole comment, replies included, be passed as one value.
 */
package com.obdedex.shici.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 征文的一级评论，againCommentList 为该评论下的回复（服务器只带前几条），againCommentCount 为回复总数。
 * 可序列化，用于在评论详情页之间传递。
 */
public class AuthorCommentBean implements Serializable {

    private int sequence;
    private String commentId;
    private String articleId;
    private int userId;
    private String nickName;
    private String creationTime;
    private String comment;
    /**
     * Total number of replies; comparing it with the list size tells whether more replies exist
     * than were sent.
     */
    private int againCommentCount;
    /**
     * Every element must also be Serializable, or serializing this bean throws
     * NotSerializableException. It is null until set.
     */
    private ArrayList<AuthorSubCommentBean> againCommentList;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getAgainCommentCount() {
        return againCommentCount;
    }

    public void setAgainCommentCount(int againCommentCount) {
        this.againCommentCount = againCommentCount;
    }

    public ArrayList<AuthorSubCommentBean> getAgainCommentList() {
        return againCommentList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through this
     * bean.
     */
    public void setAgainCommentList(ArrayList<AuthorSubCommentBean> againCommentList) {
        this.againCommentList = againCommentList;
    }
}
