/*
 * A poem linked to a scenic site, usable as a collection row of type POEM. Two requests send the
 * poem id under different keys, so both id and poemId exist; the collection methods use poemId and
 * siteId. Only collectionStatus has a setter, so it is the one value code can change through this
 * class.
 */
package com.obdedex.shici.bean;

import android.text.TextUtils;

import com.obdedex.shici.viewmodel.MeCollectionViewModel;

/**
 * 景点相关的诗词
 * 景点诗词列表（city/getPoemListByRegionId）和收藏列表中用 poemId 表示诗词id，
 * 景点详情的诗词列表（city/getPoemBySiteId）中用 id 表示诗词id。
 */
public class SceneryPoemBean implements CollectionBean {

    // 诗词id（景点详情）
    private int id;
    // 诗词id（景点诗词列表、收藏列表）
    private int poemId;
    // 景点id
    private int siteId;
    // 标题
    private String title;
    // 朝代
    private String period;
    // 作者
    private String author;
    // 诗词内容
    private String poem;
    // 图片id
    private String imageId;
    // 收藏状态，1为已收藏
    private int collectionStatus;
    // 序号，从1开始，用于翻页
    private int sequence;

    @Override
    public MeCollectionViewModel.CollectionType getType() {
        return MeCollectionViewModel.CollectionType.POEM;
    }

    @Override
    public String getImageUrl() {
        // A null or empty imageId gives "" instead of a URL.
        if (TextUtils.isEmpty(imageId)) {
            return "";
        }
        // Built on a fixed host without HttpConstants.server, so the shici.server property leaves
        // it unchanged. For example, imageId "p7" gives ".../cityPoemPic/p7.jpg".
        return "https://images.example/cityOrProvincePicture/cityPoemPic/" + imageId + ".jpg";
    }

    @Override
    public String getContent() {
        return poem;
    }

    @Override
    public String getLocationName() {
        // Always null; callers that show a location must accept null.
        return null;
    }

    @Override
    public String getItemId() {
        // Uses poemId only, so a bean that has only id filled gives "0".
        return String.valueOf(poemId);
    }

    @Override
    public int getParentId() {
        // The site id serves as the collection parent.
        return siteId;
    }

    public int getId() {
        return id;
    }

    public int getPoemId() {
        return poemId;
    }

    public int getSiteId() {
        return siteId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getPeriod() {
        return period;
    }

    public String getAuthor() {
        return author;
    }

    public String getPoem() {
        return poem;
    }

    public String getImageId() {
        return imageId;
    }

    @Override
    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public int getSequence() {
        return sequence;
    }
}
