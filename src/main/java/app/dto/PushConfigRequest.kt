/*
 * Same three optional fields and JSON keys as GetPushConfigRequest, so equal values serialize
 * alike, yet the two types are not interchangeable.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class PushConfigRequest(
    @SerializedName("cstMngtNo")
    private val cstMngtNo:String? =null,
    @SerializedName("state")
    private val state:String? =null,
    @SerializedName("type")
    private val type:String? =null
) {
}
