/*
 * Count read by Gson; its only parameter has a default, so a missing key leaves 0.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class CartCountResponse(
    @SerializedName("count")
    private val count:Int=0
) {
    fun getCount():Int{
        return count
    }
}
