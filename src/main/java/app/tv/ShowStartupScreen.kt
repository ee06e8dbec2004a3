/*
 * Loads the startup destination on the IO dispatcher, then back on the caller's dispatcher swaps
 * the TV container fragment to match it, recording the choice in activity.tvRoot.
 */
package app.tv

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.tv.home.StartDestination as StartupLocation
import de.blinkt.openvpn.tv.TvActivity
import de.blinkt.openvpn.tv.TvHomeFragment
import de.blinkt.openvpn.tv.TvNoPlanFragment
import de.blinkt.openvpn.tv.TvSignInFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Routes to sign-in, no-plan, or the home screen: replaces the container fragment only when the
 * destination changed or the container is still empty.
 */
internal suspend fun showStartupScreen(activity: TvActivity, context: Context) {
    val location = withContext(Dispatchers.IO) { loadStartupLocation(context) }
    val fragmentManager = activity.supportFragmentManager
    // The early return keeps a repeated call for an unchanged destination from rebuilding a screen
    // already shown.
    if (fragmentManager.isStateSaved ||
        activity.isFinishing ||
        (location == activity.tvRoot && fragmentManager.findFragmentById(R.id.tvContainer) != null)
    ) {
        return
    }
    // Updated before the transaction so the next call with the same destination returns early.
    activity.tvRoot = location

    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    val fragment =
        when (location) {
            StartupLocation.SIGN_IN -> TvSignInFragment()
            StartupLocation.NO_PLAN -> TvNoPlanFragment()
            StartupLocation.HOME -> TvHomeFragment()
        }

    fragmentManager.beginTransaction()
        .replace(R.id.tvContainer, fragment)
        .commit()
}
