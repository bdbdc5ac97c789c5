/*
 * In-memory singleton holding home-screen data between page visits: carousel entries, poetry
 * events, author opuses and recommended authors. Events expire ten minutes after storeEventCache,
 * after which getEventCache returns null so the caller fetches them again. The recommended-author
 * list is copied into a list the repository owns, and setFollowStatus edits entries there.
 * followingChange is a one-shot flag that isFollowingChange reads and clears.
 */
package com.obdedex.shici.repository;

import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.model.AuthorListModel;
import com.obdedex.shici.model.PoetryEventsModel;

import java.util.ArrayList;

/**
 * @desc: 用于存储首页需要缓存的数据
 */

public class HomeDataRepository {
    private static final String TAG = "HomeDataRepository";

    private static volatile HomeDataRepository sInstance;

    //用于轮播图
    private ArrayList<String> carouselList;

    //用于诗歌盛事
    private ArrayList<PoetryEventsModel.PoetryEventBean> eventList;
    /**
     * 10 * 60 * 1000 = 600,000 ms.
     */
    private static final long EVENT_VALID_TIME = 10 * 60 * 1000L;
    private long lastEventTime;

    //用于优秀偶像的征文
    private ArrayList<AuthorOpusBean> opusList;

    //用于优秀偶像的推荐列表
    private ArrayList<AuthorListModel.AuthorItemBean> authorRecommendList;

    //用于判断关注状态是否变化了
    private boolean followingChange = false;

    public static HomeDataRepository getInstance(){
        if (sInstance == null){
            synchronized (HomeDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new HomeDataRepository();
                }
            }
        }
        return sInstance;
    }

    //用于存储事件列表
    public void storeEventCache(ArrayList<PoetryEventsModel.PoetryEventBean> events) {
        // Keeps the caller's list reference, not a copy, and restarts the ten-minute window.
        eventList = events;
        lastEventTime = System.currentTimeMillis();
    }

    public ArrayList<PoetryEventsModel.PoetryEventBean> getEventCache(){
        if (isEventValid()){
            return eventList;
        } else {
            return null;
        }
    }

    //用于存储推荐作者列表
    public void storeAuthorCache(ArrayList<AuthorListModel.AuthorItemBean> authors) {
        // Copies into the owned list, so later changes to the caller's list do not reach the
        // cache; a null argument makes addAll throw NullPointerException.
        if (authorRecommendList == null) {
            authorRecommendList = new ArrayList<>();
        }
        authorRecommendList.clear();
        authorRecommendList.addAll(authors);
    }

    /**
     * Never returns null: an empty list is created on first use. The returned list is the cache
     * itself, so changes to it change the cache.
     */
    public ArrayList<AuthorListModel.AuthorItemBean> getAuthorRecommendCache() {
        if (authorRecommendList == null) {
            authorRecommendList = new ArrayList<>();
        }
        return authorRecommendList;
    }

    /**
     * Read-and-clear: returns true once after setFollowingChange, then false until it is set
     * again.
     */
    public boolean isFollowingChange() {
        boolean tmp = followingChange;
        followingChange = false;
        return tmp;
    }

    public void setFollowingChange() {
        followingChange = true;
    }

    /**
     * Changes only the first entry whose getToUserId equals authorId; nothing happens if no list
     * was stored or no entry matches.
     */
    public void setFollowStatus(int authorId, int status) {
        if (authorRecommendList == null) {
            return;
        }
        for (AuthorListModel.AuthorItemBean authorItem : authorRecommendList) {
            if (authorItem.getToUserId() == authorId) {
                authorItem.setAttentionStatus(status);
                break;
            }
        }
    }

    /**
     * Before any store lastEventTime is 0, so the difference is the current epoch time and the
     * check fails. Stored at time t, the cache is valid for reads before t + 600,000 ms.
     */
    private boolean isEventValid(){
        return  (System.currentTimeMillis() - lastEventTime) < EVENT_VALID_TIME;
    }

    public ArrayList<String> getCarouselList() {
        return carouselList;
    }

    public void setCarouselList(ArrayList<String> carouselList) {
        this.carouselList = carouselList;
    }

    public ArrayList<AuthorOpusBean> getOpusList() {
        return opusList;
    }

    public void setOpusList(ArrayList<AuthorOpusBean> opusList) {
        this.opusList = opusList;
    }

}
