/*
 * Runs one of three deferred actions behind a single no-argument function, choosing it by kind and
 * casting target to the type that branch needs only when invoked. A target of the wrong type for
 * its kind fails with a ClassCastException at call time, not at construction. The preferences
 * branch always yields a preferences object, plain if the encrypted one cannot be built.
 */
package androidx.activity

import analytics.AnalyticsRepository
import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.widget.b0_2
import androidx.fragment.app.FragmentActivity
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import java.io.IOException
import java.security.GeneralSecurityException
import security.SecurePrefs

/**
 * Zero-argument action whose work is picked by [kind]: 0 reports the activity as fully
 * drawn, 1 opens the "auth2_secure_prefs" preferences, anything else returns the
 * connectivity manager.
 */
class d_2(
    val kind: Int,
    val target: Any
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val activity = target as FragmentActivity
                activity.reportFullyDrawn()
                return null
            }
            1 -> {
                val context = (target as AnalyticsRepository).context as Context
                return try {
                    // run calls f() and then b() on the same b0_2 instance, and the value of b()
                    // is the master key.
                    val masterKey = b0_2(context).run {
                        f()
                        b()
                    }
                    SecurePrefs.create(
                        context = context,
                        fileName = "auth2_secure_prefs",
                        masterKey = masterKey
                    )
                } catch (e: GeneralSecurityException) {
                    // Fall back to plain shared preferences when the encrypted ones can't be opened.
                    context.getSharedPreferences("auth2_secure_prefs", Context.MODE_PRIVATE)
                } catch (e: IOException) {
                    // The I/O failure gets the same plain fallback as the security failure.
                    context.getSharedPreferences("auth2_secure_prefs", Context.MODE_PRIVATE)
                } catch (e: Throwable) {
                    // Anything else thrown while building the key or the encrypted store ends here
                    // too, so this branch does not fail once the context is obtained.
                    context.getSharedPreferences("auth2_secure_prefs", Context.MODE_PRIVATE)
                }
            }
            else -> {
                val app = (target as ServerListViewModel).getApplication<Context>()
                // as? gives null rather than throwing when the service is missing or of another
                // type, so callers must handle null.
                return app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            }
        }
    }
}
