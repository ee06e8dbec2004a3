package app.premium

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import de.blinkt.openvpn.activities.LoginV2Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gate for the dark-web feature. It only requires sign-in: the signed-in state is looked up on
 * the IO dispatcher; if signed in, [onAllowed] runs, otherwise the login screen is opened.
 * Nothing happens if the fragment is no longer added or has no view.
 */
suspend fun IxroLixFeatureGate(activity: Fragment, onAllowed: () -> Unit, context: Context) {
    val premium = withContext(Dispatchers.IO, PremiumCheckJob(context, null) as suspend CoroutineScope.() -> Boolean)
    // The fragment may have been detached during the IO lookup, and requireContext() would then
    // throw, so this returns silently instead.
    if (!activity.isAdded || activity.view == null) return

    if (premium) {
        onAllowed()
        return
    }

    // Only reached when the lookup returned false. The allowed path returns early.
    val ctx = activity.requireContext()
    // Not signed in -> login screen.
    activity.startActivity(Intent(ctx, LoginV2Activity::class.java).putExtra("auth_source", "unknown"))
}
