/*
 * Passes the given URI unchanged to the delegate's submitUri.
 */
package app.dispatch.coroutines

import android.net.Uri

suspend fun DispatchService.handleUri(uri: Uri) {
    delegate.submitUri(uri)
}
