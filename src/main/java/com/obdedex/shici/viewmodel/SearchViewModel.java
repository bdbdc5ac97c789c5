/*
 * Runs a keyword search against the remote search endpoint and splits the parsed response into
 * five per-category result lists, which the search pages read by type index. A single status
 * LiveData tells observers when the lists are ready or why the search failed. search refills the
 * lists in place and then posts SUCCESS, so getSearchResultList should be read after that status
 * arrives. firstNotEmpty picks the first category, in index order, that has results. searchCity
 * sends the same request but keeps only the region entries, turning them into city-typed
 * SelectRegionBean items posted through a separate LiveData.
 */
package com.obdedex.shici.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedex.shici.bean.SearchResultBean;
import com.obdedex.shici.bean.SelectRegionBean;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.SearchResultModel;
import com.obdedex.shici.remote.CommonRemoteRequest;
import com.obdedex.shici.utils.ListUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class SearchViewModel extends ViewModel {

    private static final String TAG = "SearchViewModel";

    private String searchText;
    /**
     * Created lazily by getSearchStatus and shared by search and searchCity; carries SUCCESS,
     * DATA_ERROR or NETWORK_ERROR.
     */
    private MutableLiveData<ResponseStatus> searchStatus;

    /**
     * Each list belongs to this view model and is cleared and refilled in place by search, so a
     * reference from getSearchResultList stays the same object across searches and shows new
     * contents after SUCCESS.
     */
    private ArrayList<SearchResultBean> searchResultCity = new ArrayList<>();
    private ArrayList<SearchResultBean> searchResultUser = new ArrayList<>();
    private ArrayList<SearchResultBean> searchResultPoet = new ArrayList<>();
    private ArrayList<SearchResultBean> searchResultSite = new ArrayList<>();
    private ArrayList<SearchResultBean> searchResultPoem = new ArrayList<>();

    /**
     * Created lazily; each successful searchCity posts a new list object here, unlike the five
     * lists above, which are reused.
     */
    private MutableLiveData<ArrayList<SelectRegionBean>> searchRegionList;

    /**
     * Lazy creation gives every caller the same instance; it holds no value until a search
     * finishes.
     */
    public MutableLiveData<ResponseStatus> getSearchStatus() {
        if (searchStatus == null){
            searchStatus = new MutableLiveData<>();
        }
        return searchStatus;
    }

    // Result types: 0 city, 1 user, 2 poet, 3 site, 4 poem
    public ArrayList<SearchResultBean> getSearchResultList(int searchType){
        // Any index outside 0 to 4 falls through to null, so callers must check before iterating.
        // Index 5, the type given to article entries, has no list of its own; those entries sit in
        // the user list at index 1.
        if (searchType == 0){
            return searchResultCity;
        }
        if (searchType == 1){
            return searchResultUser;
        }
        if (searchType == 2){
            return searchResultPoet;
        }
        if (searchType == 3){
            return searchResultSite;
        }
        if (searchType == 4){
            return searchResultPoem;
        }
        return null;
    }

    /**
     * Returns the lowest index whose list is non-empty, checked in the order city, user, poet,
     * site, poem. For example, with no cities or users but two poets it returns 2. With all five
     * empty, as before the first successful search, it returns -1.
     */
    public int firstNotEmpty(){
        if (!ListUtils.isEmpty(searchResultCity)){
            return 0;
        }
        if (!ListUtils.isEmpty(searchResultUser)){
            return 1;
        }
        if (!ListUtils.isEmpty(searchResultPoet)){
            return 2;
        }
        if (!ListUtils.isEmpty(searchResultSite)){
            return 3;
        }
        if (!ListUtils.isEmpty(searchResultPoem)){
            return 4;
        }
        return -1;
    }

    public MutableLiveData<ArrayList<SelectRegionBean>> getSearchRegionList() {
        if (searchRegionList == null){
            searchRegionList = new MutableLiveData<>();
        }
        return searchRegionList;
    }

    /**
     * Fetches all categories for text and rebuilds the five lists. Earlier results stay in place
     * until a response parses.
     */
    public void search(String text){
        searchText = text;
        // Results are parsed on the main thread, where the pages read the five lists; status
        // updates still go through postValue.
        CommonRemoteRequest.searchAll(text).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // A null body returns here without posting a status, so an observer waiting on the
                // status sees no change for this search.
                if (responseBody == null){
                    return;
                }
                try {
                    // string() reads the whole body once. An IOException here is reported as
                    // DATA_ERROR by the catch below, not as NETWORK_ERROR.
                    String result = responseBody.string();
                    Gson gson = new Gson();
                    // Whitespace is trimmed before parsing. Malformed JSON throws
                    // JsonSyntaxException, which the catch below turns into DATA_ERROR.
                    SearchResultModel model = gson.fromJson(result.trim(), SearchResultModel.class);
                    // The lists are cleared only after a body has parsed, so a failed parse leaves
                    // the previous query's results visible.
                    if (model != null && model.getBody() != null){
                        // All five lists are cleared together so entries from an earlier query
                        // never mix with this one.
                        searchResultCity.clear();
                        searchResultUser.clear();
                        searchResultPoet.clear();
                        searchResultSite.clear();
                        searchResultPoem.clear();
                        if (!ListUtils.isEmpty(model.getBody().getRegionList())){
                            for (SearchResultModel.CityItem item : model.getBody().getRegionList()){
                                // The bean id is the region id, and type 0 matches the city index
                                // used by getSearchResultList.
                                String image = "https://cdn.example/cityOrProvincePicture/" + item.getRegionImage() + ".jpg";
                                SearchResultBean bean = new SearchResultBean(image, item.getName(), item.getRegionId(), 0);
                                searchResultCity.add(bean);
                            }
                        }
                        if (!ListUtils.isEmpty(model.getBody().getArticleAuthorList())){
                            for (SearchResultModel.UserItem item : model.getBody().getArticleAuthorList()){
                                // Avatar images are keyed by user id, the same pattern
                                // UserViewModel uses for the signed-in user.
                                String image = "https://cdn.example/avatar/" + item.getUserId() + ".jpg";
                                SearchResultBean bean = new SearchResultBean(image, item.getNickName(), item.getUserId(), 1);
                                searchResultUser.add(bean);
                            }
                        }
                        if (!ListUtils.isEmpty(model.getBody().getArticleList())){
                            for (SearchResultModel.PoemFriendItem item : model.getBody().getArticleList()){
                                // Article entries get type 5 and are appended to the user list
                                // after the authors, so index 1 can hold both kinds; the type
                                // value is what tells them apart. Only this image string goes
                                // through HttpConstants.server.
                                String image = HttpConstants.server("https://cdn.example/ArticleImage/" + item.getImageId() + ".jpg");
                                SearchResultBean bean = new SearchResultBean(image, item.getTitle(), item.getArticleId(), 5);
                                searchResultUser.add(bean);
                            }
                        }
                        if (!ListUtils.isEmpty(model.getBody().getAuthorList())){
                            for (SearchResultModel.PoetItem item : model.getBody().getAuthorList()){
                                // Poets carry no image, so null is passed where the other
                                // categories pass an image string.
                                SearchResultBean bean = new SearchResultBean(null, item.getName(), item.getAuthorId(), 2);
                                searchResultPoet.add(bean);
                            }
                        }
                        if (!ListUtils.isEmpty(model.getBody().getSiteList())){
                            for (SearchResultModel.SiteItem item : model.getBody().getSiteList()){
                                // Site and poem images share one folder and are keyed by their own
                                // image ids.
                                String image = "https://cdn.example/cityOrProvincePicture/cityPoemPic/" + item.getImageId() + ".jpg";
                                SearchResultBean bean = new SearchResultBean(image, item.getSite(), item.getSiteId(), 3);
                                searchResultSite.add(bean);
                            }
                        }
                        if (!ListUtils.isEmpty(model.getBody().getPoemList())){
                            for (SearchResultModel.PoemItem item : model.getBody().getPoemList()){
                                String image = "https://cdn.example/cityOrProvincePicture/cityPoemPic/" + item.getImageId() + ".jpg";
                                SearchResultBean bean = new SearchResultBean(image, item.getTitle(), item.getId(), 4);
                                searchResultPoem.add(bean);
                            }
                        }
                        // postValue hands the status to the main loop for later delivery, after
                        // all five lists above are filled.
                        getSearchStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        // A null model or missing body leaves the old lists untouched and reports
                        // DATA_ERROR.
                        getSearchStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e){
                    e.printStackTrace();
                    getSearchStatus().postValue(ResponseStatus.DATA_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error signalled by the request observable becomes NETWORK_ERROR, and the
                // result lists are left as they were.
                getSearchStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the same request as search but keeps only the region entries, mapped to CITY-typed
     * SelectRegionBean items with region id and name. The five category lists are not touched.
     */
    public void searchCity(String text){
        searchText = text;
        // observeOn(Schedulers.io()) runs parsing on a background thread, and that is why every
        // result leaves through postValue.
        CommonRemoteRequest.searchAll(text).observeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null){
                    return;
                }
                try {
                    String result = responseBody.string();
                    Gson gson = new Gson();
                    SearchResultModel model = gson.fromJson(result.trim(), SearchResultModel.class);
                    if (model != null && model.getBody() != null){
                        Log.i(TAG, "SEARCH city size:" + ListUtils.size(model.getBody().getRegionList()));
                        // The initial capacity is sized to the region count of this response.
                        ArrayList<SelectRegionBean> cityList = new ArrayList<>(ListUtils.size(model.getBody().getRegionList()));
                        if (!ListUtils.isEmpty(model.getBody().getRegionList())){
                            for (SearchResultModel.CityItem item : model.getBody().getRegionList()){
                                cityList.add(new SelectRegionBean(CityConstants.RegionType.CITY, item.getRegionId(), item.getName()));
                            }
                        }
                        // The list is posted even when empty and before the status, so a
                        // successful search with no regions still yields an empty list, not a
                        // stale one.
                        getSearchRegionList().postValue(cityList);
                        getSearchStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getSearchStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e){
                    e.printStackTrace();
                    getSearchStatus().postValue(ResponseStatus.DATA_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A request error posts NETWORK_ERROR only; the region LiveData keeps its last
                // value.
                getSearchStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
