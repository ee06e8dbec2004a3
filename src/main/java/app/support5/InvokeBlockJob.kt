/*
 * Runs the given suspend block once and returns its Unit result.
 */
package app.support5

class InvokeBlockJob(private val block: suspend () -> Unit) {
    suspend fun invokeSuspend(): Any = block()
}
