/*
 * Runs a suspending block with the given receiver as this and returns its result.
 */
package coroutines

internal suspend inline fun <R, T> blockCoroutine(receiver: R, block: suspend R.() -> T): T = receiver.block()
