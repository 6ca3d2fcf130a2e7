package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of the app-card steps (result with xid, settlement code, auth key, message), of the nFilter key request
 * and of the external-app (Monimo pay) requests (data: a message and the values the app hands on).
 * The first commit lacks it; fields are those its callers read (AppCardPaymentCallback, AppCardAuthCallback,
 * NFilterKeyCallback, MonimoPayPaymentCodeCallback).
 */
data class NFilterKeyResponse(
    @SerializedName("result") val result: AppCardResult? = null,
    @SerializedName("nFilterKey") val nFilterKey: String? = null,
    @SerializedName("data") val data: NFilterKeyData? = null
)
