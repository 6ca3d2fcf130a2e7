/*
 * Carries a request's outcome state and a message, which is empty unless supplied.
 */
package app.startup

data class FidoCallbackData(
    val status: RequestState,
    val message: String = ""
)
