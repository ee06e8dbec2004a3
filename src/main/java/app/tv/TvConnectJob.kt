package app.tv

import android.content.Context
import de.blinkt.openvpn.tv.TvActivity

/**
 * Works out the connect state for the current selection.
 */
internal suspend fun TvActivity.TvConnectJob(context: Context): TvState =
    resolveConnectState(context)
