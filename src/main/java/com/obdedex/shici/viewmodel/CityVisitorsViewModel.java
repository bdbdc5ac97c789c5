/*
 * Keeps a paged list of opus items for one city or province region, and sends praise and
 * collection changes for single items. A caller sets the region with setRegionId, then calls
 * refreshCityVisitors for the first page and loadMore for later pages; both go through
 * getVisitorOpus, which picks the city or province request by region type. Each reply is parsed
 * with Gson and appended to opusList, and its outcome is posted as a ResponseStatus on
 * visitorStatus. Praise and collection replies are posted on their own LiveData, and updatePraise
 * and updateCollection then let the caller change the matching item's status in the list.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.AuthorOpusModel;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.SetPraiseModel;
import com.obdedex.shici.remote.CityRemoteRequest;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.ListUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class CityVisitorsViewModel extends ViewModel {
    private static final String TAG = "CityVisitorsViewModel";

    /**
     * Holds every page loaded for the current region, in order; its size is also the start offset
     * sent with the next request, and setRegionId clears it when the region changes.
     */
    private ArrayList<AuthorOpusBean> opusList = new ArrayList<>();
    /**
     * Set once a reply shows the region has no further pages; loadMore then stops requesting, and
     * only a region change or a refresh with an empty list clears it again.
     */
    private boolean noMoreData;
    private int regionId;
    private CityConstants.RegionType regionType;

    /**
     * Created on first use by its getter; the network callbacks also go through the getters, so a
     * reply can be posted even before any observer has asked for the LiveData.
     */
    private MutableLiveData<ResponseStatus> visitorStatus;

    private MutableLiveData<SetPraiseModel> praiseResult;
    private MutableLiveData<SetCollectionModel.CollectionResultBean> collectionResult;

    public MutableLiveData<ResponseStatus> getVisitorStatus() {
        if (visitorStatus == null) {
            visitorStatus = new MutableLiveData<>();
        }
        return visitorStatus;
    }

    public MutableLiveData<SetPraiseModel> getPraiseResult() {
        if (praiseResult == null) {
            praiseResult = new MutableLiveData<>();
        }
        return praiseResult;
    }

    public MutableLiveData<SetCollectionModel.CollectionResultBean> getCollectionResult() {
        if (collectionResult == null) {
            collectionResult = new MutableLiveData<>();
        }
        return collectionResult;
    }

    public ArrayList<AuthorOpusBean> getOpusList() {
        return opusList;
    }

    /**
     * Sets the praise status on the first item whose article id matches and returns its index, or
     * -1 when the id is empty, the list is empty or no item matches.
     */
    public int updatePraise(String articleId, int status) {
        if (!TextUtils.isEmpty(articleId) && !ListUtils.isEmpty(opusList)) {
            for (int i = 0; i < opusList.size(); i++) {
                if (articleId.equals(opusList.get(i).getArticleId())) {
                    opusList.get(i).setPraiseStatus(status);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same search as updatePraise, but sets the collection status; returns the matching index or
     * -1.
     */
    public int updateCollection(String articleId, int status) {
        if (!TextUtils.isEmpty(articleId) && !ListUtils.isEmpty(opusList)) {
            for (int i = 0; i < opusList.size(); i++) {
                if (articleId.equals(opusList.get(i).getArticleId())) {
                    opusList.get(i).setCollectionStatus(status);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null instead of throwing when ListUtils reports the position outside the list.
     */
    public AuthorOpusBean getOpusByPos(int position) {
        if (ListUtils.outBounds(opusList, position)) {
            return null;
        }
        return opusList.get(position);
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    /**
     * A different id or a different type, even one alone, drops the loaded pages and clears
     * noMoreData, so the next refresh starts from offset 0; setting the same region again keeps
     * the list.
     */
    public void setRegionId(int id, CityConstants.RegionType regionType) {
        if (this.regionId != id || this.regionType != regionType) {
            Log.i(TAG, "NewRegion:" + regionType + "/" + id);
            opusList.clear();
            noMoreData = false;
        }
        this.regionId = id;
        this.regionType = regionType;
    }

    /**
     * Only fetches when at least one page is already loaded and more may exist; an empty list is
     * left to refreshCityVisitors.
     */
    public void loadMore(Context context) {
        if (!noMoreData && !ListUtils.isEmpty(opusList)) {
            getVisitorOpus(context);
        } else {
            Log.d(TAG, "noMoreOpus:" + noMoreData);
        }
    }

    /**
     * Fetches the first page only while nothing is loaded; with items already present it does
     * nothing, so a repeated refresh keeps the current list rather than reloading it.
     */
    public void refreshCityVisitors(Context context) {
        if (ListUtils.isEmpty(opusList)) {
            noMoreData = false;
            getVisitorOpus(context);
        }
    }

    /**
     * Any region type other than CITY or PROVINCE, including a null type before setRegionId is
     * called, sends no request and posts no status.
     */
    private void getVisitorOpus(Context context) {
        if (regionType == CityConstants.RegionType.CITY) {
            getCityOpus(context);
        } else if (regionType == CityConstants.RegionType.PROVINCE) {
            getProvinceOpus(context);
        }
    }

    private void getCityOpus(Context context) {
        UserInfoRepository userRepo = UserInfoRepository.getInstance(context);
        final int userId = userRepo.getUserId();
        // The offset is the count of items already held; for example, after two full pages of 10
        // it is 20.
        final int startId = opusList == null ? 0 : opusList.size();
        // Posts NONE without sending a request once the region is known to be exhausted.
        if (noMoreData) {
            getVisitorStatus().postValue(ResponseStatus.NONE);
            return;
        }

        CityRemoteRequest.queryCityOpus(regionId, startId, userId)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A null body ends the call with no status posted.
                        if (responseBody == null) {
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            // string() reads the whole body and can throw IOException, which is
                            // reported as UNKNOWN_ERROR below.
                            String json = responseBody.string();
                            Log.i(TAG, "QueryCityOpus result");
                            AuthorOpusModel opusResult = gson.fromJson(json, AuthorOpusModel.class);
                            if (opusResult != null && opusResult.getBody() != null) {
                                List<AuthorOpusBean> opusBeans = opusResult.getBody();
                                Log.i(TAG, "QueryCityOpus opusBeans size" + opusBeans.size());
                                // Each item carries a 1-based sequence number; an empty page
                                // yields 0 here.
                                int startSeq = opusBeans.size() > 0 ? opusBeans.get(0).getSequence() : 0;
                                // A page is appended only into an empty list or when it continues
                                // the list exactly: with 10 items held, the next page must start
                                // at sequence 11. Any other page, such as a repeat of page 1
                                // starting at 1, is dropped without a status, which keeps it out
                                // of opusList.
                                if (opusList.size() == 0 || startSeq == opusList.size() + 1) {
                                    opusList.addAll(opusBeans);
                                    getVisitorStatus().postValue(ResponseStatus.SUCCESS);
                                }

                                // A page shorter than 10 items, including an empty one, marks the
                                // end; a short or empty first page therefore posts SUCCESS and
                                // then NONE.
                                if (ListUtils.isEmpty(opusBeans) | opusBeans.size() < 10) {
                                    noMoreData = true;
                                    getVisitorStatus().postValue(ResponseStatus.NONE);
                                }
                            } else {
                                // A null model or a missing body is reported as DATA_ERROR and
                                // leaves noMoreData unchanged, so a later loadMore may request
                                // again.
                                getVisitorStatus().postValue(ResponseStatus.DATA_ERROR);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            getVisitorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures leave the list and noMoreData as they were.
                        getVisitorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same paging as getCityOpus, but against the province request.
     */
    private void getProvinceOpus(Context context) {
        UserInfoRepository userRepo = UserInfoRepository.getInstance(context);
        final int userId = userRepo.getUserId();
        final int startId = opusList == null ? 0 : opusList.size();
        if (noMoreData) {
            getVisitorStatus().postValue(ResponseStatus.NONE);
            return;
        }

        CityRemoteRequest.queryProvinceOpus(regionId, startId, userId)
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
                            Gson gson = new Gson();
                            String json = responseBody.string();
                            Log.i(TAG, "QueryProvinceOpus result");
                            AuthorOpusModel opusResult = gson.fromJson(json, AuthorOpusModel.class);
                            if (opusResult != null && opusResult.getBody() != null) {
                                List<AuthorOpusBean> opusBeans = opusResult.getBody();
                                Log.i(TAG, "QueryProvinceOpus opusBeans size:" + opusBeans.size());
                                int startSeq = opusBeans.size() > 0 ? opusBeans.get(0).getSequence() : 0;
                                if (opusList.size() == 0 || startSeq == opusList.size() + 1) {
                                    opusList.addAll(opusBeans);
                                    getVisitorStatus().postValue(ResponseStatus.SUCCESS);
                                }

                                // Unlike the city query, only an empty page ends paging here; a
                                // short page leaves noMoreData false, so the next loadMore asks
                                // again, gets an empty page whose sequence 0 is not appended, and
                                // only then stops.
                                if (ListUtils.isEmpty(opusBeans)) {
                                    noMoreData = true;
                                    getVisitorStatus().postValue(ResponseStatus.NONE);
                                }
                            } else {
                                getVisitorStatus().postValue(ResponseStatus.DATA_ERROR);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            getVisitorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getVisitorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the praise change for one opus and posts the parsed SetPraiseModel on praiseResult; a
     * null body, a read failure or a request error posts null instead. The local list is not
     * changed here; updatePraise does that.
     */
    public void setPraiseOpus(Context context, String opusId, int status) {
        UserInfoRepository userRepo = UserInfoRepository.getInstance(context);
        final int userId = userRepo.getUserId();
        OpusRemoteRequest.setPraiseOpus(userId, opusId, status)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody == null) {
                            getPraiseResult().postValue(null);
                            Log.i(TAG, "Praise 走到了奇怪的地方");
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            String json = responseBody.string();
                            Log.i(TAG, "Praise onNext: " + json);
                            SetPraiseModel result = gson.fromJson(json, SetPraiseModel.class);
                            getPraiseResult().postValue(result);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.i(TAG, "Praise 走到了奇怪的地方");
                            getPraiseResult().postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getPraiseResult().postValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the collection change, with the opus id before the user id, unlike setPraiseOpus. Only
     * a reply whose return code is "000" posts its body; every other outcome posts null, so null
     * marks failure.
     */
    public void setCollectionOpus(Context context, String opusId, int status) {
        UserInfoRepository userRepo = UserInfoRepository.getInstance(context);
        final int userId = userRepo.getUserId();
        OpusRemoteRequest.setCollectionOpus(opusId, userId, status)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody == null) {
                            getCollectionResult().postValue(null);
                            return;
                        }
                        try {
                            String json = responseBody.string();
                            Gson gson = new Gson();
                            SetCollectionModel result = gson.fromJson(json, SetCollectionModel.class);
                            // The constant comes first in equals, so a null return code compares
                            // false instead of throwing.
                            if (("000").equals(result.getReturnCode())) {
                                getCollectionResult().postValue(result.getBody());
                            } else {
                                getCollectionResult().postValue(null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            getCollectionResult().postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCollectionResult().postValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
