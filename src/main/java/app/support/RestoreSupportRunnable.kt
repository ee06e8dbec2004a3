package app.support

import android.content.Context
import app.auth.ui.Contact

/**
 * The restore dialog's contact-support button: opens a mail to support about the account.
 */
class RestoreSupportRunnable(private val context: Context, private val email: String?) : Runnable {
    override fun run() = context.startActivity(Contact.getEmailIntent(email))
}
