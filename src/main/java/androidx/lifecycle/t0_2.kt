/*
 * Packs several unrelated lazy results into one no-argument function, selected by kind and cast
 * from target on each call. Kinds 1 and 2 resolve a file and guard it before returning it, and
 * kind 4 wraps another action. Any kind without its own branch, including negative ones, builds a
 * PreferencesStore.
 */
package androidx.lifecycle

import analytics.AnalyticsRepository
import android.view.View
import android.view.ViewGroup
import androidx.core.splashscreen.R
import de.blinkt.openvpn.activities.MainActivity
import java.io.File
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import app.preferences.PreferencesStore

/** Zero-argument action whose result is picked by [kind]. */
class t0_2(
    val kind: Int,
    val target: Any
) : () -> Any? {
    /**
     * Stores the action under kind 4, so invoke runs it and turns an SSLPeerUnverifiedException
     * into an empty list.
     */
    constructor(action: () -> Any?) : this(4, action)

    override fun invoke(): Any? = when (kind) {
        0 -> s0_2.d(target as e1)
        1 -> {
            val f = (target as d1.f0_2).z.invoke() as File
            val dsPath = f.absolutePath
            // The check and the add share one lock, so two callers racing on the same path cannot
            // both pass.
            synchronized(d1.f0_2.I) {
                val activeFiles = d1.f0_2.H
                check(!activeFiles.contains(dsPath)) {
                    "There are multiple DataStores active for the same file: $f. You should either " +
                        "maintain your DataStore as a singleton or confirm that there is no two " +
                        "DataStore's active on the same file (by confirming that the scope is cancelled)."
                }
                activeFiles.add(dsPath)
            }
            f
        }
        2 -> {
            val f = (target as f1.b_2).invoke() as File
            // For "settings.preferences_pb" this gives "preferences_pb"; a name with no dot gives
            // "" and fails the check.
            val extension = f.getName().substringAfterLast('.', "")
            check(extension == "preferences_pb") {
                "File extension for file: $f does not match required extension for Preferences" +
                    " file: ".plus("preferences_pb").plus("")
            }
            f
        }
        3 -> {
            target as List<*>
        }
        4 -> {
            try {
                (target as () -> Any?).invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any?>()
            }
        }
        5 -> {
            // !! throws a NullPointerException when e is null, and the map below fails on any
            // element that is not an X509Certificate.
            val handshake = (target as qj.m_2).e!!
            (handshake.a() as Iterable<*>).map { it as X509Certificate }
        }
        6 -> {
            View.inflate(
                (target as AnalyticsRepository).context as MainActivity,
                R.layout.splash_screen_view,
                null
            ) as ViewGroup
        }
        else -> {
            PreferencesStore(target as d1.g_2)
        }
    }
}
