/*
 * Shows a paywall with three plan cards, fills them first from a cached price snapshot and then
 * from live prices, and sends a signed-in user to a browser checkout URL. When the user returns,
 * onResume polls the subscription repository on a fixed schedule and reports a purchase to the
 * hosting activity through PaywallListener. The visit outcome, the pending checkout plan and the
 * user's plan choice go into the saved state and come back in onCreate, so a checkout started
 * before the fragment was recreated is still checked. Views are reached through a nullable
 * binding, and setProcessing locks the buttons while a request runs. In pre-auth mode the CTA and
 * restore buttons open sign-in instead of checkout.
 */
package de.blinkt.openvpn.activities.paywall

import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal
import account.SubscriptionStatus

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import billing.PaywallAlertType
import billing.PaywallAlerts
import billing.PaywallVisit
import billing.VisitOutcome

import app.dispatch3.DispatchRunnable

import de.blinkt.openvpn.activities.LoginV2Activity
import de.blinkt.openvpn.core.ICSOpenVPNApplication
import de.blinkt.openvpn.databinding.ActivityPaywallBinding
import de.blinkt.openvpn.databinding.ViewPaywallPackageBinding
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType

import io.securevpn.android.R

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import navigation.BackPress

import paywall.LivePrices
import paywall.PaywallListener
import paywall.PaywallPackageUi
import paywall.PaywallPlan
import paywall.PaywallUtils
import paywall.PriceSnapshotStore
import paywall.PriceSnapshot
import paywall.SnapshotEntry
import paywall.WebCheckout

import app.premium.PurchaseTrigger as RefreshTrigger
import app.premium.CopyUrisCoroutine as StatusSource
import app.premium.PremiumStatusProvider as SubscriptionRepository

import toasts.showVmpToast
import support.SupportLauncher

import app.shared.Analytics
import app.shared.ThemeManager

class PaywallFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every `binding!!` relies on that
     * window. Asynchronous paths call isUiAlive first.
     */
    private var binding: ActivityPaywallBinding? = null
    /**
     * Empty until the first updatePlans call. loadPlans, updatePlans (firstLoad) and
     * showEmptyState read emptiness as "nothing rendered yet".
     */
    private var plans: List<PaywallPackageUi> = emptyList()
    private var selectedPlan: PaywallPlan? = null
    /**
     * Set only when the user taps a card or a choice is restored. Only then is selectedPlan saved
     * and preferred over the yearly default when plans reload.
     */
    private var hasSavedPlanSelection: Boolean = false
    /**
     * Written only by setProcessing. Blocks CTA and restore taps while a check or session request
     * is running.
     */
    private var isCtaBusy = false
    /**
     * True after cached prices render and false after live ones. updatePlans reads the old value
     * to report "snapshot_then_live".
     */
    private var pendingLivePrices = false

    /**
     * Built lazily from arguments. onCreate may advance it from saved state, so arguments must
     * already be set at that point.
     */
    val outcomeState: PaywallVisit by lazy { PaywallVisit.from(arguments) }

    /**
     * Only ever holds the 12 s empty-state timeout. Each removeCallbacksAndMessages(null) cancels
     * it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The post-checkout polling job. It is cancelled before a new one starts, so at most one poll
     * runs.
     */
    private var paymentJob: Job? = null
    /**
     * Set just before the browser opens. A non-null value makes the next onResume poll for
     * payment. It also stops onViewCreated from redirecting an already-paid user or running its
     * own entitlement check.
     */
    private var pendingCheckoutPlan: PaywallPlan? = null

    /**
     * Read from arguments on every access. It is false when there are no arguments.
     */
    val isPreAuthMode: Boolean
        get() = arguments?.getBoolean("pre_auth_mode", false) ?: false

    /** Returns true if views are safe to access — false after navigation or destroy. */
    fun isUiAlive(): Boolean =
        binding != null && isAdded && activity?.isFinishing == false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // An unknown saved name gives null from firstOrNull and leaves the outcome unchanged.
        bundle?.getString("paywall_visit_outcome")?.let { saved ->
            val outcome = VisitOutcome.entries.firstOrNull { it.name == saved }
            if (outcome != null) outcomeState.advanceTo(outcome)
        }
        // With no saved bundle, findPlanByCode receives null.
        pendingCheckoutPlan = PaywallUtils.findPlanByCode(bundle?.getString("paywall_checkout_plan"))
        val savedPlan = PaywallUtils.findPlanByCode(bundle?.getString("paywall_selected_plan"))
        // Marking the restored choice as saved makes updatePlans keep it if the new plan list
        // still has that tier.
        if (savedPlan != null) { selectedPlan = savedPlan; hasSavedPlanSelection = true }
    }

    /**
     * Inflated with attachToRoot false; the returned root is attached by the fragment framework.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = ActivityPaywallBinding.bind(
            inflater.inflate(R.layout.activity_paywall, container, false)
        )
        this.binding = b
        return b.root
    }

    override fun onDestroyView() {
        // Cancels a pending empty-state timeout before the views go. Clearing binding last makes
        // isUiAlive false for late callbacks.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // The plan is cleared before polling, so a later resume does not poll again. If the UI is
        // gone, it is dropped without any check.
        pendingCheckoutPlan?.let { plan ->
            pendingCheckoutPlan = null
            if (isUiAlive()) {
                setProcessing(getString(R.string.paywall_checking_payment), true)
                paymentJob?.cancel(null)
                paymentJob = viewLifecycleOwner.lifecycleScope.launch {
                    // With stepDelays 0, 1500 and 3000, checks run immediately, at 1.5 s and at
                    // 4.5 s. Only a fresh backend PAID stops early. A null (stale) or false result
                    // moves on to the next step.
                    for (delayMs in stepDelays) {
                        if (delayMs > 0) delay(delayMs)
                        if (checkEntitlement(RefreshTrigger.MANUAL) == true) {
                            onPurchaseSucceeded(plan, false)
                            return@launch
                        }
                    }
                    // All three checks failed, so the busy state clears and the paywall stays
                    // without an error message.
                    setProcessing(null, false)
                }
            }
        }
    }

    /**
     * The plan choice is saved only once it was explicit, so an automatic yearly default is
     * recomputed rather than pinned. A null checkout plan is stored as a null string.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("paywall_visit_outcome", outcomeState.outcome.name)
        outState.putString("paywall_checkout_plan", pendingCheckoutPlan?.code)
        if (hasSavedPlanSelection) outState.putString("paywall_selected_plan", selectedPlan?.code)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val ctx = requireContext()
        val window = requireActivity().window

        // Compares the night bits of uiMode. The bars get light appearance only in day mode, so
        // their icons contrast with pwl_bg.
        val isDarkTheme = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        val background = ctx.getColor(R.color.pwl_bg)
        window.statusBarColor = background
        window.navigationBarColor = background
        val controller = WindowInsetsControllerCompat(window, binding!!.root)
        controller.isAppearanceLightStatusBars = !isDarkTheme
        controller.isAppearanceLightNavigationBars = !isDarkTheme
        // Only the combination of the "vmp" theme preset and dark theme swaps the CTA to a
        // white background with dark-blue text and spinner.
        val isVmpReferral = ThemeManager.getPresetId(ctx) == "vmp"
        if (isDarkTheme && isVmpReferral) {
            val darkBlue = ctx.getColor(R.color.brand_midnight_blue)
            binding!!.ctaButton.background = ctx.getDrawable(R.drawable.bg_paywall_lp_cta_white)
            binding!!.ctaButton.setTextColor(darkBlue)
            binding!!.ctaProgress.indeterminateTintList = ColorStateList.valueOf(darkBlue)
        }

        Analytics.logScreenView("Paywall", "PaywallActivity")

        binding!!.benefitSpeed.icon.setImageResource(R.drawable.ic_speed)
        binding!!.benefitSpeed.label.setText(R.string.paywall_benefit_speed)
        binding!!.benefitEncryption.icon.setImageResource(R.drawable.ic_lock)
        binding!!.benefitEncryption.label.setText(R.string.paywall_benefit_encryption)
        binding!!.benefitDevices.icon.setImageResource(R.drawable.ic_globe)
        binding!!.benefitDevices.label.setText(R.string.paywall_benefit_devices)

        // Close and back both dismiss with "user_dismissed". Skip uses "skip". Both restore
        // buttons go through onCtaClicked, which means sign-in in pre-auth mode.
        binding!!.closeButton.setOnClickListener { dismiss("user_dismissed") }
        binding!!.restoreButton.setOnClickListener { onCtaClicked() }
        binding!!.termsLink.setOnClickListener { openUrl(getString(R.string.terms_of_services_url)) }
        binding!!.skipButton.setOnClickListener { dismiss("skip") }
        binding!!.ctaButton.setOnClickListener {
            // Ignored with no selection or while busy. Pre-auth mode goes to sign-in instead of
            // checkout.
            val plan = selectedPlan ?: return@setOnClickListener
            if (isCtaBusy) return@setOnClickListener
            if (isPreAuthMode) {
                onCtaClicked()
                return@setOnClickListener
            }
            // The busy state stays on after the browser opens and is cleared by the onResume
            // polling.
            setProcessing(null, true)
            viewLifecycleOwner.lifecycleScope.launch {
                // A URL records pendingCheckoutPlan before opening, so the next onResume polls.
                // With no URL, checkPurchaseStatus either reports an active subscription or shows
                // the already-subscribed error.
                val url = WebCheckout.createSession(plan)
                if (url != null) {
                    pendingCheckoutPlan = plan
                    openUrl(url)
                } else {
                    checkPurchaseStatus()
                }
            }
        }
        binding!!.cardWeekly.root.setOnClickListener { selectPlan(PaywallPlan.WEEKLY) }
        binding!!.cardMonthly.root.setOnClickListener { selectPlan(PaywallPlan.MONTHLY) }
        binding!!.cardYearly.root.setOnClickListener { selectPlan(PaywallPlan.YEARLY) }

        binding!!.footerRestoreButton.setOnClickListener { onCtaClicked() }
        binding!!.privacyLink.setOnClickListener { openUrl(getString(R.string.privacy_policy_url)) }
        // Tied to viewLifecycleOwner, so the back callback is removed with the view.
        BackPress.register(requireActivity().onBackPressedDispatcher, viewLifecycleOwner) {
            dismiss("user_dismissed")
        }

        // Pre-auth returns early: there is no cache load, no paid redirect and no entitlement
        // check. loadPlans uses whatever snapshot PriceSnapshotStore already holds.
        if (isPreAuthMode) {
            binding!!.restoreButton.setText(R.string.paywall_sign_in)
            binding!!.footerRestoreButton.setText(R.string.paywall_sign_in)
            logPaywallShown("pre_auth_splash")
            loadPlans()
            return
        }

        // Runs only on first creation. loadPlans below does not wait for this load; it reads
        // PriceSnapshotStore.snapshot as it is at that moment.
        if (bundle == null) {
            val appCtx = requireContext().applicationContext
            viewLifecycleOwner.lifecycleScope.launch {
                withContext(Dispatchers.IO) { PriceSnapshotStore.preload(appCtx as ICSOpenVPNApplication) }
            }
        }

        // Skipped while a checkout is pending, so the onResume polling handles that case and logs
        // the purchase.
        if (pendingCheckoutPlan == null && SubscriptionRepository.currentStatus() == SubscriptionStatus.PAID) {
            getPaywallListener()?.onSubscriptionActive(this)
            return
        }

        val source = "post_login"
        logPaywallShown(source)
        loadPlans()

        // A silent startup check. Only a fresh backend PAID closes the paywall; otherwise nothing
        // changes.
        if (pendingCheckoutPlan == null) {
            viewLifecycleOwner.lifecycleScope.launch {
                if (checkEntitlement(RefreshTrigger.MANUAL) == true) {
                    getPaywallListener()?.onSubscriptionActive(this@PaywallFragment)
                }
            }
        }
    }

    // ── Plans ─────────────────────────────────────────────────────────────────

    fun loadPlans() {
        // The cache is consulted only before anything has rendered. The snapshot must be non-empty
        // and match the current locale tag, and its age must fall in the range, so a negative age
        // is rejected. For example, a snapshot saved under "en-US" is ignored once the device uses
        // "de-DE", and the spinner shows.
        if (plans.isEmpty()) {
            val now = System.currentTimeMillis()
            val tag = Locale.getDefault().toLanguageTag()
            val cached = PriceSnapshotStore.snapshot
                ?.takeIf { it.entries.isNotEmpty() && it.localeTag == tag }
                ?.takeIf { snapshot ->
                    val cacheAge = now - snapshot.savedAtMs
                    // Cached prices are used for up to 30 days.
                    cacheAge in 0L..2_592_000_000L
                }
                ?.entries?.filterIsInstance<SnapshotEntry>()
            if (cached != null) {
                updatePlans(cached.map {
                    PaywallPackageUi(it.plan, it.plan.titleRes, it.formattedPrice, it.periodLabel, it.perMonthApprox, it.savingsPercent, it.isBestValue)
                }, false)
            } else {
                binding!!.loadingState.visibility = View.VISIBLE
                binding!!.plansContainer.visibility = View.GONE
                binding!!.errorState.visibility = View.GONE
                binding!!.ctaButton.isEnabled = false
                mainHandler.removeCallbacksAndMessages(null)
                // If nothing arrives within 12 s, the error state shows. showEmptyState itself
                // does nothing once plans exist.
                mainHandler.postDelayed({ showEmptyState() }, 12_000L)
            }
        }

        // Live prices are fetched even after a cache hit. A null or empty result shows the error
        // only if nothing is rendered, so cached prices stay on screen.
        viewLifecycleOwner.lifecycleScope.launch {
            val live = LivePrices.fetch(requireContext().applicationContext)
            if (live.isNullOrEmpty()) showEmptyState() else updatePlans(live, true)
        }
    }

    fun updatePlans(updatedPlans: List<PaywallPackageUi>, isLive: Boolean) {
        // Cancels the timeout even when the UI is gone.
        mainHandler.removeCallbacksAndMessages(null)
        if (!isUiAlive()) return

        val firstLoad = plans.isEmpty()
        val wasLivePending = pendingLivePrices
        plans = updatedPlans
        pendingLivePrices = !isLive

        // Only a non-empty live list refreshes the snapshot, in memory and then on disk via
        // PriceSnapshotStore's executor. Rendering from cache never rewrites it, so its timestamp keeps
        // aging toward the 30-day limit.
        if (isLive) {
            val ctx = requireContext()
            val locale = Locale.getDefault()
            if (updatedPlans.isNotEmpty()) {
                val tag = locale.toLanguageTag()
                val snapshot = PriceSnapshot(
                    System.currentTimeMillis(),
                    tag,
                    ArrayList(updatedPlans.map {
                        SnapshotEntry(it.plan, it.formattedPrice, it.periodLabel, it.perMonthApprox, it.savingsPercent, it.isBestValue)
                    }),
                )
                PriceSnapshotStore.snapshot = snapshot
                val appCtx = ctx.applicationContext
                PriceSnapshotStore.executor.execute(DispatchRunnable(appCtx, 8, snapshot))
            }
        }

        bindPackageCard(binding!!.cardWeekly, PaywallPlan.WEEKLY)
        bindPackageCard(binding!!.cardMonthly, PaywallPlan.MONTHLY)
        bindPackageCard(binding!!.cardYearly, PaywallPlan.YEARLY)

        val savedSelection = selectedPlan
        // The saved tier is kept only if the new list contains it. Otherwise the choice falls back
        // to yearly, then to the first plan. For example, a weekly pick from the cache with a live
        // list lacking weekly becomes yearly.
        val restoredTier = if (savedSelection != null && hasSavedPlanSelection) {
            if (updatedPlans.any { it.plan == savedSelection }) savedSelection else null
        } else null
        val newTier = restoredTier
            ?: plans.firstOrNull { it.plan == PaywallPlan.YEARLY }?.plan
            ?: plans.first().plan
        updatePlanSelection(newTier)

        binding!!.loadingState.visibility = View.GONE
        binding!!.errorState.visibility = View.GONE
        binding!!.plansContainer.visibility = View.VISIBLE
        // The plan list is now visible, so only the busy flag can keep the CTA disabled.
        binding!!.ctaButton.isEnabled = !isCtaBusy

        // The entrance animation runs only on the first render and is skipped when the system
        // animator scale is 0. If the setting cannot be read, it animates anyway.
        if (firstLoad) {
            val skipAnim = try {
                Settings.Global.getFloat(
                    requireContext().contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1f,
                ) == 0f
            } catch (e: Exception) {
                false
            }
            if (!skipAnim) {
                // Visible cards fade and rise in the order weekly, yearly, monthly. They start at
                // 0, 40 and 80 ms, and each lasts 220 ms.
                listOf(binding!!.cardWeekly.root, binding!!.cardYearly.root, binding!!.cardMonthly.root).forEachIndexed { idx, v ->
                    if (v.visibility == View.VISIBLE) {
                        v.alpha = 0f
                        v.translationY = 24f
                        v.animate().alpha(1f).translationY(0f).setStartDelay(idx * 40L).setDuration(220L).start()
                    }
                }
            }
        }

        // Logged only for live renders, so one visit that shows cached then live prices logs this
        // once, with "snapshot_then_live".
        if (isLive) {
            val source = if (isPreAuthMode) "pre_auth_render" else "post_login_render"
            val priceSource = if (wasLivePending) "snapshot_then_live" else "live"
            Analytics.logEvent("paywall_shown", mapOf(
                "source" to source,
                "offering_id" to "web_stripe",
                "packages_count" to updatedPlans.size.toString(),
                "price_source" to priceSource,
            ))
        }
    }

    fun showEmptyState() {
        mainHandler.removeCallbacksAndMessages(null)
        // Leaves an already-rendered plan list alone. The CTA is disabled because there is nothing
        // to buy.
        if (!isUiAlive() || plans.isNotEmpty()) return
        binding!!.loadingState.visibility = View.GONE
        binding!!.plansContainer.visibility = View.GONE
        binding!!.errorState.visibility = View.VISIBLE
        binding!!.ctaButton.isEnabled = false
    }

    // ── Plan selection ────────────────────────────────────────────────────────

    private var lastPlanSelectTime = 0L
    fun selectPlan(tier: PaywallPlan) {
        val now = SystemClock.elapsedRealtime()
        // A 250 ms debounce on the monotonic clock. Taps at 1000 and 1200 ms keep only the first,
        // though a tap at 1250 ms would be accepted.
        if (now - lastPlanSelectTime < 250) return
        lastPlanSelectTime = now
        // Tiers missing from the current list are ignored.
        if (plans.any { it.plan == tier }) {
            hasSavedPlanSelection = true
            updatePlanSelection(tier)
        }
    }

    fun updatePlanSelection(tier: PaywallPlan?) {
        // Exactly one card is selected, or none for null. updateCtaText keeps the previous text if
        // the tier has no plan.
        selectedPlan = tier
        binding!!.cardWeekly.root.isSelected = tier == PaywallPlan.WEEKLY
        binding!!.cardMonthly.root.isSelected = tier == PaywallPlan.MONTHLY
        binding!!.cardYearly.root.isSelected = tier == PaywallPlan.YEARLY
        updateCtaText()
    }

    fun findSelectedPlan(): PaywallPackageUi? {
        val tier = selectedPlan ?: return null
        return plans.firstOrNull { it.plan == tier }
    }

    fun bindPackageCard(card: ViewPaywallPackageBinding, tier: PaywallPlan) {
        // A tier missing from plans hides its card, so fewer than three cards can show.
        val plan = plans.firstOrNull { it.plan == tier } ?: run {
            card.root.visibility = View.GONE
            return
        }
        val period = plan.titleRes
        val root = card.root; val tags = card.planTags
        root.visibility = View.VISIBLE

        card.planTitle.setText(period)
        card.planPrice.setText(getString(R.string.paywall_price_per_period, plan.formattedPrice, plan.periodLabel))

        // The badge and savings text are joined with " · ", and the tag row is hidden when both
        // are absent.
        val badgeList = buildList {
            plan.perMonthApprox?.let { add(it) }
            plan.savingsPercent?.let {
                add(getString(R.string.paywall_savings, it))
            }
        }
        if (badgeList.isEmpty()) {
            tags.visibility = View.GONE
        } else {
            tags.visibility = View.VISIBLE
            tags.text = badgeList.joinToString(" · ")
        }

        // The intro note is always hidden. The highlight badge follows the plan's highlighted
        // flag.
        card.introNote.visibility = View.GONE
        card.highlightBadge.visibility = if (plan.isBestValue) View.VISIBLE else View.GONE
        card.root.contentDescription = getString(R.string.paywall_select_plan, getString(period))
    }

    fun updateCtaText() {
        // Without a selected plan that exists in plans, the CTA and disclosure text are left
        // unchanged.
        val plan = findSelectedPlan() ?: return
        val period = plan.periodLabel
        val price = plan.formattedPrice
        if (isPreAuthMode) {
            binding!!.ctaButton.setText(R.string.paywall_cta_sign_up_to_pay)
            binding!!.disclosureText.text = getString(R.string.paywall_disclosure_web_signed_out, price, period)
        } else {
            binding!!.ctaButton.setText(R.string.paywall_cta_pay_on_web)
            binding!!.disclosureText.text = getString(R.string.paywall_disclosure_web, price, period)
        }
    }

    // ── CTA ───────────────────────────────────────────────────────────────────

    fun onCtaClicked() {
        // Ignored while busy, so repeated taps start no second check.
        if (isCtaBusy) return

        // For a signed-in user this acts as restore. A fresh backend PAID counts as a restored
        // purchase; any other result just clears the busy state without a message.
        if (!isPreAuthMode) {
            setProcessing(getString(R.string.paywall_checking_payment), true)
            viewLifecycleOwner.lifecycleScope.launch {
                if (checkEntitlement(RefreshTrigger.MANUAL) == true) {
                    onPurchaseSucceeded(selectedPlan, true)
                } else {
                    setProcessing(null, false)
                }
            }
            return
        }

        // In pre-auth mode it opens sign-in tagged with the "paywall" auth source. This is skipped
        // if the fragment is detached.
        val act = activity ?: return
        startActivity(
            Intent(act, LoginV2Activity::class.java).putExtra("auth_source", "paywall")
        )
    }

    // ── Purchase handling ─────────────────────────────────────────────────────

    suspend fun checkEntitlement(trigger: RefreshTrigger): Boolean? {
        // Returns three states: null when the refreshed status did not come fresh from the
        // backend, otherwise whether the status is PAID. Callers test `== true`, so null counts as
        // not paid.
        val result = withContext(Dispatchers.IO) { SubscriptionRepository.refresh(trigger) }
        if (result.source != StatusSource.BACKEND_FRESH) return null
        return SubscriptionRepository.currentStatus() == SubscriptionStatus.PAID
    }

    fun onPurchaseSucceeded(plan: PaywallPlan?, wasExisting: Boolean) {
        // Finalizing before the listener runs means a later dismiss schedules no alert for this
        // visit.
        outcomeState.advanceTo(VisitOutcome.BOUGHT)
        outcomeState.isFinalized = true
        val event = if (wasExisting) "subscription_restored" else "subscription_purchased"
        Analytics.logEvent(event, mapOf(
            "source" to "paywall",
            "result" to if (wasExisting) "restored" else "purchased",
            "product_id" to (plan?.code ?: "unknown"),
            "store" to "web",
            "pre_auth_mode" to isPreAuthMode.toString(),
        ))
        getPaywallListener()?.onPurchaseCompleted(this)
    }

    suspend fun checkPurchaseStatus() {
        // Reached when no checkout URL came back. A confirmed subscription closes the paywall;
        // otherwise the user sees the already-subscribed error with a support action.
        if (checkEntitlement(RefreshTrigger.MANUAL) == true) {
            getPaywallListener()?.onSubscriptionActive(this)
            return
        }
        setProcessing(null, false)
        val message = getString(R.string.paywall_already_subscribed)
        showPurchaseError(message, SupportOrigin.PURCHASE_FAILURE, "web_checkout ALREADY_SUBSCRIBED")
    }

    // ── Navigation / dismiss ──────────────────────────────────────────────────

    fun dismiss(reason: String) {
        // The referral signal is always marked in pre-auth mode. Otherwise it is marked only when
        // the referral_after_close argument is true.
        if (!isPreAuthMode && arguments?.getBoolean("referral_after_close", false) == true) {
            PostPaywallReferralSignal.markClosedWithoutPurchase()
        }
        if (isPreAuthMode) {
            PostPaywallReferralSignal.markClosedWithoutPurchase()
        }
        Analytics.logEvent("paywall_dismissed", mapOf(
            "source" to if (isPreAuthMode) "pre_auth_paywall" else "paywall",
            "reason" to reason,
            "pre_auth_mode" to isPreAuthMode.toString(),
        ))
        val visit = outcomeState
        var alertType: PaywallAlertType? = null
        // An alert is decided only once per visit. A purchase or an earlier dismiss leaves
        // isFinalized true, so alertType stays null.
        if (!visit.isFinalized) {
            visit.isFinalized = true
            val outcome = visit.outcome
            val visitSource = visit.source
            // The mapping works on the outcome's ordinal: 0 gives no alert, 1 a failed payment, 2
            // a backed-out payment, and 3 an upgrade-closed alert only when the visit source is in
            // PaywallVisit.upgradeSources.
            alertType = when (outcome.ordinal) {
                0 -> null
                1 -> PaywallAlertType.PAYMENT_FAILED
                2 -> PaywallAlertType.PAYMENT_BACKED_OUT
                3 -> if (visitSource != null && PaywallVisit.upgradeSources.contains(visitSource)) {
                    PaywallAlertType.UPGRADE_CLOSED
                } else {
                    null
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // The application context is taken before the listener runs. The alert is scheduled after
        // it, only if both the type and the context exist.
        val alertCtx = context?.applicationContext
        getPaywallListener()?.onPaywallDismissed(this)
        if (alertType != null && alertCtx != null) {
            PaywallAlerts.schedule(alertCtx.applicationContext, alertType)
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    fun setProcessing(message: String?, busy: Boolean) {
        // Does nothing when the UI is gone, so isCtaBusy keeps its old value too.
        if (!isUiAlive()) return
        isCtaBusy = busy
        binding!!.ctaProgress.visibility = if (busy) View.VISIBLE else View.GONE
        // The CTA also stays disabled when no plans are visible, so clearing busy during loading
        // or error does not enable it.
        binding!!.ctaButton.isEnabled = !busy && binding!!.plansContainer.visibility == View.VISIBLE
        binding!!.restoreButton.isEnabled = !busy
        binding!!.footerRestoreButton.isEnabled = !busy
        binding!!.cardWeekly.root.isClickable = !busy
        binding!!.cardMonthly.root.isClickable = !busy
        binding!!.cardYearly.root.isClickable = !busy
        if (busy) {
            // A null message falls back to the generic processing text. Leaving busy restores the
            // plan-specific text.
            binding!!.ctaButton.text = message ?: getString(R.string.paywall_cta_processing)
        } else {
            updateCtaText()
        }
    }

    fun showPurchaseError(message: String, origin: SupportOrigin, logTag: String) {
        // The error toast stays for 8 s, and its action opens support with the given origin and
        // log tag.
        showVmpToast(message, 8000, VmpToastType.ERROR, false) {
            SupportLauncher.open(this, origin, logTag)
        }
    }

    fun showToast(message: String) {
        VmpToast.show(activity ?: return, message)
    }

    fun openUrl(url: String) {
        // A failure to open, for example with no app to handle the URL, is logged and not
        // rethrown.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Log.w("PaywallActivity", "Failed to open url $url — ${e.message}")
        }
    }

    /**
     * The hosting activity if it implements PaywallListener. Otherwise it is null and every
     * callback is skipped.
     */
    fun getPaywallListener(): PaywallListener? = activity as? PaywallListener

    companion object {
        /** Delays before each entitlement re-check after returning from web checkout. */
        @JvmField
        val stepDelays = longArrayOf(0L, 1_500L, 3_000L)

        /**
         * Used for the initial shown event, so has_subscription is always "false" here. The
         * live-render event in updatePlans carries a different set of fields.
         */
        fun logPaywallShown(source: String) {
            Analytics.logEvent("paywall_shown", mapOf(
                "source" to source,
                "has_subscription" to "false",
                "offering_id" to "web_stripe",
            ))
        }
    }
}
