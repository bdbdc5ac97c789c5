/*
 * Fetches the poetry match list of a given type, splits it by rate into expert and amateur lists,
 * and posts the full list on a LiveData. Failures and empty replies post null instead.
 */
package com.obdedex.shici.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.obdedex.shici.model.PoetryMatchModel;
import com.obdedex.shici.remote.MatchRemoteRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class MatchViewModel extends ViewModel {
    private static final String TAG = "MatchViewModel";

    /**
     * Created lazily by getMatchList; receives a copy of allMatchList after each non-empty reply,
     * or null on any failure.
     */
    private MutableLiveData<ArrayList<PoetryMatchModel.PoetryMatchBean>> matchList;
    /**
     * The three lists are rebuilt together from one reply, so after a successful refresh
     * allMatchList is the union of expertMatchList and amateurMatchList in reply order.
     */
    private ArrayList<PoetryMatchModel.PoetryMatchBean> allMatchList = new ArrayList<>();
    private ArrayList<PoetryMatchModel.PoetryMatchBean> amateurMatchList = new ArrayList<>();
    private ArrayList<PoetryMatchModel.PoetryMatchBean> expertMatchList = new ArrayList<>();

    public MutableLiveData<ArrayList<PoetryMatchModel.PoetryMatchBean>> getMatchList() {
        if (matchList == null) {
            matchList = new MutableLiveData<>();
        }
        return matchList;
    }

    public void refreshMatchList(int type) {
        // observeOn(Schedulers.io()) delivers onNext on an IO thread, where reading the body is
        // allowed; postValue then hands each result to the main thread.
        MatchRemoteRequest.getMatchList(type)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            if (responseBody == null) {
                                getMatchList().postValue(null);
                                return;
                            }
                            String json = responseBody.string();

                            Gson gson = new Gson();
                            // Surrounding whitespace is trimmed from the body before Gson parses
                            // it.
                            PoetryMatchModel matchResult = gson.fromJson(json.trim(), PoetryMatchModel.class);

                            // The lists are cleared only when the reply has at least one item, so
                            // a null or empty reply keeps the previous lists while observers
                            // receive null.
                            if (matchResult != null && matchResult.getBody() != null && matchResult.getBody().size() > 0) {
                                allMatchList.clear();
                                expertMatchList.clear();
                                amateurMatchList.clear();
                                for (PoetryMatchModel.PoetryMatchBean matchBean : matchResult.getBody()) {
                                    allMatchList.add(matchBean);
                                    // Rate 1 goes to the expert list; every other rate value goes
                                    // to the amateur list.
                                    if (matchBean.getRate() == 1) {
                                        expertMatchList.add(matchBean);
                                    } else {
                                        amateurMatchList.add(matchBean);
                                    }
                                }
                                // A copy of the list is posted on every refresh, so observers
                                // receive a list that later refreshes do not clear or refill.
                                getMatchList().postValue(new ArrayList<>(allMatchList));
                            } else {
                                getMatchList().postValue(null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            getMatchList().postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged with its message and reported as null, the same
                        // signal as a bad reply.
                        Log.w(TAG, "Match List onError:" + e.getMessage());
                        getMatchList().postValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
