/*
 * Backs a region picker. It loads the region catalogue, exposes provinces and per-province cities
 * for a two-level list, builds cached grids of recent, popular and other regions, and resolves a
 * GPS code to the current city. It also saves recently picked regions in app config.
 * getAllRegionList must succeed before selectProvince can run and before selectRecommend or
 * selectAsia can build anything, since all of them read allRegionListModel. The select methods
 * copy their section into the shared cityGrid list that the view shows, while status and the GPS
 * city name reach observers through lazily created LiveData.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedex.shici.R;
import com.obdedex.shici.bean.SelectRegionBean;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.city.AllRegionListModel;
import com.obdedex.shici.model.city.CityDetailModel;
import com.obdedex.shici.remote.CityRemoteRequest;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class SelectRegionViewModel extends ViewModel {
    private static final String TAG = "SelectRegionViewModel";

    /**
     * Cities of the chosen province, rebuilt by selectProvince and emptied whenever the catalogue
     * loads.
     */
    private ArrayList<SelectRegionBean> cityList = new ArrayList<>();
    /**
     * All China states from the catalogue, typed PROVINCE, kept in response order; selectProvince
     * indexes into it.
     */
    private ArrayList<SelectRegionBean> provinceList = new ArrayList<>();
    /**
     * Recently picked regions read from app config by loadHistory.
     */
    private ArrayList<SelectRegionBean> historyList = new ArrayList<>();

    /**
     * These two lists are built the first time their select method runs with a loaded catalogue
     * and are reused afterwards. A later catalogue load does not rebuild them.
     */
    private ArrayList<SelectRegionBean> recommendRegionList = new ArrayList<>();
    private ArrayList<SelectRegionBean> asiaRegionList = new ArrayList<>();

    /**
     * Set only when a GPS lookup returns a body; null before that and right after
     * refreshGpsRegionBean.
     */
    private SelectRegionBean gpsRegionBean;

    /**
     * Parsed catalogue: null until getAllRegionList succeeds, and set back to null after a parse
     * failure.
     */
    private AllRegionListModel allRegionListModel;
    /**
     * The list the view shows. The select methods replace its contents, never the reference, so an
     * adapter can keep holding the same list.
     */
    private ArrayList<SelectRegionBean> cityGrid = new ArrayList<>();

    /**
     * Loads only the history; the catalogue comes from a separate getAllRegionList call.
     */
    public void initData(Context context){
        loadHistory(context);
    }

    // History is stored as separator-joined triples: type, id, name
    private void loadHistory(Context context) {
        // Example: a city followed by a province is stored as type, id, name, type, id, name, so
        // items.length / 3 is 2. Items left over after the last full triple are ignored.
        String history = AppConfigUtils.getHistoryRegion(context);
        if (!TextUtils.isEmpty(history)){
            // File.separator is the delimiter here and in toHistoryString, so the two must change
            // together.
            String[] items = history.split(File.separator);
            int num = items.length / 3;
            // The list is cleared only when a stored string exists; with none saved, it keeps what
            // it already held.
            historyList.clear();
            for (int i = 0; i < num; i++){
                SelectRegionBean bean = new SelectRegionBean();
                bean.setType(StringUtils.toRegionType(items[i * 3]));
                // Cities keep the id in regionId and provinces in stateId, mirroring
                // toHistoryString. A non-numeric id makes parseInt throw NumberFormatException out
                // of initData.
                if (bean.getType() == CityConstants.RegionType.CITY){
                    bean.setRegionId(Integer.parseInt(items[i * 3 + 1]));
                } else {
                    bean.setStateId(Integer.parseInt(items[i * 3 + 1]));
                }
                bean.setName(items[i * 3 + 2]);
                historyList.add(bean);
            }
        }
    }

    /**
     * Saves regionBean as the newest history entry, matched against existing entries by name.
     * Example: with history A, B, C, picking B saves B, A, C, and picking D drops C and saves D,
     * A, B. A null bean or a null name does nothing.
     */
    public void updateHistory(Context context, SelectRegionBean regionBean){
        if (regionBean == null || regionBean.getName() == null){
            return;
        }
        int pos = 0;
        // If no name matches, pos ends equal to historyList.size().
        for (; pos< historyList.size(); pos++){
            if (regionBean.getName().equals(historyList.get(pos).getName())){
                break;
            }
        }
        if (pos < historyList.size()){
            historyList.remove(pos);
        } else if (historyList.size() == 3){
            historyList.remove(2);
        }

        // The new entry is written first, then the rest in their current order. The removal above
        // also changes the in-memory list, but the new entry goes only into the saved string.
        String history = toHistoryString(regionBean);
        for (SelectRegionBean bean : historyList){
            history = history + File.separator + toHistoryString(bean);
        }
        Log.i(TAG, "Save history:" + history);
        AppConfigUtils.setHistoryRegion(context, history);
    }

    /**
     * The id comes from stateId for provinces and from regionId otherwise, the reverse of
     * loadHistory's parsing. The type's toString must be readable by StringUtils.toRegionType when
     * the history is loaded again.
     */
    private String toHistoryString(SelectRegionBean regionBean){
        int id = regionBean.getRegionId();
        if (regionBean.getType() == CityConstants.RegionType.PROVINCE){
            id = regionBean.getStateId();
        }
        return regionBean.getType().toString() + File.separator + id + File.separator + regionBean.getName();
    }

    /**
     * Returns the live list, not a copy; its contents are replaced on the next catalogue load.
     */
    public ArrayList<SelectRegionBean> getProvinceList() {
        return provinceList;
    }

    /**
     * Live list whose contents selectProvince replaces on each call.
     */
    public ArrayList<SelectRegionBean> getCityList() {
        return cityList;
    }

    public ArrayList<SelectRegionBean> getCityGrid() {
        return cityGrid;
    }

    /**
     * Builds the recommend section once: recent regions under their title if any history exists,
     * then hot China regions and other hot regions, each under its own title. Title rows are beans
     * with only a name set. If the catalogue is not loaded yet, nothing is cached, cityGrid ends
     * up empty, and the next call tries again.
     */
    public void selectRecommend(Context context){
        if (ListUtils.isEmpty(recommendRegionList) && allRegionListModel != null && allRegionListModel.getBody() != null) {
            recommendRegionList.clear();
            if (!ListUtils.isEmpty(historyList)){
                SelectRegionBean title = new SelectRegionBean();
                title.setName(context.getString(R.string.city_select_region_recently));
                recommendRegionList.add(title);
                recommendRegionList.addAll(historyList);
            }
            SelectRegionBean chinaTitle = new SelectRegionBean();
            chinaTitle.setName(context.getString(R.string.city_select_region_hot));
            recommendRegionList.add(chinaTitle);
            // Hot-list beans are retagged CITY in place, so the catalogue's own objects change
            // too.
            for (SelectRegionBean bean : allRegionListModel.getBody().getChinaHostList()){
                bean.setType(CityConstants.RegionType.CITY);
            }
            recommendRegionList.addAll(allRegionListModel.getBody().getChinaHostList());
            SelectRegionBean otherTitle = new SelectRegionBean();
            otherTitle.setName(context.getString(R.string.city_select_region_hot_other));
            recommendRegionList.add(otherTitle);
            for (SelectRegionBean bean : allRegionListModel.getBody().getOtherHostList()){
                bean.setType(CityConstants.RegionType.CITY);
            }
            recommendRegionList.addAll(allRegionListModel.getBody().getOtherHostList());
        }
        // cityGrid is refilled on every call, including when the cached section is reused.
        cityGrid.clear();
        cityGrid.addAll(recommendRegionList);
    }

    /**
     * Builds the other-regions section once, one title row followed by the catalogue's
     * other-region list retagged as CITY. Like selectRecommend, it leaves cityGrid empty when the
     * catalogue has not loaded.
     */
    public void selectAsia(Context context){
        if (ListUtils.isEmpty(asiaRegionList) && allRegionListModel != null && allRegionListModel.getBody() != null){
            asiaRegionList.clear();
            SelectRegionBean otherTitle = new SelectRegionBean();
            otherTitle.setName(context.getString(R.string.city_select_region_asia));
            asiaRegionList.add(otherTitle);
            for (SelectRegionBean bean : allRegionListModel.getBody().getOtherRegionList()){
                bean.setType(CityConstants.RegionType.CITY);
            }
            asiaRegionList.addAll(allRegionListModel.getBody().getOtherRegionList());
        }
        cityGrid.clear();
        cityGrid.addAll(asiaRegionList);
    }

    /**
     * position indexes provinceList, so an out-of-range value throws. Cities are found by matching
     * stateId in the China region list. With exactly one city the province header is left out;
     * otherwise, including zero matches, a PROVINCE row for the whole state comes first. For
     * example, a state with three cities gives four rows.
     */
    public void selectProvince(int position){
        SelectRegionBean selectRegionBean = provinceList.get(position);
        int stateId = selectRegionBean.getStateId();
        cityList.clear();

        // A new bean carries only PROVINCE type, name and state id, so the header differs from the
        // provinceList entry.
        SelectRegionBean provinceBean = new SelectRegionBean();
        provinceBean.setType(CityConstants.RegionType.PROVINCE);
        provinceBean.setName(selectRegionBean.getName());
        provinceBean.setStateId(selectRegionBean.getStateId());
        ArrayList<SelectRegionBean> cityBeans = new ArrayList<>();
        for (SelectRegionBean bean : allRegionListModel.getBody().getChinaRegionList()){
            if (bean.getStateId() == stateId){
                cityBeans.add(bean);
            }
        }
        if (cityBeans.size() == 1){
            cityList.addAll(cityBeans);
        } else {
            cityList.add(provinceBean);
            cityList.addAll(cityBeans);
        }
    }

    public SelectRegionBean getGpsRegionBean() {
        return gpsRegionBean;
    }

    /**
     * The old result is cleared and an empty name posted right away, so the view drops the
     * previous city before the new lookup answers. A failed lookup leaves both cleared.
     */
    public void refreshGpsRegionBean(String gpsEncode){
        gpsRegionBean = null;
        getGpsRegionName().postValue("");
        getGpsRegionInfo(gpsEncode);
    }

    /**
     * Both LiveData fields are created lazily by their getters below.
     */
    private MutableLiveData<ResponseStatus> regionListStatus;
    private MutableLiveData<String> gpsRegionName;

    public MutableLiveData<ResponseStatus> getRegionListStatus() {
        if (regionListStatus == null){
            regionListStatus = new MutableLiveData<>();
        }
        return regionListStatus;
    }

    public MutableLiveData<String> getGpsRegionName() {
        if (gpsRegionName == null){
            gpsRegionName = new MutableLiveData<>();
        }
        return gpsRegionName;
    }

    /**
     * No scheduler is chosen here, so callbacks run wherever CityRemoteRequest's observable
     * delivers them; results leave only through postValue.
     */
    public void getAllRegionList(){
        Log.i(TAG, "City all region REQUEST");
        CityRemoteRequest.queryAllRegionList().subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // A null body returns without posting any status.
                if (responseBody == null){
                    return;
                }
                String result;
                try {
                    result = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                    getRegionListStatus().postValue(ResponseStatus.NETWORK_ERROR);
                    return;
                }
                // An empty body is a DATA_ERROR, and a failed body read is a NETWORK_ERROR.
                if (TextUtils.isEmpty(result)){
                    getRegionListStatus().postValue(ResponseStatus.DATA_ERROR);
                } else {
                    Log.i(TAG, "City all region result length:" + result.length());
                    // A non-empty body goes on to parsing, which posts its own SUCCESS or
                    // DATA_ERROR.
                    initRegionList(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                getRegionListStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Types every city as CITY and every state as PROVINCE before they are used, so the select*
     * methods can rely on type. A JSON parse failure is reported as DATA_ERROR.
     */
    private void initRegionList(String result){
        Gson gson = new Gson();
        try {
            // A JsonParseException, including its subclass JsonSyntaxException, nulls the model so
            // the DATA_ERROR branch below handles it; an earlier loaded catalogue is discarded as
            // well.
            allRegionListModel = gson.fromJson(result.trim(), AllRegionListModel.class);
        } catch (JsonParseException e) {
            allRegionListModel = null;
        }
        if (allRegionListModel != null && allRegionListModel.getBody() != null){
            for (SelectRegionBean bean : allRegionListModel.getBody().getChinaRegionList()){
                bean.setType(CityConstants.RegionType.CITY);
            }
            for (SelectRegionBean bean : allRegionListModel.getBody().getChinaStateList()){
                bean.setType(CityConstants.RegionType.PROVINCE);
            }
            // Provinces are replaced and cities emptied, so no earlier province's cities remain
            // after a reload.
            provinceList.clear();
            provinceList.addAll(allRegionListModel.getBody().getChinaStateList());
            cityList.clear();
            getRegionListStatus().postValue(ResponseStatus.SUCCESS);
        } else {
            getRegionListStatus().postValue(ResponseStatus.DATA_ERROR);
        }
    }

    /**
     * Posts a name only on success. A null body, read failure, parse failure, missing body or
     * request error posts nothing, so the bean stays null and the name stays empty as
     * refreshGpsRegionBean left it.
     */
    private void getGpsRegionInfo(String gpsEncode) {
        Log.i(TAG, "City gps region REQUEST");
        CityRemoteRequest.queryOneRegionInfo(gpsEncode).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null){
                    return;
                }
                String result;
                try {
                    result = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Gson gson = new Gson();
                Log.i(TAG, "City gps region result:" + result);
                CityDetailModel model = null;
                try {
                    model = gson.fromJson(result.trim(), CityDetailModel.class);
                } catch (JsonParseException e) {
                    Log.e(TAG, "City gps region parse failed", e);
                }
                CityDetailModel.CityDetail detail = null;
                if (model != null) {
                    detail = model.getBody();
                }
                if (detail != null){
                    // Typed CITY, so toHistoryString would store its region id if it is saved to
                    // history. It also carries the state id and state name from the lookup.
                    gpsRegionBean = new SelectRegionBean();
                    gpsRegionBean.setType(CityConstants.RegionType.CITY);
                    gpsRegionBean.setName(detail.getRegionName());
                    gpsRegionBean.setRegionId(detail.getRegionId());
                    gpsRegionBean.setStateId(detail.getStateId());
                    gpsRegionBean.setStateName(detail.getStateName());
                    getGpsRegionName().postValue(gpsRegionBean.getName());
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
