package com.samsung.sds.uma.client.devkit.api;

import com.samsung.sds.uma.common.message.UmaAuthenticationRequestGet;
import com.samsung.sds.uma.common.message.UmaAuthenticationRequestReturn;
import com.samsung.sds.uma.common.message.UmaAuthenticationResponsePost;
import com.samsung.sds.uma.common.message.UmaAuthenticationResponseResult;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * interface class
 */
public interface AuthenticationAPI {
    /**
     * authentication request
     * @param requestUrl server URL
     * @param requestBody request
     * @return umaAuthenticationRequestReturn info 
     */
    @POST
    Call<UmaAuthenticationRequestReturn> request(@Url String requestUrl,
            @Body UmaAuthenticationRequestGet requestBody);

    /**
     * authentication response
     * @param requestUrl server URL
     * @param requestBody request
     * @return umaAuthenticationResponseResult
     */
    @POST
    Call<UmaAuthenticationResponseResult> response(@Url String requestUrl,
            @Body UmaAuthenticationResponsePost requestBody);
}
