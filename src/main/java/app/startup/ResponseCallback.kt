/*
 * Adapts a Retrofit String call to one callback that takes the response body, or null.
 */
package app.startup

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback(
    private val callback: (String?) -> Unit,
    private val owner: FidoBridge
) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        t.printStackTrace()
        // A transport failure reaches the callback as null.
        callback.invoke(null)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        // Retrofit returns a null body for non-2xx responses, so those also arrive as null.
        val body = response.body()
        callback.invoke(body)
    }
}
