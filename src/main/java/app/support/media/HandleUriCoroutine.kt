/*
 * Passes a uri to the host's loader, suspending until handleUri finishes.
 */
package app.support.media

import android.net.Uri

internal suspend fun MediaHost.handleUriCoroutine(uri: Uri) {
    loader.handleUri(uri)
}
