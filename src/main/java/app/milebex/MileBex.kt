/*
 * Decides whether a feedback sheet may appear at a given place and, if it may, shows it on the
 * main activity once the screen is free. show posts the request to the main thread. There,
 * requestPrompt first runs checkPromptBlock on the IO dispatcher, then loops through a
 * BackoffState fed by buildState snapshots until the sheet is shown, busy or skipped. The shared
 * fields activityRef, asking and feedbackSheetRef track the current activity, an in-flight request
 * and the open sheet, so prompts do not stack. An activity must reach activityRef through
 * onActivityAttached or show first, or showFeedbackSheet returns false.
 */
package app.milebex

import app.core.AnalyticsLogger
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import background.BackgroundExecutor
import backoff.BackoffState
import com.google.android.gms.internal.measurement.EngagementPrompts
import com.google.android.gms.internal.measurement.y3_2
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.ui.PopupGate
import feedbackconfig.FeedbackConfig
import feedbackconfig.FeedbackTexts
import feedbackstore.FeedbackStore
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.update.PopupState
import prefs.PreferencesStore
import products.ProductRegistry
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object MileBex {

    suspend fun requestPrompt(
        context: Context,
        place: FeedbackPlace,
        errorInfo: FeedbackErrorInfo,
        delayMs: Long
    ): PromptResult {
        val decision = withContext(Dispatchers.IO) {
            checkPromptBlock(context, place)
        }
        // The first decision lets the prompt through, every other one blocks it with a reason.
        val blocked = when (decision.ordinal) {
            0 -> null
            1 -> PromptStatus.PLACE_OFF
            2 -> PromptStatus.DONT_ASK_AGAIN
            3 -> PromptStatus.ASKED_THIS_PLACE_RECENTLY
            4 -> PromptStatus.ASKED_RECENTLY
            5 -> PromptStatus.PREMIUM
            else -> throw NoWhenBranchMatchedException()
        }
        blocked?.let { return PromptResult(it) }
        // A second request while one is pending, or while an earlier sheet fragment is still
        // referenced, returns ALREADY_ASKING instead of opening another sheet.
        if (asking || feedbackSheetRef?.get() != null) {
            return PromptResult(PromptStatus.ALREADY_ASKING)
        }
        // Reset in finally, so a cancelled delay or a thrown exception never leaves later requests
        // refused as ALREADY_ASKING.
        asking = true
        try {
            if (delayMs > 0) delay(delayMs)
            val backoff = BackoffState(place)
            while (true) {
                // Only places that allow attachments run the IO attachment check; for the others
                // the snapshot gets false.
                val hasAttachment = if (place.allowsAttachments) {
                    withContext(Dispatchers.IO) {
                        attachmentCheck()
                    }
                } else false
                // A fresh snapshot is built on each pass, so changes in focus, overlays or other
                // popups between retries reach the backoff.
                when (val action = backoff.decide(buildState(hasAttachment))) {
                    Proceed -> {
                        if (showFeedbackSheet(place, errorInfo)) {
                            withContext(Dispatchers.IO) { showPromptBlock(context, place) }
                            return PromptResult.Shown
                        }
                        // Retry every 500 ms until 10 s have passed, then give up as busy.
                        val status: PromptStatus
                        // If elapsedMs starts at 0, twenty failed shows raise it to 10000 and the
                        // twenty-first failure returns BUSY.
                        if (backoff.elapsedMs >= 10_000L) {
                            status = PromptStatus.BUSY
                            return PromptResult(status)
                        } else {
                            backoff.elapsedMs += 500L
                        }
                        delay(500L)
                    }
                    is Hold -> delay(500L)
                    is Skip -> return PromptResult(action.status)
                }
            }
        } finally {
            asking = false
        }
    }

    /**
     * An exception from FeedbackConfig counts as disabled.
     */
    fun isFeedbackEnabled(): Boolean =
        runCatching { FeedbackConfig.isEnabled() }.getOrDefault(false)

    /**
     * Held weakly so a destroyed activity can be collected; a cleared reference makes buildState
     * report the UI as not ready.
     */
    var activityRef: WeakReference<MainActivity>? = null
    var asking = false
    /**
     * Set only after a sheet is shown; while that fragment is still reachable, new requests are
     * refused.
     */
    var feedbackSheetRef: WeakReference<Fragment>? = null
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failed launch from cancelling the others in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val callbacksRegistered = AtomicBoolean(false)
    val started = AtomicBoolean(false)

    fun createFeedbackStore(context: Context): FeedbackStore {
        // Mode 0 keeps the preferences private to the app; the lambda gives the store the
        // wall-clock time in milliseconds.
        val sharedPreferences = context.applicationContext.getSharedPreferences("support_feedback_prefs", 0)
        return FeedbackStore(PreferencesStore(sharedPreferences)) { System.currentTimeMillis() }
    }

    fun collectFeedbackFragments(
        manager: FragmentManager,
        out: MutableList<Fragment>,
        depth: Int
    ) {
        // Depths 0 to 3 are scanned, so at most four levels of nested fragment managers are
        // searched.
        if (depth > 3) return
        for (fragment in manager.fragments) {
            if (fragment is FeedbackFragment) out.add(fragment)
            // Only added fragments have their child managers scanned.
            if (fragment.isAdded) collectFeedbackFragments(fragment.childFragmentManager, out, depth + 1)
        }
    }

    fun buildState(hasAttachment: Boolean): PromptSnapshot {
        val activity = activityRef?.get()
        val fm = activity?.supportFragmentManager
        // Every condition must hold: not finishing or destroyed, at least RESUMED, state not saved
        // and window focused. A null activity yields false.
        val stateOk = activity?.let {
            !it.isFinishing && !it.isDestroyed && it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        } == true && fm?.isStateSaved == false && activity?.hasWindowFocus() == true
        val hasOverlay: Boolean
        if (activity == null || fm == null) {
            hasOverlay = false
        } else {
            // Any paywall overlay, support list, visible referral screen or showing dialog counts
            // as an overlay.
            hasOverlay = fm.findFragmentById(R.id.paywallOverlayHost) != null
                || activity.supportFragmentManager.findFragmentByTag("SupportList")?.isAdded == true
                || fm.findFragmentByTag("ReferFriend")?.isVisible == true
                || fm.fragments.any { it is DialogFragment && it.isAdded && it.dialog?.isShowing == true }
        }
        val modalGate = PopupGate.busyWith() != null ||
            PostPaywallReferralSignal.isPending() ||
            PopupState.isShowing ||
            EngagementPrompts.promptShowing
        // A failing registry call counts as false for both flags.
        val proValue = runCatching { ProductRegistry.isPro() }.getOrDefault(false)
        val premiumValue = runCatching { ProductRegistry.isRestoring() }.getOrDefault(false)
        return PromptSnapshot(
            isMainRestore = hasAttachment,
            isPro = proValue,
            isRestoring = premiumValue,
            hasOtherModal = modalGate,
            isOnline = !BackgroundExecutor.isOffline,
            hasOverlay = hasOverlay,
            isUiReady = stateOk
        )
    }

    fun onActivityAttached(activity: MainActivity) {
        activityRef = WeakReference(activity)
        registerLifecycleCallbacks(activity.applicationContext)
        // Support prefetch starts at most once per process, whichever activity attaches first.
        if (SupportPrefetcher.prefetchStarted.compareAndSet(false, true)) {
            val appContext = activity.applicationContext
            SupportPrefetcher.prefetchScope.launch { prefetchSupport(appContext) }
        }
        // The lifecycle watcher is launched only on the first attach.
        if (!started.compareAndSet(false, true)) return
        val appContext = activity.applicationContext
        scope.launch { watchAppLifecycle(appContext) }
    }

    fun registerLifecycleCallbacks(context: Context) {
        // Non-Application contexts are ignored; the atomic flag means callbacks are registered at
        // most once.
        val app = context as? Application ?: return
        if (!callbacksRegistered.compareAndSet(false, true)) return
        app.registerActivityLifecycleCallbacks(MainActivityHelper())
    }

    fun show(
        context: Context,
        place: FeedbackPlace,
        errorInfo: FeedbackErrorInfo = FeedbackErrorInfo(null, null, null),
        delayMs: Long = 0,
        onResult: (PromptResult) -> Unit = {}
    ) {
        val appContext = context.applicationContext
        (context as? MainActivity)?.let { activity ->
            activityRef = WeakReference(activity)
            registerLifecycleCallbacks(activity.applicationContext)
        }
        // Repeat calls are harmless because registerLifecycleCallbacks is guarded by
        // callbacksRegistered.
        registerLifecycleCallbacks(appContext)
        // Posting defers the launch to a later turn of the main loop, even when show is already
        // called on the main thread.
        mainHandler.post {
            scope.launch { onResult(requestPrompt(appContext, place, errorInfo, delayMs)) }
        }
    }

    fun findFeedbackFragment(activity: Activity): FeedbackFragment? {
        val main = activity as? MainActivity ?: return null
        val all = mutableListOf<Fragment>()
        collectFeedbackFragments(main.supportFragmentManager, all, depth = 0)
        // A visible fragment is preferred. Otherwise the first added one is used, and null is
        // returned when none is added.
        val visible = all.firstOrNull { it.isAdded && !it.isRemoving && it.isVisible }
        val added = visible ?: all.firstOrNull { it.isAdded }
        return added as? FeedbackFragment
    }

    fun showFeedbackSheet(place: FeedbackPlace, info: FeedbackErrorInfo): Boolean {
        val activity = activityRef?.get() ?: return false
        val result = runCatching {
            val id = UUID.randomUUID().toString()
            val text = activity.getString(FeedbackTexts.textFor(place).messageRes)
            val fragment = FeedbackSheetFragment().apply {
                arguments = bundleOf(
                    "place" to place.name,
                    "sheet_id" to id,
                    "question" to text,
                    "last_error" to info.lastError,
                    "server_id" to info.serverId,
                    "server_name" to info.serverName
                )
            }
            fragment.show(activity.supportFragmentManager, "FeedbackSheet")
            // Runs the show transaction now, so an exception from it lands in runCatching before
            // the reference is stored and the gate is marked.
            activity.supportFragmentManager.executePendingTransactions()
            feedbackSheetRef = WeakReference(fragment)
            PopupGate.opened("feedback_sheet") {}
            val params = mapOf("place" to place.key)
            // An analytics failure does not make the show fail.
            runCatching { AnalyticsLogger.log("feedback_sheet_viewed", params) }
            true
        }
        // A failure returns false, so requestPrompt waits 500 ms and tries again until it gives up
        // as BUSY.
        result.exceptionOrNull()?.let {
            y3_2.o("feedback: show failed (", it::class.java.simpleName, ")", "msg")
            return false
        }
        return result.getOrDefault(false)
    }
}
