/*
 * One-shot loader whose only output is the email label's text.
 */
package app.tv

import android.content.Context
import de.blinkt.openvpn.tv.TvNoPlanFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the signed-in email off the main thread and shows it on the no-plan screen.
 */
internal suspend fun TvNoPlanFragment.TvSignedInEmailJob(context: Context) {
    val email = withContext(Dispatchers.IO) { loadUserEmail(context) }
    // A null email blanks the label instead of showing the formatted string, and a destroyed view
    // skips the write.
    binding?.tvNoPlanEmail?.text = email?.let { getString(R.string.tv_signed_in_as, it) } ?: ""
}
