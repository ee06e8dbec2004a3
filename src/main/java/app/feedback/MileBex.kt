package app.feedback

import app.shared.Analytics
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import connection.ConnectionStatus
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.ui.PopupGate
import diagnostics.DiagnosticLog
import app.engagement.EngagementNotifier
import gate.FeedbackQuestions
import app.premium.PremiumStatusProvider
import io.securevpn.android.R
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PreferenceStore
import probe.AskProbe
import app.startup2.StartupManager
import store.FeedbackStore
import app.update.AppUpdateNotifier

/**
 * Entry point for the feedback bottom sheet.
 *
 * [requestFeedback] checks the [FeedbackPlace]'s state and the busy gates before the sheet is shown.
 */
object MileBex {

    /** Main-thread scope for the feedback prompt work. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Guards the one-time launch block in attachActivity.
    private val started = AtomicBoolean(false)

    private val mainHandler = Handler(Looper.getMainLooper())
    // Set once the activity lifecycle callbacks are registered.
    private val lifecycleRegistered = AtomicBoolean(false)

    // The sheet last shown; while it is still added no second one is asked for.
    private var sheetRef: WeakReference<FeedbackSheetFragment>? = null

    // The current MainActivity, set by attachActivity and requestFeedback.
    private var activityRef: WeakReference<MainActivity>? = null

    // True while an ask is in progress; only one may run at a time.
    private var isAsking = false

    /** The feedback store backed by the "support_feedback_prefs" preferences. */
    fun feedbackStore(context: Context): FeedbackStore {
        // The application context keeps the store from holding on to an activity.
        val sharedPreferences: SharedPreferences = context.applicationContext
            .getSharedPreferences("support_feedback_prefs", Context.MODE_PRIVATE)
        // The clock is passed in as a function, so the store reads the current time at each call.
        return FeedbackStore(PreferenceStore(sharedPreferences), System::currentTimeMillis)
    }

    /**
     * Whether [place] may ask right now.
     *
     * Returns `null` if it may ask, else the [AskAgainPolicy] that says why not.
     */
    private suspend fun policyOf(context: Context, place: FeedbackPlace): AskAgainPolicy? {
        // The stored state is read off the main thread.
        val state = withContext(Dispatchers.IO) { feedbackStore(context).placeState(place) }
        return when (state) {
            PlaceState.Allowed -> null
            PlaceState.PlaceOff -> AskAgainPolicy.PLACE_OFF
            PlaceState.DontAskAgain -> AskAgainPolicy.DONT_ASK_AGAIN
            PlaceState.AskedThisPlaceRecently -> AskAgainPolicy.ASKED_THIS_PLACE_RECENTLY
            PlaceState.AskedRecently -> AskAgainPolicy.ASKED_RECENTLY
            PlaceState.Premium -> AskAgainPolicy.PREMIUM
        }
    }

    /** Whether the feedback feature is on; false when the check fails. */
    fun isFeatureEnabled(): Boolean = try {
        // Any Throwable from the premium check counts as false.
        PremiumStatusProvider.hasPremium()
    } catch (e: Throwable) { false }

    /** Walks the FragmentManager tree, at most three levels deep, for feedback sheets. */
    fun collectFeedbackFragments(
        manager: FragmentManager,
        out: MutableList<Fragment>,
        depth: Int,
    ) {
        // Depth 0 is the activity's own manager. Managers at depths 0 to 3 are scanned, and
        // children found at depth 3 are not descended into.
        if (depth > 3) return
        for (f in manager.fragments) {
            if (f is FeedbackSheetHost) out.add(f)
            // childFragmentManager throws on a fragment that is not attached, so only added
            // fragments are descended into.
            if (f.isAdded) {
                collectFeedbackFragments(f.childFragmentManager, out, depth + 1)
            }
        }
    }

    /**
     * The feedback sheet currently open in [activity]: the first visible one, else the first added one.
     * Null when [activity] is not the MainActivity or no sheet is found.
     */
    fun findOpenSheet(activity: Activity): FeedbackSheetHost? {
        val host = activity as? MainActivity ?: return null
        val found = ArrayList<Fragment>()
        collectFeedbackFragments(host.supportFragmentManager, found, 0)
        // A visible sheet wins. Otherwise an added one that is hidden or not yet laid out still
        // counts as open.
        val sheet = found.firstOrNull { it.isAdded && !it.isRemoving && it.isVisible }
            ?: found.firstOrNull { it.isAdded }
        return sheet as? FeedbackSheetHost
    }

    /**
     * Register the activity lifecycle callbacks once. A no-op unless [context] is the Application.
     */
    fun registerLifecycleCallbacks(context: Context) {
        // If the application context is not an Application, nothing is registered and the flag
        // stays false, so a later call can still register.
        val app = context as? Application ?: return
        // compareAndSet lets only one caller register, even when several race.
        if (!lifecycleRegistered.compareAndSet(false, true)) return
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is MainActivity) {
                    attachActivity(activity)
                }
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Ask for feedback at [place]. The ask runs on the main thread after this call returns;
     * [callback] receives its outcome.
     *
     * @param delayMs wait this long before the gates are first checked.
     */
    fun requestFeedback(
        context: Context,
        place: FeedbackPlace,
        extras: FeedbackExtras = FeedbackExtras(null, null, null),
        delayMs: Long = 0L,
        callback: (Any) -> Unit = {},
    ) {
        val appContext = context.applicationContext
        (context as? MainActivity)?.let { activityRef = WeakReference(it); registerLifecycleCallbacks(it.applicationContext) }
        registerLifecycleCallbacks(appContext)

        // Posting, then launching, always defers the ask until after this call returns, even on
        // the main thread. Only the application context is captured.
        mainHandler.post { scope.launch { callback(askWithRetry(appContext, place, extras, delayMs)) } }
    }

    /**
     * Check [place]'s state, then poll the gates every 500 ms until the sheet is shown or the probe
     * says to skip. If the sheet cannot be shown for 10 s, gives up with [AskAgainPolicy.BUSY].
     *
     * Returns [Continued] once the sheet was shown, else a [BlockReason].
     */
    suspend fun askWithRetry(
        context: Context,
        place: FeedbackPlace,
        extras: FeedbackExtras,
        delayMs: Long,
    ): Any {
        // A blocked place reports its own policy even while another ask is running.
        policyOf(context, place)?.let { return BlockReason(it) }
        // Nothing suspends between this check and setting isAsking, so two asks on the main thread
        // cannot both pass.
        if (isAsking || sheetRef?.get()?.isAdded == true) {
            return BlockReason(AskAgainPolicy.ALREADY_ASKING)
        }
        isAsking = true
        try {
            if (delayMs > 0L) delay(delayMs)
            val probe = AskProbe(place)
            while (true) {
                // Places that do not check premium always pass false.
                val premium = if (place.checksPremium) {
                    withContext(Dispatchers.IO) { isFeatureEnabled() }
                } else false
                var instruction = probe.evaluate(buildGateState(premium))
                if (instruction == Idle) {
                    if (showSheet(place, extras)) {
                        // The place is marked shown only after the sheet is actually up.
                        withContext(Dispatchers.IO) { feedbackStore(context).markShown(place) }
                        return Continued
                    }
                    // The sheet could not be shown yet: wait and retry until 10 s are spent.
                    if (probe.spentMs >= 10000L) {
                        // Only failed shows add to spentMs here. Failures at 0, 500, …, 9500 each
                        // wait 500 ms, so the 21st failure, at 10000, gives up after about 10 s.
                        instruction = Skip(AskAgainPolicy.BUSY)
                    } else {
                        probe.spentMs += 500L
                        instruction = Wait()
                    }
                }
                when (instruction) {
                    is Skip -> return BlockReason(instruction.reason)
                    is Wait -> delay(500L)
                    Idle -> {}
                }
            }
        } finally {
            // The flag is cleared on return, on a throw and on cancellation alike.
            isAsking = false
        }
    }

    /**
     * Read the gates' current state.
     */
    fun buildGateState(premium: Boolean): Moment {
        val activity = activityRef?.get()
        val fm = activity?.supportFragmentManager
        // Showing a dialog after state is saved throws, so a saved manager or a missing window
        // focus counts as not ready.
        val resumed = activity != null && !activity.isFinishing && !activity.isDestroyed &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
            fm != null && !fm.isStateSaved && activity.hasWindowFocus()
        val otherOverlay = if (activity == null || fm == null) false else {
            // The paywall, the support list, the refer-a-friend screen or any showing dialog is on top.
            fm.findFragmentById(R.id.paywallOverlayHost) != null ||
                (activity.supportFragmentManager.findFragmentByTag("SupportList")?.isAdded == true) ||
                (fm.findFragmentByTag("ReferFriend")?.isVisible == true) ||
                fm.fragments.any { it is DialogFragment && it.isAdded && it.dialog?.isShowing == true }
        }
        return Moment(
            premium = premium,
            settingUp = PopupGate.busyWith() != null || PostPaywallReferralSignal.isPending ||
                AppUpdateNotifier.isPrompting || EngagementNotifier.isPrompting,
            connecting = try { ConnectionStatus.isInProgress() } catch (e: Throwable) { false },
            vpnConnected = try { ConnectionStatus.isConnected() } catch (e: Throwable) { false },
            appStarting = !StartupManager.homeSettled,
            overlayOnTop = otherOverlay,
            fresh = resumed,
        )
    }

    /** Capture the activity at MainActivity.onCreate, register the lifecycle callbacks and run the
     *  one-time launch work. */
    fun attachActivity(activity: MainActivity) {
        activityRef = WeakReference(activity)
        registerLifecycleCallbacks(activity.applicationContext)
        // Prefs setup is gated by AppScope.initialized, separately from the started flag below.
        if (AppScope.initialized.compareAndSet(false, true)) {
            val appCtx = activity.applicationContext
            AppScope.scope.launch { initFeedbackPrefs(appCtx) }
        }
        // Only once per process.
        if (!started.compareAndSet(false, true)) return
        // Later MainActivity instances only replace activityRef and do not rerun this prompt.
        val appCtx = activity.applicationContext
        scope.launch { showPremiumEndedPrompt(appCtx) }
    }

    /** Create the feedback sheet for [place], show it in the attached activity and track it.
     *  Returns false when there is no activity or showing fails. */
    fun showSheet(
        place: FeedbackPlace,
        extras: FeedbackExtras,
    ): Boolean {
        val activity = activityRef?.get() ?: return false
        return try {
            val manager = activity.supportFragmentManager
            @StringRes val questionRes = FeedbackQuestions.forPlace(place).questionRes
            val question = activity.getString(questionRes)
            // Each shown sheet gets a fresh random id.
            val sheetId = UUID.randomUUID().toString()
            val sheet = FeedbackSheetFragment().apply {
                arguments = bundleOf(
                    "place" to place.name,
                    "sheet_id" to sheetId,
                    "question" to question,
                    "last_error" to extras.lastError,
                    "server_id" to extras.serverId,
                    "server_name" to extras.serverName,
                )
            }
            sheet.show(manager, "FeedbackSheet")
            // Run the show transaction now so the sheet is in the FragmentManager right away.
            manager.executePendingTransactions()
            // Weak, so a dismissed and collected sheet no longer blocks a new ask.
            sheetRef = WeakReference(sheet)
            // The predicate reads the weak reference, so it turns false once the sheet is removed
            // or collected.
            PopupGate.opened("feedback_sheet") { sheetRef?.get()?.isAdded == true }
            try {
                // An analytics failure does not turn a shown sheet into a failed show.
                Analytics.logEvent("feedback_sheet_viewed", mapOf("place" to place.key))
            } catch (_: Throwable) {}
            true
        } catch (e: Throwable) {
            DiagnosticLog.log("feedback: show failed (" + e.javaClass.simpleName + ")")
            false
        }
    }

}
