package app.tv.home

import android.content.Context
import de.blinkt.openvpn.tv.TvActivity

/** Resolves the connect state for the TV activity. */
internal class TvLoadServersTask(
    private val activity: TvActivity,
    private val context: Context,
) {
    /**
     * Called by TvConnectTask inside Dispatchers.IO.
     */
    suspend fun run() = TvActivity.resolveLocation(activity, context)
}
