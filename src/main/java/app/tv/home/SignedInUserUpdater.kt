/*
 * Reads the email on IO and shows it as signed-in text. A null email clears the field, and a
 * missing binding means nothing is written.
 */
package app.tv.home

import android.content.Context
import de.blinkt.openvpn.tv.TvNoPlanFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignedInUserUpdater(
    private val fragment: TvNoPlanFragment,
    private val context: Context,
) {

    suspend fun update() {
        val mail = withContext(Dispatchers.IO) { ReadEmailCoroutine(context) }
        fragment.binding?.email?.text = mail?.let { fragment.getString(R.string.tv_signed_in_as, it) }.orEmpty()
    }
}
