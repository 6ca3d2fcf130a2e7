/*
 * Gson-mapped image entry whose JSON keys match its private properties, read through explicit
 * getters; only the resize URL is typed nullable.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class AppImageItem(
    @SerializedName("itgspSappTpC")
    private val itgspSappTpC:String,
    @SerializedName("apnImgResizeUrl")
    private val apnImgResizeUrl: String? =null,
    @SerializedName("mblSappImgTpC")
    private val mblSappImgTpC:String,
    @SerializedName("mblSappImgExpsrRnk")
    private val mblSappImgExpsrRnk:String,
    @SerializedName("linkUrl")
    private val linkUrl:String

) {

    /**
     * Null when the key is absent or null in the JSON, and no fallback URL is supplied here.
     */
    fun getApnImgResizeUrl():String?{
        return apnImgResizeUrl
    }
    fun getLinkUrl():String{
        return linkUrl
    }
    fun getMblSappImgExpsrRnk():String{
        return mblSappImgExpsrRnk
    }
    fun getMblSappImgTpC():String{
        return mblSappImgTpC
    }

}
