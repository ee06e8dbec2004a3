/*
 * Returns the delegate's query result directly, with no checks or changes.
 */
package app.dispatch.coroutines

suspend fun DispatchService.startSession(): Any? {
    return delegate.query()
}
