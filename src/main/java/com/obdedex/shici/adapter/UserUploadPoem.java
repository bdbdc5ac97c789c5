/*
 * Holds one uploaded poem as twenty-two strings set in the constructor, including verify, whose
 * values the class comment maps to review states. Only title, period, author, content, site, style
 * and verify have getters, and nothing can change a field after construction.
 */
package com.obdedex.shici.adapter;

/**
 * 用户上传的一首诗词及其审核状态（verify：0 审核中，1 通过，2 未通过）
 */
public class UserUploadPoem {
    private String verifyPomId;
    private String title;
    private String prelude;
    private String author;
    private String period;
    private String style;
    private String site;
    private String location;
    private String imageID;
    private String category;
    private String subjectGroup;
    private String description;
    private String audioID;
    private String videoID;
    private String arid;
    private String level;
    /**
     * Kept as a string, so callers compare it against "0", "1" or "2" and not numbers; any other
     * value, or null, matches none of the documented states.
     */
    private String verify;
    private String userID;
    private String friendCircleID;
    private String content;
    /**
     * rate and totalRated are strings too, so arithmetic on them needs parsing first.
     */
    private String rate;
    private String totalRated;

    /**
     * Twenty-two positional String arguments, so two swapped values still compile; callers must
     * follow this exact order, with verify seventeenth and content twentieth.
     */
    public UserUploadPoem(String verifyPomId, String title, String prelude, String author, String period, String style, String site, String location, String imageID, String category, String subjectGroup, String description, String audioID, String videoID, String arid, String level, String verify, String userID, String friendCircleID, String content, String rate, String totalRated) {
        this.verifyPomId = verifyPomId;
        this.title = title;
        this.prelude = prelude;
        this.author = author;
        this.period = period;
        this.style = style;
        this.site = site;
        this.location = location;
        this.imageID = imageID;
        this.category = category;
        this.subjectGroup = subjectGroup;
        this.description = description;
        this.audioID = audioID;
        this.videoID = videoID;
        this.arid = arid;
        this.level = level;
        this.verify = verify;
        this.userID = userID;
        this.friendCircleID = friendCircleID;
        this.content = content;
        this.rate = rate;
        this.totalRated = totalRated;
    }

    public String getTitle() {
        return title;
    }

    public String getPeriod() {
        return period;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getSite() {
        return site;
    }

    public String getStyle() {
        return style;
    }

    public String getVerify() {
        return verify;
    }
}
