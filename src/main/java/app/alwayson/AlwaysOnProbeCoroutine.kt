package app.alwayson

import alwayson.ProbeBinder
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnEntryService
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/** Binds [AlwaysOnEntryService] with the probe action and suspends until its binder arrives; resumes with null
 *  when the bind is refused. The connection is stored in [resultHolder] so the caller can unbind it. */
internal class AlwaysOnProbeCoroutine(private val resultHolder: Ref.ObjectRef<ServiceConnection?>, private val context: Context) {
    suspend operator fun invoke(): ProbeBinder? = suspendCancellableCoroutine { cont ->
        val conn = MultiServiceConnection(0, cont)
        // Stored before bindService so the caller can unbind on every path, including a refused
        // bind and cancellation by timeout.
        resultHolder.element = conn
        // An exception from bindService counts as a refused bind.
        val bound = runCatching {
            context.bindService(
                Intent(context, AlwaysOnEntryService::class.java).setAction("de.blinkt.openvpn.alwayson.PROBE"), conn, Context.BIND_AUTO_CREATE,
            )
        }.getOrDefault(false)
        // Resumes with null only when the binder has not already resumed the continuation.
        if (!bound && cont.isActive) cont.resume(null)
    }
}
