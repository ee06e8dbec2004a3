package permission

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import de.blinkt.openvpn.feature.home.HomeVariantAFragment

/**
 * The answer to the system's VPN consent dialog (kind 1: the variant-A home): once allowed, the
 * target that waited for it connects; a refusal drops it.
 */
class VpnPermissionCallback(private val kind: Int, private val fragment: HomeVariantAFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val target = fragment.pendingConnection
        fragment.pendingConnection = null
        if (result.resultCode == Activity.RESULT_OK && target != null && fragment.isAdded) {
            fragment.connectToServer(target)
        }
    }
}
