/*
 * Room entity for one author row, keyed by uid, holding profile fields, an opus count and a follow
 * flag. Room reads and writes the private fields through the getters and setters, so each stored
 * field needs both.
 */
package com.obdedex.shici.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 作者（表 author_table），followStatus 为关注状态
 */
@Entity(tableName = "author_table")
public class Author {

    /**
     * The uid is supplied by the caller and not generated, so two Author objects with the same uid
     * map to one row.
     */
    @PrimaryKey
    @ColumnInfo(name = "uid")
    private int uid;

    @ColumnInfo(name = "nick_name")
    private String nickName;

    @ColumnInfo(name = "phone_number")
    private String phoneNumber;

    @ColumnInfo(name = "login_id")
    private String loginId;

    /** 作品数 */
    @ColumnInfo(name = "opuses")
    private int opuses;

    /**
     * Stored as a plain int; its values are not checked here.
     */
    @ColumnInfo(name = "follow_status")
    private int followStatus;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public int getOpuses() {
        return opuses;
    }

    public void setOpuses(int opuses) {
        this.opuses = opuses;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
