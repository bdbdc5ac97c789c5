/*
 * Value holder for one poem with twelve constructor arguments: eleven strings and an int id.
 * Getters expose only title, author, period, video id and content, and with no setters every field
 * keeps its constructor value.
 */
package com.obdedex.shici.adapter;

/**
 * 一首诗（千家诗、节气诗词等列表中的一行），VideoID 为朗诵视频的编号
 */
public class Qianjiashi {

    private String title;
    private String author;
    private String period;
    private String site;
    private String location;
    private String category;
    private String subjectGroup;
    private String VideoID;
    private String level;
    private int id;
    private String friendCircleID;
    private String content;

    /**
     * Order matters: id is the tenth argument and the only int, between level and friendCircleID,
     * and the compiler cannot tell the String positions apart.
     */
    public Qianjiashi(String title, String author, String period, String site, String location, String category, String subjectGroup, String VideoID, String level, int id, String friendCircleID, String content) {
        this.title = title;
        this.author = author;
        this.period = period;
        this.site = site;
        this.location = location;
        this.category = category;
        this.subjectGroup = subjectGroup;
        this.VideoID = VideoID;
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

    public String getVideoID() {
        return VideoID;
    }

    public String getContent() {
        return content;
    }
}
