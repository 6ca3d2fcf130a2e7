package com.samsung.sds.uma.client.devkit.api;

import com.samsung.sds.uma.common.message.UmaDeregistrationRequestGet;
import com.samsung.sds.uma.common.message.UmaDeregistrationRequestReturn;
import com.samsung.sds.uma.common.message.UmaDeregistrationResponsePost;
import com.samsung.sds.uma.common.message.UmaDeregistrationResponseResult;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Deregistration Operation 
 * include 'request' & 'response' Method
 */
public interface DeregistrationAPI {
    /**
     * Deregistration request
     * @param requestUrl server REST API URL
     * @param requestBody request
     * @return umaDeregistrationRequestReturn Object
     */
    @POST
    Call<UmaDeregistrationRequestReturn> request(@Url String requestUrl,
            @Body UmaDeregistrationRequestGet requestBody);

    /**
     * Deregistration response
     * @param requestUrl server REST API URL
     * @param requestBody request
     * @return umaDeregistrationResponseResult Object
     */
    @POST
    Call<UmaDeregistrationResponseResult> response(@Url String requestUrl,
            @Body UmaDeregistrationResponsePost requestBody);
}
