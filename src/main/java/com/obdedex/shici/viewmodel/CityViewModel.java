/*
 * Holds the display state for a screen that shows either a city or a province, fetches that state
 * over the network and publishes it through lazily created LiveData holders. onRegionChanged is
 * the entry point: it records the region, disposes the previous region's subscriptions, clears the
 * scenery, city and advert lists, and starts the detail, scenery, city-list and advert requests
 * for the chosen kind. Each request reads a JSON body, parses it with Gson, fills a shared list or
 * cityDetail, and posts a ResponseStatus so observers know when to read getSceneryList,
 * getCityList or the detail values. Adverts rotate through getAdUrl, and getAdvertItem reads back
 * the advert it last chose.
 */
package com.obdedex.shici.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.AdvertModel;
import com.obdedex.shici.model.city.CityDetailModel;
import com.obdedex.shici.model.city.CityListModel;
import com.obdedex.shici.model.city.CitySceneryModel;
import com.obdedex.shici.remote.CityRemoteRequest;
import com.obdedex.shici.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * Each LiveData field below is created on first use by its getter, so fields are read only through
 * those getters, since a field may still be null.
 */
public class CityViewModel extends ViewModel {
    private static final String TAG = "CityViewModel";
    /**
     * Set by onRegionChanged before any request starts; it is 0 until the first call.
     */
    private int regionId;
    /**
     * Gathers the Disposable of every request started for the current region. onRegionChanged
     * calls clear(), which disposes them all but leaves the container usable for the next region's
     * requests; dispose() would make later add calls dispose at once.
     */
    private final CompositeDisposable regionRequests = new CompositeDisposable();
    private MutableLiveData<CityConstants.RegionType> regionType;
    private MutableLiveData<String> regionName, weatherUrl, temperature, cityIntroduction,advertUrl;
    private MutableLiveData<String> poemCoverUrl, poemDescription;
    private MutableLiveData<String> specialCoverUrl, specialDescription, specialTitle;
    private MutableLiveData<Integer> visitorCount;
    private MutableLiveData<ResponseStatus> cityDetailStatus;
    private MutableLiveData<ResponseStatus> sceneryStatus;
    private MutableLiveData<ResponseStatus> cityListStatus;
    /**
     * Filled only by getRegionAdvert and read by getAdUrl and getAdvertItem.
     */
    private ArrayList<AdvertModel.AdvertItem> advertList = new ArrayList<>();
    /**
     * Position of the advert whose URL was last posted. onRegionChanged sets it to -1 so the first
     * getAdUrl moves to 0; before the first region change it keeps the int default 0.
     */
    private int advertIndex;

    /**
     * These list instances live as long as the view model and are cleared and refilled in place,
     * so a reference from getSceneryList or getCityList stays current.
     */
    private ArrayList<CitySceneryModel.SceneryBean> sceneryList = new ArrayList<>();
    private ArrayList<CityListModel.CityItem> cityList = new ArrayList<>();
    /**
     * Last parsed detail body, for a city or a province; null after a region change or a parse
     * that yields no body.
     */
    private CityDetailModel.CityDetail cityDetail;

    public int getRegionId() {
        return regionId;
    }

    /**
     * Observing before onRegionChanged returns a holder that has no value yet.
     */
    public MutableLiveData<CityConstants.RegionType> getRegionType() {
        if (regionType == null) {
            regionType = new MutableLiveData<>();
        }
        return regionType;
    }

    public MutableLiveData<String> getRegionName() {
        if (regionName == null) {
            regionName = new MutableLiveData<>();
        }
        return regionName;
    }

    public MutableLiveData<String> getWeatherUrl() {
        if (weatherUrl == null) {
            weatherUrl = new MutableLiveData<>();
        }
        return weatherUrl;
    }

    public MutableLiveData<String> getTemperature() {
        if (temperature == null) {
            temperature = new MutableLiveData<>();
        }
        return temperature;
    }

    public MutableLiveData<Integer> getVisitorCount() {
        if (visitorCount == null) {
            visitorCount = new MutableLiveData<>();
        }
        return visitorCount;
    }

    public MutableLiveData<String> getCityIntroduction() {
        if (cityIntroduction == null) {
            cityIntroduction = new MutableLiveData<>();
        }
        return cityIntroduction;
    }

    public MutableLiveData<String> getAdvertUrl() {
        if (advertUrl == null) {
            advertUrl = new MutableLiveData<>();
        }
        return advertUrl;
    }

    /**
     * Resets all state for the previous region and then starts the requests for the new region.
     * Responses are tied to the region change that requested them. A response from an older
     * region that arrives late is dropped and does not overwrite the lists and LiveData values.
     */
    public void onRegionChanged(CityConstants.RegionType rt, int regionId, String regionName, int userId) {
        Log.i(TAG, "onRegionChanged:" + rt + "/" + regionId + "/" + regionName);
        this.regionId = regionId;
        // Must come before the new requests start, or clear() would dispose the new region's
        // subscriptions too.
        regionRequests.clear();
        // setValue rather than postValue puts the type in place at once, so getAdUrl, which reads
        // getRegionType().getValue(), sees the new type. LiveData requires setValue on the main
        // thread, so onRegionChanged must be called there.
        getRegionType().setValue(rt);
        // A null or empty name posts "", and the detail response later overwrites it with the name
        // from the server.
        if (!TextUtils.isEmpty(regionName)) {
            getRegionName().postValue(regionName);
        } else {
            getRegionName().postValue("");
        }
        if(advertList!=null){
            advertList.clear();
            // With index -1 the first getAdUrl after the new list arrives yields (-1 + 1) % n = 0,
            // the first advert.
            advertIndex = -1;
        }
        if (sceneryList != null) {
            sceneryList.clear();
            // SUCCESS is posted for the emptied list so observers redraw an empty list before the
            // new results arrive.
            getSceneryStatus().postValue(ResponseStatus.SUCCESS);
        }
        if (cityList != null) {
            cityList.clear();
            getCityListStatus().postValue(ResponseStatus.SUCCESS);
        }
        cityDetail = null;
        // Any other RegionType, including null, starts no detail, scenery or list request; only
        // the advert request below runs.
        if (rt == CityConstants.RegionType.CITY) {
            Log.i(TAG, "City");
            getCityDetail(this.regionId);
            getCityScenery(this.regionId, userId);
            getCityNearbyCity(this.regionId);

        } else if (rt == CityConstants.RegionType.PROVINCE) {
            Log.i(TAG, "Province");
            getProvinceDetail(this.regionId);
            getProvinceHotScenery(this.regionId, userId);
            getProvinceSubCity(this.regionId);
        }
        // getRegionAdvert uses the city advert query only for CITY and the province query for
        // every other type.
        getRegionAdvert(rt,this.regionId);
    }

    public MutableLiveData<ResponseStatus> getCityDetailStatus() {
        if (cityDetailStatus == null) {
            cityDetailStatus = new MutableLiveData<>();
        }
        return cityDetailStatus;
    }

    /**
     * Reads cityDetail directly rather than a LiveData value, and returns "" while no detail has
     * been parsed.
     */
    public String getCitySpecialTitle() {
        if (cityDetail != null) {
            return cityDetail.getAttributeTitle2();
        }
        return "";
    }

    public String getCitySpecialDescription() {
        if (cityDetail != null) {
            return cityDetail.getAttributeDescription2();
        }
        return "";
    }

    /**
     * Steps cyclically to the next advert and posts its image URL, made of a folder prefix plus
     * the image id and ".jpg". With 3 adverts and index -1, successive calls give 0, 1, 2, 0.
     * PROVINCE picks the state advertisement folder; CITY or a null type picks the region folder.
     * An empty list posts "".
     */
    public void getAdUrl(){
        if(!ListUtils.isEmpty(advertList)){
            advertIndex = (advertIndex + 1)%advertList.size();
            String url = (getRegionType().getValue() == CityConstants.RegionType.PROVINCE) ? "https://assets.example/Advertisement/StateAdvertisement/":"https://assets.example/Advertisement/RegionAdvertisement/";
            url += advertList.get(advertIndex).getImageId()+".jpg";
            getAdvertUrl().postValue(url);
        }else {
            getAdvertUrl().postValue("");
        }
    }

    /**
     * Returns the advert whose image getAdUrl last posted, or null when the list is empty or the
     * index is out of range, such as -1 right after a region change.
     */
    public AdvertModel.AdvertItem getAdvertItem(){
        if(ListUtils.isEmpty(advertList)){
            return null;
        }
        if(advertIndex<0||advertIndex>=advertList.size()){
            return null;
        }
        return advertList.get(advertIndex);
    }

    public ArrayList<CitySceneryModel.SceneryBean> getSceneryList() {
        return sceneryList;
    }

    /**
     * Positions outside the list return null instead of throwing, for example a position taken
     * before the list was cleared.
     */
    public CitySceneryModel.SceneryBean getSceneryByPosition(int position) {
        if (ListUtils.isEmpty(sceneryList)) {
            return null;
        }
        if (position < 0 || position >= sceneryList.size()) {
            return null;
        }
        return sceneryList.get(position);
    }

    public MutableLiveData<ResponseStatus> getSceneryStatus() {
        if (sceneryStatus == null) {
            sceneryStatus = new MutableLiveData<>();
        }
        return sceneryStatus;
    }

    public MutableLiveData<String> getPoemDescription() {
        if (poemDescription == null) {
            poemDescription = new MutableLiveData<>();
        }
        return poemDescription;
    }

    public MutableLiveData<String> getPoemCoverUrl() {
        if (poemCoverUrl == null) {
            poemCoverUrl = new MutableLiveData<>();
        }
        return poemCoverUrl;
    }

    public MutableLiveData<String> getSpecialTitle() {
        if (specialTitle == null) {
            specialTitle = new MutableLiveData<>();
        }
        return specialTitle;
    }

    public MutableLiveData<String> getSpecialDescription() {
        if (specialDescription == null) {
            specialDescription = new MutableLiveData<>();
        }
        return specialDescription;
    }

    public MutableLiveData<String> getSpecialCoverUrl() {
        if (specialCoverUrl == null) {
            specialCoverUrl = new MutableLiveData<>();
        }
        return specialCoverUrl;
    }

    /**
     * Contents change when a nearby-city or sub-city response arrives; getCityListStatus signals
     * when.
     */
    public ArrayList<CityListModel.CityItem> getCityList() {
        return cityList;
    }

    public CityListModel.CityItem getCityByPosition(int position) {
        if (ListUtils.isEmpty(cityList)) {
            return null;
        }
        if (position < 0 || position >= cityList.size()) {
            return null;
        }
        return cityList.get(position);
    }

    public MutableLiveData<ResponseStatus> getCityListStatus() {
        if (cityListStatus == null) {
            cityListStatus = new MutableLiveData<>();
        }
        return cityListStatus;
    }

    /**
     * Requests the city detail; onSubscribe registers the subscription in regionRequests so the
     * next region change disposes it.
     */
    private void getCityDetail(int cityId) {
        Log.i(TAG, "City detail REQUEST");
        CityRemoteRequest.queryCityDetail(cityId).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                regionRequests.add(d);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    // string() reads the whole body and can throw IOException, which, like
                    // malformed JSON, ends in UNKNOWN_ERROR.
                    String result = body.string();
                    Gson gson = new Gson();
                    Log.i(TAG, "City detail result");
                    CityDetailModel model = gson.fromJson(result.trim(), CityDetailModel.class);
                    // Reset before parsing so a model without a body leaves cityDetail null, and
                    // getCitySpecialTitle returns "" instead of the previous region's data.
                    cityDetail = null;
                    if (model != null) {
                        cityDetail = model.getBody();
                    }
                    if (cityDetail != null) {
                        getVisitorCount().postValue(cityDetail.getUserCount());
                        getWeatherUrl().postValue(cityDetail.getWeatherCode());
                        getTemperature().postValue(cityDetail.getWeather());
                        // Replaces the name passed to onRegionChanged with the region name from
                        // the response.
                        getRegionName().postValue(cityDetail.getRegionName());
                        getCityIntroduction().postValue(cityDetail.getDescription());
                        getPoemDescription().postValue(cityDetail.getPoem());
                        // Both cover URLs are a fixed folder prefix plus an attribute image id and
                        // ".jpg".
                        String poemCoverUrl = "https://assets.example/cityOrProvincePicture/cityBangdanAndGuJucover/" + cityDetail.getAttributeImage() + ".jpg";
                        getPoemCoverUrl().postValue(poemCoverUrl);
                        getSpecialTitle().postValue(cityDetail.getAttributeTitle2());
                        // The posted special description comes from getAttributePoem2, whereas
                        // getCitySpecialDescription returns getAttributeDescription2, so the two
                        // can differ.
                        getSpecialDescription().postValue(cityDetail.getAttributePoem2());
                        String specialCoverUrl = "https://assets.example/cityOrProvincePicture/cityBangdanAndGuJucover/" + cityDetail.getAttributeImage2() + ".jpg";
                        getSpecialCoverUrl().postValue(specialCoverUrl);
                        // The status is posted last, after every value it announces.
                        getCityDetailStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getCityDetailStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getCityDetailStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Every failure on the stream of the current region is reported as a network
                // error, whatever its cause.
                getCityDetailStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * On success the scenery list is replaced as a whole. On DATA_ERROR, UNKNOWN_ERROR or
     * NETWORK_ERROR it stays as it was, which after onRegionChanged is empty.
     */
    private void getCityScenery(int cityId, int userId) {
        Log.i(TAG, "City scenery:" + cityId + ", user id:" + userId);
        // The trailing 0 is passed through unchanged to the query.
        CityRemoteRequest.queryCityScenery(cityId, userId, 0).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                regionRequests.add(d);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    String result = body.string();
                    Gson gson = new Gson();
                    Log.i(TAG, "City scenery result");
                    CitySceneryModel model = gson.fromJson(result.trim(), CitySceneryModel.class);
                    if (model != null && model.getBody() != null) {
                        sceneryList.clear();
                        sceneryList.addAll(model.getBody());
                        getSceneryStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getSceneryStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getSceneryStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getSceneryStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shares cityList and cityListStatus with getProvinceSubCity; a region change starts only one
     * of the two, chosen by region type.
     */
    private void getCityNearbyCity(int cityId) {
        Log.i(TAG, "Nearby city REQUEST");
        CityRemoteRequest.queryCityNearbyCity(cityId).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                regionRequests.add(d);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    String result = body.string();
                    Gson gson = new Gson();
                    Log.i(TAG, "Nearby city result");
                    CityListModel model = gson.fromJson(result.trim(), CityListModel.class);
                    if (model != null && model.getBody() != null) {
                        // Clearing before addAll keeps the list to exactly the entries of this
                        // response.
                        cityList.clear();
                        cityList.addAll(model.getBody());
                        getCityListStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getCityListStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getCityListStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getCityListStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Parses the same CityDetailModel shape as getCityDetail and posts the same fields, apart from
     * the ones noted below.
     */
    private void getProvinceDetail(int provinceId) {
        Log.i(TAG, "Province detail REQUEST");
        CityRemoteRequest.queryProvinceDetail(provinceId).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                regionRequests.add(d);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    String result = body.string();
                    Gson gson = new Gson();
                    Log.i(TAG, "Province detail result");
                    CityDetailModel model = gson.fromJson(result.trim(), CityDetailModel.class);
                    cityDetail = null;
                    if (model != null) {
                        cityDetail = model.getBody();
                    }
                    if (cityDetail != null) {
                        getVisitorCount().postValue(cityDetail.getUserCount());
                        // Provinces post "" for weather and temperature, so values left from an
                        // earlier city do not stay on screen.
                        getWeatherUrl().postValue("");
                        getTemperature().postValue("");
                        // The province name comes from getStateName, not getRegionName.
                        getRegionName().postValue(cityDetail.getStateName());
                        getCityIntroduction().postValue(cityDetail.getDescription());
                        getPoemDescription().postValue(cityDetail.getPoem());
                        String poemCoverUrl = "https://assets.example/cityOrProvincePicture/cityBangdanAndGuJucover/" + cityDetail.getAttributeImage() + ".jpg";
                        getPoemCoverUrl().postValue(poemCoverUrl);
                        getSpecialTitle().postValue(cityDetail.getAttributeTitle2());
                        getSpecialDescription().postValue(cityDetail.getAttributePoem2());
                        String specialCoverUrl = "https://assets.example/cityOrProvincePicture/cityBangdanAndGuJucover/" + cityDetail.getAttributeImage2() + ".jpg";
                        getSpecialCoverUrl().postValue(specialCoverUrl);
                        getCityDetailStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getCityDetailStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getCityDetailStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getCityDetailStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Handled like getCityScenery and writes to the same list and status; it just has no result
     * log line.
     */
    private void getProvinceHotScenery(int provinceId, int userId) {
        Log.i(TAG, "Province Hot scenery:" + provinceId + ", user id:" + userId);
        CityRemoteRequest.queryProvinceHotScenery(provinceId, userId, 0).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                regionRequests.add(d);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    String result = body.string();
                    Gson gson = new Gson();
                    CitySceneryModel model = gson.fromJson(result.trim(), CitySceneryModel.class);
                    if (model != null && model.getBody() != null) {
                        sceneryList.clear();
                        sceneryList.addAll(model.getBody());
                        getSceneryStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getSceneryStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getSceneryStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getSceneryStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fills the shared cityList with the province's cities, handled like getCityNearbyCity.
     */
    private void getProvinceSubCity(int provinceId) {
        Log.i(TAG, "ProvinceSubCity REQUEST");
        CityRemoteRequest.queryProvinceSubCity(provinceId).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                regionRequests.add(d);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    String result = body.string();
                    Gson gson = new Gson();
                    Log.i(TAG, "ProvinceSubCity result");
                    CityListModel model = gson.fromJson(result.trim(), CityListModel.class);
                    if (model != null && model.getBody() != null) {
                        cityList.clear();
                        cityList.addAll(model.getBody());
                        getCityListStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getCityListStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getCityListStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getCityListStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Advert failures are silent: no status is posted, parse errors are only printed, and onError
     * does nothing. advertUrl is not reset by onRegionChanged, so after a failure it keeps the
     * last URL it held.
     */
    private void getRegionAdvert(CityConstants.RegionType type, int regionId) {
        Log.i(TAG, "Region advert REQUEST, type:" + type + ", region id:" + regionId);
        Observable<ResponseBody> observable = (type== CityConstants.RegionType.CITY)?CityRemoteRequest.queryCityAdvert(regionId): CityRemoteRequest.queryProvinceAdvert(regionId);
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                regionRequests.add(d);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    String result = body.string();
                    Gson gson = new Gson();
                    Log.i(TAG, "Region advert result");
                    AdvertModel model = gson.fromJson(result.trim(), AdvertModel.class);
                    // A model without a body leaves advertList as the region change left it,
                    // empty, and posts no URL.
                    if (model != null && model.getBody() != null) {
                        advertList.clear();
                        advertList.addAll(model.getBody());
                        // Called at once so the first advert appears as soon as the list arrives;
                        // the -1 index set by the region change makes that index 0.
                        getAdUrl();
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // A failed advert request changes nothing: advertList stays empty and getAdvertItem
            // keeps returning null.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
