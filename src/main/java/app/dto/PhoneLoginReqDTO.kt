package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Phone-number login request (login key = the CI number the phone authentication hands back).
 * The first commit lacks it; fields are those PhoneLoginActivity.handleLoginButton passes.
 */
data class PhoneLoginReqDTO(
    @SerializedName("serviceType") val serviceType: String? = null,
    @SerializedName("osType") val osType: String? = null,
    @SerializedName("appType") val appType: String? = null,
    @SerializedName("loginKey") val loginKey: String? = null
)
