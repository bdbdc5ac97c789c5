/*
 * Backs a scenery site detail screen: it fetches the site's info, its related poems and a paged
 * list of works through RxJava requests, parses each response body with Gson, and posts the
 * results to LiveData the screen observes. Call setSiteId before any query, because each query
 * returns early, or posts DATA_ERROR, while siteId is 0. Works build up in sceneryOpusList across
 * calls, and the list's size is sent as the paging argument for the next request. Poem responses
 * fill sceneryImageList, and at most ten of those ids are posted to imageList.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.bean.SceneryPoemBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.AuthorOpusModel;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.SetPraiseModel;
import com.obdedex.shici.model.city.SceneryContentModel;
import com.obdedex.shici.model.city.SceneryDetailPoemModel;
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

public class SceneryDetailViewModel extends ViewModel {
    private static final String TAG = "SceneryDetailViewModel";

    /**
     * Each LiveData field stays null until its getter first runs, so the callbacks below always
     * post through the getters rather than the fields.
     */
    private MutableLiveData<List<SceneryPoemBean>> sceneryDetailPoemListLiveData;
    private MutableLiveData<ResponseStatus> sceneryOpusStatus;
    private MutableLiveData<SceneryContentModel.SceneryInfo> sceneryDetailInfoLiveData;
    private MutableLiveData<SetPraiseModel> praiseLiveData;
    private MutableLiveData<SetCollectionModel.CollectionResultBean> collectLiveData;
    private MutableLiveData<ArrayList<String>> imageList;
    private MutableLiveData<String> sceneryName;

    /**
     * Kept only to be handed back by getRegionName; siteId 0 means no site has been set, and the
     * queries treat it that way.
     */
    private String regionName;
    private int siteId;

    /**
     * Set once an empty page of works arrives; after that querySceneryDetailOpus posts NONE
     * without a request until setSiteId switches to another site.
     */
    private boolean noMoreOpus;

    /**
     * Accumulates every accepted page of works; getSceneryOpusList hands out this same list
     * object, not a copy.
     */
    private ArrayList<AuthorOpusBean> sceneryOpusList = new ArrayList<>();
    private ArrayList<String> sceneryImageList = new ArrayList<>();

    /**
     * Cached works, images and the end-of-list flag are reset only when the id changes, so setting
     * the same site again continues paging from what is already loaded; regionName is replaced
     * either way.
     */
    public void setSiteId(int siteId, String regionName){
        if(this.siteId != siteId){
            sceneryOpusList.clear();
            sceneryImageList.clear();
            noMoreOpus = false;
        }
        this.siteId = siteId;
        this.regionName = regionName;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getRegionName() {
        return regionName;
    }

    public ArrayList<AuthorOpusBean> getSceneryOpusList() {
        return sceneryOpusList;
    }

    /**
     * Returns the index of the first work whose article id matches, after setting its praise
     * status, so a list row can be refreshed; returns -1 for an empty id, an empty list or no
     * match. Example: ids [a, b, c] and opusId "b" sets the status on item 1 and returns 1.
     */
    public int updatePraise(String opusId, int status){
        if(TextUtils.isEmpty(opusId) || ListUtils.isEmpty(sceneryOpusList)){
            return -1;
        }

        for(int i=0; i < sceneryOpusList.size(); i++){
            if(opusId.equals(sceneryOpusList.get(i).getArticleId())){
                sceneryOpusList.get(i).setPraiseStatus(status);
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as updatePraise, but changes the collection status; -1 covers an empty id, an
     * empty list or no match.
     */
    public int updateCollection(String opusId, int status){
        if(TextUtils.isEmpty(opusId) || ListUtils.isEmpty(sceneryOpusList)){
            return -1;
        }
        for(int i=0; i < sceneryOpusList.size(); i++){
            if(opusId.equals(sceneryOpusList.get(i).getArticleId())){
                sceneryOpusList.get(i).setCollectionStatus(status);
                return i;
            }
        }

        return -1;
    }

    /**
     * Holds at most ten image ids, filled by onInitSceneryImage after a non-empty poem response.
     */
    public MutableLiveData<ArrayList<String>> getImageList() {
        if(imageList == null){
            imageList = new MutableLiveData<>();
        }
        return imageList;
    }

    public MutableLiveData<SceneryContentModel.SceneryInfo> getSceneryDetailInfoLiveData(){
        if(sceneryDetailInfoLiveData == null){
            sceneryDetailInfoLiveData = new MutableLiveData<>();
        }
        return sceneryDetailInfoLiveData;
    }

    public MutableLiveData<List<SceneryPoemBean>> getSceneryDetailPoemListLiveData(){
        if(sceneryDetailPoemListLiveData == null){
            sceneryDetailPoemListLiveData = new MutableLiveData<>();
        }
        return sceneryDetailPoemListLiveData;
    }

    public MutableLiveData<ResponseStatus> getSceneryOpusStatus(){
        if(sceneryOpusStatus == null){
            sceneryOpusStatus = new MutableLiveData<>();
        }
        return sceneryOpusStatus;
    }

    public MutableLiveData<SetPraiseModel> getPraiseLiveData(){
        if(praiseLiveData == null){
            praiseLiveData = new MutableLiveData<>();
        }

        return praiseLiveData;
    }


    public MutableLiveData<SetCollectionModel.CollectionResultBean> getCollectLiveData(){
        if(collectLiveData == null){
            collectLiveData = new MutableLiveData<>();
        }
        return collectLiveData;
    }

    public MutableLiveData<String> getSceneryName(){
        if(sceneryName == null){
            sceneryName = new MutableLiveData<>();
        }

        return sceneryName;
    }

    public boolean isNoMoreData() {
        return noMoreOpus;
    }

    /**
     * Posts the parsed body's SceneryInfo, or null when the response is null, unreadable or
     * failed; observers get null for every failure.
     */
    public void querySceneryDetailInfo(){
        Log.i(TAG, "querySceneryDetailInfo: siteId = " + siteId);

        if(siteId == 0) {
            return;
        }

        // Results go out with postValue, which may be called from any thread, so delivery does not
        // depend on where the observable emits.
        CityRemoteRequest.querySceneryDetailInfo(siteId).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    getSceneryDetailInfoLiveData().postValue(null);
                    return;
                }
                Gson gson = new Gson();
                String result = null;
                try {
                    result = responseBody.string();
                    Log.i(TAG, "querySceneryDetailInfo result");
                    SceneryContentModel sceneryContentModel = gson.fromJson(result, SceneryContentModel.class);

                    if(sceneryContentModel != null){
                        // A parsed model with a null body still posts null info here, and in that
                        // case no site name is posted.
                        getSceneryDetailInfoLiveData().postValue(sceneryContentModel.getBody());
                        if(sceneryContentModel.getBody() != null){
                            // The site name goes to its own LiveData so a title can update apart
                            // from the rest of the info.
                            getSceneryName().postValue(sceneryContentModel.getBody().getSiteName());
                        }
                    } else {
                        getSceneryDetailInfoLiveData().postValue(null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    getSceneryDetailInfoLiveData().postValue(null);
                }

            }

            @Override
            public void onError(Throwable e) {
                getSceneryDetailInfoLiveData().postValue(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Image ids from each non-empty poem response replace those in sceneryImageList. That list is
     * also cleared when setSiteId switches to a different site.
     */
    public void querySceneryDetailPoem(){
        Log.i(TAG, "querySceneryDetailPoem: siteId = " + siteId);
        if(siteId == 0) {
            return;
        }

        CityRemoteRequest.querySceneryDetailPoem(siteId).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    getSceneryDetailPoemListLiveData().postValue(null);
                    return;
                }

                Gson gson = new Gson();
                String result = null;
                try {
                    result = responseBody.string();
                    Log.i(TAG, "querySceneryDetailPoem onNext");
                    SceneryDetailPoemModel sceneryDetailPoemModel = gson.fromJson(result, SceneryDetailPoemModel.class);
                    if(sceneryDetailPoemModel != null){
                        getSceneryDetailPoemListLiveData().postValue(sceneryDetailPoemModel.getBody());
                        // Images are replaced only when the body has at least one poem; an empty
                        // or null body leaves the previous images. Example: poems with image ids
                        // "x", "" and "y" give the list [x, y], and both are posted.
                        if(sceneryDetailPoemModel.getBody() != null && sceneryDetailPoemModel.getBody().size() > 0){
                            sceneryImageList.clear();
                            for(int i=0; i < sceneryDetailPoemModel.getBody().size(); i++){
                                String imageUrl = sceneryDetailPoemModel.getBody().get(i).getImageId();
                                if(!TextUtils.isEmpty(imageUrl)){
                                    sceneryImageList.add(imageUrl);
                                }
                            }
                            onInitSceneryImage();
                        }
                    } else {
                        getSceneryDetailPoemListLiveData().postValue(null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    getSceneryDetailPoemListLiveData().postValue(null);
                }

            }

            @Override
            public void onError(Throwable e) {
                getSceneryDetailPoemListLiveData().postValue(null);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Status flow: DATA_ERROR with no site or a bad response, NONE once the end is reached,
     * SUCCESS when a page is appended, and NETWORK_ERROR when the request fails.
     */
    public void querySceneryDetailOpus(Context context){
        Log.i(TAG, "querySceneryDetailOpus: siteId = " + siteId);
        if(siteId == 0){
            getSceneryOpusStatus().postValue(ResponseStatus.DATA_ERROR);
            return;
        }

        int currentUserId = UserInfoRepository.getInstance(context).getUserId();

        // The count already loaded is the paging argument; with 20 works loaded, 20 is sent and
        // the reply should start at sequence 21.
        int currentPageSize = sceneryOpusList == null ? 0 : sceneryOpusList.size();

        if(noMoreOpus){
            getSceneryOpusStatus().postValue(ResponseStatus.NONE);
            return;
        }
        CityRemoteRequest.querySceneryDetailOpus(siteId, currentPageSize, currentUserId).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    getSceneryOpusStatus().postValue(ResponseStatus.DATA_ERROR);
                    return;
                }
                // If reading the body throws, result stays null; Gson returns null for null input,
                // so the model check below posts DATA_ERROR.
                String result = null;
                try {
                    result = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                Log.i(TAG, "querySceneryDetailOpus result");
                AuthorOpusModel model = gson.fromJson(result, AuthorOpusModel.class);

                // Only return code "000" with a non-null body counts as a usable page.
                if(model == null || !"000".equals(model.getReturnCode()) || model.getBody() == null){
                    getSceneryOpusStatus().postValue(ResponseStatus.DATA_ERROR);
                    return;
                }
                List<AuthorOpusBean> list = model.getBody();
                // An empty page leaves sequence at 0. With works already loaded it cannot match
                // size + 1, so nothing is appended and only NONE is posted.
                int sequence = 0;
                if(list.size() > 0){
                    sequence = list.get(0).getSequence();
                }

                // Only append a page that directly follows the items already loaded
                if(sceneryOpusList.size() == 0 || sequence == sceneryOpusList.size() + 1){
                    // A page whose first sequence does not follow on is dropped with no status
                    // posted. Example: with 20 loaded, a page starting at 1 is ignored. With an
                    // empty list any page is accepted.
                    sceneryOpusList.addAll(list);
                    getSceneryOpusStatus().postValue(ResponseStatus.SUCCESS);
                }

                // When the list was empty and the page is empty too, SUCCESS is posted first and
                // NONE right after, so observers see both.
                if(ListUtils.isEmpty(list)){
                    noMoreOpus = true;
                    getSceneryOpusStatus().postValue(ResponseStatus.NONE);
                }

            }

            @Override
            public void onError(Throwable e) {
                // Kept apart from DATA_ERROR so the screen can tell a failed request from a bad
                // reply.
                getSceneryOpusStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts the parsed praise model without checking its return code, and null only when the
     * response is null, unreadable or failed; sceneryOpusList is left alone, and updatePraise
     * changes it locally.
     */
    public void setPraiseOpus(Context context, String opusId, int status){
        int userId = UserInfoRepository.getInstance(context).getUserId();
        OpusRemoteRequest.setPraiseOpus(userId, opusId, status).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    getPraiseLiveData().postValue(null);
                    return;
                }

                try {
                    Gson model = new Gson();
                    String result = responseBody.string();
                    Log.i(TAG, "Collection Praise onNext:" + result);
                    SetPraiseModel praiseModel = model.fromJson(result, SetPraiseModel.class);
                    getPraiseLiveData().postValue(praiseModel);
                } catch (IOException e) {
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

    public void setCollectionOpus(Context context, String opusId, int status){
        int userId = UserInfoRepository.getInstance(context).getUserId();
        OpusRemoteRequest.setCollectionOpus(opusId, userId, status).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    getCollectLiveData().postValue(null);
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = responseBody.string();
                    Log.i(TAG, "Collection opus result:" + result);
                    SetCollectionModel collectionModel = gson.fromJson(result, SetCollectionModel.class);
                    // Only the body of a reply with code "000" is posted; any other code gives
                    // null, the same value as a network or read failure.
                    if(collectionModel != null && "000".equals(collectionModel.getReturnCode())){
                        getCollectLiveData().postValue(collectionModel.getBody());
                    } else {
                        getCollectLiveData().postValue(null);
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
     * Posts a new list rather than the field itself, so observers never hold sceneryImageList
     * while the next poem response clears and refills it.
     */
    private void onInitSceneryImage(){
        if(sceneryImageList == null){
            return;
        }
        Log.i(TAG, "onInitSceneryImage: " + sceneryImageList.size());

        // Publish at most the first 10 images
        ArrayList<String> initList = new ArrayList<>();
        for(String url : sceneryImageList){
            initList.add(url);
            // The size is checked after each add, so exactly ten ids are kept when more exist; 14
            // ids post the first 10 and 3 ids post all 3.
            if(initList.size() >= 10){
                break;
            }
        }

        getImageList().postValue(initList);
    }
}
