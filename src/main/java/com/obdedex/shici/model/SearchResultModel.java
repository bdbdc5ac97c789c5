/*
 * Extends the shared response base with one body that groups six independent result lists: cities,
 * article authors, articles, classical poets, sites and poems. Each list has its own item class
 * with an int id and display text, and several carry an image id string rather than a full
 * address. All classes have getters and setters, and any list may be null or empty on its own, so
 * a results screen must check each one separately.
 */
package com.obdedex.shici.model;

import java.util.List;

/**
 * 搜索结果（city/getSearchContent）
 */
public class SearchResultModel extends BaseResponseModel {

    /**
     * A single object, not a list; it is null when the body is absent, so getBody() needs a check
     * before any list is reached.
     */
    private SearchBody body;

    public SearchBody getBody() {
        return body;
    }

    public void setBody(SearchBody body) {
        this.body = body;
    }

    /**
     * 各类搜索结果
     */
    public static class SearchBody {
        private List<CityItem> regionList;
        /**
         * Holds users who wrote articles, typed UserItem; do not confuse it with authorList below,
         * which holds classical poets as PoetItem.
         */
        private List<UserItem> articleAuthorList;
        /**
         * Holds articles by users, typed PoemFriendItem with an int articleId.
         */
        private List<PoemFriendItem> articleList;
        /**
         * Holds classical poets, typed PoetItem with an int authorId.
         */
        private List<PoetItem> authorList;
        private List<SiteItem> siteList;
        private List<PoemItem> poemList;

        /**
         * The getters return the stored list as is, with no copy and no null-to-empty conversion.
         */
        public List<CityItem> getRegionList() {
            return regionList;
        }

        public void setRegionList(List<CityItem> regionList) {
            this.regionList = regionList;
        }

        public List<UserItem> getArticleAuthorList() {
            return articleAuthorList;
        }

        public void setArticleAuthorList(List<UserItem> articleAuthorList) {
            this.articleAuthorList = articleAuthorList;
        }

        public List<PoemFriendItem> getArticleList() {
            return articleList;
        }

        public void setArticleList(List<PoemFriendItem> articleList) {
            this.articleList = articleList;
        }

        public List<PoetItem> getAuthorList() {
            return authorList;
        }

        public void setAuthorList(List<PoetItem> authorList) {
            this.authorList = authorList;
        }

        public List<SiteItem> getSiteList() {
            return siteList;
        }

        public void setSiteList(List<SiteItem> siteList) {
            this.siteList = siteList;
        }

        public List<PoemItem> getPoemList() {
            return poemList;
        }

        public void setPoemList(List<PoemItem> poemList) {
            this.poemList = poemList;
        }
    }

    /**
     * 城市
     */
    public static class CityItem {
        /**
         * An int id defaults to 0 when not set, here and in every item class below, so 0 cannot be
         * told apart from a missing id.
         */
        private int regionId;
        private String name;
        private String regionImage;

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRegionImage() {
            return regionImage;
        }

        public void setRegionImage(String regionImage) {
            this.regionImage = regionImage;
        }
    }

    /**
     * 诗友（文章作者）
     */
    public static class UserItem {
        /**
         * Identifies an app user, unlike PoetItem.authorId, which identifies a classical poet.
         */
        private int userId;
        private String nickName;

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
    }

    /**
     * 诗友的文章
     */
    public static class PoemFriendItem {
        /**
         * An int here, while OpusEditModel returns article ids as String, so matching the two
         * needs a conversion.
         */
        private int articleId;
        private String title;
        private String imageId;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }
    }

    /**
     * 古代诗人
     */
    public static class PoetItem {
        private int authorId;
        private String name;

        public int getAuthorId() {
            return authorId;
        }

        public void setAuthorId(int authorId) {
            this.authorId = authorId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 景点
     */
    public static class SiteItem {
        private int siteId;
        /**
         * Holds the site's text in a field named site, not siteName as in the city models.
         */
        private String site;
        private String imageId;

        public int getSiteId() {
            return siteId;
        }

        public void setSiteId(int siteId) {
            this.siteId = siteId;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }
    }

    /**
     * 诗词
     */
    public static class PoemItem {
        /**
         * Named plainly id, not poemId; the body of PoemDetailModel uses the same name, id.
         */
        private int id;
        private String title;
        private String imageId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }
    }
}
