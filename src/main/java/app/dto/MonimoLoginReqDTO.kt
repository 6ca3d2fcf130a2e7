package app.dto

import com.google.gson.annotations.SerializedName

/** Request of the Monimo pay payment code (MonimoPayLoginActivity.startLogin); the single value's name was not kept. */
data class MonimoLoginReqDTO(
	@SerializedName("reqValue") val reqValue: String? = null
)
