package device

import android.content.Context
import java.util.UUID

/**
 * The install's device id: a UUID made on first use and kept in the device identity preferences.
 * It names this device to the backend (registration, sign-in and the device limit).
 */
fun getDeviceId(context: Context): String {
    val prefs = context.getSharedPreferences("device_identity_prefs", Context.MODE_PRIVATE)
    prefs.getString("device_id", null)?.let { return it }
    val id = UUID.randomUUID().toString()
    prefs.edit().putString("device_id", id).apply()
    return id
}
