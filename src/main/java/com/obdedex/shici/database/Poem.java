/*
 * Immutable Room entity for one poem; all values come in through the constructor and there are no
 * setters.
 */
package com.obdedex.shici.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 诗词（表 poem_table），标题和内容不能为空
 */
@Entity(tableName = "poem_table")
public class Poem {

    /**
     * pid is not generated, so each poem must be created with its own id.
     */
    @PrimaryKey
    @ColumnInfo(name = "pid")
    private final long pid;

    @NonNull
    @ColumnInfo(name = "title")
    private final String title;

    @ColumnInfo(name = "author")
    private final String author;

    @NonNull
    @ColumnInfo(name = "content")
    private final String content;

    @ColumnInfo(name = "remark")
    private final String remark;

    public Poem(long pid, @NonNull String title, String author, @NonNull String content, String remark) {
        this.pid = pid;
        this.title = title;
        this.author = author;
        this.content = content;
        this.remark = remark;
    }

    public long getPid() {
        return pid;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    @NonNull
    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }
}
