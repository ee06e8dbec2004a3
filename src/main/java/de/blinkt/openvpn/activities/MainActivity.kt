package de.blinkt.openvpn.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import app.update.WhatsNewCheckJob
import app.notify.NotificationIntentHandler
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal
import app.base.BaseActivity
import app.shared.TypedDispatcher
import de.blinkt.openvpn.databinding.ActivityMainBinding
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import flags.FeatureFlags
import de.blinkt.openvpn.ui.CurvedBottomNav
import de.blinkt.openvpn.ui.splash.ShaderWarmup
import de.blinkt.openvpn.ui.splash.SplashExitSequence
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import paywall.PaywallListener

/**
 * The launcher activity: the splash, the launch routing (terms, login, paywall overlay or home)
 * and the five bottom tabs, home, shield, speed test, notifications and profile.
 */
class MainActivity : BaseActivity(), PaywallListener, MainHost {

    @JvmField var binding: ActivityMainBinding? = null
    @JvmField var bottomNavigation: CurvedBottomNav? = null
    val bottomNav: CurvedBottomNav? get() = bottomNavigation
    @JvmField var homeFragment: Fragment? = null
    @JvmField var tabIds = intArrayOf(
        R.id.navigation_home, R.id.navigation_shield, R.id.navigation_speed_test,
        R.id.navigation_notifications, R.id.navigation_profile,
    )
    @JvmField var selectedTab = 0
    @JvmField var currentTabTag: String? = null
    @JvmField var initialized = false
    @JvmField var resumed = false
    @JvmField var started = false
    @JvmField var notifPrimerPending = false
    @JvmField var launchedToHome = false
    @JvmField var tabSelectionPending = false
    @JvmField var warmupEnabled = true
    @JvmField var warmupPending: Boolean? = true
    @JvmField var backPressedCallback: OnBackPressedCallback? = null
    private var paywallLaunched = false
    @JvmField var splashExitSequence: SplashExitSequence? = null
    lateinit var activityResultLauncher: ActivityResultLauncher<String>
    /** The notifications' taps: the weekly recap opens the profile tab, the update one the update screen. */
    private val notificationIntents by lazy { NotificationIntentHandler(this) { selectTabByResId(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        val splash = installSplashScreen()
        super.onCreate(savedInstanceState)
        val listener = TabSelectionListener(this)
        splash.setKeepOnScreenCondition(listener)
        splash.setOnExitAnimationListener(listener)
        // The drawing is warmed up on the first resume until a warm-up has been kept (ShaderWarmup).
        warmupPending = ShaderWarmup.INSTANCE.isNeeded(this)
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            TypedDispatcher(0).onActivityResult(it)
        }
        setContentView(R.layout.activity_main)
        // The after-session feedback sheet shows over this activity; its churn rules follow the VPN's sessions.
        app.feedback.FeedbackSheetController.attach(this)
        app.feedback.FeedbackManager.registerReceiver(this)
        lifecycleScope.launch { startupRouting(this, savedInstanceState, savedInstanceState != null) }
        // A support link or a support push's tap opens the support screens once the home has settled;
        // any other start opens a ticket whose open had to be given up before (the router's set-up).
        app.startup.SupportRouter.setUpFromActivity(this, savedInstanceState, intent)
    }

    /** Where the app starts: (signed in, paid), read by [LaunchRouteChecker]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun launchRouteChecker(): Pair<Boolean, Boolean> = coroutineScope {
        (LaunchRouteChecker(this@MainActivity, null) as suspend CoroutineScope.() -> Pair<Boolean, Boolean>)(this)
    }

    /**
     * Hands the routing to [LaunchRouterCoroutine]: home for a paid signed-in user, the paywall
     * overlay for a signed-in free one, the terms on a first launch, the login for a purchase that
     * waits for an account.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun launchRouter(
        hasCompletedSetup: Boolean,
        hasAcceptedSystemSetup: Boolean,
        isFirstLaunch: Boolean,
        hasPendingPurchase: Boolean,
        bundle: Bundle?,
        recreated: Boolean,
    ) = coroutineScope {
        val router = LaunchRouterCoroutine(
            hasCompletedSetup, hasAcceptedSystemSetup, isFirstLaunch, hasPendingPurchase,
            this@MainActivity, bundle, !recreated, null,
        )
        (router as suspend CoroutineScope.() -> Unit)(this)
    }

    /** Builds the tabs; the home tab is the variant that the homeVariant flag names. */
    fun initializeMainUi(bundle: Bundle?) {
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        binding = ActivityMainBinding.bind(root)
        bottomNavigation = findViewById(R.id.bottomNavigation)
        bottomNavigation?.setOnTabSelectedListener(TabSelectionListener(this))
        val fm = supportFragmentManager
        backPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() = switchTab(0, true)
        }.also { onBackPressedDispatcher.addCallback(this, it) }
        if (bundle == null) {
            homeFragment = if (FeatureFlags.getString("homeVariant", "variantA") == "control") HomeFragment() else HomeVariantAFragment()
            // A tab whose screen is not in the build yet stays empty (null).
            val tabs = arrayOf<Fragment?>(
                homeFragment!!,
                ShieldFragmentFactory.INSTANCE.invoke() as Fragment?,
                SpeedTestFragmentFactory.INSTANCE.invoke() as Fragment?,
                NotificationFragmentFactory.INSTANCE.invoke() as Fragment?,
                ProfileFragmentFactory.INSTANCE.invoke() as Fragment?,
            )
            val tx = fm.beginTransaction()
            tabs.forEachIndexed { i, f ->
                if (f == null) return@forEachIndexed
                tx.add(R.id.layoutConnections, f, TAB_TAGS[i])
                if (i != 0) tx.hide(f)
            }
            tx.commitNow()
        } else {
            homeFragment = fm.findFragmentByTag(TAB_TAGS[0])
        }
        fm.addOnBackStackChangedListener(BackStackChangedListener(this))
        initialized = true
        val openTab = intent.getIntExtra("OPEN_TAB", 0)
        if (openTab != 0) selectTabByResId(openTab) else switchTab(bundle?.getInt(STATE_TAB) ?: 0, false)
        notificationIntents.handleOpenIntent(intent)
        notificationIntents.handleUpdateIntent(intent)
        lifecycleScope.launch { (FirstOpenCoroutine(this@MainActivity, null) as suspend CoroutineScope.() -> Unit)(this) }
        lifecycleScope.launch { accountRecoveredToastCoroutine(this@MainActivity) }
        lifecycleScope.launch { mainFlow() }
    }

    /** The start's flow while started: the update badge on its tab, the badge refresh and the home's refresh. */
    suspend fun mainActivityLaunch() = coroutineScope { launchMainActivity(this, this@MainActivity) }

    @Suppress("UNCHECKED_CAST")
    suspend fun mainActivityStartup() {
        coroutineScope { (MainActivityStartupCoroutine(this@MainActivity, null) as suspend CoroutineScope.() -> Unit)(this) }
        mainStartupCoroutine()
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun homeFragmentRefreshCoroutine(activity: MainActivity, paywallPassed: Boolean) = coroutineScope {
        (HomeFragmentRefreshCoroutine(activity, paywallPassed, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_TAB, selectedTab)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val openTab = intent.getIntExtra("OPEN_TAB", 0)
        if (initialized && openTab != 0) selectTabByResId(openTab)
        if (initialized) notificationIntents.handleOpenIntent(intent)
        notificationIntents.handleUpdateIntent(intent)
        app.startup.SupportRouter.routeIntent(this, intent)
    }

    override fun onResume() {
        super.onResume()
        window.decorView.post(MainStartupRunnable(this, 1))
        // The check starts once the activity counts as resumed: onResume runs before the lifecycle
        // reaches RESUMED, and a check whose IO step ends at once would go on here and drop the notes.
        lifecycleScope.launch { withResumed {}; WhatsNewCheckJob(this@MainActivity).run() }
        tryShowReferralPopup(0)
    }

    /** Offers the referral popup after a paywall closed without a purchase; three tries at most. */
    fun tryShowReferralPopup(attempt: Int) {
        if (attempt >= 3 || !PostPaywallReferralSignal.isPending()) return
        lifecycleScope.launch {
            if (attempt > 0) delay(1_000L)
            runPaywallPopup(PostPaywallReferralSignal, this@MainActivity, attempt)
        }
    }

    fun switchTab(index: Int, animate: Boolean) {
        if (!initialized || index !in tabIds.indices) return
        val fm = supportFragmentManager
        val from = currentTabTag
        val to = TAB_TAGS[index]
        val tx = fm.beginTransaction()
        TAB_TAGS.forEach { tag -> fm.findFragmentByTag(tag)?.let { if (tag == to) tx.show(it) else tx.hide(it) } }
        tx.commitNowAllowingStateLoss()
        selectedTab = index
        currentTabTag = to
        bottomNavigation?.setSelectedTab(index, animate)
        backPressedCallback?.isEnabled = index > 0 && fm.backStackEntryCount == 0
        val view = fm.findFragmentByTag(to)?.view
        if (animate && view != null && from != null && from != to) view.post(TransitionRunnable(view, this, view, from, to))
    }

    fun selectTabByResId(resId: Int) = switchTab(tabIds.indexOf(resId), true)

    fun navigateTo(resId: Int) = selectTabByResId(resId)

    fun handleServerTabSwitch(index: Int) = switchTab(index, true)

    /** The splash is gone: the home tab is shown unless a tab was asked for or the paywall waits. */
    fun selectHomeIfReady() {
        if (!initialized || isFinishing || tabSelectionPending || intent.getIntExtra("OPEN_TAB", 0) != 0) return
        switchTab(0, false)
    }

    /** The unread notifications show as a badge on their tab. */
    fun onCountChanged(count: Int) {
        bottomNavigation?.setBadge(tabIds.indexOf(R.id.navigation_notifications), count > 0)
    }

    fun isColdStartPaywallShown(): Boolean = supportFragmentManager.findFragmentById(R.id.paywallOverlayHost) != null

    fun showPaywallOverlay() {
        findViewById<View>(R.id.paywallOverlayHost).visibility = View.VISIBLE
    }

    override fun onSubscriptionActive(fragment: Fragment) = closePaywallOverlay(fragment)

    override fun onPurchaseCompleted(fragment: Fragment) = closePaywallOverlay(fragment)

    override fun onPaywallDismissed(fragment: Fragment) = closePaywallOverlay(fragment)

    /**
     * The cold-start paywall over the tabs closes: its host goes and the home tab shows. It was
     * this activity's paywall, so [maybeShowPaywall] opens none after it.
     */
    private fun closePaywallOverlay(fragment: Fragment) {
        paywallLaunched = true
        supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        findViewById<View>(R.id.paywallOverlayHost).visibility = View.GONE
        tabSelectionPending = false
        selectHomeIfReady()
    }

    /**
     * Once the start has finished, a user whom the routing neither sent home nor showed the
     * cold-start paywall gets the paywall screen, once per activity.
     */
    fun maybeShowPaywall() {
        if (!started || !resumed || launchedToHome || paywallLaunched || isColdStartPaywallShown()) return
        paywallLaunched = true
        lifecycleScope.launch { (PaywallLauncher(this@MainActivity, null) as suspend CoroutineScope.() -> Unit)(this) }
    }

    fun shouldRequestNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
            !getSharedPreferences("engagement_prefs", MODE_PRIVATE).getBoolean("primer_shown", false)

    fun maybeRequestNotificationPrimer() {
        if (!notifPrimerPending) return
        notifPrimerPending = false
        EngagementPrimer(this, 1).invoke()
    }

    companion object {
        /** How a switched-to tab comes in: sliding from its side, or fading. */
        @JvmField var slideTransition = MainActivityHolder.SLIDE

        private const val STATE_TAB = "selected_tab"
        private val TAB_TAGS = arrayOf("home", "shield", "speed_test", "notifications", "profile")

        @JvmStatic
        fun indexOfFragmentTag(tag: String?): Int = TAB_TAGS.indexOf(tag)
    }
}
