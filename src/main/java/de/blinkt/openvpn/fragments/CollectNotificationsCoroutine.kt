package de.blinkt.openvpn.fragments

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The inbox's live collection, launched on the view's lifecycle scope in onViewCreated: each
 * change of the store's list (an engagement notification mirrored in, a read mark, a
 * delete, a clear) is shown at once, without the tab being opened again.
 */
class CollectNotificationsCoroutine(
    private val fragment: NotificationFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store = fragment.notificationManager ?: return
        store.notificationsFlow().collect { fragment.submitCurrentList() }
    }
}
