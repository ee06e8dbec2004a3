/*
 * Wraps three untyped values and a case number in a Runnable whose run() casts the values to match
 * the case. Case 18 shows locations on a home fragment, and case 9 starts account deletion on a
 * deletion fragment. Any other case does nothing.
 */
package app.dispatch

import androidx.lifecycle.lifecycleScope

import de.blinkt.openvpn.fragments.DeleteAccountFragment
import de.blinkt.openvpn.feature.home.HomeFragment

import kotlinx.coroutines.launch

import session.SessionManager2

/**
 * Runs one of several captured tasks, chosen by [caseId], over the three captured values.
 */
class DispatchRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val caseId: Int,
) : Runnable {

    override fun run() {
        if (caseId == 18) {
            val f = first as HomeFragment
            val locs = second as ArrayList<*>
            val countryCode = third as String
            // The isAdded check skips the update if the fragment is no longer attached when the
            // task finally runs.
            if (f.isAdded) f.showLocations(countryCode, locs)
            return
        }
        if (caseId == 9) {
            val password = first as String?
            val f = second as DeleteAccountFragment
            val reason = third as String?
            if (password == null) {
                // A null password deletes directly with the given reason and skips
                // re-authentication.
                f.setDeleting(true)
                f.viewLifecycleOwner.lifecycleScope.launch { f.deleteAccount(reason) }
            } else {
                f.setDeleting(true)
                // The context and email are read before launching, and the coroutine is cancelled
                // with the fragment's view lifecycle.
                val appCtx = f.requireContext().applicationContext
                val user = SessionManager2.current().getCurrentUser()
                val email = user?.email
                f.viewLifecycleOwner.lifecycleScope.launch { f.reauthenticateAndDelete(appCtx, email, password, reason) }
            }
            return
        }
    }
}
