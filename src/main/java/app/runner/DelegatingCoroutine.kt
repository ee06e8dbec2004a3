package app.runner

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that runs [Owner.execute] and returns its result.
 */
fun delegatingCoroutine(owner: Owner): suspend CoroutineScope.() -> Any? = {
    owner.execute()
}
