/*
 * Sets the HomeFragment protocol button icon from a lock state that is looked up away from the
 * main thread.
 */
package app.home

import android.content.Context
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.feature.home.HomeFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the lock state on the IO dispatcher, then sets the protocol button icon
// if the fragment is still added and has a view.
internal suspend fun HomeFragment.protocolicon(btn: MaterialButton, ctx: Context) {
    val locked = withContext(Dispatchers.IO) { isProtocolLocked(ctx) }
    // Lock icon when locked, expand-more otherwise.
    if (isAdded && view != null) {
        val icon = if (locked) R.drawable.ic_lock else R.drawable.ic_expand_more
        btn.setIconResource(icon)
    }
}
