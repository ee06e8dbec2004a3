package app.startup

import android.content.Context
import coroutines.NotificationUpdater
import de.blinkt.openvpn.activities.MainActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import support.PendingTicketLoader

/**
 * The support set-up of a start that no support link opened (SupportRouter.launchSupportSetup):
 * a ticket whose open had to be given up before (savePendingTicket) and is still fresh
 * (PendingTicketLoader) opens its conversation over the main screen.
 */
class StartupHandler(
    private val appContext: Context,
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { openPending() }.startCoroutineUninterceptedOrReturn(completion)

    private suspend fun openPending() {
        @Suppress("UNCHECKED_CAST")
        val pending = withContext(Dispatchers.IO, PendingTicketLoader(appContext, null) as suspend CoroutineScope.() -> Any?)
        if (pending is NotificationUpdater) SupportRouter.openSupport(activity, pending, 40)
    }
}
