/*
 * Drives the profile tab: it shows either the signed-in or signed-out layout, the account's plan
 * card, a 0–100 security score built from VPN connection, auto-connect and app-update flags, and
 * feature rows. Sub-screens are hosted as child fragments in fragmentContainer. Session state
 * comes from SessionManager2, plan state from PremiumStatusProvider and the flags from shared
 * preferences, so the update methods re-read these sources on each call instead of caching them.
 * refreshAll is the common repaint entry point, called from lifecycle callbacks, ViewModel
 * observers and a delayed runnable. Whether a child screen is on the back stack decides whether
 * the bottom navigation is shown and whether the back callback pops that screen.
 */
package de.blinkt.openvpn.fragments

import app.vpn.MultiProtocolManager
import de.blinkt.openvpn.activities.LoginV2Activity
import de.blinkt.openvpn.activities.AccountHistoryV2Activity
import de.blinkt.openvpn.activities.ChangePasswordV2Activity
import de.blinkt.openvpn.activities.SignupV2Activity
import de.blinkt.openvpn.family.FamilyActivity
import de.blinkt.openvpn.leaderboard.ui.LeaderboardActivity
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsActivity
import de.blinkt.openvpn.utils.update.AppUpdateActivity
import paywall.PaywallIntents
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import score.NotificationUpdater
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.TooltipCompat
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import features.FeatureGate
import app.entitlement.PlanTier
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.shared.Analytics
import app.shared.ViewCache
import de.blinkt.openvpn.auth2.model.UserProfile
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import de.blinkt.openvpn.ui.ConnectFailureUi
import de.blinkt.openvpn.ui.DialogAnimKt
import vpn.state.VpnConnectionState
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.viewmodels.ProfileViewModel
import events.ProfileEvents
import app.premium.PremiumPlanInfo
import app.premium.PremiumStatusProvider
import app.support2.AppUtils
import access.Destination as ReferralEntry
import io.securevpn.android.R
import kotlinx.coroutines.launch
import plan.PlanAction
import plan.PlanPeriod
import plan.PlanRowKind
import plan.PlanRowState
import account.UserProfileCallback
import account.UserProfileLoader
import session.SessionManager2
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/**
 * Besides being a screen, the fragment is the profile-load callback (UserProfileLoader answers
 * through onSuccess or onError) and a VPN state listener that is registered only between onStart
 * and onStop. Most view fields are lateinit and bound in onViewCreated, so any method that touches
 * them must run while a view exists. refreshAll and loadStreakStats check for this themselves; the
 * other update methods rely on being reached from view-bound callbacks.
 */
class ProfileFragment : Fragment(), UserProfileCallback,
    VpnStatus.StateListener {

    private lateinit var tvProfile: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvSubscription: TextView
    private lateinit var cardSubscriptionPlan: LinearLayout
    private lateinit var rowPlan: LinearLayout
    private lateinit var pbPlanTimeLeft: LinearProgressIndicator
    private lateinit var btnPlanManage: Button
    private lateinit var tvSubscriptionCardTitle: TextView
    private lateinit var tvSubscriptionCardSubtitle: TextView
    private lateinit var btnGetPremium: Button
    private lateinit var tvLabelHint: TextView
    private lateinit var tvCurrentStreak: TextView
    private lateinit var tvMaxStreak: TextView
    private lateinit var tvLongestConnection: TextView
    private lateinit var tvTimeConnected: TextView
    private lateinit var tvAutoConnect: TextView
    private lateinit var tvIxroLix: TextView
    private lateinit var tvSecurityScore: TextView
    private lateinit var btnAchievement: LinearLayout
    private lateinit var btnLeaderboard: LinearLayout
    private lateinit var layoutUnauthenticated: LinearLayout
    private lateinit var profileInfoSection: LinearLayout
    private lateinit var btnLogin: Button
    private lateinit var btnSignup: Button
    private lateinit var layoutVpnStreak: LinearLayout
    private lateinit var cardAutoConnect: CardView
    private lateinit var cardIxroLix: CardView
    private lateinit var cardSecurityScore: CardView
    private lateinit var ivAutoConnect: ImageView
    private lateinit var ivIxroLix: ImageView
    private lateinit var ivSecurityScore: ImageView
    private lateinit var btnReferFriend: LinearLayout
    private lateinit var btnFamilySharing: LinearLayout
    private lateinit var btnHelpCenter: LinearLayout
    private lateinit var btnResetConnection: LinearLayout
    private lateinit var btnLogout: Button
    private lateinit var btnSettings: LinearLayout
    /**
     * These views are kept in nullable fields and used through null-checked calls. btnAppUpdate,
     * the chart views and the scroll view are set to null in onDestroyView; the rest are
     * reassigned on the next onViewCreated.
     */
    private var btnAppUpdate: TextView? = null
    private var btnChangePassword: View? = null
    private var btnAccountHistory: View? = null
    private var btnDeleteAccount: View? = null
    private var layoutAccountSection: View? = null
    private var securityRing: ProgressBar? = null
    private var tvSecurityRingScore: TextView? = null
    private var tvSecurityStatus: TextView? = null
    /**
     * Holds three marks in the order VPN, auto-connect, update. updateSecurityHeader colors them
     * by index and skips the marks entirely when the size is not 3, which is the case before the
     * first onViewCreated.
     */
    private var markViews: List<ImageView> = emptyList()
    private var barChart: LineChart? = null
    private var tvBarChartStartDate: TextView? = null
    private var tvBarChartEndDate: TextView? = null
    private var profileScrollView: ScrollView? = null
    /**
     * Scroll offset that outlives the view. onDestroyView saves it from the live ScrollView and
     * onViewCreated re-applies it, so the tab reopens at the same position; 0 means nothing is
     * restored.
     */
    private var scrollY = 0
    /**
     * The one delayed refresh posted by onResume. It is kept so that a later onResume or
     * onDestroyView can remove it from the view's queue before it runs.
     */
    private var pendingRunnable: Runnable? = null
    private val logTag = "ProfileFragment"
    private var backCallback: OnBackPressedCallback? = null
    /**
     * Held so that onDestroyView removes the same listener instance from childFragmentManager.
     * Without this, each view recreation would add another listener.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null
    private var planTier: PlanAction = PlanAction.GET_PREMIUM

    private val viewModel: ProfileViewModel by viewModels()

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * before the fragment starts. Any result the launched screen returns, cancel included, reruns
     * loadProfile so the header picks up a login, signup, purchase or password change.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { loadProfile() }

    companion object {
        // Set when the security score screen is requested before the view exists.
        @Volatile
        private var pendingSecurityScoreOpen = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses a view for this layout that ViewCache already holds, when there is one, and
        // inflates normally otherwise. In both cases the view is returned without being attached
        // to container.
        return ViewCache.takeView(R.layout.fragment_profile_host)
            ?: inflater.inflate(R.layout.fragment_profile_host, container, false)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while the view is still reachable. It saves the scroll
        // offset, keeping the previous value when no ScrollView was bound, and removes the pending
        // refresh so that it cannot fire after the view is gone.
        scrollY = profileScrollView?.scrollY ?: scrollY
        profileScrollView = null
        pendingRunnable?.let { view?.removeCallbacks(it) }
        pendingRunnable = null
        // Removed here because onViewCreated added it. The back callback needs no removal, since
        // it was registered with viewLifecycleOwner.
        backStackListener?.let { childFragmentManager.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
        btnAppUpdate = null
        barChart = null
        tvBarChartStartDate = null
        tvBarChartEndDate = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // When the tab is hidden, every child screen is popped so the tab reopens on the profile
        // itself. The isStateSaved check matters because popping after state is saved throws
        // IllegalStateException; in that case the stack is left as it is.
        if (hidden && !childFragmentManager.isStateSaved && childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // Re-evaluated after the pop. isSignedIn is false while the tab is hidden, so a hidden tab
        // stops intercepting back presses and the bottom navigation becomes visible again.
        backCallback?.isEnabled = isSignedIn()
        updateBottomNav()
        if (!hidden) {
            loadStreakStats()
            // ProfileEvents.scrollToTopPending is a one-shot request, cleared before scrolling so
            // that only the first of onHiddenChanged or onResume acts on it. The 260 ms delay lets
            // the tab finish appearing before the smooth scroll starts.
            if (ProfileEvents.scrollToTopPending) {
                ProfileEvents.scrollToTopPending = false
                profileScrollView?.let { scrollView ->
                    scrollView.postDelayed({ scrollView.smoothScrollTo(0, 0) }, 260L)
                }
            }
        }
        if (!hidden) {
            // The tab is visible again, so the rows and the plan card are repainted.
            // updateBonusView also checks isAdded and view itself; the outer check skips the
            // hasPremium call when there is nothing to paint.
            refreshAll()
            if (this.isAdded && view != null) {
                updateBonusView(PremiumStatusProvider.hasPremium())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateBottomNav()
        // Repaints everything on each resume. Login, logout, purchases and preference changes made
        // on other screens only show up here by re-reading the session, the preferences and the
        // premium status.
        updateAuthState()
        refreshAll()
        loadStreakStats()
        if (ProfileEvents.scrollToTopPending) {
            ProfileEvents.scrollToTopPending = false
            profileScrollView?.let { scrollView ->
                scrollView.postDelayed({ scrollView.smoothScrollTo(0, 0) }, 260L)
            }
        }
        // Removes any previously posted refresh before posting a new one, so at most one delayed
        // refreshAll is pending, and it repaints again 260 ms after resume. When view is null
        // nothing is posted, but the runnable is still stored.
        pendingRunnable?.let { view?.removeCallbacks(it) }
        val r = Runnable { refreshAll() }
        pendingRunnable = r
        view?.postDelayed(r, 260L)
    }

    override fun onStart() {
        super.onStart()
        // Added in onStart and removed in onStop, so the listener is registered only while the
        // fragment is started and every add is matched by a remove.
        VpnStatus.addStateListener(this)
    }

    override fun onStop() {
        super.onStop()
        VpnStatus.removeStateListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.logScreenView("Profile Info", "ProfileFragment")

        // Back handling is enabled only while a child screen is on the back stack (see
        // isSignedIn). A back press then pops one child screen instead of reaching the activity.
        // The callback is bound to viewLifecycleOwner, so it goes away with the view.
        val canPop = isSignedIn()
        backCallback = object : OnBackPressedCallback(canPop) {
            override fun handleOnBackPressed() {
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStack()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback!!)
        // Each push or pop of a child screen re-syncs both the bottom navigation visibility and
        // the back callback's enabled state, because both depend on backStackEntryCount.
        val listener = FragmentManager.OnBackStackChangedListener {
            updateBottomNav()
            backCallback?.isEnabled = isSignedIn()
        }
        backStackListener = listener
        childFragmentManager.addOnBackStackChangedListener(listener)

        tvProfile = view.findViewById(R.id.tvProfile)
        tvEmail = view.findViewById(R.id.tvEmail)
        tvSubscription = view.findViewById(R.id.tvSubscription)
        cardSubscriptionPlan = view.findViewById(R.id.cardSubscriptionPlan)
        rowPlan = view.findViewById(R.id.rowPlan)
        pbPlanTimeLeft = view.findViewById(R.id.pbPlanTimeLeft)
        btnPlanManage = view.findViewById(R.id.btnPlanManage)
        tvSubscriptionCardTitle = view.findViewById(R.id.tvSubscriptionCardTitle)
        tvSubscriptionCardSubtitle = view.findViewById(R.id.tvSubscriptionCardSubtitle)
        btnGetPremium = view.findViewById(R.id.btnGetPremium)
        this.tvLabelHint = view.findViewById(R.id.currentStreakCircle)
        this.tvCurrentStreak = view.findViewById(R.id.tvCurrentStreak)
        this.tvMaxStreak = view.findViewById(R.id.tvMaxStreak)
        this.tvLongestConnection = view.findViewById(R.id.tvLongestConnection)
        this.tvTimeConnected = view.findViewById(R.id.tvTimeConnected)
        this.tvAutoConnect = view.findViewById(R.id.tvAutoConnect)
        this.tvIxroLix = view.findViewById(R.id.tvIxroLix)
        this.tvSecurityScore = view.findViewById(R.id.tvSecurityScore)
        btnAchievement = view.findViewById(R.id.btnAchievement)
        btnLeaderboard = view.findViewById(R.id.btnLeaderboard)

        layoutUnauthenticated = view.findViewById<LinearLayout>(R.id.layoutUnauthenticated)
        profileInfoSection = view.findViewById<LinearLayout>(R.id.profileInfoSection)
        btnLogin = view.findViewById<Button>(R.id.btnLogin)
        btnSignup = view.findViewById<Button>(R.id.btnSignup)
        layoutVpnStreak = view.findViewById<LinearLayout>(R.id.layoutVpnStreak)
        cardAutoConnect = view.findViewById<CardView>(R.id.cardAutoConnect)
        cardIxroLix = view.findViewById<CardView>(R.id.cardIxroLix)
        cardSecurityScore = view.findViewById<CardView>(R.id.cardSecurityScore)

        // The lookup result goes into a non-null lateinit field. If that throws, the field
        // receives a new ImageView that is not in the layout, so the field is always set and later
        // setColorFilter calls still have a target. The same pattern follows for ivIxroLix and
        // ivSecurityScore.
        try {
            ivAutoConnect = view.findViewById<ImageView>(R.id.ivAutoConnect)
        } catch (e: Exception) {
            Log.w(logTag, "Auto-connect icon not found, using placeholder")
            ivAutoConnect = ImageView(requireContext())
        }

        try {
            ivIxroLix = view.findViewById<ImageView>(R.id.ivIxroLix)
        } catch (e: Exception) {
            Log.w(logTag, "Dark web icon not found, using placeholder")
            ivIxroLix = ImageView(requireContext())
        }

        try {
            ivSecurityScore = view.findViewById<ImageView>(R.id.ivSecurityScore)
        } catch (e: Exception) {
            Log.w(logTag, "Security score icon not found, using placeholder")
            ivSecurityScore = ImageView(requireContext())
        }

        // These lookups are nullable. The security header uses null-checked calls, so a layout
        // without the ring or the status text still works.
        securityRing = view.findViewById(R.id.securityRing)
        tvSecurityRingScore = view.findViewById(R.id.tvSecurityRingScore)
        tvSecurityStatus = view.findViewById(R.id.tvSecurityStatus)
        markViews = listOf(
            view.findViewById<ImageView>(R.id.mkVpn),
            view.findViewById<ImageView>(R.id.mkAuto),
            view.findViewById<ImageView>(R.id.mkUpdate)
        )
        btnReferFriend = view.findViewById(R.id.btnReferFriend)
        btnFamilySharing = view.findViewById(R.id.btnFamilySharing)
        btnHelpCenter = view.findViewById(R.id.btnHelpCenter)
        btnResetConnection = view.findViewById(R.id.btnResetConnection)
        btnLogout = view.findViewById(R.id.btnLogout)
        view.findViewById<TextView>(R.id.tvAppVersion)
            .text = getString(R.string.profile_app_version, "1.1.0")
        val appUpdateButton = view.findViewById<TextView>(R.id.btnAppUpdate)
        appUpdateButton.setOnClickListener { openSubScreen2("AppUpdate") }
        btnAppUpdate = appUpdateButton
        btnSettings = view.findViewById<LinearLayout>(R.id.btnSettings)
        layoutAccountSection = view.findViewById<View>(R.id.layoutAccountSection)
        btnChangePassword = view.findViewById(R.id.btnChangePassword)
        btnAccountHistory = view.findViewById(R.id.btnAccountHistory)
        btnDeleteAccount = view.findViewById(R.id.btnDeleteAccount)

        val ctx = view.context

        // Each pair is a view id and the drawable to set as its background. Views that the layout
        // lacks are skipped.
        listOf(
            R.id.securityHeroCard to R.drawable.bg_security_hero,
            R.id.vThemeSwatch to R.drawable.bg_security_hero,
            R.id.btnSignup to R.drawable.bg_btn_auth_secondary
        ).forEach { (vId, drawableRes) ->
            val v = view.findViewById<View>(vId) ?: return@forEach
            // The drawable is first built from its XML with the context theme, so theme attributes
            // inside it resolve against the current theme. If reading or parsing throws,
            // ResourcesCompat loads the same resource instead. A null result leaves the view's
            // existing background untouched.
            val dr = try {
                ctx.resources.getXml(drawableRes).use { xml ->
                    Drawable.createFromXml(ctx.resources, xml, ctx.theme)
                }
            } catch (_: Exception) {
                ResourcesCompat.getDrawable(ctx.resources, drawableRes, ctx.theme)
            }
            if (dr != null) v.background = dr
        }

        // Each row is routed through openSubScreen2 with a fixed string key, so a key renamed here
        // must also be renamed in that method's when branches. The optional account buttons use
        // null-checked calls because their fields are nullable.
        btnChangePassword?.setOnClickListener { openSubScreen2("ChangePassword") }
        btnAccountHistory?.setOnClickListener { openSubScreen2("AccountHistory") }
        btnDeleteAccount?.setOnClickListener { openSubScreen2("DeleteAccount") }
        btnReferFriend.setOnClickListener { openReferral() }
        btnFamilySharing.setOnClickListener { openSubScreen2("FamilySharing") }
        btnHelpCenter.setOnClickListener { openHelp() }
        requireView().findViewById<View>(R.id.btnAppThemeColor)?.setOnClickListener { openSubScreen2("AppTheme") }
        requireView().findViewById<View>(R.id.btnFontSize)?.setOnClickListener { openSubScreen2("FontSize") }
        btnResetConnection.setOnClickListener { openSubScreen2("ResetConnection") }

        // Both rows are painted once right after binding, so they are not blank until the first
        // refreshAll.
        updateAutoConnectRow()
        updateIxroLixRow()

        btnLogout.setOnClickListener {
            showLogoutConfirm()
        }

        btnSettings.setOnClickListener { openSubScreen2("Settings") }
        btnPlanManage.setOnClickListener { openSubScreen2("PlanManage") }
        btnGetPremium.setOnClickListener { openSubScreen2("GetPremium") }
        btnAchievement.setOnClickListener { openSubScreen2("Achievement") }
        btnLeaderboard.setOnClickListener { openSubScreen2("Leaderboard") }
        btnLogin.setOnClickListener { openSubScreen2("Login") }
        btnSignup.setOnClickListener { openSubScreen2("Signup") }
        cardAutoConnect.setOnClickListener { openSubScreen2("Auto-connect") }
        cardIxroLix.setOnClickListener { openSubScreen2("Dark Web") }
        cardSecurityScore.setOnClickListener { openSubScreen2("Security Score") }

        // loadProfile starts filling the header, either from the remote profile or from the cached
        // user. updateAuthState then chooses the signed-in or signed-out layout and, when signed
        // in, paints the plan card.
        loadProfile()
        updateAuthState()

        barChart = view.findViewById(R.id.barChart)
        tvBarChartStartDate = view.findViewById(R.id.tvBarChartStartDate)
        tvBarChartEndDate = view.findViewById(R.id.tvBarChartEndDate)

        // The chart is configured once per view. It has no description, legend, touch or zoom.
        // X-axis labels sit at the bottom with a step of 1 and up to seven labels. Values are
        // labeled only on the right axis, with exactly five evenly spaced labels (force = true).
        // No data is set here.
        barChart?.let { chart ->
            chart.setExtraLeftOffset(0f)
            chart.setExtraTopOffset(0f)
            chart.setExtraRightOffset(0f)
            chart.setExtraBottomOffset(0f)

            chart.description.isEnabled = false

            val xAxis = chart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            xAxis.setDrawLabels(true)
            xAxis.textColor = requireContext().getColor(R.color.textSecondary)
            xAxis.textSize = 10f

            xAxis.granularity = 1f

            xAxis.setLabelCount(7, false)

            val leftAxis = chart.axisLeft
            leftAxis.setDrawGridLines(false)
            leftAxis.setDrawAxisLine(false)
            leftAxis.setDrawLabels(false)

            val rightAxis = chart.axisRight
            rightAxis.isEnabled = true
            rightAxis.setDrawGridLines(false)
            rightAxis.setDrawAxisLine(true)
            rightAxis.setDrawLabels(true)
            rightAxis.textColor = requireContext().getColor(R.color.textPrimary)
            rightAxis.textSize = 10f
            rightAxis.setLabelCount(5, true)

            val legend = chart.legend
            legend.isEnabled = false

            chart.setTouchEnabled(false)
            chart.setScaleEnabled(false)
            chart.setPinchZoom(false)
            chart.setDrawGridBackground(false)

            chart.invalidate()
        }

        // Paints the score header with the current flags. This runs after markViews is bound, so
        // the marks are colored as well.
        updateSecurityHeader()
        // Fulfills a request that showAccountSection stored while there was no view. Posting it
        // delays the fragment transaction until after onViewCreated returns.
        if (pendingSecurityScoreOpen) {
            pendingSecurityScoreOpen = false
            view.post { showAccountSection() }
        }

        // Launch extras on the activity intent are read here, and the extra is removed before
        // acting. A later view recreation reads the same intent, so without the removal it would
        // open the referral screen again.
        val referralIntent = requireActivity().intent
        if (referralIntent != null && referralIntent.getBooleanExtra("OPEN_REFERRAL", false)) {
            requireActivity().intent.removeExtra("OPEN_REFERRAL")
            // Only where the active flow policy sends a free user's share to the referral page.
            if (AppUtils.getSubscriptionTier().device.getDestination(false) == ReferralEntry.REFERRAL_PAGE) {
                view.post { openReferral() }
            }
        }

        val helpIntent = requireActivity().intent
        if (helpIntent != null && helpIntent.getBooleanExtra("OPEN_HELP", false)) {
            // ACCOUNT_DELETED is read before both extras are removed. After Help Center is pushed,
            // a deleted account also refreshes the auth state, so the profile underneath shows the
            // signed-out layout.
            val accountDeleted = helpIntent.getBooleanExtra("ACCOUNT_DELETED", false)
            helpIntent.removeExtra("OPEN_HELP")
            helpIntent.removeExtra("ACCOUNT_DELETED")
            view.post {
                openHelp()
                if (accountDeleted) updateAuthState()
            }
        }

        // The scroll restore is posted so that it runs after layout, when the content is tall
        // enough for scrollTo to reach the saved offset.
        val scrollView = view.findViewById<ScrollView>(R.id.profileScrollView)
        profileScrollView = scrollView
        if (scrollY != 0 && scrollView != null) scrollView.post { scrollView.scrollTo(0, scrollY) }

        // Every change in the ViewModel's connection data triggers a full refreshAll. The
        // observers stop with the view lifecycle.
        viewModel.durationData.observe(viewLifecycleOwner) { refreshAll() }
        viewModel.statusData.observe(viewLifecycleOwner) { refreshAll() }
        viewModel.trafficData.observe(viewLifecycleOwner) { refreshAll() }
        viewModel.addressData.observe(viewLifecycleOwner) { refreshAll() }
        viewModel.errorData.observe(viewLifecycleOwner) { refreshAll() }
        viewModel.progressData.observe(viewLifecycleOwner) { refreshAll() }

        // First paint of the plan card, launched in the view's coroutine scope and therefore
        // cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            updateBonusView(PremiumStatusProvider.hasPremium())
        }
    }

    override fun setConnectedVPN(uuid: String?) {
        // Intentionally ignored.
    }

    override fun updateState(
        state: String?,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?,
        intent: Intent?
    ) {
        if (!isAdded) return
    }

    /**
     * Reached from UserProfileLoader and called directly by loadProfile for a cached user. The
     * text is set through runOnUiThread, so it works from either thread. The email is always
     * replaced; the name is replaced only when the trimmed fullName is non-empty, otherwise
     * tvProfile keeps its previous text.
     */
    override fun onSuccess(profile: UserProfile) {
        if (!isAdded) return
        activity?.runOnUiThread {
            tvEmail.text = profile.email
            val fullName = profile.fullName.trim()
            if (fullName.isNotEmpty()) {
                tvProfile.text = fullName
            }
        }
    }

    /**
     * Every load error, whatever its message, is handled as an expired session: the user is logged
     * out and sent to the login screen.
     */
    override fun onError(message: String) {
        if (!isAdded) return
        activity?.runOnUiThread {
            showSessionExpired()
        }
    }

    /**
     * True only while the fragment is visible and at least one child screen is stacked. It depends
     * on visibility and the child back stack, not on the session.
     */
    private fun isSignedIn(): Boolean = !isHidden && childFragmentManager.backStackEntryCount > 0

    /**
     * Uses the same condition as isSignedIn: the activity's bottom navigation is hidden while a
     * child screen covers the profile and shown otherwise. A detached activity or a missing
     * navigation view is ignored.
     */
    private fun updateBottomNav() {
        val hideMainNav = !isHidden && childFragmentManager.backStackEntryCount > 0
        activity?.findViewById<View>(R.id.bottomNavigation)?.visibility =
            if (hideMainNav) View.GONE else View.VISIBLE
    }

    /**
     * Derives the is_app_updated flag that the security score reads. The app counts as up to date
     * unless the stored available_version_code is greater than 4; a missing entry reads as 0, so
     * it also counts as up to date. For example, a stored 5 writes false and removes 18 points
     * from the score. apply writes to disk later, but reads through SharedPreferences see the new
     * value at once.
     */
    private fun updateAccountRow() {
        val context = requireContext()
        val prefs = context.applicationContext
            .getSharedPreferences("app_update_notifier_prefs", Context.MODE_PRIVATE)
        val upToDate = !(prefs.getInt("available_version_code", 0) > 4)
        context.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("is_app_updated", upToDate)
            .apply()
    }

    private fun bindHeroAndSteps(view: View, stepsHostId: Int, killSwitchVisible: Boolean) {
        view.findViewById<View>(R.id.logoutKillSwitchNotice).visibility =
            if (killSwitchVisible) View.VISIBLE else View.GONE

        if (!killSwitchVisible) return
        val steps = view.findViewById<View>(stepsHostId)
        val lp = steps.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = resources.getDimensionPixelSize(R.dimen.st_gap_lg)
        steps.layoutParams = lp
    }

    /**
     * Pushes the referral screen onto the child back stack, which hides the bottom navigation
     * through the back stack listener. The isAdded check matters because this can run from a
     * posted runnable.
     */
    private fun openReferral() {
        if (!isAdded) return
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, ReferFriendFragment(), null)
            .addToBackStack("ReferFriend")
            .commit()
    }

    /**
     * Follows the same pattern as openReferral for the Help Center, under the back stack name
     * HelpCenter.
     */
    private fun openHelp() {
        if (!isAdded) return
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, HelpCenterFragment(), null)
            .addToBackStack("HelpCenter")
            .commit()
    }

    /**
     * Opens the security score screen from an empty child stack. Without a view, it only stores a
     * request that onViewCreated fulfills. Otherwise it refreshes the update flag, pops every
     * child screen synchronously, pushes SecurityScoreFragment with no back stack name and runs
     * the transaction at once, so the screen is in place when the call returns.
     */
    private fun showAccountSection() {
        if (view == null) {
            pendingSecurityScoreOpen = true
            return
        }
        updateAccountRow()
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, SecurityScoreFragment(), null)
            .addToBackStack(null)
            .commit()
        childFragmentManager.executePendingTransactions()
    }

    /**
     * Logging out asks first. While the VPN is up the question says that it will be disconnected,
     * and confirming disconnects it before the session is cleared.
     */
    private fun showLogoutConfirm() {
        // Connection state is read once, when the dialog is built. Each layout has its own cancel
        // and confirm button ids, so the ids looked up below must match the layout chosen here.
        val connected = VpnConnectionState.isConnected()
        val dialogView = layoutInflater.inflate(
            if (connected) R.layout.dialog_logout_disconnect else R.layout.dialog_logout_confirm, null
        )
        val dialog = DialogAnimKt.zoomIn(AlertDialog.Builder(requireContext()).setView(dialogView).create())
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogView.findViewById<View>(if (connected) R.id.btnLogoutConnectedCancel else R.id.btnLogoutConfirmCancel)
            .setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<View>(if (connected) R.id.btnLogoutConnectedConfirm else R.id.btnLogoutConfirm)
            .setOnClickListener {
                dialog.dismiss()
                // The disconnect is requested with the application context and no popup, before
                // the logout progress dialog appears.
                if (connected) MultiProtocolManager.disconnect(requireContext().applicationContext, showPopup = false)
                showLogoutProgress()
            }
        dialog.show()
    }

    /**
     * Shows a dialog that cannot be cancelled while logout runs in the view's coroutine scope.
     * When logout returns, the dialog is dismissed and the layout switches to signed-out. The
     * scope is cancelled with the view, so if the view is destroyed first, the dismissal and the
     * layout update may not run.
     */
    private fun showLogoutProgress() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_logout_progress, null)
        val dialog = DialogAnimKt.zoomIn(
            AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setView(dialogView)
                .create()
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // Captured before launch so that the coroutine never calls requireContext itself.
        val applicationContext = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            SessionManager2.init(applicationContext)
            SessionManager2.current().logout()
            onAppBarChanged(dialog)
            updateAuthState()
        }
    }

    /**
     * Returns quietly when there is no context or no view lifecycle owner, because
     * viewLifecycleOwner throws without a view. Otherwise it initializes the session and repaints
     * the security header.
     */
    private fun loadStreakStats() {
        val onStatsLoaded = { updateSecurityHeader() }
        val applicationContext = context?.applicationContext ?: return
        if (viewLifecycleOwnerLiveData.value == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            SessionManager2.init(applicationContext)
            onStatsLoaded()
        }
    }

    /**
     * Repaints the auto-connect and IxroLix rows and the score row and icon. It returns when there
     * is no view, because those methods use lateinit views and requireContext.
     */
    private fun refreshAll() {
        if (view == null) return
        updateAutoConnectRow()
        updateIxroLixRow()
        updateSecurityScoreRow()
        updateSecurityScoreIcon()
    }

    /**
     * Paints the ring, the score number, the status sentence and the three marks. It does nothing
     * when the fragment has no context.
     */
    private fun updateSecurityHeader() {
        val ctx = context ?: return
        val autoOn = ctx.getSharedPreferences("auto_connect_prefs", Context.MODE_PRIVATE)
            .getBoolean("auto_connect_enabled", false)
        // The score adds 55 when the VPN is connected, 27 when auto-connect is on and 18 when the
        // app is up to date (a missing flag counts as up to date), for a maximum of 100. Example:
        // connected and up to date without auto-connect gives 73.
        val score = (if (VpnConnectionState.isConnected()) 55 else 0) + (if (autoOn) 27 else 0) +
                (if (ctx.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE)
                        .getBoolean("is_app_updated", true)
                ) 18 else 0)

        securityRing?.progress = score
        tvSecurityRingScore?.text = score.toString()
        // The first matching threshold wins. The score can only be 0, 18, 27, 45, 55, 73, 82 or
        // 100. So 82 is "nearly airtight", 73 is "well protected", 45 is "getting there", and 18
        // or 27 fall to the last line.
        tvSecurityStatus?.text = when {
            score >= 100 -> "You're fully protected"
            score >= 80 -> "You're nearly airtight"
            score >= 55 -> "You're well protected"
            score >= 35 -> "You're getting there"
            else -> "Let's protect you"
        }

        if (markViews.size != 3) return
        val p = ctx.getSharedPreferences("auto_connect_prefs", Context.MODE_PRIVATE)
        val u = ctx.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE)
        // The flags are re-read with the same keys and defaults as the score, in markViews order:
        // VPN, auto-connect, update. An active mark gets the on background and a white tint; an
        // inactive one gets the off background and the amber tint.
        val on = booleanArrayOf(
            VpnConnectionState.isConnected(),
            p.getBoolean("auto_connect_enabled", false),
            u.getBoolean("is_app_updated", true)
        )
        val amber = Color.parseColor("#F5A623")
        markViews.forEachIndexed { i, v ->
            val active = on.getOrElse(i) { false }
            v.setBackgroundResource(if (active) R.drawable.mark_on else R.drawable.mark_off)
            v.setColorFilter(if (active) Color.WHITE else amber)
        }
    }

    /**
     * Builds the plan card in two steps. The provider status becomes a PlanRowState (kind, end
     * time, period, remaining fraction, action), which then drives the chip, title, subtitle,
     * progress bar and button. isPremium only matters when the status reports no tier.
     */
    private fun updateBonusView(isPremium: Boolean) {
        if (!isAdded || view == null) return
        var planInfo = PremiumStatusProvider.getStatus()
        // When the status has no tier but hasPremium reports premium, the plan is treated as PAID
        // and every other field is kept. A source other than family or revenuecat then lands in
        // OTHER_PAID.
        if (planInfo.tier == PlanTier.NONE && isPremium) {
            planInfo = PremiumPlanInfo(
                PlanTier.PAID,
                planInfo.untilMs,
                planInfo.source,
                planInfo.autoRenew,
                planInfo.type
            )
        }
        val autoRenew = planInfo.autoRenew
        val source = planInfo.source
        val productType = planInfo.type
        val type = planInfo.tier
        val now = System.currentTimeMillis()
        val planUntil = planInfo.untilMs

        // Maps the product type to a period after trimming and lowercasing, by keyword or by the
        // exact codes p1w, p1m and p1y. Week is tested first, then month, then year. For example,
        // "Weekly" and "P1W" give WEEKLY, "annual_plan" gives YEARLY, and "P3M" or null give no
        // period.
        val period = productType?.trim()?.lowercase(Locale.ROOT)?.let { value ->
            when {
                value.contains("week") || value == "p1w" -> PlanPeriod.WEEKLY
                value.contains("month") || value == "p1m" -> PlanPeriod.MONTHLY
                value.contains("year") || value.contains("annual") || value == "p1y" -> PlanPeriod.YEARLY
                else -> null
            }
        }

        val row = when (type) {
            PlanTier.PAID -> {
                // The share of the period still left, clamped to 0..1. It is null without both an
                // end time and a period, which hides the progress bar. For a 30-day period with 15
                // days left it is 0.5; an end time in the past gives 0.
                val remainingFraction = if (planUntil != null && period != null) {
                    ((planUntil - now).coerceAtLeast(0L).toFloat() / (period.days * 86400000L))
                        .coerceIn(0f, 1f)
                } else {
                    null
                }
                // Only the "family" and "revenuecat" sources get specific rows. Any other paid
                // source shows a generic premium row with no button.
                when (source) {
                    "family" -> PlanRowState(PlanRowKind.FAMILY, planUntil, null, null, PlanAction.NONE)
                    "revenuecat" -> when {
                        autoRenew == true ->
                            PlanRowState(PlanRowKind.RENEWS, planUntil, period, remainingFraction, PlanAction.MANAGE)
                        autoRenew == null ->
                            PlanRowState(PlanRowKind.ENDS, planUntil, period, remainingFraction, PlanAction.MANAGE)
                        // This branch is reached only when auto-renew is explicitly false. Within
                        // 259200000 ms (3 × 86400000) of the end, or already past it, the row is
                        // ENDING_SOON with a renew button; otherwise it is ENDS with manage. An
                        // unknown auto-renew (null) is always ENDS.
                        planUntil != null && planUntil - now <= 259200000L ->
                            PlanRowState(PlanRowKind.ENDING_SOON, planUntil, period, remainingFraction, PlanAction.RENEW)
                        else ->
                            PlanRowState(PlanRowKind.ENDS, planUntil, period, remainingFraction, PlanAction.MANAGE)
                    }
                    else -> PlanRowState(PlanRowKind.OTHER_PAID, planUntil, null, null, PlanAction.NONE)
                }
            }
            // The free tier gets the Get Premium button. Every tier other than PAID and NONE is
            // shown as a referral bonus row with no period or progress.
            PlanTier.NONE -> PlanRowState(PlanRowKind.FREE, null, null, null, PlanAction.GET_PREMIUM)
            else -> PlanRowState(PlanRowKind.REFERRAL, planUntil, null, null, PlanAction.GET_PREMIUM)
        }

        // Refer-a-friend is hidden only for paid users, including those promoted to PAID through
        // isPremium.
        btnReferFriend.visibility = if (type == PlanTier.PAID) View.GONE else View.VISIBLE

        val chipContext = requireContext()
        // Chip text, background and text color come as one triple per tier. The chip text is also
        // used inside the content description.
        val (chipText, chipBackground, chipTextColor) = when (type) {
            PlanTier.PAID -> Triple(
                R.string.plan_chip_premium,
                R.drawable.bg_plan_chip_premium,
                R.color.plan_chip_premium_text
            )
            PlanTier.NONE -> Triple(
                R.string.plan_chip_free,
                R.drawable.bg_plan_chip_free,
                R.color.textSecondary
            )
            else -> Triple(
                R.string.plan_chip_bonus,
                R.drawable.bg_plan_chip_bonus,
                R.color.plan_chip_bonus_text
            )
        }
        tvSubscription.setText(chipText)
        tvSubscription.setBackgroundResource(chipBackground)
        tvSubscription.setTextColor(chipContext.getColor(chipTextColor))
        tvSubscription.contentDescription = getString(R.string.plan_chip_cd, getString(chipText))

        val cardContext = requireContext()
        val until = row.untilMs
        // The end date is formatted in the default locale's medium date style. A formatting
        // failure gives null, and every consumer below has fallback text for that case.
        val untilText = until?.let { untilMs ->
            try {
                DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(untilMs))
            } catch (e: Exception) {
                null
            }
        }
        val periodText = row.period?.let { rowPeriod ->
            getString(
                when (rowPeriod) {
                    PlanPeriod.WEEKLY -> R.string.plan_row_type_weekly
                    PlanPeriod.MONTHLY -> R.string.plan_row_type_monthly
                    PlanPeriod.YEARLY -> R.string.plan_row_type_yearly
                }
            )
        }
        // Subtitle shared by the FAMILY and OTHER_PAID rows: "until <date>" when a date exists,
        // otherwise the generic active text.
        val untilSubtitle = untilText?.let { getString(R.string.plan_row_until, it) }
            ?: getString(R.string.premium_card_subtitle_active)

        val kind = row.kind
        val (title, subtitle) = when (kind) {
            PlanRowKind.RENEWS -> Pair(
                untilText?.let { getString(R.string.plan_row_renews_on, it) }
                    ?: getString(R.string.premium_card_title_active),
                periodText ?: getString(R.string.premium_card_subtitle_active)
            )
            PlanRowKind.ENDS -> Pair(
                untilText?.let { getString(R.string.plan_row_ends_on, it) }
                    ?: getString(R.string.premium_card_title_active),
                periodText ?: getString(R.string.premium_card_subtitle_active)
            )
            // The title is "ends today" when the end falls on the current calendar day (same year
            // and day of year in the default time zone) or when there is no date at all; otherwise
            // it is "ends on <date>". The subtitle combines date and period, falls back to either
            // one alone, and is empty with neither, which hides it below.
            PlanRowKind.ENDING_SOON -> {
                val endTitle = run {
                    if (until != null) {
                        val end = Calendar.getInstance()
                        end.timeInMillis = until
                        val today = Calendar.getInstance()
                        today.timeInMillis = System.currentTimeMillis()
                        if (end.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                            end.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                        ) {
                            return@run getString(R.string.plan_row_ends_today)
                        }
                    }
                    if (untilText != null) {
                        getString(R.string.plan_row_ends_on, untilText)
                    } else {
                        getString(R.string.plan_row_ends_today)
                    }
                }
                val endSubtitle = when {
                    untilText != null && periodText != null ->
                        getString(R.string.plan_row_date_type, untilText, periodText)
                    untilText != null -> untilText
                    else -> periodText ?: ""
                }
                Pair(endTitle, endSubtitle)
            }
            PlanRowKind.FAMILY -> Pair(getString(R.string.plan_row_family), untilSubtitle)
            PlanRowKind.OTHER_PAID -> Pair(getString(R.string.plan_row_premium), untilSubtitle)
            PlanRowKind.REFERRAL -> Pair(
                getString(R.string.referral_card_title),
                untilText?.let { getString(R.string.plan_row_referral_until, it) }
                    ?: getString(R.string.referral_card_subtitle_soon)
            )
            PlanRowKind.FREE -> Pair(
                getString(R.string.premium_card_title_free),
                getString(R.string.premium_card_subtitle_free)
            )
        }

        tvSubscriptionCardTitle.text = title
        tvSubscriptionCardSubtitle.text = subtitle
        tvSubscriptionCardSubtitle.visibility = if (subtitle.isBlank()) View.GONE else View.VISIBLE

        val remaining = row.remainingFraction
        if (remaining == null) {
            pbPlanTimeLeft.visibility = View.GONE
        } else {
            pbPlanTimeLeft.visibility = View.VISIBLE
            pbPlanTimeLeft.setIndicatorColor(
                cardContext.getColor(
                    if (kind == PlanRowKind.ENDING_SOON) R.color.brand_gold else R.color.brand_bright_blue
                )
            )
            // Progress is scaled to the bar's max and truncated. Any nonzero remainder shows at
            // least 1, so the bar is not empty while time is left. With max 100 and a fraction of
            // 0.004, 0.4 truncates to 0 and is raised to 1.
            val progress = (remaining * pbPlanTimeLeft.max).toInt()
            pbPlanTimeLeft.progress = progress.coerceAtLeast(if (remaining > 0f) 1 else 0)
            // Whole days left, rounded up, for the accessibility text. 1.2 days gives 2; an
            // expired or missing end gives 0.
            val daysLeft = if (until != null) {
                ceil(
                    (until - System.currentTimeMillis()).coerceAtLeast(0L).toDouble() /
                            TimeUnit.DAYS.toMillis(1L)
                ).toInt()
            } else {
                0
            }
            pbPlanTimeLeft.contentDescription =
                resources.getQuantityString(R.plurals.plan_days_left_cd, daysLeft, daysLeft)
        }

        val action = row.action
        planTier = action
        // The action decides which of the two buttons is visible; both buttons open the paywall
        // through openSubScreen2. RENEW reuses the Get Premium button with renew text.
        when (action) {
            PlanAction.NONE -> {
                btnGetPremium.visibility = View.GONE
                btnPlanManage.visibility = View.GONE
            }
            PlanAction.MANAGE -> {
                btnGetPremium.visibility = View.GONE
                btnPlanManage.visibility = View.VISIBLE
                btnPlanManage.contentDescription = getString(R.string.plan_action_manage_cd)
                TooltipCompat.setTooltipText(btnPlanManage, getString(R.string.plan_action_manage_cd))
            }
            PlanAction.GET_PREMIUM, PlanAction.RENEW -> {
                btnGetPremium.setText(
                    if (action == PlanAction.RENEW) R.string.plan_action_renew else R.string.premium_cta_get
                )
                btnGetPremium.visibility = View.VISIBLE
                btnPlanManage.visibility = View.GONE
            }
        }

        // Large font scales stack the plan row vertically.
        val stacked = resources.configuration.fontScale >= 1.5f
        // At a font scale of 1.5 or more the row stacks vertically. The buttons then lose their
        // start margin and gain a top gap, and the first child fills the width instead of taking
        // the free space by weight 1. Children whose params are not LinearLayout params are
        // skipped.
        rowPlan.orientation = if (stacked) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        rowPlan.gravity = if (stacked) Gravity.START else Gravity.CENTER_VERTICAL
        for (button in listOf(btnGetPremium, btnPlanManage)) {
            val params = button.layoutParams as? LinearLayout.LayoutParams ?: continue
            params.marginStart = if (stacked) 0 else resources.getDimensionPixelSize(R.dimen.st_gap_sm)
            params.topMargin = if (stacked) resources.getDimensionPixelSize(R.dimen.st_gap_sm) else 0
            button.layoutParams = params
        }
        val firstChildParams = rowPlan.getChildAt(0)?.layoutParams as? LinearLayout.LayoutParams
        if (firstChildParams != null) {
            firstChildParams.width = if (stacked) LinearLayout.LayoutParams.MATCH_PARENT else 0
            firstChildParams.weight = if (stacked) 0f else 1f
            rowPlan.getChildAt(0).layoutParams = firstChildParams
        }
    }

    /**
     * Repaints the header first, then the row's text and color, both taken from
     * NotificationUpdater; the text is red below 50 and green otherwise. The isInitialized check
     * lets it return early when tvSecurityScore is not yet bound.
     */
    private fun updateSecurityScoreRow() {
        updateSecurityHeader()
        if (!::tvSecurityScore.isInitialized) return

        tvSecurityScore.text = NotificationUpdater.buildScoreTitle(requireContext())
        val securityScore = NotificationUpdater.scoreOf(requireContext())
        tvSecurityScore.setTextColor(
            if (securityScore < 50) Color.parseColor("#FF2C2C") else Color.parseColor("#22BB66")
        )
    }

    /**
     * Signed out means no access token and no cached user. In that case the row reads "Login" and
     * the icon is tinted gray.
     */
    private fun updateAutoConnectRow() {
        val appContext = requireContext().applicationContext
        SessionManager2.init(appContext)
        val accessToken = SessionManager2.current().getAccessToken()
        val profile = SessionManager2.current().getUser()?.let {
            UserProfile(it.id, it.email, "", "", null, it.createdAt, it.updatedAt)
        }

        // These signed-out checks repeat in updateIxroLixRow, updateSecurityScoreIcon and
        // updateAuthState and must stay in step.
        if (accessToken == null && profile == null) {
            tvAutoConnect.text = "Login"
            try {
                ivAutoConnect.setColorFilter(resources.getColor(android.R.color.darker_gray, null))
            } catch (e: Exception) {
                Log.w(logTag, "Could not set auto-connect icon to default color: " + e.message)
            }
        } else {
            // Signed in, the text shows Off, or the network scope stored in preferences. A missing
            // scope defaults to all_networks, and unknown values also show as "All networks".
            val autoConnectPrefs = requireActivity().getSharedPreferences("auto_connect_prefs", Context.MODE_PRIVATE)
            val enabled = autoConnectPrefs.getBoolean("auto_connect_enabled", false)
            val networkType = autoConnectPrefs.getString("network_type", "all_networks")
            tvAutoConnect.text = if (!enabled) {
                "Off"
            } else when (networkType) {
                "all_networks" -> "All networks"
                "wifi_networks" -> "Wi-Fi networks"
                "mobile_networks" -> "Mobile networks"
                else -> "All networks"
            }

            // Color lookups are wrapped, so a missing attribute or color only logs a warning and
            // leaves the icon's previous tint.
            try {
                val iconColor = if (enabled) {
                    requireContext().getAttrColor(R.attr.themeSecondaryBrand, R.color.accent_blue)
                } else {
                    resources.getColor(android.R.color.darker_gray, null)
                }
                ivAutoConnect.setColorFilter(iconColor)
            } catch (e: Exception) {
                Log.w(logTag, "Could not update auto-connect icon color: " + e.message)
            }
        }
    }

    /**
     * Uses the same signed-out test as updateAutoConnectRow and also grays the text. Signed in, it
     * shows On or Off from switch_ixrolix_state (default off) and tints the icon to match.
     */
    private fun updateIxroLixRow() {
        val appContext = requireContext().applicationContext
        SessionManager2.init(appContext)
        val accessToken = SessionManager2.current().getAccessToken()
        val profile = SessionManager2.current().getUser()?.let {
            UserProfile(it.id, it.email, "", "", null, it.createdAt, it.updatedAt)
        }

        if (accessToken == null && profile == null) {
            tvIxroLix.text = "Login"
            tvIxroLix.setTextColor(resources.getColor(android.R.color.darker_gray, null))
            try {
                ivIxroLix.setColorFilter(resources.getColor(android.R.color.darker_gray, null))
            } catch (e: Exception) {
                Log.w(logTag, "Could not set dark web icon to default color: " + e.message)
            }
        } else {
            val switchState = requireActivity().getSharedPreferences("ixrolix_prefs", Context.MODE_PRIVATE)
                .getBoolean("switch_ixrolix_state", false)
            tvIxroLix.text = if (switchState) "On" else "Off"

            try {
                val iconColor = if (switchState) {
                    requireContext().getAttrColor(R.attr.themeSecondaryBrand, R.color.accent_blue)
                } else {
                    resources.getColor(android.R.color.darker_gray, null)
                }
                ivIxroLix.setColorFilter(iconColor)
            } catch (e: Exception) {
                Log.w(logTag, "Could not update dark web icon color: " + e.message)
            }
        }
    }

    /**
     * Signed out, the score icon is tinted gray. Signed in, the header score is recomputed: any
     * nonzero score tints the icon with the brand color, and the row text turns green at 50 or
     * more. With only the update flag set, 18 tints the icon but leaves the text red.
     */
    private fun updateSecurityScoreIcon() {
        val appContext = requireContext().applicationContext
        SessionManager2.init(appContext)
        val accessToken = SessionManager2.current().getAccessToken()
        val profile = SessionManager2.current().getUser()?.let {
            UserProfile(it.id, it.email, "", "", null, it.createdAt, it.updatedAt)
        }

        if (accessToken == null && profile == null) {
            try {
                val color = resources.getColor(android.R.color.darker_gray, null)
                ivSecurityScore.setColorFilter(color)
            } catch (e: Exception) {
                Log.w(logTag, "Could not update security score icon color: " + e.message)
            }
        } else {
            val context = requireContext()
            val autoOn = context.getSharedPreferences("auto_connect_prefs", Context.MODE_PRIVATE)
                .getBoolean("auto_connect_enabled", false)
            // These weights and preference defaults repeat updateSecurityHeader and must stay
            // equal to it, or the icon and the header will disagree.
            var securityScore = if (VpnConnectionState.isConnected()) 55 else 0
            if (autoOn) {
                securityScore += 27
            }
            if (context.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE)
                    .getBoolean("is_app_updated", true)
            ) {
                securityScore += 18
            }

            try {
                val iconColor = if (securityScore > 0) {
                    requireContext().getAttrColor(R.attr.themeSecondaryBrand, R.color.accent_blue)
                } else {
                    resources.getColor(android.R.color.darker_gray, null)
                }
                ivSecurityScore.setColorFilter(iconColor)
            } catch (e: Exception) {
                Log.w(logTag, "Could not update security score icon color: " + e.message)
            }

            tvSecurityScore.setTextColor(
                if (securityScore < 50) Color.parseColor("#FF2C2C") else Color.parseColor("#22BB66")
            )
        }
    }

    /**
     * With an access token, the profile is fetched through UserProfileLoader, which answers
     * through onSuccess or onError. Without a token, a cached user is passed straight to
     * onSuccess. With neither, the header is left unchanged.
     */
    private fun loadProfile() {
        val appContext = requireContext().applicationContext
        SessionManager2.init(appContext)
        val accessToken = SessionManager2.current().getAccessToken()
        if (accessToken != null) {
            UserProfileLoader(requireContext()).fetchProfile(this)
            return
        }

        val profile = SessionManager2.current().getUser()?.let {
            UserProfile(it.id, it.email, "", "", null, it.createdAt, it.updatedAt)
        }
        if (profile != null) {
            onSuccess(profile)
        }
    }

    /**
     * Chooses between the two layouts with the same signed-out test as the rows. Signed out, it
     * hides the profile info, streak, logout button and plan card and puts the rows in their Login
     * state. Signed in, it shows them and fills email and name from the cached user. The account
     * section stays hidden in both branches.
     */
    private fun updateAuthState() {
        val appContext = requireContext().applicationContext
        SessionManager2.init(appContext)
        val hasAccessToken = SessionManager2.current().getAccessToken() != null
        val profile = SessionManager2.current().getUser()?.let {
            UserProfile(it.id, it.email, "", "", null, it.createdAt, it.updatedAt)
        }

        if (!hasAccessToken && profile == null) {
            profileInfoSection.visibility = View.GONE
            layoutUnauthenticated.visibility = View.VISIBLE
            layoutVpnStreak.visibility = View.GONE
            btnLogout.visibility = View.GONE
            layoutAccountSection?.visibility = View.GONE
            cardSubscriptionPlan.visibility = View.GONE
            tvAutoConnect.text = "Login"
            tvIxroLix.text = "Login"
            // Also repaints the score header and the score row text for the signed-out state.
            updateSecurityScoreRow()
            val gray = resources.getColor(android.R.color.darker_gray, null)
            tvIxroLix.setTextColor(gray)
            try {
                ivAutoConnect.setColorFilter(resources.getColor(android.R.color.darker_gray, null))
            } catch (e: Exception) {
                Log.w(logTag, "Could not set auto-connect icon to default color: " + e.message)
            }
            try {
                ivIxroLix.setColorFilter(gray)
            } catch (e: Exception) {
                Log.w(logTag, "Could not set dark web icon to default color: " + e.message)
            }
        } else {
            profileInfoSection.visibility = View.VISIBLE
            layoutUnauthenticated.visibility = View.GONE
            layoutVpnStreak.visibility = View.VISIBLE
            btnLogout.visibility = View.VISIBLE
            layoutAccountSection?.visibility = View.GONE
            cardSubscriptionPlan.visibility = View.VISIBLE
            if (profile != null) {
                tvEmail.text = profile.email
                val fullName = profile.fullName.trim()
                if (fullName.isNotEmpty()) {
                    tvProfile.text = fullName
                }
            }
        }
        // Only a signed-in state repaints the plan card, passed through runOnUiThread.
        if (hasAccessToken || profile != null) {
            activity?.runOnUiThread { updateBonusView(PremiumStatusProvider.hasPremium()) }
        }
    }

    /**
     * Ends the session locally, shows an error toast, replaces the whole task with the login
     * screen and finishes this activity. If starting login throws, the fragment stays and switches
     * to the signed-out layout instead.
     */
    private fun showSessionExpired() {
        val appContext = requireContext().applicationContext
        SessionManager2.init(appContext)
        SessionManager2.current().logout()

        VmpToast.show(
            requireContext(),
            "Your session has expired. Please sign in again.",
            VmpToastType.ERROR,
            true
        )

        try {
            val intent = Intent(requireContext(), LoginV2Activity::class.java)
                .putExtra("auth_source", "profile")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            requireActivity().finish()
        } catch (e: Exception) {
            Log.e(logTag, "Error starting login activity: " + e.message)
            updateAuthState()
        }
    }

    /**
     * Resolves a theme attribute to a color. A resource reference is loaded with getColor, an
     * inline color uses the raw data, and an unresolved attribute uses the fallback color
     * resource. getColor throws for a missing resource, and the callers catch that.
     */
    private fun Context.getAttrColor(attr: Int, fallback: Int): Int {
        val value = TypedValue()
        return if (theme.resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) getColor(value.resourceId) else value.data
        } else {
            getColor(fallback)
        }
    }

    /**
     * Dismisses the logout progress dialog if it is still showing. runCatching swallows any
     * exception thrown while dismissing.
     */
    private fun onAppBarChanged(dialog: Dialog) {
        runCatching { if (dialog.isShowing) dialog.dismiss() }
    }

    /**
     * Sheets are shown only while state is not saved, because showing a DialogFragment after state
     * is saved throws. Otherwise the tap is ignored.
     */
    private fun showThemeSheet(sheet: DialogFragment, tag: String) {
        if (!childFragmentManager.isStateSaved) sheet.show(childFragmentManager, tag)
    }

    /**
     * Dispatches each row key to its screen; unknown keys do nothing. Child fragment screens
     * replace fragmentContainer and go on the back stack, which hides the bottom navigation.
     * Activities started with plain startActivity do not reload the profile on return. Keys must
     * match those passed from onViewCreated.
     */
    private fun openSubScreen2(title: String) {
        when (title) {
            "Auto-connect" -> {
                // The callback repaints the row after the auto-connect flow.
                FeatureGate.launchAutoConnect(this) { updateAutoConnectRow() }
            }
            "Dark Web" -> {
                val onIxroLixClosed = { updateIxroLixRow() }
                // Returns when there is no view lifecycle owner. The flow runs in the view's
                // coroutine scope and repaints the row when it is closed.
                val lifecycleOwner = viewLifecycleOwnerLiveData.value ?: return
                val applicationContext = requireContext().applicationContext
                lifecycleOwner.lifecycleScope.launch {
                    FeatureGate.openIxroLix(this@ProfileFragment, onIxroLixClosed, applicationContext)
                }
            }
            // The account screens come back to a reloaded profile.
            "Login" -> activityResultLauncher.launch(
                Intent(requireContext(), LoginV2Activity::class.java).putExtra("auth_source", "profile")
            )
            "Signup" -> activityResultLauncher.launch(
                Intent(requireContext(), SignupV2Activity::class.java).putExtra("auth_source", "profile")
            )
            "GetPremium", "PlanManage" -> activityResultLauncher.launch(
                PaywallIntents.create(requireContext(), entrySource = "profile")
            )
            "ChangePassword" -> activityResultLauncher.launch(Intent(requireContext(), ChangePasswordV2Activity::class.java))
            "AccountHistory" -> startActivity(Intent(requireContext(), AccountHistoryV2Activity::class.java))
            "FamilySharing" -> startActivity(Intent(requireContext(), FamilyActivity::class.java))
            "Achievement" -> startActivity(Intent(requireContext(), AchievementsActivity::class.java))
            "Leaderboard" -> startActivity(Intent(requireContext(), LeaderboardActivity::class.java))
            "AppUpdate" -> startActivity(AppUpdateActivity.createIntent(requireContext(), "profile"))
            "ResetConnection" -> ConnectFailureUi.resetConnection(requireContext(), ConnectFailureUi.SOURCE_PROFILE)
            "AppTheme" -> showThemeSheet(ThemeColorSliderSheet(), "ThemeColorSliderSheet")
            "FontSize" -> showThemeSheet(FontPickerSheet(), "FontPickerSheet")
            "DeleteAccount" -> childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, DeleteAccountFragment(), null)
                .addToBackStack("DeleteAccount")
                .commit()
            "Settings" -> childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, SettingsFragment(), null)
                .addToBackStack("Settings")
                .commit()
            "Security Score" -> {
                // Writes the update flag before pushing the score screen. Unlike
                // showAccountSection, this keeps existing child screens and does not run the
                // transaction immediately.
                updateAccountRow()
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, SecurityScoreFragment(), null)
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
}
