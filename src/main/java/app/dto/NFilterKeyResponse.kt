package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of the app-card steps (result with xid, settlement code, auth key, message) and of the nFilter key request.
 * The first commit lacks it; fields are those its callers read (AppCardPaymentCallback, AppCardAuthCallback,
 * NFilterKeyCallback).
 */
data class NFilterKeyResponse(
    @SerializedName("result") val result: AppCardResult? = null,
    @SerializedName("nFilterKey") val nFilterKey: String? = null
)
