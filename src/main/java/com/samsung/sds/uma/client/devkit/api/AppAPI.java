package com.samsung.sds.uma.client.devkit.api;

import com.samsung.sds.uma.common.message.UmaVersionRequestReturn;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * get the app's version information
 */
public interface AppAPI {
    @GET
    Call<UmaVersionRequestReturn> getAppInfo(@Header("clientId") String hashedClientId, @Url String requestUrl,
            @Query("system") String system);
}
