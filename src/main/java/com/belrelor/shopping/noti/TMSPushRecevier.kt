package com.belrelor.shopping.noti

import android.content.Context
import android.content.Intent
import com.tms.sdk.push.NotificationReceiver
import contact.ContactResultHandler
import app.zalreren.MessageListRequest
import app.zalreren.ReadMsgCallback
import app.messages.MessageDb
import push.NotificationData

abstract class TMSPushRecevier : NotificationReceiver() {

    abstract fun dispatch(id: Int, vararg args: Any?): Any?

    final override fun onReceive(context: Context, intent: Intent) {

        super.onReceive(context, intent)

        try {
            val pushData = NotificationData(intent.extras)
            pushData.toString()
            val msgId = pushData.msgId
            if (msgId != null && "" != msgId && msgId.length != 0 && "null" != msgId) {
                val messageListRequest = MessageListRequest(context)
                val resultHandler = ContactResultHandler(6, pushData)
                val callback = ReadMsgCallback(messageListRequest, resultHandler)
                val lastMessageId: String = (messageListRequest.messageDb as MessageDb).getLastMessageId()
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
