package app.startup

import com.belrelor.shopping.application.ShpApplication
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * ShpApplication.onCreate 가 Dispatchers.IO 에서 띄우는 시작 작업 (첫 커밋의 eb.StartupJob):
 * 앱의 dispatch 로 TMS 푸시 설정 작업(launchSettingJob, 코드 4)을 시작한다.
 * 코드는 MersenneRandom 값으로 만든 modulus(0x6d7d84b9 xor nextInt() = 2746)의 배수 + 4.
 */
class StartupJob(
    val random: MersenneRandom,
    val app: ShpApplication,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        app.dispatch((0x6d7d84b9 xor MersenneRandom.nextInt()) + 4)
    }
}
