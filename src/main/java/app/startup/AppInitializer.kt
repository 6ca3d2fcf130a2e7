package app.startup

import android.content.Context
import android.os.Environment

/** 시작 권한이 허용된 뒤의 초기화: 앱의 다운로드(영수증 저장) 폴더를 만든다. */
class AppInitializer private constructor(val context: Context) {

    fun initialize() {
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.mkdirs()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = AppInitializer(context.applicationContext)
    }
}
