package app.dto

import com.google.gson.annotations.SerializedName

data class AppHealthCheckDTO(
    /**
     * 응답 상태
     */
    @SerializedName("resultCode") val resultCode: String,

    /**
     * 응답 메시지
     * 결과에 대한 메시지
     */
    @SerializedName("resultMsg") val resultMsg: String
)
