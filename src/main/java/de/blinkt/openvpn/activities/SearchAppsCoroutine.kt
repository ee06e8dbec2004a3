/*
 * Runs an AppIconLoadCoroutine for the query on the IO dispatcher and returns its result as a
 * nullable Drawable.
 */
package de.blinkt.openvpn.activities

import android.graphics.drawable.Drawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SplitTunnelAppsActivity.searchAppsCoroutine(query: String) =
    withContext(Dispatchers.IO) { AppIconLoadCoroutine(this@searchAppsCoroutine, query, null).invokeSuspend(Unit) as Drawable? }
