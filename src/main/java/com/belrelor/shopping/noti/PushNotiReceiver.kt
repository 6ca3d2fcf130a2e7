/*
 * Handles each incoming push broadcast after the base NotificationReceiver has processed it. It
 * checks whether the payload's JSON data carries a non-empty "appLink" and only logs the outcome.
 * When the payload has a message id, it sends a read report through ZalreRenClient, with a
 * ReadListCallback tied to a ReadMsgRequest. The checks read the base receiver's this.context and
 * this.intent, and log that super.onReceive must run first whenever either is null.
 */
package com.belrelor.shopping.noti

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.belrelor.shopping.application.ShpApplication
import com.tms.sdk.push.NotificationReceiver
import app.zalreren.ZalreRenClient
import app.zalreren.ReadListCallback
import app.notification.PushJson
import app.notification.TmsLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.notification.NotificationData
import app.zalreren.ReadMsgRequest

class PushNotiReceiver : NotificationReceiver() {

    fun dispatch(id: Int, vararg args: Any?): Any? = null

    @SuppressLint("WrongConstant")
    final override fun onReceive(context: Context, intent: Intent) {
        // Must stay first, because every check below reads this.context and this.intent and treats
        // null as the base call not having run.
        super.onReceive(context, intent)
        // With no extras there is no payload, so nothing is logged, sent or scanned.
        if (intent.extras == null) {
            return
        }
        val pushData = NotificationData(intent.extras)

        val pushIntent = this.intent
        if (this.context != null && pushIntent != null) {
            // The data field is read from this.intent, while pushData above comes from the intent
            // parameter.
            val data = NotificationData(pushIntent.extras).data
            if (!TextUtils.isEmpty(data)) {
                try {
                    // getString throws JSONException when "appLink" is absent, so a missing key is
                    // logged as a parse error, while a present but empty value only gets a debug
                    // line.
                    if (TextUtils.isEmpty(JSONObject(data).getString("appLink"))) {
                        TmsLogger.debug("[NotificationReceiver] getPushMsg() appLinkUrl is empty")
                    }
                } catch (e: JSONException) {
                    TmsLogger.error("[NotificationReceiver] getPushMsg() onParsed error")
                }
            } else {
                TmsLogger.error("[NotificationReceiver] getPushMsg() onParsed error")
            }
        } else {
            TmsLogger.error("[NotificationReceiver] must be declared \"super.onReceive(context, intent);\" first")
        }

        // The handler is built from the parameter's payload and handed to the read callback, so it
        // sees the same push that triggered the report.
        val readHandler = ReadMsgRequest(context, pushData)
        if (this.context != null) {
            val readIntent = this.intent
            if (readIntent != null) {
                val msgId = NotificationData(readIntent.extras).msgId
                if (TextUtils.isEmpty(msgId)) {
                    TmsLogger.debug("[NotificationReceiver] requestReadMsg() msgId is null")
                } else {
                    val readMsgApi = ZalreRenClient(this.context)
                    val msgIds: JSONArray?
                    if (TextUtils.isEmpty(msgId)) {
                        TmsLogger.info("msgid is empty")
                        msgIds = null
                    } else {
                        msgIds = JSONArray()
                        // The report always holds exactly one entry, built by PushJson.fromMsgId
                        // from this push's id.
                        msgIds.put(PushJson.fromMsgId(msgId))
                    }
                    // The callback gets the client, the array and the handler, so it can act on
                    // the result for this message.
                    readMsgApi.send(msgIds, ReadListCallback(readMsgApi, msgIds, readHandler))
                }
            } else {
                TmsLogger.error("[NotificationReceiver] must be declared \"super.onReceive(context, intent);\" first")
            }
        } else {
            TmsLogger.error("[NotificationReceiver] must be declared \"super.onReceive(context, intent);\" first")
        }

        val application = ShpApplication.instance
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        // getRunningAppProcesses can return null, so the scan is skipped in that case.
        if (runningAppProcesses != null) {
            val packageName = context.packageName
            // Looks for a foreground process of this app
            for (info in runningAppProcesses) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    info.processName == packageName
                ) {
                    break
                }
            }
        }
    }

    companion object {
        const val RESERVED = 0
    }
}
