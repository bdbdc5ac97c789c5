/*
 * Loads, page by page, the scenery items linked to poems for a city and reports progress through a
 * LiveData status; it also sends poem collection changes. setRegionId clears the list and the
 * paging flag when the id changes. getSceneryPoemList then requests the page that starts at the
 * current list size, using its cityId argument, and appends the page only when its first sequence
 * continues the list. List request subscriptions are held in a CompositeDisposable that is cleared
 * in onCleared.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.city.CitySceneryPoemModel;
import com.obdedex.shici.remote.CityRemoteRequest;
import com.obdedex.shici.remote.MeRemoteRequest;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.ListUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class SceneryPoemListViewModel extends ViewModel {
    private static final String TAG = "CityPoemListViewModel";

    private int regionId;

    /**
     * Its size is the offset of the next page request.
     */
    private ArrayList<CitySceneryPoemModel.PoemSceneryItem> sceneryList = new ArrayList<>();
    //景区诗词列表

    private boolean noMoreScenery;
    //诗词没有更多数据了

    private MutableLiveData<ResponseStatus> sceneryStatus;
    //景区诗词列表数据状态

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Disposes list request subscriptions when the ViewModel is destroyed; collection requests are
     * not tracked here.
     */
    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    public MutableLiveData<ResponseStatus> getSceneryStatus() {
        if(null == sceneryStatus){
            sceneryStatus = new MutableLiveData<>();
        }

        return sceneryStatus;
    }

    /**
     * The same id keeps loaded items. The field starts at 0, so a first call with 0 does not
     * reset.
     */
    public void setRegionId(int regionId) {
        if(this.regionId != regionId){
            //区域变化，重新刷新数据
            sceneryList.clear();
            noMoreScenery = false;
        }

        this.regionId = regionId;
    }

    public ArrayList<CitySceneryPoemModel.PoemSceneryItem> getSceneryList() {
        return sceneryList;
    }

    /**
     * Returns at once, posting nothing, after an empty page has set noMoreScenery.
     */
    public void getSceneryPoemList(Context applicationContext, int cityId) {
        if(noMoreScenery){
            return;
        }

        int userId = UserInfoRepository.getInstance(applicationContext).getUserId();

        int orderId = (sceneryList==null ? 0 : sceneryList.size());
        Log.i(TAG, "Scenery poem request:" + cityId + ", orderId:" + orderId);
        CityRemoteRequest.queryCitySceneryPoem(cityId, orderId, userId)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A null body, a read failure or an unusable model returns without posting
                        // a status.
                        if(responseBody == null){
                            //数据错误
                            return;
                        }

                        String result = null;
                        try {
                            result = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }

                        Gson gson = new Gson();
                        CitySceneryPoemModel model = gson.fromJson(result.trim(), CitySceneryPoemModel.class);
                        if(model == null || model.getBody() == null){
                            return;
                        }
                        ArrayList<CitySceneryPoemModel.PoemSceneryItem> tempList = new ArrayList<>(model.getBody());

                        //当前请求的顺序号
                        int sequence = tempList.size() > 0 ? tempList.get(0).getSite().getSequence() : 0;

                        // With 10 items loaded, only a page whose first sequence is 11 is
                        // appended; an empty list accepts any page.
                        if(sceneryList.size() == 0 || sequence == sceneryList.size() + 1){
                            //顺序号连续，才添加
                            sceneryList.addAll(tempList);

                            //数据更新
                            getSceneryStatus().postValue(ResponseStatus.SUCCESS);
                        }

                        // Here only an empty page ends paging. After a short final page, one more
                        // request must come back empty before NONE is posted.
                        if(ListUtils.isEmpty(tempList)){
                            //没有更多数据
                            noMoreScenery = true;
                            getSceneryStatus().postValue(ResponseStatus.NONE);
                        }
                    }

                    // Request errors post no status, so observers see no change.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Ignores ids of 0 or below. The response is only logged and errors are dropped, so the caller
     * gets no result back.
     */
    public void setPoemCollection(Context applicationContext, int poemId, int isAdd) {
        if(poemId <= 0){
            return;
        }

        int userId = UserInfoRepository.getInstance(applicationContext).getUserId();
        MeRemoteRequest.setPoemCollection(userId, String.valueOf(poemId), isAdd)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if(null == responseBody){
                            return;
                        }

                        try {
                            Gson gson = new Gson();
                            String result = responseBody.string();
                            Log.i(TAG, "set poem collection result:" + result);
                            SetCollectionModel collectModel = gson.fromJson(result, SetCollectionModel.class);
                            Log.i(TAG, "不用处理的结果：" + collectModel.getBody().getSiteId());
                        } catch (IOException e) {
                            e.printStackTrace();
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
}
