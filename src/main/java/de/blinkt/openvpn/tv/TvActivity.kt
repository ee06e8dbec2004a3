/*
 * Hosts the TV screen and drives connecting to a VPN server. On create it restores the saved
 * TvRoot and resolves a start state in the lifecycle scope, and only a ReadyState supplies the
 * connectParams that later connects use. A connect request goes through connectWhenOnline, which
 * checks the network, asks for VPN consent through the result launcher when needed, and ends in
 * connectProfile. pendingAction is the shared hook those paths run when a start is abandoned, and
 * showFragment swaps screens in the single container.
 */
package de.blinkt.openvpn.tv

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.securevpn.android.R
import kotlinx.coroutines.launch
import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger
import tvhome.TvRoot
import app.tv.TvStartedCollectJob
import app.tv.showStartupScreen

// Android TV host activity: resolves the start target, routes fragments into the TV container and starts VPN
// connections.
class TvActivity : AppCompatActivity() {

    /**
     * Stored by enum name under "tv_root" in onSaveInstanceState and read back in onCreate.
     */
    var tvRoot: TvRoot? = null

    // Runs once when a connect attempt ends without starting (offline or failure), then is cleared.
    private var pendingAction: (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Dark mode is forced before super.onCreate and setContentView so the layout is inflated
        // in the night configuration.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_activity)
        // A missing key or a name matching no TvRoot constant leaves tvRoot null.
        tvRoot = savedInstanceState?.getString("tv_root")?.let { name -> TvRoot.values().firstOrNull { it.name == name } }
        // The screen follows the sign-in and plan state while started (TvAuthStateJob).
        lifecycleScope.launch { TvStartedCollectJob() }
    }

    /** Shows the screen that the sign-in and plan state call for: sign-in, no plan or the home. */
    fun updateSignedOutState() {
        lifecycleScope.launch { showStartupScreen(this@TvActivity, applicationContext) }
    }


    override fun onResume() {
        super.onResume()
        // Refresh premium status only when the last refresh is older than five minutes.
        if (PremiumStatusProvider.cacheAgeMs() > 300_000L) {
            PremiumStatusProvider.refreshDebounced(PurchaseTrigger.FOREGROUND)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tvRoot?.let { outState.putString("tv_root", it.name) }
    }


    /**
     * A null message skips the toast; clearing after invoking makes the action run at most once.
     */
    fun showToastAndRunPending(message: String?) {
        if (message != null) Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        pendingAction?.invoke()
        pendingAction = null
    }

    fun showFragment(fragment: Fragment) {
        val fm = supportFragmentManager
        // Committing after state is saved would throw, so the fragment is dropped instead.
        if (fm.isStateSaved) return
        fm.beginTransaction()
            .replace(R.id.tvContainer, fragment, null)
            .addToBackStack(null)
            .commit()
    }


}
