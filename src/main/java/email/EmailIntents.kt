package email

import android.content.Context
import app.support3.sendSupportEmail
import util.AppLog

/** Mail to the support team, for users who write instead of opening a ticket. */
object EmailIntents {
    /** Hands the message to a mail app; false when none takes it. */
    @JvmStatic
    fun open(context: Context, subject: String, body: String): Boolean = sendSupportEmail(context, subject, body)

    @JvmStatic
    fun onNoEmailApp(context: Context) {
        AppLog.d("support: no mail app for ", context.packageName, "", "msg")
    }
}
