package app.startup

import sh.a0_2
import sh.c_2
import sh.e_2

class ResponseCallback(
    private val callback: (String?) -> Unit,
    private val owner: FidoBridge
) : e_2<String> {

    override fun onFailure(call: c_2<String>, t: Throwable) {
        t.printStackTrace()
        callback.invoke(null)
    }

    override fun onResponse(call: c_2<String>, response: a0_2<String>) {
        val body = response.b
        callback.invoke(body)
    }
}
