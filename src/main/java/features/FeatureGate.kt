package features

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.premium.IxroLixFeatureGate
import de.blinkt.openvpn.fragments.IxroLixFragment
import io.securevpn.android.R

/** Opens the profile's feature screens behind their gates. */
object FeatureGate {
    /**
     * Opens the dark-web screen over [host]'s sub-screen container once IxroLixFeatureGate lets the
     * user in (signed in; else the login opens); [onClosed] runs when the screen goes away.
     */
    suspend fun openIxroLix(host: Fragment, onClosed: () -> Unit, context: Context) {
        IxroLixFeatureGate(host, {
            val fm = host.childFragmentManager
            fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(manager: FragmentManager, fragment: Fragment) {
                    if (fragment !is IxroLixFragment) return
                    manager.unregisterFragmentLifecycleCallbacks(this)
                    onClosed()
                }
            }, false)
            fm.beginTransaction()
                .replace(R.id.fragmentContainer, IxroLixFragment(), null)
                .addToBackStack("IxroLix")
                .commit()
        }, context)
    }
}
