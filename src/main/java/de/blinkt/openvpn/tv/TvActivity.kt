/*
 * Hosts the TV screen and drives connecting to a VPN server. On create it restores the saved
 * TvRoot and resolves a start state in the lifecycle scope, and only a ReadyState supplies the
 * connectParams that later connects use. A connect request goes through connectWhenOnline, which
 * checks the network, asks for VPN consent through the result launcher when needed, and ends in
 * connectProfile. pendingAction is the shared hook those paths run when a start is abandoned, and
 * showFragment swaps screens in the single container.
 */
package de.blinkt.openvpn.tv

import android.content.Context
import android.net.VpnService
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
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
import app.connect.ConnectTarget
import app.handler.NetworkGuard as NetworkCheck
import app.tv.ReadyState
import app.tv.TvLocation
import app.tv.TvServerSelector
import app.vpn.MultiProtocolManager
import bj.AppHelpers
import tvhome.LocationState
import tvhome.TvStartState
import vpn.VpnProtocols

// Android TV host activity: resolves the start target, routes fragments into the TV container and starts VPN
// connections.
class TvActivity : AppCompatActivity() {

    /**
     * Stored by enum name under "tv_root" in onSaveInstanceState and read back in onCreate.
     */
    var tvRoot: TvRoot? = null

    // Runs once when a connect attempt ends without starting (offline or failure), then is cleared.
    private var pendingAction: (() -> Unit)? = null

    /**
     * Set from a ReadyState in onCreate and at each connect (the locations screen may have changed
     * the choice); for every other start state it is null, so connects find no server.
     */
    var connectParams: ConnectTarget? = null

    /**
     * If consent is denied or no params are set yet, the attempt ends with no toast but the
     * pending action still runs.
     */
    private val vpnPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val params = connectParams
        if (result.resultCode == RESULT_OK && params != null) connectProfile(params) else showToastAndRunPending(null)
    }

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
        lifecycleScope.launch {
            when (val start = resolveLocation(applicationContext)) {
                is ReadyState -> connectParams = start.params
                else -> refreshLocations()
            }
        }
    }

    // Picks what the TV should start with: a ready profile, a saved location, or a loading/unavailable state.
    private suspend fun resolveLocation(context: Context): Any {
        // Unconfigured or unactivated setups return Loading without waiting for servers.
        if (!AppHelpers.isSignedIn(context) || !AppHelpers.hasPaidPlan(context)) {
            return TvStartState.Loading
        }
        // If the server wait returns false, the result is Unavailable even when a location is
        // saved.
        if (TvServerSelector.awaitServers(context)) {
            val prefs = context.applicationContext.getSharedPreferences("tv_prefs", Context.MODE_PRIVATE)
            // Both country and city must be non-blank; a saved country with a blank city gives a
            // null location, so the pick uses the region alone.
            val location = prefs.getString("location_country", null)?.takeUnless { it.isBlank() }?.let { country ->
                prefs.getString("location_city", null)?.takeUnless { it.isBlank() }?.let { city ->
                    TvLocation(country, city)
                }
            }
            val region = VpnProtocols.getPreferredProtocol(context)
            val params = TvServerSelector.selectServer(context, region, location)
            if (params != null) {
                return ReadyState(params)
            }
            // No server matched, but the saved location is returned with the device region instead
            // of a server.
            if (location != null) {
                return LocationState(location, region)
            }
        }
        return TvStartState.Unavailable
    }

    fun connectIfOnline(action: (() -> Unit)?) {
        // Stored before the offline check so the offline path can run it at once.
        pendingAction = action
        val context = applicationContext
        if (!NetworkCheck.isOnline(context)) {
            showToastAndRunPending(getString(R.string.tv_offline))
            return
        }
        lifecycleScope.launch {
            connectParams = (resolveLocation(context) as? ReadyState)?.params
            val permissionIntent = VpnService.prepare(context)
            // VpnService.prepare returns null when consent is already granted; then it connects
            // directly, and if connectParams is null the attempt ends with no toast and the
            // pending action runs.
            if (permissionIntent == null) {
                connectParams?.let { connectProfile(it) } ?: showToastAndRunPending(null)
            } else {
                vpnPermissionLauncher.launch(permissionIntent)
            }
        }
    }

    fun refreshLocations() {
        val context = applicationContext
        // The Boolean result is ignored, and connectParams is not updated here.
        lifecycleScope.launch { TvServerSelector.awaitServers(context) }
    }

    fun connectProfile(params: ConnectTarget) {
        // Cleared first so a connection that starts never triggers the pending action.
        val action = pendingAction
        pendingAction = null
        runCatching {
            MultiProtocolManager.connect(
                context = applicationContext,
                batchId = params.batchId,
                displayName = params.displayName,
                displayCountry = params.countryCode,
                userInitiated = true,
            )
        }.onFailure {
            Log.e("SVPN-TV", "connect did not start: ${it.message}")
            pendingAction = action
            showToastAndRunPending(getString(R.string.tv_connect_failed))
        }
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
