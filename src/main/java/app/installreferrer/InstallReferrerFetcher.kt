/*
 * Fetches the install referrer by binding to the Play Store's referrer service and suspending
 * until the binding ends. fetch creates a private single-thread executor and passes it, with a
 * shared AtomicBoolean and a holder for the connection, to both ReferrerServiceConnection and the
 * cancellation callback. Whichever path reaches closeReferrerConnection first unbinds, shuts down
 * the executor and resumes the caller; later calls do nothing.
 */
package app.installreferrer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import app.shared.NamedThreadFactory
import util.AppLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/** One-shot install-referrer fetch over the Play Store's referrer service. */
class InstallReferrerFetcher(private val context: Context) {

    suspend fun fetch(scope: CoroutineScope): ReferrerDetails? {
        val appContext = context.applicationContext
        // Each fetch gets its own executor, which closeReferrerConnection shuts down when the
        // fetch ends.
        val executor = Executors.newSingleThreadExecutor(NamedThreadFactory(6))

        return suspendCancellableCoroutine { continuation ->
            val connected = AtomicBoolean(false)
            // The holder lets the connection find itself later, so closeReferrerConnection can
            // unbind it.
            val connectionRef = Ref.ObjectRef<ServiceConnection>()

            // The connection is handed the holder that refers to it.
            connectionRef.element = ReferrerServiceConnection(
                appContext,
                continuation,
                scope,
                executor,
                connected,
                connectionRef
            )

            val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").apply {
                setComponent(
                    ComponentName(
                        "com.android.vending",
                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"
                    )
                )
            }

            var bound = false
            try {
                // This bindService overload runs the connection callbacks on the executor, not on
                // the main thread.
                bound = appContext.bindService(intent, Context.BIND_AUTO_CREATE, executor, connectionRef.element!!)
            } catch (e: Throwable) {
                AppLog.d("install referrer bind threw: ", e.message, "msg")
            }
            // A refused or failed bind resumes the caller with null at once, so it does not wait
            // forever.
            if (!bound) {
                closeReferrerConnection(connected, connectionRef, continuation, appContext, executor, null)
            }

            // The cancellation callback gets the same flag and holder, so cancelling the coroutine
            // goes through the same one-time teardown.
            continuation.invokeOnCancellation(
                ReferrerRetryCallback(appContext, continuation, scope, executor, connected, connectionRef) as (Throwable?) -> Unit
            )
        }
    }

    companion object {
        /**
         * Runs once per [connected] flag: unbinds the connection, shuts down [executor]
         * and resumes [continuation] with [result] while it is still active.
         */
        @JvmStatic
        fun closeReferrerConnection(
            connected: AtomicBoolean,
            connectionRef: Ref.ObjectRef<ServiceConnection>,
            continuation: CancellableContinuation<ReferrerDetails?>,
            appContext: Context,
            executor: ExecutorService,
            result: ReferrerDetails?
        ) {
            // Only the first call flips the flag from false to true; every later call returns
            // here.
            if (!connected.compareAndSet(false, true)) {
                return
            }
            connectionRef.element?.let {
                // A failing unbind is ignored, so the executor shutdown and the resume still
                // happen.
                runCatching { appContext.unbindService(it) }
            }
            runCatching { executor.shutdown() }
            // The resume is skipped if the coroutine has already been cancelled or resumed.
            if (continuation.isActive) {
                continuation.resume(result)
            }
        }
    }
}
