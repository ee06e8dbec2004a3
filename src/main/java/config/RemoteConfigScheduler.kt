/*
 * Refreshes the feature flags on two triggers, each armed once per process by its own flag. A
 * process-lifecycle observer calls FeatureFlags.init on every foreground start, and a
 * self-reposting main-thread runnable calls it on a fixed period.
 */
package config

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import flags.FeatureFlags

/**
 * Keeps the feature flags fresh: they are fetched again each time the app comes to the foreground,
 * and every [REFRESH_MS] while the process lives.
 */
object RemoteConfigScheduler {
    /**
     * 12 × 60 × 60 × 1000 = 43,200,000 ms, which is twelve hours.
     */
    const val REFRESH_MS = 12 * 60 * 60 * 1000L

    private val main = Handler(Looper.getMainLooper())
    @Volatile private var started = false
    @Volatile private var alarmSet = false

    @JvmStatic
    fun start(context: Context) {
        if (started) return
        started = true
        val app = context.applicationContext
        // This is posted to the main thread because the lifecycle accepts observers only there.
        main.post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) = FeatureFlags.init(app)
            })
        }
    }

    @JvmStatic
    fun scheduleAlarm(context: Context) {
        if (alarmSet) return
        alarmSet = true
        val app = context.applicationContext
        // The first refresh comes one period after scheduling, not at once; each run then reposts
        // itself.
        main.postDelayed(object : Runnable {
            override fun run() {
                FeatureFlags.init(app)
                main.postDelayed(this, REFRESH_MS)
            }
        }, REFRESH_MS)
    }
}
