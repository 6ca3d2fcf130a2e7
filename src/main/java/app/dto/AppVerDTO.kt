/*
 * Gson maps two optional codes from short wire keys; both default to null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class AppVerDTO(

	/**
	 * OS구분
	 */
	@SerializedName("mblOsDvC") val mobileOsDeviceCode: String? = null,

	/**
	 * 단말종류구분
	 */
	@SerializedName("itgspSappTpC") val integratedAppTypeCode: String? = null,
)
