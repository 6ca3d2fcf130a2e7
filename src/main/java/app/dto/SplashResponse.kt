package app.dto

import com.google.gson.annotations.SerializedName

/** Answer SplashLoadCallback2 reads: the URL the web shell loads next. The first commit lacks it; written from that caller. */
data class SplashResponse(
    @SerializedName("url") val url: String = ""
)
