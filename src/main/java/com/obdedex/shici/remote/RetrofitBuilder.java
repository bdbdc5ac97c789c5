/*
 * Lazily creates and caches two Retrofit clients that share the Gson converter and the same base
 * URL. build() also registers the RxJava 2 call adapter so interface methods can return
 * Observable, while buildCall() leaves it out for plain Call returns. Each client is built on its
 * first request and that instance is returned afterwards.
 */
package com.obdedex.shici.remote;

import com.obdedex.shici.constants.HttpConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @desc: 用于生成网络请求
 */

public class RetrofitBuilder {

    /**
     * 采用单例模式，减少对象的创建
     **/

    private static Retrofit retrofitRxJava;
    /**
     * Kept apart from retrofitRxJava because this client has no RxJava 2 adapter, so it cannot
     * serve the Observable-returning interfaces.
     */
    private static Retrofit retrofitCall;

    //用于进行 RxJava 方式调用
    public static Retrofit build(){
        if (retrofitRxJava == null) {
            retrofitRxJava = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(HttpConstants.server("https://www.poetry-server.example/"))
                    .build();
        }
        return retrofitRxJava;
    }

    //用于进行 Call 方式调用
    public static Retrofit buildCall(){
        if (retrofitCall == null) {
            retrofitCall = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(HttpConstants.server("https://www.poetry-server.example/"))
                    .build();
        }
        return retrofitCall;
    }

}
