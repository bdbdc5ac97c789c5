/*
 * Retrofit endpoint that posts a PublicParam as a JSON body to JSONServlet and emits the parsed
 * NobodyModel through an RxJava Observable.
 */
package com.obdedex.shici.net;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface LoadService {

    @Headers( "Content-Type: application/json;charset=UTF-8")
    @POST("JSONServlet")
    Observable<NobodyModel> refreshdata(@Body PublicParam params);


}
