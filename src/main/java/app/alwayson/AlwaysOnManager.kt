package app.alwayson

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Координатор лестницы always-on. The ladder itself (runLadder and its steps) waits in
 * AlwaysOnManagerPending.kt on its missing classes (ConnectGate, ServerPool, RungResolver, ...).
 */
object AlwaysOnManager {

    /** Собственный scope координатора, не привязанный к UI. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Guards pendingCallbacks and activeSession; both are read and written only inside
     * synchronized(lock).
     */
    val lock = Any()
    var activeSession: Job? = null

    @Volatile var lastUpdateMs = 0L

    /** Verbose ladder trace hook; currently does nothing. */
    fun logMessage(msg: String) {
    }

    fun logEvent(msg: String) {
        // Ladder events go to the Crashlytics log only.
        runCatching { FirebaseCrashlytics.getInstance().log("[AlwaysOn] $msg") }
    }

    fun isSessionActive(): Boolean = synchronized(lock) { activeSession?.isActive == true }
}
