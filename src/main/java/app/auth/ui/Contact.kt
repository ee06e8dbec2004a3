package app.auth.ui

import android.content.Intent
import android.net.Uri

/**
 * The support mail the restore dialogs open when an account can only be restored by support.
 */
object Contact {
    fun getEmailIntent(email: String?): Intent {
        val subject = "Account restore" + if (email != null) " ($email)" else ""
        return Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example?subject=" + Uri.encode(subject)))
    }
}
