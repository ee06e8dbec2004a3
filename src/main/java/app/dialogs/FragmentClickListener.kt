package app.dialogs

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.tv.home.TvSignOutCleanupTask
import de.blinkt.openvpn.tv.TvActivity
import kotlinx.coroutines.launch

/**
 * A dialog button listener the shrinker merged by kind. Kind 1 is the TV sign-out question's
 * sign-out button: the session ends on this device (TvSignOutCleanupTask) and the TV shows the
 * screen for a signed-out user again.
 */
class FragmentClickListener(private val kind: Int, private val fragment: Fragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind != 1) return
        val activity = fragment.activity as? TvActivity ?: return
        val context = activity.applicationContext
        activity.lifecycleScope.launch {
            TvSignOutCleanupTask(context).run()
            activity.updateSignedOutState()
        }
    }
}
