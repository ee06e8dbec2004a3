package remote

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import remote.config.RemoteConfigInitializer

/** Loads the backend's remote config (the share texts) once the app has started. */
object RemoteConfigManager {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun init(app: Application) {
        scope.launch { RemoteConfigInitializer(app) }
    }
}
