/*
 * Wraps one analytics send as a coroutine body: invoke runs AnalyticsSendCoroutine with the stored
 * sender and event and ignores the scope.
 */
package analytics

import analytics3.AnalyticsSendCoroutine
import common.DraftRemovedEvent
import de.blinkt.openvpn.analyticsservice.model.AnalyticsEventDto
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/** ConnectionAnalytics.send's coroutine: posts one event through its sender; a failure is dropped. */
class SendEventTask(
    private val sender: DraftRemovedEvent,
    private val event: AnalyticsEventDto,
    completion: Continuation<*>?,
) : (CoroutineScope, Continuation<in Unit>) -> Any? {
    /**
     * startCoroutineUninterceptedOrReturn runs the block on the caller's thread without
     * dispatching. It returns COROUTINE_SUSPENDED if the block suspends, and Unit otherwise.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>): Any? =
        suspend { AnalyticsSendCoroutine(sender, event)(); Unit }.startCoroutineUninterceptedOrReturn(completion)
}
