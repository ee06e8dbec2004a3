package de.blinkt.openvpn.auth2.ui.devicelimit

import account.AccountService
import account.AuthResult
import account.DeviceManagementAuth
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

    private val repository = AccountService(app)
    private val service = AccountNetworkService()

    private val mutableState = MutableLiveData<DeviceLimitUiState>(DeviceLimitUiState.Loading)
    val state: LiveData<DeviceLimitUiState> = mutableState

    private var accessToken: String? = null
    private val mutableMgmtToken = MutableLiveData<String?>(null)
    val mgmtToken: LiveData<String?> = mutableMgmtToken

    private val mutableCanContinue = MutableLiveData(false)
    val canContinue: LiveData<Boolean> = mutableCanContinue

    private val mutableLastError = MutableLiveData<String?>(null)
    val lastError: LiveData<String?> = mutableLastError

    private val mutableSlotsUsed = MutableLiveData(0)
    val slotsUsed: LiveData<Int> = mutableSlotsUsed

    /**
     * Used only until start replaces it with the caller's limit.
     */
    private var deviceLimit = 10
    private var started = false

    /**
     * Start the flow. Mints a device-management token and loads the device list.
     * Only the first call has any effect; later calls are no-ops.
     *
     * [deviceLimit]        — max allowed devices.
     * [initialAccessToken] — the session token from the login response.
     */
    fun start(
        deviceLimit: Int,
        initialAccessToken: String?,
        refreshToken: String?,
    ) {
        // The flag is set before the coroutine launches, so a second call made while the first is
        // still running is ignored. It is never reset, so a failed attempt cannot be retried
        // through this method.
        if (started) return
        started = true

        this.deviceLimit = deviceLimit
        mutableState.value = DeviceLimitUiState.Loading
        LogRedactor.logMessage("VM start() minting management token (limit=$deviceLimit)")

        // Mint the management token, then load the device list.
        viewModelScope.launch {
            when (val result = DeviceManagementAuth.ensureManagementToken(
                repository    = repository,
                service       = service,
                accessToken   = initialAccessToken,
                refreshToken  = refreshToken,
                email         = "",
                scope         = DeviceManagementAuth.SCOPE_DEVICE_MANAGEMENT,
            )) {
                is AuthResult.Error -> {
                    LogRedactor.logMessage("VM start() FAILED type=${result.type} message='${result.message}'")
                    // A null message from the server falls back to this fixed text, so the Error
                    // state always has something to show.
                    mutableState.value = DeviceLimitUiState.Error(
                        message = result.message ?: "Unable to verify your account. Please log out and log in again."
                    )
                }
                is AuthResult.Success<DeviceManagementAuth.AuthedSession> -> {
                    val managementToken = result.data.accessToken
                    // From here on, this field holds the management token, not the login session
                    // token, and loadDevices reads it.
                    accessToken = managementToken
                    LogRedactor.logMessage("VM start() management token ready → loading device list")
                    loadDevices()
                }
            }
        }
    }

    /** Loads the active device list with the current management token, if there is one. */
    private suspend fun loadDevices() {
        // With no token, this returns without touching the state, so the screen stays on Loading.
        val token = accessToken ?: return
        when (val result = service.getActiveDevices(token)) {
            is AuthResult.Error -> {
                LogRedactor.logMessage("VM list FAILED type=${result.type} message='${result.message}'")
                mutableState.value = DeviceLimitUiState.Error(
                    message = result.message ?: "Couldn't load your devices. Please try again."
                )
            }
            is AuthResult.Success -> {
                val slotsUsed = result.data.activeDeviceCount
                // The comparison is strict. With a limit of 10, 9 active devices allow continuing,
                // but 10 do not. Nothing in this class sets the flag back to false.
                if (slotsUsed < deviceLimit) mutableCanContinue.value = true
                LogRedactor.logMessage("VM list loaded → slotsUsed=$slotsUsed/$deviceLimit canContinue=${mutableCanContinue.value}")
                mutableState.value = DeviceLimitUiState.Content(
                    slotsUsed = slotsUsed,
                    deviceLimit = deviceLimit,
                    devices = result.data.devices,
                )
            }
        }
    }
}
