package app.dto

import com.google.gson.annotations.SerializedName

/** Answer of the external-app (Monimo pay) requests: a message and the values the app hands on. */
data class NFilterKeyResponse(
	@SerializedName("data") val data: NFilterKeyData? = null
)
