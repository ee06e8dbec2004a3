/*
 * Forwards the window id and input event unchanged to the service's delegate.
 */
package app.dispatch.coroutines

import android.net.Uri
import android.view.InputEvent

suspend fun DispatchService.handleInputEvent(windowId: Uri, event: InputEvent) {
    delegate.submitEvent(windowId, event)
}
