/*
 * Suspends for one second, then always reports success to the callback.
 */
package mirenia

import kotlinx.coroutines.delay

class AsyncValueJob(private val callback: (succeeded: Boolean) -> Unit) {
    suspend fun run() {
        delay(1000)
        callback(true)
    }
}
