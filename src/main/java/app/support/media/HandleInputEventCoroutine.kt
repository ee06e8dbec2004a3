/*
 * Passes a uri and an optional input event to the host's loader.
 */
package app.support.media

import android.net.Uri
import android.view.InputEvent

internal suspend fun MediaHost.handleInputEventCoroutine(input: Uri, event: InputEvent?) {
    loader.handleInput(input, event)
}
