/*
 * b_2 is a continuation that, on its first resume, calls block with receiver and itself. On the
 * second resume it returns block's result, and it throws on any later resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package hi

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class b_2(
    completion: Continuation<Any?>,
    private val receiver: Continuation<*>,
    private val block: Function2<Any?, Continuation<Any?>, Any?>,
) : RestrictedContinuationImpl(completion) {
    // 0: not started, 1: block running, 2: completed
    private var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            label = 2
            return result.getOrThrow()
        }
        label = 1
        // A failed start result is rethrown before block runs, so block is never invoked in that
        // case.
        result.getOrThrow()
        return block.invoke(receiver, this)
    }
}
