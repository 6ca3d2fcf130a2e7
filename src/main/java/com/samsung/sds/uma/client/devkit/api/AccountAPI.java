package com.samsung.sds.uma.client.devkit.api;

import com.samsung.sds.uma.common.message.UmaAuthenticatorsRequestReturn;
import com.samsung.sds.uma.common.message.UmaDiscoverRequestGet;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * get Authenticator list
 */
public interface AccountAPI {
    /**
     * get Authenticator list
     * @param requestUrl server URL
     * @param requestBody request
     * @return umaAuthenticatorsRequestReturn
     */
    @POST
    Call<UmaAuthenticatorsRequestReturn> getAuthenticators(@Url String requestUrl,
            @Body UmaDiscoverRequestGet requestBody);
}
