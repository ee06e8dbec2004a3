package de.blinkt.openvpn.auth2.ui.devicelimit

import account.AccountService
import account.AuthFailure
import account.AuthSuccess
import account.getActiveDevices
import app.devicelimit.DeviceLimitContent
import app.devicelimit.DeviceLimitState
import app.devicelimit.EmptyState
import app.devicelimit.ErrorState
import app.devicelimit.mintAccessToken
import de.blinkt.openvpn.auth2.model.ActiveDevicesResponse
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import network.AccountNetworkService
import app.redact.LogRedactor

/**
 * ViewModel for the device limit screen.
 *
 * On the first call to [start] it mints a device-management token and then
 * fetches the current active device list.
 */
class DeviceLimitViewModel(app: Application) : AndroidViewModel(app) {

    internal val authService = AccountService(app)
    internal val deviceService = AccountNetworkService()

    internal val mutableState = MutableLiveData<DeviceLimitState>(EmptyState.INSTANCE)
    @JvmField val state: LiveData<DeviceLimitState> = mutableState

    /** The device-management token, once minted; the list and the sign-outs use it. */
    @JvmField var accessToken: String? = null
    /** The device being signed out while its request runs; the sheet locks the rows meanwhile. */
    @JvmField val unlinkingDeviceUserId = MutableLiveData<String?>(null)
    @JvmField val mgmtToken: LiveData<String?> = unlinkingDeviceUserId

    private val mutableCanContinue = MutableLiveData(false)
    @JvmField val canContinue: LiveData<Boolean> = mutableCanContinue

    @JvmField val errorMessage = MutableLiveData<String?>(null)
    @JvmField val lastError: LiveData<String?> = errorMessage

    /** How many devices this sheet signed out. */
    @JvmField val unlinkedCount = MutableLiveData(0)
    @JvmField val slotsUsed: LiveData<Int> = unlinkedCount
    @JvmField val deviceUnlinked = MutableLiveData(false)

    /**
     * Used only until start replaces it with the caller's limit.
     */
    @JvmField var deviceLimit = 10
    @JvmField var started = false

    /**
     * Start the flow. Mints a device-management token and loads the device list.
     * Only the first call has any effect; later calls are no-ops.
     *
     * [deviceLimit] — max allowed devices; [email] and [password] sign in for the token.
     */
    fun start(
        deviceLimit: Int,
        email: String,
        password: String,
    ) {
        // The flag is set before the coroutine launches, so a second call made while the first is
        // still running is ignored. It is never reset, so a failed attempt cannot be retried
        // through this method.
        if (started) return
        started = true

        this.deviceLimit = deviceLimit
        mutableState.value = EmptyState.INSTANCE
        LogRedactor.logMessage("VM start() minting management token (limit=$deviceLimit)")

        // Mint the management token, then load the device list.
        viewModelScope.launch { mintAccessToken(email, password) }
    }

    /** Loads the active device list with the current management token, if there is one. */
    internal suspend fun loadDevices() {
        // With no token, this returns without touching the state, so the screen stays on Loading.
        val token = accessToken ?: return
        when (val result = deviceService.getActiveDevices(token)) {
            is AuthFailure -> {
                LogRedactor.logMessage("VM list FAILED type=${result.type} message='${result.message}'")
                mutableState.value = ErrorState(result.message ?: "Couldn't load your devices. Please try again.")
            }
            is AuthSuccess -> {
                val list = result.data as ActiveDevicesResponse
                val slotsUsed = list.activeDeviceCount
                // The comparison is strict. With a limit of 10, 9 active devices allow continuing,
                // but 10 do not. Nothing in this class sets the flag back to false.
                if (slotsUsed < deviceLimit) mutableCanContinue.value = true
                LogRedactor.logMessage("VM list loaded → slotsUsed=$slotsUsed/$deviceLimit canContinue=${mutableCanContinue.value}")
                mutableState.value = DeviceLimitContent(slotsUsed, deviceLimit, list.devices)
            }
        }
    }
}
