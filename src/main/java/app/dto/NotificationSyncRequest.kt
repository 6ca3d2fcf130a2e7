/*
 * Mutable request body filled through setters after construction and then serialized by Gson. Two
 * reset methods put fixed codes in place. The system field returns to "1", its default, and the
 * notification type becomes "MK0601" but stays null until resetMbNotyDvC is called.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Its var properties feed the generated hashCode, so calling a setter on an instance held in a
 * hash-based set or map changes its hash and can hide it from lookups.
 */
data class NotificationSyncRequest(


    @SerializedName("itgspMbno")
    private var itgspMbno:String="",

    @SerializedName("itgspSysDvC")
    private var itgspSysDvC:String="1",

    @SerializedName("linkUrl")
    private var linkUrl:String?=null,

    @SerializedName("mbNotyDvC")
    private var mbNotyDvC:String?=null,

    @SerializedName("mbNotyTs")
    private var mbNotyTs:String?=null,

    @SerializedName("notyMsgCn")
    private var notyMsgCn:String?=null,

    @SerializedName("notyMsgTitNm")
    private var notyMsgTitNm:String?=null,

    @SerializedName("prosMapngId")
    private var prosMapngId:String?=null,

    @SerializedName("notyMsgmap")
    private var notyMsgmap:NotyMsgMap?=null
) {

    fun setItgspMbno(value:String){
        itgspMbno=value
    }
    fun resetItgspSysDvC(){
        itgspSysDvC="1"
    }

    fun setLinkUrl(value:String?){
        linkUrl=value
    }

    fun resetMbNotyDvC(){
        mbNotyDvC="MK0601"
    }

    fun setMbNotyTs(value:String?){
        mbNotyTs=value
    }

    fun setNotyMsgTitNm(value:String?){
        notyMsgTitNm=value
    }

    fun setNotyMsgmap(value:NotyMsgMap?){
        notyMsgmap=value
    }

    fun setProsMapngId(value:String?){
        prosMapngId=value
    }

}
