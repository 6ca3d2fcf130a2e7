package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of the member's push-consent query (LoginService.checkMember), read by MarketingPushCallback
 * (missing from the first commit; written from that caller: getResult(), getMarketingYn()).
 */
data class SettingResponse(
    @SerializedName("result")
    private val result: String? = null,
    @SerializedName("marketingYn")
    private val marketingYn: String? = null
) {
    fun getResult(): String? = result

    fun getMarketingYn(): String? = marketingYn
}
