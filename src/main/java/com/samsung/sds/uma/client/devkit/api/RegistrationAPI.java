package com.samsung.sds.uma.client.devkit.api;

import com.samsung.sds.uma.common.message.UmaRegistrationRequestGet;
import com.samsung.sds.uma.common.message.UmaRegistrationRequestReturn;
import com.samsung.sds.uma.common.message.UmaRegistrationResponsePost;
import com.samsung.sds.uma.common.message.UmaRegistrationResponseResult;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * register request and response 
 */
public interface RegistrationAPI {
    /**
     * register request
     * @param requestUrl server URL
     * @param requestBody request
     * @return umaRegistrationRequestReturn
     */
    @POST
    Call<UmaRegistrationRequestReturn> request(@Url String requestUrl,
            @Body UmaRegistrationRequestGet requestBody);

    /**
     * register response
     * @param requestUrl server URL
     * @param requestBody request
     * @return umaRegistrationResponseResult
     */
    @POST
    Call<UmaRegistrationResponseResult> response(@Url String requestUrl,
            @Body UmaRegistrationResponsePost requestBody);
}
