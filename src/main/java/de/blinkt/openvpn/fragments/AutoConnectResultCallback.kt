package de.blinkt.openvpn.fragments

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener

/**
 * The auto-connect screen's results: a refused VPN permission prompt shows that the permission is
 * needed; a server picked on AutoConnectTo ("auto_connect_selection") shows on the server label.
 */
class AutoConnectResultCallback(private val fragment: AutoConnectFragment) :
    ActivityResultCallback<ActivityResult>, FragmentResultListener {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) fragment.showPermissionNeeded()
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        fragment.updateServerLabel()
    }
}
