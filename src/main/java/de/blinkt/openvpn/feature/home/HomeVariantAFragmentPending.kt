// HomeVariantAFragment's members and lines that wait on classes still missing or left out of the build
// (the map and its gestures, the share bubble and CTA, the stats, features, recents and protocol loaders,
// the support badge, the home prompts, the VPN broadcast receiver, the swipe host). This file is on
// left-out.txt; each piece goes back into HomeVariantAFragment, at the place named, when its classes come in.
package de.blinkt.openvpn.feature.home

import account.AccountState
import analytics.Analytics
import androidx.appcompat.widget.c3_2
import androidx.fragment.app.n0_2
import cache.ServerCache
import com.google.android.gms.internal.measurement.o4_2
import connection.VpnConnector
import de.blinkt.openvpn.feature.referral.shareLog
import de.blinkt.openvpn.ui.SwipeNavHost
import de.blinkt.openvpn.ui.ClickDispatcher as ViewClickAction
import feedback.FeedbackToaster
import app.util.ActionDelegate
import homeui.CollectHomeEvents
import homeui.FlagIcons
import homeui.HomeActions
import homeui.HomeFunction
import app.home.HomeVariantContinuation
import homeui.LoadStats
import homeui.MapCardLayoutListener
import app.home.ShareBubbleController
import app.home.ShareCtaController
import network.NetworkState
import prompts.HomePrompts
import refreshers.HomeRefresher
import servers.ServerListRepository
import vpnstate.VpnService2
import vpnstate.VpnStatus

// the class line; in its place `class HomeVariantAFragment : Fragment(), CountrySelectionListener, SwipeNavHost {` (ActionDelegate's openReferralScreen and SwipeNavHost's isSwipeAllowed/setSwipeAllowed wait below; CountrySelectionListener is app.home.CountryGroupCallback, the country list's connect host, imported under that name):
class HomeVariantAFragment : Fragment(), CountrySelectionListener, ActionDelegate, SwipeNavHost {

// fields, first:
    /**
     * Read through isSwipeAllowed. Writing it through setSwipeAllowed also refreshes the stats and
     * feature widgets, but only while a view exists.
     */
    var swipeAllowed = false

// fields, after telemetryLogged:
    var shareBubbleController: ShareBubbleController? = null

// fields, after rescueDeadline:

// fields, after vpnPermissionLauncher:

// fields, after protocolExpanded:
    /**
     * NONE mode does no locking. The controller is reached only from lifecycle and UI callbacks,
     * and it is built on first use with this fragment as its host.
     */
    private val sheetLazy = lazy(LazyThreadSafetyMode.NONE) {
        ShareCtaController(hostFragment = this)
    }
    val shareCtaController: ShareCtaController by sheetLazy
    /**
     * Its resume() runs on every onResume.
     */
    val resumeCollector = ReferralFlowCollector(this, HomeActions(this, 5), HomeFunction(2, this), 2)
    /**
     * Drives updateStats, updateFeatures and updateBanner. These are called only after a view
     * exists.
     */
    val featureRefresher = HomeVariantContinuation(this, HomeActions(this, 6), HomeActions(this, 7))
    val statsRefresher = HomeRefresher(6, this)

// onDestroyView, first lines:
        shareBubbleController?.hide()
        shareBubbleController = null

// onDestroyView, after `statusController = null`:

// after onDestroyView:
    override fun isSwipeAllowed(): Boolean {
        return swipeAllowed
    }

    override fun setSwipeAllowed(allowed: Boolean) {
        swipeAllowed = allowed
        // Before onViewCreated there are no widgets to refresh, and onViewCreated runs the same
        // updates itself.
        if (view != null) {
            featureRefresher.updateStats()
            statsRefresher.refresh()
            featureRefresher.updateFeatures()
        }
    }


// onViewCreated, after the v2BtnSecure listener:
        view.findViewById<ImageView>(R.id.v2ShareFab)?.setOnClickListener(HomeClickListener(this, 8))
        val shareBubble = view.findViewById<View>(R.id.v2ShareBubble)
        val shareHint = view.findViewById<TextView>(R.id.v2ShareHint)
        // The share bubble, its pill and the map-card layout listener are wired only when both
        // bubble views exist, because ShareBubbleController needs both.
        if (shareBubble != null && shareHint != null) {
            shareCtaController.attachFab(view.findViewById(R.id.v2ShareFab))
            shareBubbleController = ShareBubbleController(
                this,
                shareBubble,
                shareHint
            )
            view.findViewById<View>(R.id.v2SharePill)?.setOnClickListener(ViewClickAction(shareBubble, 1, this))
            view.findViewById<View>(R.id.v2MapCard)?.addOnLayoutChangeListener(MapCardLayoutListener(this))
        }

// onViewCreated, after the CollectHomeState launch (before refreshRecentsList()):
        viewLifecycleOwner.lifecycleScope.launch(block = CollectHomeEvents(this))
        featureRefresher.updateStats()
        featureRefresher.updateFeatures()
        featureRefresher.updateBanner()

// onHiddenChanged, in the `if (hidden)` block after mapGestures.cancelGesture():
            shareBubbleController?.hide()
            shareCtaController.hide()

// onPause, after super:
        shareBubbleController?.hide()
        shareCtaController.hide()

// after onPause:
    override fun openReferralScreen() {
        // Returns when the fragment is detached or has no view, since the referral flow needs
        // both.
        if (!isAdded || view == null) {
            return
        }
        val existing = requireActivity().supportFragmentManager.findFragmentByTag("ReferFriend")
        // Opens the referral screen unless a fragment tagged ReferFriend is already visible, which
        // keeps a second one from stacking.
        if (existing == null || !existing.isVisible) {
            shareLog.log("open referral screen (source=post_paywall_referral)")
            ShareCtaController.openReferral(shareCtaController)
        }
    }



// onResume, after super:
        resumeCollector.resume()
        // Each view-dependent step rechecks view on its own. The rescue and marker steps are
        // wrapped in runCatching so a failure is logged and the later steps still run.
        // (in the view check, before refreshRecentsList() and refreshServerViews():)
        if (view != null) {
            featureRefresher.updateStats()
            statsRefresher.refresh()
            featureRefresher.updateFeatures()
            featureRefresher.updateBanner()
        }

// onResume, after the restoreConnectedState step (and after restoreMapSelection and the display-protocol sync):
        if (view != null && !isHidden) {
            shareBubbleController?.show()
        }
        // Unlike the bubble, the CTA is shown even without a view, as long as the fragment is not
        // hidden.
        if (!isHidden) {
            shareCtaController.show()
        }
        if (view != null && !isHidden) {
            HomePrompts.maybeShow(this)
        }

// after onResume:
// refreshServerViews, after its first line:
        refreshStatsViews()

    fun refreshStatsViews() {
        view ?: return
        val applicationContext = context?.applicationContext ?: return
        viewLifecycleOwner.lifecycleScope.launch(block = LoadStats(this, applicationContext))
    }


// updateConnectionUi, else branch, last lines:


// connectToServer, before `updateConnectionUi(VpnStatus.CONNECTING)`:

// after dpToPx:


// after isConnectedServer:
    fun updateAnalyticsUserState() {
        // Failures in either check count as false, so the ranking is paid, then signed-in free,
        // then anon.
        val isPaid = runCatching { PremiumStatusProvider.isPaid() }.getOrDefault(false)
        val userType = if (isPaid) {
            "paid"
        } else if (runCatching { AccountState.isSignedIn(requireContext()) }.getOrDefault(false)) {
            "free"
        } else {
            "anon"
        }
        shareCtaController.setUserState(userType, isPaid)
    }


