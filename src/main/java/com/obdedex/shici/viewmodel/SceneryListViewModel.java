/*
 * Holds the paged list of scenery spots for one region, a city or a province, and loads more of it
 * from the remote service one page at a time. A screen calls initData, then setRegionId. That call
 * resets the list when the region changes and, for a city, fetches its sub-districts.
 * getRegionScenery then appends the next page, using the filtered city query or the province query
 * according to the region type. Each load reports its outcome through the sceneryStatus LiveData,
 * and onFilterChanged clears the list and bumps a version so that late city responses are dropped.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.obdedex.shici.R;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.city.CitySceneryModel;
import com.obdedex.shici.model.city.CitySubDistrictModel;
import com.obdedex.shici.remote.CityRemoteRequest;
import com.obdedex.shici.remote.MeRemoteRequest;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.ListUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

public class SceneryListViewModel extends ViewModel {
    private static final String TAG = "SceneryListViewModel";

    /**
     * Sort modes whose enum names travel as filterSort; the default is ZH's name, and only a
     * filterSort equal to JL's name adds the device coordinates to the city request.
     */
    public enum SortType{
        ZH,   //智能排序
        DP,   //点评排序
        JL;   //距离排序
    }

    /**
     * Ticket filters; filterChange starts as ALL's enum name and is passed to the city query
     * unchanged.
     */
    public enum ChangeType{
        ALL,   //显示所有
        FREE,  //免费出入
        TAKE  //收费出入

    }

    /**
     * Items in server order; its size is the offset (orderId) of the next page request, so it must
     * only grow by whole pages taken in sequence.
     */
    private ArrayList<CitySceneryModel.SceneryBean> sceneryList = new ArrayList<>();

    /**
     * Picks between the city and province queries and decides whether sub-districts are fetched;
     * null until setRegionId runs.
     */
    private CityConstants.RegionType regionType;

    private int regionId;

    private String regionName;

    private ArrayList<String> subRegionList = new ArrayList<>();
    //子区域列表
    private HashMap<String, Integer> subRegionIdMap = new HashMap<>();
    //子区域ID数组

    private String filterSort = SortType.ZH.toString();
    //排序方式
    private int districtId = 0;
    //子区域ID
    private String filterChange = ChangeType.ALL.toString();
    //门票情况

    private boolean noMoreData;
    //是否还有更多数据
    private int requestVersion;
    //列表请求版本号，筛选变化时递增

    private MutableLiveData<ResponseStatus> sceneryStatus;
    //景区列表数据状态
    private MutableLiveData<SetCollectionModel.CollectionResultBean> collectLiveData;
    //设置景区收藏的结果
    private String subRegionAll;

    /**
     * Must run before a sub-district response is handled, or a null label is placed first in
     * subRegionList.
     */
    public void initData(Context applicationContext) {
        subRegionAll = applicationContext.getString(R.string.scenery_list_region_all);
    }

    /**
     * Resets the list, districts and paging only when the type or id differs, so returning to the
     * same region keeps the loaded pages; the name is always updated. Filters are left as they
     * were. The sub-district request runs whenever subRegionList is empty. That covers a region
     * change, a province region (which never fills the list) and an earlier fetch that failed.
     */
    public void setRegionId(CityConstants.RegionType regionType, int regionId, String regionName) {
        if (this.regionType != regionType || this.regionId != regionId) {
            //区域变化，重新刷新数据
            sceneryList.clear();
            subRegionList.clear();
            subRegionIdMap.clear();
            noMoreData = false;
        }

        this.regionType = regionType;
        this.regionId = regionId;
        this.regionName = regionName;

        if (ListUtils.isEmpty(subRegionList)) {
            getRegionSubArea();
        }
    }

    public String getRegionName() {
        return regionName;
    }

    public ArrayList<CitySceneryModel.SceneryBean> getSceneryList() {
        return sceneryList;
    }

    /**
     * Returns null for an empty list or any index outside 0..size-1, so callers must handle null.
     */
    public CitySceneryModel.SceneryBean getSceneryByPosition(int position){
        if(ListUtils.isEmpty(sceneryList)){
            return null;
        }

        if(position >= 0 && position < sceneryList.size()){
            return sceneryList.get(position);
        }

        return null;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public ArrayList<String> getSubRegionList() {
        // Never returns null; the field is rebuilt if it was null.
        if (subRegionList == null) {
            subRegionList = new ArrayList<>();
        }

        return subRegionList;
    }

    /**
     * Labels are built in the same order as the SortType constants: smart, comment, distance.
     */
    public ArrayList<String> getSortList(Context applicationContext) {
        ArrayList<String> sortTypes = new ArrayList<>();
        sortTypes.add(applicationContext.getString(R.string.scenery_list_sort_smart));
        sortTypes.add(applicationContext.getString(R.string.scenery_list_sort_comment));
        sortTypes.add(applicationContext.getString(R.string.scenery_list_sort_distance));

        return sortTypes;
    }

    /**
     * Labels follow the ChangeType order: all, free, charges.
     */
    public ArrayList<String> getFilterList(Context applicationContext) {
        ArrayList<String> filterTypes = new ArrayList<>();
        filterTypes.add(applicationContext.getString(R.string.scenery_list_filter_all));
        filterTypes.add(applicationContext.getString(R.string.scenery_list_filter_free));
        filterTypes.add(applicationContext.getString(R.string.scenery_list_filter_charges));

        return filterTypes;
    }

    /**
     * Returns 0 when the map is null or the name is absent, as with the "all" label.
     */
    private int getSubRegionId(String districtName) {
        if (subRegionIdMap != null) {
            Integer districtId = subRegionIdMap.get(districtName);
            if (districtId != null) {
                return districtId;
            }
        }

        return 0;
    }

    /**
     * A null or empty argument keeps the current value, so one filter can change at a time. For
     * example, (null, "X", null) changes only the district, and sets it to 0 if "X" is not in the
     * map. Every call clears the list, re-enables paging and increments requestVersion. The next
     * load then starts at orderId 0, and a city response still in flight is discarded.
     */
    public void onFilterChanged(String filterSort, String districtName, String filterChange) {
        if (!TextUtils.isEmpty(filterSort)) {
            this.filterSort = filterSort;
        }

        if (!TextUtils.isEmpty(districtName)) {
            this.districtId = getSubRegionId(districtName);
        }

        if (!TextUtils.isEmpty(filterChange)) {
            this.filterChange = filterChange;
        }

        Log.i(TAG, "On Filter Changed, sort:" + this.filterSort
                + ", districtId:" + this.districtId + ", filterChange:" + this.filterChange);

        sceneryList.clear();
        noMoreData = false;
        requestVersion++;
    }

    /**
     * Any region type other than CITY, including null, goes to the province query.
     */
    public void getRegionScenery(Context applicationContext, AMapLocation location) {
        if (regionType == CityConstants.RegionType.CITY) {
            //城市区域
            getCityScenery(applicationContext, location);
        } else {
            //省份区域
            getProvinceHotScenery(applicationContext);
        }
    }

    /**
     * Requests the page that starts at the current list size. When noMoreData is set it returns
     * without posting any status, while the city path posts NONE.
     */
    private void getProvinceHotScenery(Context applicationContext) {
        int userId = UserInfoRepository.getInstance(applicationContext).getUserId();

        int orderId = (sceneryList == null ? 0 : sceneryList.size());
        if (noMoreData) {
            return;
        }

        CityRemoteRequest.queryProvinceHotScenery(regionId, userId, orderId)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A null body or a read failure returns without posting any status.
                        if (responseBody == null) {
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
                        Log.i(TAG, "GetProvinceScenery result");
                        CitySceneryModel model = gson.fromJson(result.trim(), CitySceneryModel.class);
                        if (model == null || model.getBody() == null) {
                            getSceneryStatus().postValue(ResponseStatus.DATA_ERROR);
                            return;
                        }
                        ArrayList<CitySceneryModel.SceneryBean> tempList = new ArrayList<>(model.getBody());

                        //当前请求的顺序号
                        int sequence = tempList.size() > 0 ? tempList.get(0).getSequence() : 0;

                        // Appends only into an empty list or when the page continues the list.
                        // With 20 items loaded, a page whose first sequence is 21 is added. A
                        // repeated page starting at 1 is ignored, and no SUCCESS is posted for it.
                        if (sceneryList.size() == 0 || sequence == sceneryList.size() + 1) {
                            //顺序号连续，才添加
                            sceneryList.addAll(tempList);

                            //数据更新、成功
                            getSceneryStatus().postValue(ResponseStatus.SUCCESS);
                        }

                        //没有更多数据了
                        if (ListUtils.isEmpty(tempList) | tempList.size() < 10) {
                            // A page of fewer than 10 items, including an empty one, counts as the
                            // last. NONE can then follow SUCCESS for the same response. A full
                            // page of 10 leaves paging open.
                            noMoreData = true;

                            getSceneryStatus().postValue(ResponseStatus.NONE);
                        }
                    }

                    // Any request failure posts NETWORK_ERROR and leaves the list and noMoreData
                    // unchanged, so the same page can be requested again.
                    @Override
                    public void onError(Throwable e) {
                        //错误处理
                        getSceneryStatus().postValue(ResponseStatus.NETWORK_ERROR);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the city request from the current sort, district and ticket filters and the list
     * size. When noMoreData is set it posts NONE instead of sending a request.
     */
    private void getCityScenery(Context applicationContext, AMapLocation location) {
        int userId = UserInfoRepository.getInstance(applicationContext).getUserId();

        int orderId = (sceneryList == null ? 0 : sceneryList.size());
        if (noMoreData) {
            //没有更多数据了
            getSceneryStatus().postValue(ResponseStatus.NONE);
            return;
        }

        Log.i(TAG, "GetCityScenery request: filterSort" + filterSort
                + ", districtId" + districtId + ", filterChange" + filterChange);

        // These stay empty unless the sort is JL and a location is given; the request takes
        // longitude before latitude.
        String latitude = "";
        String longitude = "";
        //距离查询
        if (SortType.JL.toString().equals(filterSort) && null != location) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }
        // Compared in onNext with the live requestVersion; an onFilterChanged call between request
        // and response makes the two differ.
        final int version = requestVersion;
        CityRemoteRequest.queryCityScenery(regionId, userId, orderId,
                filterSort, districtId, filterChange, longitude, latitude)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody == null) {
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
                        Log.i(TAG, "GetCityScenery result");
                        // Checked after the body is read but before parsing, so a stale response
                        // posts no status at all.
                        if (version != requestVersion) {
                            return;
                        }
                        CitySceneryModel model = gson.fromJson(result.trim(), CitySceneryModel.class);
                        if (model == null || model.getBody() == null) {
                            getSceneryStatus().postValue(ResponseStatus.DATA_ERROR);
                            return;
                        }

                        ArrayList<CitySceneryModel.SceneryBean> tempList = new ArrayList<>(model.getBody());

                        //当前请求的顺序号
                        int sequence = tempList.size() > 0 ? tempList.get(0).getSequence() : 0;

                        // Same continuity rule as the province path: an empty list accepts any
                        // page, otherwise the first sequence must be size + 1.
                        if (sceneryList.size() == 0 || sequence == sceneryList.size() + 1) {
                            //顺序号连续，才添加
                            sceneryList.addAll(tempList);

                            //数据更新、成功
                            getSceneryStatus().postValue(ResponseStatus.SUCCESS);
                        }

                        //没有更多数据了
                        if (ListUtils.isEmpty(tempList) | tempList.size() < 10) {
                            noMoreData = true;

                            getSceneryStatus().postValue(ResponseStatus.NONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //错误处理
                        getSceneryStatus().postValue(ResponseStatus.NETWORK_ERROR);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the add or remove request with isAdd passed as given, and posts the server's result
     * body to collectLiveData. A null response or a request error posts null, so observers must
     * treat null as failure.
     */
    public void setCollectionScenery(Context applicationContext, int siteId, int isAdd) {
        int userId = UserInfoRepository.getInstance(applicationContext).getUserId();
        MeRemoteRequest.setSceneryCollection(userId, String.valueOf(siteId), isAdd)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (null == responseBody) {
                            getCollectLiveData().postValue(null);
                            return;
                        }

                        try {
                            Gson gson = new Gson();
                            String result = responseBody.string();
                            Log.i(TAG, "set scenery collection result:" + result);
                            // A body that parses to null, or an IOException while reading, posts
                            // nothing.
                            SetCollectionModel collectModel = gson.fromJson(result, SetCollectionModel.class);
                            if (collectModel != null) {
                                //通知信息更新
                                getCollectLiveData().postValue(collectModel.getBody());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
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
     * 更新收藏
     */
    public int updateCollection(int siteId, int collectionStatus) {
        // Sets the status on the first item whose siteId matches and returns its index. Returns -1
        // when the list is empty or no item matches.
        if (ListUtils.isEmpty(sceneryList)) {
            return -1;
        }

        for (int index = 0; index < sceneryList.size(); index++) {
            int sceneryId = sceneryList.get(index).getSiteId();
            if (siteId == sceneryId) {
                sceneryList.get(index).setCollectionStatus(collectionStatus);

                return index;
            }
        }

        return -1;
    }

    /**
     * Created lazily. Values are set with postValue, so observers get them on the main thread, and
     * of several quick posts only the latest may be delivered.
     */
    public MutableLiveData<ResponseStatus> getSceneryStatus() {
        if (null == sceneryStatus) {
            sceneryStatus = new MutableLiveData<>();
        }

        return sceneryStatus;
    }

    public MutableLiveData<SetCollectionModel.CollectionResultBean> getCollectLiveData() {
        if (null == collectLiveData) {
            collectLiveData = new MutableLiveData<>();
        }

        return collectLiveData;
    }

    /**
     * Only CITY regions fetch sub-districts; for any other type this only logs, so subRegionList
     * stays empty.
     */
    private void getRegionSubArea() {
        if (regionType == CityConstants.RegionType.CITY) {
            //请求城市下的子区域信息
            CityRemoteRequest.queryCitySubDistrict(regionId)
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Failures and unusable bodies return silently and leave the lists
                            // empty, so the next setRegionId call retries.
                            if (responseBody == null) {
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
                            Log.i(TAG, "Sub district result:" + result);
                            CitySubDistrictModel model = gson.fromJson(result.trim(), CitySubDistrictModel.class);
                            if (model == null || model.getBody() == null) {
                                return;
                            }

                            // Both collections are rebuilt together so picker names and ids stay
                            // in step. For example, districts A and B give [all, A, B] and the map
                            // {A, B}. A repeated name appears twice in the list, but the map keeps
                            // the later id.
                            subRegionList.clear();
                            subRegionIdMap.clear();
                            subRegionList.add(subRegionAll);
                            for(int index = 0; index < model.getBody().size(); index++){
                                String subRegion = model.getBody().get(index).getDistrictName();
                                subRegionList.add(subRegion);
                                subRegionIdMap.put(subRegion, model.getBody().get(index).getDistrictId());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            Log.d(TAG, "regionType not CITY");
        }
    }
}
