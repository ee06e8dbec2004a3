package features

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.premium.IxroLixFeatureGate
import app.premium.PremiumFeatureGate
import autoconnect.prefs.AutoConnectPrefs
import de.blinkt.openvpn.fragments.AutoConnectFragment
import de.blinkt.openvpn.fragments.IxroLixFragment
import io.securevpn.android.R
import kotlinx.coroutines.launch

/** Opens the profile's feature screens behind their gates. */
object FeatureGate {
    /**
     * Opens the dark-web screen over [host]'s sub-screen container once IxroLixFeatureGate lets the
     * user in (signed in; else the login opens); [onClosed] runs when the screen goes away.
     */
    suspend fun openIxroLix(host: Fragment, onClosed: () -> Unit, context: Context) {
        IxroLixFeatureGate(host, { open(host, IxroLixFragment(), "IxroLix", onClosed) }, context)
    }

    /**
     * Opens the auto-connect screen over [host]'s sub-screen container: at once while auto-connect
     * is on, otherwise once the premium gate lets the user in under "auto_connect" (a failed read
     * counts as off); [onClosed] runs when the screen goes away.
     */
    fun launchAutoConnect(host: Fragment, onClosed: () -> Unit) {
        val enabled = runCatching {
            AutoConnectPrefs.getInstance(host.requireContext()).preferences().getBoolean("auto_connect_enabled", false)
        }.getOrDefault(false)
        val openScreen = { open(host, AutoConnectFragment(), "AutoConnect", onClosed) }
        if (enabled) return openScreen()
        val owner = host.viewLifecycleOwnerLiveData.value ?: return
        val context = host.requireContext().applicationContext
        owner.lifecycleScope.launch { PremiumFeatureGate(host, "auto_connect", openScreen, {}, context) }
    }

    private fun open(host: Fragment, screen: Fragment, name: String, onClosed: () -> Unit) {
        val fm = host.childFragmentManager
        fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(manager: FragmentManager, fragment: Fragment) {
                if (fragment !== screen) return
                manager.unregisterFragmentLifecycleCallbacks(this)
                onClosed()
            }
        }, false)
        fm.beginTransaction()
            .replace(R.id.fragmentContainer, screen, null)
            .addToBackStack(name)
            .commit()
    }
}
