package de.blinkt.openvpn.activities

import app.update.UpdateState
import de.blinkt.openvpn.utils.update.AppUpdateActivity
import kotlinx.coroutines.flow.FlowCollector

/** Renders each update state on the update screen. */
class UpdateStateHandler(private val activity: AppUpdateActivity) : FlowCollector<UpdateState> {
    override suspend fun emit(value: UpdateState) = activity.renderState(value)
}
