/*
 * Loads the celebrity-residence entries for a region and exposes them as a list plus a LiveData
 * status. setRegionId clears the held list when the region changes. loadMoreData requests the
 * region passed to it and, on a readable reply, replaces the list contents with the returned
 * entries. A failure to read the body posts NETWORK_ERROR, and an unparsable or bodyless reply
 * posts DATA_ERROR.
 */
package com.obdedex.shici.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.city.CitySpecialModel;
import com.obdedex.shici.remote.CityRemoteRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class CitySpecialViewModel extends ViewModel {
    private static final String TAG = "CitySpecialViewModel";

    private int regionId;
    private MutableLiveData<ResponseStatus> dataStatus;
    /**
     * The list is created once and only cleared and refilled, so the reference returned by
     * getSpecialList stays valid across loads.
     */
    private ArrayList<CitySpecialModel.CelebrityResidence> dataList = new ArrayList<>();
    private boolean noMoreData;

    public MutableLiveData<ResponseStatus> getDataStatus(){
        if(dataStatus == null){
            dataStatus = new MutableLiveData<>();
        }
        return dataStatus;
    }

    public void setRegionId(int id){
        // regionId starts at 0, so a first call with id 0 keeps the list, while any other new id
        // empties it.
        if(regionId != id){ //重新设置新的区域ID
            dataList.clear();
            noMoreData = false;
        }

        regionId = id;
    }

    public ArrayList<CitySpecialModel.CelebrityResidence> getSpecialList(){
        return dataList;
    }

    //加载数据
    public void loadMoreData(int regionId){
        Log.i(TAG, "City Special request regionId:" + regionId);
        CityRemoteRequest.queryCitySpecial(regionId).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    return;
                }

                String result;
                try {
                    // Failing to read the body is treated as a network problem rather than a data
                    // problem.
                    result = responseBody.string();
                }catch (IOException e){
                    e.printStackTrace();
                    getDataStatus().postValue(ResponseStatus.NETWORK_ERROR);
                    return;
                }

                Gson gson = new Gson();
                Log.i(TAG, "City Special result:" + result);
                // Malformed JSON is caught here and reported as a data error.
                CitySpecialModel specialModel;
                try {
                    specialModel = gson.fromJson(result.trim(), CitySpecialModel.class);
                }catch (JsonParseException e){
                    specialModel = null;
                }
                if(specialModel != null && specialModel.getBody() != null){
                    // Clearing before adding replaces the contents, so loading the same region
                    // twice does not duplicate entries.
                    dataList.clear();
                    dataList.addAll(specialModel.getBody().getListOfCelebrityResidence());
                    getDataStatus().postValue(ResponseStatus.SUCCESS);
                }else{
                    getDataStatus().postValue(ResponseStatus.DATA_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getDataStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
