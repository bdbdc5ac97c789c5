/*
 * Room entity for one opus row: id, type, author, time, topic, text, place, images, the user's
 * star and favourite flags, and three counters. The three @NonNull text columns start as "", so a
 * freshly built Opus can be inserted without setting them. Every other field may stay null, zero
 * or false.
 */
package com.obdedex.shici.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 作品（表 opus_table），时间、话题和内容不能为空
 */
@Entity(tableName = "opus_table")
public class Opus {

    /**
     * Not generated, so the caller must set oid; unset opuses would all share the default key 0.
     */
    @PrimaryKey
    @ColumnInfo(name = "oid")
    private long oid;

    /** 作品类型 */
    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "author_id")
    private int authorId;

    @ColumnInfo(name = "author_name")
    private String authorName;

    /**
     * Room makes this column NOT NULL, and the "" default keeps new objects valid.
     */
    @NonNull
    @ColumnInfo(name = "timestamp")
    private String timestamp = "";

    @NonNull
    @ColumnInfo(name = "topic")
    private String topic = "";

    @NonNull
    @ColumnInfo(name = "content")
    private String content = "";

    @ColumnInfo(name = "location")
    private String location;

    /** 是否已收藏 */
    @ColumnInfo(name = "star")
    private boolean star;

    /** 是否已点赞 */
    @ColumnInfo(name = "favorite")
    private boolean favorite;

    /** 图片 */
    @ColumnInfo(name = "images")
    private String images;

    /**
     * These counters are independent of the star and favorite flags, so toggling a flag does not
     * change them.
     */
    @ColumnInfo(name = "star_count")
    private int starCount;

    @ColumnInfo(name = "favorite_count")
    private int favoriteCount;

    @ColumnInfo(name = "comment_count")
    private int commentCount;

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    @NonNull
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(@NonNull String timestamp) {
        this.timestamp = timestamp;
    }

    @NonNull
    public String getTopic() {
        return topic;
    }

    public void setTopic(@NonNull String topic) {
        this.topic = topic;
    }

    @NonNull
    public String getContent() {
        return content;
    }

    public void setContent(@NonNull String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Room stores this boolean as an integer 0 or 1.
     */
    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * A single text column, so several images have to be packed into one string by whoever sets
     * it.
     */
    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
