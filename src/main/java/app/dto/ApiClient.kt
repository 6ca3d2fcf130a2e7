package app.dto

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Retrofit

/**
 * Shared Retrofit client of the FIDO relay and its Gson (missing from the first commit; written from FidoBridge,
 * which builds the client once and keeps it here).
 */
object ApiClient {
    @JvmField
    var retrofit: Retrofit? = null

    @JvmField
    var gson: Gson? = GsonBuilder().setLenient().create()
}
