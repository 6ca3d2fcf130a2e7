/*
 * Wraps an AppVersionInfo payload with a timestamp, status code and message.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson can leave absent non-null fields actually null.
 */
data class AppVerResponse (

    /**
     * 작업일시
     */
    @SerializedName("timestamp") val timestamp: String,

    /**
     * 응답 상태값
     */
    @SerializedName("code") val code: String,

    /**
     * 응답메세지
     */
    @SerializedName("message") val message: String,

    @SerializedName("payload") val payload: AppVersionInfo
)
