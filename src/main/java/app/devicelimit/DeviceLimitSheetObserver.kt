/*
 * Acts as one of the device-limit sheet's callbacks or observers, with kind choosing the branch: 0
 * starts an unlink through the view model; 1 to 4 push screen state, the current user id, the
 * continue flag and one-shot errors into the sheet's binding; any other kind turns unlink counts
 * into analytics events. Each branch casts the incoming value to the type it expects, so a value
 * of another type throws ClassCastException. The branches coordinate through
 * unlinkingDeviceUserId, errorMessage and the sheet's initialUnlinkedCount.
 */
package app.devicelimit

import android.view.View
import androidx.lifecycle.viewModelScope
import app.redact.LogRedactor
import app.shared.Analytics
import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitBottomSheet
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import kotlinx.coroutines.launch

/**
 * Handles the callbacks and observed values of [DeviceLimitBottomSheet];
 * [kind] selects which one this instance handles.
 */
internal class DeviceLimitSheetObserver(
    private val sheet: DeviceLimitBottomSheet,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> { // a device was picked for unlinking; ignored while another unlink is pending
                val deviceUserId = value as String
                val current = sheet.viewModel()
                // unlinkingDeviceUserId acts as a pending marker. It is set before the coroutine
                // starts, and unlinkDevice clears it once the call and reload finish, so a second
                // tap in between is dropped.
                if (current.unlinkingDeviceUserId.value == null) {
                    val token = current.accessToken
                    // Without a cached access token the tap is dropped silently and no pending
                    // marker is set.
                    if (token != null) {
                        // This is set before launch, so a tap that arrives before the coroutine
                        // runs is already rejected by the check above.
                        current.unlinkingDeviceUserId.value = deviceUserId
                        LogRedactor.logMessage("VM unlink() deviceUserId=$deviceUserId")
                        current.viewModelScope.launch {
                            current.unlinkDevice(token, deviceUserId)
                        }
                    }
                }
            }
            1 -> { // screen state: drives the device list, slots text and loading/error visibility
                // Every branch dereferences binding with !!, so the sheet's view must exist when
                // state is delivered.
                when (val state = value as DeviceLimitState) {
                    is EmptyState -> {
                        sheet.binding!!.loadingProgress.visibility = View.VISIBLE
                        sheet.binding!!.contentLayout.visibility = View.GONE
                        sheet.binding!!.errorLayout.visibility = View.GONE
                    }
                    is DeviceLimitContent -> {
                        // The devices are stored before updateDevices runs below, so the redraw
                        // uses the new list.
                        sheet.devices = state.devices
                        sheet.binding!!.slotsText.text = sheet.getString(
                            R.string.device_limit_slots,
                            state.slotsUsed,
                            state.limit
                        )
                        sheet.binding!!.loadingProgress.visibility = View.GONE
                        sheet.binding!!.contentLayout.visibility = View.VISIBLE
                        sheet.binding!!.errorLayout.visibility = View.GONE
                        sheet.updateDevices()
                    }
                    is ErrorState -> {
                        val message = state.message
                        sheet.binding!!.loadingProgress.visibility = View.GONE
                        sheet.binding!!.contentLayout.visibility = View.GONE
                        sheet.binding!!.errorLayout.visibility = View.VISIBLE
                        sheet.binding!!.errorText.text = message
                    }
                }
            }
            2 -> { // current device user id
                // A new user id can change how existing rows render, so the list is rebuilt even
                // when the devices are unchanged.
                sheet.currentUserId = value as String?
                sheet.updateDevices()
            }
            3 -> { // canContinue: toggles the continue button and its disabled hint
                val canContinue = value as Boolean
                sheet.binding!!.continueButton.isEnabled = canContinue
                sheet.binding!!.continueHint.visibility = if (canContinue) View.GONE else View.VISIBLE
            }
            4 -> { // error message: shown once, then cleared
                val error = value as String?
                if (error != null) {
                    VmpToast.show(sheet.requireActivity(), error)
                    // Setting null triggers this observer again, and the null check ignores it, so
                    // each message is toasted once.
                    sheet.viewModel().errorMessage.value = null
                }
            }
            else -> { // unlinked device count: one analytics event each time it grows
                val unlinkedCount = value as Int
                // For example, with initialUnlinkedCount 0, a value of 1 logs count "1" and stores
                // 1. A repeated 1 or any lower value logs nothing, and 2 logs again.
                if (unlinkedCount > sheet.initialUnlinkedCount) {
                    sheet.initialUnlinkedCount = unlinkedCount
                    Analytics.logEvent("login_device_unlinked", mapOf("count" to unlinkedCount.toString()))
                }
            }
        }
    }
}
