/*
 * Holds the data for a home screen: a carousel, a poetry event list, recommended authors, a
 * rotating advert and four paged feeds of opuses, plus the follow and praise actions on them. Each
 * loader subscribes an RxJava Observer to a remote request, reads the ResponseBody as a string and
 * parses it with Gson. It then updates the in-memory lists and posts a ResponseStatus or result
 * object to a lazily created MutableLiveData that the screen observes. The lists are handed out by
 * reference, so the screen sees later appends in place once a status post tells it to refresh.
 * Every author and opus load first calls isUserIdChanged, which wipes that data whenever the
 * stored user id differs from dataUserId, and the getOpuses…List methods set opusType, which
 * loadMore and isNoMore then act on.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedex.shici.adapter.HomeAllAdapter;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.AdvertModel;
import com.obdedex.shici.model.AuthorListModel;
import com.obdedex.shici.model.AuthorOpusModel;
import com.obdedex.shici.model.CarouselModel;
import com.obdedex.shici.model.PoetryEventsModel;
import com.obdedex.shici.model.SetFollowModel;
import com.obdedex.shici.model.SetPraiseModel;
import com.obdedex.shici.remote.AuthorRemoteRequest;
import com.obdedex.shici.remote.CommonRemoteRequest;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.repository.HomeDataRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.CommonUtils;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.view.carousel.CarouselBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class HomeViewModel extends ViewModel {
    private static final String TAG = "HomeViewModel";

    private MutableLiveData<ResponseStatus> carouselStatus;
    private MutableLiveData<ResponseStatus> eventStatus;
    private MutableLiveData<ResponseStatus> authorStatus;
    private MutableLiveData<SetFollowModel.FollowResult> followStatus;
    private MutableLiveData<ResponseStatus> advertStatus;
    private MutableLiveData<ResponseStatus> opusStatus;
    private MutableLiveData<SetPraiseModel> praiseLiveData;
    /**
     * User id that the current author and opus data were loaded for. It starts at 0, so the first
     * isUserIdChanged call made for any nonzero user reports a change and clears that data.
     */
    private int dataUserId = 0;
    private ArrayList<CarouselBean> carouselList = new ArrayList<>();
    private ArrayList<PoetryEventsModel.PoetryEventBean> eventList = new ArrayList<>();
    /**
     * Stays null until getAuthorList or a load assigns it, and it is assigned the list object the
     * repository cache returns rather than a copy made here.
     */
    private ArrayList<AuthorListModel.AuthorItemBean> authorList;
    /**
     * Stays null until queryAdvert gets a body, and is then replaced as a whole.
     */
    private ArrayList<AdvertModel.AdvertItem> advertList;
    private ArrayList<AuthorOpusBean> opusesFollowingList = new ArrayList<>();
    private ArrayList<AuthorOpusBean> opusesBeingList = new ArrayList<>();
    private ArrayList<AuthorOpusBean> opusesRecommendList = new ArrayList<>();
    private ArrayList<AuthorOpusBean> opusesNearbyList = new ArrayList<>();
    /**
     * Each flag is set true when its feed returns an empty page. The flags are reset by
     * isUserIdChanged and by every getOpuses…List call, so reselecting a feed lets paging be tried
     * again.
     */
    private boolean noMoreFollowing;
    private boolean noMoreBeing;
    private boolean noMoreRecommend;
    private boolean noMoreNearby;
    /**
     * Feed chosen by the most recent getOpuses…List call; loadMore and isNoMore dispatch on it.
     */
    private HomeAllAdapter.OpusType opusType;
    /**
     * Position of the advert currently shown. queryAdvert sets it to -1 so that the first getAdUrl
     * call advances it to 0.
     */
    private int advertIndex;
    /**
     * Event count captured when an events request starts. It serves as the request offset and, in
     * the callback, tells a first load (0) from an append.
     */
    private int eventSize = 0;
    /**
     * Last location given to onLocationChanged. While it is null, the nearby query is sent with
     * null latitude and longitude strings.
     */
    private LatLng latLng;

    //用户id是否改变
    public boolean isUserIdChanged(Context context) {
        // Reads the stored user id and compares it with dataUserId. On a difference it resets the
        // author list, the repository author cache, all four opus lists and their no-more flags,
        // then adopts the new id, so later loads page from offset 0 for the new user. Example:
        // dataUserId 5 and stored id 8 clears everything, sets dataUserId to 8 and returns true,
        // and an immediate second call returns false.
        int newUserId = UserInfoRepository.getInstance(context).getUserId();
        if (dataUserId != newUserId) {
            Log.i(TAG, "user id changed:" + dataUserId + "->" + newUserId);
            //作者列表
            if (authorList != null) {
                authorList.clear();
            }
            // The cache is cleared as well because authorList may still be null here while the
            // cache holds the previous user's authors, which refreshAuthorRecommend would
            // otherwise serve straight from the cache.
            HomeDataRepository.getInstance().getAuthorRecommendCache().clear();
            //贴子
            opusesFollowingList.clear();
            noMoreFollowing = false;
            opusesBeingList.clear();
            noMoreBeing = false;
            opusesRecommendList.clear();
            noMoreRecommend = false;
            opusesNearbyList.clear();
            noMoreNearby = false;
            dataUserId = newUserId;
            return true;
        } else {
            Log.d(TAG, "user id not changed");
            return false;
        }
    }

    public void onFollowingChanged(){
        // Emptying the list makes the next getOpusesFollowingList call see size 0 and refetch, and
        // makes a loadMore on this feed request offset 0.
        opusesFollowingList.clear();
        noMoreFollowing = false;
    }

    public void onLocationChanged(double latitude, double longitude) {
        // Only stores the point. It takes effect on the next nearby request, and nearby items
        // already loaded are kept.
        latLng = new LatLng(latitude, longitude);
    }

    public MutableLiveData<ResponseStatus> getCarouselStatus() {
        // Each LiveData is created on first access. Callbacks post through the getters rather than
        // the fields, so a response that arrives before anything has observed still has a target.
        if (carouselStatus == null) {
            carouselStatus = new MutableLiveData<>();
        }
        return carouselStatus;
    }

    public MutableLiveData<ResponseStatus> getEventStatus() {
        if (eventStatus == null) {
            eventStatus = new MutableLiveData<>();
        }
        return eventStatus;
    }

    public MutableLiveData<ResponseStatus> getAuthorStatus() {
        if (authorStatus == null) {
            authorStatus = new MutableLiveData<>();
        }
        return authorStatus;
    }

    public MutableLiveData<SetFollowModel.FollowResult> getFollowStatus() {
        if (followStatus == null) {
            followStatus = new MutableLiveData<>();
        }
        return followStatus;
    }

    public MutableLiveData<ResponseStatus> getAdvertStatus() {
        if (advertStatus == null) {
            advertStatus = new MutableLiveData<>();
        }
        return advertStatus;
    }

    public MutableLiveData<ResponseStatus> getOpusStatus() {
        if (opusStatus == null) {
            opusStatus = new MutableLiveData<>();
        }
        return opusStatus;
    }

    public MutableLiveData<SetPraiseModel> getPraiseLiveData() {
        if (praiseLiveData == null) {
            praiseLiveData = new MutableLiveData<>();
        }
        return praiseLiveData;
    }

    public ArrayList<PoetryEventsModel.PoetryEventBean> getEventList() {
        return eventList;
    }

    public int getEventId(int itemIndex) {
        // Returns 0 when ListUtils.outBounds rejects the index, so 0 stands for "no event" to
        // callers.
        if (ListUtils.outBounds(eventList, itemIndex)) {
            return 0;
        }
        return eventList.get(itemIndex).getNewsId();
    }

    public ArrayList<AuthorListModel.AuthorItemBean> getAuthorList() {
        // The first call binds the field to the repository's cached list, so cached authors can be
        // shown before refreshAuthorRecommend runs.
        if (authorList == null) {
            authorList = HomeDataRepository.getInstance().getAuthorRecommendCache();
        }
        return authorList;
    }

    public ArrayList<CarouselBean> getCarouselList() {
        return carouselList;
    }

    public String getAdUrl() {
        // With no adverts loaded it returns an empty string and leaves the index untouched.
        if (ListUtils.isEmpty(advertList)) {
            return "";
        }

        // Pre-increment then modulo makes the index cycle. With 3 adverts after queryAdvert the
        // index goes -1 → 0, then 1, 2 and back to 0, and the image address is built from the
        // image id at the new position.
        advertIndex = ++advertIndex % advertList.size();
        String url = "https://assets.example/Advertisement/FriendAdvertisement/" + advertList.get(advertIndex).getImageId() + ".jpg";
        return url;
    }

    public AdvertModel.AdvertItem getAdvertItem() {
        // Reads the advert at the current index without advancing it, so calling it after getAdUrl
        // yields the item whose image was just built. Right after queryAdvert the index is -1, and
        // the range check returns null.
        if (ListUtils.isEmpty(advertList)) {
            return null;
        }

        if (advertIndex >= 0 && advertIndex < advertList.size()) {
            return advertList.get(advertIndex);
        }

        return null;
    }

    public int getAuthorId(int itemIndex){
        // Reads the field directly rather than through getAuthorList, so it never binds the cache.
        // It returns 0 when the index is rejected.
        if (ListUtils.outBounds(authorList, itemIndex)) {
            return 0;
        }
        return authorList.get(itemIndex).getToUserId();
    }

    public ArrayList<AuthorOpusBean> getOpusesFollowingList(Context context) {
        // Selecting a feed clears its no-more flag and makes it the target of loadMore and
        // isNoMore. The first page is fetched only when the list is empty. The returned list is
        // the live one: results are appended to it later and announced on opusStatus.
        noMoreFollowing = false;
        opusType = HomeAllAdapter.OpusType.FOLLOWING;
        if (opusesFollowingList.size() == 0) {
            getFollowingOpuses(context);
        }
        return opusesFollowingList;
    }

    public ArrayList<AuthorOpusBean> getOpusesBeingList(Context context) {
        noMoreBeing = false;
        opusType = HomeAllAdapter.OpusType.BEING;
        if (opusesBeingList.size() == 0) {
            getBeingOpuses(context);
        }
        return opusesBeingList;
    }

    public ArrayList<AuthorOpusBean> getOpusesRecommendList(Context context) {
        noMoreRecommend = false;
        opusType = HomeAllAdapter.OpusType.RECOMMEND;
        if (opusesRecommendList.size() == 0) {
            getRecommendOpuses(context);
        }
        return opusesRecommendList;
    }

    public ArrayList<AuthorOpusBean> getOpusesNearbyList(Context context) {
        // Same pattern as the other feeds. The request uses whatever latLng holds when it is sent.
        noMoreNearby = false;
        opusType = HomeAllAdapter.OpusType.NEARBY;
        if (opusesNearbyList.size() == 0) {
            getNearbyOpuses(context);
        }
        return opusesNearbyList;
    }

    /**
     * 瀑布流布局下拉加载更多
     */
    public void loadMore(Context context) {
        Log.i(TAG, "load more");
        // Fetches the next page of the selected feed at an offset equal to that feed's current
        // size. A feed must already have been chosen through a getOpuses…List call. If two calls
        // go out before either answers, both use the same offset, and the sequence check in the
        // callback appends only the first page that fits.
        switch (opusType) {
            case FOLLOWING:
                getFollowingOpuses(context);
                break;
            case BEING:
                getBeingOpuses(context);
                break;
            case RECOMMEND:
                getRecommendOpuses(context);
                break;
            case NEARBY:
                getNearbyOpuses(context);
                break;
        }
    }

    public boolean isNoMore() {
        // Reports the flag of the selected feed, or false when no feed has been selected yet.
        if (opusType == null) {
            return false;
        }
        switch (opusType) {
            case FOLLOWING:
                return noMoreFollowing;
            case BEING:
                return noMoreBeing;
            case RECOMMEND:
                return noMoreRecommend;
            case NEARBY:
                return noMoreNearby;
        }
        return false;
    }

    public void getCarouselImages() {
        Log.i(TAG, "Query Carousel REQUEST");
        // postValue delivers on the main thread whatever thread runs onNext. The status becomes
        // SUCCESS when either returned list has items, NONE when both are empty, DATA_ERROR on a
        // read or parse failure and NETWORK_ERROR when the stream errors.
        CommonRemoteRequest.queryCarouse().subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // A null body ends the callback without posting any status.
                if (responseBody == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // string() consumes the whole body and can throw IOException, which is caught
                    // together with Gson parse errors.
                    String carouselJson = responseBody.string();
                    Log.i(TAG, "Query Carousel onNext");
                    CarouselModel carouselInfo = gson.fromJson(carouselJson.trim(), CarouselModel.class);
                    if (!ListUtils.isEmpty(carouselInfo.getBody().getClassificationList()) || !ListUtils.isEmpty(carouselInfo.getBody().getAdvertisementList())) {
                        initCarouselData(carouselInfo);
                        getCarouselStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getCarouselStatus().postValue(ResponseStatus.NONE);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getCarouselStatus().postValue(ResponseStatus.DATA_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getCarouselStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initCarouselData(CarouselModel carouselInfo) {
        // Rebuilds carouselList in place, keeping the same list object the screen already holds.
        // Advert entries come first as type 1, followed by classification entries as type 2, each
        // with an image address built from its image id.
        Log.i(TAG, "initCarouselData");
        if (carouselList == null) {
            carouselList = new ArrayList<>();
        }
        carouselList.clear();

        for (int i = 0; i < carouselInfo.getBody().getAdvertisementList().size(); i++) {
            CarouselModel.CarouselADItem adItem = carouselInfo.getBody().getAdvertisementList().get(i);
            String url = "https://assets.example/MainBanner/" + adItem.getImageId() + ".jpg";
            CarouselBean carouselBean = new CarouselBean();
            carouselBean.setType(1);
            carouselBean.setTitle(adItem.getTitle());
            carouselBean.setId(adItem.getId());
            carouselBean.setImageId(adItem.getImageId());
            carouselBean.setImageUrl(url);
            carouselBean.setContent(adItem.getContent());
            carouselList.add(carouselBean);
        }

        for (int i = 0; i < carouselInfo.getBody().getClassificationList().size(); i++) {
            try {
                CarouselModel.CarouselCItem cItem = carouselInfo.getBody().getClassificationList().get(i);
                // Unlike advert ids, classification image ids are URL-encoded as UTF-8 before
                // being placed in the address. An encoding failure skips only that one item.
                String url = "https://assets.example/cityOrProvincePicture/mingrenguju/" +
                        URLEncoder.encode(cItem.getImageId(), "UTF-8") + ".jpg";
                CarouselBean carouselBean = new CarouselBean();
                carouselBean.setType(2);
                carouselBean.setTitle(cItem.getName());
                carouselBean.setDescription(cItem.getDescription());
                carouselBean.setId(cItem.getId());
                carouselBean.setImageId(cItem.getImageId());
                carouselBean.setLabel(cItem.getLable());
                carouselBean.setImageUrl(url);
                carouselList.add(carouselBean);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 读取缓存和刷新数据
     */
    public void refreshEvents() {
        //读取缓存
        ArrayList<PoetryEventsModel.PoetryEventBean> cacheEventList = HomeDataRepository.getInstance().getEventCache();
        // A non-empty cache is served first: its events are copied into eventList and SUCCESS is
        // posted without any request. When the cache returns the eventList object itself there is
        // nothing to copy, so nothing is posted. Only a null or empty cache leads to a server
        // query.
        if (cacheEventList != null && cacheEventList.size() > 0) {
            if (eventList != cacheEventList) {
                eventList.clear();
                eventList.addAll(cacheEventList);
                getEventStatus().postValue(ResponseStatus.SUCCESS);
            } else {
                Log.i(TAG, "eventList == cacheEventList");
            }
            return;
        }
        eventSize = eventList.size();
        // observeOn moves this callback to the main thread, so the list changes below happen
        // there, unlike the other loaders here.
        CommonRemoteRequest.queryPoetryEvents(eventSize).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String eventsJson = responseBody.string();
                    Log.i(TAG, "Event onNext");
                    PoetryEventsModel poetryEventsModel = gson.fromJson(eventsJson.trim(), PoetryEventsModel.class);
                    if (poetryEventsModel != null && poetryEventsModel.getBody() != null) {
                        ArrayList<PoetryEventsModel.PoetryEventBean> newEventList = new ArrayList<>(poetryEventsModel.getBody());
                        // With offset 0 the list is cleared first so the page replaces any stale
                        // contents; otherwise the page is appended. The whole list is then stored
                        // to the repository cache. Failures are only logged, and no status is
                        // posted for them.
                        if (eventSize == 0) {
                            eventList.clear();
                        }
                        eventList.addAll(newEventList);
                        HomeDataRepository.getInstance().storeEventCache(eventList);
                        getEventStatus().postValue(ResponseStatus.SUCCESS);
                    } else{
                        Log.w(TAG, "Event result error1");
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Event result data error2");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Event result network error");
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * 作者推荐
     */
    public void refreshAuthorRecommend(Context context) {
        // The user check runs first so that a user switch empties authorList and the cache before
        // the emptiness test, forcing a fetch for the new user. If authorList already has entries,
        // the method returns without posting anything.
        isUserIdChanged(context);
        if (!ListUtils.isEmpty(authorList)) {
            return;
        }
        //读取缓存
        ArrayList<AuthorListModel.AuthorItemBean> cacheAuthorList = HomeDataRepository.getInstance().getAuthorRecommendCache();
        // Cached authors are adopted by reference and SUCCESS is posted with no request made.
        if (!ListUtils.isEmpty(cacheAuthorList)) {
                authorList = cacheAuthorList;
            getAuthorStatus().postValue(ResponseStatus.SUCCESS);
            return;
        }
        AuthorRemoteRequest.queryAuthorRecommend(dataUserId).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String bodyJson = responseBody.string();
                    Log.i(TAG, "Author recommend onNext");
                    AuthorListModel authorModel = gson.fromJson(bodyJson.trim(), AuthorListModel.class);
                    if (authorModel != null && authorModel.getBody() != null) {
                        ArrayList<AuthorListModel.AuthorItemBean> newList = new ArrayList<>(authorModel.getBody());
                        // After storing, authorList is read back from the cache instead of being
                        // set to newList, so the field follows whatever the cache holds. Failures
                        // are only logged.
                        HomeDataRepository.getInstance().storeAuthorCache(newList);
                        authorList = HomeDataRepository.getInstance().getAuthorRecommendCache();
                        getAuthorStatus().postValue(ResponseStatus.SUCCESS);
                    } else{
                        Log.w(TAG, "Author result error1");
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Author result data error2");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Author result network error");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void queryAdvert() {
        // Adverts are fetched only while the list is null or empty; once loaded, later calls do
        // nothing. Any error leaves advertList as it was and posts nothing.
        if (advertList != null && advertList.size() > 0) {
            return;
        }
        CommonRemoteRequest.queryAdvert().subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String bodyJson = responseBody.string();
                    AdvertModel advertModel = gson.fromJson(bodyJson.trim(), AdvertModel.class);
                    if (advertModel != null && advertModel.getBody() != null) {
                        advertList = new ArrayList<>(advertModel.getBody());
                        // Resetting to -1 makes the next getAdUrl land on index 0.
                        advertIndex = -1;
                        getAdvertStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        Log.w(TAG, "Advert result error1");
                    }
                } catch (IOException | JsonSyntaxException e) {
                    Log.e(TAG, "Advert result data error2");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 关注/取消关注
     */
    public void setFollow(Context context, AuthorListModel.AuthorItemBean item) {
        // A null item is ignored. The request asks for CommonUtils.getInverseStatus of the item's
        // current attention status, for the user id read fresh from UserInfoRepository rather than
        // dataUserId.
        if (item == null) {
            return;
        }
        AuthorRemoteRequest.setFollowStatus(UserInfoRepository.getInstance(context).getUserId(),
                item.getToUserId(), CommonUtils.getInverseStatus(item.getAttentionStatus()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody == null) {
                            return;
                        }
                        try {
                            String setFollowResult = responseBody.string();
                            Log.i(TAG, "Set Follow result:" + setFollowResult);
                            Gson gson = new Gson();
                            SetFollowModel followModel = gson.fromJson(setFollowResult.trim(), SetFollowModel.class);

                            // Success needs return code "000" and a non-null body. The local
                            // author entry is then updated from the ids and status in the reply,
                            // and the result is marked SUCCESS and posted. Any other outcome of a
                            // non-null body, including read or parse failure, falls through to a
                            // new FollowResult marked DATA_ERROR.
                            if (followModel != null && "000".equals(followModel.getReturnCode())) {
                                SetFollowModel.FollowResult followResult = followModel.getBody();
                                if (followResult != null) {
                                    setFollowStatus(followResult.getToUserId(), followResult.getAttentionStatus());
                                    followResult.setResponseStatus(ResponseStatus.SUCCESS);
                                    getFollowStatus().postValue(followResult);
                                    return;
                                }
                            }
                        } catch (IOException | JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        SetFollowModel.FollowResult failedResult = new SetFollowModel.FollowResult();
                        failedResult.setResponseStatus(ResponseStatus.DATA_ERROR);
                        getFollowStatus().postValue(failedResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error posts NETWORK_ERROR so observers can tell it apart from a
                        // bad reply.
                        SetFollowModel.FollowResult failedResult = new SetFollowModel.FollowResult();
                        failedResult.setResponseStatus(ResponseStatus.NETWORK_ERROR);
                        getFollowStatus().postValue(failedResult);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setFollowStatus(int userId, int status) {
        // Updates the first author whose toUserId matches, using the server's status. It does
        // nothing when authorList is null or no entry matches.
        if (authorList == null) {
            return;
        }
        for (AuthorListModel.AuthorItemBean item : authorList) {
            if (item.getToUserId() == userId) {
                item.setAttentionStatus(status);
                break;
            }
        }
    }

    /**
     * 获取关注作者的诗词文章列表
     */
    private void getFollowingOpuses(Context context) {
        // The user check may clear this list, so it runs before the offset is taken from the list
        // size. Example: 20 items held means offset 20.
        isUserIdChanged(context);
        int offset = opusesFollowingList.size();//偏移序号
        OpusRemoteRequest.queryHomeFollowingOpuses(dataUserId, offset).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String bodyJson = responseBody.string();
                    Log.i(TAG, "Following opuses result");
                    AuthorOpusModel opusesModel = gson.fromJson(bodyJson.trim(), AuthorOpusModel.class);
                    if (opusesModel != null && opusesModel.getBody() != null) {
                        ArrayList<AuthorOpusBean> newList = new ArrayList<>(opusesModel.getBody());
                        // A page is appended only when the list is empty or its first sequence
                        // number is one past the list size. Example: with 20 items held, a page
                        // starting at 21 is appended, while a repeated page starting at 1 is
                        // dropped.
                        int firstSequence = 0;
                        if (newList.size() > 0) {
                            firstSequence = newList.get(0).getSequence();
                        }
                        //序号连贯
                        if (opusesFollowingList.size() == 0 || firstSequence == opusesFollowingList.size() + 1) {
                            opusesFollowingList.addAll(newList);
                            getOpusStatus().postValue(ResponseStatus.SUCCESS);
                        }
                        // An empty page marks the feed exhausted and posts NONE. When the list was
                        // also empty, the empty page passed the check above, so SUCCESS and NONE
                        // are posted back to back. postValue may then deliver only NONE.
                        if (ListUtils.isEmpty(newList)) {
                            noMoreFollowing = true;
                            Log.i(TAG, "no more following");
                            getOpusStatus().postValue(ResponseStatus.NONE);
                        }
                    } else {
                        Log.w(TAG, "Following opuses result error1");
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Following opuses result data error2");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Following opuses result network error");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取正在创作的诗词文章列表
     */
    private void getBeingOpuses(Context context) {
        // Same flow as the following feed, with its own list and flag.
        isUserIdChanged(context);
        int offset = opusesBeingList.size();//偏移序号
        OpusRemoteRequest.queryHomeBeingOpuses(dataUserId, offset).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String bodyJson = responseBody.string();
                    Log.i(TAG, "Being opuses result");
                    AuthorOpusModel opusesModel = gson.fromJson(bodyJson.trim(), AuthorOpusModel.class);
                    if (opusesModel != null && opusesModel.getBody() != null) {
                        ArrayList<AuthorOpusBean> newList = new ArrayList<>(opusesModel.getBody());
                        int firstSequence = 0;
                        if (newList.size() > 0) {
                            firstSequence = newList.get(0).getSequence();
                        }

                        //序号连贯
                        if (opusesBeingList.size() == 0 || firstSequence == opusesBeingList.size() + 1) {
                            opusesBeingList.addAll(newList);
                            getOpusStatus().postValue(ResponseStatus.SUCCESS);
                        }
                        if (ListUtils.isEmpty(newList)) {
                            noMoreBeing = true;
                            getOpusStatus().postValue(ResponseStatus.NONE);
                        }
                    } else {
                        Log.w(TAG, "Being opuses result error1");
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Being opuses result data error2");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Being opuses result network error");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取推荐的诗词文章列表
     */
    private void getRecommendOpuses(Context context) {
        // Same flow as the following feed, with its own list and flag.
        isUserIdChanged(context);
        int offset = opusesRecommendList.size();//偏移序号
        OpusRemoteRequest.queryHomeRecommendOpuses(dataUserId, offset).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String bodyJson = responseBody.string();
                    Log.i(TAG, "Recommend opuses result");
                    AuthorOpusModel opusesModel = gson.fromJson(bodyJson.trim(), AuthorOpusModel.class);
                    if (opusesModel != null && opusesModel.getBody() != null) {
                        ArrayList<AuthorOpusBean> newList = new ArrayList<>(opusesModel.getBody());
                        int firstSequence = 0;
                        if (newList.size() > 0) {
                            firstSequence = newList.get(0).getSequence();
                        }

                        //序号连贯
                        if (opusesRecommendList.size() == 0 || firstSequence == opusesRecommendList.size() + 1) {
                            opusesRecommendList.addAll(newList);
                            getOpusStatus().postValue(ResponseStatus.SUCCESS);
                        }
                        if (ListUtils.isEmpty(newList)) {
                            noMoreRecommend = true;
                            getOpusStatus().postValue(ResponseStatus.NONE);
                        }
                    } else {
                        Log.w(TAG, "Recommend opuses result error1");
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Recommend opuses result data error2");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Recommend opuses result network error");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getNearbyOpuses(Context context) {
        isUserIdChanged(context);
        int offset = opusesNearbyList.size();//偏移序号
        // Latitude and longitude stay null until a location has been stored.
        String lat = null, lng = null;
        if (latLng != null) {
            Log.i(TAG, "GetNearbyOpuses: " + latLng.latitude + " , " + latLng.longitude);
            lat = String.valueOf(latLng.latitude);
            lng = String.valueOf(latLng.longitude);
        }
        OpusRemoteRequest.queryHomeNearbyOpuses(dataUserId, lat, lng, offset).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String bodyJson = responseBody.string();
                    Log.i(TAG, "Nearby opuses result");
                    AuthorOpusModel opusesModel = gson.fromJson(bodyJson.trim(), AuthorOpusModel.class);
                    if (opusesModel != null && opusesModel.getBody() != null) {
                        ArrayList<AuthorOpusBean> newList = new ArrayList<>(opusesModel.getBody());
                        // Pages follow the same sequence rule as the following feed.
                        int firstSequence = 0;
                        if (newList.size() > 0) {
                            firstSequence = newList.get(0).getSequence();
                        }

                        //序号连贯
                        if (opusesNearbyList.size() == 0 || firstSequence == opusesNearbyList.size() + 1) {
                            opusesNearbyList.addAll(newList);
                            getOpusStatus().postValue(ResponseStatus.SUCCESS);
                        }
                        if (ListUtils.isEmpty(newList)) {
                            noMoreNearby = true;
                            getOpusStatus().postValue(ResponseStatus.NONE);
                        }
                    } else {
                        Log.w(TAG, "Nearby opuses result error1");
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Nearby opuses result data error2");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Nearby opuses result network error");
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 点赞/取消点赞
     *
     * @param opusId  文章id
     * @param status  点赞状态
     */
    public void setPraiseOpus(Context context, String opusId, int status) {
        // Praise uses the stored user id. The parsed SetPraiseModel is posted on success, while a
        // null body, a read or parse failure and a stream error all post null, so observers must
        // treat null as failure.
        OpusRemoteRequest.setPraiseOpus(UserInfoRepository.getInstance(context).getUserId(), opusId, status)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody == null) {
                            getPraiseLiveData().postValue(null);
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            String bodyJson = responseBody.string();
                            Log.i(TAG, "Set praise result:" + bodyJson);
                            SetPraiseModel praiseModel = gson.fromJson(bodyJson, SetPraiseModel.class);
                            getPraiseLiveData().postValue(praiseModel);
                        } catch (IOException | JsonSyntaxException e) {
                            e.printStackTrace();
                            getPraiseLiveData().postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getPraiseLiveData().postValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
