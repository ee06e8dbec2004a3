package app.dispatch

import kotlin.Pair
import kotlin.Triple
import kotlin.jvm.internal.Ref

/**
 * Runnable that carries two captured values and performs the small task selected by [kind].
 */
class TaskRunner(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
) : Runnable {

    /**
     * Each branch casts first and second to the types it expects, so a pair built for another kind
     * fails here with a ClassCastException when the runnable runs.
     */
    override fun run() {
        when (kind) {
        }
    }

}
