/*
 * Checks the paid state on the IO dispatcher. If the fragment is still added and has a view, it
 * then sets the button icon: a lock when the check returns true, otherwise an expand arrow.
 */
package app.home

import android.content.Context
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.feature.home.HomeFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LockIconUpdater(
    private val fragment: HomeFragment,
    private val button: MaterialButton,
    private val context: Context
) {
    suspend fun run() {
        val isSignedIn = withContext(Dispatchers.IO) { CheckPaidState(context).run() }
        if (!fragment.isAdded || fragment.view == null) return
        button.setIconResource(if (isSignedIn) R.drawable.ic_lock else R.drawable.ic_expand_more)
    }
}
