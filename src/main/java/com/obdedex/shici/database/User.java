/*
 * Room entity holding one signed-in user per row, keyed by uid. It stores profile fields, login
 * status and session, rank and coins, and several key and token strings. Each column has a plain
 * getter and setter with no checks, so any value, null included, is stored as given.
 */
package com.obdedex.shici.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 登录用户信息（表 user_table）
 */
@Entity(tableName = "user_table")
public class User {

    /**
     * The uid is assigned by the caller, so saving a user with an existing uid targets that same
     * row.
     */
    @PrimaryKey
    @ColumnInfo(name = "uid")
    private int uid;

    @ColumnInfo(name = "nick_name")
    private String nickName;

    @ColumnInfo(name = "password")
    private String password;

    @ColumnInfo(name = "area_code")
    private String areaCode;

    @ColumnInfo(name = "phone_number")
    private String phoneNumber;

    @ColumnInfo(name = "login_id")
    private String loginId;

    /** 登录状态 */
    @ColumnInfo(name = "login_status")
    private String status;

    @ColumnInfo(name = "session_id")
    private String sessionId;

    @ColumnInfo(name = "rank")
    private int rank;

    /**
     * A long, so the balance can go past the int range.
     */
    @ColumnInfo(name = "coins")
    private long coins;

    /**
     * These key columns and toKen are plain strings with no format check in this class.
     */
    @ColumnInfo(name = "access_key")
    private String accessKey;

    @ColumnInfo(name = "secret_key")
    private String secretKey;

    @ColumnInfo(name = "app_key")
    private String appKey;

    @ColumnInfo(name = "master_secret")
    private String masterSecret;

    /**
     * The field and column keep the mixed-case name toKen, and Room expects the accessors getToKen
     * and setToKen to match it.
     */
    @ColumnInfo(name = "toKen")
    private String toKen;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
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

    /**
     * Login status is kept as text, not a boolean; its allowed values are not defined here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getCoins() {
        return coins;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMasterSecret() {
        return masterSecret;
    }

    public void setMasterSecret(String masterSecret) {
        this.masterSecret = masterSecret;
    }

    public String getToKen() {
        return toKen;
    }

    public void setToKen(String toKen) {
        this.toKen = toKen;
    }
}
