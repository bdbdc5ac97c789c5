/*
 * Builds region, scenery, poet and poem requests for the city pages. Every method takes the same
 * path. Its arguments go into a JSON object, which becomes a UTF-8 JSON request body. That body
 * goes to the matching CityInterface method on a service from RetrofitBuilder.build(). The
 * returned Observable runs the call on the io scheduler and delivers onNext on the Android main
 * thread. Nothing is sent until a subscriber attaches.
 */
package com.obdedex.shici.remote;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 城市中心远程调用
 * 结果在主线程交给观察者：各ViewModel在onNext里直接改动页面列表所用的数据
 */
public class CityRemoteRequest {

    /**
     * 获取所有省份、城市
     */
    public static Observable<ResponseBody> queryAllRegionList() {
        // There are no parameters, so the empty object {} is sent, and no try block is needed
        // because nothing is put.
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // build() and create() run on the caller's thread each time the method is called; only the
        // request itself is moved to io.
        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryAllRegionList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某城市的详情
     */
    public static Observable<ResponseBody> queryCityDetail(int regionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // put with an int value throws only for a null key, so with a literal key this catch
            // is not reached.
            jsonObject.put("regionId", regionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryCityDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某省份的详情
     */
    public static Observable<ResponseBody> queryProvinceDetail(int stateId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Province calls key on stateId and city calls key on regionId. Passing a city id here
            // sends that number under the province key.
            jsonObject.put("stateId", stateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryProvinceDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某省下的城市列表
     */
    public static Observable<ResponseBody> queryProvinceSubCity(int stateId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same stateId key as queryProvinceDetail; only the CityInterface method differs, so
            // the endpoint alone decides what comes back.
            jsonObject.put("stateId", stateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryProvinceSubCity(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某城市的广告列表
     */
    public static Observable<ResponseBody> queryCityAdvert(int regionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The advert queries mirror the detail queries: regionId for a city, stateId for a
            // province.
            jsonObject.put("regionId", regionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryCityAdvert(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某省份的广告列表
     */
    public static Observable<ResponseBody> queryProvinceAdvert(int stateId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stateId", stateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryProvinceAdvert(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某城市下的景点
     */
    public static Observable<ResponseBody> queryCityScenery(int regionId, int userId, int orderId) {
        // This three-argument overload sends only regionId, userId and orderId. The eight-argument
        // overload posts to the same CityInterface method with filter fields added, so both share
        // one endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("regionId", regionId);
            jsonObject.put("userId", userId);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryCityScenery(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 按排序、区县、门票条件获取某城市下的景点
     */
    public static Observable<ResponseBody> queryCityScenery(int regionId, int userId, int orderId, String filterSort, int districtId, String filterChange, String longitude, String latitude) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("regionId", regionId);
            jsonObject.put("userId", userId);
            jsonObject.put("orderId", orderId);
            // JSONObject.put drops a key whose value is null, so a call with a null sort, change
            // filter or coordinate sends a body without that key rather than a null value.
            jsonObject.put("filterSort", filterSort);
            // districtId is an int, so unlike the String filters it is always present in the body.
            jsonObject.put("districtId", districtId);
            jsonObject.put("filterChange", filterChange);
            // Coordinates are put as JSON strings, so a longitude of "120.1" is sent quoted, not
            // as a number.
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryCityScenery(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某省份的热门景点
     */
    public static Observable<ResponseBody> queryProvinceHotScenery(int stateId, int userId, int orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Takes the same userId and orderId pair as the city scenery query, keyed by stateId
            // instead of regionId.
            jsonObject.put("stateId", stateId);
            jsonObject.put("userId", userId);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryProvinceHotScenery(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某城市下的区县
     */
    public static Observable<ResponseBody> queryCitySubDistrict(int regionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only regionId is sent; the district list depends on it alone.
            jsonObject.put("regionId", regionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryCitySubDistrict(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某城市的名人故居等专题
     */
    public static Observable<ResponseBody> queryCitySpecial(int regionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same single regionId body as the district and nearby-city queries; only the
            // interface method differs.
            jsonObject.put("regionId", regionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryCitySpecial(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某城市按景点分组的诗词
     */
    public static Observable<ResponseBody> queryCitySceneryPoem(int regionId, int orderId, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("regionId", regionId);
            // Argument order here is regionId, orderId, userId, while queryCityScenery takes
            // regionId, userId, orderId. All are ints, so swapped arguments compile and send the
            // values under the wrong keys.
            jsonObject.put("orderId", orderId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryCitySceneryPoem(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某城市附近的城市
     */
    public static Observable<ResponseBody> queryCityNearbyCity(int regionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("regionId", regionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryCityNearbyCity(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某城市的游客作品
     */
    public static Observable<ResponseBody> queryCityOpus(int regionId, int startId, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("regionId", regionId);
            // startId is sent as given between regionId and userId. The province and scenery opus
            // queries take startId and userId in the same positions.
            jsonObject.put("startId", startId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryCityOpus(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某省份的游客作品
     */
    public static Observable<ResponseBody> queryProvinceOpus(int stateId, int startId, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Mirrors queryCityOpus with stateId in place of regionId.
            jsonObject.put("stateId", stateId);
            jsonObject.put("startId", startId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryProvinceOpus(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某诗人的详情
     */
    public static Observable<ResponseBody> queryPoetDetail(int authorId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Poet queries key on authorId.
            jsonObject.put("authorId", authorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryPoetDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某诗人到过的城市
     */
    public static Observable<ResponseBody> queryPoetCityList(int authorId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authorId", authorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Calls the interface method queryPoetCity, whose name differs from this public method's
        // name.
        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryPoetCity(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某诗人在某城市的景点
     */
    public static Observable<ResponseBody> queryPoetSceneryList(int authorId, int regionId, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authorId", authorId);
            jsonObject.put("regionId", regionId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Calls queryPoetCityScenery on the interface. The body carries the poet, the region and
        // the user together.
        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryPoetCityScenery(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 按名称获取某城市的信息（定位城市）
     */
    public static Observable<ResponseBody> queryOneRegionInfo(String regionName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null regionName is dropped by put, leaving the body as {}.
            jsonObject.put("regionName", regionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Calls the interface method queryOneRegion, whose name differs from this public method's
        // name.
        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryOneRegion(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取诗词的详情
     */
    public static Observable<ResponseBody> queryPoemDetail(int poemId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // poemId is the only field sent. The raw body goes to the caller, which parses it.
            jsonObject.put("poemId", poemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .queryPoemDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某景点的信息
     */
    public static Observable<ResponseBody> querySceneryDetailInfo(int siteId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The scenery detail, poem and opus queries all key on siteId; only the opus query
            // adds startId and userId.
            jsonObject.put("siteId", siteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .querySceneryDetailInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某景点的相关诗词
     */
    public static Observable<ResponseBody> querySceneryDetailPoem(int siteId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", siteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .querySceneryDetailPoem(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某景点的相关作品
     */
    public static Observable<ResponseBody> querySceneryDetailOpus(int siteId, int startId, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", siteId);
            jsonObject.put("startId", startId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // The ResponseBody is passed on unparsed and can be read only once, so each subscriber
        // reads and parses it on the main thread.
        return RetrofitBuilder.build()
                .create(CityInterface.class)
                .querySceneryDetailOpus(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
