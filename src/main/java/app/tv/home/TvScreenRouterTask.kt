/*
 * Decides the start route on the IO dispatcher, then swaps the activity's tvContainer to the
 * matching sign-in, no-plan or home fragment. It records the choice in rootScreen, so a repeat
 * call for the same screen leaves the container alone.
 */
package app.tv.home

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import de.blinkt.openvpn.tv.TvActivity
import de.blinkt.openvpn.tv.TvHomeFragment
import de.blinkt.openvpn.tv.TvNoPlanFragment
import de.blinkt.openvpn.tv.TvSignInFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Shows the root screen for the resolved start route. */
internal class TvScreenRouterTask(
    private val activity: TvActivity,
    private val context: Context,
) {
    suspend fun run() {
        val screen = withContext(Dispatchers.IO) { StartRouteResolver(context).run() }
        activity.apply {
            val fm = supportFragmentManager
            if (fm.N() || isFinishing) return
            // When the route is unchanged and a fragment is already shown, nothing is rebuilt; an
            // empty container is still filled even if the route matches.
            if (screen == rootScreen && fm.findFragmentById(R.id.tvContainer) != null) return
            rootScreen = screen
            fm.S(-1, 1)
            val fragment: Fragment = when (screen) {
                app.tv.home.RootScreen.SIGN_IN -> TvSignInFragment()
                app.tv.home.RootScreen.NO_PLAN -> TvNoPlanFragment()
                app.tv.home.RootScreen.HOME -> TvHomeFragment()
            }
            fm.commit { replace(R.id.tvContainer, fragment) }
        }
    }
}
