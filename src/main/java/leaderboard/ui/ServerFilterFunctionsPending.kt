/*
 * The cases of leaderboard.ui.ServerFilterFunctions, and the helpers only they use, that wait on
 * classes still left out of the build (SupportRouter, ConnectionInfoFactory, the subscription
 * tier's server access, SupportItem, SupportEvent, LabeledItem), moved here unchanged. This file
 * stays out of the build (left-out.txt); each goes back into ServerFilterFunctions.kt when what it
 * uses comes in.
 */
package leaderboard.ui

import android.app.Activity
import app.startup.SupportRouter
import app.support2.AppUtils
import catalog.LabeledItem
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import de.blinkt.openvpn.vpnservice.model.Server
import java.util.Locale
import support.SupportEvent
import support.SupportItem
import ui.feedback.ConnectionInfoFactory

private class ServerFilterFunctionsPending(private val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? =
        when (caseIndex) {
            5 -> (value as Activity).openConnectionFailureSupport()
            26 -> {
                SupportRouter.contactSupport(value as Activity, SupportOrigin.SERVER_LIST_ERROR)
                Unit
            }
            27 -> (value as SupportItem).key
            28 -> {
                value as SupportEvent
                Unit
            }
            else -> (value as LabeledItem).label.lowercase(Locale.ROOT)
        }
}

internal fun Activity.openConnectionFailureSupport() {
    val info = ConnectionInfoFactory.from(this)
    SupportRouter.contactSupport(
        this,
        SupportOrigin.CONNECTION_FAILURE,
        "Timed out after ${CONNECT_TIMEOUT_SECONDS}s",
        info.summary,
        info.server,
        info.protocol,
    )
}

private const val CONNECT_TIMEOUT_SECONDS = 30
