/*
 * Shows a security score title and four checks: VPN connected, auto-connect, the ixrolix monitor
 * and app up to date, each marked with a check or an X icon. Tapping a row hides this fragment and
 * adds the matching explainer screen over it on the back stack. Hiding does not pause this
 * fragment, so the title and icons are refreshed in onViewCreated, in onResume and whenever
 * onHiddenChanged reports it visible again. The values come from shared preferences,
 * VpnConnectionState and NotificationUpdater; the update check completes asynchronously.
 */
package de.blinkt.openvpn.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.securevpn.android.R
import app.shared.Analytics
import score.NotificationUpdater
import de.blinkt.openvpn.ui.VmpToast
import kotlinx.coroutines.launch
import vpn.state.VpnConnectionState

class SecurityScoreFragment : Fragment() {
    private lateinit var tvSecurityScoreTitle: TextView
    private lateinit var imgStatusVpn: ImageView
    private lateinit var imgStatusAutoConnect: ImageView
    private lateinit var imgStatusIxroLixMonitor: ImageView
    private lateinit var imgStatusUpdateApp: ImageView
    private val logTag = SecurityScoreFragment::class.java.simpleName

    private lateinit var optionRowAutoConnect: LinearLayout
    private lateinit var optionRowIxroLixMonitor: LinearLayout
    private lateinit var optionRowVpn: LinearLayout
    private lateinit var optionRowUpdateApp: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_security_score, container, false)

    override fun onResume() {
        super.onResume()
        updateScoreTitle()
        refreshStatuses()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A sub-screen hides this fragment without pausing it, so refresh when it is shown again.
        if (!hidden && view != null) {
            updateScoreTitle()
            refreshStatuses()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        Analytics.logScreenView("Security Score", "SecurityScoreFragment")
        tvSecurityScoreTitle = view.findViewById(R.id.tvSecurityScoreTitle)
        imgStatusVpn = view.findViewById(R.id.imgStatusVpn)
        imgStatusAutoConnect = view.findViewById(R.id.imgStatusAutoConnect)
        imgStatusIxroLixMonitor = view.findViewById(R.id.imgStatusIxroLixMonitor)
        imgStatusUpdateApp = view.findViewById(R.id.imgStatusUpdateApp)
        optionRowAutoConnect = view.findViewById(R.id.optionRowAutoConnect)
        optionRowIxroLixMonitor = view.findViewById(R.id.optionRowIxroLixMonitor)
        optionRowVpn = view.findViewById(R.id.optionRowVpn)
        optionRowUpdateApp = view.findViewById(R.id.optionRowUpdateApp)

        view.findViewById<View>(R.id.btnBack).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        optionRowAutoConnect.setOnClickListener {
            openSubScreen(AutoConnectToVPNFragment(), AUTO_CONNECT_FRAGMENT_TAG)
        }
        optionRowIxroLixMonitor.setOnClickListener {
            openSubScreen(IxroLixMonitoringFragment(), DARK_WEB_FRAGMENT_TAG)
        }
        optionRowVpn.setOnClickListener {
            openSubScreen(ActiveVpnConnectionFragment(), ACTIVE_VPN_FRAGMENT_TAG)
        }
        optionRowUpdateApp.setOnClickListener {
            openSubScreen(CheckForUpdateFragment(), CHECK_FOR_UPDATE_FRAGMENT_TAG)
        }

        // First render. onResume follows, so the statuses are read twice on first show.
        updateScoreTitle()
        refreshStatuses()
    }

    private fun openSubScreen(
        fragment: Fragment,
        tag: String,
    ) {
        // A detached fragment has no usable parentFragmentManager, so the tap is ignored.
        if (!isAdded) return
        runCatching {
            // Uses the id of the container this view sits in, and falls back to
            // R.id.fragmentContainer when the parent is missing or has no id.
            val container =
                (view?.parent as? ViewGroup)
                    ?.takeIf { it.id != View.NO_ID }
                    ?.id
                    ?: R.id.fragmentContainer
            // Hiding instead of replacing keeps this fragment's view. Popping the back stack
            // reverses the transaction and unhides it, which triggers the onHiddenChanged refresh.
            parentFragmentManager
                .beginTransaction()
                .hide(this)
                .add(container, fragment, tag)
                .addToBackStack(tag)
                .commit()
        }.onFailure {
            // Any exception from the transaction, for example a commit after state is saved, is
            // logged and shown as a toast instead of crashing.
            Log.w(logTag, "openSubScreen($tag) failed: ${it.message}")
            val msg = getString(R.string.could_not_open_page)
            context?.let { ctx -> VmpToast.show(ctx, msg) }
        }
    }

    private fun refreshStatuses() {
        // A missing file or key reads as false, so that check shows the X icon.
        val ixroLixPrefs = requireContext().getSharedPreferences("ixrolix_prefs", Context.MODE_PRIVATE)
        val autoConnectPrefs = requireContext().getSharedPreferences("auto_connect_prefs", Context.MODE_PRIVATE)

        val isConnected = VpnConnectionState.isConnected()

        setStatusIcon(imgStatusVpn, isConnected)

        val autoConnectEnabled = autoConnectPrefs.getBoolean("auto_connect_enabled", false)
        setStatusIcon(imgStatusAutoConnect, autoConnectEnabled)

        val ixroLixOn = ixroLixPrefs.getBoolean("switch_ixrolix_state", false)
        setStatusIcon(imgStatusIxroLixMonitor, ixroLixOn)

        val applicationContext = context?.applicationContext
        if (applicationContext != null) {
            // Tied to the view lifecycle. The update icon keeps its previous image until
            // isAppUpToDate returns.
            viewLifecycleOwner.lifecycleScope.launch {
                setStatusIcon(imgStatusUpdateApp, NotificationUpdater.isAppUpToDate(applicationContext))
            }
        }
    }

    private fun setStatusIcon(
        iconView: ImageView,
        enabled: Boolean,
    ) {
        if (enabled) {
            iconView.setImageResource(R.drawable.ic_status_check)
            iconView.contentDescription = getString(R.string.security_score_cd_status_enabled)
        } else {
            iconView.setImageResource(R.drawable.ic_status_x)
            iconView.contentDescription = getString(R.string.security_score_cd_status_not_enabled)
        }
    }

    private fun updateScoreTitle() {
        tvSecurityScoreTitle.text = NotificationUpdater.buildScoreTitle(requireContext())
        val score = NotificationUpdater.scoreOf(requireContext())
        // A score of 49 gives red and a score of 50 gives green.
        val color = if (score < 50) Color.parseColor("#FF2C2C") else Color.parseColor("#22BB66")
        tvSecurityScoreTitle.setTextColor(color)
    }

    companion object {
        /** Tags of the four checks' explainer screens on the back stack. */
        const val AUTO_CONNECT_FRAGMENT_TAG = "AutoConnectToVPN"
        const val DARK_WEB_FRAGMENT_TAG = "IxroLixMonitoring"
        const val ACTIVE_VPN_FRAGMENT_TAG = "ActiveVpnConnection"
        const val CHECK_FOR_UPDATE_FRAGMENT_TAG = "CheckForUpdate"
    }
}
