/*
 * Gson response envelope whose image list is the only part callers can read.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class AppImageListResponse(
    @SerializedName("timestamp")
    private val timestamp:String,
    @SerializedName("code")
    private val code:String,
    @SerializedName("message")
    private val message:String,
    @SerializedName("payload")
    private val payload: ArrayList<AppImageItem>

) {
    /**
     * Returns the deserialized list itself, so changes a caller makes to it also show up in this
     * response.
     */
    fun getPayload():ArrayList<AppImageItem>{
        return payload
    }
}
