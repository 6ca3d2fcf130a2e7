@file:JvmName("FidoEndpoints")

package app.config

/**
 * Path of the FIDO relay on the app's REST server, relative to R.string.api_base_url (the first commit's value was
 * emptied): FidoBridge posts {"REQUEST": json} and {"RESPONSE": json} there through LoginService.postFidoMessage.
 */
const val FidoEndpoint: String = "api/app/fido"
