/*
 * Shows the outcome of a finished family action on the activity. It hides the progress view, then
 * shows a toast with either a success message or the error. Finally it asks the activity to
 * refresh its status.
 */
package de.blinkt.openvpn.family

import android.view.View

import de.blinkt.openvpn.ui.VmpToast

class FamilyActivitySimpleActionResult(
    private val activity: FamilyActivity,
    private val result: FamilyResult<*>,
) {
    suspend fun run() {
        activity.progress.visibility = View.GONE
        when (result) {
            is FamilyResult.Success -> {
                val msg = when (val v = result.value) {
                    is GenericSuccessResponse -> v.message
                    is InvitationActionResponse -> v.message
                    else -> "Done"
                }
                // A null message from either response type falls back to "Done".
                VmpToast.show(activity, msg ?: "Done")
            }
            else -> VmpToast.show(activity, result.errorOrNull(), isError = true)
        }
        activity.refreshStatus()
    }
}
