package de.blinkt.openvpn.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.utils.update.AppUpdateActivity
import features.FeatureGate
import io.securevpn.android.R
import kotlinx.coroutines.launch

/**
 * The security score's explainer screens (SecurityScoreFragment.openSubScreen): each says what its
 * check means, and its button leads to where the check is set, through the same gates as the
 * profile's rows (the sub-screens open in this view's fragmentContainer).
 */
abstract class SecurityCheckFragment(
    @StringRes private val title: Int,
    @StringRes private val body: Int,
    @StringRes private val action: Int,
) : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_security_check, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        view.findViewById<TextView>(R.id.tvCheckTitle).setText(title)
        view.findViewById<TextView>(R.id.tvCheckBody).setText(body)
        view.findViewById<View>(R.id.btnBack).setOnClickListener { parentFragmentManager.popBackStack() }
        view.findViewById<Button>(R.id.btnCheckAction).apply {
            setText(action)
            setOnClickListener { onAction() }
        }
    }

    protected abstract fun onAction()
}

/** The VPN row: the VPN is connected from the home tab, so the button closes the score and goes there. */
class ActiveVpnConnectionFragment : SecurityCheckFragment(
    R.string.security_check_vpn_title,
    R.string.security_check_vpn_body,
    R.string.security_check_vpn_action,
) {
    override fun onAction() {
        val main = activity as? MainActivity
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        main?.switchTab(0, true)
    }
}

/** The auto-connect row: the auto-connect screen, behind its premium gate. */
class AutoConnectToVPNFragment : SecurityCheckFragment(
    R.string.security_check_auto_connect_title,
    R.string.security_check_auto_connect_body,
    R.string.security_check_auto_connect_action,
) {
    override fun onAction() = FeatureGate.launchAutoConnect(this) {}
}

/** The dark-web row: the monitoring screen, behind IxroLixFeatureGate. */
class IxroLixMonitoringFragment : SecurityCheckFragment(
    R.string.security_check_dark_web_title,
    R.string.security_check_dark_web_body,
    R.string.security_check_dark_web_action,
) {
    override fun onAction() {
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch { FeatureGate.openIxroLix(this@IxroLixMonitoringFragment, {}, context) }
    }
}

/** The update row: the update screen, which checks for the latest release. */
class CheckForUpdateFragment : SecurityCheckFragment(
    R.string.security_check_update_title,
    R.string.security_check_update_body,
    R.string.security_check_update_action,
) {
    override fun onAction() = startActivity(AppUpdateActivity.createIntent(requireContext(), "security_score"))
}
