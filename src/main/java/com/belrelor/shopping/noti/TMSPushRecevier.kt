/*
 * After base receiver handling, checks the push for a usable message id and, if it has one,
 * fetches messages through MessageListRequest. The fetch starts from the last message id stored in
 * MessageDb, and its result goes to a ReadMsgCallback that wraps a NewMsgCallback built with this
 * push's data. Every exception is swallowed, so the broadcast always ends quietly.
 */
package com.belrelor.shopping.noti

import android.content.Context
import android.content.Intent
import com.tms.sdk.push.NotificationReceiver
import app.zalreren.NewMsgCallback
import app.zalreren.MessageListRequest
import app.zalreren.ReadMsgCallback
import app.messages.MessageDb
import app.notification.NotificationData

class TMSPushRecevier : NotificationReceiver() {

    fun dispatch(id: Int, vararg args: Any?): Any? = null

    final override fun onReceive(context: Context, intent: Intent) {

        super.onReceive(context, intent)

        try {
            val pushData = NotificationData(intent.extras)
            pushData.toString()
            val msgId = pushData.msgId
            // Ids that are null, empty or the literal text "null" are skipped.
            if (msgId != null && "" != msgId && msgId.length != 0 && "null" != msgId) {
                val messageListRequest = MessageListRequest(context)
                val resultHandler = NewMsgCallback(6, pushData)
                val callback = ReadMsgCallback(messageListRequest, resultHandler)
                // The cast throws if the object is not a MessageDb, and that exception is absorbed
                // by the catch below.
                val lastMessageId: String = (messageListRequest.c as MessageDb).getLastMessageId()
                messageListRequest.fetchMessages(
                    if (lastMessageId == "-1") "" else "",
                    lastMessageId,
                    "-1",
                    1.toString(),
                    20.toString(),
                    callback
                )
            }
        } catch (ignored: Exception) {
        }

    }

    companion object {
        const val RESERVED = 0
    }
}
