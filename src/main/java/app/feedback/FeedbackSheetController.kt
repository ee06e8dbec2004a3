/*
 * Asks the user for feedback at a given place and shows the feedback sheet on the current
 * MainActivity. ask first runs the place gate on the IO dispatcher. It then polls a MomentWaiter
 * with MomentFlags that buildUiState reads from the activity, its fragment manager, popup and
 * modal signals, VPN state and warmup state. When the waiter is ready, showFeedbackSheet adds the
 * fragment and the showing is recorded. isAsking, sheetRef and activityRef are plain shared
 * fields. attach or enqueueSheet must set activityRef before a sheet can appear, and attach also
 * starts the one-time background coroutines.
 */
package app.feedback

import app.shared.Analytics
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.ui.PopupGate
import de.blinkt.openvpn.ui.splash.WarmupTask
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.premium.PremiumStatusProvider
import prefs.PrefsStore
import app.util2.CommonUtils.feedbackForPlace
import store.FeedbackStore
import vpn.VpnService2
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import app.feedback.CompletedOutcome as SheetShown
import app.feedback.IdleOutcome as StepReady
import app.feedback.PlaceOffResult as GateResult
import app.feedback.PromptDecider as MomentWaiter
import app.feedback.PromptShownRecorder as FeedbackShownRecorder
import app.feedback.SheetOutcome as AskResult
import app.feedback.SkipOutcome as StepStop
import app.feedback.SkippedOutcome as SheetSkipped
import app.feedback.WaitDelay as StepWait
import kotlinx.coroutines.CoroutineScope as Scope

/**
 * Decides when to ask for feedback and shows the feedback sheet on the current [MainActivity].
 *
 * This singleton coordinates:
 * - When to ask (place gate, premium check, moment evaluation)
 * - Showing the sheet on the right activity
 */
object FeedbackSheetController {
    /** The object itself, as the Java callers name it. */
    @JvmField val instance: FeedbackSheetController = this

    // Main handler for posting runnables to the main thread.

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * SupervisorJob keeps a failed child from cancelling the other coroutines in this scope, and
     * Main.immediate runs launched code without re-dispatching when the caller is already on the
     * main thread.
     */
    @JvmField
    internal val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    
    // Set while an ask is running, so that only one runs at a time.
    private var isAsking = false

    // Currently shown sheet - so we don't show duplicates.
    @JvmField
    internal var sheetRef: WeakReference<Fragment>? = null
    
    // Current activity reference for showing the sheet.
    @JvmField
    internal var activityRef: WeakReference<MainActivity>? = null
    
    // One-time registrations: lifecycle hooks and the prompt coroutine.
    private val lifecycleRegistered = AtomicBoolean(false)
    /**
     * This flag guards only the FeedbackAskPrompt launch in attach; the prefs collector has its
     * own flag in CoroutineScopes.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Asks for feedback at [place]: checks the place gate, waits [delayMs], then waits
     * for a moment in which the sheet can be shown and shows it.
     */
    suspend fun ask(
        context: Context,
        place: FeedbackPlace,
        sheetContext: FeedbackSheetContext,
        delayMs: Long,
    ): AskResult {
        // Each GateResult other than ALLOW maps to the skip reason of the same name, so a new gate
        // result must also be added to this when.
        val gate = withContext(Dispatchers.IO, PlaceOffChecker(context, place, null) as suspend Scope.() -> GateResult)
        val skipReason = when (gate) {
            GateResult.ALLOW -> null
            GateResult.PLACE_OFF -> SkipReason.PLACE_OFF
            GateResult.DONT_ASK_AGAIN -> SkipReason.DONT_ASK_AGAIN
            GateResult.ASKED_THIS_PLACE_RECENTLY -> SkipReason.ASKED_THIS_PLACE_RECENTLY
            GateResult.ASKED_RECENTLY -> SkipReason.ASKED_RECENTLY
            GateResult.PREMIUM -> SkipReason.PREMIUM
        }
        if (skipReason != null) {
            return SheetSkipped(skipReason)
        }
        // This check comes after the gate, so a gated place reports its own reason instead of
        // ALREADY_ASKING. Because sheetRef is weak, a sheet that has been garbage-collected no
        // longer blocks a new ask.
        if (isAsking || sheetRef?.get() != null) {
            return SheetSkipped(SkipReason.ALREADY_ASKING)
        }
        // The finally block clears the flag on return, on an exception and on cancellation during
        // delay, so a cancelled ask never blocks later ones.
        isAsking = true
        try {
            if (delayMs > 0L) {
                delay(delayMs)
            }
            // One waiter serves the whole ask, so waitedMs builds up across every loop pass.
            val waiter = MomentWaiter(place)
            while (true) {
                // Premium is read again on each pass, but only for places whose checksPremium is
                // set; other places always pass false.
                val isPremium = if (place.checksPremium) {
                    withContext(Dispatchers.IO) { isFeatureEnabled() }
                } else {
                    false
                }
                var step = waiter.decide(buildUiState(isPremium))
                // A ready step whose show fails becomes a stop or a wait, so it can never fall
                // through to the when below as ready.
                if (step == StepReady.INSTANCE) {
                    if (showFeedbackSheet(place, sheetContext)) {
                        withContext(Dispatchers.IO, FeedbackShownRecorder(context, place, null) as suspend Scope.() -> Any)
                        return SheetShown.INSTANCE
                    }
                    // The sheet could not be shown: retry every 500 ms for up to 10 s.
                    val waited = waiter.totalDelayMs
                    // Each failed show adds 500 ms to waitedMs. If waitedMs starts at 0, it
                    // reaches 10000 after twenty failed shows, and the next failed show stops the
                    // ask with BUSY.
                    if (waited >= 10000L) {
                        step = StepStop(SkipReason.BUSY)
                    } else {
                        waiter.totalDelayMs = waited + 500L
                        step = StepWait()
                    }
                }
                // A wait step sleeps 500 ms and then rebuilds the flags, because the activity or
                // popup state may have changed in the meantime.
                when (step) {
                    is StepStop -> return SheetSkipped(step.reason)
                    is StepWait -> delay(500L)
                    StepReady.INSTANCE -> Unit
                }
            }
        } finally {
            isAsking = false
        }
    }

    /**
     * Returns the premium state, or false if it can't be read.
     */
    @JvmStatic
    fun isFeatureEnabled(): Boolean {
        // Any exception counts as not premium, so a failed read lets the ask go on instead of
        // skipping it.
        return runCatching {
            PremiumStatusProvider.hasPremium()
        }.getOrDefault(false)
    }

    /**
     * Creates the store backed by the support feedback preferences.
     */
    @JvmStatic
    fun createFeedbackStore(context: Context): FeedbackStore {
        // The application context keeps the store from holding an activity. The file name must
        // match the one FeedbackPrefsInitCoroutine opens, or the two will read different data.
        val prefs = context.applicationContext
            .getSharedPreferences("support_feedback_prefs", Context.MODE_PRIVATE)
        return FeedbackStore(
            PrefsStore(prefs),
            System::currentTimeMillis,
        )
    }

    /**
     * Builds the moment flags from the current app/VPN state.
     * Called repeatedly while waiting until the sheet can be shown.
     */
    private fun buildUiState(isPremium: Boolean): MomentFlags {
        // Get current activity (might be null during startup/shutdown).
        val activity = activityRef?.get()
        // This is null whenever the activity is gone, and that makes both activityReady and
        // hasOverlay false.
        val fm = activity?.supportFragmentManager

        // The activity must be:
        // 1. Not finishing/destroyed
        // 2. In RESUMED lifecycle state
        // 3. FragmentManager not in saved state
        // 4. Window has focus
        val activityReady = activity != null &&
            activity.isFinishing.not() &&
            activity.isDestroyed.not() &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
            fm != null &&
            fm.isStateSaved.not() &&
            activity.hasWindowFocus()

        // Don't show feedback sheet over other fragments/dialogs.
        val hasOverlay = activity != null && fm != null && (
            fm.findFragmentById(R.id.paywallOverlayHost) != null ||
                fm.findFragmentByTag("SupportList")?.isAdded == true ||
                fm.findFragmentByTag("ReferFriend")?.isVisible == true ||
                fm.fragments.any { fragment ->
                    fragment is DialogFragment &&
                        fragment.isAdded &&
                        (fragment.dialog?.isShowing == true)
                }
            )

        // Modal popups shouldn't stack - wait until they're resolved.
        val blockingPopupOpen = PopupGate.INSTANCE.busyWith() != null
        // A pending post-paywall referral, an open modal and an open modal survey are all merged
        // into blockingPopupOpen below.

        // VPN state
        val vpnInProgress = runCatching { VpnService2.isConnecting() }.getOrDefault(false)
        // If a VPN state call throws, the value becomes false, so a failure there never blocks the
        // sheet.
        val vpnConnected = runCatching { VpnService2.isConnected() }.getOrDefault(false)


        return MomentFlags(isPremium, vpnInProgress, vpnConnected, blockingPopupOpen, false, hasOverlay, activityReady)
    }

    /**
     * Remembers [activity], registers the process-wide hooks and starts the
     * background coroutines once.
     */
    fun attach(activity: MainActivity) {
        // The newest attached activity always replaces the previous reference.
        activityRef = WeakReference(activity)
        registerLifecycleCallbacks(activity.applicationContext)
        // The prefs collector starts at most once per process and runs in CoroutineScopes.scope,
        // not in this object's scope.
        // The activity reference and hook registration above run on every attach; only the prompt
        // launch stops here after the first call.
    }

    /**
     * Registers the process-wide activity lifecycle hooks once.
     */
    private fun registerLifecycleCallbacks(context: Context) {
        // A non-Application context returns before the flag is set, so a later call with the
        // application can still register the hooks.
        val app = context as? Application ?: return
        if (!lifecycleRegistered.compareAndSet(false, true)) return
        app.registerActivityLifecycleCallbacks(FeedbackActivityCallbacks())
    }

    /**
     * Called from any Activity to prompt feedback.
     * 
     * - Registers lifecycle hooks on first call (process-wide)
     * - Updates activity reference when called from [MainActivity]
     * - Posts the prompt to the main thread
     * 
     * @param context Activity or application context
     * @param place Where in the app the user is
     * @param sheetContext Extra context (last error, server info)
     * @param delayMs How long to wait before looking for a moment to ask
     * @param onFinished Callback when prompt completes
     */
    @JvmStatic
    fun enqueueSheet(
        context: Context,
        place: FeedbackPlace,
        sheetContext: FeedbackSheetContext = FeedbackSheetContext(null, null, null),
        delayMs: Long = 0L,
        onFinished: (AskResult) -> Unit = {}
    ) {
        val app = context.applicationContext
        val activity = context as? MainActivity
        if (activity != null) {
            activityRef = WeakReference(activity)
            registerLifecycleCallbacks(activity.applicationContext)
        }
        // This covers callers that are not a MainActivity. After the first registration,
        // compareAndSet makes each repeat a no-op.
        registerLifecycleCallbacks(app)
        // Posting to the main handler lets callers enqueue from any thread. WarmupTask receives
        // onFinished together with the ask arguments.
        mainHandler.post(WarmupTask(app, place, sheetContext, delayMs, onFinished))
    }

    /**
     * Shows the feedback sheet fragment.
     * 
     * Creates FeedbackSheetFragment with arguments (place, sheet_id, etc.),
     * shows it and marks the popup gate as busy.
     * 
     * Returns true if shown successfully, false if skipped.
     */
    private fun showFeedbackSheet(
        place: FeedbackPlace,
        sheetContext: FeedbackSheetContext,
    ): Boolean {
        // Need a visible activity to show the fragment.
        val activity = activityRef?.get() ?: return false
        // Any exception while building or showing the sheet returns false, so ask keeps retrying
        // until its 10 s budget runs out.
        return runCatching {
            val spec = feedbackForPlace(place)
            // Each showing gets a fresh random id, so two showings at the same place never share
            // an id.
            val sheetId = UUID.randomUUID().toString()
            val question = activity.getString(spec.question)

            val fragment = FeedbackSheetFragment().apply {
                arguments = bundleOf(
                    "place" to place.name,
                    "sheet_id" to sheetId,
                    "question" to question,
                    "last_error" to sheetContext.lastError,
                    "server_id" to sheetContext.serverId,
                    "server_name" to sheetContext.serverName,
                )
            }
            
            // "FeedbackSheet" is the fragment tag for later lookup.
            fragment.show(activity.supportFragmentManager, "FeedbackSheet")
            // Running the pending transaction right away adds the fragment before sheetRef is set,
            // so the next buildUiState already sees it as a showing dialog.
            activity.supportFragmentManager.executePendingTransactions()
            sheetRef = WeakReference(fragment)

            // Marking the gate busy makes blockingPopupOpen true for any other ask while this
            // sheet is open.
            PopupGate.INSTANCE.opened("feedback_sheet") { sheetRef?.get()?.isAdded == true }

            // The inner runCatching keeps an analytics failure from turning a shown sheet into
            // false, which would retry and show a second sheet.
            runCatching {
                Analytics.logEvent(
                    "feedback_sheet_viewed",
                    mapOf("place" to place.key)
                )
            }
        }
            .map { true }
            .getOrElse {
                false
            }
    }

}
