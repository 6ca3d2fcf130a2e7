package app.dto

import com.google.gson.annotations.SerializedName

/** Result part of [NFilterKeyResponse] for the app-card steps (fields read by the AppCard callbacks). */
data class AppCardResult(
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("stlmC") val settlementCode: String? = null,
    @SerializedName("authKey") val authKey: String? = null,
    @SerializedName("message") val message: String? = null
)
