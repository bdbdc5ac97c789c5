/*
 * Value holder for one recitation entry. The constructor sets all eleven strings, and with no
 * setters they stay fixed for the object's life. Getters expose title, author, period, audio id
 * and content.
 */
package com.obdedex.shici.adapter;

/**
 * 一首有朗读音频的诗（读书声专辑列表中的一行），audioID 为朗读音频的编号
 */
public class DuShuSheng {

    private String title;
    private String author;
    private String period;
    private String site;
    private String category;
    private String subjectGroup;
    private String audioID;
    private String level;
    private String id;
    private String friendCircleID;
    private String content;

    /**
     * All arguments are positional Strings, so swapping two of them (for example site and
     * category) still compiles; callers must follow this exact order.
     */
    public DuShuSheng(String title, String author, String period, String site, String category, String subjectGroup, String audioID, String level, String id, String friendCircleID, String content) {
        this.title = title;
        this.author = author;
        this.period = period;
        this.site = site;
        this.category = category;
        this.subjectGroup = subjectGroup;
        this.audioID = audioID;
        this.level = level;
        this.id = id;
        this.friendCircleID = friendCircleID;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPeriod() {
        return period;
    }

    public String getAudioID() {
        return audioID;
    }

    public String getContent() {
        return content;
    }
}
