package app.startup

import app.prefs.AppPrefs
import app.util.ImageLoader
import java.io.File
import java.net.URL
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** 로딩 이미지 목록을 저장한다: (종류, URL) 을 이미지 URL json 으로 남기고 각 이미지를 .image 폴더에 받아 둔다. */
class ResponseSaver(
    val loader: ImageLoader,
    val list: List<Pair<String, String>>,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val json = JSONObject()
        for ((type, url) in list) {
            json.put(type, url)
            val path = loader.toLocalPath(url) ?: continue
            try {
                File(path).parentFile?.mkdirs()
                URL(url).openStream().use { input -> File(path).outputStream().use { input.copyTo(it) } }
            } catch (e: Exception) {
            }
        }
        AppPrefs.putString(loader.store.preferences, AppPrefs.KEY_IMAGE_URL_JSON, json.toString())
    }
}
