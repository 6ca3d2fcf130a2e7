package app.base

import android.util.Log
import app.dvkyun.flexhybridand.JsArguments
import app.dvkyun.flexhybridand.JsCallback
import app.util.ViewInsetsUtil
import com.belrelor.shopping.SCWebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * JS action "runInAppReview" (missing from the first commit): starts the Play in-app review flow
 * (app.util.ViewInsetsUtil.requestInAppReview) and answers the page.
 */
class InAppReviewHandler(private val activity: SCWebViewActivity, completion: Continuation<*>?) :
    Function4<CoroutineScope, JsCallback, JsArguments, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, callback: JsCallback, arguments: JsArguments, continuation: Continuation<Unit>): Any? {
        Log.d("InAppReviewHandler", "runInAppReview on " + activity.javaClass.simpleName)
        ViewInsetsUtil.requestInAppReview(activity)
        callback.call(null)
        return Unit
    }
}
