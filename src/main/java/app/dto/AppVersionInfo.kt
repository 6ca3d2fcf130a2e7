/*
 * Holds a version record read from JSON by Gson, with many fields besides the version data, of
 * which callers read only four through getters: the update message, the update type code, the
 * download URL and the version name. Because it is a data class, equals, hashCode and toString
 * cover every constructor property, private ones included. So two records that differ only in
 * sysLtChTs are not equal.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Many parameters lack defaults, so there is no no-arg constructor and Gson creates the instance
 * without running this one. The declared defaults are therefore not applied. A missing key leaves
 * a String property null even where its type is non-null, and an Int such as pageIdx stays 0,
 * which happens to match its default.
 */
data class AppVersionInfo(
    @SerializedName("sysFstRgTs")
    private val sysFstRgTs: String,
    @SerializedName("sysFstRgUsid")
    private val sysFstRgUsid: String,
    @SerializedName("sysLtChTs")
    private val  sysLtChTs:String,
    @SerializedName("sysLtChUsid")
    private val  sysLtChUsid:String,
    @SerializedName("sysRegDtm")
    private val  sysRegDtm:String? =null,
    @SerializedName("sysRegId")
    private val  sysRegId:String? =null,
    @SerializedName("sysModDtm")
    private val  sysModDtm:String? =null,
    @SerializedName("sysModId")
    private val  sysModId:String? =null,
    @SerializedName("rowsPerPage")
    private val  rowsPerPage:Int=0,
    @SerializedName("pageIdx")
    private val  pageIdx:Int=0,
    @SerializedName("pageCalc")
    private val  pageCalc:Int=0,
    @SerializedName("systemDefaultLanguage")
    private val  systemDefaultLanguage:String? =null,
    @SerializedName("dbLocaleLanguage")
    private val  dbLocaleLanguage:String? =null,
    @SerializedName("state")
    private val  state:String? =null,
    @SerializedName("defaultCntryCd")
    private val  defaultCntryCd:String? =null,
    @SerializedName("sysRegrNm")
    private val  sysRegrNm:String? =null,
    @SerializedName("sysModrNm")
    private val  sysModrNm:String? =null,
    @SerializedName("excelSrnId")
    private val  excelSrnId:String? =null,
    @SerializedName("excelSrnNm")
    private val  excelSrnNm:String? =null,
    @SerializedName("excelFileNm")
    private val  excelFileNm:String? =null,
    @SerializedName("excelIndvInfIncYn")
    private val  excelIndvInfIncYn:String? =null,
    @SerializedName("excelRson")
    private val  excelRson:String? =null,
    @SerializedName("excelUldRslt")
    private val  excelUldRslt:String? =null,
    @SerializedName("excelUldFailRson")
    private val  excelUldFailRson:String? =null,
    @SerializedName("sysdate")
    private val  sysdate:String,
    @SerializedName("sappVerMngtSeqn")
    private val  sappVerMngtSeqn:String,
    @SerializedName("mblOsDvC")
    private val  mblOsDvC:String,
    @SerializedName("sappVerNm")
    private val  sappVerNm:String,
    @SerializedName("sappVerEplCn")
    private val  sappVerEplCn:String,
    @SerializedName("sappUpdtDtm")
    private val  sappUpdtDtm:String,
    @SerializedName("sappDldUrl")
    private val  sappDldUrl:String,
    @SerializedName("itgspSappTpC")
    private val  itgspSappTpC:String,
    @SerializedName("sappDlYn")
    private val  sappDlYn:String,
    @SerializedName("sappDlYnRgDtm")
    private val  sappDlYnRgDtm:String,
    @SerializedName("sappDldTpC")
    private val  sappDldTpC:String,
    @SerializedName("useYn")
    private val  useYn:String,
    @SerializedName("srqtYn")
    private val  srqtYn:String,
    @SerializedName("srqtId")
    private val  srqtId:String,
    @SerializedName("srqtRgDtm")
    private val  srqtRgDtm:String,
    @SerializedName("dtaProcsC")
    private val  dtaProcsC:String,
    @SerializedName("mblSappUpdtTpC")
    private val mblSappUpdtTpC:String,
    @SerializedName("pvpfExnDt")
    private val  pvpfExnDt:String,

    @SerializedName("mblSappUpdtMsgCn")
    private val mblSappUpdtMsgCn:String
) {
    // Returns the text exactly as read, with no trimming or fallback.
    fun getMblSappUpdtMsgCn():String{
        return mblSappUpdtMsgCn
    }

    // Returns the raw code, and any decision based on its value is left to the caller.
    fun getMblSappUpdtTpC():String{
        return mblSappUpdtTpC
    }

    // Returns the URL as an unparsed string, so its form is not checked here.
    fun getSappDldUrl():String{
        return sappDldUrl
    }

    // The version name is only text here and is not parsed, so comparing versions is up to the
    // caller.
    fun getSappVerNm():String{
        return sappVerNm
    }
}
