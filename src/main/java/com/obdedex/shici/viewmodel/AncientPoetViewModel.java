/*
 * Holds the state of a poet detail screen: the poet's name, introduction and image, the cities
 * tied to the poet, the scenery in a chosen region, and the result of marking a scenic spot as
 * collected. Each query method subscribes to a request from CityRemoteRequest or MeRemoteRequest,
 * reads the response body as a string, parses it with Gson, and then either fills a list or posts
 * values to a MutableLiveData that the screen observes. setPoetId should be called before the
 * query methods, because every request sends the stored poetId. Lists are read back by position
 * after the matching status LiveData reports SUCCESS.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.city.CityListModel;
import com.obdedex.shici.model.city.CitySceneryModel;
import com.obdedex.shici.model.city.PoetDetailModel;
import com.obdedex.shici.remote.CityRemoteRequest;
import com.obdedex.shici.remote.MeRemoteRequest;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.ListUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * Views observe the status LiveData objects and read the plain ArrayLists once a status arrives,
 * so a list's contents are meaningful only after its status posts SUCCESS.
 */
public class AncientPoetViewModel extends ViewModel {

    private static final String TAG = "AncientPoetViewModel";

    /**
     * The poet every query is sent for; it starts at 0 until setPoetId is called.
     */
    private int poetId;
    // 记录当前显示的风景区域id
    private int regionId;

    /**
     * Also receives the error states of queryPoetCity, not only those of queryPoetDetail.
     */
    private MutableLiveData<ResponseStatus> poetStatus;
    private MutableLiveData<String> poetName;
    private MutableLiveData<String> poetIntroduction;
    private MutableLiveData<String> poetImageUrl;

    private MutableLiveData<ResponseStatus> poetCityStatus;
    /**
     * Built once and never replaced, so a caller that keeps the reference returned by getCityList
     * sees later clears and refills.
     */
    private ArrayList<CityListModel.CityItem> cityList = new ArrayList<>();

    private MutableLiveData<ResponseStatus> poetSceneryStatus;
    /**
     * Refilled by queryPoetScenery and changed in place by updateCollection.
     */
    private ArrayList<CitySceneryModel.SceneryBean> sceneryList = new ArrayList<>();

    /**
     * Null is posted on any failure of setCollectionScenery, so observers must treat null as an
     * error.
     */
    private MutableLiveData<SetCollectionModel.CollectionResultBean> collectLiveData;

    /**
     * Uses setValue, which LiveData allows only on the main thread, so this must be called from
     * the UI thread.
     */
    public void setPoetId(int id) {
        Log.i(TAG, "new Poet Id:" + id);

        // Old data is cleared only when the id changes: going from 5 to 7 empties the name,
        // introduction and both lists, while 5 followed by 5 keeps everything.
        if (this.poetId != id) {
            getPoetName().setValue("");
            getPoetIntroduction().setValue("");
            cityList.clear();
            sceneryList.clear();
        }
        this.poetId = id;
    }

    /**
     * Only the scenery list depends on the region, so a region change clears nothing else; the
     * stored value is not what queryPoetScenery sends, since that method takes its own regionId
     * argument.
     */
    public void setRegionId(int regionId) {
        if (this.regionId != regionId) {
            sceneryList.clear();
        }
        this.regionId = regionId;
    }


    /**
     * Each LiveData getter creates its object on first use, so observers and the posting callbacks
     * always share the same instance.
     */
    public MutableLiveData<ResponseStatus> getPoetStatus() {
        if (poetStatus == null) {
            poetStatus = new MutableLiveData<>();
        }
        return poetStatus;
    }

    public MutableLiveData<String> getPoetName() {
        if (poetName == null) {
            poetName = new MutableLiveData<>();
        }
        return poetName;
    }

    public MutableLiveData<String> getPoetIntroduction() {
        if (poetIntroduction == null) {
            poetIntroduction = new MutableLiveData<>();
        }
        return poetIntroduction;
    }

    public MutableLiveData<String> getPoetImageUrl() {
        if (poetImageUrl == null) {
            poetImageUrl = new MutableLiveData<>();
        }
        return poetImageUrl;
    }

    public MutableLiveData<ResponseStatus> getPoetCityStatus() {
        if (poetCityStatus == null) {
            poetCityStatus = new MutableLiveData<>();
        }
        return poetCityStatus;
    }

    public ArrayList<CityListModel.CityItem> getCityList() {
        return cityList;
    }

    /**
     * Returns null when ListUtils.inBounds rejects pos, so callers must check for null rather than
     * expect an exception.
     */
    public CityListModel.CityItem getCityItemByPosition(int pos) {
        if (ListUtils.inBounds(cityList, pos)) {
            return cityList.get(pos);
        }
        return null;
    }

    public MutableLiveData<ResponseStatus> getPoetSceneryStatus() {
        if (poetSceneryStatus == null) {
            poetSceneryStatus = new MutableLiveData<>();
        }
        return poetSceneryStatus;
    }

    public ArrayList<CitySceneryModel.SceneryBean> getSceneryList() {
        return sceneryList;
    }

    /**
     * Same bounds rule as getCityItemByPosition: a position outside the scenery list gives null.
     */
    public CitySceneryModel.SceneryBean getSceneryByPosition(int pos) {
        if (ListUtils.inBounds(sceneryList, pos)) {
            return sceneryList.get(pos);
        }
        return null;
    }

    public MutableLiveData<SetCollectionModel.CollectionResultBean> getCollectLiveData() {
        if (collectLiveData == null) {
            collectLiveData = new MutableLiveData<>();
        }
        return collectLiveData;
    }



    /*
     * query poet detail information
     * */
    public void queryPoetDetail() {
        // The result arrives in onNext; the callbacks use postValue because it can be called from
        // any thread.
        CityRemoteRequest.queryPoetDetail(poetId)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // A missing body counts as bad data, not a network failure, and is
                        // reported as DATA_ERROR.
                        if (body == null) {
                            getPoetStatus().postValue(ResponseStatus.DATA_ERROR);
                            return;
                        }

                        try {
                            Gson gson = new Gson();
                            // A ResponseBody can be read only once, so its text is kept in result
                            // for both logging and parsing.
                            String result = body.string();
                            Log.i(TAG, "QueryPoetDetail result:" + result);

                            PoetDetailModel poet = gson.fromJson(result, PoetDetailModel.class);
                            // If the parse gives no model or no body, the method returns without
                            // posting any status.
                            if (poet == null || poet.getBody() == null) {
                                return;
                            }

                            PoetDetailModel.PoetDetailBean bean = poet.getBody();
                            // A detail for a different author than the current poetId gives
                            // DATA_ERROR, so nothing about another poet is shown.
                            if (bean.getAuthorId() != poetId) {
                                getPoetStatus().postValue(ResponseStatus.DATA_ERROR);
                                return;
                            }

                            getPoetName().postValue(bean.getAuthor());
                            getPoetIntroduction().postValue(bean.getAuthorDescription());

                            // The image address is built from the author id rather than read from
                            // the response, so it changes only when the id does.
                            String imageUrl = "https://poet-images.example/StateImage/" + bean.getAuthorId() + ".jpg";
                            getPoetImageUrl().postValue(imageUrl);
                        } catch (IOException | JsonSyntaxException e) {
                            e.printStackTrace();
                            getPoetStatus().postValue(ResponseStatus.DATA_ERROR);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError marks transport failures as NETWORK_ERROR, which keeps them
                        // apart from the DATA_ERROR of bad or unreadable bodies.
                        getPoetStatus().postValue(ResponseStatus.NETWORK_ERROR);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*
     * query poet city list
     * */
    public void queryPoetCity() {
        // A successful parse replaces the city list and posts SUCCESS on poetCityStatus; every
        // failure here is posted on poetStatus.
        CityRemoteRequest.queryPoetCityList(poetId)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body == null) {
                            getPoetStatus().postValue(ResponseStatus.DATA_ERROR);
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            String result = body.string();
                            Log.i(TAG, "QueryPoetCity result" );

                            CityListModel cityListModel = gson.fromJson(result, CityListModel.class);
                            if (cityListModel == null || cityListModel.getBody() == null) {
                                getPoetStatus().postValue(ResponseStatus.DATA_ERROR);
                                return;
                            }
                            // The list is cleared before addAll so a repeated query replaces the
                            // old cities instead of adding them twice.
                            cityList.clear();
                            cityList.addAll(cityListModel.getBody());
                            getPoetCityStatus().postValue(ResponseStatus.SUCCESS);
                        } catch (IOException | JsonSyntaxException e) {
                            e.printStackTrace();
                            getPoetStatus().postValue(ResponseStatus.DATA_ERROR);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getPoetStatus().postValue(ResponseStatus.NETWORK_ERROR);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*
     * Query attractions of the selected location
     * */
    public void queryPoetScenery(Context context, int regionId) {
        // The user id goes with the request so the server can return each spot's collection status
        // for this user.
        int userId = UserInfoRepository.getInstance(context).getUserId();

        // All outcomes of this request go to poetSceneryStatus: SUCCESS after the list is
        // refilled, DATA_ERROR for a missing or unparsable body, NETWORK_ERROR from onError.
        CityRemoteRequest.queryPoetSceneryList(poetId, regionId, userId)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body == null) {
                            getPoetSceneryStatus().postValue(ResponseStatus.DATA_ERROR);
                            return;
                        }

                        try {
                            Gson gson = new Gson();
                            String result = body.string();
                            Log.i(TAG, "QueryPoetScenery result");

                            CitySceneryModel sceneryModel = gson.fromJson(result, CitySceneryModel.class);
                            if (sceneryModel == null || sceneryModel.getBody() == null) {
                                getPoetSceneryStatus().postValue(ResponseStatus.DATA_ERROR);
                                return;
                            }

                            // The list is replaced whole, so positions taken from an earlier
                            // result may point at different spots afterwards.
                            sceneryList.clear();
                            sceneryList.addAll(sceneryModel.getBody());
                            getPoetSceneryStatus().postValue(ResponseStatus.SUCCESS);
                        } catch (IOException | JsonSyntaxException e) {
                            e.printStackTrace();
                            getPoetSceneryStatus().postValue(ResponseStatus.DATA_ERROR);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getPoetSceneryStatus().postValue(ResponseStatus.NETWORK_ERROR);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*
     * set scenic spot collection
     * */
    public void setCollectionScenery(Context context, int siteId, int collectionStatus) {
        UserInfoRepository userInfo = UserInfoRepository.getInstance(context);
        // The site id is sent as a string, and collectionStatus is passed on unchanged.
        MeRemoteRequest.setSceneryCollection(userInfo.getUserId(), String.valueOf(siteId), collectionStatus)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body == null) {
                            // Null stands for failure here, the same value onError and the
                            // IOException branch post.
                            getCollectLiveData().postValue(null);
                            return;
                        }

                        try {
                            Gson gson = new Gson();
                            String result = body.string();
                            Log.i(TAG, "set scenery collection result:" + result);

                            SetCollectionModel collectionModel = gson.fromJson(result, SetCollectionModel.class);
                            // Posts the parsed body as it is, so observers can receive null when
                            // the body field is missing too.
                            if (collectionModel != null) {
                                getCollectLiveData().postValue(collectionModel.getBody());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            getCollectLiveData().postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCollectLiveData().postValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Brings the cached scenery list in line with a collection change without running the query
     * again, and returns the changed position so a caller can refresh just that row, or -1 when
     * nothing matched.
     */
    public int updateCollection(int siteId, int collectionStatus) {
        if (ListUtils.isEmpty(sceneryList)) {
            return -1;
        }

        // A linear scan that stops at the first matching siteId: with site ids 3, 8 and 12, siteId
        // 8 sets the status on position 1 and returns 1, while siteId 4 returns -1.
        for (int i = 0; i < sceneryList.size(); i++) {
            if (siteId == sceneryList.get(i).getSiteId()) {
                sceneryList.get(i).setCollectionStatus(collectionStatus);
                return i;
            }
        }
        return -1;
    }

}
