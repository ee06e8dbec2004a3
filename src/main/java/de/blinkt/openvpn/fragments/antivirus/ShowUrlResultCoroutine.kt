package de.blinkt.openvpn.fragments.antivirus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The URL check of UrlCheckActivity: the link's verdict from ShieldScannerEngine, handed to
 * UrlCheckRenderer on the main thread with whether the domain is on the block list.
 */
class ShowUrlResultCoroutine(
    private val activity: UrlCheckActivity,
    private val rawUrl: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val (verdict, blocked) = ShieldScannerEngine.scan(activity.reportStore, activity.presenter, rawUrl)
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, UrlCheckRenderer(activity, verdict, blocked, null) as suspend CoroutineScope.() -> Any?)
    }
}
