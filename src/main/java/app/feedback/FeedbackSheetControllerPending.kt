// FeedbackSheetController's lines that wait on classes still missing or left out: the post-paywall
// referral, open-modal and warm-up signals of buildUiState (PostPaywallReferralSignal: its
// markClosedWithoutPurchase needs the missing AppUtils.getSubscriptionTier; modal.OpenModalSignal,
// OpenModalSurveySignal and warmup.WarmupState are missing), and attach's one-time launches
// (FeedbackPrefsInitCoroutine and FeedbackAskPrompt belong to another version of the prompts).
// This file is on left-out.txt; each piece goes back at its place when its classes come in.

import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal

// --
import modal.OpenModalSignal

// --
import warmup.WarmupState

// --
        val postPaywallPending = PostPaywallReferralSignal.isPending()
        val openModalActive = OpenModalSignal.active
        val modalSurveyActive = OpenModalSurveySignal.active

// --
        // The warmup flag is negated here so that MomentFlags receives true once warmup has
        // finished.
        val warmupIdle = !WarmupState.running

// --
        return MomentFlags(
            isPremium = isPremium,
            vpnInProgress = vpnInProgress,
            vpnConnected = vpnConnected,
            blockingPopupOpen = blockingPopupOpen || postPaywallPending || openModalActive || modalSurveyActive,
            warmupIdle = warmupIdle,
            overlayVisible = hasOverlay,
            sheetReady = activityReady,
        )
// --
        if (CoroutineScopes.initialized.compareAndSet(false, true)) {
            val appCtx = activity.applicationContext
            CoroutineScopes.scope.launch {
                FeedbackPrefsInitCoroutine(appCtx).run(this)
            }
        }

// --
        if (!initialized.compareAndSet(false, true)) return
        val appCtx = activity.applicationContext
        scope.launch { FeedbackAskPrompt(appCtx).run() }

