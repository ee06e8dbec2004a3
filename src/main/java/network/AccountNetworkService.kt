package network

import api.ApiClientHolder
import backend.ActiveDevicesApi
import com.google.gson.Gson

/**
 * The device-management calls of the device-limit sheet: the account's signed-in devices and
 * signing one out (getActiveDevices, unlinkDeviceCall), with the codec of their error bodies.
 */
class AccountNetworkService {
    val api: ActiveDevicesApi = ApiClientHolder.devices()
    val gson = Gson()
}
