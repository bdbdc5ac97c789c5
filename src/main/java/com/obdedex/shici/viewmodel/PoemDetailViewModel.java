/*
 * Loads the detail of one poem by its prosodyId and exposes it as LiveData. Each request's
 * Disposable is kept in a CompositeDisposable that is cleared when the ViewModel is cleared. Every
 * failure path posts null, so observers must treat null as a failed load.
 */
package com.obdedex.shici.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedex.shici.model.city.PoemDetailModel;
import com.obdedex.shici.remote.CityRemoteRequest;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

public class PoemDetailViewModel extends ViewModel {
    private static final String TAG = "PoemDetailViewModel";
    /**
     * Collects the subscription of each queryPoemDetail call so onCleared can stop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<PoemDetailModel.PoemDetailBean> poemDetailBean;

    public MutableLiveData<PoemDetailModel.PoemDetailBean> getPoemDetailBean() {
        if (poemDetailBean == null) {
            poemDetailBean = new MutableLiveData<>();
        }
        return poemDetailBean;
    }

    public void queryPoemDetail(int prosodyId) {
        Observable<ResponseBody> observable = CityRemoteRequest.queryPoemDetail(prosodyId);
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    getPoemDetailBean().postValue(null);
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = responseBody.string();
                    Log.i(TAG, "Poem Detail result");
                    PoemDetailModel model = gson.fromJson(result, PoemDetailModel.class);
                    // A parsed model whose body is null also posts null, the same as a failure.
                    if (model != null) {
                        getPoemDetailBean().postValue(model.getBody());
                    } else {
                        getPoemDetailBean().postValue(null);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getPoemDetailBean().postValue(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                getPoemDetailBean().postValue(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onCleared() {
        // clear() disposes pending requests so no callback posts after the ViewModel is gone, and
        // it leaves the container usable, unlike dispose().
        disposables.clear();
        super.onCleared();
    }
}
