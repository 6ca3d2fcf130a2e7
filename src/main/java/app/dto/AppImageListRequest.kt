/*
 * Single optional request field that Gson's default settings leave out of the JSON when it is
 * null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class AppImageListRequest(
    @SerializedName("itgspSappTpC")
    private val itgspSappTpC:String? =null

) {

}
