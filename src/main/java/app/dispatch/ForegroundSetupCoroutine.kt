/*
 * Runs a setup request in two stages. First, when the service parameters ask for foreground setup
 * and the device is below Android 12, ForegroundInit runs on the main-thread executor. Then the
 * request is begun and its result is awaited through DeleteTempFilesCoroutine.
 */
package app.dispatch

import android.os.Build
import app.foreground.ForegroundInit
import app.foreground.SetupSettings
import app.worker.Logger
import app.worker.SetupRequest
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class ForegroundSetupCoroutine(
    private val serviceState: ServiceState,
    private val request: SetupRequest,
    private val settings: SetupSettings
) {
    suspend fun run(): Any? {
        val context = serviceState.context
        val params = serviceState.params
        val taskExecutor = serviceState.taskExecutor

        // Below Android 12 the setup first runs on the main-thread executor
        if (params.needsForegroundSetup && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val dispatcher = taskExecutor.mainThreadExecutor.asCoroutineDispatcher()
            // withContext suspends until the init finishes, so request.begin() never starts before
            // it on those versions.
            withContext(dispatcher) {
                ForegroundInit(request, params, settings, context).run()
            }
        }

        Logger.instance()

        val k = request.begin()

        return DeleteTempFilesCoroutine.awaitResult(k, request)
    }
}
