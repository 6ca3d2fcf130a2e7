package app.dto

import com.google.gson.annotations.SerializedName

/** Body of [NFilterKeyResponse]: message, payment transaction id (xid), customer number, SSO token (MonimoPayAuthCallback). */
data class NFilterKeyData(
	@SerializedName("message") val message: String? = null,
	@SerializedName("xid") val xid: String? = null,
	@SerializedName("cstNo") val customerNo: String? = null,
	@SerializedName("ssoToken") val ssoToken: String? = null
)
