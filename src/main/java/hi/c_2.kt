/*
 * c_2 is a single-step continuation that also carries a CoroutineContext. On its first resume it
 * calls block with receiver and itself, then on its second resume it completes with the result it
 * receives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package hi

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class c_2(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: Function2<Any?, Continuation<Any?>, Any?>,
    private val receiver: Continuation<*>,
) : ContinuationImpl(completion, context) {
    // 0: not started, 1: block running, 2: completed
    private var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            // The second resume returns the block's result or rethrows its failure, and marks the
            // continuation completed so any further resume throws.
            label = 2
            return result.getOrThrow()
        }
        label = 1
        result.getOrThrow()
        return block.invoke(receiver, this)
    }
}
