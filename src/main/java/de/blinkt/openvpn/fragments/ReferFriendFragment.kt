/*
 * Drives the refer-a-friend screen: it shows a share link with copy, share and QR actions, and a
 * bonus card whose state comes from `ReferralRepository.status`. Signed-in users are checked
 * through `loadReferralStatus` with no install id. Anonymous users are checked by the id from
 * `ReferralShareIdentity`, and `DeviceBonusCache` is the fallback when the cached bonus is earned
 * and unexpired. Every bonus path ends in `updateBonusView`, which picks one of three card states.
 * User-started checks are wrapped in `setBonusCheckLoading(true/false)`. The view fields are bound
 * in `onViewCreated`, so everything that touches them must run after it; `onResume` does.
 */
package de.blinkt.openvpn.fragments

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import de.blinkt.openvpn.feature.referral.BonusCoinHero
import de.blinkt.openvpn.feature.referral.DeviceBonusCache
import de.blinkt.openvpn.feature.referral.ReferralRepository
import de.blinkt.openvpn.feature.referral.ReferralShareIdentity
import de.blinkt.openvpn.feature.referral.ReferralTokenService
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import account.UserProfileLoader
import app.shared.Analytics
import remote.config.BonusConfig
import remote.config.BonusConfig as RemoteConfig
import animation.animateIn
import de.blinkt.openvpn.activities.LoginV2Activity
import session.SessionManager2
import kotlinx.coroutines.launch

class ReferFriendFragment : Fragment() {
    /**
     * All lateinit views are assigned in onViewCreated from the inflated layout; touching one
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var btnClose: View
    private lateinit var heroLottie: LottieAnimationView
    private lateinit var tvLink: TextView
    private lateinit var btnCopyLink: View
    private lateinit var btnShare: MaterialButton
    private lateinit var btnCheckBonus: MaterialButton
    private lateinit var tvBonusResult: TextView

    private lateinit var btnShowQr: View
    private lateinit var btnActivateBonus: MaterialButton

    private lateinit var authRepository: UserProfileLoader

    /**
     * One repository per fragment instance, shared by the status checks and the share recording.
     */
    private val referralRepository = ReferralRepository()

    /**
     * Stays null when ReferralTokenService produced no link. The copy, share and QR actions each
     * check for null or blank and show the "checking" toast instead of acting.
     */
    private var shareUrl: String? = null

    /** True after the locked-state metric has been recorded once this screen instance. */
    private var lockedHintShown = false

    /** Time of the last background bonus refresh. */
    private var lastRefreshTime = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_refer_friend, container, false)


    override fun onResume() {
        super.onResume()
        // Leaves at once when the fragment is detached, so ctx is non-null for the rest of the
        // method.
        val ctx = context ?: return
        val signedIn = isSignedIn()
        if (!signedIn) {
            // Anonymous users with an unexpired cached bonus see the locked card right away,
            // before the network refresh below answers. Hours come from the cache snapshot, or
            // from remote config when there is no snapshot.
            if (DeviceBonusCache.isEarnedUnexpired(ctx)) {
                val remainingHours =
                    DeviceBonusCache.snapshot(ctx)?.remainingHours
                        ?: RemoteConfig.bonusHours(requireContext())
                updateBonusView(remainingHours, hasBonus = true, isLocked = true)
            }
        }
        // Anonymous users are refreshed with the install id read on every resume.
        val freshUuid = if (signedIn) null else ReferralShareIdentity.get(ctx)
        // Runs on the view lifecycle scope, so the refresh is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            refreshDeviceBonusInBackground(freshUuid, ctx, signedIn)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        Analytics.logScreenView("Refer Friend", "ReferFriendFragment")

        authRepository = UserProfileLoader(requireContext())

        btnClose = view.findViewById(R.id.btnClose)
        heroLottie = view.findViewById(R.id.imgReferralHeroLottie)
        tvLink = view.findViewById(R.id.tvReferralLink)
        btnCopyLink = view.findViewById(R.id.btnCopyLink)
        btnShowQr = view.findViewById(R.id.btnShowQr)
        btnShare = view.findViewById(R.id.btnShareReferralLink)
        btnCheckBonus = view.findViewById(R.id.btnCheckBonus)
        tvBonusResult = view.findViewById(R.id.tvBonusResult)
        btnActivateBonus = view.findViewById(R.id.btnActivateBonus)

        // Must run after the findViewById calls, because it uses heroLottie.
        bindHeroAndSteps(view)

        btnClose.setOnClickListener { parentFragmentManager.popBackStack() }
        btnShare.setOnClickListener { shareReferralLink() }
        btnShowQr.setOnClickListener { showQrInCard() }
        btnCopyLink.setOnClickListener { copyShareLink() }
        tvLink.setOnClickListener { copyShareLink() }
        btnCheckBonus.setOnClickListener { checkDeviceBonusEligibility() }

        // The link is generated once per view creation and reused by copy, share and QR until the
        // view is recreated.
        shareUrl =
            ReferralTokenService.generateShareUrl(requireContext())
        if (::tvLink.isInitialized) {
            tvLink.text = shareUrl.orEmpty()
        }

        // Uses the application context, which outlives this fragment, while the coroutine creates
        // or reads the install id.
        if (!isSignedIn()) {
            val applicationContext = requireContext().applicationContext
            viewLifecycleOwner.lifecycleScope.launch {
                // Makes sure the anonymous install id exists for this device.
                ReferralShareIdentity.get(applicationContext)
            }
        }
        // A missing link is logged as share_link_unavailable only for anonymous users; the
        // signed-in branch records nothing.
        if (shareUrl == null) {
            if (!isSignedIn()) {
                Analytics.logEvent(
                    "share_link_unavailable",
                    mapOf(
                        "auth_state" to "anon",
                        "source" to "load",
                    ),
                )
            } else {
            }
        }
        // For anonymous users this returns at once, because loadReferralStatus only handles
        // signed-in sessions.
        viewLifecycleOwner.lifecycleScope.launch {
            loadReferralStatus()
        }
    }

    /**
     * Converts BonusConfig.referralHours into a BonusCoinHero amount. Its long text is used both
     * in the hero's content description and in the subtitle of step 3.
     */
    private fun bindHeroAndSteps(view: View) {
        val bonusHours = BonusConfig.referralHours(requireContext())
        val amount = BonusCoinHero.fromHours(bonusHours)
        val bonusLong = BonusCoinHero.longText(requireContext(), amount)

        BonusCoinHero.bind(heroLottie, amount)
        heroLottie.contentDescription = getString(R.string.referral_v2_hero_desc, bonusLong)

        bindStep(
            view,
            R.id.step1,
            R.drawable.ic_send_plane,
            getString(R.string.referral_v2_step1_title),
            getString(R.string.referral_v2_step1_sub),
            false,
        )
        bindStep(
            view,
            R.id.step2,
            R.drawable.ic_user_account_24,
            getString(R.string.referral_v2_step2_title),
            getString(R.string.referral_v2_step2_sub),
            false,
        )
        bindStep(
            view,
            R.id.step3,
            R.drawable.ic_gift_1,
            getString(R.string.referral_v2_step3_title),
            getString(R.string.referral_v2_step3_sub, bonusLong),
            true,
        )
    }

    /**
     * Fills one step row with its icon, title and subtitle. The last row makes its connector line
     * INVISIBLE rather than GONE, so the line still takes up layout space but is not drawn.
     */
    private fun bindStep(
        root: View,
        stepId: Int,
        @DrawableRes icon: Int,
        title: String,
        sub: String,
        isLast: Boolean,
    ) {
        val step = root.findViewById<View>(stepId)
        step.findViewById<ImageView>(R.id.stepIcon).setImageResource(icon)
        step.findViewById<TextView>(R.id.stepTitle).text = title
        step.findViewById<TextView>(R.id.stepSub).text = sub
        step.findViewById<View>(R.id.stepLine).visibility = if (isLast) View.INVISIBLE else View.VISIBLE
    }

    private fun copyShareLink() {
        val ctx = context ?: return
        val url = shareUrl
        if (url.isNullOrBlank()) {
            // Signed-in users are reported as "free" here, while the load path reports only
            // "anon".
            val authState = if (isSignedIn()) "free" else "anon"
            Analytics.logEvent(
                "share_link_unavailable",
                mapOf(
                    "auth_state" to authState,
                    "source" to "copy_button",
                ),
            )
            VmpToast.show(ctx, getString(R.string.referral_checking))
            return
        }
        // Click feedback, clipboard and confirmation toast. Haptic feedback is best-effort.
        if (btnCopyLink.isHapticFeedbackEnabled) {
            try {
                btnCopyLink.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            } catch (e: SecurityException) {
                try {
                    FirebaseCrashlytics
                        .getInstance()
                        .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                } catch (ignored: Throwable) {
                    // Crash reporting is best-effort here.
                }
            } catch (ignored: Exception) {
                // Ignore other feedback failures; user still sees the toast below.
            }
        }
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(
            ClipData.newPlainText(getString(R.string.referral_v2_link_desc), url),
        )
        VmpToast.show(ctx, getString(R.string.referral_qr_copied), VmpToastType.SUCCESS)
    }

    private fun shareReferralLink() {
        if (shareUrl.isNullOrBlank()) {
            // When detached, `context ?: return` leaves the method before any toast is shown.
            VmpToast.show(context ?: return, getString(R.string.referral_checking))
            return
        }
        val intent =
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareUrl)
            }
        startActivity(Intent.createChooser(intent, getString(R.string.referral_share_via)))
        // Records the share for the current identity as soon as the chooser is started, whether or
        // not the user picks a target.
        viewLifecycleOwner.lifecycleScope.launch { referralRepository.sharePoints(ReferralShareIdentity.get(requireContext())) }
    }

    /**
     * Signed-in only: it queries status with no install id. referralValid is checked before
     * isGrantedAndActive, so a valid referral shows the locked card with config hours even if a
     * grant exists. A granted, active status shows the unlocked card with rewards.freeGbAmount.
     * Any other status, or a failure, leaves the card unchanged.
     */
    private suspend fun loadReferralStatus() {
        if (!isSignedIn()) return
        referralRepository
            .status(null)
            .onSuccess { status ->
                when {
                    status.referralValid -> {
                        updateBonusView(RemoteConfig.bonusHours(requireContext()), hasBonus = true, isLocked = true)
                    }

                    status.isGrantedAndActive() -> {
                        updateBonusView(status.rewards.freeGbAmount, hasBonus = true, isLocked = false)
                    }
                }
            }
    }

    /**
     * Triggered by the check-bonus button: shows the loading state and checks
     * eligibility for the current identity.
     */
    private fun checkDeviceBonusEligibility() {
        val ctx = context ?: return
        setBonusCheckLoading(true)
        val identity = ReferralShareIdentity.get(ctx)

        // Anonymous ids go to loadDeviceBonusEligibility, which clears the loading state itself,
        // so this method returns without doing so.
        if (ReferralShareIdentity.isAnonymousId(identity)) {
            loadDeviceBonusEligibility(identity)
            return
        }

        // Any other id uses the signed-in status route, and loading is cleared only after that
        // suspend call finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            loadReferralStatus()
            setBonusCheckLoading(false)
        }
    }

    /**
     * Checks an anonymous install id against the server and renders the result. On a detached
     * fragment it still clears the loading state before returning, so the button is not left
     * disabled.
     */
    private fun loadDeviceBonusEligibility(installUuid: String) {
        val ctx =
            context ?: run {
                setBonusCheckLoading(false)
                return
            }
        // Fallback hours from remote config, used when the server reports no positive amount and
        // when the network fails.
        val hours = RemoteConfig.bonusHours(requireContext())

        // Repeats the anonymous check so this method also works for callers that pass a signed-in
        // id.
        if (!ReferralShareIdentity.isAnonymousId(installUuid)) {
            // Signed-in users take the status route via loadReferralStatus.
            viewLifecycleOwner.lifecycleScope.launch {
                loadReferralStatus()
                setBonusCheckLoading(false)
            }
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            referralRepository
                .status(installUuid = installUuid)
                .onSuccess { status ->
                    val remoteHours = status.rewards.freeGbAmount.takeIf { it > 0 } ?: hours
                    val granted = status.isGrantedAndActive()
                    // An active grant renders the locked, sign-in-to-activate card; otherwise the
                    // "none" card is shown.
                    updateBonusView(remoteHours, hasBonus = granted, isLocked = granted)
                }.onFailure {
                    // On failure the cached bonus is shown if it is still unexpired, with the
                    // snapshot's remaining hours or else the config hours; otherwise the "none"
                    // card is shown.
                    if (DeviceBonusCache.isEarnedUnexpired(ctx)) {
                        val remainingHours =
                            DeviceBonusCache.snapshot(ctx)?.remainingHours ?: hours

                        updateBonusView(remainingHours, hasBonus = true, isLocked = true)
                        return@onFailure
                    }

                    updateBonusView(hours, hasBonus = false, isLocked = false)
                }.also { setBonusCheckLoading(false) }
        }
    }

    /**
     * Renders the bonus card in one of three states:
     *  - hasBonus && isLocked: earned bonus that needs sign-in, with the activate button
     *  - hasBonus: granted bonus
     *  - !hasBonus: no bonus available
     *
     * [amount] is the bonus in hours shown in the texts.
     */
    private fun updateBonusView(
        amount: Int,
        hasBonus: Boolean,
        isLocked: Boolean,
    ) {
        if (hasBonus && isLocked) {
            tvBonusResult.visibility = View.VISIBLE
            // Clears any earlier listener so the locked text cannot be tapped.
            tvBonusResult.setOnClickListener(null)
            tvBonusResult.isClickable = false
            tvBonusResult.text = getString(R.string.referral_bonus_locked, amount)
            val goldColor = requireContext().getColor(R.color.brand_gold)
            tvBonusResult.setTextColor(goldColor)
            // Keeps the gold RGB and forces alpha to 0x1F (31 of 255, about 12%). For example, a
            // color 0xFF112233 becomes the tint 0x1F112233.
            tvBonusResult.backgroundTintList = android.content.res.ColorStateList.valueOf(
                (0x1F shl 24) or (goldColor and 0xFFFFFF),
            )
            tvBonusResult.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
            tvBonusResult.compoundDrawableTintList =
                android.content.res.ColorStateList.valueOf(
                    goldColor,
                )
            btnActivateBonus.visibility = View.VISIBLE
            btnActivateBonus.text = getString(R.string.referral_activate_bonus_cta, amount)
            // The activate button opens sign-in; navigateToAuthV2 refuses if the user is already
            // signed in.
            btnActivateBonus.setOnClickListener { navigateToAuthV2() }

            // The flag is never reset, so the metric fires at most once per fragment instance,
            // even though onResume, the check button and the background refresh can all render
            // this state.
            if (!lockedHintShown) {
                lockedHintShown = true
                Analytics.logEvent("referral_bonus_locked_shown", mapOf("auth_state" to "anon"))
            }

            btnActivateBonus.animateIn()
        } else {
            // The granted and "none" states both hide the activate button.
            btnActivateBonus.visibility = View.GONE
            tvBonusResult.visibility = View.VISIBLE
            if (hasBonus) {
                tvBonusResult.text = getString(R.string.referral_bonus_granted, amount)
                val successColor = requireContext().getColor(R.color.vpn_status_active)
                tvBonusResult.setTextColor(successColor)
                tvBonusResult.backgroundTintList =
                    android.content.res.ColorStateList.valueOf((successColor and 0x00FFFFFF) or 0x1F000000)
                tvBonusResult.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
                tvBonusResult.compoundDrawableTintList =
                    android.content.res.ColorStateList.valueOf(
                        successColor,
                    )
                tvBonusResult.animateIn()
            } else {
                tvBonusResult.text = getString(R.string.referral_bonus_none)
                val mutedColor = requireContext().getColor(R.color.textSecondary)
                tvBonusResult.setTextColor(mutedColor)
                // A neutral grey at alpha 20 of 255 (about 8%), independent of the theme's text
                // color.
                tvBonusResult.backgroundTintList =
                    android.content.res.ColorStateList.valueOf(
                        android.graphics.Color
                            .argb(20, 128, 128, 128),
                    )
                // Removes the check icon left by an earlier granted or locked render.
                tvBonusResult.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    /**
     * Toggle the loading UI for the eligibility-check button.
     * On: checking label, no icon, button disabled.
     * Off: original label and icon restored, button re-enabled.
     */
    private fun setBonusCheckLoading(isLoading: Boolean) {
        if (isLoading) {
            btnCheckBonus.setText(R.string.referral_checking)
            // Resource id 0 clears the button icon while loading.
            btnCheckBonus.setIconResource(0)
            btnCheckBonus.isEnabled = false
        } else {
            btnCheckBonus.setText(R.string.referral_check_bonus)
            btnCheckBonus.setIconResource(R.drawable.ic_gift_1)
            btnCheckBonus.isEnabled = true
        }
    }

    /**
     * Background eligibility refresh started from [onResume] so the card reflects
     * state changed elsewhere without user interaction.
     *
     * Signed-in users go through [loadReferralStatus]; anonymous users are checked by
     * their install id. An active grant renders the locked bonus, anything else clears
     * [DeviceBonusCache] and renders the neutral state. On failure the card keeps
     * whatever it already shows.
     */
    private suspend fun refreshDeviceBonusInBackground(
        installUuid: String?,
        ctx: Context,
        signedIn: Boolean,
    ) {
        lastRefreshTime = System.currentTimeMillis()

        // The signed-in route is used when the session is signed in, when no id was read, or when
        // the id is not anonymous.
        if (signedIn || installUuid == null || !ReferralShareIdentity.isAnonymousId(installUuid)) {
            loadReferralStatus()
            return
        }

        referralRepository
            .status(installUuid = installUuid)
            .onSuccess { status ->
                if (status.isGrantedAndActive()) {
                    updateBonusView(
                        status.rewards.freeGbAmount.takeIf { it > 0 } ?: RemoteConfig.bonusHours(requireContext()),
                        hasBonus = true,
                        isLocked = true,
                    )
                } else {
                    // Clearing the cache stops the next onResume from showing the early locked
                    // card from stale data.
                    DeviceBonusCache.clear(ctx)
                    updateBonusView(RemoteConfig.bonusHours(requireContext()), hasBonus = false, isLocked = false)
                }
            }
    }
    /**
     * Encodes the share link as a QR bitmap and shows it in a rounded dialog built in code, with a
     * close button.
     */
    private fun showQrInCard() {
        val ctx = context ?: return
        val url = shareUrl
        if (url.isNullOrBlank()) {
            VmpToast.show(ctx, getString(R.string.referral_checking))
            return
        }
        // Converts 320 dp to pixels; at density 2.75 that gives 880 px for both sides.
        val size = (320 * ctx.resources.displayMetrics.density).toInt()
        val qrBitmap =
            try {
                val hints =
                    mapOf(
                        EncodeHintType.CHARACTER_SET to "UTF-8",
                        EncodeHintType.MARGIN to 1,
                    )
                val bitMatrix = MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints)
                // Copies the BitMatrix one pixel at a time: set bits become black and the rest
                // white, in an ARGB_8888 bitmap of the matrix's own size.
                Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.ARGB_8888).apply {
                    for (x in 0 until bitMatrix.width) {
                        for (y in 0 until bitMatrix.height) {
                            setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                        }
                    }
                }
            } catch (e: Exception) {
                null
            }
        if (qrBitmap == null) {
            VmpToast.show(ctx, getString(R.string.referral_card_load_failed), VmpToastType.ERROR)
            return
        }
        val d = Dialog(ctx)
        val density = ctx.resources.displayMetrics.density
        val innerPad = (20 * density).toInt()
        val cornerR = 24 * density
        val btnCornerR = 14 * density
        val btnHPad = (20 * density).toInt()

        val cardBg =
            GradientDrawable().apply {
                setColor(ctx.getColor(R.color.bg_card))
                cornerRadius = cornerR
            }

        val btnBg =
            GradientDrawable().apply {
                setColor(ctx.getColor(R.color.vpn_status_active))
                cornerRadius = btnCornerR
            }

        val btnClose =
            Button(ctx).apply {
                text = getString(R.string.action_close)
                setTextColor(Color.WHITE)
                textSize = 15f
                typeface = Typeface.DEFAULT_BOLD
                background = btnBg
                // Adds a ripple foreground. Dropping stateListAnimator and elevation removes the
                // default raised button shadow.
                foreground = androidx.core.content.ContextCompat.getDrawable(ctx, R.drawable.bg_clickable_borderless)
                stateListAnimator = null
                elevation = 0f
                setPadding(btnHPad, 0, btnHPad, 0)
                setOnClickListener { d.dismiss() }
            }

        val vCard =
            LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                background = cardBg
                elevation = 6f * density
                setPadding(innerPad, innerPad, innerPad, innerPad)
                addView(
                    ImageView(ctx).apply {
                        setImageBitmap(qrBitmap)
                        adjustViewBounds = true
                    },
                    LinearLayout
                        .LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                        ).apply {
                            topMargin = (16 * density).toInt()
                            bottomMargin = (16 * density).toInt()
                        },
                )
                // The close button fills the card width and is 44 dp tall.
                addView(btnClose, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (44 * density).toInt()))
            }

        // Android requires window features to be requested before setContentView.
        d.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        d.setContentView(vCard)
        d.setCanceledOnTouchOutside(true)
        d.setCancelable(true)
        d.show()
        // Sizing and the transparent background are applied after show. The width is 82% of the
        // screen, e.g. 1080 px gives 885 px. The transparent window lets only the rounded card be
        // seen.
        d.window?.run {
            setLayout(
                (ctx.resources.displayMetrics.widthPixels * 0.82f).toInt(),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }

    /**
     * Reads the session on each call, so the result can change between calls during one screen
     * visit.
     */
    private fun isSignedIn(): Boolean = SessionManager2.current().isLoggedIn()


    private fun navigateToAuthV2() {
        val ctx = context ?: return

        // If user is already signed in, no point opening the auth flow.
        if (isSignedIn()) {
            VmpToast.show(ctx, getString(R.string.referral_checking), VmpToastType.INFO)
            return
        }

        try {
            startActivity(Intent(ctx, LoginV2Activity::class.java))
        } catch (e: Exception) {
            // If the login activity cannot be started, the user is told with a plain Toast.
            Toast.makeText(ctx, getString(R.string.referral_auth_v2_open_failed), Toast.LENGTH_SHORT).show()
        }
    }
}
