/*
 * Holds one article as a list item that can also appear in the collection list. It carries the
 * text, up to four picture ids, the two user ids and nicknames, the place and coordinates, and the
 * praise and collection state. The CollectionBean methods map it onto the shared collection row:
 * type OPUS, the first picture as the image, articleId as the item id and toUserId as the parent
 * id. Everything else is a plain getter or setter.
 */
package com.obdedex.shici.bean;

import android.text.TextUtils;

import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.viewmodel.MeCollectionViewModel;

/**
 * An author's opus (article) as the server sends it; field names follow the server's JSON.
 */
public class AuthorOpusBean implements CollectionBean {

    /**
     * Position of this item in the list the server returned.
     */
    private int sequence;
    // 作品ID
    private String articleId;
    private String title;
    private String content;
    // 最多四张配图，空表示没有
    private String imageId1;
    /**
     * getImageUrl reads only imageId1; the other three picture ids are reached only through their
     * getters.
     */
    private String imageId2;
    private String imageId3;
    private String imageId4;
    private int userId;
    private String nickName;
    // 作者
    private int toUserId;
    private String toNickName;
    private String creationTime;
    private String locationName;
    /**
     * Coordinates are stored exactly as sent; dis is separate text and is not computed from them
     * here.
     */
    private double latitude;
    /**
     * Spelled this way in the field, getter and setter alike, so all three must keep the same
     * spelling.
     */
    private double longtitude;
    // 与当前位置的距离
    private String dis;
    // 1 已点赞
    private int praiseStatus;
    /**
     * Kept apart from praiseStatus, so changing one does not update the other.
     */
    private int praiseCount;
    // 点赞人昵称
    private String praiseUser;
    // 1 已收藏
    private int collectionStatus;

    @Override
    public MeCollectionViewModel.CollectionType getType() {
        // Tells the collection list to treat this item as an opus.
        return MeCollectionViewModel.CollectionType.OPUS;
    }

    /**
     * The first picture of the opus, "" when it has none.
     */
    @Override
    public String getImageUrl() {
        // A null or empty imageId1 gives "" instead of a URL.
        if (TextUtils.isEmpty(imageId1)) {
            return "";
        }
        // For imageId1 "a1" this gives ".../ArticleImage/a1.jpg" on the fixed host. When the
        // shici.server property is set, the host is replaced and the path stays the same.
        return HttpConstants.server("https://assets.example/ArticleImage/" + imageId1 + ".jpg");
    }

    @Override
    public String getItemId() {
        // The article id also serves as the collection item id.
        return articleId;
    }

    @Override
    public int getParentId() {
        // The parent id is toUserId, not userId.
        return toUserId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageId1() {
        return imageId1;
    }

    public void setImageId1(String imageId1) {
        this.imageId1 = imageId1;
    }

    public String getImageId2() {
        return imageId2;
    }

    public void setImageId2(String imageId2) {
        this.imageId2 = imageId2;
    }

    public String getImageId3() {
        return imageId3;
    }

    public void setImageId3(String imageId3) {
        this.imageId3 = imageId3;
    }

    public String getImageId4() {
        return imageId4;
    }

    public void setImageId4(String imageId4) {
        this.imageId4 = imageId4;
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

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    @Override
    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getPraiseUser() {
        return praiseUser;
    }

    public void setPraiseUser(String praiseUser) {
        this.praiseUser = praiseUser;
    }

    /**
     * A plain int flag; 1 means collected.
     */
    @Override
    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }
}
