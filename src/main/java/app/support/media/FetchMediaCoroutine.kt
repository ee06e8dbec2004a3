/*
 * Suspends until the host's loader returns the Media it loads.
 */
package app.support.media

internal suspend fun MediaHost.fetchMediaCoroutine(): Media =
    loader.load()
